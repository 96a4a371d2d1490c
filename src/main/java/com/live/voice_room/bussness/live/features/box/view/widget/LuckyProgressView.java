/*
 * Draws a vertical meter with three layers: a background image stretched to the view, a
 * gradient-filled column whose top rises with the current score, and an icon marking a lucky
 * score. setLucky turns the scores into fractions of the total and requests a redraw.
 * onSizeChanged stores the size and scales both bitmaps, but only the first time they are created.
 * onDraw maps the fractions to pixel heights.
 */
package com.live.voice_room.bussness.live.features.box.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.device.DensityUtil;

import com.ganyu.jp.haihai.shg.R;

public final class LuckyProgressView extends View {

	private int   viewW;
	private int   viewH;
	private final int progressWidth;
	private       Paint progressBgPaint;
	private       Paint progressThresholdPaint;
	private       Paint progressPaint;
	private final int padding;
	private       float position;
	private       float      luckyPointPosition;
	private       Bitmap     luckyBitmap;
	private       Bitmap     bgBitmap;


	public LuckyProgressView(Context context) {
		this(context, null);
	}

	public LuckyProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LuckyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		progressWidth = DensityUtil.dpToPx(12f);
		padding = DensityUtil.dpToPx(4f);
		init();
	}

	private void init() {
		progressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressBgPaint.setStyle(Paint.Style.FILL);
		progressBgPaint.setColor(Color.parseColor("#66000000"));
		progressBgPaint.setAntiAlias(true);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);

		progressThresholdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressThresholdPaint.setStyle(Paint.Style.FILL);
		progressThresholdPaint.setAntiAlias(true);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewW = w;
		this.viewH = h;
		// Both bitmaps are built only on the first size change; later size changes keep the
		// originally scaled bitmaps.
		if (bgBitmap == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
														 R.mipmap.ic_live_box_lucky_progress_bg);
			bgBitmap = scanBitmap(bitmap);
		}
		if (luckyBitmap == null) {
			Matrix matrix = new Matrix();
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_live_koi_lucky);
			// Scales both axes by the width ratio, so the icon becomes exactly as wide as the view
			// and keeps its aspect ratio.
			matrix.postScale((float) viewW / bitmap.getWidth(), (float) viewW / bitmap.getWidth());
			luckyBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	}

	private Bitmap scanBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Scales the axes independently so the bitmap fills the view exactly; the aspect ratio is
		// not kept.
		matrix.postScale((float) viewW / bitmap.getWidth(), (float) viewH / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bgBitmap != null)
			if (canvas!=null) canvas.drawBitmap(bgBitmap, 0F, 0F, progressBgPaint);

		// x is the left edge of a progressWidth-wide column centered horizontally; the right edge
		// mirrors it at viewW - x.
		float x = (viewW - progressWidth) / 2F;
		// Example: viewH 200px, padding 8px and position 0.5 give a 184px track, so y = 200 - 8 -
		// 92 = 100 and the column spans 100 to 192.
		float y = (viewH - 2 * padding) * position;
		y = viewH - padding - y;
		// position is NaN when the total score is 0
		if (Float.isNaN(y)) {
			// The fallback puts the column top 8dp below the view top, so the bar is drawn almost
			// full.
			y = DensityUtil.dpToPx(8f);
		}
		// The gradient runs vertically from the column top to the view bottom, with stops at 10%,
		// 20% and 70% of that span.
		LinearGradient linearGradient = new LinearGradient(0F, y, 0F, viewH,
														   new int[]{Color.parseColor("#FFFFFF"),
																   Color.parseColor("#4EDCFF"),
																   Color.parseColor("#5780DF")},
														   new float[]{0.1f, 0.2f, 0.7f}, Shader.TileMode.CLAMP);
		progressPaint.setShader(linearGradient);
		if (canvas!=null)
			canvas.drawRect(new RectF(x, y, viewW - x, viewH - padding), progressPaint);
		// The marker is skipped when setLucky stored -1 (lucky score above the total) or the lucky
		// score is 0.
		if (luckyPointPosition <= 0) {
			return;
		}
		if (luckyBitmap == null) {
			return;
		}
		// Example: viewH 200 and position 0.25 give 150; with a 40px icon it is shifted to 130 so
		// the icon is centered on 150. The two clamps keep the icon inside the view near either
		// end.
		float luckY = viewH * (1 - luckyPointPosition);
		if (luckY < luckyBitmap.getHeight() / 2) {
			luckY = 0;
		} else if (luckY > viewH - (luckyBitmap.getHeight() / 2F)) {
			luckY = viewH - luckyBitmap.getHeight();
		} else {
			luckY -= luckyBitmap.getHeight() / 2;
		}
		if (canvas!=null) canvas.drawBitmap(luckyBitmap, ((float) (viewW - luckyBitmap.getWidth())) / 2,
				luckY,
				new Paint());
	}

	public final void setLucky(int score, int totalScore, int luckyScore) {
		// The score is capped at totalScore, so for a positive total, position is at most 1; there
		// is no lower clamp.
		position = (float) (score > totalScore ? totalScore : score) / totalScore;
		if (luckyScore > totalScore) {
			luckyPointPosition = -1f;
		} else {
			// Example: a lucky score of 30 out of 120 gives 0.25, a quarter of the way up from the
			// bottom.
			luckyPointPosition = (float) luckyScore / (float) totalScore;
			luckyPointPosition = luckyPointPosition > 1F ? 1F : luckyPointPosition;
		}
		invalidate();
	}
}
