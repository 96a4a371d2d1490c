/*
 * Binds a prank menu message in the public screen. A user id of 0 marks a room-wide menu, which
 * hides the avatar and name and uses a different caption; otherwise the sender's nickname and
 * avatar are shown. Up to three prank items are inflated as gift chips into a FlowView, and a
 * debounced tap opens the prank dialog aimed at the first item's user.
 */
package live.publicscreen.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.joke.JokeMainDialog;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean;
import com.live.voice_room.common.widget.FlowView;

import app.image.transform.ImageLoader2;
import app.ui.widget.ViewExtensions;
import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * @description 整蛊菜单消息提供者
 */

public final class JokeMenuMsgProvider extends PublicScreenMessageAdapter<JokeRoomBean> {


    @Override
    public int getLayoutId() {
        return R.layout.item_joke_menu_msg;
    }

    @Override
    public void convert(BaseViewHolder holder, JokeRoomBean data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        // 0 is the only value treated as the room-wide menu; any other id is a specific sender.
        boolean isTopMenu = data.getUserId() == 0;
        //菜单类型
        holder.setGone(R.id.iv_avatar, isTopMenu);
        holder.setGone(R.id.tv_name, isTopMenu);
        holder.setText(R.id.tv_joke_text, getContext().getString(
                isTopMenu ? R.string.str_joke_all_menu_msg : R.string.str_joke_menu_msg));
        if (!isTopMenu) {
            //昵称
            holder.setText(R.id.tv_name, data.getNickname());
            ImageLoader2.loadAvatar(getContext(), (ImageView) holder.getView(R.id.iv_avatar), data.getHeadimgUrl());
        }
        //礼物
        FlowView flowViewGift = holder.getView(R.id.flowView);
        // Cleared on every bind because the holder may be reused; otherwise chips from an earlier
        // message would stay alongside the new ones.
        flowViewGift.removeAllViews();
        boolean isEmpty = (data.getPrankList() == null || data.getPrankList().isEmpty());
        if (!isEmpty) {
            List<JokeItemBean> list = data.getPrankList();
            Intrinsics.checkNotNull(list);
            int size = list.size();
            // Caps the chips at three, so five items show only the first three.
            if (size > 3) {
                size = 3;
            }
            List<JokeItemBean> result = data.getPrankList();
            if (result != null) {

                List<JokeItemBean> subList = result.subList(0, size);
                if (subList != null) {
                    for (JokeItemBean item : subList) {
                        // Inflated with the FlowView as parent for its layout params but not
                        // attached, so the addView below attaches it exactly once.
                        View giftView = LayoutInflater.from(getContext()).inflate(R.layout.item_joke_msg_gift, flowViewGift, false);
                        TextView tvGiftName = (AppCompatTextView) giftView.findViewById(R.id.tv_joke_gift_name);//礼物名称
                        AppCompatImageView ivGiftIcon = giftView.findViewById(R.id.iv_joke_gift);//礼物图标
                        TextView tvGiftNum = (AppCompatTextView) giftView.findViewById(R.id.tv_joke_gift_num);//礼物对应数量
                        tvGiftName.setText(item.getThemeContent());
                        // The quantity gets an x prefix, so 3 shows as x3.
                        tvGiftNum.setText("x" + item.getGiftQuantity());
                        ImageLoader2.loadImage(getContext(), ivGiftIcon, item.getIconUrl());
                        flowViewGift.addView(giftView);
                    }
                }
            }
        }
        //点击整蛊TA
        View imageTa = holder.getView(R.id.iv_joke_ta);
        // The lambda reads this bean's list when tapped, and a null or empty list makes the tap do
        // nothing. The dialog receives 0 and the first item's user id.
        ViewExtensions.setDebouncedClickListener(imageTa, v -> {

            if (data.getPrankList() != null && !data.getPrankList().isEmpty()) {
                JokeMainDialog.Companion.launch(getContext(), 0, data.getPrankList().get(0).getUserId());
            }
        });
    }
}
