/*
 * A photo item built from only an id, which goes to BaseItem's setId; imgUrl stays null until it
 * is set.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public final class Photo extends BaseItem {
  private String imgUrl;

  public Photo(int id) {
    setId(id);
  }

  public final String getImgUrl() {
    return this.imgUrl;
  }

  public final void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

}
