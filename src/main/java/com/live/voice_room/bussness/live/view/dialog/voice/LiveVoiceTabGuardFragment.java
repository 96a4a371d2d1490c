/*
 * Shows the guard purchase tab of a live voice room: the anchor's avatar and name, the room's
 * guard count, and up to three priced guard plans the viewer can pick and pay for. initViews wires
 * the click handlers, fills the anchor header and starts two requests, one for the guard count and
 * one for the plan prices. The price list is kept in priceGuards and the chosen plan in
 * selectedPlan (1 to 3). onPayClick reads both to pick the plan at index selectedPlan - 1, then
 * either opens recharge when the balance is short or calls joinGuard. Results reach the host
 * through OnGuardCountListener, the shared room info in LiveRoomManager and a DiamondBus event.
 */
package com.live.voice_room.bussness.live.view.dialog.voice;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.util.http.basebean.HttpResult;
import com.privador.library.widget.shape.widget.HFrameLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.JoinGuard;
import com.live.voice_room.bussness.live.data.bean.ListGuard;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.PriceGuard;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.event.DiamondBus;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment whose layout holds three plan frames (fl_pay1 to fl_pay3) with price labels, a guard
 * count label and a pay button. Every view lookup here goes through getView(), so these methods
 * need the content view to exist.
 */
public final class LiveVoiceTabGuardFragment extends HFragment<HMvpPresenter<?>> {
    /**
     * Host callback. While it is null, count changes and the dismiss after a successful join are
     * simply not reported.
     */
    public OnGuardCountListener listener;
    /**
     * 1-based index of the chosen plan, kept in step with the selected frame by selectPlanOne,
     * selectPlanTwo and selectPlanThree. It starts at 2, and selectPlanTwo is called again once
     * prices arrive, so the middle plan is the default.
     */
    public int selectedPlan = 2;
    /**
     * Filled by showAnchorInfo and appended to the success toast in joinGuard. It stays empty when
     * the room has no anchor nickname.
     */
    public String anchorName = "";
    /**
     * Plans returned by the server, in display order: element 0 feeds priceTv1, element 1 feeds
     * priceTv2 and element 2 feeds priceTv3. It is null until the first successful load, and
     * joinGuard does nothing while it is null.
     */
    public List<? extends PriceGuard> priceGuards;

    /**
     * Requests the guard price list, stores it and writes one label per plan for at most the first
     * three entries; any further entries are stored but never shown. The subscription is tied to
     * the fragment's lifecycle through autoDispose.
     */
    public final void loadPriceGuards() {
        Observable priceGuard = LiveApi.Companion.getInstance().priceGuard();
        if (priceGuard != null) {
            ObservableSubscribeProxy scopeProvider = (ObservableSubscribeProxy) priceGuard.as(RxLifecycleUtils.autoDispose());
            if (scopeProvider != null) {
                scopeProvider.subscribe(new ResultObserver<List<? extends PriceGuard>>() {
                    @Override
                    public void onSuccess(List<? extends PriceGuard> list) {
                        if (list != null) {
                            LiveVoiceTabGuardFragment fragment = LiveVoiceTabGuardFragment.this;
                            // The list is stored before any label is written, so onPayClick and
                            // joinGuard index the same list that the labels show.
                            fragment.priceGuards = list;
                            List<? extends PriceGuard> guardsForFirst = fragment.priceGuards;
                            // Each label is filled only if the list has that many entries, so with
                            // two plans priceTv3 keeps its layout text.
                            if ((guardsForFirst == null ? 0 : guardsForFirst.size()) > 0) {
                                PriceGuard guard = fragment.priceGuards.get(0);
                                // The server duration is in days and is turned into whole months
                                // by integer division. For example, 30 gives 1 (the month word),
                                // 180 gives 6 (half plus year) and 365 gives 12 (the year word),
                                // while 7 gives 0 and is shown as the week word.
                                int months = guard.getDeadlineDuration() / 30;
                                View root = fragment.getView();
                                HTextView priceTv = (HTextView) (root == null ? null : root.findViewById(R.id.priceTv1));
                                // The label reads as the discounted diamond price, a slash and the
                                // duration text. For example, a 300 diamond plan lasting 30 days
                                // shows "300/" followed by the month word.
                                priceTv.setText(fragment.priceGuards.get(0).getDiscountDiamondNum() + "/" + fragment.buildDurationText(months, false));
                                // The month count is also stored as the label's tag.
                                View tagRoot = fragment.getView();
                                ((HTextView) (tagRoot == null ? null : tagRoot.findViewById(R.id.priceTv1))).setTag(Integer.valueOf(months));
                            }
                            List<? extends PriceGuard> guardsForSecond = fragment.priceGuards;
                            if ((guardsForSecond == null ? 0 : guardsForSecond.size()) > 1) {
                                PriceGuard guard = fragment.priceGuards.get(1);
                                int months = guard.getDeadlineDuration() / 30;
                                View root = fragment.getView();
                                HTextView priceTv = (HTextView) (root == null ? null : root.findViewById(R.id.priceTv2));
                                priceTv.setText(fragment.priceGuards.get(1).getDiscountDiamondNum() + "/" + fragment.buildDurationText(months, false));
                                View tagRoot = fragment.getView();
                                ((HTextView) (tagRoot == null ? null : tagRoot.findViewById(R.id.priceTv2))).setTag(Integer.valueOf(months));
                            }
                            List<? extends PriceGuard> guardsForThird = fragment.priceGuards;
                            if ((guardsForThird == null ? 0 : guardsForThird.size()) > 2) {
                                PriceGuard guard = fragment.priceGuards.get(2);
                                int months = guard.getDeadlineDuration() / 30;
                                View root = fragment.getView();
                                HTextView priceTv = (HTextView) (root == null ? null : root.findViewById(R.id.priceTv3));
                                priceTv.setText(fragment.priceGuards.get(2).getDiscountDiamondNum() + "/" + fragment.buildDurationText(months, false));
                                View tagRoot = fragment.getView();
                                ((HTextView) (tagRoot == null ? null : tagRoot.findViewById(R.id.priceTv3))).setTag(Integer.valueOf(months));
                            }
                            // Reapplies the default selection after the labels change, which
                            // resets any earlier choice back to plan 2.
                            fragment.selectPlanTwo();
                            // The anchor id comes from the shared room info. With no room or no
                            // anchor it stays null, and the pay button keeps full opacity.
                            LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
                            Long anchorId;
                            LiveAnchorInfo liveUserInfo;
                            if (roomInfo != null && (liveUserInfo = roomInfo.getLiveUserInfo()) != null) {
                                anchorId = liveUserInfo.getUserId();
                            } else {
                                anchorId = null;
                            }
                            long userId = UserSession.getUserId();
                            // the anchor cannot buy guard in their own room
                            if (anchorId != null && anchorId.longValue() == userId) {
                                // This only dims the button; initViews has already skipped its
                                // click listener for the same viewer.
                                View root = fragment.getView();
                                ((HTextView) (root != null ? root.findViewById(R.id.payBtn) : null)).setAlpha(0.3f);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // On failure, priceGuards keeps its previous value (null on the first
                        // load) and the error message is shown as a toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Asks for the room's guard list with the arguments 1 and 1 and uses only its total count.
     * That count is reported to the listener and written into guardNumTv through the guard_people
     * format string.
     */
    public final void loadGuardCount() {
        Observable listGuard = LiveApi.Companion.getInstance().listGuard(LiveRoomManager.Companion.getInstance().getRoomId(), 1, 1);
        if (listGuard != null) {
            ObservableSubscribeProxy scopeProvider = (ObservableSubscribeProxy) listGuard.as(RxLifecycleUtils.autoDispose());
            if (scopeProvider != null) {
                scopeProvider.subscribe(new ResultObserver<ListGuard>() {
                    @Override
                    public void onSuccess(ListGuard listGuard) {
                        LiveVoiceTabGuardFragment.OnGuardCountListener listener = LiveVoiceTabGuardFragment.this.listener;
                        if (listener != null) {
                            listener.onCountChanged(listGuard.getTotalCount());
                        }
                        View root = LiveVoiceTabGuardFragment.this.getView();
                        ((HTextView) (root == null ? null : root.findViewById(R.id.guardNumTv))).setText(LiveVoiceTabGuardFragment.this.getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.guard_people, Integer.valueOf(listGuard.getTotalCount())));
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // On failure the label shows a count of 0, but the listener is not told.
                        View root = LiveVoiceTabGuardFragment.this.getView();
                        ((HTextView) (root == null ? null : root.findViewById(R.id.guardNumTv))).setText(LiveVoiceTabGuardFragment.this.getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.guard_people, Integer.valueOf(0)));
                    }
                });
            }
        }
    }

    /**
     * Turns a month count into the duration text shown on the price labels. The flag adds a
     * leading "1" to the single-unit forms (week and year); for 1 month it yields "1" plus the a
     * string plus the month word. Every caller in this class passes false.
     */
    public final String buildDurationText(int deadlineDurationMonths, boolean includeLeadingOne) {
        // Zero months means a plan shorter than 30 days, and it is named as a week. With the flag
        // set it returns "1" followed by the week word.
        if (deadlineDurationMonths != 0) {
            if (deadlineDurationMonths != 1) {
                // Six months is written as half plus year rather than as a number of months.
                if (deadlineDurationMonths == 6) {
                    return getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.half) + getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.year);
                } else if (deadlineDurationMonths == 12) {
                    String year = getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.year);
                    return includeLeadingOne ? "1" + year : year;
                } else {
                    // Any other count is written as the number, the a string and the month word.
                    // For example, 3 gives "3" followed by those two strings.
                    return deadlineDurationMonths + getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.a) + getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.month);
                }
            } else if (includeLeadingOne) {
                return deadlineDurationMonths + getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.a) + getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.month);
            } else {
                String month = getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.month);
                return month;
            }
        } else {
            String week = getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.week);
            return includeLeadingOne ? "1" + week : week;
        }
    }

    /**
     * Callbacks to the host. In this class, onCountChanged gets the room's total guard count after
     * each successful count request. onDismiss fires only after a purchase answered with subCode
     * 1.
     */
    public interface OnGuardCountListener {
        void onCountChanged(int count);

        void onDismiss();
    }

    public final void setOnGuardCountListener(OnGuardCountListener listener) {
        this.listener = listener;
    }

    /**
     * Buys the plan at index selectedPlan - 1 for the current room, and returns at once while the
     * price list has not loaded. If the list is shorter than selectedPlan the get call throws, so
     * the caller must check the size first, as onPayClick does.
     */
    public final void joinGuard() {
        PriceGuard priceGuard;
        if (this.priceGuards == null) {
            return;
        }
        LiveApi companion = LiveApi.Companion.getInstance();
        long roomId = LiveRoomManager.Companion.getInstance().getRoomId();
        List<? extends PriceGuard> list = this.priceGuards;
        if (list == null) {
            priceGuard = null;
        } else {
            priceGuard = list.get(this.selectedPlan - 1);
        }
        // A null plan entry is sent as id 0.
        Observable joinGuard = companion.joinGuard(roomId, priceGuard == null ? 0 : priceGuard.getId());
        if (joinGuard != null) {
            ObservableSubscribeProxy scopeProvider = (ObservableSubscribeProxy) joinGuard.as(RxLifecycleUtils.autoDispose());
            if (scopeProvider != null) {
                scopeProvider.subscribe(new ResultObserver<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> httpResult) {
                        LiveRoomManager.Companion companion3 = LiveRoomManager.Companion;
                        // Skips all handling when no room info is held, because the result is
                        // written into that room info.
                        if (companion3.getInstance().getRoomInfo() == null) {
                            return;
                        }
                        LiveVoiceTabGuardFragment liveVoiceTabGuardFragment = LiveVoiceTabGuardFragment.this;
                        // subCode selects the outcome. A value of 1 joins and updates the balance,
                        // 3 shows the server message and updates the balance, and 4 only shows the
                        // message. Any other value is ignored.
                        int i = httpResult.subCode;
                        if (i == 1) {
                            ToastUtils.show(liveVoiceTabGuardFragment.getHostContext().getString(com.ganyu.jp.haihai.shg.R.string.join_guard_tips) + liveVoiceTabGuardFragment.anchorName);
                            LiveRoomInfo roomInfo = companion3.getInstance().getRoomInfo();
                            // Marks the viewer as a guardian in the shared room info and ends the
                            // guardian count timer before the host is told to dismiss.
                            roomInfo.setRoomGuardian(1);
                            companion3.getInstance().endGuardianCountTime();
                            LiveVoiceTabGuardFragment.OnGuardCountListener onGuardCountListener = liveVoiceTabGuardFragment.listener;
                            if (onGuardCountListener != null) {
                                onGuardCountListener.onDismiss();
                            }
                            // The result's obj is JSON. Its diamondAalance field becomes the new
                            // balance in the room info and is posted as a DiamondBus event for
                            // other listeners.
                            JoinGuard guard2 = (JoinGuard) JSON.parseObject(httpResult.obj, JoinGuard.class);
                            LiveRoomInfo roomInfo2 = companion3.getInstance().getRoomInfo();
                            String str = guard2.diamondAalance;
                            roomInfo2.setDiamondAalance(str);
                            EventBus.getDefault().post(new DiamondBus(guard2.diamondAalance));
                        } else if (i == 3) {
                            ToastUtils.show(httpResult.msg);
                            // The same balance update as the success case, but without the
                            // guardian flag or the dismiss.
                            JoinGuard guard22 = (JoinGuard) JSON.parseObject(httpResult.obj, JoinGuard.class);
                            LiveRoomInfo roomInfo3 = companion3.getInstance().getRoomInfo();
                            String str2 = guard22.diamondAalance;
                            roomInfo3.setDiamondAalance(str2);
                            EventBus.getDefault().post(new DiamondBus(guard22.diamondAalance));
                        } else if (i == 4) {
                            ToastUtils.show(httpResult.msg);
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // Errors with code 1 are dropped silently; all others are shown as a
                        // toast.
                        if (e.getCode() != 1) {
                            ToastUtils.show(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks only the first plan frame as selected and sets selectedPlan to 1. The three frames act
     * as a single-choice group, so each select method sets all three.
     */
    public final void selectPlanOne() {
        View pay1Root = getView();
        ((HFrameLayout) (pay1Root == null ? null : pay1Root.findViewById(R.id.fl_pay1))).setSelected(true);
        View pay2Root = getView();
        ((HFrameLayout) (pay2Root == null ? null : pay2Root.findViewById(R.id.fl_pay2))).setSelected(false);
        View pay3Root = getView();
        ((HFrameLayout) (pay3Root == null ? null : pay3Root.findViewById(R.id.fl_pay3))).setSelected(false);
        this.selectedPlan = 1;
        View tagRoot = getView();
        ((HTextView) (tagRoot != null ? tagRoot.findViewById(R.id.priceTv1) : null)).getTag();
    }

    /**
     * Same pattern as selectPlanOne for the middle frame, which is the default plan and is
     * reapplied after prices load.
     */
    public final void selectPlanTwo() {
        View pay1Root = getView();
        ((HFrameLayout) (pay1Root == null ? null : pay1Root.findViewById(R.id.fl_pay1))).setSelected(false);
        View pay2Root = getView();
        ((HFrameLayout) (pay2Root == null ? null : pay2Root.findViewById(R.id.fl_pay2))).setSelected(true);
        View pay3Root = getView();
        ((HFrameLayout) (pay3Root == null ? null : pay3Root.findViewById(R.id.fl_pay3))).setSelected(false);
        this.selectedPlan = 2;
        View tagRoot = getView();
        ((HTextView) (tagRoot != null ? tagRoot.findViewById(R.id.priceTv2) : null)).getTag();
    }

    /**
     * Same pattern for the third frame; paying with it needs at least three loaded plans.
     */
    public final void selectPlanThree() {
        View pay1Root = getView();
        ((HFrameLayout) (pay1Root == null ? null : pay1Root.findViewById(R.id.fl_pay1))).setSelected(false);
        View pay2Root = getView();
        ((HFrameLayout) (pay2Root == null ? null : pay2Root.findViewById(R.id.fl_pay2))).setSelected(false);
        View pay3Root = getView();
        ((HFrameLayout) (pay3Root == null ? null : pay3Root.findViewById(R.id.fl_pay3))).setSelected(true);
        this.selectedPlan = 3;
        View tagRoot = getView();
        ((HTextView) (tagRoot != null ? tagRoot.findViewById(R.id.priceTv3) : null)).getTag();
    }

    /**
     * Fills the header with the anchor's avatar and name from the shared room info, and caches the
     * name for the join toast. It does nothing when no room info is held, so anchorName then keeps
     * its empty default.
     */
    public final void showAnchorInfo() {
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null) {
            return;
        }
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        LiveAnchorInfo liveUserInfo = roomInfo == null ? null : roomInfo.getLiveUserInfo();
        String nickname = liveUserInfo != null ? liveUserInfo.getNickname() : null;
        if (nickname == null) {
            nickname = "";
        }
        this.anchorName = nickname;
        Context context = getContext();
        View avatarRoot = getView();
        ImageView avatarView = (ImageView) (avatarRoot == null ? null : avatarRoot.findViewById(R.id.anchorHeadIv));
        LiveRoomInfo latestRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        String headimgUrl;
        LiveAnchorInfo anchorInfo;
        if (latestRoomInfo != null && (anchorInfo = latestRoomInfo.getLiveUserInfo()) != null) {
            headimgUrl = anchorInfo.getHeadimgUrl();
        } else {
            headimgUrl = null;
        }
        // When there is no anchor, a null url is passed to the image loader.
        ImageLoader2.load(context, avatarView, headimgUrl);
        View view = getView();
        // anchor name is shortened to at most 6 characters
        ViewExtensions.setEllipsizedText((TextView) (view == null ? null : view.findViewById(R.id.anchorNameTv)), this.anchorName, 6);
    }

    @Override
    public int getLayoutId() {
        return com.ganyu.jp.haihai.shg.R.layout.fragment_live_voice_tab_guard;
    }

    /**
     * Wiring order is the click listeners, the anchor header, the pay button (for non-anchors
     * only), then the two network requests. Both requests are asynchronous, so the count and price
     * labels fill in later.
     */
    @Override
    public void initViews(View contentView) {
        View root = getView();
        View guardNumTv = root == null ? null : root.findViewById(R.id.guardNumTv);
        // Tapping the guard count opens the guard list dialog, and the helper view opens the help
        // dialog. All listeners here are debounced.
        ViewExtensions.setDebouncedClickListener(guardNumTv, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVoiceTabGuardFragment.onGuardListClick(LiveVoiceTabGuardFragment.this, view);
            }
        });
        root = getView();
        View helperView = root == null ? null : root.findViewById(R.id.helperView);
        ViewExtensions.setDebouncedClickListener(helperView, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVoiceTabGuardFragment.onHelperClick(LiveVoiceTabGuardFragment.this, view);
            }
        });
        showAnchorInfo();
        root = getView();
        View fl_pay1 = root == null ? null : root.findViewById(R.id.fl_pay1);
        ViewExtensions.setDebouncedClickListener(fl_pay1, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVoiceTabGuardFragment.onPlanOneClick(LiveVoiceTabGuardFragment.this, view);
            }
        });
        root = getView();
        View fl_pay2 = root == null ? null : root.findViewById(R.id.fl_pay2);
        ViewExtensions.setDebouncedClickListener(fl_pay2, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVoiceTabGuardFragment.onPlanTwoClick(LiveVoiceTabGuardFragment.this, view);
            }
        });
        root = getView();
        View fl_pay3 = root == null ? null : root.findViewById(R.id.fl_pay3);
        ViewExtensions.setDebouncedClickListener(fl_pay3, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVoiceTabGuardFragment.onPlanThreeClick(LiveVoiceTabGuardFragment.this, view);
            }
        });
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        Long anchorId;
        LiveAnchorInfo liveUserInfo;
        if (roomInfo != null && (liveUserInfo = roomInfo.getLiveUserInfo()) != null) {
            anchorId = liveUserInfo.getUserId();
        } else {
            anchorId = null;
        }
        long userId = UserSession.getUserId();
        // only viewers other than the anchor can pay
        if (anchorId == null || anchorId.longValue() != userId) {
            // When the viewer is the anchor the button gets no listener, so taps do nothing, and
            // loadPriceGuards later dims it.
            root = getView();
            View pay_btn = root == null ? null : root.findViewById(R.id.payBtn);
            ViewExtensions.setDebouncedClickListener(pay_btn, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LiveVoiceTabGuardFragment.onPayClick(LiveVoiceTabGuardFragment.this, view);
                }
            });
        }
        loadGuardCount();
        loadPriceGuards();
    }

    /**
     * Left empty because the data requests are started from initViews instead.
     */
    @Override
    public void loadData() {}

    /**
     * Static click targets used by the listeners set in initViews; each one forwards to the given
     * fragment.
     */
    public static final void onGuardListClick(LiveVoiceTabGuardFragment fragment, View view) {
        LiveVoiceGuardListDialog.Companion.show(fragment.getHostContext());
    }

    public static final void onHelperClick(LiveVoiceTabGuardFragment fragment, View view) {
        LiveVoiceGuardHelperDialog.Companion.show(fragment.getHostContext());
    }

    public static final void onPlanOneClick(LiveVoiceTabGuardFragment fragment, View view) {
        fragment.selectPlanOne();
    }

    public static final void onPlanTwoClick(LiveVoiceTabGuardFragment fragment, View view) {
        fragment.selectPlanTwo();
    }

    public static final void onPlanThreeClick(LiveVoiceTabGuardFragment fragment, View view) {
        fragment.selectPlanThree();
    }

    /**
     * Purchases are blocked with a toast in juvenile mode. Otherwise the selected plan's
     * discounted price is compared with the session's diamond balance.
     */
    public static final void onPayClick(LiveVoiceTabGuardFragment fragment, View view) {
        UserSession session = UserSession.INSTANCE;
        if (UserSession.isJuvenileModeOpen()) {
            ToastUtils.show(fragment.getString(com.ganyu.jp.haihai.shg.R.string.str_juvenile_use_restrict));
            return;
        }
        long diamondBalance = session.getDiamondBalance();
        List<? extends PriceGuard> guards = fragment.priceGuards;
        // Nothing happens when prices have not loaded or the selected plan is beyond the list, for
        // example plan 3 chosen with only two plans loaded.
        if (guards != null && fragment.selectedPlan <= guards.size()) {
            PriceGuard guard = guards.get(fragment.selectedPlan - 1);
            // not enough diamonds for the selected plan: open recharge instead
            if ((guard == null ? 0 : guard.getDiscountDiamondNum()) > diamondBalance) {
                RechargeMasonryNewActivity.Companion.start(fragment.getHostContext());
            } else {
                fragment.joinGuard();
            }
        }
    }
}
