/*
 * Builds replacement spans, singly or in lists, for showing a user's badges beside text.
 * createMedalSpans collects, in this order, a vip icon badge, the medal badges, a wealth level
 * span and a charm span, each added only when its data and flags allow it;
 * createWealthAndCharmSpans builds only the last two. The single-span methods return null for
 * levels of 0 or below. applyWealthLevel sets a TextView's text to one wealth badge. The $default
 * variants replace nameOffsetDp with 0 when its mask bit is set, then call the matching method.
 */
package app.ui.badge;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import app.device.DensityUtil;
import app.model.common.CharmLevels;
import app.model.common.PlatformLevels;
import app.model.common.WealthLevels;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class SpanFactory {
    /**
     * The class holds no fields, so this one shared instance can serve every call.
     */
    public static final SpanFactory instance = new SpanFactory();

    public final List<ReplacementSpan> createMedalSpans(Context context,
                                                Medal medal,
                                                int wealth,
                                                int charmLevel,
                                                boolean showWealthCharm,
                                                boolean showMedalBage,
                                                boolean showNobleOnly,
                                                int nameOffsetDp) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<ReplacementSpan> spans = new ArrayList();
        // A null medal gives a null icon, which skips the badge below.
        String vipIcon = medal == null ? null : medal.getValidIcon(1);

        // vipIcon can be non-null only when medal is, so medal is not null inside this block.
        if(vipIcon!=null&&vipIcon.length()!=0&&showWealthCharm) {
                // showWealthCharm controls only this badge; the wealth and charm spans further
                // down depend only on their levels. Width is 20dp scaled by the medal's rate and
                // height stays 20dp. For example, if dpToPx(20f) returns 60 and the rate is 1.5,
                // the badge is 90 by 60 pixels.
                int vipWidth = (int) (DensityUtil.dpToPx(20f) * medal.getGuarAnimScaleRate());
                int vipHeight = DensityUtil.dpToPx(20f);
                ImageSpan2 vipBadgeSpan = new ImageSpan2(context, vipIcon, vipWidth, vipHeight);
                spans.add(vipBadgeSpan);
        }

        List<Medal.SubMedal> medalList = medal == null ? null : medal.getMedalList();

        // Medal badges follow the vip badge in list order; a null or empty list adds none.
        if(showMedalBage&&medalList!=null &&medalList.size()>0){
            for (Medal.SubMedal medaItem : medalList) {
                // With showNobleOnly set, only items whose isNobleMedal is true are kept.
                if (showNobleOnly && !medaItem.isNobleMedal()) {
                    continue;
                }
                String iconUrl = medaItem.getValidMedal();
                // A null medal URL fails this check; an empty one is skipped by the length test
                // below.
                Intrinsics.checkNotNullExpressionValue(iconUrl, "validMedal");
                if (iconUrl.length()>0) {
                    // Width uses the item's own scale and height stays at 20dp, so badges can
                    // differ in width but share one height.
                    int medalWidth = (int)(DensityUtil.dpToPx(20f) * medaItem.getScale());
                    int medalHeight = DensityUtil.dpToPx(20f);
                    ImageSpan2 medalBadgeSpan = new ImageSpan2(context, iconUrl, medalWidth, medalHeight);
                    spans.add(medalBadgeSpan);
                }
            }
        }

        // A level of 0 or below adds no wealth span. The two-argument constructor keeps the value
        // label shown.
        if (wealth> 0) {
            WealthLevels.WealthLevel wealthInfo = WealthLevels.getLevel(wealth);
            Intrinsics.checkNotNullExpressionValue(wealthInfo, "get(wealth)");
            WealthLevelSpan wealthSpan = new WealthLevelSpan(context, wealthInfo);
            spans.add(wealthSpan);
        }

        // The charm span comes last and, like the wealth span, needs a positive level.
        if (charmLevel > 0) {
            CharmLevels.CharmLevel charmInfo = CharmLevels.getCharmLevel(charmLevel);
            Intrinsics.checkNotNullExpressionValue(charmInfo, "get(charmLevel)");
            CharmSpan charmSpan = new CharmSpan(context, charmInfo);
            spans.add(charmSpan);
        }
        return spans;
    }

    public static
    /* synthetic */ List createMedalSpans$default(SpanFactory factory, Context context, Medal medal, int wealth, int charmLevel, boolean showWealthCharm, boolean showMedalBage, boolean showNobleOnly, int nameOffsetDp, int mask, Object handler) {
        // Bit 128 marks the eighth argument, nameOffsetDp; when it is set, the offset becomes 0.
        // No other bit and not handler is read.
        if ((mask & 128) != 0) {
            nameOffsetDp = 0;
        }

        return factory.createMedalSpans(context, medal , wealth, charmLevel, showWealthCharm, showMedalBage, showNobleOnly, nameOffsetDp);
    }
    /**
     * Returns null for levels of 0 or below, so callers must handle null. showText decides whether
     * the level value appears beside the icon.
     */
    public final ReplacementSpan createWealthSpan(Context context, int wealthLevel,boolean showText) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (wealthLevel > 0) {
            WealthLevels.WealthLevel wealthInfo = WealthLevels.getLevel(wealthLevel);
            Intrinsics.checkNotNullExpressionValue(wealthInfo, "get(wealthLevel)");
            WealthLevelSpan wealthSpan = new WealthLevelSpan(context, wealthInfo,showText);
            return wealthSpan;
        }
        return null;
    }

    /**
     * showImg is passed as the span's showName, which controls the numbered label; the icon is set
     * either way.
     */
    public final ReplacementSpan createPlatformSpan(Context context, int platformLevel, boolean showImg) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (platformLevel > 0) {
            PlatformLevels.Platform platformInfo = PlatformLevels.getPlatform(platformLevel);
            Intrinsics.checkNotNullExpressionValue(platformInfo, "get(platformLevel)");
            PlatformLevelSpan platformSpan = new PlatformLevelSpan(context, platformInfo, showImg);
            return platformSpan;
        }
        return null;
    }

    /**
     * Like createWealthSpan, this returns null for levels of 0 or below and passes showText on to
     * the span.
     */
    public final ReplacementSpan createCharmSpan(Context context, int charmLevel,boolean showText) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (charmLevel > 0) {
            CharmLevels.CharmLevel charmInfo = CharmLevels.getCharmLevel(charmLevel);
            Intrinsics.checkNotNullExpressionValue(charmInfo, "get(charmLevel)");
            CharmSpan charmSpan = new CharmSpan(context, charmInfo,showText);
            return charmSpan;
        }
        return null;
    }

    /**
     * Uses the same wealth and charm steps, in the same order, as the end of createMedalSpans,
     * with no vip or medal badges.
     */
    public final List<ReplacementSpan> createWealthAndCharmSpans(Context context, int wealth, int charmLevel, int nameOffsetDp) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<ReplacementSpan> spans = new ArrayList();

        if (wealth > 0) {
            WealthLevels.WealthLevel wealthInfo = WealthLevels.getLevel(wealth);
            Intrinsics.checkNotNullExpressionValue(wealthInfo, "get(wealth)");
            WealthLevelSpan wealthSpan = new WealthLevelSpan(context, wealthInfo);
            spans.add(wealthSpan);
        }

        if (charmLevel > 0) {
            CharmLevels.CharmLevel charmInfo = CharmLevels.getCharmLevel(charmLevel);
            Intrinsics.checkNotNullExpressionValue(charmInfo, "get(charmLevel)");
            CharmSpan charmSpan = new CharmSpan(context, charmInfo);
            spans.add(charmSpan);
        }
        return spans;
    }

    public  static
    /* synthetic */ List createWealthAndCharmSpans$default(SpanFactory factory, Context context, int wealth, int charmLevel, int nameOffsetDp, int mask, Object handler) {
        // Bit 8 marks the fourth argument, nameOffsetDp, which then defaults to 0.
        if ((mask & 8) != 0) {
            nameOffsetDp = 0;
        }
        return factory.createWealthAndCharmSpans(context, wealth, charmLevel, nameOffsetDp);
    }

    public final void applyWealthLevel(@NotNull TextView $this$applyWealthLevel,
                                       @Nullable Context context,
                                       int wealth) {
        Intrinsics.checkNotNullParameter($this$applyWealthLevel, "<this>");

        // With a null context or a level of 0 or below, the TextView keeps its current text. The
        // level check also makes sure createWealthSpan returns a span here, not null.
        if (context != null && wealth > 0) {
            // The span replaces only the "*", and the trailing space stays as a gap after the
            // badge.
            SpannableString span = new SpannableString("* ");
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range would join the
            // span, but text inserted at its end would not.
            span.setSpan(createWealthSpan(context, wealth,true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            $this$applyWealthLevel.setText(span);
        }

    }
}
