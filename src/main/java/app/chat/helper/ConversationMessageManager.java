/*
 * Keeps two pinned chat entries, the helper conversation and the official conversation, as
 * fastjson strings in the default PrefsStore under "helperMessage" and "officialMessage", plus a
 * "helperMessageDot" flag. Readers rebuild a ConversationBean from the stored string, or build a
 * placeholder when it is null or empty. Notice handlers load the stored bean or start a new one,
 * overwrite its display fields, save it and then pass it to every registered listener in
 * registration order; the plain save methods skip the loading. One shared instance lives in
 * SingletonHolder and is reached through Companion.getManager().
 */
package app.chat.helper;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.chat.data.bean.ConversationBean;
import com.live.voice_room.bussness.chat.data.bean.SearchUserBean;
import com.live.voice_room.bussness.chat.data.bean.notice.AddFriendNotice;
import com.live.voice_room.bussness.chat.data.bean.notice.OfficialNotice;

import app.device.PrefsStore;
import app.device.TopActivityResources;
import app.lifecycle.RxLifecycleUtils;
import app.network.friend.FriendApi;
import app.network.http.ResultObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ConversationMessageManager {

    /**
     * Called on the thread that performed the save, after the new state is already written to
     * PrefsStore.
     */
    public interface ConversationListener{
        void onConversationChanged(@NotNull ConversationBean conversationBean);
    }

    /**
     * Listeners must not add to this list from inside onConversationChanged, because the for-each
     * loops that walk it would then throw ConcurrentModificationException.
     */
    public List<ConversationListener> listeners = new ArrayList<>();

    public ConversationMessageManager() {
    }

    /**
     * The marker argument is ignored; this constructor lets SingletonHolder call new
     * ConversationMessageManager(null).
     */
    public ConversationMessageManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final void addListener(@NotNull ConversationListener conversationListener){

        Intrinsics.checkNotNullParameter(conversationListener, "listener");

        // Duplicates are found with equals, so registering the same listener twice still gives it
        // one callback per change.
        if(!listeners.contains(conversationListener)){
            listeners.add(conversationListener);
        }
    }

    @NotNull
    public final ConversationBean getHelperConversation() {

        // A null or an empty stored string both mean no helper conversation is saved;
        // addFriendRequestMessage(null, ...) writes the empty string to reach that state.
        String jsonStr = PrefsStore.getDefault().getString("helperMessage");

        boolean isEmpty;

        if (jsonStr == null) {
            isEmpty = true;
        } else {
            isEmpty = jsonStr.length() == 0;
        }
        ConversationBean conversationBean;
        // The placeholder has last date 0, no unread messages and a last message of type -1
        // holding the empty-message text, so callers always get a complete bean before any notice
        // is stored.
        if (isEmpty) {
            conversationBean = new ConversationBean();
            conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.you_helper));
            conversationBean.setHeadimgUrl("");
            conversationBean.setHelperItem();
            conversationBean.setLastDate(0);
            conversationBean.setMUnreadTotal(0);
            ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
            lastMessage.setType(-1);
            lastMessage.setMsgInfo(TopActivityResources.INSTANCE.getString(R.string.message_empty));
            conversationBean.setLastMessage(lastMessage);
        } else {
            try {
                Object parseObject = com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class);
                Intrinsics.checkNotNullExpressionValue(parseObject, "parseObject(jsonStr, ConversationBean::class.java)");
                return (ConversationBean) parseObject;
            }catch (Exception e){
                conversationBean = new ConversationBean();
                conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.you_helper));
                conversationBean.setHeadimgUrl("");
                conversationBean.setHelperItem();
                conversationBean.setLastDate(0);
                conversationBean.setMUnreadTotal(0);
                ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
                lastMessage.setType(-1);
                lastMessage.setMsgInfo(TopActivityResources.INSTANCE.getString(R.string.message_empty));
                conversationBean.setLastMessage(lastMessage);

            }

        }
        return conversationBean;
    }

    public final boolean hasHelperDot() {
        // Defaults to false when never written; updateHelperDot is the only writer of this flag in
        // this class.
        return PrefsStore.getDefault().getBoolean("helperMessageDot", false);
    }

    @NotNull
    public final ConversationBean getOfficialConversation() {

        boolean isEmpty;
        ConversationBean conversationBean;
        String jsonStr = PrefsStore.getDefault().getString("officialMessage");

        if (jsonStr == null) {
            isEmpty = true;
        } else {
            isEmpty = jsonStr.length() == 0;
        }

        // Same placeholder shape as the helper one, but with the official name and setVShowItem.
        if (isEmpty) {
            conversationBean = new ConversationBean();
            conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.v_show_office));
            conversationBean.setHeadimgUrl("");
            conversationBean.setVShowItem();
            conversationBean.setLastDate(0);
            conversationBean.setMUnreadTotal(0);
            ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
            lastMessage.setType(-1);
            lastMessage.setMsgInfo(TopActivityResources.INSTANCE.getString(R.string.message_empty));
            conversationBean.setLastMessage(lastMessage);
        } else {
            // There is no fallback here: a stored string that fastjson cannot parse makes the
            // exception reach the caller.
            Object parseObject = com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class);
            Intrinsics.checkNotNullExpressionValue(parseObject, "parseObject(jsonStr, ConversationBean::class.java)");
            return (ConversationBean) parseObject;
        }
        return conversationBean;
    }

    public final void saveHelperConversation(@NotNull ConversationBean conversationBean) {
        Intrinsics.checkNotNullParameter(conversationBean, "conversationBean");
        // The bean is stored exactly as given, without touching the dot flag.
        PrefsStore.getDefault().putString("helperMessage", com.alibaba.fastjson.JSON.toJSONString(conversationBean));
        for (ConversationListener conversationListener : listeners){
            conversationListener.onConversationChanged(conversationBean);
        }
    }

    /**
     * unreadCount replaces the unread count and is not added to it. A null user clears the stored helper
     * conversation, so listeners receive the placeholder built by getHelperConversation.
     */
    public final void addFriendRequestMessage(@Nullable SearchUserBean.UserBean userBean, int unreadCount) {

        ConversationBean conversationBean;

        // Each listener gets its own freshly built placeholder, because getHelperConversation runs
        // once per listener after the empty string is stored; the dot flag is left as it was.
        if (userBean == null) {
            PrefsStore.getDefault().putString("helperMessage", "");
            for (ConversationListener conversationListener : listeners){
                conversationListener.onConversationChanged(getHelperConversation());
            }
            return;
        }
        // An existing bean is reused, so any field this method does not overwrite keeps its stored
        // value.
        String jsonStr = PrefsStore.getDefault().getString("helperMessage");
        boolean isEmpty;
        if (jsonStr == null) {
            isEmpty = true;
        } else {
            isEmpty = jsonStr.length() == 0;
        }

        boolean createNew = true;
        if (!isEmpty) {
            createNew = false;
        }

        if (createNew) {
            conversationBean = new ConversationBean();
        } else {
            Object parseObject = com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class);
            Intrinsics.checkNotNullExpressionValue(parseObject, "parseObject(jsonStr, ConversationBean::class.java)");
            conversationBean = (ConversationBean) parseObject;

        }

        conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.you_helper));
        // The avatar is this fixed string, not the requester's picture; that picture goes into the
        // extra info instead.
        conversationBean.setHeadimgUrl("2131624138");
        conversationBean.setHelperItem();
        conversationBean.setLastDate(userBean.getApplyTime());
        // Example: a stored count of 4 with unreadCount 1 leaves 1, because the passed total is
        // taken as the whole count.
        conversationBean.setMUnreadTotal(unreadCount);
        ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
        lastMessage.setType(-1);
        // The preview is the requester's nickname followed by the add-friend text; stringPlus
        // turns a null nickname into the literal "null".
        lastMessage.setMsgInfo(Intrinsics.stringPlus(userBean.getNickname(), TopActivityResources.INSTANCE.getString(R.string.add_you_friend)));
        conversationBean.setLastMessage(lastMessage);
        AddFriendNotice addFriendNotice = new AddFriendNotice();
        addFriendNotice.setHeadimgUrl(userBean.getHeadimgUrl());
        addFriendNotice.setNickname(userBean.getNickname());
        String noticeJson = com.alibaba.fastjson.JSON.toJSONString(addFriendNotice);
        Intrinsics.checkNotNullExpressionValue(noticeJson, "toJSONString(addFriendNotice)");

        conversationBean.setExtraInfo(noticeJson);

        // The dot check must run before the save below. It compares this bean's extra info with
        // the one still stored, and after saving the two would always match, so the dot would
        // never be set.
        updateHelperDot(true, conversationBean);

        PrefsStore.getDefault().putString("helperMessage", com.alibaba.fastjson.JSON.toJSONString(conversationBean));

        for (ConversationListener conversationListener : listeners){
            conversationListener.onConversationChanged(conversationBean);
        }

    }

    public final void handleAddFriendNotice(@NotNull AddFriendNotice addFriendNotice) {
        ConversationBean conversationBean;
        Intrinsics.checkNotNullParameter(addFriendNotice, "addFriendNotice");

        String jsonStr = PrefsStore.getDefault().getString("helperMessage");
        boolean isEmpty;
        if (jsonStr == null) {
            isEmpty = true;
        } else {
            isEmpty = jsonStr.length() == 0;
        }

        if (isEmpty) {
            conversationBean = new ConversationBean();
        } else {
            Object parseObject = com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class);
            Intrinsics.checkNotNullExpressionValue(parseObject, "parseObject(jsonStr, ConversationBean::class.java)");
            conversationBean = (ConversationBean) parseObject;
        }
        conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.you_helper));
        conversationBean.setHeadimgUrl("2131624138");
        conversationBean.setHelperItem();
        conversationBean.setLastDate(addFriendNotice.getOperateTime());
        // Each notice adds one, so a stored unread total of 2 becomes 3.
        conversationBean.setMUnreadTotal(conversationBean.getMUnreadTotal() + 1);
        ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
        lastMessage.setType(-1);
        lastMessage.setMsgInfo(Intrinsics.stringPlus(addFriendNotice.getNickname(), TopActivityResources.INSTANCE.getString(R.string.add_you_friend)));
        conversationBean.setLastMessage(lastMessage);
        // Unlike addFriendRequestMessage, this stores the whole incoming notice as the extra info,
        // so updateHelperDot compares that full JSON.
        String noticeJson = com.alibaba.fastjson.JSON.toJSONString(addFriendNotice);
        Intrinsics.checkNotNullExpressionValue(noticeJson, "toJSONString(addFriendNotice)");
        conversationBean.setExtraInfo(noticeJson);

        // Runs before the save for the same reason as in addFriendRequestMessage: it must see the
        // previous extra info.
        updateHelperDot(true, conversationBean);
        PrefsStore.getDefault().putString("helperMessage", com.alibaba.fastjson.JSON.toJSONString(conversationBean));

        for (ConversationListener conversationListener : listeners){
            conversationListener.onConversationChanged(conversationBean);
        }
    }

    /**
     * A false showDot always clears the dot. A true showDot sets it only when nothing is stored yet or the
     * stored extra info differs. A null conversationBean compares as null extra info.
     */
    public final void updateHelperDot(boolean showDot, ConversationBean conversationBean) {
        if (!showDot) {
            PrefsStore.getDefault().putBoolean("helperMessageDot", false);
            return;
        }

        // Keep the dot unchanged when the stored message already carries the same extra info
        String jsonStr = PrefsStore.getDefault().getString("helperMessage");
        // Unlike the readers above, this does not treat a null stored string as empty; the check
        // throws instead.
        Intrinsics.checkNotNullExpressionValue(jsonStr, "jsonStr");
        boolean hasStored = jsonStr.length() > 0;
        // Example: when the stored extra info equals the new one, the method returns early, so a
        // dot set by an earlier notice stays set and a dot already cleared stays cleared.
        if (hasStored && Intrinsics.areEqual(com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class).getExtraInfo(), conversationBean == null ? null : conversationBean.getExtraInfo())) {
            return;
        }
        // Reached only with showDot true, so this always writes true.
        PrefsStore.getDefault().putBoolean("helperMessageDot", showDot);

    }

    public final void saveOfficialConversation(@NotNull ConversationBean conversationBean) {
        Intrinsics.checkNotNullParameter(conversationBean, "conversationBean");

        // Official saves and notices never touch the dot flag.
        PrefsStore.getDefault().putString("officialMessage", com.alibaba.fastjson.JSON.toJSONString(conversationBean));

        for (ConversationListener conversationListener : listeners){
            conversationListener.onConversationChanged(conversationBean);
        }
    }

    public final void handleOfficialNotice(@NotNull OfficialNotice officialNotice) {

        ConversationBean conversationBean;

        Intrinsics.checkNotNullParameter(officialNotice, "officialNotice");

        String jsonStr = PrefsStore.getDefault().getString("officialMessage");
        boolean isEmpty;
        if (jsonStr == null) {
            isEmpty = true;
        } else {
            isEmpty = jsonStr.length() == 0;
        }
        if (isEmpty) {
            conversationBean = new ConversationBean();
        } else {
            Object parseObject = com.alibaba.fastjson.JSON.parseObject(jsonStr, ConversationBean.class);
            Intrinsics.checkNotNullExpressionValue(parseObject, "parseObject(jsonStr, ConversationBean::class.java)");
            conversationBean = (ConversationBean) parseObject;

        }
        conversationBean.setNickname(TopActivityResources.INSTANCE.getString(R.string.v_show_office));
        conversationBean.setHeadimgUrl("");
        conversationBean.setVShowItem();
        conversationBean.setLastDate(officialNotice.getMsgTime());
        conversationBean.setMUnreadTotal(conversationBean.getMUnreadTotal() + 1);
        OfficialNotice.OfficialNotive officialNotive = officialNotice.getOfficialNotive();
        // A notice without the nested OfficialNotive object fails here, before anything is saved
        // or any listener is called, so the stored official entry stays as it was.
        Intrinsics.checkNotNull(officialNotive);
        conversationBean.setExtraLinker(officialNotive.getLinkUrl());
        ConversationBean.LastMessage lastMessage = new ConversationBean.LastMessage();
        lastMessage.setType(-1);
        lastMessage.setMsgInfo(officialNotice.getMess());
        conversationBean.setLastMessage(lastMessage);

        PrefsStore.getDefault().putString("officialMessage", com.alibaba.fastjson.JSON.toJSONString(conversationBean));

        for (ConversationListener conversationListener : listeners){
            conversationListener.onConversationChanged(conversationBean);
        }
    }

    public final void fetchFriendSuggestion(@NotNull final UnreadManager.UnreadListener unreadListener) {

        Intrinsics.checkNotNullParameter(unreadListener, "listener");

        // Only the first entry of the result and its total count are used below.
        FriendApi.getService().getFriendApplyList(1, 1).as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<SearchUserBean>() {

                    @Override
                    public void onSuccess(@NotNull SearchUserBean searchUserBean) {
                        Intrinsics.checkNotNullParameter(searchUserBean, "t");

                        List<SearchUserBean.UserBean> result = searchUserBean.getResult();
                        // A null result list fails this check, so neither the store nor the unread
                        // listener is updated.
                        Intrinsics.checkNotNull(result);
                        // An empty list clears the helper entry through the null branch. Otherwise
                        // the first entry becomes the preview and the server total becomes the
                        // unread count.
                        ConversationMessageManager.this.addFriendRequestMessage(result.isEmpty() ? null : result.get(0), searchUserBean.getTotalCount());

                        // The total is capped at 1: a total of 5 reports 1, a total of 1 reports 1
                        // and a total of 0 reports 0, so the listener sees a has-requests value.
                        unreadListener.onUnreadChanged(searchUserBean.getTotalCount() <= 1 ? searchUserBean.getTotalCount() : 1);
                    }

                    @Override
                    public void onError(@NotNull HttpErrorException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        // Only error code 2 clears the helper entry and reports zero; any other
                        // error leaves the stored conversation and the unread listener untouched.
                        if (e.getCode() == 2) {
                            ConversationMessageManager.this.addFriendRequestMessage(null, 0);
                            unreadListener.onUnreadChanged(0);
                        }
                    }
                });
    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static ConversationMessageManager manager = new ConversationMessageManager(null);


        @NotNull
        public final ConversationMessageManager getManager() {
            return manager;
        }
    }

    /**
     * Static entry point: Companion.getManager() delegates to SingletonHolder, so both paths
     * return the same instance.
     */
    public static final HelperManagerProvider Companion = new HelperManagerProvider(null);

    public static final class HelperManagerProvider {
        public HelperManagerProvider() {
        }

        public HelperManagerProvider(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final ConversationMessageManager getManager() {
            return SingletonHolder.INSTANCE.getManager();
        }
    }


}
