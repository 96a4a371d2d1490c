package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.user.session.UserSession;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquarePublishActivity;
import com.live.voice_room.bussness.square.util.player.MyVideoPlayer;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;
import com.live.voice_room.main.view.fragment.SquareNewFragment;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.VideoGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SquarePublishTest extends SquareTest {

    @Test
    public void textAPictureAndATopicArePublishedAndListedWithThePicture() throws Exception {
        JSONObject me = loggedIn();
        SquareNewFragment square = openSquare();
        SquarePublishActivity publish = openPublish(square);
        File picture = pickPicture(publish);
        assertEquals(1, ((RecyclerView) publish.findViewById(R.id.imgRecyclerView)).getAdapter().getItemCount() - 1);

        RecyclerView topics = publish.findViewById(R.id.topicRecyclerView);
        waitFor(() -> topics.getChildCount() > 0 && findText(topics, "#晒照片") != null);
        tap(findText(topics, "#晒照片"));
        EditText content = publish.findViewById(R.id.contentEt);
        content.append("海边的风");
        tap(publish.findViewById(R.id.publishIv));
        waitFor(publish::isFinishing);
        assertEquals(publish.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());

        JSONObject posted = server.square.squares.get(server.square.squares.size() - 1);
        assertEquals(me.getLongValue("id"), posted.getLongValue("userId"));
        assertEquals("晒照片", posted.getString("labelName"));
        try (InputStream in = new URL(posted.getString("url")).openStream()) {
            assertEquals(picture.length(), in.readAllBytes().length);
        }
        View newest = page(square, 2);
        waitFor(() -> item(newest, "海边的风") != null);
        assertEquals("#晒照片 海边的风", ((TextView) item(newest, "海边的风").findViewById(R.id.squareContentTv)).getText().toString());
        assertTrue(item(newest, "海边的风").findViewById(R.id.iv_img_one).isShown());
    }

    @Test
    public void emptyContentIsNotPublishedAndTheTextStopsAtItsLimit() throws Exception {
        loggedIn();
        SquarePublishActivity publish = openPublish(openSquare());
        int published = server.square.squares.size();
        tap(publish.findViewById(R.id.publishIv));
        assertEquals(publish.getString(R.string.input_publish_value), ShadowToast.getTextOfLatestToast());
        assertEquals(published, server.square.squares.size());
        EditText content = publish.findViewById(R.id.contentEt);
        content.setText("字".repeat(400));
        assertEquals(300, content.length());
        assertEquals("300/300", ((TextView) publish.findViewById(R.id.countTv)).getText().toString());
    }

    @Test
    public void aVideoOfThePickerFolderIsPreviewedAndPlays() throws Exception {
        loggedIn();
        SquarePublishActivity publish = openPublish(openSquare());
        File clip = new File(ImagePicker.getInstance().getImageFolder(publish), "clip.mp4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        tap(publish.findViewById(R.id.videoIv));
        Intent pick = nextStarted(VideoGridActivity.class);
        Activity picker = Robolectric.buildActivity(VideoGridActivity.class, pick).create().get();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MyVideoPlayer preview = publish.findViewById(R.id.custom_video_player);
        assertTrue(preview.isShown());
        tap(preview.findViewById(R.id.start));
        assertEquals(MyVideoPlayer.CURRENT_STATE_PLAYING, preview.getCurrentState());
    }

    @Test
    public void aVerifiedUserSetsAPriceInTheMoneyDialogWithinItsRange() throws Exception {
        JSONObject me = loggedIn();
        SquarePublishActivity publish = openPublish(openSquare());
        tap(publish.findViewById(R.id.paidMoneyLayout));
        assertEquals(publish.getString(R.string.publish_pay_info), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        me.put("userVerifiedStatus", 2);
        UserSession.INSTANCE.onLoginSuccess(me.toJavaObject(UserInfo.class));
        tap(publish.findViewById(R.id.paidMoneyLayout));
        Dialog price = ShadowDialog.getLatestDialog();
        EditText money = price.findViewById(R.id.moneyRangeInputView);
        money.setText("5");
        tap(price.findViewById(R.id.confirmIv));
        assertEquals(publish.getString(R.string.pay_range), ShadowToast.getTextOfLatestToast());
        money.setText("20");
        tap(price.findViewById(R.id.confirmIv));
        assertEquals(publish.getString(R.string.format_set_paid_money, " 20"),
                ((TextView) publish.findViewById(R.id.paidMoneyTv)).getText().toString());
        pickPicture(publish);
        ((EditText) publish.findViewById(R.id.contentEt)).setText("付费的海");
        tap(publish.findViewById(R.id.publishIv));
        waitFor(publish::isFinishing);
        assertEquals(20, server.square.squares.get(server.square.squares.size() - 1).getIntValue("money"));
    }

    /** A picture put in the picker's folder and picked with the publish screen's picture button. */
    private static File pickPicture(SquarePublishActivity publish) throws Exception {
        File picture = new File(ImagePicker.getInstance().getImageFolder(publish), "sea.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(publish.findViewById(R.id.imageIv));
        Intent pick = nextStarted(ImageGridActivity.class);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picture;
    }

    private SquarePublishActivity openPublish(SquareNewFragment square) throws Exception {
        tap(square.getView().findViewById(R.id.iv_post));
        return Robolectric.buildActivity(SquarePublishActivity.class, nextStarted(SquarePublishActivity.class)).setup().visible().get();
    }
}
