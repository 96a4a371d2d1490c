package com.live.voice_room.bussness.live.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class LivePrepareFragmentTest extends LiveTest {

    @Test
    public void aUserOpensARoomWithACoverThatOthersSeeAndEndsItWithItsCounts() throws Exception {
        JSONObject me = loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveStartHelperNew.INSTANCE.enterAsAnchor(main, new LiveStartConfigBuilder());
        LiveNewActivity live = Robolectric.buildActivity(LiveNewActivity.class, nextStarted(LiveNewActivity.class)).setup().visible().get();
        waitFor(() -> live.findViewById(R.id.view_live_prepare) != null && live.findViewById(R.id.view_live_prepare).isShown());

        // The cover comes from the picker's folder, is uploaded, and the server's review passes it.
        File picture = new File(ImagePicker.getInstance().getImageFolder(live), "cover.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(live.findViewById(R.id.coverImg));
        Intent pick = nextStarted(ImageGridActivity.class);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(live).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> !roomOf(me).getString("coverImg").isEmpty());
        Thread.sleep(1000); // the review notice follows the upload by half a second
        waitFor(() -> live.getString(R.string.change_cover).equals(((TextView) live.findViewById(R.id.coverTipTv)).getText().toString()));
        try (InputStream in = new URL(roomOf(me).getString("coverImg")).openStream()) {
            assertEquals(picture.length(), in.readAllBytes().length);
        }

        ((EditText) live.findViewById(R.id.titleEt)).setText("周末电台");
        TextView consent = live.findViewById(R.id.protocolTv);
        ((Spanned) consent.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(consent);
        tap(live.findViewById(R.id.liveStartTv));
        waitFor(() -> roomOf(me).getIntValue("status") == 1 && live.findViewById(R.id.roomTitleTv) != null
                && "周末电台".equals(((TextView) live.findViewById(R.id.roomTitleTv)).getText().toString()));
        assertTrue(LiveRoomManager.getInstance().isAnchor());
        try (InputStream in = new URL(server.baseUrl() + "room/live/list?page=1&size=30&roomTag=0").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("周末电台"));
        }

        // A guest's ten roses (100) and diamond packet (100) to the host count on the finish screen.
        JSONObject guest = server.newUser("客人");
        guest.put("diamondBalance", 1000);
        String roomId = roomOf(me).getString("id");
        server.gift.route("gift/handsel", Map.of("receiveUserIds", me.getString("id"), "giftId", "1", "quantity", "10",
                "roomId", roomId, "sameBatterId", "1"), guest.getLong("id"));
        server.joke.route("redPacket/handsel", Map.of("roomId", roomId, "receiveUserId", me.getString("id"),
                "type", "2", "diamondTotal", "100"), guest.getLong("id"));

        tap(live.findViewById(R.id.closeBtn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_result) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_result).isShown());
        assertEquals(0, roomOf(me).getIntValue("status"));
        assertEquals("200", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popularity)).getText().toString());
        assertEquals("200", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_income)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(live.isFinishing());
    }

    private static JSONObject roomOf(JSONObject user) {
        return server.rooms.stream().filter(room -> room.getLongValue("userId") == user.getLongValue("id")).findFirst().get();
    }
}
