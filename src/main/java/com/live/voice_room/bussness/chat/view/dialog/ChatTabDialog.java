/*
 * Shows a dimmed dialog anchored to the bottom of the screen with two swipeable pages: a
 * conversation list and a friend page. They sit in a ViewPager2, with titles drawn by a
 * MagicIndicator CommonNavigator. onViewCreated sets up the window, registers with EventBus,
 * builds the tab titles, creates the pages and binds the indicator to the pager. A
 * ChatDialog.DismissEvent closes it. On destroy it unregisters and asks UnreadManager to refresh
 * the unread count.
 */
package com.live.voice_room.bussness.chat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.live.voice_room.bussness.chat.view.fragment.ChatFriendPageFragment;

import app.ui.pager.FragmentListAdapter;
import app.imagepicker.IndicatorBinder;
import app.chat.helper.UnreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ChatTabDialog extends BaseDialogFragment {
    public static final Companion Companion;

    public static final String TAG;

    /**
     * Assigned in onViewCreated from createFragments. Index 0 is conversations and index 1 is
     * friends, matching the order of the tab titles.
     */
    public List<? extends Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.chat_dialog_tab;
    }

    @Override
    public boolean shouldDimBackground() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        final Dialog animatedDialog = getDialog();
        final WindowManager.LayoutParams lp = animatedDialog != null
            && animatedDialog.getWindow() != null
            ? animatedDialog.getWindow().getAttributes()
            : null;
        if (lp != null) {
            lp.windowAnimations = R.style.Animation_Bottom_Rising;
        }
        EventBus.getDefault().register(this);
        final Context context = getContext();
        final Context friendContext = getContext();
        // Two titles in page order, message then friend. An entry is null if the fragment has no
        // context, and getTitleView would then show a null title.
        final List titles = Arrays.asList(context == null ? null : context
            .getString(R.string.main_message), friendContext == null ? null : friendContext
            .getString(R.string.friend));
        CommonNavigator navigator = new CommonNavigator(getContext());
        // getCount returns titles.size(), which is 2, so there is one tab for each fragment that
        // createFragments builds.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                final ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText((CharSequence) titles.get(position));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_black_trans_20));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_black));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // A tab click moves the pager to the same position, which works because titles and
                // fragments share one order.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewPager2) ChatTabDialog.this.getView()
                            .findViewById(R.id.viewPagerChat)).setCurrentItem(position);
                    }
                });
                return (IPagerTitleView) simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator shape is drawn under the selected tab; only
                // the title colours change.
                return null;
            }
        });
        navigator.setAdjustMode(false);
        // The fragments must exist before the adapter is built on the next line, because
        // FragmentListAdapter takes this list.
        this.fragments = this.createFragments();
        ((ViewPager2) getView()
            .findViewById(R.id.viewPagerChat))
            .setAdapter(new FragmentListAdapter(fragments, this));
        ((MagicIndicator) getView()
            .findViewById(R.id.indicator))
            .setNavigator(navigator);
        // Binding happens after both the pager adapter and the navigator are set, so both sides
        // have their pages at binding time.
        IndicatorBinder.instance
            .bind((MagicIndicator) getView()
                    .findViewById(R.id.indicator),
                (ViewPager2) getView()
                    .findViewById(R.id.viewPagerChat));
        ((ViewPager2) getView()
            .findViewById(R.id.viewPagerChat)).setOffscreenPageLimit(2);
    }

    /**
     * Builds new instances on every call. The friend page gets "type" set to 1 in its arguments,
     * and the conversation page gets no arguments.
     */
    public final List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChatConversationFragmentDialog());

        Fragment friendFragment = new ChatFriendPageFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        friendFragment.setArguments(args);
        fragments.add(friendFragment);
        return fragments;
    }

    /**
     * Unregisters before super runs, then refreshes the shared unread count, since conversations
     * may have been read while the dialog was open.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        UnreadManager.Companion.getInstance().refreshUnreadCount();
        super.onDestroy();
    }

    /**
     * Shares ChatDialog's event type, so a single DismissEvent post closes this dialog as well as
     * an open ChatDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDismiss(ChatDialog.DismissEvent dismiss) {
        dismissAllowingStateLoss();
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getTag() {
            return ChatTabDialog.TAG;
        }

        /**
         * Unlike ChatDialog there is no permission check here. The dialog shows only for a
         * FragmentActivity or Fragment context, and otherwise nothing happens.
         */
        public final void show(Context context) {
            BaseDialogFragment dialog = new ChatTabDialog();
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                dialog.show(fm, ChatTabDialog.Companion.getTag());
            } else if (((Object) context) instanceof Fragment) {
                FragmentManager fm = ((Fragment) (Object) context).getChildFragmentManager();
                dialog.show(fm, ChatTabDialog.Companion.getTag());
            }
        }
    }

    static  {
        // Companion and TAG are set once when the class loads; TAG is the simple class name.
        Companion = new ChatTabDialog.Companion();
        TAG = ChatTabDialog.class.getSimpleName();
    }
}
