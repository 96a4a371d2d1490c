/*
 * Builds a red-packet panel where the user picks a diamond amount by tapping increment buttons,
 * sees a handling fee and sends the packet to the room. The constructor inflates the layout, wires
 * the buttons, builds the increments from the current balance and fetches the packet config. The
 * config response sets the fee rate, the minimum and whether a recharge prompt replaces the
 * buttons. The chosen amount is kept in value as a decimal string shared by the clear, increment,
 * fee and send paths, and each check reads the balance from UserSession's balance text. send posts
 * the packet for receivers taken from the hosting gift dialog and, on success, publishes the new
 * balance and closes that dialog.
 */
package com.live.voice_room.bussness.live.features.packet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.features.packet.data.PacketApi;
import com.live.voice_room.bussness.live.features.packet.data.PacketConfig;
import com.live.voice_room.bussness.live.features.packet.data.PacketData;
import com.live.voice_room.bussness.live.features.packet.dialog.PacketRechargeTipDialog;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.event.DiamondBus;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public final class BlueKtView extends FrameLayout {
    /**
     * Hosting gift dialog, which may be null; it supplies the receivers and is dismissed after a
     * successful send.
     */
    private final GiftNewDialog giftDialog;
    /**
     * Handling fee rate from the config, multiplied by the amount in setupFee.
     */
    private double fee;
    /**
     * Fee for the current amount, truncated to a whole number of diamonds.
     */
    private long myFee;
    /**
     * Selected amount as a decimal string, parsed with Long.parseLong wherever it is used; "0"
     * means nothing is selected.
     */
    private String value;
    /**
     * Minimum balance needed to show the increment buttons; once the config has loaded it is never
     * below 100.
     */
    private long atLeast;
    /**
     * Labels of the increment buttons, whose selected state the clear button resets.
     */
    private final ArrayList<TextView> tvs;

    public BlueKtView(Context context) {
        this(context, null, null, 0);
    }

    public BlueKtView(Context context, GiftNewDialog giftNewDialog) {
        this(context, giftNewDialog, null, 0);
    }

    public BlueKtView(Context context, GiftNewDialog giftNewDialog, AttributeSet attributeSet) {
        this(context, giftNewDialog, attributeSet, 0);
    }

    public BlueKtView(Context context, GiftNewDialog giftNewDialog, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.giftDialog = giftNewDialog;
        this.value = "0";
        this.atLeast = 100;
        this.tvs = new ArrayList<>();
        inflate(context, R.layout.live_packet_main_blue, this);
        ((HTextView) findViewById(R.id.tv_send)).setSelected(FormatUtil.instance.isRtlLocale());
        ViewExtensions.setCustomFont((AppCompatTextView) findViewById(R.id.tv_value2), context.getAssets());
        AppCompatTextView appCompatTextView = findViewById(R.id.tv_fee);
        ViewExtensions.setCustomFont(appCompatTextView, context.getAssets());
        // Buttons and listeners are set up before getConfig, whose callback toggles the buttons'
        // container.
        initClick();
        setupDiamond();
        getConfig();
    }

    private final void getConfig() {
        // The config is fetched for type "2", the same value send later passes to redPacket.
        PacketApi.Companion.getInstance().config("2").as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<PacketConfig>() {
            @Override
            public void onSuccess(PacketConfig packetConfig) {
                BlueKtView.this.fee = packetConfig.getHandlingFee();
                // A zero rate hides the fee row right away.
                if (BlueKtView.this.fee == 0.0) {
                    BlueKtView.this.showFeeView(false);
                }
                BlueKtView.this.atLeast = packetConfig.getMinGiveDiaNum();
                // Example: a configured minimum of 50 becomes 100, while 500 stays 500.
                if (BlueKtView.this.atLeast < 100L) {
                    BlueKtView.this.atLeast = 100L;
                }
                ((AppCompatTextView) BlueKtView.this.findViewById(R.id.tv_min_amount)).setText(BlueKtView.this.atLeast + ",  ");
                // With the minimum known, this decides between the increment buttons and the
                // recharge prompt.
                BlueKtView.this.setIsShowRecharge();
            }

            @Override
            public void onError(HttpErrorException httpErrorException) {
                // Errors with code 1 are silent; any other code is shown as a toast.
                if (httpErrorException.getCode() != 1) {
                    ToastUtils.showMessage(httpErrorException.getMessage());
                }
            }
        });
    }

    // Returns one power of ten per character of the balance, or null for a blank balance
    private final String[] getDiamondList(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return null;
        }
        // Characters up to a space are trimmed from both ends only to test whether the balance is
        // blank.
        int end = balance.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isSpace = balance.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!isSpace) {
                    break;
                }
                end--;
            } else if (isSpace) {
                start++;
            } else {
                startFound = true;
            }
        }
        // A balance made only of whitespace yields null, like an empty one.
        if (balance.subSequence(start, end + 1).toString().equals("")) {
            return null;
        }
        // The array length is the untrimmed string length, one slot per character.
        String[] amounts = new String[balance.length()];
        int last = amounts.length - 1;
        if (last >= 0) {
            int index = last;
            while (true) {
                int next = index - 1;
                // Slot i holds 10 to the power i; for "12345" the result is 1, 10, 100, 1000,
                // 10000.
                amounts[index] = String.valueOf((long) Math.pow(10.0d, (double) index));
                if (next < 0) {
                    break;
                }
                index = next;
            }
        }
        return amounts;
    }

    /**
     * Each button calls a static helper that receives this view.
     */
    private final void initClick() {
        ViewExtensions.setDebouncedClickListener((HTextView) findViewById(R.id.tv_send), view -> onSendClicked(this, view));
        ViewExtensions.setDebouncedClickListener((AppCompatTextView) findViewById(R.id.tv_clear), view -> onClearClicked(this, view));
        ViewExtensions.setDebouncedClickListener((AppCompatTextView) findViewById(R.id.tv_go_to_recharge), view -> onRechargeClicked(this, view));
    }

    private static final void onSendClicked(BlueKtView blueKtView, View view) {
        blueKtView.send();
    }

    /**
     * Resets every label's selection and the amount to zero, then recomputes the fee, which hides
     * the fee row.
     */
    private static final void onClearClicked(BlueKtView blueKtView, View view) {
        Iterator<TextView> it = blueKtView.tvs.iterator();
        while (it.hasNext()) {
            it.next().setSelected(false);
        }
        blueKtView.value = "0";
        ((HTextView) blueKtView.findViewById(R.id.tv_value)).setText("0");
        ((AppCompatTextView) blueKtView.findViewById(R.id.tv_value2)).setText("0");
        blueKtView.setDiamond();
    }

    private static final void onRechargeClicked(BlueKtView blueKtView, View view) {
        RechargeMasonryNewActivity.Companion.start(blueKtView.getContext());
    }

    /**
     * Validates the amount, checks the balance, resolves the receiver and posts the packet.
     */
    private final void send() {
        // Long.parseLong throws NumberFormatException if the balance text is not a plain integer,
        // for example if it contains separators.
        long balance = Long.parseLong(UserSession.INSTANCE.getDiamondBalanceText());
        // An amount of zero only shows a prompt to choose a diamond amount; nothing is sent.
        if (Long.parseLong(this.value) <= 0) {
            int messageRes = R.string.str_sel_diamond_num;
            ToastUtils.showResource(messageRes);
            return;
        }
        long amount = Long.parseLong(this.value);
        // When this check fails, the recharge tip dialog opens and nothing is sent.
        if (balance < amount + this.fee) {
            PacketRechargeTipDialog.Launcher launcher = PacketRechargeTipDialog.Companion;
            Context context = getContext();
            launcher.show(context);
            return;
        }
        String roomId = String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId());
        GiftNewDialog giftNewDialog = this.giftDialog;
        Long redPacketUrlId = giftNewDialog == null ? null : giftNewDialog.getRedPacketUrlId();
        String receiverId = null;
        // A non-null, non-zero redPacketUrlId is sent as the receiver; exactly 0 sends the
        // dialog's receiver id list; a null id or a missing dialog leaves the receiver null, which
        // is sent as "0".
        if (redPacketUrlId == null || redPacketUrlId.longValue() != 0) {
            GiftNewDialog dialog = this.giftDialog;
            if (dialog != null && dialog.getRedPacketUrlId() != null) {
                receiverId = String.valueOf(dialog.getRedPacketUrlId());
            }
        } else {
            GiftNewDialog dialog = this.giftDialog;
            if (dialog != null) {
                receiverId = dialog.getReceiveUserIdsAllStr();
            }
        }
        String amountValue = this.value;
        // Arguments are the room id, the receiver, type "2", the amount and an empty string.
        Observable redPacket = LiveApi.Companion.getInstance().redPacket(roomId, receiverId == null ? "0" : receiverId, "2", amountValue, "");
        if (redPacket != null) {
            ObservableSubscribeProxy observableSubscribeProxy = (ObservableSubscribeProxy) redPacket.as(RxLifecycleUtils.autoDispose());
            if (observableSubscribeProxy != null) {
                ResultObserver.ResultObserverOptions resultObserverOptions = new ResultObserver.ResultObserverOptions();
                observableSubscribeProxy.subscribe(new ResultObserver<PacketData>(resultObserverOptions) {
                    @Override
                    public void onSuccess(PacketData packetData) {
                        UserSession userSession = UserSession.INSTANCE;
                        String diamondAalance = packetData.getDiamondAalance();
                        // The balance string from the response replaces the session balance, and a
                        // DiamondBus event then carries the same string to other subscribers.
                        userSession.setDiamondBalance(Long.parseLong(diamondAalance));
                        EventBus.getDefault().post(new DiamondBus(packetData.getDiamondAalance()));
                        GiftNewDialog giftDialog = BlueKtView.this.getGiftDialog();
                        if (giftDialog != null) {
                            // Dismissing the hosting dialog ends the send flow.
                            giftDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(HttpErrorException httpErrorException) {
                        // Code 3 opens the recharge tip, code 1 stays silent, and any other code
                        // is shown as a toast.
                        if (httpErrorException.getCode() == 3) {
                            PacketRechargeTipDialog.Launcher launcher = PacketRechargeTipDialog.Companion;
                            Context context = BlueKtView.this.getContext();
                            launcher.show(context);
                        } else if (httpErrorException.getCode() != 1) {
                            ToastUtils.showMessage(httpErrorException.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Recomputes the fee for the current amount.
     */
    private final void setDiamond() {
        setupFee(Long.parseLong(this.value));
    }

    /**
     * Adds the amount only if the new total still fits the balance; a null amount is ignored.
     * Example: with balance 1500 and 1000 selected, tapping +1000 would make 2000, so nothing
     * changes, while tapping +100 gives 1100.
     */
    private static final void onDiamondClicked(String amount, BlueKtView blueKtView, View view) {
        if (amount != null && Long.parseLong(UserSession.INSTANCE.getDiamondBalanceText()) >= Long.parseLong(blueKtView.value) + Long.parseLong(amount)) {
            blueKtView.value = String.valueOf(Long.parseLong(blueKtView.value) + Long.parseLong(amount));
            ((HTextView) blueKtView.findViewById(R.id.tv_value)).setText(FormatUtils.addThousandsSeparators(blueKtView.value));
            ((AppCompatTextView) blueKtView.findViewById(R.id.tv_value2)).setText(FormatUtils.addThousandsSeparators(blueKtView.value));
            blueKtView.setDiamond();
        }
    }

    private final void setupFee(long amount) {
        // Example: a rate of 0.05 and an amount of 1000 give 50; the same rate with 10 gives 0.5,
        // truncated to 0, which hides the fee row.
        this.myFee = (long) (this.fee * ((double) amount));
        ((AppCompatTextView) findViewById(R.id.tv_fee)).setText(FormatUtils.addThousandsSeparators(String.valueOf(this.myFee)));
        showFeeView(this.myFee != 0);
    }

    private final void showFeeView(boolean visible) {
        ((AppCompatTextView) findViewById(R.id.tv_fee_label)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) findViewById(R.id.tv_fee)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the not-enough message, the minimum amount and the recharge link together.
     */
    private final void showNotEnough(boolean visible) {
        ((AppCompatTextView) findViewById(R.id.tv_not_enough)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) findViewById(R.id.tv_min_amount)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) findViewById(R.id.tv_go_to_recharge)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final GiftNewDialog getGiftDialog() {
        return this.giftDialog;
    }

    /**
     * Below the minimum the recharge prompt replaces the increment buttons; otherwise the buttons
     * show and the prompt is hidden.
     */
    public final void setIsShowRecharge() {
        if (Long.parseLong(UserSession.INSTANCE.getDiamondBalanceText()) < this.atLeast) {
            showNotEnough(true);
            ((LinearLayout) findViewById(R.id.ll_diamonds)).setVisibility(View.GONE);
            return;
        }
        showNotEnough(false);
        ((LinearLayout) findViewById(R.id.ll_diamonds)).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the increment row from the current balance: an 18dp leading spacer, the buttons, a
     * 30dp trailing spacer, then the balance label.
     */
    public final void setupDiamond() {
        ((LinearLayout) findViewById(R.id.ll_diamonds)).removeAllViews();
        View view = new View(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(18.0f), FrameLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.ll_diamonds)).addView(view);
        String[] diamondList = getDiamondList(UserSession.INSTANCE.getDiamondBalanceText());
        // Options run from the largest amount down to 100
        if (diamondList != null) {
            // Counting down from the top index and stopping at 2 skips 1 and 10. Example: balance
            // "12345" gives +10,000, +1,000 and +100, while a two-digit balance gives no buttons.
            int index = diamondList.length - 1;
            if (2 <= index) {
                while (true) {
                    int next = index - 1;
                    String amount = diamondList[index];
                    View itemView = inflate(getContext(), R.layout.view_diamond, null);
                    TextView textView = itemView.findViewById(R.id.tv);
                    // Every button gets the same id, R.id.fl_live_gift2.
                    itemView.setId(R.id.fl_live_gift2);
                    textView.setText("+" + FormatUtils.addThousandsSeparators(amount));
                    // Each listener captures its own amount from this pass of the loop.
                    itemView.setOnClickListener(clicked -> onDiamondClicked(amount, this, clicked));
                    ((LinearLayout) findViewById(R.id.ll_diamonds)).addView(itemView);
                    // Each label is added to tvs so the clear button can reset its selection.
                    this.tvs.add(textView);
                    if (2 > next) {
                        break;
                    }
                    index = next;
                }
            }
        }
        View spacer = new View(getContext());
        spacer.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(30.0f), FrameLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.ll_diamonds)).addView(spacer);
        ((AppCompatTextView) findViewById(R.id.tv_balance)).setText(FormatUtils.addThousandsSeparators(UserSession.INSTANCE.getDiamondBalanceText()));
    }
}
