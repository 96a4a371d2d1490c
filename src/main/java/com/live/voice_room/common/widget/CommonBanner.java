/*
 * Auto-looping image carousel that fetches banner entries of one type from MainApi and shows their
 * cover images. getData records the type, disposes any earlier request and, on success, hands the
 * list to setData. setData builds an adapter over the cover URLs and a click handler over the same
 * list, so positions line up. loadImg chooses GIF or still loading, and the last loadImage
 * argument, from the recorded type. A click either opens an http link or goes to
 * OnBannerClickListener, and detaching disposes the request and releases the banner.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.main.data.bean.BannerBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.main.api.MainApi;
import app.network.http.ResultObserver;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页，语音房，视频房banner
 */
public class CommonBanner extends Banner<String, BannerImageAdapter<String>> {

    /**
     * Type codes sent to getBannerList; loadImg also treats 5–8 differently from the rest.
     */
    public static final int LiveVideoSmallType = 5;
    public static final int LiveVideoBigType = 6;
    public static final int LiveVoiceSmallType = 7;
    public static final int LiveVoiceBigType = 8;
    public static final int MainFirstVoiceType = 4;
    public static final int MainFirstVideoType = 3;
    /**
     * 充值-usdt银行卡
     */
    public static final int ChargeUsdtType = 9;
    /**
     * 主页视频轮播图
     */
    public static final int MainVideoType = 1;
    /**
     * 主页语音轮播图
     */
    public static final int MainVoiceType = 2;
    /**
     * 视频通话-放大
     */
    public static final int CallBigType = 12;
    /**
     * 视频通话-缩小
     */
    public static final int CallSmallType = 13;

    public static final int LuckyModeBannerType = 14;

    public static final Companion Companion = new Companion(null);

    /**
     * Holds the last successful response and is cleared on detach; the click handler uses the list
     * captured in setData instead.
     */
    private List<? extends BannerBean> bannerList;
    /**
     * Cover URL of the first entry whose isLongHuBanner is true; a later response with no such
     * entry leaves the old value in place.
     */
    private String luckyBannerImgCover;
    private Disposable apiDisposable;
    /**
     * Set by getData before the request, so images bound later use the type of the latest call.
     */
    private int bannerType;
    /**
     * Applied to each image view in loadImg, so a change affects only items bound afterwards.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnBannerClickListener onBannerClickListener;


    public CommonBanner(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public CommonBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public CommonBanner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLoopTime(3000);
        isAutoLoop(true);
        setIntercept(false);

    }

    /**
     * Cover URLs are copied in list order, so adapter position i maps back to list.get(i) in the
     * click handler.
     */
    private final void setData(final List<? extends BannerBean> list) {
        ArrayList arrayList = new ArrayList();
        for (BannerBean bannerBean : list) {
            arrayList.add(bannerBean.getCoverUrl());
        }
        setAdapter(new BannerImageAdapter<String>(arrayList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                CommonBanner.this.loadImg(holder, data, position, size);
            }
        });
        setOnBannerListener((data, position) -> onBannerItemClick(list, this, data, position));
    }

    private static final void onBannerItemClick(List list, CommonBanner commonBanner, String data, int position) {
        // A position outside the captured list is ignored, for example position 3 with a
        // three-item list.
        if (list.size() <= position) {
            return;
        }
        BannerBean bannerBean = (BannerBean) list.get(position);
        CharSequence linkUrl = bannerBean.getLinkUrl();
        if (linkUrl == null || linkUrl.length() == 0) {
            return;
        }
        if (bannerBean.getTransferType() == 2) {
            if (StringsKt.startsWith(bannerBean.getLinkUrl(), "http", false)) {
                Uri uri = Uri.parse(((BannerBean) list.get(position)).getLinkUrl());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                commonBanner.getContext().startActivity(intent);
            }
        } else {
            OnBannerClickListener onBannerClickListener = commonBanner.getOnBannerClickListener();
            if (onBannerClickListener != null) {
                onBannerClickListener.onBannerClick(bannerBean);
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Disposing the earlier request first means its result can no longer overwrite the banner for
     * the newer type.
     */
    public final void getData(int type) {
        this.bannerType = type;
        Disposable disposable = this.apiDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        MainApi.getInstance().getBannerList(type).subscribe(new ResultObserver<List<? extends BannerBean>>() {
            @Override
            public void onError(HttpErrorException httpErrorException) {
                // A failed request hides the banner.
                CommonBanner.this.setVisibility(View.GONE);
            }


            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // subscribe(Observer) returns nothing, so the Disposable is kept here for the next
                // getData or onDetachedFromWindow to dispose.
                CommonBanner.this.apiDisposable = disposable;
            }

            @Override 
            public void onSuccess(List<? extends BannerBean> list) {
                // A null or empty list hides the banner. Any other result makes it visible.
                if (list == null || list.isEmpty()) {
                    CommonBanner.this.setVisibility(View.GONE);
                    return;
                }
                CommonBanner.this.setVisibility(View.VISIBLE);
                CommonBanner.this.bannerList = list;
                // The loop breaks on the first matching entry, so only that entry's cover is kept.
                for (BannerBean bannerBean : CommonBanner.this.bannerList) {
                    boolean isLongHu = true;
                    if (!bannerBean.isLongHuBanner()) {
                        isLongHu = false;
                    }
                    if (isLongHu) {
                        CommonBanner.this.luckyBannerImgCover = bannerBean.getCoverUrl();
                        break;
                    }
                }
                CommonBanner.this.setData(list);
            }
        });
    }

    public final OnBannerClickListener getOnBannerClickListener() {
        return this.onBannerClickListener;
    }

    public final ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    public void loadImg(BannerImageHolder holder, String url, int position, int size) {
        if (holder.imageView != null) {
            holder.imageView.setScaleType(this.scaleType);
        }
        // Any URL containing ".gif" (case-sensitive) goes to loadGif whatever the banner type;
        // otherwise the type picks the last loadImage argument.
        if (!StringsKt.contains(url, ".gif", false)) {
            int type = this.bannerType;
            // Types 5 and 6, like 7 and 8, pass R.color.color_373443, and every other type, such
            // as MainVideoType 1, passes 0.
            if (type != LiveVideoSmallType && type != LiveVideoBigType) {
                if (type == LiveVoiceSmallType || type == LiveVoiceBigType) {
                    ImageLoader2.loadImage(getContext(), holder.imageView, url, R.color.color_373443);
                    return;
                } else {
                    ImageLoader2.loadImage(getContext(), holder.imageView, url, 0);
                    return;

                }
            } else {
                ImageLoader2.loadImage(getContext(), holder.imageView, url, R.color.color_373443);
                return;
            }
        }
        ImageLoader2.loadGif(getContext(), holder.imageView, url);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here means a response that arrives after detach never reaches setData.
        Disposable disposable = this.apiDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.bannerList = null;
        destroy();
    }

    public final void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public final void setRound(float radiusDp) {
        // The radius is given in dp and converted to pixels for setBannerRound.
        setBannerRound(DensityUtil.dp2px(radiusDp));
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerBean bannerBean);
    }

    public CommonBanner(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0, so mask 4
        // keeps the passed attributes and uses style 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
