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
  public boolean byStartedClick;
  private View clickView;
  public StartListener listener;
  private ImageView mCoverImage;
  private String mCoverOriginUrl;
  private String TAG = MyVideoPlayer.class.getName();
  private View start;
  private TextView timeVideoTv;
  private String videoTime;
  
  public MyVideoPlayer(Context paramContext)
  {
    super(paramContext);
    init();
  }
  
  public MyVideoPlayer(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init();
  }
  
  public MyVideoPlayer(Context paramContext, Boolean paramBoolean)
  {
    super(paramContext, paramBoolean);
    init();
  }
  
  private void init()
  {
    this.timeVideoTv = ((TextView) findViewById(R.id.timeVideoTv));
    this.clickView = findViewById(R.id.clickView);
    this.start = findViewById(R.id.start);
    // Starts playback and, once prepared and not already fullscreen, also opens fullscreen. Before
    // preparation, startAfterPrepared opens fullscreen instead.
    this.clickView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView)
      {
        MyVideoPlayer.this.start.performClick();
        if ((mHadPrepared) && !(mIfCurrentIsFullscreen)) {
          MyVideoPlayer.this.getFullscreenButton().performClick();
        }
      }
    });
    this.mCoverImage = ((ImageView) findViewById(R.id.thumbImage));
    // Sets the thumbnail visible directly, since setViewShowState only lets show requests through
    // for it.
    if ((this.mThumbImageViewLayout != null) && ((this.mCurrentState == -1) || (this.mCurrentState == 0) || (this.mCurrentState == 7))) {
      this.mThumbImageViewLayout.setVisibility(0);
    }
    // This is a static setting, so it applies to every player, not just this one.
    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    setVideoAllCallBack(new SilentLogger()
    {
      public void onQuitFullscreen(String paramAnonymousString, Object... paramAnonymousVarArgs)
      {
        super.onQuitFullscreen(paramAnonymousString, paramAnonymousVarArgs);
        MyVideoPlayer.this.onVideoPause();
      }
    });
  }
  
  public void changeUiToCompleteShow()
  {
    // Does not call super; shows the thumb and restores the total duration text.
    findViewById(R.id.thumb).setVisibility(0);
    this.timeVideoTv.setText(this.videoTime);
    setViewShowState(this.mStartButton, View.VISIBLE);
    updateStartImage();
  }
  
  public void changeUiToNormal()
  {
    super.changeUiToNormal();
    // Resets the user-tap flag, so the next playing or buffering UI hides the controls again.
    this.byStartedClick = false;
  }
  
  public void changeUiToPlayingBufferingShow()
  {
    super.changeUiToPlayingBufferingShow();
    Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
    // Controls stay visible only after the user has tapped the view or the seek bar.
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
    // Ignored until the fullscreen animation has finished.
    if (!(this.mFullAnimEnd)) {
      return;
    }
    this.mIfCurrentIsFullscreen = false;
    int i = 0;
    if (this.mOrientationUtils != null)
    {
      // The returned delay is used in milliseconds by postDelayed. Zero, or no full animation,
      // restores the normal view at once.
      i = this.mOrientationUtils.backToProtVideo();
      this.mOrientationUtils.setEnable(false);
      if (this.mOrientationUtils != null)
      {
        this.mOrientationUtils.releaseListener();
        this.mOrientationUtils = null;
      }
    }
    if (!(this.mShowFullAnimation)) {
      i = 0;
    }
    ViewGroup localViewGroup = (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    View localView = localViewGroup.findViewById(getFullId());
    // The fullscreen copy must be a MyVideoPlayer, or this cast throws.
    if (localView != null) {
      ((MyVideoPlayer) localView).mIfCurrentIsFullscreen = false;
    }
    if (i == 0)
    {
      backToNormal();
      return;
    }
    postDelayed(new Runnable() {
      public void run()
      {
        MyVideoPlayer.this.backToNormal();
      }
    }, i);
  }
  
  public void clickStartIcon()
  {
    // Playback is refused with a toast while a live room is active.
    if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
      ToastUtils.show(R.string.live_mute_play);
      return;
    }
    super.clickStartIcon();
  }
  
  public void cloneParams(GSYBaseVideoPlayer paramGSYBaseVideoPlayer1, GSYBaseVideoPlayer paramGSYBaseVideoPlayer2)
  {
    // Also copies mShowFullAnimation; both players must be MyVideoPlayer.
    super.cloneParams(paramGSYBaseVideoPlayer1, paramGSYBaseVideoPlayer2);
    ((MyVideoPlayer) paramGSYBaseVideoPlayer2).mShowFullAnimation = ((MyVideoPlayer) paramGSYBaseVideoPlayer1).mShowFullAnimation;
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
  
  public void loadCoverImage(String paramString)
  {
    // Kept so the fullscreen copy can reload the same cover.
    this.mCoverOriginUrl = paramString;
    ImageLoader2.loadImage(AppContext.appContext, this.mCoverImage, paramString, 0, R.drawable.img_loading_default_275_164, R.drawable.img_video_error_275_164);
  }
  
  public void onAutoCompletion()
  {
    super.onAutoCompletion();
    Logger.log(this.TAG, "video onAutoCompletion");
    setViewShowState(this.mStartButton, View.VISIBLE);
    updateStartImage();
  }
  
  public void onClickUiToggle(MotionEvent paramMotionEvent)
  {
    // In locked fullscreen a tap only brings back the lock icon and does not count as a user tap.
    if ((this.mIfCurrentIsFullscreen) && (this.mLockCurScreen) && (this.mNeedLockFull))
    {
      setViewShowState(this.mLockScreen, View.VISIBLE);
      return;
    }
    this.byStartedClick = true;
    super.onClickUiToggle(paramMotionEvent);
  }
  
  public void onCompletion()
  {
    super.onCompletion();
    Logger.log(this.TAG, "video onCompletion");
    // Puts the stored total duration back over the countdown written by setProgressAndTime.
    setVideoTime(this.videoTime);
  }
  
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    this.byStartedClick = true;
    super.onStartTrackingTouch(paramSeekBar);
  }
  
  public void onSurfaceAvailable(Surface paramSurface)
  {
    super.onSurfaceAvailable(paramSurface);
    // With TEXTURE rendering the cover stays until onSurfaceUpdated hides it on the first frame
    // update.
    if ((GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) && (this.mThumbImageViewLayout != null) && (this.mThumbImageViewLayout.getVisibility() == View.VISIBLE)) {
      this.mThumbImageViewLayout.setVisibility(View.INVISIBLE);
    }
  }
  
  public void onSurfaceUpdated(Surface paramSurface)
  {
    super.onSurfaceUpdated(paramSurface);
    if ((this.mThumbImageViewLayout != null) && (this.mThumbImageViewLayout.getVisibility() == View.VISIBLE))
    {
      // In state 6 the cover is left visible.
      if (this.mCurrentState == 6) {
        return;
      }
      this.mThumbImageViewLayout.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Shows remaining time (total minus current) instead of the base progress display, e.g. 90000
   * and 30000 give 60000. Super is not called, so nothing else is updated here.
   */
  public void setProgressAndTime(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
  {
    this.timeVideoTv.setText(TimeFormatter.instance.formatMinuteSecond(paramInt4 - paramInt3));
  }
  
  public void setVideoTime(String paramString)
  {
    this.videoTime = paramString;
    this.timeVideoTv.setText(paramString);
  }
  
  /**
   * The thumbnail layout can only be shown through this method; hide requests for it are dropped,
   * so it is hidden only by the direct setVisibility calls in the surface callbacks.
   */
  public void setViewShowState(View paramView, int paramInt)
  {
    if ((paramView == this.mThumbImageViewLayout) && (paramInt != View.VISIBLE)) {
      return;
    }
    super.setViewShowState(paramView, paramInt);
  }
  
  public GSYBaseVideoPlayer showSmallVideo(Point paramPoint, boolean paramBoolean1, boolean paramBoolean2)
  {
    MyVideoPlayer localMyVideoPlayer = (MyVideoPlayer) super.showSmallVideo(paramPoint, paramBoolean1, paramBoolean2);
    // The small-window copy keeps no start button. updateStartImage's instanceof check is false
    // for null, so it skips this copy.
    localMyVideoPlayer.mStartButton.setVisibility(View.GONE);
    localMyVideoPlayer.mStartButton = null;
    ((ImageView) localMyVideoPlayer.findViewById(R.id.thumbImage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
    localMyVideoPlayer.getBackButton().setVisibility(View.GONE);
    localMyVideoPlayer.findViewById(R.id.fullscreen).setVisibility(View.GONE);
    localMyVideoPlayer.findViewById(R.id.timeVideoTv).setVisibility(View.GONE);
    return localMyVideoPlayer;
  }
  
  public void startAfterPrepared()
  {
    super.startAfterPrepared();
    Debuger.printfLog("Sample startAfterPrepared");
    setViewShowState(this.mBottomContainer, View.INVISIBLE);
    setViewShowState(this.mStartButton, View.INVISIBLE);
    setViewShowState(this.mBottomProgressBar, View.VISIBLE);
    // The listener is called before the automatic switch to fullscreen.
    if (this.listener != null) {
      this.listener.onPrepared();
    }
    if (!(this.mIfCurrentIsFullscreen)) {
      getFullscreenButton().performClick();
    }
  }
  
  public GSYBaseVideoPlayer startWindowFullscreen(Context paramContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    GSYBaseVideoPlayer localGSYBaseVideoPlayer = super.startWindowFullscreen(paramContext, paramBoolean1, paramBoolean2);
    MyVideoPlayer localMyVideoPlayer = (MyVideoPlayer) localGSYBaseVideoPlayer;
    // Duration and cover are not copied by cloneParams, so they are passed on here.
    localMyVideoPlayer.setVideoTime(this.videoTime);
    localMyVideoPlayer.loadCoverImage(this.mCoverOriginUrl);
    ((ImageView) localMyVideoPlayer.findViewById(R.id.thumbImage)).setScaleType(ImageView.ScaleType.FIT_CENTER);
    localMyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
    localMyVideoPlayer.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
    localMyVideoPlayer.findViewById(R.id.timeVideoTv).setVisibility(View.VISIBLE);
    return localGSYBaseVideoPlayer;
  }
  
  public void updateStartImage()
  {
    if ((this.mStartButton instanceof ImageView))
    {
      ImageView localImageView = (ImageView) this.mStartButton;
      int i;
      // State 2 shows the stop icon and state 7 the error icon. Every other state shows the start
      // icon.
      if (this.mCurrentState == 2) {
        i = R.mipmap.ic_square_record_voice_stop;
      } else if (this.mCurrentState == 7) {
        i = R.mipmap.ic_square_record_voice_error;
      } else {
        i = R.mipmap.ic_square_record_voice_start;
      }
      localImageView.setImageResource(i);
    }
  }
  
  public static abstract interface StartListener
  {
    public abstract void onPrepared();
  }
}
