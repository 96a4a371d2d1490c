/*
 * A test dialog that sends sample floating-screen notices into a room's group chat so their
 * animations can be checked. onViewCreated joins the roomId group and then builds the list of nine
 * sample items. Picking an item builds its notice object, serializes it with fastjson and hands
 * it, with a message type code, to sendChatMessage. sendChatMessage wraps the notice in a BaseChat
 * envelope and sends it as group text. roomId must be set before the dialog is shown, because
 * onViewCreated already reads it.
 */
package com.live.voice_room.debug.business.anim;

import com.ganyu.jp.haihai.shg.R;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import app.chat.userid.ImManager;
import app.chat.userid.MessageSender;
import app.device.ToastUtils;
import app.network.chat.BooleanCallback;
import app.user.session.UserSession;

import com.live.voice_room.bussness.chat.data.bean.BaseChat;
import com.live.voice_room.bussness.live.data.imresult.GiftNotice;
import com.live.voice_room.bussness.live.data.imresult.GrandNotice;
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo;
import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.live.data.imresult.OpenNobleNotice;
import com.live.voice_room.bussness.live.data.imresult.SparkleStarNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;
import com.live.voice_room.debug.business.DebugBusinessMainActivity.ItemBean;
import com.live.voice_room.debug.business.TestBusinessBaseDialog;

import com.alibaba.fastjson.JSON;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 飘屏动画测试
 */
public final class ScreenAnimDialog extends TestBusinessBaseDialog {
    public static final CompanionObject Companion = new CompanionObject(null);
    /**
     * Counts the banners sent by case 8 while this dialog exists. Its parity sets that banner's
     * levelMark.
     */
    public int sparkleCount;
    /**
     * Stays empty until the caller assigns it. DebugBusinessMainActivity sets it from its room id
     * field before calling show.
     */
    public String roomId = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Joins once per view creation, using whatever roomId holds at that point.
        this.joinGroupChat();
        this.initRecycler();
        // Hides the scene radio group, since this dialog does not use it.
        View rootView = getView();
        ((RadioGroup) (rootView == null ? null : rootView.findViewById(R.id.sceneRadioGroup))).setVisibility(View.GONE);
    }

    @Override
    public List<ItemBean> getItems() {
        // Each ItemBean id equals its list position, 0 through 8, so onItemSelected can switch on
        // the position directly.
        return CollectionsKt.mutableListOf(new ItemBean(0, "大礼物"), new ItemBean(1, "锦鲤中奖\n大金龙"), new ItemBean(2, "宣言中奖"), new ItemBean(3, "贵族开通续费\n开通钻石"), new ItemBean(4, "财富等级升级"), new ItemBean(5, "魅力等级升级"), new ItemBean(6, "福地降临"), new ItemBean(7, "年度盛典"), new ItemBean(8, "周星榜横幅"));
    }

    @Override
    public void onItemSelected(int itemPosition) {
        int typePosition;
        String json;
        String expressionName;
        LuckyGoddessComeVo luckyGoddessComeVo;
        // Every case follows the same steps: fill a notice, serialize it, then send it with a type
        // code. Only the code and the fields differ.
        switch(itemPosition) {
            case 0:
                GiftNotice globalBroadcast = new GiftNotice();
                globalBroadcast.wholeWheatMark = 0;
                globalBroadcast.receiveNickname = "HH";
                globalBroadcast.giveNickname = "hh";
                globalBroadcast.baseNum = 1;
                globalBroadcast.batterTotalQuantity = 1;
                globalBroadcast.diamondNumTotal = 50000;
                // Long.parseLong throws NumberFormatException when roomId is empty or not a
                // number, so this item needs a numeric room id.
                globalBroadcast.receiveRoomId = Long.parseLong(this.roomId);
                globalBroadcast.iconUrl = "https://img.example/Pimg/gift/icon/104";
                typePosition = 502;
                json = JSON.toJSONString(globalBroadcast);
                expressionName = "toJSONString(globalBroadcast)";
                // This check only guards the fastjson result; the expression text goes into the
                // exception message if the result is null.
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 1:
                // The koi notice nests a gift object and a user object. The gift id, name and
                // count are fixed sample values.
                KoiWinNotice.WinGift winGift = new KoiWinNotice.WinGift();
                winGift.setGiftId(236);
                winGift.setGiftName("大金龙");
                winGift.setGiftNum(1);
                KoiWinNotice.UserInfo userInfo = new KoiWinNotice.UserInfo();
                userInfo.setNickname("HH");
                KoiWinNotice koiWinNotice = new KoiWinNotice();
                koiWinNotice.setBigGift(1);
                koiWinNotice.setGiftInfo(winGift);
                koiWinNotice.setScene(1);
                koiWinNotice.setUserInfo(userInfo);
                typePosition = 556;
                json = JSON.toJSONString(koiWinNotice);
                expressionName = "toJSONString(koiWinNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 2:
                LoveWinNotice loveWinNotice = new LoveWinNotice();
                loveWinNotice.setGiftName("测试宣言礼物");
                loveWinNotice.setShowType(2);
                loveWinNotice.setWinNum(666);
                LoveWinNotice.UserInfo loveUserInfo = new LoveWinNotice.UserInfo();
                loveUserInfo.setNickname("HH");
                loveWinNotice.setUserInfo(loveUserInfo);
                typePosition = 555;
                json = JSON.toJSONString(loveWinNotice);
                expressionName = "toJSONString(loveWinNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 3:
                // The noble config nested in the notice carries the promotion icon and status 1.
                // The head image comes from the current session, while the nickname stays fixed.
                NobleConfig nobleConfig = new NobleConfig();
                nobleConfig.promotionNoticeStatus = 1;
                nobleConfig.promotionNoticeIcon = "https://cdn.example/himg/deco/notify/qt-protion.png";
                OpenNobleNotice.UserInfoBean nobleUserInfo = new OpenNobleNotice.UserInfoBean();
                nobleUserInfo.setNickname("HH");
                nobleUserInfo.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
                OpenNobleNotice openNobleNotice = new OpenNobleNotice();
                openNobleNotice.setNobleConfig(nobleConfig);
                openNobleNotice.setNobleOpenType(1L);
                openNobleNotice.setNobleType(5);
                openNobleNotice.setUserInfo(nobleUserInfo);
                typePosition = 560;
                json = JSON.toJSONString(openNobleNotice);
                expressionName = "toJSONString(openNobleNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 4:
                // Cases 4 and 5 both send type 563 and differ only in setType, which is 2 here and
                // 1 in case 5. That field is what separates the two kinds in the sent JSON.
                LevelUpNotice wealthNotice = new LevelUpNotice();
                wealthNotice.setType(2);
                wealthNotice.setBroadcastType(3);
                wealthNotice.setNickname("HH");
                wealthNotice.setLevelName("天霸");
                wealthNotice.setFloatingUrl("https://cdn.example/himg/deco/notify/hd-notify.png");
                String floatingUrl = "https://devweb.example/testfile/test_wealth_update.mp4.zip";
                wealthNotice.setFloatingUrl(floatingUrl);
                typePosition = 563;
                json = JSON.toJSONString(wealthNotice);
                expressionName = "toJSONString(levelUpNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 5:
                LevelUpNotice charmNotice = new LevelUpNotice();
                charmNotice.setType(1);
                charmNotice.setBroadcastType(3);
                charmNotice.setNickname("HH");
                charmNotice.setLevelName("天霸");
                charmNotice.setFloatingUrl("https://cdn.example/himg/deco/notify/hd-notify.png");
                typePosition = 563;
                json = JSON.toJSONString(charmNotice);
                expressionName = "toJSONString(levelUpNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 6:
                // Like case 0, this parses roomId, so a non-numeric id throws before anything is
                // sent.
                luckyGoddessComeVo = new LuckyGoddessComeVo();
                luckyGoddessComeVo.setNoticeType(3);
                luckyGoddessComeVo.setBigPrize(3);
                luckyGoddessComeVo.setLiveRoomId(Long.parseLong(this.roomId));
                luckyGoddessComeVo.setUserName("HH");
                luckyGoddessComeVo.setLiveUserName("主播HH");
                typePosition = 590;
                json = JSON.toJSONString(luckyGoddessComeVo);
                expressionName = "toJSONString(luckyGoddessComeVo)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 7:
                GrandNotice grandNotice = new GrandNotice();
                // The level mark is fixed at 0 here, and the user id and nickname come from the
                // current session.
                grandNotice.setLevelMark(0);
                grandNotice.setUserId(UserSession.getUserId());
                grandNotice.setNickName(UserSession.INSTANCE.getNickname());
                typePosition = 593;
                json = JSON.toJSONString(grandNotice);
                expressionName = "toJSONString(grandNotice)";
                Intrinsics.checkNotNullExpressionValue(json, expressionName);
                this.sendChatMessage(typePosition, json);
                break;
            case 8:
                SparkleStarNotice mNotice = new SparkleStarNotice();
                // sparkleCount % 2 alternates the mark between sends: the first tap sends 0, the
                // second 1, the third 0 again.
                mNotice.setLevelMark(sparkleCount % 2);
                mNotice.setUserId(UserSession.getUserId());
                mNotice.setNickName(UserSession.INSTANCE.getNickname());
                mNotice.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
                // The icon follows the mark just set, so successive sends alternate between the
                // two image URLs.
                mNotice.setIconFile(mNotice.getLevelMark() == 1 ? "https://img.example/Pimg/appimg/1657676265735.png" : "https://img.example/Pimg/appimg/1657676256550.png");
                json = JSON.toJSONString(mNotice);
                Intrinsics.checkNotNullExpressionValue(json, "toJSONString(mNotice)");
                // 999 is the only type code in this switch outside the 5xx range used by the other
                // cases.
                this.sendChatMessage(999, json);
                // The counter rises after the send call returns, whatever the delivery result, so
                // the next tap always flips the mark.
                ++this.sparkleCount;
        }

    }

    /**
     * On failure it shows a notice and calls dismiss. Success only shows a notice, and onResult ignores
     * its value.
     */
    public final void joinGroupChat() {
        // The group id is roomId, which is also the group that sendChatMessage targets.
        ImManager.INSTANCE.joinGroup(this.roomId, new BooleanCallback() {
            @Override
            public void onResult(boolean single) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showNotice("加入群聊失败");
                ScreenAnimDialog.this.dismiss();
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showNotice("加入群聊成功");
            }
        });
    }

    /**
     * Wraps a notice in a BaseChat envelope with userType 2, roomId as the user id, the caller's
     * type code and the serialized notice as data. The envelope is serialized again, so the notice
     * ends up as a JSON string nested inside the outer JSON.
     */
    public final void sendChatMessage(int type, String data) {
        BaseChat baseChat = new BaseChat();
        baseChat.setUserType(2);
        baseChat.setUserId(this.roomId);
        baseChat.setType(type);
        baseChat.setNotifyTitle("飘屏动画效果");
        baseChat.setData(data);

        MessageSender sender = MessageSender.INSTANCE;
        String chatJson = JSON.toJSONString(baseChat);
        Intrinsics.checkNotNullExpressionValue(chatJson, "toJSONString(baseChat)");
        // Sends to roomId's group, and each send gets a new SendResultCallback.
        sender.sendGroupText(chatJson, this.roomId, new SendResultCallback());
    }

    public static final class CompanionObject {
        public CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
