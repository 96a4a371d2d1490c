package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import j.r.c.Intrinsics;

/**
 * icon and name start as "" and id as 0, so a new instance never returns null from its getters.
 */
public final class VipPurviewVo {
   private String icon = "";
   private long id;
   private String name = "";
   public final String getIcon() {
      return this.icon;
   }

   public final long getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final void setIcon(String icon) {
      Intrinsics.e(icon, "<set-?>");
      this.icon = icon;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setName(String name) {
      Intrinsics.e(name, "<set-?>");
      this.name = name;
   }
}
