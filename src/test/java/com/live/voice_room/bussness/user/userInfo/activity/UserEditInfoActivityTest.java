package com.live.voice_room.bussness.user.userInfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.main.view.activity.MainActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UserEditInfoActivityTest extends AppTest {

    /** The activity that the app started next, created and shown. */
    private static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().visible().get();
    }

    /** The profile editor, as the me page's edit button opens it, once it shows the user's profile. */
    private static UserEditInfoActivity editor(JSONObject me) throws InterruptedException {
        UserEditInfoActivity.Companion.start(Robolectric.buildActivity(MainActivity.class).setup().get());
        UserEditInfoActivity edit = opened(UserEditInfoActivity.class);
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains(me.getString("nickname")));
        return edit;
    }

    private static void editNickname(UserEditInfoActivity edit, String nickname) throws InterruptedException {
        tap(edit.findViewById(R.id.bv_nickname));
        UserEditCommonActivity common = opened(UserEditCommonActivity.class);
        ((EditText) common.findViewById(R.id.et_content)).setText(nickname);
        tap(common.findViewById(R.id.tv_save));
    }

    @Test
    public void aUserEditsTheProfileAndSavesIt() throws Exception {
        JSONObject me = loggedIn();
        UserEditInfoActivity edit = editor(me);
        editNickname(edit, "新的昵称");

        tap(edit.findViewById(R.id.bv_person_sign));
        UserEditSignActivity sign = opened(UserEditSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_content)).setText("今天也要开心");
        tap(sign.findViewById(R.id.tv_save));

        tap(edit.findViewById(R.id.bv_emotion_state));
        UserEditEmotionActivity emotion = opened(UserEditEmotionActivity.class);
        tap(findText(emotion.getWindow().getDecorView(), edit.getString(R.string.single)));

        // The birthday screen opens its date picker; the month wheel is dragged down to January.
        tap(edit.findViewById(R.id.bv_birthday));
        UserEditBirthdayActivity birthday = opened(UserEditBirthdayActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.datePickerView) != null);
        View months = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.timepicker)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        months.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 800, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 800, 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmView));
        assertTrue(texts(birthday.getWindow().getDecorView()).contains("水瓶座"));
        tap(((ViewGroup) birthday.findViewById(R.id.titleBar)).getChildAt(0));

        // A new photo from the picker's folder goes into the empty slot of the photo grid.
        File picture = new File(ImagePicker.getInstance().getImageFolder(edit), "avatar.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdapterView<?> grid = edit.findViewById(R.id.drag_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.pick_image_album)));
        Intent pick = nextStarted(ImageGridActivity.class);
        Activity gallery = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(edit).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        String shown = texts(edit.getWindow().getDecorView());
        assertTrue(shown, shown.contains("今天也要开心") && shown.contains(edit.getString(R.string.single)) && shown.contains("-01-31"));

        tap(edit.findViewById(R.id.tv_save));
        JSONObject saved = server.users.get(me.getLong("id"));
        waitFor(() -> edit.getString(R.string.edit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新的昵称", saved.getString("nickname"));
        assertEquals("今天也要开心", saved.getString("personalSign"));
        assertEquals("2", saved.getString("emotionStatus"));
        assertTrue(saved.getString("birthday").endsWith("-01-31"));
        assertEquals("水瓶座", saved.getString("constellation"));
        try (InputStream in = new URL(saved.getString("headimgUrl")).openStream()) {
            assertEquals(picture.length(), in.readAllBytes().length);
        }
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheEditorStays() throws Exception {
        JSONObject me = loggedIn();
        me.put("headimgUrl", server.baseUrl() + "files/avatar.png");
        UserEditInfoActivity edit = editor(me);
        editNickname(edit, "");
        tap(edit.findViewById(R.id.tv_save));
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.getString("nickname"), server.users.get(me.getLong("id")).getString("nickname"));
        assertFalse(edit.isFinishing());
    }
}
