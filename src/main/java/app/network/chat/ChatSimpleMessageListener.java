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
      super.onRecvC2CCustomMessage(userId, v2TimeUserInfo, bytes);
   }

   @Override
   public void onRecvC2CTextMessage(String userId, V2TIMUserInfo v2TimeUserInfo, String text) {
      super.onRecvC2CTextMessage(userId, v2TimeUserInfo, text);
   }

   @Override
   public void onRecvGroupCustomMessage(String msgId, String groupId, V2TIMGroupMemberInfo v2TimeMemberInfo, byte[] bytes) {
      boolean userId;
      super.onRecvGroupCustomMessage(msgId, groupId, v2TimeMemberInfo, bytes);
      Intrinsics.checkNotNull(groupId);
      // Skip test groups
      if (StringsKt.contains(groupId, "test", false)) {
         return;
      }
      if (bytes != null) {
         boolean isEmpty = bytes.length == 0;
         userId = isEmpty ^ true;
      } else {
         userId = false;
      }
      if (userId) {
         String jsonString = new String(bytes, Charsets.UTF_8);
         Object objectJson;
         try {
            Result.Companion companion = Result.Companion;
            JSONObject jsonObj = new JSONObject(jsonString);
            String userId2 = jsonObj.getString("userId");
            // In a live room only messages for this room or for the current user pass
            if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
               if (Long.parseLong(userId2) != LiveRoomManager.Companion.getInstance().getRoomId()) {
                  if (Long.parseLong(userId2) != UserSession.INSTANCE.getUserId()) {
                     return;
                  }
               }
            }
            switch (jsonObj.getInt("userType")) {
               case 2:
                  StringBuilder sb = new StringBuilder();
                  sb.append("");
                  sb.append((Object) msgId);
                  sb.append(";sender=");
                  sb.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  sb.append(",Msg=");
                  sb.append(jsonString);
                  sb.append("");
                  Logger.log(sb.toString());
                  objectJson = JSON.parseObject(jsonString, ChatMessage.class);
                  {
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
                  StringBuilder sb3 = new StringBuilder();
                  sb3.append("");
                  sb3.append((Object) msgId);
                  sb3.append(";sender=");
                  sb3.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  sb3.append(",Msg=");
                  sb3.append(jsonString);
                  sb3.append("");
                  Logger.log(sb3.toString());
                  objectJson = JSON.parseObject(jsonString, EmojiBean.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }
               case 5:
                  StringBuilder sb2 = new StringBuilder();
                  sb2.append("");
                  sb2.append((Object) msgId);
                  sb2.append(";sender=");
                  sb2.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  sb2.append(",Msg=");
                  sb2.append(jsonString);
                  sb2.append("");
                  Logger.log(sb2.toString());
                  objectJson = JSON.parseObject(jsonString, ChatAtMessage.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }

               case 6:
                  StringBuilder sb4 = new StringBuilder();
                  sb4.append("");
                  sb4.append((Object) msgId);
                  sb4.append(";sender=");
                  sb4.append(v2TimeMemberInfo == null ? null : v2TimeMemberInfo.getUserID());
                  sb4.append(",Msg=");
                  sb4.append(jsonString);
                  sb4.append(",flag=\u76f4\u64ad\u95f4\u516c\u5c4f@\u6d88\u606f");
                  Logger.log(sb4.toString());
                  objectJson = JSON.parseObject(jsonString, ChatPublicAtMessage.class);
                  {
                     EventBus.getDefault().post(objectJson);
                     break;
                  }

               default:
                  break;
            }
            objectJson = Unit.INSTANCE;
         }
         catch (Throwable throwable) {
             Result.Companion companion2 = Result.Companion;
             objectJson = throwable;
         }
         Throwable throwable2 = objectJson instanceof Throwable ? (Throwable) objectJson : null;
         if (throwable2 != null) {
             StringBuilder sb5 = new StringBuilder();
             sb5.append("[receiveIMmsg onFailure]:msgID=");
             sb5.append((Object) msgId);
             sb5.append(";sender=");
             sb5.append(v2TimeMemberInfo != null ? v2TimeMemberInfo.getUserID() : null);
             sb5.append(",Msg=");
             sb5.append(jsonString);
             sb5.append(",flag=onFailure:");
             sb5.append((Object) throwable2.getMessage());
             Logger.log(sb5.toString());
         }
      }
   }

   @Override
   public void onRecvGroupTextMessage(String msgId, String groupId, V2TIMGroupMemberInfo v2TimeMemberInfo, String text) {
      super.onRecvGroupTextMessage(msgId, groupId, v2TimeMemberInfo, text);
   }
}
