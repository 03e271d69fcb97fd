// Stand-in for the SDK base library's (com.s1.lib) server requests: real HTTP on a worker thread,
// sent to the SDK's servers (SdkConfig.SERVER, this machine); an absolute URL keeps only its path
// and query.
package com.s1.lib.internal;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.util.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class r {
	/** Sends params form-encoded (query for GET, body otherwise); the reply body goes to a(Object) as text. */
	public static void a(final String method, final String url, final Map<?, ?> params, int flags, Class<?> type, final p callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String target = url.startsWith("http") ? new URL(url).getFile() : url;
					StringBuilder form = new StringBuilder();
					if (params != null) {
						for (Map.Entry<?, ?> e : params.entrySet()) {
							form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
									.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
						}
					}
					boolean get = "GET".equals(method);
					if (get && form.length() > 0) {
						target += (target.contains("?") ? "&" : "?") + form;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(SdkConfig.SERVER + target).openConnection();
					conn.setRequestMethod(method);
					if (!get) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						callback.a((Object) StreamUtils.readString(conn.getInputStream()));
					} else {
						InputStream err = conn.getErrorStream();
						callback.a(new ServerError(code, err == null ? conn.getResponseMessage() : StreamUtils.readString(err)));
					}
				} catch (Exception e) {
					callback.a(new ServerError(-1, e.toString()));
				}
			}
		}).start();
	}
}
