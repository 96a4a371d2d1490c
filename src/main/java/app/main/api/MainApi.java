/*
 * Builds the app's main-screen HTTP requests. Each method packs its arguments into a new
 * string-to-string map, converting numbers with String.valueOf, and passes that map, an endpoint
 * path and a response class to the HttpClient. getObject returns one parsed object, getList
 * returns a list of elements, and postObject sends the one POST. Callers get the shared MainApi
 * from getInstance. No request state is kept between calls, so the methods can be called in any
 * order.
 */
package app.main.api;

import android.text.TextUtils;

import app.channel.ChannelChecker;
import app.network.http.HttpClient;

import com.live.voice_room.main.data.bean.AnchorList;
import com.live.voice_room.main.data.bean.AssetDownloadBean;
import com.live.voice_room.main.data.bean.AttentionList;
import com.live.voice_room.main.data.bean.BannerBean;
import com.live.voice_room.main.data.bean.BannerRank;
import com.live.voice_room.main.data.bean.GuildDetail;
import com.live.voice_room.main.data.bean.Label;
import com.live.voice_room.main.data.bean.MainRank;
import com.live.voice_room.main.data.bean.RoomList;
import com.live.voice_room.main.data.bean.SearchInfo;
import com.live.voice_room.main.data.bean.SignVo;
import com.live.voice_room.main.data.bean.Update;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class MainApi {
    public static MainApi instance;
    /**
     * All methods in this class send through this client, so callers that use getInstance share
     * one client.
     */
    public final HttpClient httpClient = new HttpClient();

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static MainApi getInstance() {
        if (instance == null) {
            synchronized (MainApi.class) {
                if (instance == null) {
                    instance = new MainApi();
                }
            }
        }
        return instance;
    }

    public Observable<AnchorList> getAnchorList(int guildId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(guildId));
        params.put("pageNo", String.valueOf(page));
        return httpClient.getObject("guild/anchor/list", params, AnchorList.class);
    }

    public Observable<AssetDownloadBean> getAssetDownloadList() {
        HashMap<String, String> params = new HashMap<>();
        return httpClient.getObject("recourse/file/download", params, AssetDownloadBean.class);
    }

    /**
     * Uses getList, so the response is parsed into a list of BannerBean rather than one wrapper
     * object.
     */
    public Observable<List<BannerBean>> getBannerList(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return httpClient.getList("banner/type/list", params, BannerBean.class);
    }

    /**
     * The server keys differ from the argument names: limit is sent under the key banner and type
     * under roomType.
     */
    public Observable<BannerRank> getBannerRank(int type, int limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomType", String.valueOf(type));
        params.put("banner", String.valueOf(limit));
        return httpClient.getObject("rank/home/list", params, BannerRank.class);
    }

    /**
     * The only POST in this class, sent with an empty parameter map; the response is parsed as a
     * plain Object.
     */
    public Observable<Object> startCount() {
        HashMap<String, String> params = new HashMap<>();
        return httpClient.postObject("user/start/record", params, Object.class);
    }

    public Observable<GuildDetail> getGuildDetail(int guildId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(guildId));
        return httpClient.getObject("guild/detail", params, GuildDetail.class);
    }

    public Observable<List<Label>> getVoiceLabels() {
        HashMap<String, String> params = new HashMap<>();
        return httpClient.getList("lianmai/voice/label", params, Label.class);
    }

    /**
     * A negative dimension leaves roomStatus out entirely, so -1 sends only page and size, while 0
     * or more is sent as the room status filter.
     */
    public Observable<AttentionList> getAttentionList(int dimension, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        if (dimension >= 0)
            params.put("roomStatus", String.valueOf(dimension));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        return httpClient.getObject("attention/my/live", params, AttentionList.class);
    }

    /**
     * Always asks for the first page of 100 entries; dimension is sent as type and periodType as
     * cycleSign.
     */
    public Observable<MainRank> getMainRank(int type, int dimension, int periodType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rankType", String.valueOf(type));
        params.put("cycleSign", String.valueOf(periodType));
        params.put("type", String.valueOf(dimension));
        params.put("page", String.valueOf(1));
        params.put("size", String.valueOf(100));
        return httpClient.getObject("rank/list", params, MainRank.class);
    }

    public Observable<RoomList> getRoomList(int guildId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guildId", String.valueOf(guildId));
        params.put("pageNo", String.valueOf(page));
        return httpClient.getObject("guild/room/list", params, RoomList.class);
    }

    /**
     * sex is sent under the key type, and searchKey is put as given, without the emptiness check
     * that signIn applies.
     */
    public Observable<SearchInfo> searchUsers(String searchKey, int sex, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", searchKey);
        params.put("type", String.valueOf(sex));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        return httpClient.getObject("user/search", params, SearchInfo.class);
    }

    public Observable<SignVo> signIn(String info) {
        HashMap<String, String> params = new HashMap<>();
        // Send taskId only when present.
        if (!TextUtils.isEmpty(info))
            params.put("taskId", info);
        return httpClient.getObject("activity/funRecord/sign", params, SignVo.class);
    }

    /**
     * Unlike signIn, taskId is always present here and carries no value from the caller.
     */
    public Observable<Object> shareActivity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", "");
        return httpClient.getObject("activity/funRecord/share", params, Object.class);
    }

    public Observable<Update> getUpdateInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Picks update type 7 for emulator channels and 1 otherwise, as decided by ChannelChecker.
        params.put("updateType", ChannelChecker.INSTANCE.isEmulatorChannel() ? "7" : "1");
        return httpClient.getObject("version/type/release", params, Update.class);
    }
}
