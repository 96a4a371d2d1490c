/*
 * Shows a two-page chat screen, a conversation list and a friend page in a ViewPager2, under a tab
 * strip whose titles come from ChatTabTitleAdapter. initView pads the top bar, wires the search
 * button and builds the strip. HTabFragment then binds the strip to the pager and to the pages
 * from createFragments. refresh scrolls whichever page is visible back to its top, at most once
 * per second.
 */
package com.live.voice_room.bussness.chat.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.HTabFragment;
import com.live.voice_room.bussness.chat.view.activity.SearchUserListActivity;

import app.device.DensityUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two-tab chat screen. The titles built in initView and the pages from createFragments must stay
 * in the same order, because refresh casts pages by index.
 */
public final class ChatTabFragment extends HTabFragment {

    /**
     * Wall-clock time in milliseconds of the last refresh that got past every guard; it is 0 until
     * then, so the first call is never throttled.
     */
    public long lastRefreshTime;

    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment_tab;
    }

    @Override
    public void initView(@Nullable View rootView) {
        // Pads the top bar by the status bar height so its content sits below the status bar.
        Objects.<View>requireNonNull(getView().findViewById(R.id.topBarLayout))
            .setPaddingRelative(0, DensityUtil.getStatusBarHeight(getHostContext()), 0, 0);
        Objects.<View>requireNonNull(getView().findViewById(R.id.searchImage))
            .setOnClickListener((View view) ->
                SearchUserListActivity.launcher.launch(getHostContext())
            );
        // Title order, chat then friend, matches the page order from createFragments, so title i
        // selects page i.
        List<String> titles = kotlin.collections.CollectionsKt.listOf(new String[]{getString(R.string.chat), getString(R.string.friend)});
        CommonNavigator commonNavigator = new CommonNavigator(getHostContext());
        commonNavigator.setAdapter(new ChatTabTitleAdapter(titles, this));

        MagicIndicator magicIndicator = Objects.requireNonNull(getView().findViewById(R.id.magicIndicator));
        ViewPager2 viewPager = Objects.requireNonNull(getView().findViewById(R.id.viewPager));
        HTabFragment.bindIndicator$default(this, magicIndicator, commonNavigator, viewPager, null, 8, null);
    }

    @NotNull
    @Override
    public List<Fragment> createFragments() {
        // Index 0 must be ChatConversationFragment and index 1 ChatFriendPageFragment, because
        // refresh casts to these types by position.
        return kotlin.collections.CollectionsKt.<Fragment>listOf(new HFragment[]{
            new ChatConversationFragment(),
            new ChatFriendPageFragment()
        });
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void refresh() {
        // Throttle: with the last refresh at t=5000, a call at t=5600 returns here, and one at
        // t=6000 proceeds because 1000 is not below 1000.
        if (System.currentTimeMillis() - lastRefreshTime < 1000L) {
            return;
        }
        View rootView = getView();
        // Quits when there is no view or no pager yet, so nothing is cast or scrolled.
        if ((rootView == null ? null : rootView.findViewById(R.id.viewPager)) == null) {
            return;
        }
        if (getFragments().isEmpty()) {
            return;
        }

        // Stamped only after every guard passes, so skipped calls do not extend the one-second
        // window.
        lastRefreshTime = System.currentTimeMillis();

        View pagerRoot = getView();
        ViewPager2 pager = pagerRoot == null ? null : pagerRoot.findViewById(R.id.viewPager);
        Integer position = null;
        if (pager != null) {
            position = pager.getCurrentItem();
        }

        // Only the visible page is scrolled; any other position does nothing.
        if (position != null && position == 0) {
            ChatConversationFragment chatListFragment = (ChatConversationFragment) getFragments().get(0);
            chatListFragment.scrollToTop();
        }
        else if (position != null && position == 1) {
            ChatFriendPageFragment friendPageFragment = (ChatFriendPageFragment) getFragments().get(1);
            friendPageFragment.scrollToTop();
        }
    }

    public static final ChatTabFragmentCompanion Companion = new ChatTabFragmentCompanion(null);

    public static final class ChatTabFragmentCompanion {

        public ChatTabFragmentCompanion() {
        }

        public ChatTabFragmentCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
