/*
 * Checks that UploadResultCallback reports one upload result to its StatisticsUploader. A success
 * raises the uploaded count, and a failure adds the callback's key to the failed keys.
 */
package com.ixlavik.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UploadResultCallbackTest {
   @Test
   public void successCountsAndFailureKeepsTheKey() {
      StatisticsUploader uploader = new StatisticsUploader("stat");
      new UploadResultCallback(uploader, "k1").onUploadResult(true);
      assertEquals(1, uploader.getUploadedCount());
      assertTrue(uploader.getFailedKeys().isEmpty());
      // The failure leaves the count at 1 and records only k2, the key of the failing callback.
      new UploadResultCallback(uploader, "k2").onUploadResult(false);
      assertEquals(1, uploader.getUploadedCount());
      assertEquals(Arrays.asList("k2"), uploader.getFailedKeys());
   }
}
