/*
 * Lists the accounts the logged-in user follows, with pull-to-refresh and paging. initViews
 * installs a data manager that binds each row and a load listener that forwards to
 * loadAttentionList, while onResume starts a full refresh on every resume while logged in.
 * loadAttentionList keeps the pageIndex cursor in step with the rows shown and turns load-more on
 * or off from the size of each page. A row opens the followed user's page, or a live room when it
 * carries a positive follow tag.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.live.voice_room.bussness.user.userInfo.data.bean.AttentionListResult;
import com.live.voice_room.common.widget.GenderAgeView;
import com.live.voice_room.main.view.activity.MainActivity;

import app.config.GenderOptions;
import app.user.session.UserSession;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;

import java.util.List;

import kotlin.text.StringsKt;

public final class UserAttentionListActivity extends HActivity<HMvpPresenter<?>> {

	/**
	 * The page size is sent with every request and is also the load-more threshold: a page with
	 * fewer than 15 items is taken as the last one.
	 */
	public final int pageSize = 15;
	/**
	 * This is the next page to request when loading more. A successful refresh resets it to 2, so
	 * it stays one past the last page successfully loaded.
	 */
	public int pageIndex = 1;

	public static final Launcher companion = new Launcher();

	/** Kotlin callers write UserAttentionListActivity.start(context). */
	public static void start(Context context) {
		companion.start(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.user_activity_attention_list;
	}

	@Override
	public void initViews() {
		((HRefreshRecyclerLayout) findViewById(R.id.recyclerView)).setTDataManager(new HRefreshRecyclerLayout.DataManager<AttentionListResult.AttentionBean>() {
			public final void onLiveTypeClick(UserAttentionListActivity activity, AttentionListResult.AttentionBean bean, View view) {
				LiveStartHelperNew helper = LiveStartHelperNew.INSTANCE;
				LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
				// The follow tag is used as the room id. convert shows the live icon only when the
				// tag is above zero and hides it otherwise, so only those rows can reach here.
				builder.setRoomId(bean.getUserFollowTag());
				helper.startLive(activity, builder);
			}

			public final void onItemClick(UserAttentionListActivity activity, AttentionListResult.AttentionBean bean, View view) {
				UserMainActivity.Companion.start(activity, bean.getFollowUserId());
			}

			@Override
			public int getLayoutId() {
				return R.layout.user_item_attention;
			}

			@Override
			public void convert(BaseViewHolder holder, AttentionListResult.AttentionBean t) {
				ImageView liveTypeIv = (AppCompatImageView) holder.getView(R.id.liveTypeIv);
				UserAttentionListActivity activity = UserAttentionListActivity.this;
				// Listeners are set again on every bind because holders are reused, so a click
				// acts on the bean bound most recently.
				liveTypeIv.setOnClickListener(view -> onLiveTypeClick(activity, t, view));
				if (t.getUserFollowTag() > 0L) {
					liveTypeIv.setVisibility(View.VISIBLE);
					ImageLoader2.loadResource(UserAttentionListActivity.this, liveTypeIv, R.mipmap.icon_liveing);
				} else {
					liveTypeIv.setVisibility(View.GONE);
				}
				// Several comma separated urls: show only the first one
				if (StringsKt.indexOf(t.getHeadimgUrl(), ",", 0, false) != -1) {
					List list = StringsKt.split(t.getHeadimgUrl(), new String[]{","}, false, 0);
					ImageLoader2.loadImage(UserAttentionListActivity.this, (ImageView) holder.getView(R.id.userHeaderImg),
							(String) list.get(0));
				} else {
					ImageLoader2.loadImage(UserAttentionListActivity.this, (ImageView) holder.getView(R.id.userHeaderImg),
							t.getHeadimgUrl());
				}
				holder.setText(R.id.userNameTv, t.getNickname());
				holder.setText(R.id.userSignTv, t.getPersonalSign());
				((GenderAgeView) holder.getView(R.id.genderView)).setGenderAndAge(GenderOptions.instance.isMale(t.getSex()), t.getAge());
				View rootView = holder.getView(R.id.rootView);
				rootView.setOnClickListener(view -> onItemClick(activity, t, view));
			}
		});
		((HRefreshRecyclerLayout) findViewById(R.id.recyclerView)).setOnLoadDataListener(isRefresh -> onLoadDataRequested(this, isRefresh));
	}

	public static final class Launcher {
		public Launcher() {
		}

		public final void start(Context context) {
			Intent it = new Intent(context, UserAttentionListActivity.class);
			context.startActivity(it);
		}
	}

	public UserAttentionListActivity() {
	}

	public final void loadAttentionList(final boolean refresh) {
		// A refresh always asks for page 1 whatever pageIndex holds; load-more asks for the stored
		// pageIndex.
		int page = refresh ? 1 : this.pageIndex;
		UserApi.Companion.getInstance().getUserAttentionList(page, this.pageSize).as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<AttentionListResult>() {
			@Override
			public void onSuccess(AttentionListResult t) {
				((HRefreshRecyclerLayout) findViewById(
						R.id.recyclerView)).finishRefreshLayout();
				if (refresh) {
					// Example: a refresh fetches page 1 and sets the cursor to 2, and the next
					// load-more fetches page 2 and advances to 3. On error the cursor is left
					// unchanged, so a failed load-more asks for the same page next time.
					pageIndex = 2;
					((HRefreshRecyclerLayout) findViewById(
							R.id.recyclerView)).replaceData(t.getResult());
				} else {
					pageIndex++;
					((HRefreshRecyclerLayout) findViewById(
							R.id.recyclerView)).addData(t.getResult());
				}
				((HRefreshRecyclerLayout) findViewById(
						R.id.recyclerView)).enableLoadMore(t.getResult().size() >= pageSize);
			}

			@Override
			public void onError(HttpErrorException e) {
				((HRefreshRecyclerLayout) findViewById(
						R.id.recyclerView)).finishRefreshLayout();
				// The refresh indicator is stopped first in every case. Code 2 clears the list and
				// shows the empty state, code 3 only turns load-more off, and any other code shows
				// its message.
				switch (e.getCode()) {
					case 2: {
						((HRefreshRecyclerLayout) findViewById(
								R.id.recyclerView)).replaceData(null);
						showEmptyState();
						break;
					}
					case 3:
						((HRefreshRecyclerLayout) findViewById(
								R.id.recyclerView)).enableLoadMore(false);
						break;
					default:
						ToastUtils.showMessage(e.getMessage());
				}
			}
		});
	}

	public final void showEmptyState() {
		((ViewState) findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
		// The button lives inside the empty-state view, so it is looked up there and made visible
		// each time that state is shown. It opens MainActivity at index 0.
		View toVoiceHallBtn = ((ViewState) findViewById(R.id.viewState)).findViewById(R.id.toVoiceHallBtn);
		toVoiceHallBtn.setVisibility(View.VISIBLE);
		toVoiceHallBtn.setOnClickListener(view -> onToVoiceHallClick(this, view));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!UserSession.INSTANCE.isLoggedIn()) {
			return;
		}
		// This runs on every resume, including the first, so each return reloads the list from
		// page 1. While logged out, nothing is requested.
		loadAttentionList(true);
	}

	public static final void onLoadDataRequested(UserAttentionListActivity activity, boolean it) {
		activity.loadAttentionList(it);
	}

	public static final void onToVoiceHallClick(UserAttentionListActivity activity, View view) {
		MainActivity.Companion.startWithIndex(activity, 0);
	}
}
