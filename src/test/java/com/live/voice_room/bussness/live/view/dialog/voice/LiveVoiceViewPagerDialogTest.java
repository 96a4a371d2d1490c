package com.live.voice_room.bussness.live.view.dialog.voice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;

import app.user.session.UserSession;

public class LiveVoiceViewPagerDialogTest extends LiveTest {

    @Test
    public void theOnlineCountOpensMembersNoblesAndGuardsWhereAPlanIsBought() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 5000);
        UserSession.INSTANCE.setDiamondBalance(5000L);
        openRoom("热闹的房间");
        JSONObject noble = server.newUser("贵族");
        noble.put("nobleType", 3);
        state().online.add(noble.getLong("id"));
        LiveNewActivity live = enter();

        tap(live.findViewById(R.id.peopleTotalTv));
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveVoiceViewPagerDialog")) != null
                && texts(dialog[0].requireView()).contains(noble.getString("nickname"))
                && texts(dialog[0].requireView()).contains(me.getString("nickname")));
        View sheet = dialog[0].requireView();

        tap(findText(sheet, text -> text.startsWith(live.getString(R.string.nobles_default))));
        waitFor(() -> texts(sheet).contains(live.getString(R.string.nobles_default) + "(1)"));

        tap(findText(sheet, text -> text.startsWith(live.getString(R.string.guard))));
        // The plans are chosen and paid once their prices have loaded.
        waitFor(() -> sheet.findViewById(R.id.fl_pay1).isShown() && ((TextView) sheet.findViewById(R.id.priceTv1)).length() > 0);
        tap(sheet.findViewById(R.id.fl_pay1));
        tap(sheet.findViewById(R.id.payBtn));
        waitFor(() -> state().guards.contains(me.getLong("id")));
        assertEquals(2000, me.getLongValue("diamondBalance"));
    }
}
