/*
 * Sends IM messages through the V2TIM SDK. sendMessage delivers a prepared message object to one
 * user, while sendGroupCustomMessage and sendGroupText send raw bytes or text to a group. Each
 * converts the app ID with ImIdConverter.toImId, logs the outcome with the current IM login user,
 * and forwards the result to an ApiCallback. sendMessage requires its callback and passes back the
 * sent message; the group methods accept a null callback and pass a placeholder Object on success.
 */
package app.chat.userid;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.device.Logger;
import app.network.chat.ApiCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class  MessageSender {
        /**
         * Methods are static, so this instance holds no state.
         */
        public static final MessageSender INSTANCE = new MessageSender();

        /**
         * Sends to the converted userId as receiver, with the group ID left null, priority 0, the
         * boolean flag false and no offline push info. The message therefore goes one-to-one,
         * which the log marks with its private-chat flag.
         */
        public static void sendMessage(
                V2TIMMessage v2TIMMessage,
                String userId,
                ApiCallback callback
        ) {
                Intrinsics.checkNotNullParameter(v2TIMMessage, "v2TIMMessage");
                Intrinsics.checkNotNullParameter(userId, "userId");
                Intrinsics.checkNotNullParameter(callback, "callback");

                V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, ImIdConverter.INSTANCE.toImId(userId), null, 0, false, null,
                        new V2TIMSendCallback<V2TIMMessage>() {
                                @Override
                                public void onSuccess(V2TIMMessage pMessage) {
                                        // Element types 3 and 4 log only a bracketed label, not
                                        // the content. Any other type logs the text element if
                                        // present, else the custom element's data. Nothing is
                                        // logged when the message is null or has neither element.
                                        Integer elemType = pMessage == null ? null : pMessage.getElemType();
                                        if (elemType != null && elemType == 3) {
                                                Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                        ";sendMsg=[图片]" + ";sendResult=success,errorMsg=null;msgID=" + pMessage.getMsgID() + ",flag=私聊");
                                        }
                                        else if (elemType != null && elemType == 4) {
                                                // 语音
                                                Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                        ";sendMsg=[语音]" + ";sendResult=success,errorMsg=null;msgID=" + pMessage.getMsgID() + ",flag=私聊");
                                        }
                                        else {
                                                if (pMessage != null && pMessage.getTextElem() != null) {
                                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                                ";sendMsg=" + pMessage.getTextElem().getText() +
                                                                ";sendResult=success,errorMsg=null;msgID=" + pMessage.getMsgID() + ",flag=私聊");

                                                }
                                                else if (pMessage != null && pMessage.getCustomElem() != null) {
                                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                                ";sendMsg=" + pMessage.getCustomElem().getData() +
                                                                ";sendResult=success,errorMsg=null;msgID=" + pMessage.getMsgID() + ",flag=私聊");

                                                }
                                        }

                                        // The callback receives the SDK's message object, which
                                        // may be null, whether or not a log line was written.
                                        callback.onSuccess(pMessage);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        // A null desc from the SDK throws here, before the error
                                        // is logged or forwarded.
                                        Intrinsics.checkNotNullParameter(desc, "desc");

                                        // On failure the log writes the literal 0 as the message
                                        // ID.
                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";sendMsg=" + ";sendResult=error,errorMsg=" + desc + ";msgID=" +
                                                "0" + ",flag=私聊");

                                        callback.onError(code, desc);
                                }

                                // Progress reports are ignored.
                                @Override
                                public void onProgress(int i) {

                                }
                        });
        }

        /**
         * Sends the bytes as a custom message to the converted group ID at priority 2. The
         * callback is optional and gets a placeholder Object on success, not the message.
         */
        public static void sendGroupCustomMessage(
                byte[] value,
                String groupId,
                ApiCallback callback
        ) {
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(groupId, "groupId");

                V2TIMManager.getInstance().sendGroupCustomMessage(
                        value,
                        ImIdConverter.INSTANCE.toImId(groupId),
                        2,
                        new V2TIMValueCallback<V2TIMMessage>() {
                                @Override
                                public void onSuccess(V2TIMMessage pMessage) {
                                        // The bytes are decoded as UTF-8 only for this log line.
                                        // Malformed sequences show as replacement characters in
                                        // the log, while the bytes sent stay unchanged.
                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";sendMsg=" + new String(value, Charsets.UTF_8) +
                                                ";sendResult=success,errorMsg=null" +
                                                ";msgID=" + (pMessage == null ? null : pMessage.getMsgID()));

                                        // With a null callback the send is fire-and-forget, and
                                        // only the log records the result.
                                        if (callback != null) {
                                                callback.onSuccess(new Object());
                                        }
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";sendMsg=" + new String(value, Charsets.UTF_8) +
                                                ";sendResult=error,errorMsg=" + desc + ";msgID=" +
                                                "0");

                                        if (callback != null) {
                                                callback.onError(code, desc);
                                        }
                                }
                        }
                );
        }

        /**
         * Text counterpart of sendGroupCustomMessage, with the same priority, the same ID
         * conversion and the same callback contract. The full text is written to the log on both
         * outcomes.
         */
        public static void sendGroupText(
                String value,
                String groupId,
                ApiCallback callback
        ) {
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(groupId, "groupId");

                V2TIMManager.getInstance().sendGroupTextMessage(
                        value, ImIdConverter.INSTANCE.toImId(groupId), 2,
                        new V2TIMValueCallback<V2TIMMessage>() {
                                @Override
                                public void onSuccess(V2TIMMessage pMessage) {
                                        // The logged message ID is null when the SDK returns no
                                        // message object.
                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";sendMsg=" + value +
                                                ";sendResult=success,errorMsg=null" +
                                                ";msgID=" + (pMessage == null ? null : pMessage.getMsgID()));

                                        if (callback != null) {
                                                callback.onSuccess(new Object());
                                        }
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        // The same literal 0 stands in for the message ID as in
                                        // the custom-message error log.
                                        Logger.info("[sendIMmsg]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";sendMsg=" + value + ";sendResult=error,errorMsg=" + desc + ";msgID=" +
                                                "0");

                                        if (callback != null) {
                                                callback.onError(code, desc);
                                        }
                                }
                        });
        }
}
