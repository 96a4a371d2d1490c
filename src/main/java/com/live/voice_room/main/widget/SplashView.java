/*
 * Splash screen view that shows one promotional banner, either an image or a looping video, with a
 * skip countdown, and tells a SplashListener when the splash should end or the banner is tapped.
 * Two independent jobs must both finish before the banner appears: the host's check, reported
 * through updateCheckComplete, and loading the banner media, started by loadBanner. bannerReady is
 * the shared handshake between them: 0 means neither has finished, 1 that one side succeeded, -1
 * that the banner failed, and -2 that loading was deferred for lack of a device id. Whichever side
 * finishes second either starts the banner or ends the splash.
 */
package com.live.voice_room.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.common.widget.gsy_video.EmptyControlVideoView;
import com.live.voice_room.main.data.bean.BannerBean;

import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.media.PlayerManager;
import app.log.silent.SilentLogger;
import app.main.api.MainApi;
import app.user.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SplashView extends FrameLayout implements View.OnClickListener {
    /**
     * Handshake state, used the same way in each callback. On success, if it is already 1 the
     * other side is done, so the banner starts; otherwise it becomes 1. On failure, if it is
     * already 1 the splash ends; otherwise it becomes -1 for updateCheckComplete to act on.
     */
    private int bannerReady;
    private BannerBean banner;
    private SplashListener listener;
    private Disposable countdownDisposable;
    /**
     * Seconds left on the countdown; it is decremented only on ticks that arrive while resumed.
     */
    private int countTime = 5;
    /**
     * Set by onResume and cleared by onPause; countdown ticks are ignored while this is false.
     */
    private boolean isResume;

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.main_splash_widget_view, this);
        initView();
    }

    private void initView() {
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.timeTv), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.clickView), this);
        ((EmptyControlVideoView) findViewById(R.id.cp_video)).setLooping(true);
        ((EmptyControlVideoView) findViewById(R.id.cp_video)).setVideoAllCallBack(new SilentLogger() {
            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // A video error or readiness counts as the media side of the handshake, the same
                // as the image callbacks in loadImg.
                if (bannerReady == 1) {
                    if (listener != null) {
                        listener.onSplashFinish();
                    }
                } else {
                    bannerReady = -1;
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (bannerReady == 1) {
                    startShowBanner();
                } else {
                    bannerReady = 1;
                }
            }
        });
    }

    private void loadImg() {
        ImageLoader2.loadWithListener(
                getContext(),
                findViewById(R.id.iv_banner),
                banner == null ? null : banner.getCoverUrl(),
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (bannerReady == 1) {
                            if (listener != null) {
                                listener.onSplashFinish();
                            }
                        } else {
                            bannerReady = -1;
                        }
                        // Returning false lets Glide go on to deliver the result or error to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (bannerReady == 1) {
                            startShowBanner();
                        } else {
                            bannerReady = 1;
                        }
                        return false;
                    }
                });
    }

    private void startShowBanner() {
        // banner is cleared after a banner tap, and in that case this path ends the splash instead
        // of showing it.
        if (banner == null) {
            if (listener != null) {
                listener.onSplashFinish();
            }
            return;
        }
        // interval(0, 1 s) fires at once and then every second. With countTime 5, resumed ticks
        // show 5, 4, 3, 2, 1 (the post-decrement shows the value, then lowers it), and the sixth
        // resumed tick, finding 0, ends the splash. Paused ticks don't count, so the countdown
        // waits while the view is paused.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(aLong -> {
                    if (isResume) {
                        if (countTime <= 0) {
                            if (listener != null) {
                                listener.onSplashFinish();
                            }
                        } else {

                            ((AppCompatTextView) findViewById(R.id.timeTv)).setText(getContext().getString(R.string.splash_count_down, String.valueOf(countTime--)));
                        }
                    }
                });

        findViewById(R.id.timeTv).setVisibility(View.VISIBLE);
        findViewById(R.id.clickView).setVisibility(View.VISIBLE);

        // The media kind is chosen by whether the cover url contains ".mp4", the same test
        // loadBanner uses to pick the player or the image loader.
        if (banner.getCoverUrl().contains(".mp4")) {
            findViewById(R.id.cp_video).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_banner).setVisibility(View.VISIBLE);
        }
    }

    public final void loadBanner() {
        // Without a device id no request is made. If the check has already finished, the splash
        // ends; otherwise -2 tells updateCheckComplete to retry the load later.
        if (TextUtils.isEmpty(UserSession.INSTANCE.getDeviceId())) {
            if (bannerReady == 1) {
                if (listener != null) {
                    listener.onSplashFinish();
                }
            } else {
                bannerReady = -2;
            }
        } else {
            // Requests banners with argument 10 and gives the request 5 seconds through timeout.
            MainApi.getInstance()
                    .getBannerList(10)
                    .timeout(5, TimeUnit.SECONDS)
                    .as(RxLifecycleUtils.autoDispose())
                    .subscribe(new ResultObserver<List<BannerBean>>() {
                        @Override
                        public void onSuccess(List<BannerBean> data) {
                            if (data == null || data.isEmpty()) {
                                if (bannerReady == 1) {
                                    if (listener != null) {
                                        listener.onSplashFinish();
                                    }
                                } else {
                                    bannerReady = -1;
                                }
                            } else {
                                // Only the first banner is used; its media load then reports back
                                // through the video callbacks or loadImg.
                                banner = data.get(0);
                                if (banner.getCoverUrl().contains(".mp4")) {
                                    ((EmptyControlVideoView) findViewById(R.id.cp_video)).setUp(banner.getCoverUrl(), true, "");
                                    ((EmptyControlVideoView) findViewById(R.id.cp_video)).startPlayLogic();
                                } else {
                                    loadImg();
                                }
                            }
                        }

                        @Override
                        public void onError(HttpErrorException e) {
                            if (e != null) {
                                // Errors with code 540, 541 or 530, and a null error, leave
                                // bannerReady unchanged, so neither the end of the splash nor the
                                // -1 state is triggered here.
                                if (e.getCode() != 540 && e.getCode() != 541 && e.getCode() != 530) {
                                    if (bannerReady == 1) {
                                        if (listener != null) {
                                            listener.onSplashFinish();
                                        }
                                    } else {
                                        bannerReady = -1;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The countdown label works as a skip button and ends the splash at once.
        if (v == findViewById(R.id.timeTv)) {
            if (listener != null) {
                listener.onSplashFinish();
            }
        } else if (v == findViewById(R.id.clickView)) {
            if (banner != null) {
                if (listener != null) {
                    listener.onBannerClick(banner);
                }
                // Clearing banner makes later taps do nothing, so the banner click is delivered
                // only once.
                banner = null;
            }
        }
    }

    public final void onPause() {
        isResume = false;
        PlayerManager.pauseAll();
    }

    /**
     * Stops the countdown and releases the video view and all players; call this when the splash
     * is discarded.
     */
    public final void onRecycle() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        ((EmptyControlVideoView) findViewById(R.id.cp_video)).release();
        PlayerManager.releaseAll();
    }

    public final void onResume() {
        isResume = true;
        PlayerManager.resumeAll();
    }

    public final int getBannerReady() {
        return bannerReady;
    }

    public final void setBannerReady(int bannerReady) {
        this.bannerReady = bannerReady;
    }

    public final void setSplashListener(@NonNull SplashListener listener) {
        this.listener = listener;
    }

    public final void updateCheckComplete() {
        // Called when the host's check finishes. If nothing has finished yet (0), the state
        // becomes 1. If the banner failed earlier (-1), the splash ends. If the media is already
        // ready (1), the banner starts. If loading was deferred (-2), the state becomes 1 before
        // loadBanner runs, so the retried load ends the splash again if there is still no device
        // id, or starts the banner once its media is ready.
        switch (bannerReady) {
            case 0: {
                bannerReady = 1;
                break;
            }
            case 1: {
                startShowBanner();
                break;
            }
            case -1: {
                if (listener != null) {
                    listener.onSplashFinish();
                }
                break;
            }
            case -2: {
                bannerReady = 1;
                loadBanner();
                break;
            }
        }
    }

    public interface SplashListener {
        void onSplashFinish();

        void onBannerClick(BannerBean banner);
    }
}
