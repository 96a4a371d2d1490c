/*
 * Shows a permission status page. Every time the screen resumes, it checks microphone, camera,
 * fine location and external storage read permissions and labels each row as opened or as needing
 * a settings visit. Tapping any of those four rows opens the system app details page for this
 * package. When the user returns, onResume relabels the rows, so changes made there show right
 * away.
 */
package com.live.voice_room.bussness.user.safeCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.BarView;

import app.ui.widget.ViewExtensions;

import kotlin.jvm.internal.Intrinsics;

public final class PrivateSetting extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {
    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_private_setting;
    }

    @Override
    public void initViews() {
        BarView barView = findViewById(R.id.tv_is_opened1);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.tv_is_opened2);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.tv_is_opened3);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.tv_is_opened4);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.tv_is_opened5);
        ViewExtensions.setDebouncedClickListener(barView, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on resume rather than in initViews, so the labels update after the user
        // comes back from the system settings page.
        refreshPermissionStates();
    }

    @Override
    public void onClick(View v) {
        // The system details page covers all of this app's permissions, so one intent serves all
        // four rows.
        if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.tv_is_opened1)) || Intrinsics.areEqual(v, (BarView) findViewById(R.id.tv_is_opened2)) || Intrinsics.areEqual(v, (BarView) findViewById(R.id.tv_is_opened3)) || Intrinsics.areEqual(v, (BarView) findViewById(R.id.tv_is_opened4))) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package-scheme URI tells the settings app which app's details page to show.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.tv_is_opened5))) {

        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, PrivateSetting.class));
        }
    }

    /**
     * Each row uses ContextCompat.checkSelfPermission. A granted permission shows the opened text,
     * and a denied one shows the text that sends the user to settings.
     */
    public final void refreshPermissionStates() {
        BarView barView = findViewById(R.id.tv_is_opened1);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            barView.setRightText(getString(R.string.opened));
        } else {
            barView.setRightText(getString(R.string.to_setting));
        }

        barView = findViewById(R.id.tv_is_opened2);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barView.setRightText(getString(R.string.opened));
        } else {
            barView.setRightText(getString(R.string.to_setting));
        }

        barView = findViewById(R.id.tv_is_opened3);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            barView.setRightText(getString(R.string.opened));
        } else {
            barView.setRightText(getString(R.string.to_setting));
        }

        barView = findViewById(R.id.tv_is_opened4);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            barView.setRightText(getString(R.string.opened));
        } else {
            barView.setRightText(getString(R.string.to_setting));
        }
    }
}
