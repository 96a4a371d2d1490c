/*
 * A fixed-size dialog fragment that shows a noble badge chosen by level, the gift name, and a
 * button that closes it. Companion.show sets both values through the static setters and shows the
 * dialog with the class's simple name as tag. It does nothing when the context is null or the name
 * is empty. Level and gift name are written to the saved state and read back in onViewCreated, so
 * a recreated dialog shows the same content.
 */
package com.live.voice_room.bussness.live.view.dialog.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;

import app.ui.widget.ViewExtensions;
import app.device.DensityUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UseNobleCardDialog extends BaseDialogFragment {
    /**
     * Levels 1 to 5 each map to a badge; any other value passes resource id 0.
     */
    public int level;
    /**
     * Companion.show never shows the dialog with an empty name, so this default only applies to
     * direct construction.
     */
    public String giftName = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_use_noble_card;
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Fixes the window at 268 by 334 dp, converted to pixels by DensityUtil.dp.
                window.setLayout(DensityUtil.dp(268f), DensityUtil.dp(334f));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restores saved values, falling back to the current field values when a key is
            // absent.
            level = savedInstanceState.getInt("level", level);
            giftName = savedInstanceState.getString("giftName", giftName);
        }
        View contentView = this.getView();
        AppCompatImageView iv_noble = ((AppCompatImageView) ((contentView == null) ? null : contentView.findViewById(R.id.iv_noble)));

        int nobleLevel = level;
        // Example: level 3 fails the checks for 1 and 2, matches 3, and selects noble_33. Level 0
        // or 6 fails all five checks and passes 0.
        iv_noble.setImageResource((nobleLevel != 1) ? ((nobleLevel != 2) ? ((nobleLevel != 3) ? ((nobleLevel != 4) ? ((nobleLevel != 5) ? 0 : R.mipmap.noble_55) : R.mipmap.noble_44) : R.mipmap.noble_33) : R.mipmap.noble_22) : R.mipmap.noble_11);
        View nameRoot = this.getView();
        ((AppCompatTextView) ((nameRoot == null) ? null : nameRoot.findViewById(R.id.tv_gift_name))).setText(this.giftName);

        View knowRoot = this.getView();
        View upload = knowRoot == null ? null : knowRoot.findViewById(R.id.iv_know);
        // Throws if iv_know is missing, before any click listener is attached.
        Intrinsics.checkNotNullExpressionValue(upload, "iv_know");
        // A debounced click dismisses the dialog, so a quick double tap triggers dismiss only
        // once.
        ViewExtensions.setDebouncedClickListener(upload, v -> UseNobleCardDialog.this.dismiss());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones read back in onViewCreated.
        outState.putInt("level", level);
        outState.putString("giftName", giftName);
    }


    public static final class NobleCardCompanion {

        public final void show(@Nullable Context context, int level,
                               @NotNull String giftName) {
            Intrinsics.checkNotNullParameter(giftName, "giftName");
            // A null context or empty gift name returns silently and shows no dialog.
            if (context == null || giftName.length() == 0) {
                return;
            } else {
                UseNobleCardDialog dialog = new UseNobleCardDialog();
                UseNobleCardDialog.setLevel(dialog, level);
                UseNobleCardDialog.setGiftName(dialog, giftName);
                // The simple class name is the fragment tag.
                dialog.showIfAvailable(context, UseNobleCardDialog.class.getSimpleName());
            }
        }

        public NobleCardCompanion() {
        }

        public /* synthetic */ NobleCardCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }

    public static final NobleCardCompanion Companion = new NobleCardCompanion(null);


    /**
     * Assigns the field directly; Companion.show calls it before showing.
     */
    public static final void setGiftName(UseNobleCardDialog useNobleCardDialog, String string) {
        useNobleCardDialog.giftName = string;
    }

    /**
     * Assigns the level directly; values outside 1 to 5 are accepted and produce no badge
     * resource.
     */
    public static final void setLevel(UseNobleCardDialog useNobleCardDialog, int level) {
        useNobleCardDialog.level = level;
    }
}
