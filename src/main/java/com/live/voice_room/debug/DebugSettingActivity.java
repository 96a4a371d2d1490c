/*
 * Shows a list of on/off debug settings. getDebugItems reads each setting's current value from
 * PrefsStore once, when the list is built. initViews hands the items to DebugSettingAdapter, which
 * writes every toggle straight back to PrefsStore under the item's key.
 */
package com.live.voice_room.debug;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.device.PrefsStore;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

//@layout:test_activity_debug_setting
@SuppressWarnings({"unused", "MemberVisibilityCanBePrivate", "deprecation"}) public final class DebugSettingActivity extends HActivity<HMvpPresenter<?>> {

  public static final Launcher Companion = new Launcher();

  // A row's data. value is the stored setting as read when the bean was built; toggling the row's
  // switch writes PrefsStore but does not change this field.
  public static final class DebugSetBean {
    public int id;
    public String titleHint;
    public String valueKey;
    public boolean value;

    public DebugSetBean(int id, String titleHint, String valueKey, boolean value) {
      this.id = id;
      this.titleHint = titleHint;
      this.valueKey = valueKey;
      this.value = value;
    }

    public String getTitleHint() {
      return this.titleHint;
    }

    public boolean getValue() {
      return this.value;
    }

    public String getValueKey() {
      return this.valueKey;
    }

    public String toString() {
      return "DebugSetBean(id=" + this.id + ", titleHint=" + this.titleHint + ", valueKey=" + this.valueKey + ", value=" + this.value + ')';
    }

    public int hashCode() {
      // Uses the usual 31-multiplier hash over id, titleHint, valueKey and value (true counts as
      // 1). For id 1 and value true it is ((31 + h(title)) * 31 + h(key)) * 31 + 1. It calls
      // hashCode on both strings directly, so they must be non-null here.
      return ((((this.id * 31) + this.titleHint.hashCode()) * 31) + this.valueKey.hashCode()) * 31 + (this.value ? 1 : 0);
    }

    /**
     * Two beans are equal when all four fields match. Intrinsics.areEqual treats two nulls as
     * equal.
     */
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof DebugSetBean)) return false;
      DebugSetBean o = (DebugSetBean) other;
      if (id != (o.id)) return false;
      if (!Intrinsics.areEqual(titleHint, o.titleHint)) return false;
      if (!Intrinsics.areEqual(valueKey, o.valueKey)) return false;
      return value == o.value;
    }
  }

  public final List<DebugSetBean> getDebugItems() {
    // Two entries, both with id 1. Each reads its own key from PrefsStore, with false when the key
    // is unset.
    return CollectionsKt.listOf(new DebugSetBean[]{new DebugSetBean(1, "允许1V1通话截图", "Debug_Key_Enable_Screenshot", getSwitchValue("Debug_Key_Enable_Screenshot", false)), new DebugSetBean(1, "使用CDN推拉流", "isLiveCdnEnable", getSwitchValue("isLiveCdnEnable", false))});
  }

  @Override
  public int getLayoutId() {
    return R.layout.test_activity_debug_setting;
  }

  @Override
  public void initViews() {
    RecyclerView recyclerView = findViewById(R.id.settingRecyclerView);
    DebugSettingAdapter adapter = new DebugSettingAdapter();
    // The items are built once here, so values changed elsewhere while the screen is open are not
    // shown.
    adapter.setList(getDebugItems());
    recyclerView.setAdapter(adapter);
  }

  public static final class Launcher {
    public void start(Context context) {
      context.startActivity(new Intent(context, DebugSettingActivity.class));
    }

    public Launcher() {
    }
  }

  // Reads a boolean from PrefsStore, giving defaultValue when the key has no stored value.
  public final boolean getSwitchValue(String key, boolean defaultValue) {
    return PrefsStore.getInstance().getBoolean(key, defaultValue);
  }
}
