/*
 * Builds live-room chat payloads, serializes each one to JSON as UTF-8 bytes and sends it through
 * MessageSender.sendGroupCustomMessage, addressed by the userId argument as a string. Text and
 * @-messages copy the sender's profile from UserSession and, when a room is loaded, the room's
 * manager, guardian, noble, medal, headimg and bubble data from LiveRoomManager. Those three
 * senders wrap the caller's callback, so success returns the built message and error 6014 triggers
 * an IM auto-login. Volume and emoji sends pass the callback through unwrapped.
 */
package app.live.control;

import app.chat.userid.MessageSender;
import app.network.chat.ApiCallback;
import app.user.session.UserSession;
import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;
import com.live.voice_room.bussness.chat.data.bean.LiveVolumeChatMessage;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import java.util.List;

import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless singleton reached through INSTANCE; the private constructor keeps it to that one
 * instance.
 */
public final class ChatMessageSender {

    private ChatMessageSender() {
    }

    public static final ChatMessageSender INSTANCE = new ChatMessageSender();

    /**
     * Public sends are handed to sendPublicAtMessage with isPublic forced to true, so they get
     * user type 6 and a PublicAtCallback; everything below handles only the non-public case.
     */
    public final void sendAtMessage(long userId, @NotNull String msg, @NotNull List<ChatAtMessage.ReceiverUser> receiverUserList, boolean isPublic, @NotNull ApiCallback callback) {
        if (isPublic) {
            sendPublicAtMessage(userId, msg, receiverUserList, true, callback);
            return;
        }

        ChatAtMessage atMessage = new ChatAtMessage();
        atMessage.setUserId(userId);
        // isPublic is always false at this point, so the type written is 5.
        atMessage.setUserType(isPublic ? 6 : 5);
        // buildUserInfoFromPrefs supplies the id, nickname, levels and sex; the headimg URL,
        // numeric id and red-name icon are read from UserSession separately.
        UserInfo userInfo = UserSession.INSTANCE.buildUserInfoFromPrefs();
        atMessage.setSendUserId(userInfo.id);
        atMessage.setNickname(userInfo.nickname);
        atMessage.setPlatformLevel(userInfo.platformLevel);
        atMessage.setWealthLevel(userInfo.wealthLevel);
        atMessage.setCharmLevel(userInfo.charmLevel);
        atMessage.setSex(userInfo.sex);
        atMessage.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
        atMessage.setNumId(UserSession.INSTANCE.getNumNewId());
        atMessage.setMess(msg);
        atMessage.setAtUserList(receiverUserList);
        atMessage.setRedNameIcon(UserSession.INSTANCE.getRedNameIcon());
        // Room fields are copied only when a room is loaded; otherwise they keep ChatAtMessage's
        // own values. getRoomInfo is called again for each field.
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {
            // Manager and guardian values are converted with String.valueOf, so the payload
            // carries them as text.
            atMessage.setRoomManager(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomManager()));
            atMessage.setRoomGuardian(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomGuardian()));
            atMessage.setNobleType(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleType());
            atMessage.setNobleConfig(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleConfig());
            atMessage.setUserMedal(LiveRoomManager.Companion.getInstance().getRoomInfo().getUserMedal());
            atMessage.setHeadimgInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getHeadimgInfo());
            atMessage.setBubbleInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getBubbleInfo());
        }
        // The message is serialized with fastjson and then encoded as UTF-8 bytes.
        byte[] bytes = com.alibaba.fastjson.JSON.toJSONString(atMessage).getBytes(Charsets.UTF_8);
        // AtCallback keeps atMessage, so the caller's onSuccess receives this object rather than
        // the transport's result.
        MessageSender.INSTANCE.sendGroupCustomMessage(bytes, String.valueOf(userId), new AtCallback(callback, atMessage));
    }

    /**
     * Same build as the non-public path, but into a ChatPublicAtMessage with a PublicAtCallback.
     * Calls coming through sendAtMessage always pass true, giving user type 6, while direct
     * callers choose 5 or 6.
     */
    public final void sendPublicAtMessage(long userId, @NotNull String msg, @NotNull List<ChatAtMessage.ReceiverUser> receiverUserList, boolean isPublic, @NotNull ApiCallback callback) {
        ChatPublicAtMessage atMessage = new ChatPublicAtMessage();
        atMessage.setUserId(userId);
        atMessage.setUserType(isPublic ? 6 : 5);
        UserInfo userInfo = UserSession.INSTANCE.buildUserInfoFromPrefs();
        atMessage.setSendUserId(userInfo.id);
        atMessage.setNickname(userInfo.nickname);
        atMessage.setPlatformLevel(userInfo.platformLevel);
        atMessage.setWealthLevel(userInfo.wealthLevel);
        atMessage.setCharmLevel(userInfo.charmLevel);
        atMessage.setSex(userInfo.sex);
        atMessage.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
        atMessage.setNumId(UserSession.INSTANCE.getNumNewId());
        atMessage.setMess(msg);
        atMessage.setAtUserList(receiverUserList);
        atMessage.setRedNameIcon(UserSession.INSTANCE.getRedNameIcon());
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {
            atMessage.setRoomManager(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomManager()));
            atMessage.setRoomGuardian(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomGuardian()));
            atMessage.setNobleType(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleType());
            atMessage.setNobleConfig(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleConfig());
            atMessage.setUserMedal(LiveRoomManager.Companion.getInstance().getRoomInfo().getUserMedal());
            atMessage.setHeadimgInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getHeadimgInfo());
            atMessage.setBubbleInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getBubbleInfo());
        }
        byte[] bytes = com.alibaba.fastjson.JSON.toJSONString(atMessage).getBytes(Charsets.UTF_8);
        // PublicAtCallback returns atMessage on success and runs the 6014 auto-login on error.
        MessageSender.INSTANCE.sendGroupCustomMessage(bytes, String.valueOf(userId), new PublicAtCallback(callback, atMessage));
    }

    /**
     * Plain text message with user type 2; unlike the @-messages, userId is stored on the bean as
     * a string and no @ list is set.
     */
    public final void sendChatMessage(long userId, @NotNull String msg, @NotNull ApiCallback callback) {
        ChatMessage groupMessageBean = new ChatMessage();
        groupMessageBean.setUserId(String.valueOf(userId));
        groupMessageBean.setUserType(2);
        UserInfo userInfo = UserSession.INSTANCE.buildUserInfoFromPrefs();
        groupMessageBean.setSendUserId(userInfo.id);
        groupMessageBean.setNickname(userInfo.nickname);
        groupMessageBean.setPlatformLevel(userInfo.platformLevel);
        groupMessageBean.setWealthLevel(userInfo.wealthLevel);
        groupMessageBean.setCharmLevel(userInfo.charmLevel);
        groupMessageBean.setSex(userInfo.sex);
        groupMessageBean.setHeadimgUrl(UserSession.INSTANCE.getHeadimgUrl());
        groupMessageBean.setNumId(UserSession.INSTANCE.getNumNewId());
        groupMessageBean.setMess(msg);
        groupMessageBean.setRedNameIcon(UserSession.INSTANCE.getRedNameIcon());
        // Same room copy as in the @-message senders; it is skipped entirely when no room is
        // loaded.
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {
            groupMessageBean.setRoomManager(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomManager()));
            groupMessageBean.setRoomGuardian(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomInfo().getRoomGuardian()));
            groupMessageBean.setNobleType(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleType());
            groupMessageBean.setNobleConfig(LiveRoomManager.Companion.getInstance().getRoomInfo().getNobleConfig());
            groupMessageBean.setUserMedal(LiveRoomManager.Companion.getInstance().getRoomInfo().getUserMedal());
            groupMessageBean.setHeadimgInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getHeadimgInfo());
            groupMessageBean.setBubbleInfo(LiveRoomManager.Companion.getInstance().getRoomInfo().getBubbleInfo());
        }
        byte[] bytes = com.alibaba.fastjson.JSON.toJSONString(groupMessageBean).getBytes(Charsets.UTF_8);
        // ChatCallback keeps groupMessageBean, so the caller's success handler receives it.
        MessageSender.INSTANCE.sendGroupCustomMessage(bytes, String.valueOf(userId), new ChatCallback(callback, groupMessageBean));
    }

    /**
     * Sends the voice-volume list with user type 3 and only the sender's id from
     * UserSession.getUserId; no profile or room data is added. The callback is nullable and goes
     * straight to sendGroupCustomMessage, so no 6014 auto-login happens here.
     */
    public final void sendVolumeChat(long userId, @NotNull List<LiveVolumeChatMessage.VolumeBean> volumeBeans, @Nullable ApiCallback callback) {
        LiveVolumeChatMessage liveVolumeChatMessage = new LiveVolumeChatMessage();
        liveVolumeChatMessage.setUserType(3);
        liveVolumeChatMessage.setUserId(userId);
        liveVolumeChatMessage.setSendUserId(UserSession.getUserId());
        liveVolumeChatMessage.setVoiceArr(volumeBeans);

        byte[] bytes = com.alibaba.fastjson.JSON.toJSONString(liveVolumeChatMessage).getBytes(Charsets.UTF_8);
        MessageSender.INSTANCE.sendGroupCustomMessage(bytes, String.valueOf(userId), callback);
    }

    /**
     * Mutates the caller's emojiBean: its userMedal is replaced by the room's medal when a room is
     * loaded and has one, and is left as given otherwise. The bean is then serialized as it
     * stands, and the nullable callback is passed through unwrapped.
     */
    public final void sendEmoji(long userId, @NotNull EmojiBean emojiBean, @Nullable ApiCallback callback) {
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {
            if (LiveRoomManager.Companion.getInstance().getRoomInfo().getUserMedal() != null) {
                emojiBean.userMedal = LiveRoomManager.Companion.getInstance().getRoomInfo().getUserMedal();
            }
        }
        byte[] bytes = com.alibaba.fastjson.JSON.toJSONString(emojiBean).getBytes(Charsets.UTF_8);
        MessageSender.INSTANCE.sendGroupCustomMessage(bytes, String.valueOf(userId), callback);
    }
}
