/*
 * Writes, reads and clears an SdcardBasicConfig and prints the properties file it commits to. It
 * then feeds one successful and one failed result through UploadResultCallback and prints the
 * uploader's counts.
 */
package com.ixlavik.lib.statistics;

import com.ixlavik.lib.config.SdkConfigLocation;
import com.ixlavik.lib.utils.SdcardBasicConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Uses SdcardBasicConfig and the upload result callback inside Robolectric and prints what comes back. */
public class IxlavikLibExample {

   @RunWith(RobolectricTestRunner.class)
   public static class Run {
      @Test
      public void run() throws Exception {
         SdcardBasicConfig config = SdcardBasicConfig.newInstance();
         // The puts are chained, and session is removed before commit, so the printed file shows
         // what remains after both.
         config.putString("uid", "42").putString("session", "abc").remove("session");
         config.commit();
         // Read straight from disk rather than through the config, to show what commit wrote.
         File file = new File(SdkConfigLocation.dir, "basic_config.properties");
         System.out.println("SdcardBasicConfig committed to " + file + ":");
         System.out.print(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
         System.out.println("getString(uid) = " + config.getString("uid") + ", getString(session) = " + config.getString("session"));
         config.clear();
         System.out.println("after clear: getString(uid) = " + config.getString("uid") + ", file size " + file.length());

         // Each callback gets the uploader and an event key, and the flag passed to onUploadResult
         // is what the two counts below reflect.
         StatisticsUploader uploader = new StatisticsUploader("stat");
         new UploadResultCallback(uploader, "event_1").onUploadResult(true);
         new UploadResultCallback(uploader, "event_2").onUploadResult(false);
         System.out.println("upload results: uploaded " + uploader.getUploadedCount() + ", failed keys " + uploader.getFailedKeys());
      }
   }

   public static void main(String[] args) {
      Result result = JUnitCore.runClasses(Run.class);
      result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
      System.exit(result.wasSuccessful() ? 0 : 1);
   }
}
