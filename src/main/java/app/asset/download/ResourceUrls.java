/*
 * Holds fixed download addresses for zipped animation assets: a map from asset name to URL, and a
 * list of video zip URLs. It also has two getters for default head and hand URLs. All values are
 * constants, apart from one map entry whose key and URL depend on the locale.
 */
package app.asset.download;

import app.device.FormatUtil;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class ResourceUrls {
    public static final ResourceUrls INSTANCE = new ResourceUrls();

    /**
     * Built once when the class loads. The locale-dependent entry is decided at that moment, so a
     * later locale change does not update it. Most keys sit under head, hands or hat paths.
     */
    public static final Map<String, String> URL_MAP = MapsKt.mapOf(
            new Pair<>("mvpgj", "https://img.assets.example/himg/xqt/head/mvpgj.zip"),
            new Pair<>("mvprxk", "https://img.assets.example/himg/xqt/head/mvprxk.zip"),
            new Pair<>("jycj1", "https://img.assets.example/himg/xqt/hands/jycj1.zip"),
            new Pair<>("jycj2", "https://img.assets.example/himg/xqt/hands/jycj2.zip"),
            new Pair<>("jycj3", "https://img.assets.example/himg/xqt/hands/jycj3.zip"),
            new Pair<>("hlcj44", "https://img.assets.example/himg/xqt/hands/hlcj44.zip"),
            new Pair<>("xqcjjj5", "https://img.assets.example/himg/xqt/hands/xqcjjj5.zip"),
            new Pair<>("mz_nan_hg", "https://img.assets.example/himg/xqt/hat/mz_nan_hg.zip"),
            new Pair<>("mz_nan_mz", "https://img.assets.example/himg/xqt/hat/mz_nan_mz.zip"),
            new Pair<>("mz_nan_xm", "https://img.assets.example/himg/xqt/hat/mz_nan_xm.zip"),
            new Pair<>("mz_nv_hg", "https://img.assets.example/himg/xqt/hat/mz_nv_hg.zip"),
            new Pair<>("mz_nv_mz", "https://img.assets.example/himg/xqt/hat/mz_nv_mz.zip"),
            new Pair<>("mz_nv_tz", "https://img.assets.example/himg/xqt/hat/mz_nv_tz.zip"),
            new Pair<>(
                FormatUtil.INSTANCE.isRtlLocale() ? "zhongdongxindongshike" : "xindongshike",
                FormatUtil.INSTANCE.isRtlLocale() ? "https://img.assets.example/himg/xqt/zhongdongxindongshike.zip" : "https://img.assets.example/himg/xqt/xindongshike.zip"
            ),
            new Pair<>("mgxqcb", "https://img.live.media.example/Pimg/xqt/mgxqcb.zip")
    );

    /**
     * Returns the shared map itself, not a copy.
     */
    public final Map<String, String> getUrlMap() {
        return URL_MAP;
    }

    /**
     * Builds a new list on each call, so a caller that changes its list does not affect other
     * callers. The list holds six URLs in fixed order.
     */
    public final List<String> getVideoUrls() {
        List<String> videoUrls = new ArrayList<>();
        videoUrls.add("https://img.assets.example/himg/deco/notify/caifudengjitisheng_sahua.mp4.zip");
        videoUrls.add("https://img.assets.example/himg/gift/qlcy/qianlichuanyin-1.mp4.zip");
        videoUrls.add("https://img.assets.example/himg/gift/qlcy/qianlichuanyin-2.mp4.zip");
        videoUrls.add("https://img.assets.example/himg/gift/qlcy/qianlichuanyin-3.mp4.zip");
        videoUrls.add("https://img.assets.example/himg/gift/prank/baozha.mp4.zip");
        videoUrls.add("https://img.assets.example/himg/gift/prank/baozhakulian.mp4.zip");
        return videoUrls;
    }

    public static final String defaultHeadUrl = "";
    public static final String defaultHandUrl = "";

    public final String getDefaultHeadUrl() {
        return defaultHeadUrl;
    }

    public final String getDefaultHandUrl() {
        return defaultHandUrl;
    }
}
