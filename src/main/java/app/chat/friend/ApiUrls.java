/*
 * Builds local recording paths by appending fixed suffixes to the storage root from FileUtils.
 * Only the download-directory variant ends with a slash, so a file name can be appended to it
 * directly.
 */
package app.chat.friend;

import app.device.FileUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ApiUrls {
   public static final ApiUrls instance = new ApiUrls();

   public final String getRecordDownloadDirUrl() {
      return Intrinsics.stringPlus(FileUtils.getStorageRootPath(), "/vLive/record/download/");
   }

   public final String getRecordDownloadUrl() {
      return Intrinsics.stringPlus(FileUtils.getStorageRootPath(), "/vLive/record/download");
   }

   public final String getRecordUrl() {
      return Intrinsics.stringPlus(FileUtils.getStorageRootPath(), "/vLive/record");
   }
}
