/*
 * Turns Tencent IM messages from the senders held in selfUserId or systemUserId into BaseChat
 * objects and posts them on the default EventBus. parseChat drops empty, unparseable and stale
 * payloads. onRecvNewMessage then drops one-to-one chats meant for another user, repeats of a
 * notifySameMark, and throttled types that lack a newer notify time. notifiedMarks and
 * lastNotifyTimes persist across calls on this instance. Messages from other senders are only
 * logged.
 */
package app.network.chat;

import app.device.Logger;
import app.gift.display.TimeFormatter;
import app.user.session.UserSession;

import com.alibaba.fastjson.JSON;
import com.live.voice_room.bussness.chat.data.bean.BaseChat;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.greenrobot.eventbus.EventBus;

public final class ChatMessageListener extends V2TIMAdvancedMsgListener {
   /**
    * Holds the notifySameMark values already posted, oldest first, and is used to drop repeats of
    * the same notification.
    */
   public final List<String> notifiedMarks = new ArrayList<>();
   public final long notifyUserId = 99;
   public final String selfUserId = "";
   public final String systemUserId = "";
   /**
    * Message types exempt from parseChat's staleness check.
    */
   public final List<Integer> ignoredTypes = CollectionsKt.listOf(241, 501);
   public final List<String> testUserIds = CollectionsKt.listOf("test2903", "test123472023", "test2959", "test123473028", "test2", "test66", "test49");


   /**
    * Last accepted notify time per throttled type. Both start at 0, so a first message with a
    * positive notify time passes.
    */
   public final Map<Integer, Long> lastNotifyTimes = MapsKt.mutableMapOf(new Pair(Integer.valueOf(548), Long.valueOf(0L)), new Pair(Integer.valueOf(549), Long.valueOf(0L)));

   /**
    * Reads the custom element's bytes as UTF-8 if present, otherwise the text element. Returns
    * null for a missing, empty, unparseable or stale payload.
    */
   public final BaseChat parseChat(V2TIMMessage v2TimeMessage) {
      String jsonMsg;
      boolean isEmpty = true;
      if (v2TimeMessage.getCustomElem() != null) {
         byte[] data = v2TimeMessage.getCustomElem().getData();
         jsonMsg = new String(data, Charsets.UTF_8);
      } else {
         V2TIMTextElem textElem = v2TimeMessage.getTextElem();
         jsonMsg = textElem == null ? null : textElem.getText();
      }
      // isEmpty starts true, so a payload missing from both elements counts as empty.
      if (jsonMsg != null) {
         isEmpty = jsonMsg.length() == 0;
      }
      if (isEmpty) {
         return null;
      }
      try {
         BaseChat baseChat = JSON.parseObject(jsonMsg, BaseChat.class);
         // Drop messages older than 30 seconds unless their type is exempt
         if (!ignoredTypes.contains(baseChat.getType()) && v2TimeMessage.getTimestamp() > 0L) {
            // The timestamp is treated as seconds, hence the multiplication by 1000. For example,
            // a timestamp of 1,000,000 s against now = 1,000,040,000 ms is 40,000 ms old, which is
            // over 30,000, so the message is dropped. A zero timestamp skips the check.
            if (System.currentTimeMillis() - v2TimeMessage.getTimestamp() * 1000 > 30000L) {
               Logger.log("" + v2TimeMessage.getMsgID() + ";sender=" + v2TimeMessage.getSender() + ",Msg=" + jsonMsg + "" + TimeFormatter.instance.formatFullDateTime(v2TimeMessage.getTimestamp() * 1000));
               return null;
            }
         }
         Logger.log("" + v2TimeMessage.getMsgID() + ";sender=" + v2TimeMessage.getSender() + ",Msg=" + jsonMsg);
         return baseChat;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public void onRecvNewMessage(V2TIMMessage v2TimeMessage) {
      super.onRecvNewMessage(v2TimeMessage);

      // A null message, a null sender or any other sender falls to the logging branch below.
      if ((v2TimeMessage == null ? null : v2TimeMessage.getSender()) != null &&
         (Intrinsics.areEqual(v2TimeMessage.getSender(), selfUserId) || Intrinsics.areEqual(v2TimeMessage.getSender(), systemUserId))) {
         BaseChat chat = parseChat(v2TimeMessage);
         if (chat != null) {
            if (!chat.isGroupMessage()) {
               // One-to-one chats pass only if their userId string matches the signed-in user's id
               // or notifyUserId. Group messages skip this check.
               if (!Intrinsics.areEqual(chat.getUserId(), String.valueOf(UserSession.INSTANCE.getUserId())) && !Intrinsics.areEqual(chat.getUserId(), String.valueOf(notifyUserId))) {
                  return;
               }
            }
            CharSequence notifySameMarker = chat.getNotifySameMark();
            boolean isEmpty = notifySameMarker == null || notifySameMarker.length() == 0;
            if (!isEmpty) {
               // Skip already delivered marks; trim the history once it reaches 600 entries
               String mark = chat.getNotifySameMark();
               Intrinsics.checkNotNull(mark);
               if (notifiedMarks.contains(mark)) {
                  return;
               }
               String markToAdd = chat.getNotifySameMark();
               Intrinsics.checkNotNull(markToAdd);
               notifiedMarks.add(markToAdd);
               // The size check follows the add, so the list reaches 600 before halving; the
               // oldest 300 are then removed, leaving 300. The contains check keeps marks unique,
               // so removeAll removes exactly those 300.
               if (notifiedMarks.size() >= 600) {
                  List firstHalf = new ArrayList();
                  firstHalf.addAll(notifiedMarks.subList(0, notifiedMarks.size() / 2));
                  notifiedMarks.removeAll(firstHalf);
               }
            }
            // For throttled types only newer notifications pass
            if (lastNotifyTimes.containsKey(chat.getType())) {
               long notifyTime = chat.getNotifyTime();
               Long currentTime = lastNotifyTimes.get(chat.getType());
               Intrinsics.checkNotNull(currentTime);
               // Equal times are rejected too. For example, with 100 stored, a notify time of 100
               // is dropped, while 101 passes and is stored.
               if (notifyTime <= currentTime) {
                  Logger.log("" + v2TimeMessage.getMsgID() + ";sender=" + v2TimeMessage.getSender() + ",Msg=" + v2TimeMessage.getCustomElem() + "" + TimeFormatter.instance.formatFullDateTime(v2TimeMessage.getTimestamp() * 1000));
                  return;
               }
               long lastNotifyTime = chat.getNotifyTime();
               lastNotifyTimes.put(chat.getType(), Long.valueOf(lastNotifyTime));
            }
            EventBus.getDefault().post(chat);
            return;
         }
         return;
      }else {
         // Element types 3 and 4 log only the id and sender, text elements also log their text,
         // and anything else is ignored. Nothing in this branch is posted.
         Integer type = v2TimeMessage == null ? null : v2TimeMessage.getElemType();
         if (!(type != null && type == 3)) {
            if (type != null && type == 4) {
               StringBuilder sb = new StringBuilder();
               sb.append("");
               sb.append(v2TimeMessage.getMsgID());
               sb.append(";sender=");
               sb.append(v2TimeMessage.getSender());
               Logger.log(sb.toString());
               return;
            }
            if ((v2TimeMessage == null ? null : v2TimeMessage.getTextElem()) != null) {
               StringBuilder sb = new StringBuilder();
               sb.append("");
               sb.append(v2TimeMessage.getMsgID());
               sb.append(";sender=");
               sb.append(v2TimeMessage.getSender());
               sb.append(",Msg=[");
               V2TIMTextElem textElem = v2TimeMessage.getTextElem();
               Intrinsics.checkNotNull(textElem);
               sb.append(textElem.getText());
               sb.append("],flag=\u79c1\u804a[textElem]");
               Logger.log(sb.toString());
               return;
            } else if (v2TimeMessage != null) {
               v2TimeMessage.getCustomElem();
               return;
            } else {
               return;
            }
         }
         StringBuilder sb = new StringBuilder();
         sb.append("");
         sb.append(v2TimeMessage.getMsgID());
         sb.append(";sender=");
         sb.append(v2TimeMessage.getSender());
         Logger.log(sb.toString());
         return;
      }
   }
}
