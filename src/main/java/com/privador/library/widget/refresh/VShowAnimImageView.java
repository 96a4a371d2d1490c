/*
 * Image view that plays an ImageAnim animation on itself. startAnim builds the animation on its
 * first call and starts it. stopAnim stops it and clears the reference, so the next startAnim
 * builds a new one.
 */
package com.privador.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.activity.AppInitializer;
import app.activity.LayoutResIds;
import app.common.core.widget.anim.ImageAnim;

public final class VShowAnimImageView extends AppCompatImageView {

	private ImageAnim.Anim animation;

	public VShowAnimImageView(Context context) {
		super(context);
	}

	public VShowAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VShowAnimImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void startAnim() {
		if (this.animation == null) {
			// Built from LayoutResIds.layoutToast and 50, and attached with the application
			// context rather than the view's own context.
			this.animation = ImageAnim.
					create(LayoutResIds.layoutToast, 50).
					attach(AppInitializer.appContext, this);
		}
		ImageAnim.Anim anim = this.animation;
		if (anim != null) {
			anim.start();
		}
	}

	public final void stopAnim() {
		ImageAnim.Anim anim = this.animation;
		if (anim != null) {
			if (anim != null) {
				anim.stop();
			}
			this.animation = null;
		}
	}
}
