// Stand-in for Android-PickerView: told when a WheelView settles on a row.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
