package com.privador.library.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Activity that closes when dragged from the left edge. Subclasses turn it off with
 * isSwipeBackEnabled() or setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends AppCompatActivity {

    protected SwipeBackLayout mSwipeBackLayout;
    /** Kept so that setSwipeBackEnable also works when called before onCreate. */
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnabled()) {
            mSwipeBackLayout = new SwipeBackLayout(this);
            mSwipeBackLayout.setEnableGesture(swipeBackEnable);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.attachToActivity(this);
        }
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    public void scrollToFinishActivity() {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
