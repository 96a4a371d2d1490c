package com.privador.library.ui.dialog.tips;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Prompt dialog: an optional title, a message and a row of buttons. A button click closes the
 * dialog and reports the button's position (0 for the first added) to the listener.
 */
public class TipsDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onClick(int position);
    }

    public interface OnBtnClickListener extends OnButtonClickListener {
    }

    private static final int NO_COLOR = 0;

    private static final String KEY_TITLE = "tips_title";
    private static final String KEY_CONTENT = "tips_content";
    private static final String KEY_GRAVITY = "tips_gravity";
    private static final String KEY_BUTTONS = "tips_buttons";
    private static final String KEY_BUTTON_COLORS = "tips_button_colors";

    private CharSequence title;
    private CharSequence content;
    private int gravity = Gravity.CENTER;
    private final List<CharSequence> buttons = new ArrayList<>();
    private final List<Integer> buttonColors = new ArrayList<>();
    private OnButtonClickListener listener;

    public TipsDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TipsDialog setCallback(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence(KEY_TITLE);
            content = savedInstanceState.getCharSequence(KEY_CONTENT);
            gravity = savedInstanceState.getInt(KEY_GRAVITY, Gravity.CENTER);
            ArrayList<CharSequence> savedButtons = savedInstanceState.getCharSequenceArrayList(KEY_BUTTONS);
            ArrayList<Integer> savedColors = savedInstanceState.getIntegerArrayList(KEY_BUTTON_COLORS);
            if (savedButtons != null && savedColors != null && savedButtons.size() == savedColors.size()) {
                buttons.clear();
                buttons.addAll(savedButtons);
                buttonColors.clear();
                buttonColors.addAll(savedColors);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_TITLE, title);
        outState.putCharSequence(KEY_CONTENT, content);
        outState.putInt(KEY_GRAVITY, gravity);
        outState.putCharSequenceArrayList(KEY_BUTTONS, new ArrayList<>(buttons));
        outState.putIntegerArrayList(KEY_BUTTON_COLORS, new ArrayList<>(buttonColors));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, requireContext().getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setPadding(dp(20), dp(20), dp(20), dp(8));

        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(requireContext());
            titleTv.setText(title);
            titleTv.setTextColor(Color.BLACK);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleTv.setGravity(Gravity.CENTER);
            root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView contentTv = new TextView(requireContext());
        contentTv.setText(content);
        contentTv.setTextColor(Color.DKGRAY);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTv.setGravity(gravity);
        contentTv.setPadding(0, dp(12), 0, dp(16));
        root.addView(contentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttons.size(); i++) {
            final int position = i;
            TextView button = new TextView(requireContext());
            button.setText(buttons.get(i));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int color = buttonColors.get(i);
            // The last button is the confirming one and is drawn in the accent colour.
            button.setTextColor(color != NO_COLOR ? color
                    : (i == buttons.size() - 1 && buttons.size() > 1 ? Color.parseColor("#FF6A3D") : Color.GRAY));
            button.setOnClickListener(v -> onButtonClick(position));
            row.addView(button, new LinearLayout.LayoutParams(0, dp(44), 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(requireContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void onButtonClick(int position) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick(position);
        }
    }

    public static class Builder {
        private CharSequence title;
        private CharSequence content;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private FragmentManager fragmentManager;
        private final List<CharSequence> buttons = new ArrayList<>();
        private final List<Integer> buttonColors = new ArrayList<>();

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setContent(message);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder addButton(CharSequence text) {
            buttons.add(text);
            buttonColors.add(NO_COLOR);
            return this;
        }

        public Builder setButton(CharSequence text) {
            return addButton(text);
        }

        public Builder addColoredButton(CharSequence text, int color) {
            buttons.add(text);
            buttonColors.add(color);
            return this;
        }

        /**
         * One single confirming button.
         */
        public Builder setConfirmText(CharSequence text) {
            buttons.clear();
            buttonColors.clear();
            return addButton(text);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public TipsDialog build() {
            TipsDialog dialog = new TipsDialog();
            dialog.title = title;
            dialog.content = content;
            dialog.gravity = gravity;
            dialog.buttons.addAll(buttons);
            dialog.buttonColors.addAll(buttonColors);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Shows the dialog; nothing is shown once the manager has saved its state.
         */
        public TipsDialog show(FragmentManager manager) {
            TipsDialog dialog = build();
            if (manager != null && !manager.isStateSaved()) {
                dialog.show(manager, "TipsDialog");
            }
            return dialog;
        }

        public TipsDialog show(FragmentActivity activity) {
            return show(activity.getSupportFragmentManager());
        }

        public TipsDialog attach(FragmentActivity activity) {
            return show(activity);
        }

        /**
         * Shows through the manager given by setFragmentManager.
         */
        public TipsDialog show(OnButtonClickListener listener) {
            return show(fragmentManager).setOnButtonClickListener(listener);
        }
    }
}
