/*
 * Debug dialog that pushes hand-built room notifications through the chat group, so their
 * on-screen display can be checked. When the view is created it joins the group named by roomId.
 * Each selected item id is then turned into a notice bean in onItemSelected and serialized with
 * fastjson. The result goes to sendImMessage, which wraps it in a BaseChat envelope and sends it
 * as group text to the same roomId. Both the join and every send read roomId at the moment they
 * run.
 */
package com.live.voice_room.debug.business.anim;

import com.ganyu.jp.haihai.shg.R;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.live.voice_room.bussness.chat.data.bean.BaseChat;
import com.live.voice_room.bussness.live.data.bean.StarRankMultipleNotice;
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorNotice;
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.live.data.imresult.GuardNotice;
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo;
import com.live.voice_room.bussness.live.data.imresult.PacketNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean;
import com.live.voice_room.debug.business.DebugBusinessMainActivity;
import com.live.voice_room.debug.business.TestBusinessBaseDialog;

import app.device.ToastUtils;
import app.network.chat.BooleanCallback;
import app.chat.userid.ImManager;
import app.chat.userid.MessageSender;
import app.user.session.UserSession;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ScreenMessageDialog extends TestBusinessBaseDialog {

    /**
     * Read and incremented only by case 18. It starts at 0, so the first prank-menu send carries
     * userId 0 and every later one carries the session user's id, avatar and nickname.
     */
    public int callCount;
    /**
     * Holds no state; it is built through the Companion constructor that takes a marker, passing
     * null.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Used as the group id for joining and sending, and parsed with Long.parseLong as the room id
     * in cases 0 to 4. For those items it must be a decimal string, or parseLong throws
     * NumberFormatException before anything is built or sent.
     */
    public String roomId = "";

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The join reports its result through a callback. This class does not hold back sends
        // until it succeeds, so items picked early may go out before the group is joined.
        joinChatGroup();
        initRecycler();
        ((RadioGroup) getView().findViewById(R.id.radioGroup)).setVisibility(View.GONE);
    }

    /**
     * The list is not in numeric order; the id, not the list position, selects the branch in
     * onItemSelected. Starred labels other than id 18 have no case there and fall through to the
     * default toast.
     */
    @NotNull
    @Override
    public List<DebugBusinessMainActivity.ItemBean> getItems() {
        return CollectionsKt.listOf(
        new DebugBusinessMainActivity.ItemBean(0, "最强锦鲤\n倍率升级"),
        new DebugBusinessMainActivity.ItemBean(1, "最强锦鲤\n中奖通知"),
        new DebugBusinessMainActivity.ItemBean(2, "爱的宣言\n中奖通知"),
        new DebugBusinessMainActivity.ItemBean(4, "关注主播"),
        new DebugBusinessMainActivity.ItemBean(8, "财富等级升级"),
        new DebugBusinessMainActivity.ItemBean(9, "开通守护团"),
        new DebugBusinessMainActivity.ItemBean(10, "赠送红包通知"),
        new DebugBusinessMainActivity.ItemBean(15, "周星限时加倍"),
        new DebugBusinessMainActivity.ItemBean(11, "用户进场消息"),
        new DebugBusinessMainActivity.ItemBean(3, "龙虎机\n白虎女神"),
        new DebugBusinessMainActivity.ItemBean(7, "*直播间送礼"),
        new DebugBusinessMainActivity.ItemBean(5, "*未关注主播"),
        new DebugBusinessMainActivity.ItemBean(66, "*公屏@"),
        new DebugBusinessMainActivity.ItemBean(6, "*公屏聊天"),
        new DebugBusinessMainActivity.ItemBean(12, "*拒绝PK邀请"),
        new DebugBusinessMainActivity.ItemBean(13, "*语音房麦位表情"),
        new DebugBusinessMainActivity.ItemBean(14, "*主播欢迎语"),
        new DebugBusinessMainActivity.ItemBean(16, "*千里传音（废弃）"),
        new DebugBusinessMainActivity.ItemBean(17, "*公屏私聊"),
        new DebugBusinessMainActivity.ItemBean(18, "*整蛊菜单")
        );
    }

    /**
     * Builds one notice bean with its notify type for each supported id, then serializes the bean
     * and sends it. Every case assigns notifyType before break and the default returns early, so
     * notifyType is always set when the send is reached.
     */
    @Override
    public void onItemSelected(int itemId) {
        int notifyType;
        Object bean = null;

        switch (itemId) {
            case 0:
                // The notify type numbers are passed unchanged into the BaseChat type field by
                // sendImMessage.
                notifyType = 557;
                KoiMultipleNotice koiMultipleNotice = new KoiMultipleNotice();
                koiMultipleNotice.setRoomId(Long.parseLong(roomId));
                koiMultipleNotice.setScene(1);
                koiMultipleNotice.setMultiplier(5);
                koiMultipleNotice.setOverDuration(60);
                bean = koiMultipleNotice;
                break;
            case 1:
                notifyType = 556;
                KoiWinNotice koiWinNotice = new KoiWinNotice();
                koiWinNotice.setRoomId(Long.parseLong(roomId));
                koiWinNotice.setScene(1);
                koiWinNotice.setMultiplier(5);
                // The nested user and gift objects are attached so the serialized JSON carries
                // nickname and gift fields instead of nulls.
                KoiWinNotice.UserInfo winUserInfo = new KoiWinNotice.UserInfo();
                winUserInfo.setNickname("测试锦鲤中奖用户昵称");
                koiWinNotice.setUserInfo(winUserInfo);
                KoiWinNotice.WinGift winGift = new KoiWinNotice.WinGift();
                winGift.setGiftName("测试锦鲤中奖礼物名称");
                winGift.setGiftNum(99999);
                koiWinNotice.setGiftInfo(winGift);
                bean = koiWinNotice;
                break;
            case 2:
                notifyType = 555;
                LoveWinNotice loveWinNotice = new LoveWinNotice();
                loveWinNotice.setRoomId(Long.parseLong(roomId));
                loveWinNotice.setGiftName("测试宣言中奖礼物名称");
                loveWinNotice.setShowType(1);
                loveWinNotice.setWinNum(999);
                LoveWinNotice.UserInfo loveWinUserInfo = new LoveWinNotice.UserInfo();
                loveWinUserInfo.setNickname("测试宣言中奖用户昵称");
                loveWinNotice.setUserInfo(loveWinUserInfo);
                bean = loveWinNotice;
                break;
            case 3:
                notifyType = 590;
                // This case mixes session values (user id, avatar) with fixed test ids of 111 for
                // both the goddess and the live user.
                LuckyGoddessComeVo bigNoticeBean = new LuckyGoddessComeVo();
                bigNoticeBean.setNoticeType(4);
                bigNoticeBean.setBigPrize(3);
                bigNoticeBean.setLiveRoomId(Long.parseLong(roomId));
                bigNoticeBean.setGoddessId(111L);
                bigNoticeBean.setBettingLength(50000L);
                bigNoticeBean.setUserId(UserSession.getUserId());
                bigNoticeBean.setUserIcon(UserSession.INSTANCE.getHeadimgUrl());
                bigNoticeBean.setUserName("测试女神中奖用户昵称（测试发的，不用管）");
                bigNoticeBean.setLiveUserId(111L);
                bigNoticeBean.setLiveUserName("测试女神开播主播昵称（测试发的，不用管）");
                bigNoticeBean.setLiveUserIcon(UserSession.INSTANCE.getHeadimgUrl());
                bigNoticeBean.setFirstTimeLength(20000L);
                bigNoticeBean.setSecondTimeLength(30000L);
                bean = bigNoticeBean;
                break;
            case 4:
                notifyType = 580;
                AttentionAnchorNotice attentionNotice = new AttentionAnchorNotice();
                attentionNotice.setRoomId(Long.parseLong(roomId));
                AttentionAnchorNotice.UserInfo userInfo = new AttentionAnchorNotice.UserInfo();
                userInfo.setNickname("测试关注主播粉丝昵称");
                userInfo.setWealthLevel(1);
                userInfo.setPlatformLevel(1);
                userInfo.setCharmLevel(1);
                attentionNotice.setUserInfo(userInfo);
                bean = attentionNotice;
                break;
            case 8:
                notifyType = 563;
                LevelUpNotice levelUpNotice = new LevelUpNotice();
                // The level-up notice uses the session user id and sets no room id, unlike cases 0
                // to 4.
                levelUpNotice.setUserId(UserSession.getUserId());
                levelUpNotice.setType(2);
                levelUpNotice.setWealthNum(999);
                levelUpNotice.setBroadcastType(2);
                levelUpNotice.setLevelName("测试类型");
                levelUpNotice.setNextLevelNum(999);
                bean = levelUpNotice;
                break;
            case 9:
                notifyType = 551;
                GuardNotice guardNotice = new GuardNotice();
                // The guard notice uses a fixed userId of 0 rather than the session user; only the
                // nested user info carries the test nickname and levels.
                guardNotice.setUserId(0L);
                GuardNotice.UserInfo guardUserInfo = new GuardNotice.UserInfo();
                guardUserInfo.setNickname("测试开通守护团昵称");
                guardUserInfo.setWealthLevel(1);
                guardUserInfo.setCharmLevel(1);
                guardUserInfo.setPlatformLevel(1);
                guardNotice.setUserInfo(guardUserInfo);
                bean = guardNotice;
                break;
            case 10:
                notifyType = 558;
                PacketNotice packetNotice = new PacketNotice();
                // The copy text embeds {{giveUserInfo}} and {{receiveUserInfo}} tokens, and both
                // nickname objects with those names are set below.
                packetNotice.setCopywriting("{{giveUserInfo}}测试公屏收到红包-测试文案{{receiveUserInfo}}");
                PacketNotice.UserInfoBean receiveUserInfo = new PacketNotice.UserInfoBean();
                receiveUserInfo.setNickname("测试接受用户昵称");
                packetNotice.setReceiveUserInfo(receiveUserInfo);
                PacketNotice.UserInfoBean giveUserInfo = new PacketNotice.UserInfoBean();
                giveUserInfo.setNickname("测试发送用户昵称");
                packetNotice.setGiveUserInfo(giveUserInfo);
                bean = packetNotice;
                break;
            case 11:
                notifyType = 511;
                AudienceEnterNotice enterNotice = new AudienceEnterNotice();
                // AudienceEnterNotice exposes public fields, so they are assigned directly. Levels
                // and avatar come from the current session while the nickname is fixed.
                enterNotice.userId = UserSession.getUserId();
                enterNotice.headimgUrl = UserSession.INSTANCE.getHeadimgUrl();
                enterNotice.nickname = "测试进入直播间用户昵称";
                enterNotice.wealthLevel = UserSession.INSTANCE.getWealthLevel();
                enterNotice.platformLevel = UserSession.INSTANCE.getPlatformLevel();
                bean = enterNotice;
                break;
            case 15:
                notifyType = 661;
                StarRankMultipleNotice starRankMultipleNotice = new StarRankMultipleNotice();
                // The multiplier is sent as the string "1.2", not as a number.
                starRankMultipleNotice.setDoubly("1.2");
                starRankMultipleNotice.setLastTime(1200000L);
                starRankMultipleNotice.setNickname("测试限时加倍昵称");
                bean = starRankMultipleNotice;
                break;
            case 18:
                notifyType = 607;
                JokeRoomBean jokeRoomBean = new JokeRoomBean();
                // Example: the first pick of this item sends userId 0 and raises callCount to 1.
                // Every later pick takes the else branch and fills in the session user.
                if (callCount == 0) {
                    callCount++;
                    jokeRoomBean.setUserId(0L);
                } else {
                    jokeRoomBean.setUserId(UserSession.getUserId());
                    jokeRoomBean.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
                    jokeRoomBean.setNickname(UserSession.INSTANCE.getNickname());
                }
                List<JokeItemBean> prankList = new ArrayList<>();
                int i = 0;
                // The do-while adds an item before testing i <= 4, so i runs from 1 to 5 and the
                // list always holds five identical items.
                do {
                    i++;
                    JokeItemBean item = new JokeItemBean();
                    item.setGiftQuantity(10);
                    item.setGiftName("深蹲十次");
                    item.setThemeContent("深蹲十次");
                    item.setIconUrl(UserSession.INSTANCE.getHeadimgUrl());
                    prankList.add(item);
                } while (i <= 4);
                jokeRoomBean.setPrankList(prankList);
                bean = jokeRoomBean;
                break;
            default:
                // Unsupported ids show a toast and return without serializing or sending anything.
                ToastUtils.show("暂不支持测试");
                return;
        }
        // fastjson produces the inner payload here, and sendImMessage serializes again around it.
        // The notice therefore travels as a JSON string nested inside the outer JSON.
        String json = JSON.toJSONString(bean);
        sendImMessage(notifyType,json);
    }

    /**
     * Joins the chat group named by roomId. Success only shows a toast; failure also dismisses the
     * dialog, so it does not stay open without a joined group.
     */
    public final void joinChatGroup() {
        ImManager.INSTANCE.joinGroup(roomId, new BooleanCallback() {
            @Override
            public void onResult(boolean connectionStatus) {
            }
            @Override
            public void onSuccess(Object joinRes) {
                ToastUtils.showText("加入群聊成功");
            }

            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                ToastUtils.showText("加入群聊失败");
                // The join-failure toast is shown before dismiss is called.
                dismiss();
            }
        });
    }

    /**
     * Wraps a serialized notice in a BaseChat envelope with userType 2, roomId as userId and a
     * fixed test title. It then sends the envelope's JSON as group text to roomId, and a new
     * SendCallback reports the outcome.
     */
    public final void sendImMessage(int type, String data) {
        BaseChat baseChat = new BaseChat();
        baseChat.setUserType(2);
        baseChat.setUserId(roomId);
        baseChat.setType(type);
        baseChat.setNotifyTitle("公屏测试IM");
        baseChat.setData(data);
        MessageSender.INSTANCE.sendGroupText(JSON.toJSONString(baseChat),roomId,new SendCallback());
    }

    /**
     * Empty holder. The constructor that takes a marker only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
