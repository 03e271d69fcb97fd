/*
 * Handles the response to the region GET that InTouch.loadRegionUrl sends. The first a method
 * parses the result as JSON, reads its region string, passes it with the context to
 * com.s1.lib.config.c.a, and then calls SDKConfig.initMode and Ixlavik.initSkynetMode. The second
 * a method forwards a ServerError's code and text to a non-null notifier.
 */
package com.dorribex.jo.intoch;

import android.content.Context;
import android.util.Log;

import com.dsstate.v2.config.SDKConfig;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.notifier.Notifier;
import com.s1.lib.config.a;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

final class RegionCallback implements com.s1.lib.internal.p {
	RegionCallback(InTouch plugin, Context context, Notifier notifier) {
		this.touch = plugin;
		this.context = context;
		this.notifier = notifier;
	}

	final Context context;
	final InTouch touch;
	final Notifier notifier;

	@Override
	public final void a(Object result) {
		try {

			JSONObject jsonObject = new JSONObject(result.toString());
			String region = (String) jsonObject.get("region");
			String msg = "region: " + region;
			if (a.a) {
				Log.d("InTouch", msg);
			}
			com.s1.lib.config.c.a(region, context);
			a.b(-1);
			SDKConfig.initMode(context, -1);
			Ixlavik.initSkynetMode(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so a non-null notifier gets the raw text even when JSON
		// parsing fails.
		if (notifier != null) {
			notifier.onNotify(result.toString());
		}

	}

	@Override
	public final void a(ServerError error) {
	    if (notifier != null) {
	    	notifier.onError(error.err_code, error.toString());
	    }

	}
}
