/*
 * Draws floating info labels for gifts. For each gift, a label layout is inflated and filled with
 * the gift's name, its win probability as a percentage and its diamond price. The label is
 * measured and rendered into a bitmap that is stored back on the gift, and the gift is kept in
 * bitmapList. onDraw paints each bitmap at the gift's own x and y plus a shift: a fixed
 * -40dp/+20dp for a single gift, or a specialOffset entry chosen by list position when there are
 * several. showGiftInfo and showGiftInfoList both replace the list, make the view visible and
 * request a redraw.
 */
package com.live.voice_room.bussness.live.features.box.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.device.KeyboardUtils;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiConfig;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GiftInfoFloatView extends View {

	public GiftInfoFloatView(Context context) {
		this(context, null);
	}

	public GiftInfoFloatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftInfoFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(Objects.requireNonNull(context), attrs, defStyleAttr);
	}

	private List<KoiConfig.Gift> bitmapList = new ArrayList<>();
	/**
	 * Holds x,y pairs converted from dp to pixels, one per position in bitmapList; each pair is
	 * added to the gift's own coordinates when drawing several gifts.
	 */
	private List<int[]>           specialOffset =
	        CollectionsKt.mutableListOf(new int[][]{
			        {DensityUtil.dpToPx(-30F), DensityUtil.dpToPx(-50F)}, {DensityUtil.dpToPx(60F), DensityUtil.dpToPx(-40F)},
			        {DensityUtil.dpToPx(60F), DensityUtil.dpToPx(-20F)}, {DensityUtil.dpToPx(60F), DensityUtil.dpToPx(20F)},
			        {DensityUtil.dpToPx(-30F), DensityUtil.dpToPx(40F)}, {DensityUtil.dpToPx(-80F), DensityUtil.dpToPx(10F)},
			        {DensityUtil.dpToPx(-80F), DensityUtil.dpToPx(-10F)},});

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmapList.size() > 0) {
			if (bitmapList.size() == 1) {
				KoiConfig.Gift bitmapInfoBean = bitmapList.get(0);
				if (canvas!=null)
					canvas.drawBitmap(bitmapInfoBean.getBitmap(), bitmapInfoBean.getX() + DensityUtil.dpToPx( -40F),
									  bitmapInfoBean.getY() + DensityUtil.dpToPx( 20F),
									  new Paint());
			}else {
				for (KoiConfig.Gift bitmapInfoBean : bitmapList) {
					// The offset is picked by the gift's position in bitmapList, so after the RTL
					// reorder a gift receives the offset of its new slot rather than its original
					// one.
					int[] ignore_this = specialOffset.get(bitmapList.indexOf(bitmapInfoBean));
					if (canvas!=null)
						canvas.drawBitmap(bitmapInfoBean.getBitmap(), bitmapInfoBean.getX() + ignore_this[0],
										  bitmapInfoBean.getY() + ignore_this[1], new Paint());
				}
			}
		}
	}

	private Bitmap createBitmap(View view) {
		int measuredWidth = view.getMeasuredWidth();
		int measuredHeight = view.getMeasuredHeight();
		// The bitmap size comes from the unspecified measure done in getView, so it matches the
		// label's natural size.
		Bitmap bmp = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// Laying the detached view out at the origin gives it bounds, so draw can render the whole
		// label into the bitmap.
		view.layout(0, 0, measuredWidth, measuredHeight);
		view.draw(canvas);
		return bmp;
	}

	public final void showGiftInfo(KoiConfig.Gift gift) {
		bitmapList.clear();
		// A single gift reuses a bitmap already cached on it, whereas showGiftInfoList always
		// rebuilds the bitmap for every gift.
		if (gift.getBitmap() == null) {
			View view = getView(gift);
			Bitmap bitmap = createBitmap(view);
			gift.setBitmap(bitmap);
		}
		bitmapList.add(gift);
		GiftInfoFloatView.this.setVisibility(View.VISIBLE);
		invalidate();
	}

	public final void showGiftInfoList(List<KoiConfig.Gift> gifts) {
		bitmapList.clear();
		for (KoiConfig.Gift gift : gifts) {
			View view = getView(gift);
			Bitmap bitmap = createBitmap(view);
			gift.setBitmap(bitmap);
			bitmapList.add(gift);
		}
		GiftInfoFloatView.this.setVisibility(View.VISIBLE);
		if (FormatUtil.instance.isRtlLocale()) {
			// keep the first gift in place and reorder the rest
			KoiConfig.Gift first = bitmapList.remove(0);
			// For example, [A, B, C, D] becomes [A, D, C, B], which swaps which specialOffset
			// entry each later gift uses.
			CollectionsKt.reverse(bitmapList);
			bitmapList.add(0, first);
		}
		invalidate();
	}

	private View getView(KoiConfig.Gift gift) {
		View view = View.inflate(getContext(), R.layout.live_box_widget_gift_info, null);
		TextView  giftNameTv     = view.findViewById(R.id.giftNameTv);
		TextView  giftMoneyTv    = view.findViewById(R.id.giftMoneyTv);
		// RTL locales put the percent sign before the number: (%20)
		String unicodePercent=KeyboardUtils.formatPercent((double) gift.getWinProbability() * 100);
		if (FormatUtil.instance.isRtlLocale()) {
			giftNameTv.setText(gift.getGiftName() +"(%"+ unicodePercent+ ")");
		} else {
			giftNameTv.setText(gift.getGiftName() + "(" + unicodePercent + "%)");
		}
		giftMoneyTv.setText(getContext().getString(R.string.price_diamond_format, gift.getDiamondNum()));
		// Unspecified specs let the label take its natural size; createBitmap depends on this
		// measure having run.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					 MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

}
