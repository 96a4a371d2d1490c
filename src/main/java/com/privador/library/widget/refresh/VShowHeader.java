/*
 * Pull-down header for SmartRefreshLayout that inflates a layout holding a logo image and animates
 * that image while refreshing. onStateChanged drives it: Refreshing starts the animation, while
 * None, PullDownToRefresh and ReleaseToRefresh stop it and reset the logo to its first frame.
 * Detaching from the window also stops it. Because animStop clears the animation reference, each
 * refresh builds a new animation through animStat. The header moves with the content and asks for
 * a 200 ms delay when a refresh finishes.
 */
package com.privador.library.widget.refresh;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.activity.AppInitializer;

import app.activity.LayoutResIds;
import app.activity.LayoutIds;
import app.common.core.widget.anim.ImageAnim;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public final class VShowHeader extends FrameLayout implements RefreshHeader {

	private ImageView ivLogoImage;
	private ImageAnim.Anim animation;

	public VShowHeader(Context context) {
		super(context);
		init();
	}

	public VShowHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VShowHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void animStat() {
		// Created lazily on the first Refreshing state and attached to the logo image, not to the
		// whole header.
		if (this.animation == null) {
			ImageAnim.Anim attach = ImageAnim.
					create(LayoutResIds.layoutToast, 50).
					attach(AppInitializer.appContext, this.ivLogoImage);
			this.animation = attach;
		}
		ImageAnim.Anim anim = this.animation;
		if (anim != null)
			anim.start();
	}

	private void animStop() {
		ImageAnim.Anim anim = this.animation;
		if (anim != null) {
			if (anim != null)
				anim.stop();
			// Clearing the reference makes the next animStat create and attach a new animation.
			this.animation = null;
		}
	}

	/**
	 * The inflated layout must contain R.id.ivLogo as an ImageView; otherwise the cast fails or
	 * state changes throw on a null image.
	 */
	private void init() {
		View.inflate(getContext(), LayoutIds.headerLayout, this);

		View view = findViewById(R.id.ivLogo);
		this.ivLogoImage = (ImageView) view;
	}

	@Override
	public SpinnerStyle getSpinnerStyle() {
		// Translate makes the header move together with the pulled content.
		return SpinnerStyle.Translate;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the animation when the header leaves the window, so the animation does not outlive
		// the view.
		animStop();
	}

	@Override
	public int onFinish(RefreshLayout refreshLayout, boolean success) {
		// The library waits this many milliseconds after the refresh ends before it closes the
		// header.
		return 200;
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
		// no impl
	}

	@Override
	public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset,
			int height, int maxDragHeight) {
		//no impl
	}

	@Override
	public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
	}

	@Override
	public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout,
			RefreshState oldState, RefreshState newState) {

		switch (newState) {
		case None:
		case PullDownToRefresh:
			animStop();
			// Shows the first frame again so that a new pull starts from the still image.
			ivLogoImage.setImageResource(R.mipmap.loading_frame_1);
			break;
		case Refreshing:
			animStat();
			break;
		case ReleaseToRefresh:
			animStop();
			ivLogoImage.setImageResource(R.mipmap.loading_frame_1);
			break;
		// Other states, such as the finish states, leave the animation as it is until the next
		// reset state or until detach.
		default:
			break;
		}
	}

	@Override
	public void setPrimaryColors(int... colors) {
	}
}
