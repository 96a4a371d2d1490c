/*
 * Shows the square posts for one label under a collapsing header. initViews reads type, dataType,
 * sexType, labelId and labelName from the intent and adds a SquareChildFragment built from them.
 * Each time the fragment reports a loaded result, the header's post count is updated. The title
 * bar starts transparent and fades in as the app bar scrolls. The back icon is pushed below the
 * status bar, and the post icon opens publishing after a login check. Launcher builds the intent,
 * and startWithLabel fills in default values through a bitmask.
 */
package com.live.voice_room.bussness.square.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.square.data.bean.SquareList;
import com.live.voice_room.bussness.square.ui.fragment.SquareChildFragment;

import app.device.DensityUtil;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import app.media.PlayerManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

public final class SquareTopicDetailNewActivity extends HActivity<HMvpPresenter<?>> {
    public static final Launcher Companion = new Launcher(null);

    public int type;
    public int dataType;
    public int sexType;

    public int labelId;

    /**
     * Never null: initViews replaces a missing extra with an empty string before it is used in the
     * header and title.
     */
    public String labelName = "";

    public SquareChildFragment childFragment;

    @Override
    public int getLayoutId() {
        return R.layout.square_activity_topic_detail_new;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();

        type = intent.getIntExtra("type",0);
        dataType = intent.getIntExtra("dataType",0);
        sexType = intent.getIntExtra("sexType",0);
        labelId = intent.getIntExtra("labelId",0);
        labelName = Objects.isNull(intent.getStringExtra("labelName")) ? "" : intent.getStringExtra("labelName");

        // The fragment's factory takes dataType before type, unlike the intent order; swapping
        // them would change which posts are shown.
        childFragment = SquareChildFragment.Companion.newInstance$default(SquareChildFragment.Companion, dataType, type, sexType, labelId,0L, false, 16, null);
        // Sets the header count from the loaded result's total, or 0 when the result is null.
        childFragment.setOnSquareChildListener(new SquareChildFragment.OnSquareChildListener() {
            @Override
            public void onSquareLoaded(SquareList result) {
                ((TextView)findViewById(R.id.tv_square_num)).setText(getString(R.string.square_num,Objects.isNull(result)?0:result.getTotalCount()));
            }
        });
        // The fragment is added, not replaced, into square_layout and supplies the post list below
        // the header.
        getSupportFragmentManager().beginTransaction().add(R.id.square_layout, childFragment).commit();

        ((TextView)findViewById(R.id.tv_label_name)).setText("# " + labelName);
        ((TextView)findViewById(R.id.tv_square_num)).setText(getString(R.string.square_num,0));

        ((AppBarLayout)findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(updateTitleAlpha(this));

        getTitleBar().setTitle(labelName);
        // Fully transparent at first; updateTitleAlpha raises it as the header scrolls away.
        getTitleBar().setAlpha(0f);

        RelativeLayout.LayoutParams param = null;
        ViewGroup.LayoutParams layoutParams = ((ImageView)findViewById(R.id.iv_back)).getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            param = (RelativeLayout.LayoutParams)layoutParams;
        }
        // A top margin equal to the status bar height keeps the back icon below the status bar.
        if (null!=param) {
            param.topMargin = DensityUtil.getStatusBarHeight(this);
        }
        ((ImageView)findViewById(R.id.iv_back)).setLayoutParams(param);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(onBackClicked(this));

        ImageView iv_post = findViewById(R.id.iv_post);
        ViewExtensions.setDebouncedClickListener(iv_post, view -> {
            // ensureLoggedIn gates publishing; SquarePublishActivity is only opened when it
            // returns true.
            if (UserSession.INSTANCE.ensureLoggedIn()) {
                SquarePublishActivity.Launcher.start(this);
            }
        });

    }


    private static  final AppBarLayout.OnOffsetChangedListener updateTitleAlpha(final SquareTopicDetailNewActivity activity) {
        return (appBarLayout, verticalOffset) -> {
            // 下滑到100dp的进行渐变
            float titleAlpha = 1F;
            // The offset is negative while collapsing, so its absolute value is used. For example,
            // 50dp scrolled gives alpha 0.5, and 100dp or more clamps to 1.
            float verticalOffsetF = (float) Math.abs(verticalOffset) / DensityUtil.dp2px(100F);
            if (verticalOffsetF >= 1F) {
                titleAlpha = 1F;
            } else {
                titleAlpha = verticalOffsetF;
            }
            activity.getTitleBar().setAlpha(titleAlpha);
        };
    }

    /**
     * Wraps finish() in a listener so the back icon closes the screen.
     */
    private static  final View.OnClickListener onBackClicked(final SquareTopicDetailNewActivity activity) {
        return (android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // PlayerManager gets the first chance to handle back, leaving full-screen playback; only
        // when it returns false does the activity close normally.
        if (PlayerManager.backFromFullScreen(this)) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    public static final class Launcher {

        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each mask bit replaces one argument: 2 sets type to 0, 4 sets dataType to 1, and 8 sets
         * sexType to 0. Unmasked values pass through, and marker is ignored.
         */
        public static void startWithDefaults(SquareTopicDetailNewActivity.Launcher launcher, Context context, int type, int dataType, int sexType, int labelId, String labelName, int mask, Object marker) {
            if ((mask & 2) != 0) {
                type = 0;
            }
            if ((mask & 4) != 0) {
                dataType = 1;
            }
            if ((mask & 8) != 0) {
                sexType = 0;
            }
            launcher.start(context, type, dataType, sexType, labelId, labelName);
        }

        public final void start(Context context, int type, int dataType, int sexType, int labelId, String labelName) {
            // A null context makes the call do nothing.
            if (null!=context) {
                Intent intent = new Intent(context, SquareTopicDetailNewActivity.class);
                // NEW_TASK lets callers start this screen from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type",type);
                intent.putExtra("dataType",dataType);
                intent.putExtra("sexType",sexType);
                intent.putExtra("labelId",labelId);
                intent.putExtra("labelName",labelName);
                context.startActivity(intent);
            }
        }

        public final void startWithLabel(Context context, int labelId, String labelName) {
            // Mask 12 is bits 4 and 8, so dataType becomes 1 and sexType 0, while type stays at
            // the 0 passed here.
            startWithDefaults(this, context, 0, 0, 0, labelId, labelName, 12, (Object)null);
        }
    }
}
