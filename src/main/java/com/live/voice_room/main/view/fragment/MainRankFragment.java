/*
 * Shows one ranking board: a header with three top slots and a scrolling list for the rest. The
 * factory stores a page type and a data type as arguments, and initViews reads them, picks the
 * header colors and background, and builds the row adapter, which must exist before any load.
 * loadRank fetches one period of the board through MainApi and remembers that period in lastPage.
 * It puts the first three entries in the header slots and hands the rest to the adapter. Hidden
 * entries show a placeholder avatar and name and open no profile, and a positive follow tag shows
 * a live badge that enters that room.
 */
package com.live.voice_room.main.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HImageView;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.main.data.bean.MainRank;

import app.main.api.MainApi;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.device.DensityUtil;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;

import java.util.LinkedList;

/**
 * 包含排行榜首页布局和排行榜列表fragment
 */
public final class MainRankFragment extends HFragment<HMvpPresenter<?>> {
    /**
     * A static instance so callers can write MainRankFragment.Companion.createFragment(...) to get
     * a fragment with its arguments set.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created in initViews and read by loadRank and onBeforeLoad, so neither may run before
     * initViews. It holds only the entries left after the top three.
     */
    public BaseQuickAdapter<MainRank.RankInfo, BaseViewHolder> rankAdapter;

    /**
     * Selects the header colors (1 to 4) and is also sent with the rank request. initViews
     * overwrites the constructor default from the arguments.
     */
    public int pageType;
    /**
     * Sent as the first argument of the rank request; it is 1 when the fragment has no arguments.
     */
    public int dataType;
    /**
     * Applied as a color filter to each row's sign icon. It stays 0 when pageType is outside 1 to
     * 4, because only those branches assign it.
     */
    public int tintColor;
    /**
     * Text color of each row's diamond number; like tintColor, only page types 1 to 4 set it.
     */
    public int textColor;
    /**
     * The period last requested, so that onBeforeLoad reloads that period instead of falling back
     * to 1.
     */
    private int lastPage = 1;

    public MainRankFragment() {
        this.pageType = 1;
        this.dataType = 1;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.main_fragment_rank;
    }

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        // Without arguments the page type falls back to 3, not to the constructor's 1.
        pageType = args == null ? 3 : args.getInt("pageType");
        Bundle arguments = getArguments();
        dataType = arguments == null ? 1 : arguments.getInt("dataType");
        int type = pageType;
        // Starts at the type 3 color, so branch 3 only has to parse it, while types 1, 2 and 4
        // replace it first. Types 1 and 2 also swap the header strip color and the background
        // image; types 3 and 4 keep the ones in the layout.
        String color = "#ffff0074";
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        color = "#FF6E01";
                        tintColor = Color.parseColor(color);
                        textColor = Color.parseColor(color);
                    }
                } else {
                    tintColor = Color.parseColor(color);
                    textColor = Color.parseColor(color);
                }
            } else {
                getView().findViewById(R.id.rankHeaderTv).setBackgroundColor(Color.parseColor("#FFE3BB"));
                ((ImageView) getView().findViewById(R.id.rankBgIv)).setImageResource(R.mipmap.ic_rank_bg2_123);
                color = "#DDB881";
                tintColor = Color.parseColor(color);
                textColor = Color.parseColor(color);
            }
        } else {
            getView().findViewById(R.id.rankHeaderTv).setBackgroundColor(Color.parseColor("#ACEDDE"));
            ((ImageView) getView().findViewById(R.id.rankBgIv)).setImageResource(R.mipmap.ic_rank_bg_123);
            color = "#40E8C2";
            tintColor = Color.parseColor(color);
            textColor = Color.parseColor(color);
        }
        // Starts with no data; loadRank later fills the rows through setList.
        rankAdapter = new BaseQuickAdapter<MainRank.RankInfo, BaseViewHolder>(R.layout.main_rank_item_rank, null) {
            @Override
            public void convert(BaseViewHolder helper, MainRank.RankInfo item) {
                helper.setText(R.id.tv_number, formatDiamondNum(item.getDiamondNum()));
                ((TextView) helper.getView(R.id.tv_number)).setTextColor(textColor);
                ((ImageView) helper.getView(R.id.iv_sign)).setColorFilter(tintColor);
                // Flag value 2 marks a hidden user. The row's click listener is set to null so
                // that a recycled row does not keep the listener of the user it showed before.
                if (item.getMysteryFlag() == 2) {
                    ImageLoader2.loadResource(getHostContext(), (ImageView) helper.getView(R.id.hiv_head), R.mipmap.ic_mystery_man_avatar);
                    helper.setText(R.id.tv_name, MainRankFragment.this.getString(R.string.str_hide_person));
                    helper.getView(R.id.rootView).setOnClickListener(null);
                } else {
                    ImageLoader2.loadUrl(getHostContext(), (ImageView) helper.getView(R.id.hiv_head), FormatUtils.getFirstPart(item.getHeadimgUrl()));
                    helper.setText(R.id.tv_name, item.getNickname());
                    helper.getView(R.id.rootView).setOnClickListener(new UserClickListener(item.getUserId(), item.getMysteryFlag() == 2));
                }
                // The rank comes from the server item, not from the adapter position. Row 0
                // therefore shows rank 4 once the top three are taken out.
                helper.setText(R.id.tv_rank, String.valueOf(item.getRankNum()));
                AppCompatImageView imageView = (AppCompatImageView) helper.getView(R.id.liveTypeIv);
                // Rows pass a null avatar view, so they never get the 3dp avatar padding that
                // header slots get when the user is not live.
                bindLiveType(imageView, null, item);
            }
        };
        ((RecyclerView) getView().findViewById(R.id.rankRv)).setLayoutManager(new LinearLayoutManager(getHostContext()));
        RecyclerView recyclerView = getView().findViewById(R.id.rankRv);
        recyclerView.setAdapter(this.rankAdapter);
    }

    @Override
    public void loadData() {
        // The first load always asks for period 1.
        loadRank(1);
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // Reloads only when the list is empty. That happens after a failed request, since errors
        // leave the rows unchanged, or after a result with three or fewer entries.
        if (this.rankAdapter.getData().size() <= 0) {
            loadRank(lastPage);
        }
    }

    /** 1 shows the current period, 2 the previous one (sent as the cycle sign). */
    public final void setDateFilter(int dateFilter) {
        // Goes through loadRank, so the chosen value also becomes lastPage.
        loadRank(dateFilter);
    }

    public final void loadRank(int page) {
        lastPage = page;
        // The request arguments are dataType, pageType, then the period. The subscription is bound
        // to this fragment through RxLifecycleUtils.autoDisposeFor.
        MainApi.getInstance().getMainRank(dataType, pageType, page).as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<MainRank>() {
            @Override
            public void onSuccess(MainRank mainRank) {
                LinkedList linkedList = new LinkedList();
                boolean isEmpty = false;
                // When the body or its result list is null, the header slots keep what the
                // previous load put there. The empty list below then turns on the empty state.
                if (!(mainRank == null || mainRank.getResult() == null)) {
                    // Copied into a LinkedList so that remove(0) pops the header entries and what
                    // remains becomes the rows. Example: 5 entries give slots 1 to 3 and 2 rows. 2
                    // entries fill slots 1 and 2, slot 3 gets the placeholder, and no rows remain.
                    linkedList.addAll(mainRank.getResult());
                    // The first three entries fill the top slots, the rest goes to the list
                    MainRank.RankInfo first = linkedList.size() > 0 ? (MainRank.RankInfo) linkedList.remove(0) : null;
                    // An empty slot gets a placeholder avatar, a blank number, a hidden live badge
                    // and 3dp padding. Click listeners set by an earlier load are removed.
                    if (first != null) {
                        // A hidden user still gets click listeners; UserClickListener drops the
                        // tap because the mystery flag is passed in.
                        boolean firstMystery = first.getMysteryFlag() == 2;
                        if (firstMystery) {
                            ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv1), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) getView().findViewById(R.id.nameTv1)).setText(getString(R.string.str_hide_person));
                        } else {
                            ImageLoader2.loadUrl(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv1), FormatUtils.getFirstPart(first.getHeadimgUrl()));
                            ((TextView) getView().findViewById(R.id.nameTv1)).setText(first.getNickname());
                        }
                        ((TextView) getView().findViewById(R.id.numberTv1)).setText(formatDiamondNum(first.getDiamondNum()));
                        // Passing the avatar lets bindLiveType add 3dp padding when the user is
                        // not live. Nothing in this class resets that padding to zero, so a later
                        // live entry in the same slot keeps it.
                        bindLiveType((ImageView) getView().findViewById(R.id.liveTypeIv1), getView().findViewById(R.id.avatarIv1), first);
                        ((HImageView) getView().findViewById(R.id.avatarIv1)).setOnClickListener(new UserClickListener(first.getUserId(), firstMystery));
                        ((TextView) getView().findViewById(R.id.nameTv1)).setOnClickListener(new UserClickListener(first.getUserId(), firstMystery));
                    } else {
                        ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv1), R.mipmap.live_ic_tuhao2);
                        ((TextView) getView().findViewById(R.id.nameTv1)).setText(getString(R.string.no_person));
                        ((TextView) getView().findViewById(R.id.numberTv1)).setText("");
                        ((AppCompatImageView) getView().findViewById(R.id.liveTypeIv1)).setVisibility(View.GONE);
                        ((HImageView) getView().findViewById(R.id.avatarIv1)).setPaddingRelative(DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f));
                        ((HImageView) getView().findViewById(R.id.avatarIv1)).setOnClickListener(null);
                        ((TextView) getView().findViewById(R.id.nameTv1)).setOnClickListener(null);
                    }
                    // Same handling as the first slot, for header slot 2.
                    MainRank.RankInfo second = linkedList.size() > 0 ? (MainRank.RankInfo) linkedList.remove(0) : null;
                    if (second != null) {
                        boolean secondMystery = second.getMysteryFlag() == 2;
                        if (secondMystery) {
                            ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv2), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) getView().findViewById(R.id.nameTv2)).setText(getString(R.string.str_hide_person));
                        } else {
                            ImageLoader2.loadUrl(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv2), FormatUtils.getFirstPart(second.getHeadimgUrl()));
                            ((TextView) getView().findViewById(R.id.nameTv2)).setText(second.getNickname());
                        }
                        ((TextView) getView().findViewById(R.id.numberTv2)).setText(formatDiamondNum(second.getDiamondNum()));
                        bindLiveType((ImageView) getView().findViewById(R.id.liveTypeIv2), getView().findViewById(R.id.avatarIv2), second);
                        ((HImageView) getView().findViewById(R.id.avatarIv2)).setOnClickListener(new UserClickListener(second.getUserId(), secondMystery));
                        ((TextView) getView().findViewById(R.id.nameTv2)).setOnClickListener(new UserClickListener(second.getUserId(), secondMystery));
                    } else {
                        ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv2), R.mipmap.live_ic_tuhao2);
                        ((TextView) getView().findViewById(R.id.nameTv2)).setText(getString(R.string.no_person));
                        ((TextView) getView().findViewById(R.id.numberTv2)).setText("");
                        ((AppCompatImageView) getView().findViewById(R.id.liveTypeIv2)).setVisibility(View.GONE);
                        ((HImageView) getView().findViewById(R.id.avatarIv2)).setPaddingRelative(DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f));
                        ((HImageView) getView().findViewById(R.id.avatarIv2)).setOnClickListener(null);
                        ((TextView) getView().findViewById(R.id.nameTv2)).setOnClickListener(null);
                    }
                    // Same handling as the first slot, for header slot 3.
                    MainRank.RankInfo third = linkedList.size() > 0 ? (MainRank.RankInfo) linkedList.remove(0) : null;
                    if (third != null) {
                        boolean thirdMystery = third.getMysteryFlag() == 2;
                        if (thirdMystery) {
                            ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv3), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) getView().findViewById(R.id.nameTv3)).setText(getString(R.string.str_hide_person));
                        } else {
                            ImageLoader2.loadUrl(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv3), FormatUtils.getFirstPart(third.getHeadimgUrl()));
                            ((TextView) getView().findViewById(R.id.nameTv3)).setText(third.getNickname());
                        }
                        ((TextView) getView().findViewById(R.id.numberTv3)).setText(formatDiamondNum(third.getDiamondNum()));
                        bindLiveType((ImageView) getView().findViewById(R.id.liveTypeIv3), getView().findViewById(R.id.avatarIv3), third);
                        ((HImageView) getView().findViewById(R.id.avatarIv3)).setOnClickListener(new UserClickListener(third.getUserId(), thirdMystery));
                        ((TextView) getView().findViewById(R.id.nameTv3)).setOnClickListener(new UserClickListener(third.getUserId(), thirdMystery));
                    } else {
                        ImageLoader2.loadResource(getHostContext(), (ImageView) getView().findViewById(R.id.avatarIv3), R.mipmap.live_ic_tuhao2);
                        ((TextView) getView().findViewById(R.id.nameTv3)).setText(getString(R.string.no_person));
                        ((TextView) getView().findViewById(R.id.numberTv3)).setText("");
                        ((AppCompatImageView) getView().findViewById(R.id.liveTypeIv3)).setVisibility(View.GONE);
                        ((HImageView) getView().findViewById(R.id.avatarIv3)).setPaddingRelative(DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f), DensityUtil.dp2px(3f));
                        ((HImageView) getView().findViewById(R.id.avatarIv3)).setOnClickListener(null);
                        ((TextView) getView().findViewById(R.id.nameTv3)).setOnClickListener(null);
                    }
                }
                // Emptiness is judged on the rows left after the top three. A board with exactly
                // three entries therefore shows the empty state under a full header.
                if (linkedList.size() == 0) {
                    isEmpty = true;
                }
                showEmptyView(isEmpty);
                // setList replaces the rows instead of appending, so each period change starts
                // from a fresh list.
                rankAdapter.setList(linkedList);
            }

            @Override
            public void onError(HttpErrorException e) {
                // Errors are ignored
            }
        });
    }

    /**
     * Turns the count into a decimal string and leaves the formatting to FormatUtils.formatAmount.
     * Header numbers and row numbers both use it.
     */
    public final String formatDiamondNum(long diamond) {
        return FormatUtils.formatAmount(String.valueOf(diamond));
    }

    public final void bindLiveType(final ImageView liveTypeIv, View avatarImg, final MainRank.RankInfo item) {
        // Tapping the live badge opens the user's room unless the user is hidden
        liveTypeIv.setOnClickListener(view -> {
            if (item.getMysteryFlag() == 2) return;
            LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
            // The user's follow tag is used as the room ID, and the badge is only visible when
            // that tag is positive.
            builder.setRoomId(item.getUserFollowTag());
            LiveStartHelperNew.instance.enterLiveRoom(getHostContext(), builder);
        });
        // The listener is set before this check, so a hidden badge also has one. A GONE view
        // receives no taps, so it does not fire.
        if (item.getUserFollowTag() > 0L) {
            liveTypeIv.setVisibility(View.VISIBLE);
            // A live user gets an animated badge loaded with loadGif.
            ImageLoader2.loadGif(getHostContext(), liveTypeIv, R.mipmap.icon_liveing);
        } else {
            liveTypeIv.setVisibility(View.GONE);
            if (avatarImg != null) {
                // Only header slots pass an avatar view; rows pass null and skip the padding.
                final int padding = DensityUtil.dp2px(3f);
                avatarImg.setPaddingRelative(padding, padding, padding, padding);
            }
        }
    }

    public final void showEmptyView(boolean isEmpty) {
        // True switches the ViewState to its empty state. False hides the view entirely rather
        // than setting some other state.
        if (isEmpty) {
            ((ViewState) getView().findViewById(R.id.emptyViewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) getView().findViewById(R.id.emptyViewState)).setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * initViews reads the arguments written here. A fragment made with the bare constructor
         * falls back to page type 3 and data type 1.
         */
        public MainRankFragment createFragment(final int pageType, final int dataType) {
            final MainRankFragment fragment = new MainRankFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("pageType", pageType);
            bundle.putInt("dataType", dataType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * An inner class so that onClick can reach getHostContext for starting the profile page.
     */
    public final class UserClickListener implements View.OnClickListener {
        public long userId;
        public boolean isMystery;

        public UserClickListener(long userId, boolean isMystery) {
            this.userId = userId;
            this.isMystery = isMystery;
        }

        @Override
        public void onClick(View view) {
            final long userId = this.userId;
            // Taps on one's own entry or on a hidden user do nothing; any other tap opens the
            // profile page for that user ID.
            if (userId == UserSession.getUserId() || this.isMystery) {
                return;
            }
            UserMainActivity.start(getHostContext(), this.userId);
        }
    }
}
