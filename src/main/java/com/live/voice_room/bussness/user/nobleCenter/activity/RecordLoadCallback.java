/*
 * Handles the noble record reply for NobleNewActivity by writing into its public fields. With
 * refresh true, it seeds the activity and builds the tabs. Otherwise it acts only when the expiry
 * time or tier differs from what is held: it then updates the activity and the session tier, posts
 * an OpenNoble event, and refreshes the pages.
 */
package com.live.voice_room.bussness.user.nobleCenter.activity;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleRecord;
import com.live.voice_room.event.OpenNoble;

import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class RecordLoadCallback extends ResultObserver<NobleRecord> {
    public final boolean refresh;
    public final NobleNewActivity activity;

    public RecordLoadCallback(final boolean refresh, final NobleNewActivity activity) {
        this.refresh = refresh;
        this.activity = activity;
    }

    @Override
    public void onSuccess(NobleRecord nobleRecord) {
        Intrinsics.checkNotNullParameter(nobleRecord, "nobleRecord");
        // The open type is stored on every successful reply, even when nothing else changes.
        UserSession.INSTANCE.setNobleOpenType(nobleRecord.getNobleOpenType());
        if (this.refresh) {
            this.activity.observing = nobleRecord;
            if (!this.activity.isUseType) {
                // The server's tier wins unless the launcher asked to keep its own type.
                this.activity.selectedType = nobleRecord.getNobleType();
            }

            this.activity.expireTime = nobleRecord.getExpireTime();
            this.activity.setupTabs();
        } else if (nobleRecord.getExpireTime() != this.activity.expireTime || nobleRecord.getNobleType() != UserSession.INSTANCE.getNobleType()) {
            this.activity.observing = nobleRecord;
            this.activity.expireTime = nobleRecord.getExpireTime();
            // The session tier is set before applyNoble, because applyNoble reads it to choose the
            // page.
            UserSession.INSTANCE.setNobleType(nobleRecord.getNobleType());
            OpenNoble noble = new OpenNoble(this.activity.expireTime);
            EventBus.getDefault().post(noble);
            this.activity.applyNoble(noble);
        }
    }

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Error code 1 shows no toast; any other error shows its message.
        if (e.getCode() != 1) {
            ToastUtils.show(e.getMessage());
        }
    }
}
