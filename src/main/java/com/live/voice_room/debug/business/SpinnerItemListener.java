/*
 * A spinner listener that copies the chosen room's id into the activity's room id field. It relies
 * on rooms being in the same order as the spinner labels, which showRooms ensures by filling both
 * lists in one loop. Selecting position 2 in the spinner reads rooms.get(2).
 */
package com.live.voice_room.debug.business;

import com.ganyu.jp.haihai.shg.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;


import com.live.voice_room.bussness.live.data.bean.LiveRoomList;

import java.util.List;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final List<LiveRoomList.Result> rooms;
    public final DebugBusinessMainActivity activity;

    public SpinnerItemListener(List<LiveRoomList.Result> rooms, DebugBusinessMainActivity activity) {
        this.rooms = rooms;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        long roomId = this.rooms.get(position).getId();
        ((EditText) this.activity.findViewById(R.id.roomIdEdit)).setText(String.valueOf(roomId));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
