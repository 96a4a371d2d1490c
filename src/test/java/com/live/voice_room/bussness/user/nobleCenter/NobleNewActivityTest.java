package com.live.voice_room.bussness.user.nobleCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.pay.activity.RechargeChannelActivity;
import com.live.voice_room.bussness.user.CentreTest;
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleHelpNewActivity;
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity;
import com.live.voice_room.bussness.user.nobleCenter.dialog.NobleFeaturePreviewDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.user.session.FormatUtils;
import app.user.session.UserSession;

public class NobleNewActivityTest extends CentreTest {

    /** The noble page of the me tab's noble badge, once the tab of the type has loaded. */
    private NobleNewActivity open(int nobleType) throws InterruptedException {
        NobleNewActivity.startWithDefaults(main(), nobleType);
        NobleNewActivity noble = open(NobleNewActivity.class);
        waitFor(() -> noble.tabFragments.size() == 5);
        return noble;
    }

    /** The tab's view once it shows how many privileges its noble has. */
    private static View tab(NobleNewActivity noble, int type) throws InterruptedException {
        View[] page = new View[1];
        waitFor(() -> (page[0] = noble.tabFragments.get(type - 1).getView()) != null
                && ((TextView) page[0].findViewById(R.id.tv_levels)).getText().length() > 0);
        return page[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsPreviewsAndOpeningANobleLeadToItsPayment() throws Exception {
        loggedIn();
        NobleNewActivity noble = open(0);
        View knight = tab(noble, 1);
        assertEquals(noble.getString(R.string.noble_txt_1, 8, 18), text(knight, R.id.tv_levels));
        assertEquals(noble.getString(R.string.noble_open2) + noble.getString(R.string.noble_1), text(knight, R.id.tv_open));

        tap(findText(noble.findViewById(R.id.indicator), noble.getString(R.string.noble_3)));
        View earl = tab(noble, 3);
        assertEquals(noble.getString(R.string.noble_txt_1, 14, 18), text(earl, R.id.tv_levels));
        tap(((RecyclerView) earl.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(5).itemView);
        NobleFeaturePreviewDialog preview = (NobleFeaturePreviewDialog) noble.tabFragments.get(2).getChildFragmentManager()
                .findFragmentByTag("NobleFeaturePreviewDialog");
        assertEquals(noble.getString(R.string.noble_t_6), text(preview.requireView(), R.id.title));
        preview.dismiss();

        tap(earl.findViewById(R.id.tv_open));
        View open = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> noble.getString(R.string.noble_pay, "90").equals(text(open, R.id.tv_pay)));
        tap(open.findViewById(R.id.byView));
        assertEquals(noble.getString(R.string.noble_pay, "60"), text(open, R.id.tv_pay));
        tap(open.findViewById(R.id.tv_pay));
        Intent pay = nextStarted(RechargeChannelActivity.class);
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals(60.0, pay.getDoubleExtra("cnyMoney", 0), 0);

        tap(((ViewGroup) noble.findViewById(R.id.rightLinearLayout)).getChildAt(0));
        open(NobleHelpNewActivity.class);
    }

    @Test
    public void aNobleSeesItsDueDateAndRenews() throws Exception {
        JSONObject me = loggedIn();
        long due = System.currentTimeMillis() + 10 * 86_400_000L;
        me.put("nobleType", 2);
        me.put("nobleExpireTime", due);
        UserSession.INSTANCE.setNobleType(2);
        NobleNewActivity noble = open(2);
        View baron = tab(noble, 2);
        assertEquals(noble.getString(R.string.noble_tab_renew), text(baron, R.id.tv_open));
        assertTrue(baron.findViewById(R.id.tv_order_tip).isShown());
        assertEquals(noble.getString(R.string.due_today, FormatUtils.formatTimestamp(due, true)), text(baron, R.id.tv_due_date));

        tap(baron.findViewById(R.id.tv_open));
        View renew = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> noble.getString(R.string.noble_pay2, "48").equals(text(renew, R.id.tv_pay)));
    }
}
