/*
 * Shows a full-screen popup that previews the wealth, charm and platform level badges, one row per
 * category. When the popup is created it wires the close button and then fills three text views in
 * turn. Each fill builds a heading plus one asterisk for each entry in a static level list,
 * attaches a level-specific span over each asterisk, and sets the result as that view's text. The
 * lists are read once, in onCreate, so the popup shows what they hold at that moment.
 */
package com.live.voice_room.debug.business.asset;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import app.model.common.CharmLevels;
import app.model.common.PlatformLevels;
import app.model.common.WealthLevels;
import app.ui.badge.CharmSpan;
import app.ui.badge.PlatformLevelSpan;
import app.ui.badge.WealthLevelSpan;

import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;

public final class AssetLevelDialog extends FullScreenPopupView {

    /**
     * Single shared instance of an empty nested class with a private constructor; it has no
     * members to call.
     */
    public static final Companion Companion = new Companion();

    public AssetLevelDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // The layout must provide closeButton and the three views looked up in onCreate; those
        // three are cast to TextView.
        return R.layout.test_dialog_business_asset_level;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Tapping the close button dismisses the popup; there is no other exit wired here.
        findViewById(R.id.closeButton).setOnClickListener(v -> dismiss());

        showWealthLevelList();
        showCharmLevelList();
        showPlatformLevelList();
    }

    /**
     * Builds the wealth row: heading, then one placeholder character per entry in
     * WealthLevels.LEVELS, each carrying its own span.
     */
    private void showWealthLevelList() {
        ArrayList<WealthLevels.WealthLevel> levels = WealthLevels.LEVELS;
        StringBuilder stringBuilder = new StringBuilder("财富等级：\n");
        // offset is the heading length including the newline; "财富等级：\n" is 6 characters, so the
        // first placeholder sits at index 6.
        int offset = stringBuilder.length();
        // Only the count matters here; the loop variable is unused and one asterisk is appended
        // per level.
        for (WealthLevels.WealthLevel level : levels) {
            stringBuilder.append("*");
        }
        // A SpannableString is built from the text so that spans can be attached to it.
        SpannableString string = new SpannableString(stringBuilder);

        int position = 0;
        for (WealthLevels.WealthLevel level : levels) {
            Context context = getContext();
            // The lookup counts from 1, so the asterisk at position 0 asks for level 1 and
            // position 2 asks for level 3; the loop element itself is not used.
            WealthLevels.WealthLevel model = WealthLevels.getLevel(position + 1);
            WealthLevelSpan span = new WealthLevelSpan(context,model);
            // Each span covers exactly one asterisk: with offset 6, position 0 covers [6,7) and
            // position 2 covers [8,9). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
            // of the span.
            string.setSpan(span, position + offset, position + offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position++;
        }

        ((TextView) findViewById(R.id.wealthLevelText)).setText(string);
    }

    private void showCharmLevelList() {
        ArrayList<CharmLevels.CharmLevel> levels = CharmLevels.LEVELS;
        StringBuilder stringBuilder = new StringBuilder("魅力等级：\n");
        int offset = stringBuilder.length();
        for (CharmLevels.CharmLevel level : levels) {
            stringBuilder.append("*");
        }
        SpannableString string = new SpannableString(stringBuilder);

        int position = 0;
        for (CharmLevels.CharmLevel level : levels) {
            Context context = getContext();
            // Unlike the wealth and platform rows, the charm lookup passes position unchanged, so
            // the first asterisk asks for 0.
            CharmLevels.CharmLevel model = CharmLevels.getCharmLevel(position);
            // Every charm badge is built with the extra boolean argument set to true.
            CharmSpan span = new CharmSpan(context,model,true);
            string.setSpan(
                    span,
                    position + offset,
                    position + offset + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            position++;
        }

        ((TextView) findViewById(R.id.charmLevelText)).setText(string);
    }

    private void showPlatformLevelList() {
        ArrayList<PlatformLevels.Platform> levels = PlatformLevels.PLATFORMS;
        StringBuilder stringBuilder = new StringBuilder("平台等级：\n");
        int offset = stringBuilder.length();
        for (PlatformLevels.Platform level : levels) {
            stringBuilder.append("*");
        }
        SpannableString string = new SpannableString(stringBuilder);

        int position = 0;
        for (PlatformLevels.Platform level : levels) {
            Context context = getContext();
            // Like the wealth row, the platform lookup counts from 1: position 0 asks for platform
            // 1.
            PlatformLevels.Platform model = PlatformLevels.getPlatform(position + 1);
            PlatformLevelSpan span = new PlatformLevelSpan(context,model, true);
            string.setSpan(
                    span,
                    position + offset,
                    position + offset + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            position++;
        }

        ((TextView) findViewById(R.id.platformLevelText)).setText(string);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
