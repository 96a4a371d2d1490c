/*
 * Shows a bottom popup that lists LiveMicroSort entries in a paged HRefreshRecyclerLayout and acts
 * as the view for LiveVoiceShangMaiListtPresenter. Companion.show builds the popup through XPopup,
 * and onCreate then registers with EventBus, attaches a new presenter, wires the bottom button and
 * binds each row. The first load starts in doShowAnimation: autoRefreshLayout fires the load-data
 * listener, which calls presenter.setLoading, and the presenter answers through setData,
 * showEmptyView and onDismissDialog. A CloseEvent posted on EventBus dismisses the popup, and
 * dismiss() unregisters it again. Which buttons appear depends on whether LiveRoomManager reports
 * anchor or manager rights and, for other viewers, on LiveVoiceLinkerManager's linker state.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.live.voice_room.bussness.live.data.bean.LiveMicroSortList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.bussness.live.presenter.LiveVoiceShangMaiListtPresenter;
import com.live.voice_room.bussness.live.presenter.control.ILiveVoiceShangMaiListControl$ILiveVoiceShangMaiListPresenter;
import com.live.voice_room.bussness.live.view.widget.LiveMicroStateButton;
import com.live.voice_room.common.widget.GenderAgeView;
import com.live.voice_room.common.widget.redname.RedNameTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.live.room.view.ListPageView;
import app.config.GenderOptions;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.device.DensityUtil;
import app.image.transform.ImageLoader2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LiveVoiceLianmaiListDialog extends BottomPopupView implements ListPageView {

    /**
     * Single static instance that the static show(Context) forwards to.
     */
    public static final Companion Companion = new Companion();

    public static void show(Context context) {
        Companion.show(context);
    }

    /**
     * Every click and load lambda in this class reads this field when it fires, so it must hold
     * the presenter before any of them can run.
     */
    private ILiveVoiceShangMaiListControl$ILiveVoiceShangMaiListPresenter presenter;

    public LiveVoiceLianmaiListDialog(Context context) {
        super(context);
    }

    public static final class Companion {
        public Companion() {}

        public final void show(Context context) {
            LiveVoiceLianmaiListDialog dialog = new LiveVoiceLianmaiListDialog(context);
            // isDestroyOnDismiss(true) together with a new dialog for each call means each show
            // runs onCreate again, including its EventBus registration.
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(Boolean.FALSE)
                    .asCustom(dialog)
                    .show();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_voice_lianmai_list;
    }

    @Override
    public HRefreshRecyclerLayout getRefreshView() {
        return findViewById(R.id.refreshRecyclerLayout);
    }

    @Override
    public TextView getTitleTv() {
        return findViewById(R.id.titleNumTv);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for closeEvent to receive CloseEvent posts; it is paired with the unregister in
        // dismiss().
        EventBus.getDefault().register(this);
        LiveVoiceShangMaiListtPresenter shangMaiListPresenter = new LiveVoiceShangMaiListtPresenter();
        // The field is set before attachView() and before any click or load listener is wired. The
        // lambdas below read it when they fire.
        presenter = shangMaiListPresenter;
        shangMaiListPresenter.attachView(this);
        setBottomBtn();
        HRefreshRecyclerLayout refreshRecyclerLayout = findViewById(R.id.refreshRecyclerLayout);
        // The flag the refresh layout passes is forwarded unchanged to the presenter, which does
        // the actual page request.
        refreshRecyclerLayout.setOnLoadDataListener(it -> presenter.setLoading(it));
        refreshRecyclerLayout.setTDataManager(new HRefreshRecyclerLayout.DataManager<LiveMicroSortList.LiveMicroSort>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_live_room_voice_lianmai;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, LiveMicroSortList.LiveMicroSort item) {
                ((RedNameTextView) baseViewHolder.getView(R.id.userNameTv))
                        .setRedName(item.getNickname(), item.getUserId() != item.getNumId() && item.getNumId() != 0L);
                ImageLoader2.loadImage(
                        LiveVoiceLianmaiListDialog.this.getContext(),
                        (ImageView) baseViewHolder.getView(R.id.userHeaderImg),
                        FormatUtils.getFirstPart(item.getHeadimgUrl())
                );

                ((GenderAgeView) baseViewHolder.getView(R.id.genderAgeView)).setGenderAndAge(
                        GenderOptions.instance.isMale(item.getSex()),
                        item.getAge()
                );
                // Both row buttons are looked up again for every bound row, because holders are
                // reused and each bind sets the state and visibility for the current item.
                LiveMicroStateButton rightBtn = (LiveMicroStateButton) baseViewHolder.getView(R.id.rightBtn);
                LiveMicroStateButton leftBtn = (LiveMicroStateButton) baseViewHolder.getView(R.id.leftBtn);
                // Anchors and managers get accept (state 13) and remove (state 12) on every row.
                // Other viewers never see the left button.
                if (LiveRoomManager.Companion.getInstance().isAnchorOrManager()) {
                    rightBtn.setState(13);
                    rightBtn.setOnClickListener(view -> presenter.applyMicroSort(item));
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setState(12);
                    leftBtn.setOnClickListener(view -> presenter.removeMicroSort(item));
                } else {
                    leftBtn.setVisibility(View.GONE);
                    // Compares the row against the signed-in session user, so a plain viewer sees
                    // the right button (state 9) only on their own entry, with no click listener
                    // set here.
                    if (item.getUserId() == UserSession.getUserId()) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setState(9);
                    } else {
                        rightBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Called only from onCreate, so the role and linker state are read once; later changes do not
     * relabel the bottom button while this popup stays open.
     */
    private void setBottomBtn() {
        LiveMicroStateButton leftBtn = findViewById(R.id.leftBtn);
        // 24dp is converted to pixels for the current screen density.
        leftBtn.setRadius(DensityUtil.dp2px(24.0F));
        // The bottom button clears the queue (state 10) for anchors and managers. For others it
        // depends on the viewer's linker state.
        if (LiveRoomManager.Companion.getInstance().isAnchorOrManager()) {
            leftBtn.setState(10);
            leftBtn.setOnClickListener(view -> presenter.showEmptyState());
        } else {
            // linker states 0, 1 and 3 have a button action; any other state leaves it untouched
            switch (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState()) {
                case 0:
                    leftBtn.setState(11);
                    leftBtn.setOnClickListener(view -> presenter.clearMicroSorts());
                    break;
                case 1:
                    leftBtn.setState(14);
                    leftBtn.setOnClickListener(view -> presenter.loadMicroSortList());
                    break;
                case 3:
                    leftBtn.setState(0);
                    leftBtn.setOnClickListener(view -> presenter.refreshMicroSorts());
                    break;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    /// 关闭操作部分
    /////////////////////////////////////////////////////////////////////

    public static final class CloseEvent {
        /**
         * Public as well as exposed through isClose(); closeEvent reads it only through the
         * getter.
         */
        public boolean isClose;

        public CloseEvent(boolean isClose) {
            this.isClose = isClose;
        }

        public final boolean isClose() {
            return isClose;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CloseEvent)) {
                return false;
            }
            CloseEvent other = (CloseEvent) o;
            return isClose == other.isClose;
        }

        /**
         * Gives 1 for true and 0 for false, which is consistent with equals comparing only
         * isClose.
         */
        @Override
        public int hashCode() {
            int result = isClose ? 1 : 0;
            return result != 0 ? 1 : result;
        }

        @Override
        public String toString() {
            return "ShowLiveVoiceLianmaiListDialog(isClose=" + isClose + ")";
        }
    }

    /**
     * Runs on the main thread because dismiss touches views. An event with isClose false, or one
     * that arrives while the popup is not shown, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void closeEvent(CloseEvent it) {
        if (it.isClose() && isShown()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the parent dismiss for every call to this method, including those from
        // closeEvent and onDismissDialog.
        EventBus.getDefault().unregister(this);
    }

    /////////////////////////////////////////////////////////////////////
    /// LiveVoiceShangMaiListtPresenter 回调操作区域
    /////////////////////////////////////////////////////////////////////

    public void setData(boolean pull, LiveMicroSortList t) {
        // pull true replaces the adapter's list with this page's result, as after a refresh; false
        // appends the result as the next page.
        if (pull) {
            ((HRefreshRecyclerLayout) findViewById(R.id.refreshRecyclerLayout)).getAdapter().setList(t.getResult());
        } else {
            ((HRefreshRecyclerLayout) findViewById(R.id.refreshRecyclerLayout)).getAdapter().addData(t.getResult());
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        TextView emptyTv = findViewById(R.id.emptyTv);
        emptyTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Only anchors and managers get the str_empty_hint text; other viewers keep whatever text
        // the layout gives emptyTv.
        if (LiveRoomManager.Companion.getInstance().isAnchorOrManager()) {
            emptyTv.setText(getContext().getString(R.string.str_empty_hint));
        }
    }

    @Override
    public void doShowAnimation() {
        // The first load starts here, when the show animation begins. The refresh calls the
        // load-data listener, which goes to presenter.setLoading().
        super.doShowAnimation();
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshRecyclerLayout)).autoRefreshLayout();
    }

    @Override
    public void onDismissDialog() {
        // The presenter uses this callback to close the popup, and it goes through the overridden
        // dismiss() so the EventBus unregister still happens.
        dismiss();
    }
}
