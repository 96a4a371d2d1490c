/*
 * Abstract presenter contract for a conversation list view, offering deletion of a conversation by
 * its id and a switch for the loading indicator.
 */
package com.live.voice_room.bussness.chat.presenter.control;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.chat.conversation.ConversationListView;

/**
 * @describe: 会话列表presenter
 */
public abstract class IChatConversationControl$IChatConversationPresenter extends HMvpPresenter<ConversationListView> {

    public abstract void deleteConversation(String conversationId);

    public abstract void showLoading(boolean show);

}
