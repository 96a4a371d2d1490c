/*
 * A text view that shows an id or a nickname either in a highlight color from the color_feature_3
 * resource or in the text color it had when built, and can show a badge image before the text. The
 * badge is loaded with Glide off the UI thread and is put on the view later, on the UI thread. The
 * pending load is kept in badgeLoad, so that a later call that replaces or clears the badge makes
 * an older load's image be dropped when it arrives.
 */
package com.live.voice_room.common.widget.redname;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;

/** @noinspection unused*/ public final class RedNameTextView extends AppCompatTextView {
  /**
   * Resolved from the resource once, in whichever constructor ran.
   */
  private final int mRedColor;
  /**
   * Taken after super() has applied any XML text color; every later un-highlight goes back to this
   * value, even if other code has since set a different color.
   */
  private int originalColor;
  /**
   * The default badge size is 16dp by 16dp. It is read when the image arrives, not when the load
   * starts.
   */
  private int drawableIconWidth = DensityUtil.dp(16.0f);
  private int drawableIconHeight = DensityUtil.dp(16.0f);
  /** The badge load that the view waits for; null when it shows no badge. */
  private FutureTarget<Drawable> badgeLoad;

  public RedNameTextView(Context context) {
    super(context);
    // All three constructors set up the same two color fields in the same way.
    mRedColor = ContextCompat.getColor(getContext(), R.color.color_feature_3);
    originalColor = getCurrentTextColor();
  }

  public RedNameTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mRedColor = ContextCompat.getColor(getContext(), R.color.color_feature_3);
    originalColor = getCurrentTextColor();
  }

  public RedNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mRedColor = ContextCompat.getColor(getContext(), R.color.color_feature_3);
    originalColor = getCurrentTextColor();
  }

  /**
   * Only affects badges whose load finishes after this call; a badge already on screen keeps its
   * bounds.
   */
  public final void setCompoundDrawablesSize(int width, int height) {
    this.drawableIconWidth = width;
    this.drawableIconHeight = height;
  }

  /**
   * The text is set right away in both branches, while a badge appears later, once its load
   * finishes. A null or empty badge string counts as "no badge" and restores the plain color.
   */
  public final void setRedId(String id, String badge) {
    boolean isEmpty = badge == null || badge.length() == 0;
    if (isEmpty) {
      this.setTextColor(this.originalColor);
      // Cleared so a badge from an earlier call, loaded or still loading, does not stay on the view.
      this.badgeLoad = null;
      this.setCompoundDrawablesRelative(null, null, null, null);
    } else {
      this.setTextColor(this.mRedColor);
      this.addBounds(badge);
    }
    this.setText(id);
  }

  /**
   * Formats the number in decimal, so 1024 becomes "1024", then follows the String overload.
   */
  public final void setRedId(long id, String badge) {
    setRedId(String.valueOf(id), badge);
  }

  /**
   * Changes only the color and the text; a badge drawable set by setRedId stays in place.
   */
  public final void setRedName(String nickName, boolean isRed) {
    this.setTextColor(isRed ? this.mRedColor : this.originalColor);
    this.setText(nickName);
  }

  public final void setRedName(SpannableString span, boolean isRed) {
    this.setTextColor(isRed ? this.mRedColor : this.originalColor);
    this.setText(span);
  }

  // Loads the badge image and shows it as the start drawable, on the UI thread, unless a later
  // call has replaced or cleared the badge by then
  private void addBounds(String badge) {
    // The FutureTarget returned by submit() is stored before any callback can run. That stored
    // value is what the identity check further down compares against. RESOURCE disk caching keeps
    // only the decoded image, not the source data.
    badgeLoad = Glide.with(getContext()).load(ImageLoader2.toUrl(badge)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
      .listener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          // Returning false leaves failure handling to Glide. The view's current drawables are
          // left as they are.
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          // Bounds must be set by hand, because setCompoundDrawablesRelative uses the drawable's
          // own bounds rather than measuring it.
          if (drawable != null) {
            drawable.setBounds(0, 0, drawableIconWidth, drawableIconHeight);
          }
          // submit() calls back on a loader thread.
          post(() -> {
            // Runs on the UI thread, where badgeLoad is also written. If a later setRedId call has
            // started another load or set badgeLoad to null, target no longer matches and this
            // image is discarded.
            if (target == badgeLoad) {
              setCompoundDrawablesRelative(drawable, null, null, null);
            }
          });
          // True tells Glide this listener has handled the image.
          return true;
        }
      }).submit();
  }

  /**
   * Does the same as setRedId(String, String): same branch on the badge, same color choice, same
   * text.
   */
  public final void setRedId2(String id, String badge) {
    if (badge == null || badge.length() == 0) {
      this.setTextColor(originalColor);
      this.badgeLoad = null;
      this.setCompoundDrawablesRelative(null, null, null, null);
    } else {
      this.setTextColor(mRedColor);
      this.addBounds(badge);
    }
    this.setText(id);
  }

  /**
   * Same as setRedName(String, boolean).
   */
  public final void setRedName2(String nickName, boolean isRed) {
    this.setTextColor(isRed ? this.mRedColor : this.originalColor);
    this.setText(nickName);
  }


  public void _$_clearFindViewByIdCache() {
  }
}
