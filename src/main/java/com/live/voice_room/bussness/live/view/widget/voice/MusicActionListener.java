/*
 * Plays a picked sound effect by first stopping any sound through LiveEventManager, then playing
 * the item's raw resource id and path. The bar sets an instance as the music panel's action
 * listener.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import com.live.voice_room.bussness.live.view.dialog.SoundEffectDialog;

import app.live.event.LiveEventManager;

import kotlin.jvm.internal.Intrinsics;

public final class MusicActionListener implements SoundEffectDialog.SoundSelectListener, LiveVoiceMusicView.MusicViewActionListener {
    @Override
    public void onSoundSelected(SoundEffectDialog.SoundEffectItem soundEffectItem) {
        Intrinsics.checkNotNullParameter(soundEffectItem, "soundEffectItem");
        LiveEventManager.INSTANCE.stopSound();
        LiveEventManager.INSTANCE.playSound(soundEffectItem.getSoundRawId(), soundEffectItem.getSoundPath());
    }
}
