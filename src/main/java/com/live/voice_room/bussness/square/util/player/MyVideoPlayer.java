/*
 * Extends the GSY StandardGSYVideoPlayer with its own layout, where a tap anywhere on the surface
 * starts playback and goes fullscreen. A time label counts down the remaining time while playing
 * and shows a stored duration string at other times. The byStartedClick flag is set by a user tap
 * or seek and cleared when the UI returns to normal. It decides whether the playing and buffering
 * states keep the controls hidden. The base class creates the fullscreen and small-window copies,
 * and they then receive this player's duration text and cover URL.
 */
package com.live.voice_room.bussness.square.util.player;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import app.config.AppContext;
import app.device.Logger;
import app.device.ToastUtils;
import app.gift.display.TimeFormatter;
import app.image.transform.ImageLoader2;
import app.log.silent.SilentLogger;

public class MyVideoPlayer
  extends StandardGSYVideoPlayer
{
  /**
   * Stays false during autoplay, so the playing and buffering states hide the bottom bar and start
   * button; changeUiToNormal resets it.
   */
  public boolean byStartedClick;
  private View clickView;
  /**
   * Optional; called from startAfterPrepared before fullscreen is entered.
   */
  public StartListener listener;
  private ImageView mCoverImage;
  /**
   * Kept so startWindowFullscreen can load the same cover into the fullscreen copy.
   */
  private String mCoverOriginUrl;
  private String TAG = MyVideoPlayer.class.getName();
  private View start;
  private TextView timeVideoTv;
  /**
   * Duration text restored on completion and copied to fullscreen; it stays null until
   * setVideoTime is called.
   */
  private String videoTime;
  
  public MyVideoPlayer(Context context)
  {
    super(context);
    init();
  }
  
  public MyVideoPlayer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public MyVideoPlayer(Context context, Boolean fullFlag)
  {
    super(context, fullFlag);
    init();
  }
  
  /**
   * Every lookup here reads views from the layout the super constructor inflated from
   * getLayoutId(), so that layout must contain clickView, or the listener call throws.
   */
  private void init()
  {
    this.timeVideoTv = findViewById(R.id.timeVideoTv);
    this.clickView = findViewById(R.id.clickView);
    this.start = findViewById(R.id.start);
    this.clickView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v)
      {
        // Starts playback through the start button. If the video was already prepared, it also
        // opens fullscreen; otherwise startAfterPrepared does that later.
        MyVideoPlayer.this.start.performClick();
        if ((mHadPrepared) && !(mIfCurrentIsFullscreen)) {
          MyVideoPlayer.this.getFullscreenButton().performClick();
        }
      }
    });
    this.mCoverImage = findViewById(R.id.thumbImage);
    // The thumbnail is made visible here only for states -1, 0 and 7. setViewShowState below
    // cannot do the hiding, so the surface callbacks do it.
    if ((this.mThumbImageViewLayout != null) && ((this.mCurrentState == -1) || (this.mCurrentState == 0) || (this.mCurrentState == 7))) {
      this.mThumbImageViewLayout.setVisibility(View.VISIBLE);
    }
    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    // Leaving fullscreen pauses playback instead of letting it continue in the inline view.
    setVideoAllCallBack(new SilentLogger()
    {
      public void onQuitFullscreen(String url, Object... objects)
      {
        super.onQuitFullscreen(url, objects);
        MyVideoPlayer.this.onVideoPause();
      }
    });
  }
  
  public void changeUiToCompleteShow()
  {
    // Unlike the base version, brings back the thumb view and puts the stored duration back in
    // place of the countdown.
    findViewById(R.id.thumb).setVisibility(View.VISIBLE);
    this.timeVideoTv.setText(this.videoTime);
    setViewShowState(this.mStartButton, View.VISIBLE);
    updateStartImage();
  }
  
  public void changeUiToNormal()
  {
    super.changeUiToNormal();
    this.byStartedClick = false;
  }
  
  public void changeUiToPlayingBufferingShow()
  {
    super.changeUiToPlayingBufferingShow();
    Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
    // Only an explicit user tap or seek lets the controls stay visible while the video plays.
    if (!(this.byStartedClick))
    {
      setViewShowState(this.mBottomContainer, View.INVISIBLE);
      setViewShowState(this.mStartButton, View.INVISIBLE);
    }
  }
  
  public void changeUiToPlayingShow()
  {
    super.changeUiToPlayingShow();
    Debuger.printfLog("Sample changeUiToPlayingShow");
    if (!(this.byStartedClick))
    {
      setViewShowState(this.mBottomContainer, View.INVISIBLE);
      setViewShowState(this.mStartButton, View.INVISIBLE);
    }
  }
  
  public void changeUiToPreparingShow()
  {
    super.changeUiToPreparingShow();
    Debuger.printfLog("Sample changeUiToPreparingShow");
    setViewShowState(this.mBottomContainer, View.INVISIBLE);
    setViewShowState(this.mStartButton, View.INVISIBLE);
  }
  
  public void clearFullscreenLayout()
  {
    // Does nothing while the fullscreen animation is still running, so it cannot tear down twice.
    if (!(this.mFullAnimEnd)) {
      return;
    }
    this.mIfCurrentIsFullscreen = false;
    int delay = 0;
    if (this.mOrientationUtils != null)
    {
      // backToProtVideo returns the delay to wait for the orientation change; with animation off,
      // the delay is forced to 0 below.
      delay = this.mOrientationUtils.backToProtVideo();
      this.mOrientationUtils.setEnable(false);
      if (this.mOrientationUtils != null)
      {
        this.mOrientationUtils.releaseListener();
        this.mOrientationUtils = null;
      }
    }
    if (!(this.mShowFullAnimation)) {
      delay = 0;
    }
    // The fullscreen copy is attached to the activity's content view under getFullId(), and its
    // flag is cleared before the restore. The cast assumes the copy is a MyVideoPlayer.
    ViewGroup contentView = CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    View fullView = contentView.findViewById(getFullId());
    if (fullView != null) {
      ((MyVideoPlayer) fullView).mIfCurrentIsFullscreen = false;
    }
    // With no delay the inline player is restored at once; otherwise backToNormal is posted for
    // after the rotation.
    if (delay == 0)
    {
      backToNormal();
      return;
    }
    postDelayed(new Runnable() {
      public void run()
      {
        MyVideoPlayer.this.backToNormal();
      }
    }, delay);
  }
  
  public void clickStartIcon()
  {
    // Playback is refused with a toast while LiveRoomManager reports a live room.
    if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
      ToastUtils.show(R.string.live_mute_play);
      return;
    }
    super.clickStartIcon();
  }
  
  public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to)
  {
    // Carries the full-animation setting over to the fullscreen or small copy, so its
    // clearFullscreenLayout uses the same delay rule; both players must be MyVideoPlayer.
    super.cloneParams(from, to);
    ((MyVideoPlayer) to).mShowFullAnimation = ((MyVideoPlayer) from).mShowFullAnimation;
  }
  
  public int getEnlargeImageRes()
  {
    return R.mipmap.sq_full;
  }
  
  public int getLayoutId()
  {
    return R.layout.square_widget_video_player;
  }
  
  public int getShrinkImageRes()
  {
    return R.mipmap.sq_small;
  }
  
  public void loadCoverImage(String url)
  {
    // The URL is stored before loading so fullscreen copies can reuse it; the two drawables are
    // the placeholder and the error image.
    this.mCoverOriginUrl = url;
    ImageLoader2.loadImage(AppContext.appContext, this.mCoverImage, url, 0, R.drawable.img_loading_default_275_164, R.drawable.img_video_error_275_164);
  }
  
  public void onAutoCompletion()
  {
    super.onAutoCompletion();
    Logger.log(this.TAG, "video onAutoCompletion");
    setViewShowState(this.mStartButton, View.VISIBLE);
    updateStartImage();
  }
  
  public void onClickUiToggle(MotionEvent e)
  {
    // When fullscreen is locked, a tap only reveals the lock icon. The flag is not set and the
    // controls are not toggled.
    if ((this.mIfCurrentIsFullscreen) && (this.mLockCurScreen) && (this.mNeedLockFull))
    {
      setViewShowState(this.mLockScreen, View.VISIBLE);
      return;
    }
    this.byStartedClick = true;
    super.onClickUiToggle(e);
  }
  
  public void onCompletion()
  {
    super.onCompletion();
    Logger.log(this.TAG, "video onCompletion");
    // Replaces the countdown text with the stored duration.
    setVideoTime(this.videoTime);
  }
  
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.byStartedClick = true;
    super.onStartTrackingTouch(seekBar);
  }
  
  public void onSurfaceAvailable(Surface surface)
  {
    super.onSurfaceAvailable(surface);
    // For non-texture render types the thumbnail is hidden as soon as the surface exists; texture
    // rendering waits for onSurfaceUpdated.
    if ((GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) && (this.mThumbImageViewLayout != null) && (this.mThumbImageViewLayout.getVisibility() == View.VISIBLE)) {
      this.mThumbImageViewLayout.setVisibility(View.INVISIBLE);
    }
  }
  
  public void onSurfaceUpdated(Surface surface)
  {
    super.onSurfaceUpdated(surface);
    if ((this.mThumbImageViewLayout != null) && (this.mThumbImageViewLayout.getVisibility() == View.VISIBLE))
    {
      // State 6 keeps the thumbnail up even after new frames arrive.
      if (this.mCurrentState == 6) {
        return;
      }
      this.mThumbImageViewLayout.setVisibility(View.INVISIBLE);
    }
  }
  
  public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange)
  {
    // Only the remaining time is shown. For example, totalTime 90 and currentTime 30 pass 60 to
    // formatMinuteSecond. Because super is not called, the base progress and time views are not
    // updated by this path.
    this.timeVideoTv.setText(TimeFormatter.instance.formatMinuteSecond(totalTime - currentTime));
  }
  
  public void setVideoTime(String videoTime)
  {
    this.videoTime = videoTime;
    this.timeVideoTv.setText(videoTime);
  }
  
  public void setViewShowState(View view, int visibility)
  {
    // Requests to hide the thumbnail layout are dropped here; only making it visible goes through.
    if ((view == this.mThumbImageViewLayout) && (visibility != View.VISIBLE)) {
      return;
    }
    super.setViewShowState(view, visibility);
  }
  
  public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar)
  {
    MyVideoPlayer smallPlayer = (MyVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
    // The start button is hidden and nulled on the small copy, so its updateStartImage skips the
    // icon because instanceof fails on null.
    smallPlayer.mStartButton.setVisibility(View.GONE);
    smallPlayer.mStartButton = null;
    ((ImageView) smallPlayer.findViewById(R.id.thumbImage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
    smallPlayer.getBackButton().setVisibility(View.GONE);
    smallPlayer.findViewById(R.id.fullscreen).setVisibility(View.GONE);
    smallPlayer.findViewById(R.id.timeVideoTv).setVisibility(View.GONE);
    return smallPlayer;
  }
  
  public void startAfterPrepared()
  {
    super.startAfterPrepared();
    Debuger.printfLog("Sample startAfterPrepared");
    // Controls are hidden and only the thin bottom progress bar shows, so playback begins
    // uncluttered until the user taps.
    setViewShowState(this.mBottomContainer, View.INVISIBLE);
    setViewShowState(this.mStartButton, View.INVISIBLE);
    setViewShowState(this.mBottomProgressBar, View.VISIBLE);
    if (this.listener != null) {
      this.listener.onPrepared();
    }
    // Every prepared inline player switches itself to fullscreen.
    if (!(this.mIfCurrentIsFullscreen)) {
      getFullscreenButton().performClick();
    }
  }
  
  public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar)
  {
    // The base class builds the fullscreen copy; this code then gives it the duration text and
    // cover URL. Unlike the small window, it keeps the back, fullscreen and time views visible and
    // fits the cover whole.
    GSYBaseVideoPlayer fullscreen = super.startWindowFullscreen(context, actionBar, statusBar);
    MyVideoPlayer fullPlayer = (MyVideoPlayer) fullscreen;
    fullPlayer.setVideoTime(this.videoTime);
    fullPlayer.loadCoverImage(this.mCoverOriginUrl);
    ((ImageView) fullPlayer.findViewById(R.id.thumbImage)).setScaleType(ImageView.ScaleType.FIT_CENTER);
    fullPlayer.getBackButton().setVisibility(View.VISIBLE);
    fullPlayer.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
    fullPlayer.findViewById(R.id.timeVideoTv).setVisibility(View.VISIBLE);
    return fullscreen;
  }
  
  public void updateStartImage()
  {
    if ((this.mStartButton instanceof ImageView))
    {
      ImageView startImage = (ImageView) this.mStartButton;
      int iconRes;
      // State 2 shows the stop icon and state 7 the error icon; every other state shows the start
      // icon.
      if (this.mCurrentState == 2) {
        iconRes = R.mipmap.ic_square_record_voice_stop;
      } else if (this.mCurrentState == 7) {
        iconRes = R.mipmap.ic_square_record_voice_error;
      } else {
        iconRes = R.mipmap.ic_square_record_voice_start;
      }
      startImage.setImageResource(iconRes);
    }
  }
  
  public static abstract interface StartListener
  {
    public abstract void onPrepared();
  }
}
