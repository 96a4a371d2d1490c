/*
 * Binds each debug setting bean to a row with a title and a switch. The switch starts at the
 * bean's value, and every toggle writes the new state to PrefsStore under the bean's valueKey.
 */
package com.live.voice_room.debug;

import android.annotation.SuppressLint;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;

import app.device.PrefsStore;

public final class DebugSettingAdapter extends BaseQuickAdapter<DebugSettingActivity.DebugSetBean, BaseViewHolder> {

  public DebugSettingAdapter() {
    // Starts with no data; DebugSettingActivity supplies the list through setList.
    super(R.layout.test_activity_debug_setting_item, null);
  }

  @SuppressLint("UseSwitchCompatOrMaterialCode")
  @Override
  public void convert(BaseViewHolder holder, DebugSettingActivity.DebugSetBean data) {
    holder.setText(R.id.titleTv, data.getTitleHint());

    Switch switchView = (Switch) holder.getView(R.id.switchView);
    boolean value = data.getValue();
    // The old listener is removed before setChecked. Otherwise, a recycled row's previous listener
    // would fire on the new value and write it under the previous item's key.
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(value);
    switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Writes at once on every toggle, using the key of the bean bound in this call.
      PrefsStore.getInstance().putBoolean(data.getValueKey(), isChecked);
    });
  }
}
