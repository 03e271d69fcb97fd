package com.ixlavik.lib.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads statistics data; the keys of data whose upload failed are kept for another try.
 */
public class StatisticsUploader {
   final String tag;
   private final List<String> failedKeys = new ArrayList<String>();
   private int uploaded;

   public StatisticsUploader(String tag) {
      this.tag = tag;
   }

   void onUploadSuccess() {
      uploaded++;
   }

   void onUploadFailure(String key) {
      failedKeys.add(key);
   }

   public int getUploadedCount() {
      return uploaded;
   }

   public List<String> getFailedKeys() {
      return failedKeys;
   }
}
