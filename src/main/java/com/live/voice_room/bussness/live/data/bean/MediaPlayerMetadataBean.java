/*
 * Models media-player metadata: a text field app_data, a Canvas size and background, a list of
 * Region layouts and a timestamp ts. AppData builds the device, type and push-time values, and its
 * three preset methods fill all of them in one call using the class constants. Canvas and Region
 * are plain holders; Region keeps per-region geometry, alpha, volume, z-order and a uid, all as
 * ints.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MediaPlayerMetadataBean {
  /**
   * Device codes run 0 to 2; type codes are 0 to 3 plus 10.
   */
  public static final int deviceAndroid = 1;
  public static final int deviceIos = 2;
  public static final int devicePc = 0;
  public static final int typeSingleVideo = 0;
  public static final int typeVoice = 10;
  public static final int typeVideoGuild = 2;
  public static final int typeVideoGuildLinker = 3;
  public static final int typeVideoPk = 1;
  /**
   * Stored as a String, not as an AppData. An AppData object therefore has to be turned into text
   * by the caller before it can be passed to setApp_data.
   */
  private String app_data;
  private Canvas canvas;
  private List<Region> regions;
  /**
   * ts is independent of AppData.pushts. The presets stamp pushts only, and never this field.
   */
  private long ts;
  /**
   * The single Companion instance is created when the class is initialized. Companion declares no
   * members, so the constants above are read straight from MediaPlayerMetadataBean.
   */
  public static final Companion Companion = new Companion(null);

  public final String getApp_data() {
    return this.app_data;
  }

  public final Canvas getCanvas() {
    return this.canvas;
  }

  public final List<Region> getRegions() {
    return this.regions;
  }

  public final long getTs() {
    return this.ts;
  }

  public final void setApp_data(String app_data) {
    this.app_data = app_data;
  }

  public final void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public final void setRegions(List<Region> regions) {
    this.regions = regions;
  }

  public final void setTs(long ts) {
    this.ts = ts;
  }

  /**
   * The three setAndroid methods each overwrite type, device and pushts together. Calling one
   * after setType or setDevice replaces those earlier values.
   */
  public static final class AppData {
    private int device;
    private long pushts;
    private int type;

    public final int getDevice() {
      return this.device;
    }

    public final long getPushts() {
      return this.pushts;
    }

    public final int getType() {
      return this.type;
    }

    /**
     * The fastjson annotation with serialize = false keeps these preset methods out of
     * serialization, so only the type, device and pushts properties are written.
     */
    @JSONField(serialize = false)
    public final void setAndroidPkVideo() {
      this.type = typeVideoPk;
      this.device = deviceAndroid;
      this.pushts = System.currentTimeMillis();
    }

    @JSONField(serialize = false)
    public final void setAndroidSingleVideo() {
      this.type = typeSingleVideo;
      this.device = deviceAndroid;
      this.pushts = System.currentTimeMillis();
    }

    /**
     * For example, setAndroidVoice leaves type at 10 and device at 1, and sets pushts to the
     * current System.currentTimeMillis() value.
     */
    @JSONField(serialize = false)
    public final void setAndroidVoice() {
      this.type = typeVoice;
      this.device = deviceAndroid;
      this.pushts = System.currentTimeMillis();
    }

    public final void setDevice(int device) {
      this.device = device;
    }

    public final void setPushts(long pushts) {
      this.pushts = pushts;
    }

    public final void setType(int type) {
      this.type = type;
    }
  }

  public static final class Canvas {
    private int h;
    /**
     * bgnd starts as the empty string, and setBgnd rejects null, so through these methods it is
     * never null. h and w default to 0.
     */
    private String bgnd = "";
    private int w;

    public final String getBgnd() {
      return this.bgnd;
    }

    public final int getH() {
      return this.h;
    }

    public final int getW() {
      return this.w;
    }

    public final void setBgnd(String bgnd) {
      Intrinsics.checkNotNullParameter(bgnd, "<set-?>");
      this.bgnd = bgnd;
    }

    public final void setH(int h) {
      this.h = h;
    }

    public final void setW(int w) {
      this.w = w;
    }
  }

  public static final class Companion {
    private Companion() {}

    /**
     * The marker argument is ignored. This constructor only delegates to the private no-argument
     * one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Region holds only int fields, each defaulting to 0. No setter checks for a range or an
   * overlap, so out-of-bounds x, y, w or h values are stored unchanged.
   */
  public static final class Region {
    private int alpha;
    private int h;
    private int uid;
    private int volume;
    private int w;
    private int x;
    private int y;
    private int zorder;

    public final int getAlpha() {
      return this.alpha;
    }

    public final int getH() {
      return this.h;
    }

    public final int getUid() {
      return this.uid;
    }

    public final int getVolume() {
      return this.volume;
    }

    public final int getW() {
      return this.w;
    }

    public final int getX() {
      return this.x;
    }

    public final int getY() {
      return this.y;
    }

    public final int getZorder() {
      return this.zorder;
    }

    public final void setAlpha(int alpha) {
      this.alpha = alpha;
    }

    public final void setH(int h) {
      this.h = h;
    }

    public final void setUid(int uid) {
      this.uid = uid;
    }

    public final void setVolume(int volume) {
      this.volume = volume;
    }

    public final void setW(int w) {
      this.w = w;
    }

    public final void setX(int x) {
      this.x = x;
    }

    public final void setY(int y) {
      this.y = y;
    }

    public final void setZorder(int zorder) {
      this.zorder = zorder;
    }
  }
}
