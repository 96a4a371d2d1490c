/*
 * Shows a bottom sheet that ranks the users who gave one gift to one user, along with the viewer's
 * own standing. The data comes from the server one page at a time. onCreate binds the views and
 * wires the refresh layout, whose refresh and load-more callbacks both call getGiftWall, and then
 * calls autoRefreshLayout. getGiftWall shares pageNo, list, rankHead and rankMysteryFlag with the
 * inner adapter and re-binds every row after each page that carries rank data. A pinned header
 * follows the scroll position. Unless the dialog came from a gift dialog, the send button calls
 * getUserStatus to find a room and enter it with this gift preselected; getUserStatus2 runs once
 * at creation and can hide that button.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.chat.view.dialog.ChatDialog;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.live.voice_room.bussness.user.userInfo.data.bean.GiftWallRank;
import com.live.voice_room.bussness.user.userInfo.data.bean.RankDataResult;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserGiveGiftStatus;
import com.lxj.xpopup.core.BottomPopupView;

import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.device.ClickGuard;
import app.device.Logger;
import app.device.ToastUtils;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.ui.popup.ImagePreviewDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftRankDialog extends BottomPopupView {
    private HTextView tv_send;
    private FrameLayout fl_main;
    private RecyclerView rv_rank;
    private TextView tv_my_rank;
    private ImageView iv_icon;
    private TextView tv_gift_name;
    private TextView tv_gift_diamond;
    private FrameLayout fl_bottom;
    private TextView tv_help;
    private FrameLayout fl_help;
    private ImageView iv_head;
    private TextView tv_my_name;
    private TextView tv_my_number;
    private TextView tv_my_naming;
    private String giftId;
    private String giftName;
    private String giftUrl;
    private String userName;
    private String userHead;
    private HRefreshLayout refreshLayout;
    private View view;
    private GiftRankAdapter adapter;
    private String userId;
    private String rankHead;
    /**
     * Read only by the header row: the value 2 swaps the top giver's avatar for the mystery
     * avatar.
     */
    private int rankMysteryFlag;
    /**
     * When true, the send button only dismisses the dialog and never asks for the user's room.
     */
    private boolean is_come_from_giftDialog;
    /**
     * Ranking entries gathered across pages. The adapter reads entry i at row i + 2, because the
     * header and spacer take rows 0 and 1.
     */
    private List<RankDataResult> list = new ArrayList<>();
    /**
     * Page to request next, one-based. A refresh resets it to 1, and it goes up by one after each
     * successful page that has rank data.
     */
    private int pageNo = 1;
    private int totalPage;
    private boolean is_page_end;

    /**
     * Lays out a fixed header at row 0 and a spacer at row 1. After them come one row per ranking
     * entry, or a single placeholder row when the list is empty.
     */
    public class GiftRankAdapter extends RecyclerView.Adapter<GiftRankAdapter.GiftRankViewHolder> {
        /**
         * The numbers 0 to 3 are the ones getItemViewType returns and onCreateViewHolder switches
         * on.
         */
        public final int typeHeader = 0;
        public final int typeSpacer = 1;
        public final int typeItem = 2;
        public final int typeEmpty = 3;

        /**
         * One holder serves all four layouts, and findViewById returns null for ids a layout
         * lacks. Binding uses flNaming, flNoNaming and ivHead only for the header type, and
         * tvName, ivHead, tvRank, divider and tvNumber only for the item type.
         */
        public class GiftRankViewHolder extends RecyclerView.ViewHolder {
            public TextView tvRank;
            public ImageView ivHead;
            public TextView tvName;
            public TextView tvNumber;
            public View divider;
            public View flNaming;
            public View flNoNaming;

            public GiftRankViewHolder(View itemView) {
                super(itemView);
                this.tvRank = itemView.findViewById(R.id.tv_rank);
                this.ivHead = itemView.findViewById(R.id.iv_head);
                this.tvName = itemView.findViewById(R.id.tv_name);
                this.tvNumber = itemView.findViewById(R.id.tv_number);
                this.divider = itemView.findViewById(R.id.view);
                this.flNaming = itemView.findViewById(R.id.fl_naming);
                this.flNoNaming = itemView.findViewById(R.id.fl_no_naming);
            }
        }

        public GiftRankAdapter() {
        }

        @Override
        public GiftRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate;
            // Any view type other than 0, 1 or 2 gets the placeholder layout, which in practice
            // means type 3.
            if (viewType == 0) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_gift_rank_0, parent, false);
            } else if (viewType == 1) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_gift_rank_1, parent, false);
            } else if (viewType == 2) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_gift_rank_2, parent, false);
            } else {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_gift_rank_3, parent, false);
            }
            return new GiftRankViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(GiftRankViewHolder viewHolder, int position) {
            // Header row: with no rankHead it shows the no-naming block. Otherwise it shows the
            // naming block with the top avatar, taken from getFirstPart of rankHead, or the
            // mystery avatar when rankMysteryFlag is 2.
            if (getItemViewType(position) == 0) {
                if (TextUtils.isEmpty(GiftRankDialog.this.rankHead)) {
                    viewHolder.flNaming.setVisibility(View.GONE);
                    viewHolder.flNoNaming.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.flNaming.setVisibility(View.VISIBLE);
                    viewHolder.flNoNaming.setVisibility(View.GONE);
                    if (GiftRankDialog.this.rankMysteryFlag == 2) {
                        ImageLoader2.loadResource(GiftRankDialog.this.getContext(), viewHolder.ivHead, R.mipmap.ic_mystery_man_avatar);
                    } else {
                        ImageLoader2.loadUrl(GiftRankDialog.this.getContext(), viewHolder.ivHead, FormatUtils.getFirstPart(GiftRankDialog.this.rankHead));
                    }
                }
            }
            if (getItemViewType(position) == 2) {
                // Rows start two positions in, so position 2 reads list index 0.
                RankDataResult bean = GiftRankDialog.this.list.get(position - 2);
                // Entries with mystery flag 2 show the hidden-person name and avatar instead of
                // the giver's own.
                if (bean.getMysteryFlag() == 2) {
                    viewHolder.tvName.setText(GiftRankDialog.this.getContext().getString(R.string.str_hide_person));
                    ImageLoader2.loadResource(GiftRankDialog.this.getContext(), viewHolder.ivHead, R.mipmap.ic_mystery_man_avatar);
                } else {
                    viewHolder.tvName.setText(bean.getUserName());
                    ImageLoader2.loadUrl(GiftRankDialog.this.getContext(), viewHolder.ivHead, FormatUtils.getFirstPart(bean.getHeadImg()));
                }
                // The rank label is one-based. Position 2 gives rank 0 and shows "1"; position 5
                // shows "4".
                int rank = position - 2;
                viewHolder.tvRank.setText(String.valueOf(rank + 1));
                // First place shows the divider and white text (-1 is opaque white as an ARGB
                // int). Every other place hides the divider and uses the fixed parsed colour.
                if (rank + 1 == 1) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.tvRank.setTextColor(-1);
                } else {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.tvRank.setTextColor(Color.parseColor("#ffd2d3d3"));
                }
                // The gift count is followed by the text of R.string.a.
                viewHolder.tvNumber.setText(bean.getGiftNum() + GiftRankDialog.this.getContext().getString(R.string.a));
            }
        }

        /**
         * Worked example: 10 entries give 12 rows, and 0 entries give 3 rows (header, spacer,
         * placeholder).
         */
        @Override
        public int getItemCount() {
            // Header and spacer rows come first; an empty list shows one placeholder row.
            if (GiftRankDialog.this.list.size() > 0) {
                return 2 + GiftRankDialog.this.list.size();
            }
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 and 1 are fixed. Every later row is an item while the list has entries and a
            // placeholder otherwise.
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 1;
            }
            if (GiftRankDialog.this.list.size() > 0) {
                return 2;
            }
            return 3;
        }
    }

    /**
     * Read only inside the send button's click handler, so it takes effect for any click made
     * after it is set.
     */
    public void setIs_come_from_giftDialog(boolean is_come_from_giftDialog) {
        this.is_come_from_giftDialog = is_come_from_giftDialog;
    }

    /**
     * Only stores its arguments; nothing loads until onCreate. userName and userHead are passed on
     * in getUserStatus when entering a room.
     */
    public GiftRankDialog(Context context, String theUserId, String giftId, String giftName, String giftUrl, String userName, String userHead) {
        super(context);
        this.userId = theUserId;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
        this.userName = userName;
        this.userHead = userHead;
    }

    /**
     * Returns null and shows nothing when ClickGuard reports a fast repeated click, so callers
     * must allow for null. Otherwise it shows the dialog with no shadow, closable by touching
     * outside.
     */
    public static GiftRankDialog showDialog(Context context, String userId, String giftId, String giftName, String giftUrl, String userName, String userHead) {
        if (ClickGuard.isFastClick()) {
            return null;
        }
        GiftRankDialog dialog = new GiftRankDialog(context, userId, giftId, giftName, giftUrl, userName, userHead);
        new ImagePreviewDialogBuilder.PopupBuilder(context).setTouchOutside(Boolean.TRUE).setShadow(false).asCustom(dialog).show();
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Views must be bound before the listeners below use them, and rv_rank gets its adapter before
     * any page arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.tv_my_rank = findViewById(R.id.tv_my_rank);
        this.iv_icon = findViewById(R.id.iv_icon);
        this.tv_gift_name = findViewById(R.id.tv_gift_name);
        this.tv_gift_diamond = findViewById(R.id.tv_gift_diamond);
        this.tv_help = findViewById(R.id.tv_help);
        this.iv_head = findViewById(R.id.iv_head);
        this.tv_my_name = findViewById(R.id.tv_my_name);
        this.tv_my_number = findViewById(R.id.tv_my_number);
        this.tv_my_naming = findViewById(R.id.tv_my_naming);
        this.tv_send = findViewById(R.id.tv_send);
        this.fl_bottom = findViewById(R.id.fl_bottom);
        this.view = findViewById(R.id.view);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        // A refresh clears the end flag and goes back to page 1, which makes getGiftWall replace
        // the list. Load more asks for whatever pageNo the last success left behind.
        this.refreshLayout.setOnRefreshListener(new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                GiftRankDialog.this.is_page_end = false;
                GiftRankDialog.this.pageNo = 1;
                GiftRankDialog.this.getGiftWall();
            }

            @Override
            public void onLoadMore() {
                GiftRankDialog.this.getGiftWall();
            }
        });
        this.refreshLayout.enableLoadMore(true);
        this.refreshLayout.autoRefreshLayout();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftRankDialog.this.dismiss();
            }
        });
        this.fl_help = findViewById(R.id.fl_help);
        // Tapping the help overlay hides it, and tv_help toggles it. isShown is false when the
        // overlay or any ancestor is not visible.
        this.fl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftRankDialog.this.fl_help.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GiftRankDialog.this.fl_help.isShown()) {
                    GiftRankDialog.this.fl_help.setVisibility(View.GONE);
                } else {
                    GiftRankDialog.this.fl_help.setVisibility(View.VISIBLE);
                }
            }
        });
        this.fl_main = findViewById(R.id.fl_main);
        // The pinned header starts hidden and only the scroll listener below shows it.
        this.fl_main.setVisibility(View.GONE);
        this.rv_rank = findViewById(R.id.rv_rank);
        this.adapter = new GiftRankAdapter();
        this.rv_rank.setAdapter(this.adapter);
        this.rv_rank.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the pinned header once the list header row has scrolled away.
                if (((LinearLayoutManager) GiftRankDialog.this.rv_rank.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
                    GiftRankDialog.this.fl_main.setVisibility(View.VISIBLE);
                } else {
                    GiftRankDialog.this.fl_main.setVisibility(View.GONE);
                }
            }
        });
        this.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The dialog dismisses at once, without waiting for the status request.
                if (!GiftRankDialog.this.is_come_from_giftDialog) {
                    GiftRankDialog.this.getUserStatus();
                }
                GiftRankDialog.this.dismiss();
            }
        });
        // The bottom bar is hidden when the viewer is looking at their own gift rank. The session
        // id is turned into a string so it can be compared with userId.
        if (String.valueOf(UserSession.getUserId()).equals(this.userId)) {
            this.fl_bottom.setVisibility(View.GONE);
        } else {
            this.fl_bottom.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImage(getContext(), this.iv_icon, this.giftUrl);
        this.tv_gift_name.setText(this.giftName);
        // Runs alongside the first page load, not after it.
        getUserStatus2();
    }

    /**
     * Requests page pageNo of the ranking for userId and giftId, passing the viewer's id. On
     * success it updates the header data, the list and the viewer's own row.
     */
    public void getGiftWall() {
        UserApi.getInstance().getGiftRank(this.userId, this.giftId, UserSession.getUserId(), this.pageNo).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<GiftWallRank>() {
            @Override
            public void onSuccess(GiftWallRank object) {
                // The refresh indicator stops on every response, even a null one. A null body
                // changes nothing else.
                GiftRankDialog.this.refreshLayout.finishRefreshLayout();
                if (object != null) {
                    // These are stored before notifyDataSetChanged so the header row picks them up
                    // when it is re-bound.
                    GiftRankDialog.this.rankHead = object.getRankHeadImgUrl();
                    GiftRankDialog.this.rankMysteryFlag = object.getRankMysteryFlag();
                    // Page 1 replaces the list and later pages append to it.
                    if (GiftRankDialog.this.pageNo == 1) {
                        GiftRankDialog.this.list.clear();
                    }
                    // Shows the diamond total with thousands separators and the diamond suffix. A
                    // missing total shows a bare "0".
                    if (object.getDiamondNum() != null) {
                        GiftRankDialog.this.tv_gift_diamond.setText(FormatUtils.addThousandsSeparators(object.getDiamondNum()) + GiftRankDialog.this.getContext().getString(R.string.diamond));
                    } else {
                        GiftRankDialog.this.tv_gift_diamond.setText("0");
                    }
                    if (object.getRankData() != null) {
                        // Both checks use the page just loaded, before pageNo is advanced. For
                        // example, with totalPage 3 and pageNo 3, is_page_end becomes true and the
                        // load-more test 3 < 3 fails.
                        GiftRankDialog.this.is_page_end = object.getRankData().getTotalPage() == GiftRankDialog.this.pageNo;
                        Logger.log("test", "pageNo = " + GiftRankDialog.this.pageNo + " " + (GiftRankDialog.this.pageNo <= object.getRankData().getTotalPage()));
                        GiftRankDialog.this.refreshLayout.setEnableLoadMore(GiftRankDialog.this.pageNo < object.getRankData().getTotalPage());
                        GiftRankDialog.this.pageNo++;
                        GiftRankDialog.this.list.addAll(object.getRankData().getResult());
                        GiftRankDialog.this.adapter.notifyDataSetChanged();
                    }
                    // The viewer's own avatar and nickname come from the session, while the count
                    // and gap come from this response.
                    UserSession session = UserSession.INSTANCE;
                    ImageLoader2.loadUrl(GiftRankDialog.this.getContext(), GiftRankDialog.this.iv_head, session.getHeadimgUrl());
                    GiftRankDialog.this.tv_my_name.setText(session.getNickname());
                    GiftRankDialog.this.tv_my_number.setText(object.getGiveGiftNum() + GiftRankDialog.this.getContext().getString(R.string.a));
                    // This naming text is replaced further down by gift_naming_first when the
                    // viewer ranks first.
                    GiftRankDialog.this.tv_my_naming.setText(GiftRankDialog.this.getContext().getString(R.string.gift_rank_naming, object.getDisparityNum()));
                    // A personal rank of 0 means the viewer is unranked. The label shows the "no
                    // rank" text at 9sp. The early return skips the numeric label and leaves
                    // view's visibility as it was.
                    if (object.getPersonalRank() == 0) {
                        GiftRankDialog.this.tv_my_rank.setText(GiftRankDialog.this.getContext().getString(R.string.gift_rank_no));
                        GiftRankDialog.this.tv_my_rank.setBackground(null);
                        GiftRankDialog.this.tv_my_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
                        return;
                    }
                    // First place shows view and white rank text; any other nonzero rank hides
                    // view.
                    if (object.getPersonalRank() == 1) {
                        GiftRankDialog.this.view.setVisibility(View.VISIBLE);
                        if (GiftRankDialog.this.list.size() > 0) {
                            int first = Integer.parseInt(GiftRankDialog.this.list.get(0).getGiftNum());
                            int second = 0;
                            if (GiftRankDialog.this.list.size() > 1) {
                                second = Integer.parseInt(GiftRankDialog.this.list.get(1).getGiftNum());
                            }
                        }
                        GiftRankDialog.this.tv_my_rank.setTextColor(-1);
                        GiftRankDialog.this.tv_my_naming.setText(GiftRankDialog.this.getContext().getString(R.string.gift_naming_first, object.getDisparityNum()));
                    } else {
                        GiftRankDialog.this.view.setVisibility(View.GONE);
                    }
                    // Shows the plain number, so rank 3 appears as "3".
                    GiftRankDialog.this.tv_my_rank.setText(String.valueOf(object.getPersonalRank()));
                }
            }

            @Override
            public void onError(HttpErrorException e) {
                GiftRankDialog.this.refreshLayout.finishRefreshLayout();
                // Error code 1 passes silently, and every other code shows the server message.
                if (e.getCode() != 1) {
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the same status request as getUserStatus but reacts only to errors. Codes 5 and 6 hide
     * the send button, while a success or any other error leaves it as it is.
     */
    public void getUserStatus2() {
        UserApi.getInstance().getUserStatus(this.userId, this.giftId).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<UserGiveGiftStatus>() {
            @Override
            public void onSuccess(UserGiveGiftStatus object) {
            }

            @Override
            public void onError(HttpErrorException e) {
                if (e.getCode() != 1) {
                    if (e.getCode() == 5 || e.getCode() == 6) {
                        GiftRankDialog.this.tv_send.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * If the response has a room id, this enters that live room with action 4. The gift id, target
     * user id, name and head go along as the gift to open. It then posts a DismissEvent for
     * ChatDialog. Ids that are not numeric make the parse calls throw NumberFormatException.
     */
    public void getUserStatus() {
        UserApi.getInstance().getUserStatus(this.userId, this.giftId).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<UserGiveGiftStatus>() {
            @Override
            public void onSuccess(UserGiveGiftStatus object) {
                // A null response or a missing room id means there is nowhere to send from, so
                // only the cannot-send toast is shown.
                if (object == null || object.getRoomId() == null) {
                    ToastUtils.show(GiftRankDialog.this.getContext().getString(R.string.gift_cant_send));
                    return;
                }
                LiveStartConfigBuilder configBuilder = new LiveStartConfigBuilder();
                configBuilder.setAction(4);
                configBuilder.setRoomId(Long.parseLong(object.getRoomId()));
                configBuilder.setRoomInfo(LiveRoomManager.Companion.getInstance().getRoomInfo());
                configBuilder.setOpenGiftExt(new LiveStartConfigBuilder.OpenGiftExt(Integer.parseInt(GiftRankDialog.this.giftId), Long.parseLong(GiftRankDialog.this.userId), GiftRankDialog.this.userName, GiftRankDialog.this.userHead));
                LiveStartHelperNew.instance.enterLiveRoom(GiftRankDialog.this.getContext(), configBuilder);
                EventBus.getDefault().post(new ChatDialog.DismissEvent(""));
            }

            @Override
            public void onError(HttpErrorException e) {
                // Code 1 is silent. Codes 5, 6 and 7 have their own messages, and any other code
                // shows the server text.
                if (e.getCode() != 1) {
                    if (e.getCode() == 5) {
                        ToastUtils.show(GiftRankDialog.this.getContext().getString(R.string.gift_error_5));
                    } else if (e.getCode() == 6) {
                        ToastUtils.show(GiftRankDialog.this.getContext().getString(R.string.gift_error_6));
                    } else if (e.getCode() == 7) {
                        ToastUtils.show(GiftRankDialog.this.getContext().getString(R.string.gift_cant_send));
                    } else {
                        ToastUtils.show(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        // Layout used as the popup's body.
        return R.layout.user_dialog_gift_rank;
    }
}
