/*
 * A debug screen that wires rows in its layout to handlers. The rows switch between two stored
 * modes and restart the app, log in to or out of IM, share the day's system log file, store an IP
 * string on Enter, show device details, open a screen of debug switches, open the system app
 * details page, reset a stored time, and show install trace data. Each handler is a static method
 * that takes the activity as an argument, and initViews registers them. Launcher starts the
 * screen.
 */
package com.live.voice_room.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.ui.dialog.tips.TipsDialog;
import com.privador.library.widget.BarEditBar;
import com.privador.library.widget.BarView;
import com.privador.library.widget.shape.widget.HButton;
import com.live.voice_room.debug.business.DebugBusinessMainActivity;

import app.activity.ActivityStack;
import app.activity.AppInitializer;
import app.ui.widget.ViewExtensions;
import app.ui.marker.Tagged;
import app.device.ClickGuard;
import app.device.DateUtil;
import app.device.DeviceIdUtils;
import app.device.EmulatorChecker;
import app.device.FileUtils;
import app.device.PrefsStore;
import app.device.ToastUtils;
import app.channel.ChannelChecker;
import app.config.modes.ModeValues;
import app.config.modes.prefs.DebugTypeStore;
import app.config.AppContext;
import app.network.chat.ApiCallback;
import app.chat.userid.ImManager;
import app.user.session.UserSession;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

//@layout:test_activity_debug
@SuppressWarnings({"DuplicateExpressions", "unused", "deprecation"}) public final class DebugActivity extends HActivity<HMvpPresenter<Tagged>> {

  // Callers start the screen with Companion.start(context).
  public static final Launcher Companion = new Launcher();

  @Override
  public int getLayoutId() {
    return R.layout.test_activity_debug;
  }

  @Override
  public void initViews() {
    ((BarView) findViewById(R.id.buildTimeBar)).setRightText("2022-09-21 15:20:31");
    // Sets the IM row's text and click handler from the current login state. A successful login or
    // logout runs it again.
    updateLoginBar();

    ((BarView) findViewById(R.id.shareLogBar)).setOnClickListener((view) -> onShareLogClick(this, view));
    initDebugButtons();

    ((BarView) findViewById(R.id.businessDebugBar)).setOnClickListener((view) -> onBusinessDebugClick(this, view));

    ((BarEditBar) findViewById(R.id.ipEditBar)).getEditText().setOnKeyListener((view, keyCode, event) -> {
      // Passes on the handler's result, so Enter is consumed while other keys reach the edit text.
      return onIpKeyPressed(this, view, keyCode, event);
    });

    // These two rows use the debounced listener from ViewExtensions instead of a plain click
    // listener.
    ViewExtensions.setDebouncedClickListener(findViewById(R.id.deviceInfoBar), (view) -> onDeviceInfoClick(this, view));
    ViewExtensions.setDebouncedClickListener(findViewById(R.id.debugBar), (view) -> onDebugSettingClick(this, view));

    ((BarView) findViewById(R.id.clearCacheBar)).setOnClickListener((view) -> onClearCacheClick(view));

    ((BarView) findViewById(R.id.installTraceBar)).setOnClickListener((view) -> onInstallTraceClick(this, view));
  }

  // Disables the button for the mode already in use, so only the switch to the other mode can be
  // tapped. If the stored mode equals neither value, both buttons keep their layout state.
  public final void initDebugButtons() {
    // 开发环境
    ((HButton) findViewById(R.id.devEnvButton)).setOnClickListener((view) -> onDevEnvClick(this, view));
    // 线上环境
    ((HButton) findViewById(R.id.onlineEnvButton)).setOnClickListener((view) -> onOnlineEnvClick(this, view));

    int currentMode = DebugTypeStore.INSTANCE.getDebugType();
    if (currentMode == ModeValues.INSTANCE.getDefaultMode()) {
      ((HButton) findViewById(R.id.devEnvButton)).setEnabled(false);
      ((HButton) findViewById(R.id.onlineEnvButton)).setEnabled(true);
    } else if (currentMode == ModeValues.INSTANCE.getSecondaryMode()) {
      ((HButton) findViewById(R.id.devEnvButton)).setEnabled(true);
      ((HButton) findViewById(R.id.onlineEnvButton)).setEnabled(false);
    }

    ((BarView) findViewById(R.id.appSettingsBar)).setOnClickListener((view) -> openAppSettings(this, view));
  }

  // Each call replaces the row's click listener, so the row carries either the login handler or
  // the logout handler, never both.
  public final void updateLoginBar() {
    if (ImManager.INSTANCE.isLoggedIn()) {
      ((BarView) findViewById(R.id.imLoginBar)).setRightText("已登录，点击退出");
      ((BarView) findViewById(R.id.imLoginBar)).setOnClickListener((view) -> onLogoutImClick(this, view));
    } else {
      ((BarView) findViewById(R.id.imLoginBar)).setRightText("未登录，点击登录");
      ((BarView) findViewById(R.id.imLoginBar)).setOnClickListener((view) -> onLoginImClick(this, view));
    }
  }

  // Finishes every tracked activity, starts the launcher intent, and then kills this process.
  // Killing it last lets the start request be sent first, and the app then comes back in a new
  // process without the old in-memory state. requireNonNull throws if the package has no launch
  // intent.
  public final void restartApp() {
    ActivityStack.Companion.getInstance().finishAllActivities();
    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    Objects.requireNonNull(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    Process.killProcess(Process.myPid());
  }

  public final void shareLogFile(Context context) {
    // The log path is root + "/vLog/Sys/androidsyslog" + date + device id + ".log", with every '-'
    // removed from the date text returned by getYMD. For example, device id D gives
    // androidsyslog<date>D.log.
    String rootPath = String.valueOf(FileUtils.getStorageRootPath());
    Object[] formatArgs = new Object[2];
    formatArgs[0] = new Regex("-").replace(DateUtil.getYMD(System.currentTimeMillis()), "");
    formatArgs[1] = UserSession.INSTANCE.getDeviceId();
    String logPath = rootPath + "/vLog/Sys/" + MessageFormat.format("androidsyslog{0}{1}.log", formatArgs);

    File logFile = new File(logPath);
    // If today's file is missing, the user only sees a toast and nothing is shared.
    if (!logFile.exists()) {
      ToastUtils.show("日志文件不存在");
      return;
    }

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    // NEW_TASK is needed when the given context is not an activity.
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A file: address may not leave the app; the log goes out through the app's FileProvider
    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", logFile));
    // Lets the app the user picks read the content URI for this one share.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.setType("*/*");
    context.startActivity(Intent.createChooser(shareIntent, "分享"));
  }

  public static final class Launcher {
    public void start(Context context) {
      context.startActivity(new Intent(context, DebugActivity.class));
    }

    public Launcher() {
    }
  }

  // User data is cleared at once. The mode is stored, and the app restarted, 1000 ms later through
  // the view's handler, which leaves the toast on screen until then.
  public static void onOnlineEnvClick(DebugActivity activity, View v) {
    ToastUtils.show("正在切换线上环境，稍后将重启应用！");
    UserSession.INSTANCE.clearUserData();
    v.postDelayed(() -> DebugActivity.switchToOnlineEnv(activity),1000);
  }

  public static void switchToOnlineEnv(DebugActivity activity) {
    // Stores the mode before restartApp kills the process, so the new process finds the new value.
    DebugTypeStore.INSTANCE.setDebugType(ModeValues.INSTANCE.getSecondaryMode());
    activity.restartApp();
  }

  // Opens the system page for this app, using a URI of the form package:<this package name>.
  public static void openAppSettings(DebugActivity activity, View v) {
    Intent i = new Intent();
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
    i.setData(uri);
    activity.startActivity(i);
  }

  // ClickGuard drops rapid repeat taps. On success the row is relabelled. On error only a toast is
  // shown and the row keeps its logout handler.
  public static void onLogoutImClick(DebugActivity activity, View v) {
    if (ClickGuard.isFastClick()) {
      return;
    }
    ImManager.INSTANCE.logout(new ApiCallback() {
      @Override
      public void onSuccess(Object data) {
        ToastUtils.show("退出IM成功");
        refreshLoginStatus(activity);
      }

      @Override
      public void onError(int code, String msg) {
        ToastUtils.show("退出IM失败，请稍后重试");
      }
    });

  }

  public static void onLoginImClick(DebugActivity activity, View v) {
    if (ClickGuard.isFastClick()) {
      return;
    }
    // Logs in with the user id turned into a string and the stored IM password.
    ImManager.INSTANCE.login((String.valueOf(UserSession.getUserId())), UserSession.INSTANCE.getImPassword(), new ApiCallback(){

      @Override
      public void onSuccess(Object data) {
        ToastUtils.show("IM登录成功");
        refreshLoginStatus(activity);
      }

      @Override
      public void onError(int code, String msg) {
        ToastUtils.show("IM登录失败，请稍后重试");
      }
    });
  }

  public static void refreshLoginStatus(DebugActivity activity) {
    activity.updateLoginBar();
  }

  // Mirror of the online switch, but it stores the default mode.
  public static void onDevEnvClick(DebugActivity activity, View v) {
    ToastUtils.show("正在切换开发环境，稍后将重启应用！");
    UserSession.INSTANCE.clearUserData();
    v.postDelayed(() -> DebugActivity.switchToDevEnv(activity),1000);
  }

  public static void switchToDevEnv(DebugActivity activity) {
    DebugTypeStore.INSTANCE.setDebugType(ModeValues.INSTANCE.getDefaultMode());
    activity.restartApp();
  }

  public static void onShareLogClick(DebugActivity activity, View v) {
    // The activity also serves as the Context for the FileProvider and the chooser.
    activity.shareLogFile(activity);
  }

  public static void onBusinessDebugClick(DebugActivity activity, View v) {
    // Opens the business debug screen only when ensureLoggedInWithDialog returns true.
    if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
      return;
    }
    activity.startActivity(new Intent(activity, DebugBusinessMainActivity.class));
  }

  public static boolean onIpKeyPressed(DebugActivity activity, View v, int keyCode, KeyEvent event) {
    boolean result = false;
    // Returning true consumes the key; other keys pass through.
    // Empty input is stored as an empty string.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      // Enter sends both a DOWN and an UP event, and both are consumed, but only UP saves. One
      // press therefore stores the value once.
      if (event.getAction() == KeyEvent.ACTION_UP) {
        String ipStr = ((BarEditBar) activity.findViewById(R.id.ipEditBar)).getInputValue().toString();
        PrefsStore.getInstance().putString("ip", ipStr);
        // The toast reads the value back from PrefsStore rather than showing ipStr.
        ToastUtils.show("已设置请求携带IP:" + PrefsStore.getInstance().getString("ip"));
      }
      result = true;
    }
    return result;
  }

  public static void onDeviceInfoClick(DebugActivity activity, View v) {
    // Builds one text block with "; \n" between the parts, shown in a dialog whose only button's
    // listener does nothing.
    String body = DeviceIdUtils.getDeviceModel() + "; \nAndroid " + DeviceIdUtils.getOsVersion() + "; \nEmulator="
      + EmulatorChecker.INSTANCE.isRunningOnEmulator(AppContext.Companion.getContext()) + "; \nChannel="
      + ChannelChecker.INSTANCE.getChannelName() + ",headerVersion=" + AppInitializer.tag;
    new TipsDialog.Builder()
      .setMessage(body)
      .setConfirmText("确定")
      .show(activity.getSupportFragmentManager())
      .setOnButtonClickListener((which) -> {
      });
  }

  public static void onDebugSettingClick(DebugActivity activity, View v) {
    DebugSettingActivity.Companion.start(activity);
  }

  public static void onClearCacheClick(View v) {
    // This row only sets the stored look-one-minute time back to 0.
    UserSession.INSTANCE.setLookOneMinuteTime(0);
  }

  public static void onInstallTraceClick(DebugActivity activity, View v) {
    // Does nothing when isEmulatorLegacy reports an emulator.
    if (EmulatorChecker.INSTANCE.isEmulatorLegacy(activity.getApplication())) {
      return;
    }
    ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
      @Override
      public void onInstall(AppData data) {
        String msg = "";
        CharSequence cs = data.paramsData;
        // A non-empty paramsData is parsed into a map. Otherwise the toast shows data.toString().
        if (cs != null && cs.length() != 0) {
          String paramsData = data.paramsData;
          // 拿到安装数据
          HashMap<String, String> map = new HashMap<>();
          // Pairs are split on '&' and each pair on '='. Only the first two parts of a pair are
          // kept, parts without '=' are dropped, and a repeated key keeps its last value. For
          // example, "a=1&b&a=2=3" gives {a=2}.
          if (StringsKt.contains(paramsData, "&", false)) {
            for (String pair : StringsKt.split(paramsData, new String[]{"&"}, false, 0)) {
              List<String> keyValue = StringsKt.split(pair, new String[]{"="}, false, 0);
              if (keyValue.size() > 1) {
                map.put(keyValue.get(0), keyValue.get(1));
              }
            }
          } else {
            // Without '&', the whole string is treated as a single key=value pair.
            List<String> keyValue = StringsKt.split(paramsData, new String[]{"="}, false, 0);
            if (keyValue.size() > 1) {
              map.put(keyValue.get(0), keyValue.get(1));
            }
          }
          System.out.println(map.toString());
          msg = map.toString();
        } else {
          // 拿到安装数据
          System.out.println(data.toString());
          msg = data.toString();
        }
        ToastUtils.show(msg);
      }

      public void onError(int error, String msg) {
        // Errors are only printed to standard output; no toast is shown.
        String errMsg = "Get install trace info error. code=" + error + ",msg=" + msg;
        System.out.println(errMsg);
      }
    });
  }
}
