/*
 * Shows a paged guild ranking list inside the live room, built only when the room is a guild room.
 * The constructor inflates the layout. initView reads the guild id from LiveRoomManager and sets
 * up the HRefreshRecyclerLayout: how each rank row is drawn, and a load callback that calls
 * getData with the last requested type. getData fetches one page from CenterApi, replacing rows on
 * refresh and appending de-duplicated rows on load-more, while pageNo tracks the next page to ask
 * for.
 */
package com.live.voice_room.bussness.live.view.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;
import com.live.voice_room.bussness.user.anchorCenter.data.CenterApi;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.GuildRank;

import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import java.util.Iterator;
import java.util.List;

public final class LiveTabRank extends ConstraintLayout {

        /**
         * Read once in initView from the current room's guild info; later room changes are not
         * picked up.
         */
        private int guildId;
        /**
         * Next page to request on load-more. It is set to 2 after a refresh succeeds and
         * incremented after each appended page, starting at 0 before any load.
         */
        private int pageNo;
        /**
         * Last type passed to getData, reused when the refresh layout triggers a load itself.
         */
        private int type;

        public LiveTabRank(Context context) {
            this(context, null);
        }

        public LiveTabRank(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public LiveTabRank(Context context, AttributeSet attrs, int defStyleAttr) {

            super(context, attrs, defStyleAttr);
            // Outside guild rooms nothing is inflated, so the view stays empty and none of its
            // children exist.
            if (LiveRoomManager.Companion.getInstance().isGuildRoom()) {
                View.inflate(context, R.layout.widget_live_tab_rank, this);
                initView();
            }
        }

        private final void initView() {
            Integer guildId1 = null;
            LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
            if (roomInfo != null) {
                LiveRoomInfo.GuildInfo guildInfo = roomInfo.getGuildInfo();
                if (guildInfo != null) {
                    guildId1 = guildInfo.getGuildId();
                }
            }
            guildId = guildId1.intValue();
            ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getRecyclerView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).setIntercept(true);
            ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<GuildRank.Rank>() {
                @Override
                public final int getLayoutId() {
                    return R.layout.item_live_tab_guild_rank;
                }

                @Override
                public void convert( BaseViewHolder baseViewHolder,
                                     final GuildRank.Rank rank) {
                    // Ranks 1 to 3 show a medal image and hide the number text. Any other value,
                    // including 0 or a negative one, shows the number as text instead.
                    switch (rank.getRankNum()) {
                        case 1:
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setImageResource(R.mipmap.icon_rank_1);
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setVisibility(View.VISIBLE);
                            ((TextView) baseViewHolder.getView(R.id.tv_rank)).setVisibility(View.GONE);
                            break;
                        case 2:
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setImageResource(R.mipmap.icon_rank_2);
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setVisibility(View.VISIBLE);
                            ((TextView) baseViewHolder.getView(R.id.tv_rank)).setVisibility(View.GONE);
                            break;
                        case 3:
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setImageResource(R.mipmap.icon_rank_3);
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setVisibility(View.VISIBLE);
                            ((TextView) baseViewHolder.getView(R.id.tv_rank)).setVisibility(View.GONE);
                            break;
                        default:
                            ((ImageView) baseViewHolder.getView(R.id.iv_rank)).setVisibility(View.GONE);
                            ((TextView) baseViewHolder.getView(R.id.tv_rank)).setVisibility(View.VISIBLE);
                            baseViewHolder.setText(R.id.tv_rank, String.valueOf(rank.getRankNum()));
                            break;
                    }
                    // Flag value 2 shows the fixed avatar and hidden-person label and clears the
                    // avatar click listener, so a reused row does not keep a previous user's
                    // handler.
                    if (rank.getMysteryFlag() == 2) {
                        baseViewHolder.setImageResource(R.id.iv_head, R.mipmap.ic_mystery_man_avatar);
                        baseViewHolder.setText(R.id.tv_name, R.string.str_hide_person);
                        baseViewHolder.getView(R.id.iv_head).setOnClickListener((View.OnClickListener) null);
                    } else {
                        ImageLoader2.loadImage(getContext(),
                                (ImageView) baseViewHolder.getView(R.id.iv_head),
                                rank.getHeadimgUrl());

                        //点击事件
                        baseViewHolder.getView(R.id.iv_head)
                                .setOnClickListener((View view) -> {
                                    // Opening the profile needs a session; when
                                    // ensureLoggedInWithDialog returns false the click stops here.
                                    if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                                        return;
                                    }
                                    UserInfoNewDialog.Companion.show(getContext(), rank.getUserId(), false);
                                });
                        baseViewHolder.setText(R.id.tv_name, rank.getNickname());
                    }

                    baseViewHolder.setText(R.id.tv_cost, FormatUtils.addThousandsSeparators(rank.getDiamondNum()));
                }
            });
            ((HRefreshRecyclerLayout) this.findViewById(R.id.refreshLayout)).setOnLoadDataListener((refresh) -> {
                getData(refresh, type);
            });
        }

        //合并数据，去除重复数据
        private final List<GuildRank.Rank> mergeRepeat(GuildRank rank) {
            List<GuildRank.Rank> data = ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().getData();
            List<GuildRank.Rank> newData = rank.getResult();
            Iterator<GuildRank.Rank> newIterator = newData.iterator();

            while (newIterator.hasNext()) {
                GuildRank.Rank newRank = newIterator.next();
                Iterator dataIterator = data.iterator();

                while (dataIterator.hasNext()) {
                    GuildRank.Rank rankData = (GuildRank.Rank) dataIterator.next();
                    if (newRank.getId() == rankData.getId()) {
                        newIterator.remove();
                    }
                }
            }

            return newData;
        }

        private final void showEmpty(boolean show) {
            if (show) {
                ((ViewState) findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
            } else {
                ((ViewState) findViewById(R.id.viewState)).setVisibility(View.GONE);
            }

        }

        /**
         * Refresh always asks for page 1 and load-more asks for pageNo. The type is stored before
         * the request so the layout's own load callback reuses it.
         */
        public final void getData(final boolean refresh, int type) {
            this.type = type;
            int reqPageNo;
            if (refresh) {
                reqPageNo = 1;
            } else {
                reqPageNo = pageNo;
            }

            // The request is auto-disposed through RxLifecycleUtils, and the callbacks look up the
            // refresh layout again by id rather than holding it.
            CenterApi.getInstance().guild_rank(guildId, null, type, reqPageNo).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<GuildRank>() {
                @Override
                public void onError(HttpErrorException e) {
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).finishRefreshLayout();
                    // Error code 2 empties the list and shows the empty state, code 3 only turns
                    // off load-more, and other codes just stop the refresh.
                    if (e.getCode() == 2) {
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().setList((List) null);
                        showEmpty(true);
                    } else if (e.getCode() == 3) {
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).enableLoadMore(false);
                    }

                }

                @Override
                public void onSuccess(GuildRank guildRank) {
                    showEmpty(false);
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).finishRefreshLayout();
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).enableLoadMore(guildRank.getPageNo() < guildRank.getTotalPage());
                    if (refresh) {
                        // Page 1 was just loaded, so the next load-more asks for page 2.
                        pageNo = 2;
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).replaceData(guildRank.getResult());
                    } else {
                        // The next page advances only after a successful append, so a failed
                        // load-more asks for the same page again.
                        ++pageNo;
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).addData(mergeRepeat(guildRank));
                    }

                }
            });
        }

        public void _$_clearFindViewByIdCache() {
        }
}
