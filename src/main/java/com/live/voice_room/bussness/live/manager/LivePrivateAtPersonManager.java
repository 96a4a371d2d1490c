/*
 * Keeps two bounded, ordered collections of people who sent @ messages in a live room, keyed by
 * user id. One holds up to 300 and is used when the current user is the anchor; the other holds up
 * to 10 and is used otherwise. addAtMsgPerson turns an incoming ChatAtMessage into a LivePerson
 * and routes it by anchor status. Each add moves a repeat sender to the newest position and evicts
 * the oldest entry when full, so iteration runs from oldest to newest. onDestroy empties both
 * maps.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

@Keep
public final class LivePrivateAtPersonManager {
    /**
     * Filled only while the current user is the anchor; capped at 300 entries.
     */
    private LinkedHashMap<Long, LivePersonList.LivePerson> privateAtMsgPersonMap = new LinkedHashMap<>();
    /**
     * Filled only while the current user is not the anchor; capped at 10 entries.
     */
    private LinkedHashMap<Long, LivePersonList.LivePerson> anchorAtMsgPersonMap = new LinkedHashMap<>();
    public static final Companion Companion = new Companion(null);

    public static LivePrivateAtPersonManager getInstance() {
        return Companion.getPersonManager();
    }

    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        public static LivePrivateAtPersonManager personManager = new LivePrivateAtPersonManager(null);

        public final LivePrivateAtPersonManager getPersonManager() {
            return personManager;
        }
    }

    private LivePrivateAtPersonManager() {
    }

    /**
     * Returns the map itself rather than a copy, so callers see and can change its contents.
     */
    public final LinkedHashMap<Long, LivePersonList.LivePerson> getPrivateAtMsgPersonMap() {
        return this.privateAtMsgPersonMap;
    }

    public final LinkedHashMap<Long, LivePersonList.LivePerson> getAnchorAtMsgPersonMap() {
        return this.anchorAtMsgPersonMap;
    }

    public final void addAtMsgPerson(ChatAtMessage chatAtMessage) {
        // Messages this client sent itself are not recorded.
        if (chatAtMessage.isSend()) {
            return;
        }

        LivePersonList.LivePerson person = new LivePersonList.LivePerson();
        person.setUserId(chatAtMessage.getSendUserId());
        person.setNickname(chatAtMessage.getNickname());
        person.setHeadimgUrl(chatAtMessage.getHeadimgUrl());
        person.setNumId(chatAtMessage.getNumId());
        if (LiveRoomManager.Companion.getInstance().isAnchor()) {
            this.addPrivateAtMsgPerson(person);
        } else {
            this.addAnchorAtMsgPerson(person);
        }

    }

    /**
     * A null person is ignored.
     */
    public final void addPrivateAtMsgPerson(LivePersonList.LivePerson person) {
        if (person == null) {
            return;
        }

        // LinkedHashMap keeps a key's original position when the key is put again, so the old
        // entry is removed first to move the sender to the newest end. This removal also brings
        // the size below the cap, so a repeat sender never evicts anyone.
        if (this.privateAtMsgPersonMap.containsKey(person.getUserId())) {
            this.privateAtMsgPersonMap.remove(person.getUserId());
        }

        // When full, drop the oldest entry before inserting
        if (this.privateAtMsgPersonMap.size() >= 300) {
            // Example: with 300 entries and a new id, the first entry in iteration order (the
            // oldest) is removed, leaving 299, and the put below brings the size back to 300. The
            // loop breaks right after the removal, before the iterator advances, so changing the
            // map during iteration does not throw.
            Set<Map.Entry<Long, LivePersonList.LivePerson>> entries = this.privateAtMsgPersonMap.entrySet();
            Iterator<Map.Entry<Long, LivePersonList.LivePerson>> iterator = entries.iterator();
            LivePersonList.LivePerson removed = null;
            while (iterator.hasNext()) {
                Map.Entry<Long, LivePersonList.LivePerson> entry = iterator.next();
                LinkedHashMap<Long, LivePersonList.LivePerson> map = this.privateAtMsgPersonMap;
                Long key = entry.getKey();
                if ((removed = map.remove(key)) != null) {
                    break;
                }
            }

            // Thrown when no removal returned a person, which keeps the insert from pushing the
            // map past its cap.
            if (removed == null) {
                throw new NoSuchElementException("No element of the map was transformed to a non-null value.");
            }
        }

        this.privateAtMsgPersonMap.put(person.getUserId(), person);
    }

    /**
     * Same rules as addPrivateAtMsgPerson with a cap of 10. With 10 entries, an eleventh new id
     * evicts the oldest; re-adding an id already present only moves it to the end.
     */
    public final void addAnchorAtMsgPerson(LivePersonList.LivePerson person) {
        if (person == null) {
            return;
        }

        if (this.anchorAtMsgPersonMap.containsKey(person.getUserId())) {
            this.anchorAtMsgPersonMap.remove(person.getUserId());
        }

        // When full, drop the oldest entry before inserting
        if (this.anchorAtMsgPersonMap.size() >= 10) {
            Set<Map.Entry<Long, LivePersonList.LivePerson>> entries = this.anchorAtMsgPersonMap.entrySet();
            Iterator<Map.Entry<Long, LivePersonList.LivePerson>> iterator = entries.iterator();
            LivePersonList.LivePerson removed = null;
            while (iterator.hasNext()) {
                Map.Entry<Long, LivePersonList.LivePerson> entry = iterator.next();
                LinkedHashMap<Long, LivePersonList.LivePerson> map = this.anchorAtMsgPersonMap;
                Long key = entry.getKey();
                if ((removed = map.remove(key)) != null) {
                    break;
                }
            }

            if (removed == null) {
                throw new NoSuchElementException("No element of the map was transformed to a non-null value.");
            }
        }

        this.anchorAtMsgPersonMap.put(person.getUserId(), person);
    }

    /**
     * Clears the maps in place, so references returned by the getters stay valid and become empty.
     */
    public final void onDestroy() {
        this.privateAtMsgPersonMap.clear();
        this.anchorAtMsgPersonMap.clear();
    }

    public LivePrivateAtPersonManager(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Companion {

        public final LivePrivateAtPersonManager getPersonManager() {
            return LivePrivateAtPersonManager.InstanceHolder.INSTANCE.getPersonManager();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
