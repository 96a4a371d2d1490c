/*
 * Holds an id with an icon string and a name string. Both strings start empty and their setters
 * refuse null, so through these setters neither getter returns null. setId accepts any long.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import kotlin.jvm.internal.Intrinsics;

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
      Intrinsics.checkNotNullParameter(icon, "<set-?>");
      this.icon = icon;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }
}
