package com.live.voice_room;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import com.tencent.imsdk.v2.ImProcess;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import apiserver.ApiServer;
import app.activity.ActivityStack;
import app.asset.download.LoginManager;
import app.device.ClickGuard;
import app.ui.loading.LoadingHelper;
import app.user.session.UserSession;

/**
 * Runs the app under Robolectric against the replacement API server on loopback, and drives the
 * main looper while the app's requests go to the server and back. The server's state is shared by
 * all tests, so each test makes its own users.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** One server for all the tests: the app's API clients keep the first base URL they are given. */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.baseUrl", server.baseUrl());
            System.setProperty("cdn.baseUrl", server.baseUrl());
        }
    }

    /**
     * Each test is a new start of the app: Robolectric gives it a new Application, but the app's
     * process-wide statics, the activity stack, the last accepted tap and the loading dialog,
     * outlive the test before.
     * The server's room list starts empty, so that the rooms of earlier tests fill no page.
     */
    @Before
    public void newProcess() throws Exception {
        server.rooms.clear();
        ActivityStack.Holder.stack.clear();
        LoadingHelper.getInstance().loadingDialog = null;
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * The event bus, IM, room and timers of this test's app end with it, as they would with its
     * process. The server's answers still on their way land first: an earlier test's room entry
     * would otherwise open its room in a later one.
     */
    @After
    public void endProcess() throws Exception {
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Schedulers.shutdown();
        Schedulers.start();
        LiveRoomManager.getInstance().onDestroy();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ImProcess.reset();
    }

    /**
     * A user of the server, with the session that an earlier login stored, logged in to IM as the
     * splash does after the token check.
     */
    protected static JSONObject loggedIn() {
        JSONObject user = server.newUser("用户");
        user.put("sex", 1);
        UserSession.INSTANCE.onLoginSuccess(user.toJavaObject(UserInfo.class));
        LoginManager.getInstance().loginWithListener(new LoginManager.OnLoginActionListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
            }
        });
        return user;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** A tap, a second after the last one, so that the app's guards against double taps let it by. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the view and lifted, as the screen delivers it. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a window shows, one a line. */
    protected static String texts(View view) {
        if (!view.isShown()) return "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The shown text view under the root with exactly this text, or null. */
    protected static View findText(View root, String text) {
        return findText(root, text::contentEquals);
    }

    /** The first shown text view under the root whose text matches, or null. */
    protected static View findText(View root, Predicate<String> matches) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && matches.test(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that shows exactly this text. */
    protected static View row(View list, String text) {
        View row = findText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** The view, or the nearest view around it, that handles taps. */
    protected static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** The first shown view in the tree under the root that handles taps, or null. */
    protected static View clickableIn(View root) {
        if (root == null || !root.isShown()) return null;
        if (root.hasOnClickListeners()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Asks for a code for the number on the bind screen, types the code the server sent and submits. */
    protected static void bindPhone(VerifyPhoneCodeActivity verify, String phone) throws InterruptedException {
        ((EditText) verify.findViewById(R.id.et_phone_number)).setText(phone);
        tap(verify.findViewById(R.id.tv_get_code));
        waitFor(() -> server.login.codes.containsKey("86 " + phone));
        ((EditText) verify.findViewById(R.id.et_input_code)).setText(server.login.codes.get("86 " + phone));
        tap(verify.findViewById(R.id.fl_modify));
    }

    /** The next activity that the app started, waiting for it. */
    protected static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next started activity of the given class, skipping others (such as permission requests). */
    protected static Intent nextStarted(Class<?> activity) throws InterruptedException {
        for (Intent intent = nextStarted(); ; intent = nextStarted()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
    }
}
