/*
 * Relays one upload's outcome back to its StatisticsUploader. On success it only notifies the
 * owner; on failure it logs under the owner's tag and reports the key of the data that did not
 * upload.
 */
package com.ixlavik.lib.statistics;

import com.ixlavik.lib.utils.LogUtil;

final class UploadResultCallback implements UploadTask.UploadCallback {
   final StatisticsUploader owner;
   final String dataKey;

   UploadResultCallback(StatisticsUploader uploader, String key) {
      this.owner = uploader;
      this.dataKey = key;
   }

   @Override
   public final void onUploadResult(boolean result) {
      if(result) {
         this.owner.onUploadSuccess();
      } else {
         LogUtil.e(this.owner.tag, "uploadData fail");
         this.owner.onUploadFailure(this.dataKey);
      }

   }
}
