package com.ixlavik.lib.statistics;

/**
 * Upload of one block of statistics data.
 */
public class UploadTask {
   public interface UploadCallback {
      void onUploadResult(boolean result);
   }
}
