// Stand-in for Android-PickerView: told when a wheel of a WheelTime settles on another row.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
