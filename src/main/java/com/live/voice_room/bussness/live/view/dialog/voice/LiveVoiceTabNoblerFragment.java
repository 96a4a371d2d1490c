/*
 * Shows a paged list of the nobles in the current live room and a button for opening or renewing
 * the user's own noble status. The refresh layout calls loadNobleList. On success it replaces or
 * appends rows, turns load-more on or off, and passes the server's total count to the listener.
 * The button text follows UserSession. A click opens NobleNewActivity, then asks the listener to
 * dismiss. initViews must run before any loading or button update, because every step looks up its
 * views through getView().
 */
package com.live.voice_room.bussness.live.view.dialog.voice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.Noble;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.widget.ViewExtensions;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.ui.badge.SpanFactory;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import io.reactivex.Observable;

public final class LiveVoiceTabNoblerFragment extends HFragment<HMvpPresenter<?>> {

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_live_voice_tab_noble;
    }

	/**
	 * Used both as the request size and as the load-more threshold: a page with fewer than 15 rows
	 * turns load-more off.
	 */
	public final int pageSize = 15;

	/**
	 * Next page to request on load-more. It only changes on success, so a failed load-more asks
	 * for the same page again.
	 */
	public int pageIndex = 1;
	public NobleListener listener;

	@Override
	public void initViews(View view) {

		((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshLayout)).setOnLoadDataListener(
				refresh -> loadNobleList(refresh));

        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<Noble.Result>() {
            @Override
            public int getLayoutId() {
                return R.layout.live_voice_item_noble_list;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, final Noble.Result result) {
                ImageView nobleImg = baseViewHolder.getView(R.id.nobleImg);
                // Types 1 to 5 each map to their own icon; any other type sets no image here.
                switch (result.getNobleType()) {
                    case 1:
                        nobleImg.setImageResource(R.mipmap.noble_1);
                        break;
                    case 2:
                        nobleImg.setImageResource(R.mipmap.noble_2);
                        break;
                    case 3:
                        nobleImg.setImageResource(R.mipmap.noble_3);
                        break;
                    case 4:
                        nobleImg.setImageResource(R.mipmap.noble_4);
                        break;
                    case 5:
                        nobleImg.setImageResource(R.mipmap.noble_5);
                        break;
                }


                ImageLoader2.load(
						LiveVoiceTabNoblerFragment.this.getContext(),
                        (ImageView) baseViewHolder.getView(R.id.headImg),
                        FormatUtils.getFirstPart(result.getHeadimgUrl()));


                ((TextView) baseViewHolder.getView(R.id.nameTv)).setText(result.getNickname());
                SpanFactory.instance.applyWealthLevel((TextView) baseViewHolder.getView(R.id.levelTv), getHostContext(), result.getWealthLevel());

                // The listener is set on each bind, so a clicked row opens the user info dialog
                // for the user it currently shows.
                baseViewHolder.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoNewDialog.Companion.show(getContext(), result.getUserId(), false);
                    }
                });
            }
        });

        // Sets up the button before the first automatic refresh starts loading.
        updateHandleButton();

        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshLayout)).autoRefreshLayout();
    }

	@Override
	public void loadData() {

	}

	/**
	 * 加载房间贵族列表
	 *
	 * @param refresh 是否从第一页重新加载
	 */
	public final void loadNobleList(final boolean refresh) {
		// A refresh always asks for page 1, whatever pageIndex holds; a load-more asks for the
		// stored page.
		int pageIndex = refresh ? 1 : this.pageIndex;
		Observable<Noble> observable = LiveApi.Companion.getInstance().noble_room_list(LiveRoomManager.Companion.getInstance().getRoomId(), pageIndex, pageSize);
		// If there is no observable or proxy, the method returns without finishing the refresh
		// indicator.
		if (observable == null) {
			return;
		}
		// Binds the subscription through AutoDispose, so it can be disposed with the owner's
		// lifecycle instead of calling back into a destroyed view.
		ObservableSubscribeProxy<Noble> proxy = observable.as(RxLifecycleUtils.autoDispose());
		if (proxy == null) {
			return;
		}
		proxy.subscribe(new ResultObserver<Noble>() {
					@Override
					public void onSuccess(Noble noble) {
						((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).finishRefreshLayout();
						// Any success hides the empty text, even one left by an earlier code-2
						// error.
						LiveVoiceTabNoblerFragment.this.updateEmptyView(false);
						if (refresh) {
							// Page 1 has just loaded, so the next load-more asks for page 2.
							LiveVoiceTabNoblerFragment.this.pageIndex = 2;
							((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).replaceData(noble.getResult());
						} else {
							// For example, after a refresh pageIndex is 2, and a load-more of 15
							// rows makes it 3 and keeps load-more on; a page of 9 rows turns
							// load-more off.
							LiveVoiceTabNoblerFragment.this.pageIndex++;
							((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).addData(noble.getResult());
						}
						((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).enableLoadMore(noble.getResult().size() >= LiveVoiceTabNoblerFragment.this.pageSize);
						// Reports the server's total count, not the number of rows shown, and only
						// when a listener is set.
						if (LiveVoiceTabNoblerFragment.this.listener != null) {
							LiveVoiceTabNoblerFragment.this.listener.onTotalCount(noble.getTotalCount());
						}
					}

					@Override
					public void onError(HttpErrorException httpException) {
						((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).finishRefreshLayout();
						// Code 2 shows the empty text and clears the list. Code 3 only stops
						// load-more and keeps the rows already shown. Any other code toasts the
						// error message.
						switch (httpException.getCode()) {
							case 2:
								updateEmptyView(true);
								((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).getAdapter().setList(null);
								break;
							case 3:
								((HRefreshRecyclerLayout) LiveVoiceTabNoblerFragment.this.getView().findViewById(R.id.refreshLayout)).enableLoadMore(false);
								break;
							default:
								ToastUtils.show(httpException.getMessage());
								break;
						}
					}
				});
	}

	public final void updateHandleButton() {
		UserSession session = UserSession.INSTANCE;
		// A positive noble type offers renewal, unless the open type is 3; otherwise the button
		// offers to open a noble.
		if (session.getNobleType() > 0 && session.getNobleOpenType() != 3) {
			((TextView) getView().findViewById(R.id.nobleTipTv)).setText(getHostContext().getString(R.string.i_am_noble));
            ((Button) getView().findViewById(R.id.nobleHandleBtn)).setText(getHostContext().getString(R.string.noble_tab_renew));
		} else {
			((TextView) getView().findViewById(R.id.nobleTipTv)).setText(getHostContext().getString(R.string.noble_tip));
            ((Button) getView().findViewById(R.id.nobleHandleBtn)).setText(getHostContext().getString(R.string.noble_open));
		}

        // The click is debounced, and each call to this method registers the listener again on the
        // same button.
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.nobleHandleBtn), view -> {

            // In a guild room that has room info, the anchor's id, nickname and avatar are passed
            // to the activity; otherwise it starts with defaults.
            if (LiveRoomManager.Companion.getInstance().isGuildRoom() && LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {

                LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
                LiveAnchorInfo liveUserInfo = roomInfo.getLiveUserInfo();
                NobleNewActivity.Companion.start(getHostContext(), UserSession.INSTANCE.getNobleType(), liveUserInfo.getUserId(), liveUserInfo.getNickname(), liveUserInfo.getHeadimgUrl(), false);

            } else {
                NobleNewActivity.Companion.startWithDefaults(getHostContext(), UserSession.INSTANCE.getNobleType(), false);
            }

            // Runs after the activity starts, so the host can close the surrounding dialog.
            if (listener != null) {
                listener.onDismiss();
            }
        });
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden text takes no space in the layout.
	 */
	public final void updateEmptyView(boolean visible) {
		((TextView) getView().findViewById(R.id.emptyTv)).setVisibility(visible
				? View.VISIBLE
				: View.GONE);
	}

	/**
	 * May be given null; every callback site checks the listener before using it.
	 */
	public final void setNobleListener(NobleListener onListener) {
		this.listener = onListener;
	}

	/**
	 * Host callbacks: onTotalCount after each successful page load, and onDismiss after each click
	 * of the noble button.
	 */
	public interface NobleListener {
		void onTotalCount(int count);

		void onDismiss();
	}

}
