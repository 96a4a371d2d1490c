/*
 * Static helpers for Views and TextViews: press-scale feedback, click debouncing, span setters
 * that ignore bad indices, and text and font setters. Each helper acts on the View passed in, and
 * several replace any touch or click listener already set on it.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.activity.StringRes;
import app.device.ClickGuard;
import app.device.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

/**
 * 通用 View 扩展函数
 */
public final class ViewExtensions {

    /**
     * Replaces any touch listener already set on the view. With scale 0.95 and durationMs 100,
     * pressing animates the view to 95 % over 100 ms, and releasing or cancelling animates it back
     * to 100 %. When durationMs is 0 the scale is set at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addClickScale(View view, float scale, long durationMs) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (durationMs == 0) {
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    } else {
                        view.animate().scaleX(scale).scaleY(scale).setDuration(durationMs).start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (durationMs == 0) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    } else {
                        view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs).start();
                    }
                    break;
            }
            // 交还事件，不拦截点击
            return view.onTouchEvent(event);
        });
    }

    /**
     * 防抖点击
     */
    public static void setDebouncedClickListener(View view, View.OnClickListener listener) {
        // Replaces any existing click listener. ClickGuard.isFastClick decides which clicks are
        // dropped; an accepted click is logged first and then passed to the listener.
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        view.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Logger.logClick(v);
            listener.onClick(v);
        });
    }

    /**
     * 安全设置 Span（起始/结束索引有效才设置）
     */
    public static void setSpan(Spannable spannable, Object span,
                               Integer start, Integer end, int flags) {
        // Applies the span only when 0 ≤ start < end ≤ length, and returns silently otherwise. For
        // a text of length 5, the range (2,5) is applied, while (2,6), (3,3) and (-1,2) are
        // ignored.
        if (start == null || end == null || span == null || spannable == null) {
            return;
        }
        if (start < 0 || end < 0) {
            return;
        }
        if (start >= end) {
            return;
        }
        if (end > spannable.length()) {
            return;
        }
        spannable.setSpan(span, start, end, flags);
    }

    /**
     * 安全设置 ForegroundColorSpan
     */
    public static void setForegroundColorSpan(Spannable spannable,
                                              int color,
                                              Integer start,
                                              Integer end) {
        // Uses the same index checks as setSpan; the flag INCLUSIVE_EXCLUSIVE means text later
        // inserted at start takes the color, while text inserted at end does not.
        if (start == null || end == null || spannable == null) {
            return;
        }
        if (start < 0 || end < 0) {
            return;
        }
        if (start >= end) {
            return;
        }
        if (end > spannable.length()) {
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 超出长度时截断并加省略号
     */
    public static void setEllipsizedText(TextView textView, String text, int showChar) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // The shortened form is used only when 1 ≤ showChar ≤ length. For "abcdef" with showChar
        // 3, "abc" is the only argument to the str_ellipsis format, even when showChar equals the
        // length and nothing is cut.
        if (text != null && !text.isEmpty()) {
            if (showChar > 0 && showChar <= text.length()) {
                String format = textView.getContext().getString(StringRes.str_ellipsis);
                Intrinsics.checkNotNullExpressionValue(format, "context.getString(R.string.str_ellipsis)");
                Object[] args = new Object[]{text.substring(0, showChar)};
                String formatArgs = String.format(format, Arrays.copyOf(args, 1));
                Intrinsics.checkNotNullExpressionValue(formatArgs, "java.lang.String.format(format, *args)");
                textView.setText(formatArgs);
                return;
            }
        }
        // Reached for null or empty text and for a showChar out of range, so the full text is
        // shown unchanged and a null text is passed to setText as null.
        textView.setText(text);
    }

    /**
     * 粗体字体
     */
    public static void setBoldTypeface(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Builds a new Typeface on every call.
        Typeface bold = Typeface.create("sans-serif-black", Typeface.BOLD);
        textView.setTypeface(bold);
    }

    /**
     * 设置字体（从 assets/font 目录）
     */
    public static void setCustomFont(TextView textView, AssetManager assets) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // With no AssetManager, the view keeps its current typeface.
        if (assets == null) return;
        // The font file must be present at this path in the app's assets.
        Typeface custom = Typeface.createFromAsset(assets, "font/D-DINExp-Bold.ttf");
        textView.setTypeface(custom);
    }
}
