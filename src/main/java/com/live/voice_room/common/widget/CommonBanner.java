package com.live.voice_room.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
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
     * These type values are sent to getBannerList and also used by loadImg. Types 5 to 8 get a
     * colour placeholder.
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

    private List<? extends BannerBean> bannerList;
    private String luckyBannerImgCover;
    private Disposable apiDisposable;
    private int bannerType;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnBannerClickListener onBannerClickListener;


    public CommonBanner(Context context) {
        // Mask 6 sets bits 2 and 4, so both attributeSet and the style default, giving (context,
        // null, 0).
        this(context, null, 0, 6, null);
    }

    public CommonBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public CommonBanner(Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
        // The banner loops automatically, moving every 3000 ms.
        setLoopTime(3000);
        isAutoLoop(true);
        setIntercept(false);

    }

    /**
     * Cover URLs keep the order of the list. The click handler captures this same list, so a click
     * position indexes straight into the beans.
     */
    private final void setData(final List<? extends BannerBean> list) {
        ArrayList arrayList = new ArrayList();
        for (BannerBean bannerBean : list) {
            arrayList.add(bannerBean.getCoverUrl());
        }
        setAdapter(new BannerImageAdapter<String>(arrayList) {
            @Override
            public void onBindView(BannerImageHolder bannerImageHolder, String str, int size, int size2) {
                CommonBanner.this.loadImg(bannerImageHolder, str, size, size2);
            }
        });
        setOnBannerListener((data, position) -> onBannerItemClick(list, this, data, position));
    }

    /**
     * Clicks on a position past the end of the list, or on a bean with no link, are ignored.
     */
    private static final void onBannerItemClick(List list, CommonBanner commonBanner, String str, int i2) {
        if (list.size() <= i2) {
            return;
        }
        BannerBean bannerBean = (BannerBean) list.get(i2);
        CharSequence linkUrl = bannerBean.getLinkUrl();
        if (linkUrl == null || linkUrl.length() == 0) {
            return;
        }
        // Type 2 opens the link through an ACTION_VIEW intent only when the "http" check passes. A
        // type 2 link that fails the check does nothing and never reaches the listener. Every
        // other type goes to the listener.
        if (bannerBean.getTransferType() == 2) {
            String linkUrl2 = bannerBean.getLinkUrl();
            if (StringsKt.startsWith(linkUrl2, "http", false)) {
                Uri parse = Uri.parse(((BannerBean) list.get(i2)).getLinkUrl());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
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
     * Any earlier request is disposed so a late response cannot replace newer banners. bannerType
     * is stored first because loadImg reads it while binding.
     */
    public final void getData(int i2) {
        this.bannerType = i2;
        Disposable disposable = this.apiDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        MainApi.getInstance().getBannerList(i2).subscribe(new ResultObserver<List<? extends BannerBean>>() {
            @Override
            public void onError(HttpErrorException httpErrorException) {
                // A failed request hides the banner (8 is GONE).
                CommonBanner.this.setVisibility(8);
            }


            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                CommonBanner.this.apiDisposable = disposable;
            }

            @Override 
            public void onSuccess(List<? extends BannerBean> list) {
                // A null or empty list hides the banner. Any other result makes it visible (0).
                if (list == null || list.isEmpty()) {
                    CommonBanner.this.setVisibility(8);
                    return;
                }
                CommonBanner.this.setVisibility(0);
                CommonBanner.this.bannerList = list;
                List<? extends BannerBean> list2 = CommonBanner.this.bannerList;
                // Only the first bean with isLongHuBanner supplies luckyBannerImgCover. If none
                // matches, the value from an earlier load is kept.
                for (BannerBean bannerBean : list2) {
                    boolean z = true;
                    if (!bannerBean.isLongHuBanner()) {
                        z = false;
                    }
                    if (z) {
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

    /**
     * URLs passing the ".gif" check go to loadGif. Other URLs load as images with color_373443 for
     * types 5 to 8, and 0 for every other type.
     */
    public void loadImg(BannerImageHolder in, String url, int size, int ds) {
        if (in.imageView != null) {
            // The scale type is applied on each bind, so setScaleType only affects images bound
            // after the call.
            in.imageView.setScaleType(this.scaleType);
        }
        if (!StringsKt.contains(url, ".gif", false)) {
            int i = this.bannerType;
            if (i != 5 && i != 6) {
                if (i == 7 || i == 8) {
                    ImageLoader2.loadImage(getContext(), in.imageView, url, (int) R.color.color_373443);
                    return;
                } else {
                    ImageLoader2.loadImage(getContext(), in.imageView, url, 0);
                    return;

                }
            } else {
                ImageLoader2.loadImage(getContext(), in.imageView, url, (int) R.color.color_373443);
                return;
            }
        }
        ImageLoader2.loadGif(getContext(), in.imageView, url);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels any request still in flight and drops the beans before the banner is
        // destroyed.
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

    public final void setRound(float f) {
        // The radius is given in dp and converted to px.
        setBannerRound(DensityUtil.dp2px(f));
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

    public CommonBanner(Context context, AttributeSet attributeSet, int i10, int i11, DefaultConstructorMarker defaultConstructorMarker) {
        // The Kotlin default-argument mask: bit 2 replaces attributeSet with null, and bit 4
        // replaces the style with 0.
        this(context, (i11 & 2) != 0 ? null : attributeSet, (i11 & 4) != 0 ? 0 : i10);
    }
}
