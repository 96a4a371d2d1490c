/*
 * Offers a paged grid of room expressions that a seated user can send, and tracks which seats are
 * animating so a send is refused while an overlapping animation runs. onCreate starts a fetch, and
 * its success builds one GridView page per ten items plus a dot indicator. Building the pages
 * registers for a sticky event that supplies the seat view. Each item click checks and updates the
 * static anim_seats list, builds an EmojiBean and sends it. Success reposts the bean on EventBus,
 * and failure clears the list. Detaching and dismissing unregister the dialog, and dismissing also
 * cancels the fetch.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.device.ClickGuard;
import app.device.DensityUtil;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.live.control.ChatMessageSender;
import app.network.chat.ApiCallback;
import app.network.http.ResultObserver;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.view.dialog.gift.GiftFrameAdapter;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.Emoji;
import com.live.voice_room.bussness.live.data.bean.Expression;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerView;
import com.live.voice_room.event.SendLiveVoiceLinkerView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import com.lxj.xpopup.XPopup;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class LiveVoiceEmojiDialog extends BottomPopupView{

    /**
     * Nine seat flags shared by all instances; set_all_playing is the only writer shown.
     */
    public static boolean[] seats_in_playing = new boolean[9];
    /**
     * Seat numbers marked as animating, shared across instances: a click adds its seat, a type 2
     * expression fills seats 0 to 8, and a send failure or detaching clears the list.
     */
    public static List<Integer> anim_seats = new LinkedList<Integer>();
    public LiveVoiceLinkerView liveVoiceLinkerView;
    public ViewGroup points;
    /**
     * Items per grid page, also handed to each EmojiAdapter as its page size.
     */
    public int mPageSize = 10;
    public ViewPager2 viewPager;
    private List<GridView> viewPagerList;
    /**
     * One indicator dot per page, at the same index as its page.
     */
    public ImageView[] ivPoints;
    private List<Expression> listDatas;
    public int totalPage;
    public int select_page;
    /**
     * Accumulates every fetched result list, while page building reads listDatas instead.
     */
    private List<Expression> giftInfoList = new ArrayList();
    private Disposable mDisposable;

    public LiveVoiceEmojiDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_emoji;
    }

    @SuppressLint("AutoDispose")
    public void getData() {
        // Cancels a fetch still in flight so only the newest subscription remains; onSubscribe
        // stores the new one.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
         LiveApi.getInstance().expression_list().subscribe(new ResultObserver<Emoji>() {
            @Override
            public void onSuccess(Emoji data) {
                listDatas = data.getResult();
                giftInfoList.addAll(listDatas);
                initViews();
            }

            @Override
            public void onError(HttpErrorException e) {
                // Error code 1 ends silently; any other error shows its message.
                if (e.getCode() == 1) {
                    return;
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the shared animation marks for every instance and stops event delivery.
        anim_seats.clear();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public static void set_all_playing() {
        Arrays.fill(seats_in_playing, true);
    }

    private void initViews() {
        // The guard keeps a second successful fetch from registering twice; registering also
        // delivers the sticky SendLiveVoiceLinkerView at once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        viewPager = findViewById(R.id.viewPager2);
        points = findViewById(R.id.points);
        // Removes dots left by an earlier build before new ones are added.
        points.removeAllViews();

        // Rounds up so a partial last page still gets a grid: 23 items with page size 10 give 3
        // pages, and an empty result gives 0 pages and no dots.
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);

        viewPagerList = new ArrayList<GridView>();

        for (int i = 0; i < totalPage; i++) {
            GridView grid = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.item_live_emoji_girdview, viewPager, false);

            // Every adapter shares the whole list and knows only its own page index.
            EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), listDatas, i, mPageSize);
            grid.setAdapter(emojiAdapter);
            viewPagerList.add(grid);
        }

        GiftFrameAdapter pagerAdapter = new GiftFrameAdapter();
        pagerAdapter.setList(viewPagerList);
        viewPager.setAdapter(pagerAdapter);


        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(getContext());

            // The first dot starts selected, matching the pager's initial page.
            if (i == 0) {
                imageView.setImageResource(R.drawable.point_selected_bg);

            } else {

                imageView.setImageResource(R.drawable.point_bg);
            }
            ivPoints[i] = imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(6), DensityUtil.dp2px(6)));
            params.setMarginStart(DensityUtil.dp2px(6));
            params.setMarginEnd(DensityUtil.dp2px(6));
            /**图片指示器相关配置*/
            points.addView(imageView, params);

        }
        // On each page change the dots are repainted, select_page is recorded and the new page's
        // grid is refreshed.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
                select_page = position;
                EmojiAdapter adapter = (EmojiAdapter) viewPagerList.get(position).getAdapter();
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onCreate() {
        super.onCreate();

        getData();
    }
    /**
     * Shows one page of the shared list by offsetting every position by pageCurrent times
     * pageSize.
     */
    public class EmojiAdapter extends BaseAdapter {

        public List<Expression> list;//资源
        public int pageCurrent;// 第几页
        public int pageSize;//每页显示多少个
        public Context ctx;
        public LayoutInflater inflater;

        public EmojiAdapter(Context ctx, List<Expression> list, int pageCurrent, int pageSize) {
            this.ctx = ctx;
            this.list = list;
            this.pageCurrent = pageCurrent;
            this.pageSize = pageSize;
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {

            // Pages before the last hold a full pageSize and the last holds the remainder: with 23
            // items and size 10, page 0 gives 10 and page 2 gives 23 minus 20, that is 3; with
            // exactly 20 items page 1 gives 10.
            return list.size() > (pageCurrent + 1) * pageSize ? pageSize : list.size() - pageCurrent * pageSize;
        }


        @Override
        public Object getItem(int position) {
            return list.get(position + pageCurrent * pageSize);
        }

        @Override
        public long getItemId(int position) {
            return position + pageCurrent * pageSize;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Turns the in-page position into an index in the whole list, so position 4 on page 2
            // becomes 24.
            position = position + pageCurrent * pageSize;

            final Expression gift = list.get(position);

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_emoji, parent, false);
                holder = new ViewHolder(convertView);

                holder.tvCost = convertView.findViewById(R.id.tv_cost);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.ivImg = convertView.findViewById(R.id.iv_img);

                convertView.setTag(holder);
                // The listener is attached only when a view is first inflated, so it reads the
                // gift from the holder at click time, and getView rebinds the holder whenever the
                // view is reused.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Expression gift = holder.gift;
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        // A type 2 expression needs at least two entries in the linker list
                        // whenever that list exists.
                        if (LiveVoiceLinkerManager.Companion.getInstance().getLinerList() != null)
                            if(LiveVoiceLinkerManager.Companion.getInstance().getLinerList().size() < 2&&gift.getType() == 2){
                                ToastUtils.showMessageRes(R.string.cant_emoji_one);
                                return;
                            }
                        int mSeat = LiveVoiceLinkerManager.Companion.getInstance().getMySeat();
                        // A seat of -1 ends the click without sending.
                        if(mSeat == -1)
                            return;
                        // Once the seat view is known, stale marks are dropped first: for type 2
                        // the whole list is cleared when all seats are empty and
                        // FormatUtils.initialized is false; for other types the sender's seat, or
                        // seat 0 through the anchor check, is unmarked if that seat is empty.
                        if(liveVoiceLinkerView!=null){
                            if(gift.getType() == 2){
                                if(liveVoiceLinkerView.isAllEmpty()&& !FormatUtils.initialized){
                                    anim_seats.clear();
                                }
                            }else {
                                if(anim_seats.size()<9){
                                    if(mSeat>0){
                                        if(liveVoiceLinkerView.isEmpty(mSeat)){
                                            anim_seats.remove(new Integer(mSeat));
                                        }
                                    }else if(liveVoiceLinkerView.isAnchorEmpty()){
                                        anim_seats.remove(new Integer(0));
                                    }
                                }
                            }

                        }
                        //判断自己的座位有没有在动画中
                        if(anim_seats.contains(new Integer(mSeat))){
                            ToastUtils.showMessageRes(R.string.cant_emoji);
                            return;
                        }
                        // Type 2 may start only when no seat is animating, and then it marks all
                        // nine seats; any other type marks only the sender's seat.
                        if(gift.getType() == 2){
                            //判断座位数组是否为空
                            if(!anim_seats.isEmpty()){
                                ToastUtils.showMessageRes(R.string.cant_emoji);
                                return;
                            }else {
                                for(int i=0;i<9;i++)
                                    anim_seats.add(i);
                            }
                        }else {
                            anim_seats.add(mSeat);
                        }

                        LiveRoomManager instance = LiveRoomManager.Companion.getInstance();
                        // The room id serves both as the bean's userId and as the target passed to
                        // sendEmoji.
                        long userId = LiveRoomManager.Companion.getInstance().getRoomId();
                        EmojiBean item = new EmojiBean();
                        EmojiBean.Seat seat1 = new EmojiBean.Seat();
                        item.setUserId(userId);
                        item.setUserType(4);
                        item.setSendUserId(UserSession.getUserId());
                        item.setNickname(UserSession.INSTANCE.getNickname());
                        item.setPlatformLevel(UserSession.INSTANCE.buildUserInfoFromPrefs().platformLevel);
                        item.setWealthLevel(UserSession.INSTANCE.buildUserInfoFromPrefs().wealthLevel);
                        item.setCharmLevel(UserSession.INSTANCE.buildUserInfoFromPrefs().charmLevel);
                        item.setSex(UserSession.INSTANCE.buildUserInfoFromPrefs().sex);
                        item.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
                        // The target type is the expression type minus one: type 2 gives 1 and
                        // picks a random seat, type 3 gives 2 and rolls a dice point, and type 4
                        // gives 3 and rolls with 999; any other type keeps the sender's seat and
                        // sets no point.
                        int targerType = gift.getType() - 1;
                        int seat = LiveVoiceLinkerManager.Companion.getInstance().getMySeat();
                        if(targerType == 1){//随机
                            seat = LiveVoiceLinkerManager.Companion.getInstance().getRandomSeat();
                        }else if(targerType == 2){//骰子
                            int point = LiveVoiceLinkerManager.Companion.getInstance().getRandomTouzi();
                            seat1.setResultPoit(point);
                        }else if(targerType == 3){//超级骰子
                            int point = LiveVoiceLinkerManager.Companion.getInstance().getRandomTouzi(999);
                            seat1.setResultPoit(point);
                        }
                        item.setNotify(targerType);
                        item.setOwnIcon(instance.getRoomInfo().getRoomGuardian());
                        // The seat range runs from 1 to the chosen seat, which is the sender's own
                        // seat unless a random seat was picked.
                        seat1.setStartIndex(1);
                        seat1.setEndIndex(seat);
                        item.setSeat(seat1);
                        item.setEmoji(gift);
                        ChatMessageSender.INSTANCE.sendEmoji(userId, item, new ApiCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // On success the same bean is posted locally on EventBus.
                                EventBus.getDefault().post(item);
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Any failure clears every mark, other seats' marks included, and
                                // then shows a message chosen by the error code.
                                anim_seats.clear();
                                if (i == 10017) {
                                    ToastUtils.showMessage(ctx.getString(R.string.mute_message));

                                } else if (i == 10016 || i == 120001) {
                                    ToastUtils.showMessage(ctx.getString(R.string.send_chat_failure));
                                } else {
                                    ToastUtils.showMessage(ctx.getString(R.string.send_chat_failure_s, String.valueOf(i)));
                                }
                            }
                        });
                        EmojiAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.gift = gift;
            holder.tvName.setText(gift.getName());

            ImageLoader2.loadImage(ctx, holder.ivImg, gift.getIcon());

            return convertView;
        }

        public class ViewHolder {

            public View itemView;

            public Expression gift;

            public TextView tvCost;
            public TextView tvName;

            public ImageView ivImg;

            public ViewHolder(View view) {
                itemView = view;

            }
        }
    }

    //设置选中的tip的背景
    private void setImageBackground(int selectItems) {
        // Marks only the dot at selectItems as selected.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setImageResource(R.drawable.point_selected_bg);
            } else {
                ivPoints[i].setImageResource(R.drawable.point_bg);
            }
        }
    }
    /**
     * Sticky, so the latest SendLiveVoiceLinkerView posted before registration arrives on
     * registering; until then liveVoiceLinkerView stays null and clicks skip the stale-mark
     * cleanup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(SendLiveVoiceLinkerView msg) {
        liveVoiceLinkerView = msg.getLiveVoiceLinkerView();
    }

    public static void showDialog(Context context) {
        LiveVoiceEmojiDialog emojiDialog = new LiveVoiceEmojiDialog(context);
        // The popup is shown without a dimmed background.
        BasePopupView dialog = new XPopup.Builder(context).hasShadowBg(false)
                .asCustom(emojiDialog);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Disposes the pending fetch so its callback cannot build pages after the dialog closes.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }


}
