/*
 * Holds one editable entry as a Serializable bean, so it can be written to an object stream or
 * passed where Serializable is required. content and title start empty and their setters refuse
 * null, while the numeric setters take any value.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SayHelloEditVo implements Serializable {
   private String content = "";
   private int lockStatus;
   private String title;
   private int type;
   private long userId;
   /**
    * Sets type to 1, so a new instance starts with type 1 rather than Java's default of 0;
    * lockStatus and userId stay at 0.
    */
   public SayHelloEditVo() {
      this.title = "";
      this.type = 1;
   }

   public final String getContent() {
      return this.content;
   }

   public final int getLockStatus() {
      return this.lockStatus;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getType() {
      return this.type;
   }

   public final long getUserId() {
      return this.userId;
   }

   public final void setContent(String content) {
      Intrinsics.checkNotNullParameter(content, "<set-?>");
      this.content = content;
   }

   public final void setLockStatus(int lockStatus) {
      this.lockStatus = lockStatus;
   }

   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final void setUserId(long userId) {
      this.userId = userId;
   }
}
