package com.live.voice_room.bussness.live.features.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.features.box.view.activity.PropShopFragment;
import com.live.voice_room.bussness.live.features.box.view.activity.PropsShopActivity;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.user.session.FormatUtils;
import app.user.session.UserSession;

public class BoxMainDialogTest extends LiveTest {

    @After
    public void takeTheBannerDown() {
        server.main.banners.remove(8);
    }

    /** The room, with the box on its banner; the box's effects come from the server (cdn.baseUrl). */
    private LiveNewActivity roomWithTheBox() throws Exception {
        JSONObject banner = new JSONObject();
        banner.put("coverUrl", "");
        banner.put("linkUrl", "hihi:jinli");
        banner.put("transferType", 3);
        server.main.banners.put(8, List.of(banner));
        openRoom("开箱的房间");
        return enter();
    }

    private View openBox(LiveNewActivity live) throws Exception {
        View[] item = new View[1];
        waitFor(() -> (item[0] = clickableIn(live.findViewById(R.id.commonBanner))) != null);
        tap(item[0]);
        // Open once the draw buttons show with the cost of the scene's box.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.againOneLayout) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.againOneLayout).isShown()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(live.getString(R.string.str_draw_once) + "\n20\n"));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aShopThatTheSystemRecreatesKeepsTheGoddessTabsTexts() throws Exception {
        loggedIn();
        PropsShopActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        ActivityController<PropsShopActivity> shop = Robolectric.buildActivity(PropsShopActivity.class, nextStarted(PropsShopActivity.class)).setup().visible();
        shop.recreate();
        for (Fragment tab : shop.get().getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof PropShopFragment)) continue;
            assertEquals(shop.get().getString(R.string.str_prop_activity_goddess_desc_1), ((TextView) tab.requireView().findViewById(R.id.descText1)).getText().toString());
        }
    }

    @Test
    public void baitBoughtInTheShopOpensTheBoxAndTheWinIsOnTheBoard() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 1000);
        UserSession.INSTANCE.setDiamondBalance(1000L);
        LiveNewActivity live = roomWithTheBox();
        View box = openBox(live);
        assertEquals("0", bait(box));

        tap(box.findViewById(R.id.getBaitTv));
        PropsShopActivity shop = Robolectric.buildActivity(PropsShopActivity.class, nextStarted(PropsShopActivity.class)).setup().visible().get();
        View[] buy = new View[1];
        waitFor(() -> (buy[0] = findText(shop.getWindow().getDecorView(), shop.getString(R.string.str_pay_prop))) != null);
        assertTrue(texts(shop.getWindow().getDecorView()).contains("鱼饵\n8折\n20\n原价25\n今日还可抢购100个"));
        tap(buy[0]);
        View pay = dialogOf(shop, "PropPayDialog");
        assertTrue(texts(pay).contains("确定花费*20购买鱼饵*1吗？"));
        tap(pay.findViewById(R.id.confirmTv));
        View paid = dialogOf(shop, "PropPayResultDialog");
        assertTrue(texts(paid).contains("鱼饵* 1"));
        assertEquals(980, me.getLongValue("diamondBalance"));
        assertEquals(20, server.box.coins(me.getLongValue("id"), 3));
        tap(paid.findViewById(R.id.tv_go_charge));
        assertTrue(shop.isFinishing());
        assertEquals("20", bait(box));

        tap(box.findViewById(R.id.againOneLayout));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvResult) != null);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(result).contains("x1"));
        long won = server.box.wins.get(server.box.wins.size() - 1).getLongValue("amount");
        assertTrue(texts(result).startsWith("恭喜获得价值*" + won + "的礼物\n"));
        assertEquals(0, server.box.coins(me.getLongValue("id"), 3));
        assertEquals("0", bait(box));
        assertEquals(won, server.gift.packages.get(me.getLong("id")).get(0).getIntValue("diamondNum"));

        ShadowDialog.getLatestDialog().dismiss();
        tap(box.findViewById(R.id.rankImg));
        waitFor(() -> texts(box).contains(me.getString("nickname") + "\n" + FormatUtils.formatIntGrouped((int) won) + "\n"));
    }

    @Test
    public void withoutBaitTheBoxSendsToTheShopAndWithoutDiamondsTheShopToRecharge() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 10);
        UserSession.INSTANCE.setDiamondBalance(10L);
        LiveNewActivity live = roomWithTheBox();
        View box = openBox(live);
        tap(box.findViewById(R.id.againOneLayout));
        assertTrue(texts(dialogOf(live, "ToastDialog")).contains(live.getString(R.string.str_battery_not_hint)));

        PropsShopActivity shop = Robolectric.buildActivity(PropsShopActivity.class, nextStarted(PropsShopActivity.class)).setup().visible().get();
        View[] buy = new View[1];
        waitFor(() -> (buy[0] = findText(shop.getWindow().getDecorView(), shop.getString(R.string.str_pay_prop))) != null);
        tap(buy[0]);
        View tips = dialogOf(shop, "TipsDialog");
        assertTrue(texts(tips).contains(shop.getString(R.string.str_not_money_hint)));
        tap(findText(tips, shop.getString(R.string.top_up)));
        nextStarted(RechargeMasonryNewActivity.class);
        assertEquals(10, me.getLongValue("diamondBalance"));
        assertTrue(server.box.wins.stream().noneMatch(win -> win.getLongValue("userId") == me.getLongValue("id")));
    }

    private static String bait(View box) {
        return ((TextView) box.findViewById(R.id.baitText)).getText().toString();
    }

    private static View dialogOf(FragmentActivity activity, String tag) throws Exception {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        return dialog[0].requireDialog().getWindow().getDecorView();
    }
}
