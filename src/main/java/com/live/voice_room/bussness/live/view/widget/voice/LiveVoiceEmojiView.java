/*
 * A paged emoji picker for a voice room. showThis fetches the expression list and stores it in
 * listDatas, then initViews builds one GridView of up to mPageSize cells per page inside a
 * ViewPager2, plus a row of dot indicators. A click on a cell checks the user's seat against the
 * shared static anim_seats list, which blocks seats whose emoji animation is counted as pending.
 * It then builds an EmojiBean, sends it through ChatMessageSender, and posts the bean on EventBus
 * when the send succeeds. liveVoiceLinkerView comes from a sticky EventBus event that arrives once
 * initViews registers the view; detaching unregisters it and clears anim_seats.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.view.dialog.gift.GiftFrameAdapter;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.Emoji;
import com.live.voice_room.bussness.live.data.bean.Expression;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.event.SendLiveVoiceLinkerView;

import app.network.chat.ApiCallback;
import app.live.control.ChatMessageSender;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.device.ClickGuard;
import app.device.DensityUtil;
import app.device.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveVoiceEmojiView extends FrameLayout {
    public ImageView[] ivPoints;
    /**
     * Emojis per page. With 23 expressions, initViews makes ceil(23 / 10) = 3 pages holding 10, 10
     * and 3 cells.
     */
    public int mPageSize = 10;
    public LiveVoiceLinkerView liveVoiceLinkerView;
    public ViewGroup points;
    /**
     * Set to the page position on each page change.
     */
    public int select_page;
    public int totalPage;
    public ViewPager2 viewPager;
    /**
     * One GridView per page, in page order, so onPageSelected(position) can fetch that page's
     * adapter by index.
     */
    private List<GridView> viewPagerList;
    /**
     * Grows by the whole fetched list on every successful fetch, while listDatas is replaced each
     * time.
     */
    private List<Expression> giftInfoList = new ArrayList();
    private List<Expression> listDatas;
    /**
     * Nine flags indexed by seat 0..8, switched all together by set_all_playing and
     * set_all_not_playing.
     */
    public static boolean[] seats_in_playing = new boolean[9];
    /**
     * Static, so it is shared by every instance. It holds seat numbers treated as still animating,
     * and a seat listed here cannot send. A type 2 send fills it with 0..8, a plain send adds the
     * sender's seat, and entries are dropped when a seat's view reports empty. It is emptied on
     * send error and on detach.
     */
    public static List<Integer> anim_seats = new LinkedList();

    /**
     * emoji 适配器
     */
    public class EmojiAdapter extends BaseAdapter {
        public Context context;
        public List<Expression> expressions;
        public LayoutInflater inflater;
        public int page;
        public int pageSize;

        public class EmojiViewHolder {
            public TextView tvCost;
            public TextView tvName;
            public View root;
            public ImageView ivIcon;
            public Expression expression;

            public EmojiViewHolder(View v) {
                this.root = v;
                tvCost = v.findViewById(R.id.tv_cost);
                tvName = v.findViewById(R.id.tv_name);
                ivIcon = v.findViewById(R.id.iv_img);
            }
        }

        public EmojiAdapter(Context context, List<Expression> expressions, int page, int pageSize) {
            this.context = context;
            this.expressions = expressions;
            this.page = page;
            this.pageSize = pageSize;
            this.inflater = LayoutInflater.from(context);
        }


        /**
         * A full page unless fewer items remain. For example, 23 items, pageSize 10, page 2: 3 *
         * 10 = 30 > 23, so it returns 23 - 20 = 3.
         */
        public int getCount() {
            int pageCount = expressions.size();
            if ((page + 1) * pageSize <= expressions.size()) {
                return pageSize;
            }
            return pageCount - (page * pageSize);
        }


        public Object getItem(int position) {
            return expressions.get((page * pageSize) + position);
        }


        public long getItemId(int position) {
            return (long) ((page * pageSize) + position);
        }


        /**
         * Item positions are offset by the page start, so position 0 on page 1 reads list index
         * 10.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            EmojiViewHolder emojiViewHolder;
            int index = (page * pageSize) + position;
            Expression item = expressions.get(index);
            if (convertView == null) {
                View inflate = inflater.inflate(R.layout.item_emoji, parent, false);
                EmojiViewHolder vh = new EmojiViewHolder(inflate);
                inflate.setTag(vh);
                // The listener is attached once, when the cell is inflated. It reads the
                // expression from the holder at click time, so a recycled cell acts on whatever
                // item was bound to it last.
                inflate.setOnClickListener(v -> {
                    Expression expression = ((EmojiViewHolder) v.getTag()).expression;
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // A type 2 emoji needs at least two users on the linker list. If the list is
                    // non-null and shorter, only a toast is shown.
                    if (LiveVoiceLinkerManager.Companion.getInstance().getLinerList() != null && LiveVoiceLinkerManager.Companion.getInstance().getLinerList().size() < 2 && expression.getType() == 2) {
                        ToastUtils.showMessageRes(R.string.cant_emoji_one);
                    } else {
                        int mySeat = LiveVoiceLinkerManager.Companion.getInstance().getMySeat();
                        // No seat, so nothing is sent and anim_seats is left unchanged.
                        if (mySeat == -1) {
                            return;
                        }
                        //设置为不能发同一转位表情
                        if (liveVoiceLinkerView != null) {
                            // For type 2, the whole list is reset only when every seat view is
                            // empty and FormatUtils.initialized is false. For other types, with
                            // fewer than nine entries, only the sender's own entry is freed if its
                            // view is empty. Seat 0 is checked through the anchor view. After a
                            // type 2 fill (nine entries), single seats are not freed here.
                            if (expression.getType() == 2) {
                                if (liveVoiceLinkerView.isAllEmpty() && !FormatUtils.initialized) {
                                    anim_seats.clear();//清除缓存
                                }
                            } else if (anim_seats.size() < 9) {
                                if (mySeat > 0) {
                                    if (liveVoiceLinkerView.isEmpty(mySeat)) {
                                        anim_seats.remove(new Integer(mySeat));
                                    }
                                } else if (liveVoiceLinkerView.isAnchorEmpty()) {
                                    anim_seats.remove(new Integer(0));
                                }
                            }
                        }
                        // A seat already listed is refused. Type 2 needs an empty list and then
                        // claims seats 0..8 in one go. Any other type appends only the sender's
                        // seat, which cannot already be present because of the first check.
                        if (anim_seats.contains(new Integer(mySeat))) {
                            ToastUtils.showMessageRes(R.string.cant_emoji);
                            return;
                        } else if (expression.getType() == 2) {
                            if (anim_seats.isEmpty()) {
                                for (int i = 0; i < 9; i++) {
                                    anim_seats.add(i);
                                }
                            } else {
                                ToastUtils.showMessageRes(R.string.cant_emoji);
                                return;
                            }
                        } else {
                            anim_seats.add(mySeat);
                        }
                        // The room id goes into the bean's userId. The sender's own id goes into
                        // sendUserId.
                        long roomId = LiveRoomManager.Companion.getInstance().getRoomId();
                        final EmojiBean bean = new EmojiBean();
                        EmojiBean.Seat seat = new EmojiBean.Seat();
                        bean.setUserId(roomId);
                        bean.setUserType(4);
                        bean.setSendUserId(UserSession.getUserId());
                        UserSession journal = UserSession.INSTANCE;
                        bean.setNickname(journal.getNickname());
                        // buildUserInfoFromPrefs is called once for each of the four level and sex
                        // fields.
                        bean.setPlatformLevel(journal.buildUserInfoFromPrefs().platformLevel);
                        bean.setWealthLevel(journal.buildUserInfoFromPrefs().wealthLevel);
                        bean.setCharmLevel(journal.buildUserInfoFromPrefs().charmLevel);
                        bean.setSex(journal.buildUserInfoFromPrefs().sex);
                        bean.setHeadimgUrl(journal.getHeadimgUrl());
                        // notify is the expression type minus one. Type 2 (notify 1) aims at a
                        // random seat. Type 3 (notify 2) stores getRandomTouzi() as the result
                        // point. Type 4 (notify 3) stores getRandomTouzi(999). Any other type
                        // keeps the sender's own seat as endIndex.
                        int notify = expression.getType() - 1;
                        int endIndex = LiveVoiceLinkerManager.Companion.getInstance().getMySeat();
                        if (notify == 1) {
                            endIndex = LiveVoiceLinkerManager.Companion.getInstance().getRandomSeat();
                        } else if (notify == 2) {
                            int randomTouzi = LiveVoiceLinkerManager.Companion.getInstance().getRandomTouzi();
                            seat.setResultPoit(randomTouzi);
                        } else if (notify == 3) {
                            int randomTouzi = LiveVoiceLinkerManager.Companion.getInstance().getRandomTouzi(999);
                            seat.setResultPoit(randomTouzi);
                        }
                        bean.setNotify(notify);
                        bean.setOwnIcon(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomGuardian());
                        // startIndex is always 1, whatever the notify value.
                        seat.setStartIndex(1);
                        seat.setEndIndex(endIndex);
                        bean.setSeat(seat);
                        bean.setEmoji(expression);
                        // anim_seats was already updated above, so a failed send must undo that.
                        // onError clears the whole list, including seats other users were
                        // blocking.
                        ChatMessageSender.INSTANCE.sendEmoji(roomId, bean, new ApiCallback() {
                            /**
                             * fail
                             */
                            @Override
                            public void onError(int errorCode, String msg) {
                                anim_seats.clear();
                                // Error codes 10017, 10016 and 120001 map to fixed messages. Any
                                // other code is shown inside the formatted failure text.
                                if (errorCode == 10017) {
                                    ToastUtils.showMessage(context.getString(R.string.mute_message));
                                } else if (errorCode == 10016 || errorCode == 120001) {
                                    ToastUtils.showMessage(context.getString(R.string.send_chat_failure));
                                } else {
                                    ToastUtils.showMessage(context.getString(R.string.send_chat_failure_s, String.valueOf(errorCode)));
                                }
                            }

                            @Override
                            public void onSuccess(Object s) {
                                // Only a successful send publishes the bean to EventBus
                                // subscribers.
                                EventBus.getDefault().post(bean);
                            }
                        });
                        // Runs right after the send is started, not from either callback, so the
                        // page rebinds before the result is known.
                        notifyDataSetChanged();
                    }

                });
                emojiViewHolder = vh;
                view = inflate;
            } else {
                // The recycled cell keeps its holder and listener. Updating holder.expression
                // below is enough to rebind the click.
                view = convertView;
                emojiViewHolder = (EmojiViewHolder) convertView.getTag();
            }
            emojiViewHolder.expression = item;
            emojiViewHolder.tvName.setText(item.getName());
            ImageLoader2.loadImage(context, emojiViewHolder.ivIcon, item.getIcon());
            return view;
        }
    }

    public LiveVoiceEmojiView(Context context) {
        super(context);
    }

    public LiveVoiceEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVoiceEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs listDatas to be set first. If it is null, size() throws, the catch prints the trace,
     * and the view stays half built. Every successful showThis calls this again, so the
     * isRegistered check keeps EventBus from registering the view twice.
     */
    public void initViews() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Clearing first makes a repeat call replace the old pager and dots instead of
            // stacking a second copy.
            removeAllViews();
            View.inflate(getContext(), R.layout.view_emoji, this);
            this.viewPager = findViewById(R.id.viewPager2);
            this.points = findViewById(R.id.points);
            this.points.removeAllViews();
            // An empty list gives 0 pages, so the pager has no grids and no dots are drawn.
            this.totalPage = (int) Math.ceil(1.0d * ((double) this.listDatas.size()) / ((double) this.mPageSize));
            this.viewPagerList = new ArrayList();
            LayoutInflater  inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < this.totalPage; i++) {
                // The ViewPager2 is passed only to supply layout params; attachToRoot is false
                // because the adapter adds the grids itself.
                GridView gridView = (GridView) inflater.inflate(R.layout.item_live_emoji_girdview, this.viewPager, false);
                gridView.setAdapter(new EmojiAdapter(getContext(), this.listDatas, i, this.mPageSize));
                this.viewPagerList.add(gridView);
            }
            GiftFrameAdapter adapter = new GiftFrameAdapter();
            adapter.setList(this.viewPagerList);
            this.viewPager.setAdapter(adapter);
            // One 6dp dot per page with 6dp start and end margins. Page 0 starts highlighted,
            // matching the pager's initial page.
            this.ivPoints = new ImageView[this.totalPage];
            for (int i = 0; i < this.ivPoints.length; i++) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.point_selected_bg);
                } else {
                    imageView.setImageResource(R.drawable.point_bg);
                }
                this.ivPoints[i] = imageView;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(6.0f), DensityUtil.dp2px(6.0f)));
                layoutParams.setMarginStart(DensityUtil.dp2px(6.0f));
                layoutParams.setMarginEnd(DensityUtil.dp2px(6.0f));
                this.points.addView(imageView, layoutParams);
            }
            // The callback keeps the dots, select_page and the shown page's cells in step with
            // swipes.
            this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    LiveVoiceEmojiView.this.setImageBackground(position);
                    LiveVoiceEmojiView.this.select_page = position;
                    EmojiAdapter adapter = (EmojiAdapter)  LiveVoiceEmojiView.this.viewPagerList.get(position).getAdapter();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the dot at selectItems and resets all the others. It relies on ivPoints already
     * being built by initViews.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < this.ivPoints.length; i++) {
            if (i == selectItems) {
                this.ivPoints[i].setImageResource(R.drawable.point_selected_bg);
            } else {
                this.ivPoints[i].setImageResource(R.drawable.point_bg);
            }
        }
    }

    /**
     * Being sticky, an event posted before registration is still delivered when initViews
     * registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendLiveVoiceLinkerView sendLiveVoiceLinkerView) {
        this.liveVoiceLinkerView = sendLiveVoiceLinkerView.getLiveVoiceLinkerView();
    }

    /**
     * anim_seats is static, so clearing it here also unblocks seats for any other instance.
     */
    @Override
    public void onDetachedFromWindow() {
        anim_seats.clear();//清空动画缓存
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void showThis() {
        // The view becomes visible at once, before the fetch finishes; the grids appear only when
        // onSuccess rebuilds them. Errors with code 1 are not toasted.
        LiveApi.getInstance().expression_list().subscribe(new ResultObserver<Emoji>() {
            @Override
            public void onSuccess(Emoji emoji) {
                List<Expression> infos = emoji.getResult();
                listDatas = infos;
                giftInfoList.addAll(infos);
                initViews();
            }

            @Override
            public void onError(HttpErrorException exception) {
                if (exception.getCode() != 1) {
                    ToastUtils.showMessage(exception.getMessage());
                }
            }
        });
        setVisibility(VISIBLE);
    }

    /**
     * Returns the user's seat number from the linker list. If the user is not on it, returns 0 for
     * the anchor and -1 for anyone else.
     */
    public int getMySeat() {
        for (VoiceLianmaiBean bean : LiveVoiceLinkerManager.Companion.getInstance().getLinerList()) {
            if (bean.getUserId() == UserSession.getUserId()) {
                return bean.getSeatNum();
            }
        }
        return LiveRoomManager.Companion.getInstance().getAnchorId() == UserSession.getUserId() ? 0 : -1;
    }

    /**
     * Only hides the view. EventBus registration and anim_seats stay as they are until detach.
     */
    public void hideThis() {
        setVisibility(GONE);
    }

    /**
     * Sets every seat flag at once; there is no per-seat setter in this class.
     */
    public static void set_all_playing() {
        for (int i = 0; i < seats_in_playing.length; i++) {
            seats_in_playing[i] = true;
        }
    }

    public static void set_all_not_playing() {
        for (int i = 0; i < seats_in_playing.length; i++) {
            seats_in_playing[i] = false;
        }
    }
}
