/*
 * Handles group custom messages from the Tencent IM simple listener. The payload bytes are read as
 * UTF-8 JSON and filtered by group id and, inside a live room, by the userId field. They are then
 * parsed into a bean chosen by the userType field and posted on the default EventBus. Failures in
 * the parse-and-post step are captured in a Result-like variable and logged instead of thrown. The
 * one-to-one callbacks and the group text callback only delegate to the superclass.
 */
package app.network.chat;

import com.alibaba.fastjson.JSON;
import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;
import com.live.voice_room.bussness.chat.data.bean.LiveVolumeChatMessage;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import app.device.Logger;
import app.user.session.UserSession;

import kotlin.text.StringsKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class ChatSimpleMessageListener extends V2TIMSimpleMsgListener {
   @Override
   public void onRecvC2CCustomMessage(String userId, V2TIMUserInfo v2TimeUserInfo, byte[] bytes) {
      // Only delegates to the superclass; one-to-one custom messages are not handled here.
      super.onRecvC2CCustomMessage(userId, v2TimeUserInfo, bytes);
   }

   @Override
   public void onRecvC2CTextMessage(String userId, V2TIMUserInfo v2TimeUserInfo, String text) {
      super.onRecvC2CTextMessage(userId, v2TimeUserInfo, text);
   }

   @Override
   public void onRecvGroupCustomMessage(String msgId, String groupId, V2TIMGroupMemberInfo v2TimeMemberInfo, byte[] bytes) {
      boolean hasContent;
      super.onRecvGroupCustomMessage(msgId, groupId, v2TimeMemberInfo, bytes);
      // A null groupId throws here, before the try block, so the failure logging below does not
      // catch it.
      Intrinsics.checkNotNull(groupId);
      // Skip test groups
      if (StringsKt.contains(groupId, "test", false)) {
         return;
      }
      // Null or zero-length payloads produce no parse, post or log.
      if (bytes != null) {
         boolean isEmpty = bytes.length == 0;
         hasContent = isEmpty ^ true;
      } else {
         hasContent = false;
      }
      if (hasContent) {
         String jsonString = new String(bytes, Charsets.UTF_8);
         Object objectJson;
         try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // getString throws when the field is absent, and Long.parseLong below throws for a
            // non-numeric value. Both cases land in the catch and are logged.
            String userId = jsonObj.getString("userId");
            // In a live room only messages for this room or for the current user pass
            if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
               // In a live room the userId field must equal the room id or the signed-in user's
               // id. For example, with room 500 and user 42, "42" passes and "7" is dropped
               // silently without logging.
               if (Long.parseLong(userId) != LiveRoomManager.Companion.getInstance().getRoomId()) {
                  if (Long.parseLong(userId) != UserSession.INSTANCE.getUserId()) {
                     return;
                  }
               }
            }
            // userType picks the target class: 2 ChatMessage, 3 LiveVolumeChatMessage, 4
            // EmojiBean, 5 ChatAtMessage and 6 ChatPublicAtMessage. Other values are neither
            // posted nor logged, and type 3 is posted without a log line.
            switch (jsonObj.getInt("userType")) {
               case 2:
                  StringBuilder sb = new StringBuilder();
                  sb.append("");
                  sb.append(msgId);
                  sb.append(";sender=");
                  sb.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  sb.append(",Msg=");
                  sb.append(jsonString);
                  sb.append("");
                  Logger.log(sb.toString());
                  objectJson = JSON.parseObject(jsonString, ChatMessage.class);
                  {
                     // EventBus routes by the bean's class, so each userType reaches the
                     // subscribers of its own bean type.
                     EventBus.getDefault().post(objectJson);
                     break;
                  }
               case 3:
                  objectJson = JSON.parseObject(jsonString, LiveVolumeChatMessage.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }

               case 4:
                  StringBuilder emojiLog = new StringBuilder();
                  emojiLog.append("");
                  emojiLog.append(msgId);
                  emojiLog.append(";sender=");
                  emojiLog.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  emojiLog.append(",Msg=");
                  emojiLog.append(jsonString);
                  emojiLog.append("");
                  Logger.log(emojiLog.toString());
                  objectJson = JSON.parseObject(jsonString, EmojiBean.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }
               case 5:
                  StringBuilder atLog = new StringBuilder();
                  atLog.append("");
                  atLog.append(msgId);
                  atLog.append(";sender=");
                  atLog.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  atLog.append(",Msg=");
                  atLog.append(jsonString);
                  atLog.append("");
                  Logger.log(atLog.toString());
                  objectJson = JSON.parseObject(jsonString, ChatAtMessage.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }

               case 6:
                  StringBuilder publicAtLog = new StringBuilder();
                  publicAtLog.append("");
                  publicAtLog.append(msgId);
                  publicAtLog.append(";sender=");
                  publicAtLog.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  publicAtLog.append(",Msg=");
                  publicAtLog.append(jsonString);
                  publicAtLog.append(",flag=\u76f4\u64ad\u95f4\u516c\u5c4f@\u6d88\u606f");
                  Logger.log(publicAtLog.toString());
                  objectJson = JSON.parseObject(jsonString, ChatPublicAtMessage.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }

               default:
                  break;
            }
            // Reached only when no exception occurred. objectJson then holds Unit, so the failure
            // check below finds nothing.
            objectJson = Unit.INSTANCE;
         }
         catch (Throwable throwable) {
             // Catching Throwable also traps JSONException, NumberFormatException and fastjson
             // errors, so none of them propagates to the SDK.
             objectJson = throwable;
         }
         // Follows Kotlin's Result pattern: a Throwable in objectJson means failure, and its
         // message is logged with the id, sender and raw payload.
         Throwable failure = objectJson instanceof Throwable ? (Throwable) objectJson : null;
         if (failure != null) {
             StringBuilder sb = new StringBuilder();
             sb.append("[receiveIMmsg onFailure]:msgID=");
             sb.append(msgId);
             sb.append(";sender=");
             sb.append(v2TimeMemberInfo != null ? v2TimeMemberInfo.getUserID() : null);
             sb.append(",Msg=");
             sb.append(jsonString);
             sb.append(",flag=onFailure:");
             sb.append(failure.getMessage());
             Logger.log(sb.toString());
         }
      }
   }

   @Override
   public void onRecvGroupTextMessage(String msgId, String groupId, V2TIMGroupMemberInfo v2TimeMemberInfo, String text) {
      // Group text messages are not processed; only the superclass is called.
      super.onRecvGroupTextMessage(msgId, groupId, v2TimeMemberInfo, text);
   }
}
