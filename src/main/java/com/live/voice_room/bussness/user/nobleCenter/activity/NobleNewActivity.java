/*
 * Shows five noble tier pages in a ViewPager2 under a MagicIndicator tab strip, one
 * NobleNewFragment per tier from 1 to 5. initViews reads the launch extras, registers on EventBus
 * and requests the user's noble record. RecordLoadCallback then fills observing, selectedType and
 * expireTime and calls setupTabs, so the tabs exist only after that first reply. Later reloads,
 * triggered by diamond events or by resuming after a pause, pass updateUI false and apply only a
 * changed record. A chat message of type 560 about the current user updates the session directly
 * and opens the recharge screen.
 */
package com.live.voice_room.bussness.user.nobleCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.TitleBar;
import com.live.voice_room.bussness.chat.data.bean.BaseChat;
import com.live.voice_room.bussness.live.data.imresult.OpenNobleNotice;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.bussness.user.nobleCenter.data.NobleCenterApi;
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleRecord;
import com.live.voice_room.bussness.user.nobleCenter.fragment.NobleNewFragment;
import com.live.voice_room.event.DiamondBus;
import com.live.voice_room.event.OpenNoble;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.DensityUtil;
import app.imagepicker.IndicatorBinder;
import app.lifecycle.RxLifecycleUtils;
import app.ui.pager.FragmentListAdapter;
import app.user.session.UserSession;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NobleNewActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * Tier to open, from 1 to 5; a value of 0 or less opens the first tab. It comes from the type
     * extra and is replaced by the server's tier unless isUseType is set.
     */
    public int selectedType;
    public long userId;
    public String nickname;
    public String head;
    /**
     * When true, the type extra from the launcher is kept instead of the record's tier.
     */
    public boolean isUseType;
    /**
     * Set in onPause so that onResume reloads only after a real pause, not on the first resume.
     */
    public boolean paused;
    /**
     * Latest record from the server, handed to each tab fragment when it is created.
     */
    public NobleRecord observing;
    public long expireTime;
    /**
     * The five tab fragments in tier order. applyNoble walks this list to push a new expiry time
     * to each one.
     */
    public final ArrayList<Fragment> tabFragments = new ArrayList(5);

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void BaseChatEvent(BaseChat baseChat) {
        Intrinsics.checkNotNullParameter(baseChat, "baseChat");
        // Only message type 560 is handled, and notices about other users are ignored.
        if (baseChat.getType() == 560) {
            OpenNobleNotice notice = JSON.parseObject(baseChat.getData(), OpenNobleNotice.class);
            if (notice.getUserId() == UserSession.getUserId()) {
                UserSession.INSTANCE.setNobleType(notice.getNobleType());
                UserSession.INSTANCE.setNobleOpenType((int) notice.getNobleOpenType());
                OpenNobleNotice.UserInfoBean userInfo = notice.getUserInfo();
                // Throws if the notice carries no user info.
                Intrinsics.checkNotNull(userInfo);
                UserSession.INSTANCE.setDiamondBalance(userInfo.getDiamondAalance());
                // Moves to the session's tier page and updates every fragment's expiry before the
                // recharge screen opens.
                this.applyNoble(new OpenNoble(notice.getExpireTime()));
                RechargeMasonryNewActivity.Companion.start(this);
            }
        }
    }

    /**
     * Does nothing for logged-out users. updateUI true marks the first load, which builds the
     * tabs; false is a refresh that only applies changes.
     */
    public final void loadNobleRecord(boolean updateUI) {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }
        Observable observable = NobleCenterApi.getInstance().noble_my_record();
        if (observable != null) {
            // Passes this activity to the lifecycle helper so the subscription follows the
            // activity's lifecycle.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDisposeFor(this));
            if (proxy != null) {
                proxy.subscribe(new RecordLoadCallback(updateUI, this));
            }
        }
    }

    /**
     * Expects observing, expireTime and selectedType to be set, so it is called from the first
     * record load. Titles and fragments must stay in the same order so that tab i shows tier i+1.
     */
    public final void setupTabs() {
        ArrayList newTabs = CollectionsKt.arrayListOf(
                new String[]{
                        getString(R.string.noble_1),
                        getString(R.string.noble_2),
                        getString(R.string.noble_3),
                        getString(R.string.noble_4),
                        getString(R.string.noble_5)});
        ArrayList<Fragment> fragments = tabFragments;
        NobleNewFragment.Factory factory = NobleNewFragment.Factory;
        fragments.add(
                factory.newInstance(
                        1, userId, nickname, head, observing, expireTime));
        fragments.add(factory.newInstance(2, userId, nickname, head, observing, expireTime));
        fragments.add(factory.newInstance(3, userId, nickname, head, observing, expireTime));
        fragments.add(factory.newInstance(4, userId, nickname, head, observing, expireTime));
        fragments.add(factory.newInstance(5, userId, nickname, head, observing, expireTime));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabAdapter(newTabs, this));
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(tabFragments, this);
        ((MagicIndicator) this.findViewById(R.id.indicator)).setNavigator(commonNavigator);
        ((ViewPager2) this.findViewById(R.id.viewpager)).setAdapter(pagerAdapter);
        ((ViewPager2) this.findViewById(R.id.viewpager)).setOffscreenPageLimit(this.tabFragments.size());
        IndicatorBinder binder = IndicatorBinder.instance;
        MagicIndicator indicator = findViewById(R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator, "indicator");
        ViewPager2 pager = findViewById(R.id.viewpager);
        Intrinsics.checkNotNullExpressionValue(pager, "viewpager");
        // Links the indicator and the pager so swipes and taps stay in step. The pager then jumps
        // without animation to selectedType minus one, so tier 3 opens index 2.
        binder.bind(indicator, pager, null);
        ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(selectedType > 0 ? selectedType - 1 : 0, false);
    }

    /**
     * Reads the tier from the session, not from data, so callers must update the session tier
     * first; tier 3 selects page 2. Each NobleNewFragment then receives the new expiry time.
     */
    public final void applyNoble(OpenNoble data) {
        expireTime = data.expireTime;
        int index = 0;
        int nobleType = UserSession.INSTANCE.getNobleType();
        ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(nobleType - 1);
        Iterator it = tabFragments.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            int i = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Fragment fragment = (Fragment) item;
            NobleNewFragment f = fragment instanceof NobleNewFragment ? (NobleNewFragment) fragment : null;
            if (f != null) {
                f.updateRenewUi(expireTime);
            }
            index = i;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventUpdateMoney(DiamondBus diamond) {
        Intrinsics.checkNotNullParameter(diamond, "diamond");
        // A diamond change triggers a refresh-only reload, which applies the record only if its
        // expiry or tier differs.
        loadNobleRecord(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews already loads once, so only resumes that follow a pause reload.
        if (paused) {
            loadNobleRecord(false);
        }
        paused = false;
    }

    @Override
    public void initViews() {
        // Missing extras default to type 0, id 0 and false, while nickname and head may be null.
        Intent it = getIntent();
        if (it != null) {
            selectedType = it.getIntExtra("type", 0);
            userId = it.getLongExtra("id", 0L);
            nickname = it.getStringExtra("nickname");
            head = it.getStringExtra("head");
            isUseType = it.getBooleanExtra("isUseType", false);
        }
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            // The swipe-back edge is one eighth of the screen width, for example 135 px on a 1080
            // px wide screen.
            swipeBackLayout.setEdgeSize(DensityUtil.getScreenWidth() / 8);
        }
        // Registered before the first load so chat and diamond events are handled while this
        // screen exists.
        EventBus.getDefault().register(this);
        (this.getTitleBar()).addRightSrc(R.mipmap.ic_personalized_why);
        (this.getTitleBar()).setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight(View v, int position) {
                Intrinsics.checkNotNullParameter(v, "v");
                // The right title-bar icon opens the help screen.
                NobleHelpNewActivity.Companion.start(NobleNewActivity.this);
            }
        });
        // Tabs are not built here but when the record arrives, so no tabs appear if this request
        // fails.
        loadNobleRecord(true);
    }
    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_noble_new;
    }
    public static final NobleNewActivity.NobleLauncher Companion = new NobleNewActivity.NobleLauncher(null);

    /**
     * Static entry points for Java callers; each one forwards to the companion.
     */
    public static void start(Context context, int selectedType, long userId, String nickname, String head, boolean isUseType) {
        Companion.start(context, selectedType, userId, nickname, head, isUseType);
    }

    /**
     * Passes user id 0 and an empty nickname and head, together with the given isUseType.
     */
    public static void start(Context context, int selectedType, boolean isUseType) {
        Companion.startWithDefaults(context, selectedType, isUseType);
    }

    public static void startWithDefaults(Context context, int selectedType, boolean isUseType) {
        Companion.startWithDefaults(context, selectedType, isUseType);
    }

    /** isUseType defaults to false, as the Java callers pass it. */
    public static void startWithDefaults(Context context, int selectedType) {
        Companion.startWithDefaults(context, selectedType, false);
    }
    public static final class NobleLauncher {
        public NobleLauncher() {
        }
        public NobleLauncher(DefaultConstructorMarker marker) {
            this();
        }
        public final void start(
                Context context,
                int selectedType,
                long userId,
                String nickname,
                String head,
                boolean isUseType
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Returns without opening the screen when the login check fails.
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            Intent it = new Intent(context, NobleNewActivity.class);
            it.putExtra("type", selectedType);
            it.putExtra("id", userId);
            it.putExtra("nickname", nickname);
            it.putExtra("head", head);
            it.putExtra("isUseType", isUseType);
            Unit unit = Unit.INSTANCE;
            context.startActivity(it);
        }
        public final void startWithDefaults(
                Context context,
                int selectedType,
                boolean isUseType
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Fills in user id 0 and an empty nickname and head.
            this.start(context, selectedType, 0L, "", "", isUseType);
        }
    }
}
