/*
 * Describes one menu entry by an id, a selected flag, and two title and image pairs: the current
 * ones and the Pre variants. A constructor is the only way to create an entry, and the text
 * setters refuse null.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem {
  private int id;
  private int imgResource;
  private int imgResourcePre;
  private boolean select;
  private String title = "";
  private String titlePre = "";

  /**
   * Copies title into titlePre and imgResource into imgResourcePre. For example, new MenuItem(3,
   * "A", 7, false) gives both titles "A" and both images 7 until a setter changes one of them.
   */
  public MenuItem(int id, String title, int imgResource, boolean select) {
    Intrinsics.checkNotNullParameter(title, "title");
    this.id = id;
    this.title = title;
    this.titlePre = title;
    this.imgResource = imgResource;
    this.imgResourcePre = imgResource;
    this.select = select;
  }

  /**
   * Sets every field separately, so the two pairs may differ from the start. Both strings are
   * checked for null before any field is assigned.
   */
  public MenuItem(int id, String title, String titlePre, int imgResource, int imgResourcePre, boolean select) {
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(titlePre, "titlePre");
    this.id = id;
    this.title = title;
    this.titlePre = titlePre;
    this.imgResource = imgResource;
    this.imgResourcePre = imgResourcePre;
    this.select = select;
  }

  public final int getId() {
    return this.id;
  }

  public final int getImgResource() {
    return this.imgResource;
  }

  public final int getImgResourcePre() {
    return this.imgResourcePre;
  }

  public final boolean getSelect() {
    return this.select;
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getTitlePre() {
    return this.titlePre;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final void setImgResource(int imgResource) {
    this.imgResource = imgResource;
  }

  public final void setImgResourcePre(int imgResourcePre) {
    this.imgResourcePre = imgResourcePre;
  }

  public final void setSelect(boolean select) {
    this.select = select;
  }

  /**
   * Both title setters reject null. Because the constructors also check their strings, title and
   * titlePre stay non-null through this class's methods.
   */
  public final void setTitle(String title) {
    Intrinsics.checkNotNullParameter(title, "<set-?>");
    this.title = title;
  }

  public final void setTitlePre(String titlePre) {
    Intrinsics.checkNotNullParameter(titlePre, "<set-?>");
    this.titlePre = titlePre;
  }
}
