/*
 * Builds request parameters for the anchor-center income endpoints and passes them to one shared
 * HttpClient, returning each response as an Observable of the bean class named in the call.
 * Callers get the single instance through getInstance, then call one method per endpoint. Each
 * call builds its own HashMap, so calls share no request state. Every value, including dates,
 * paging numbers and ids, is turned into a string before it goes into the map.
 */
package com.live.voice_room.bussness.user.anchorCenter.data;

import android.text.TextUtils;

import com.live.voice_room.bussness.user.anchorCenter.data.bean.ChangeDiamondVo;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.Count;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.ExchangeDetailsBean;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.GuildRank;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.IncomeDetail;

import app.device.DateUtil;
import app.network.http.HttpClient;

import io.reactivex.Observable;

import java.util.HashMap;

public class CenterApi {
    /**
     * volatile is needed for the double-checked locking in getInstance: a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile CenterApi centerApi;

    /**
     * The endpoint paths are passed to the client unchanged. getInfoURL and getDiamondExchangeList
     * are public and non-final, so outside code can change the path that later calls use.
     */
    private String getCountURL = "income/my/count";
    public String getInfoURL = "income/my/list";
    public String getDiamondExchangeList = "income/my/getDiamondExchangeList";
    //兑换钻石
    private String changeDiamond = "income/my/diamondExchange";

    /**
     * Created once in the private constructor and reused by every request method.
     */
    private HttpClient apiRealCall;

    private CenterApi() {
        apiRealCall = new HttpClient();

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CenterApi getInstance() {
        if (centerApi == null) {
            synchronized (CenterApi.class) {
                if (centerApi == null) {

                    centerApi = new CenterApi();
                }
            }
        }
        return centerApi;
    }

    /**
     * diamondNum is sent as a POST parameter with no check here, so an empty or non-numeric string
     * reaches the server as it is.
     */
    public Observable<ChangeDiamondVo> changeDiamond(String diamondNum) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("diamondNum", diamondNum);
        return apiRealCall.postObject(changeDiamond, hashMap, ChangeDiamondVo.class);
    }

    /**
     * startTime and endTime are day strings matching the yyyy-MM-dd part of the pattern. Times are
     * appended so the range covers whole days.
     */
    public Observable<ExchangeDetailsBean> getDiamondExchangeList(String startTime, String endTime, int page,
                                                                  int size) {

        HashMap<String, String> hashMap = new HashMap<>();
        // For example, startTime "D" becomes "D 00:00:00" and endTime "E" becomes "E 23:59:59".
        // Each is parsed with the pattern, and the result becomes a string by appending "". When
        // both arguments are the same day, the range spans exactly that day.
        hashMap.put("startTime", DateUtil
            .parseToMillis(startTime + " 00:00:00", "yyyy-MM-dd HH:mm:ss") + "");
        hashMap
            .put("endTime", DateUtil
                .parseToMillis(endTime + " 23:59:59", "yyyy-MM-dd HH:mm:ss") + "");
        // This method uses the paging keys pageNo and pageSize, while income_list uses page and
        // size.
        hashMap.put("pageNo", String.valueOf(page));
        hashMap.put("pageSize", String.valueOf(size));
        return apiRealCall.getObject(getDiamondExchangeList, hashMap, ExchangeDetailsBean.class);
    }



    /**
     * Path shared by both guild_rank overloads.
     */
    public static final String guild_rank = "guild/guildRank/list";
    /**
     * This overload always sends day, even when it is empty, and sends no pageNo.
     */
    public Observable<GuildRank> guild_rank(int guildId, String day, int type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("guildId", String.valueOf(guildId));
        hashMap.put("day", String.valueOf(day));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("pageSize", "3");//显示3条,其他条目不显示
        return apiRealCall.getObject(guild_rank, hashMap, GuildRank.class);
    }

    /**
     * Paged overload: day is left out when null or empty, pageNo is sent, and no pageSize is set.
     */
    public Observable<GuildRank> guild_rank(int guildId, String day, int type, int pageNo) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("guildId", String.valueOf(guildId));
        if (day != null && day.length() > 0)
            hashMap.put("day", String.valueOf(day));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("pageNo", String.valueOf(pageNo));
        return apiRealCall.getObject(guild_rank, hashMap, GuildRank.class);
    }

    /**
     * startTime and endTime are left out when null or empty, and they are sent as given, not
     * converted to millis as in getDiamondExchangeList. type is put even when null, since HashMap
     * accepts null values.
     */
    public Observable<IncomeDetail> income_list(String startTime,String endTime,int page,int size,String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(startTime))
            hashMap.put("startTime", startTime);
        if (!TextUtils.isEmpty(endTime))
        hashMap.put("endTime", endTime );
        hashMap.put("page", String.valueOf(page));
        hashMap.put("size", String.valueOf(size));
        hashMap.put("type", type);
        return apiRealCall.getObject(getInfoURL, hashMap, IncomeDetail.class);
    }

    /**
     * No parameters; an empty map is still passed to the client.
     */
    public Observable<Count> income_my_count() {
        HashMap<String, String> hashMap = new HashMap<>();
        return apiRealCall.getObject(getCountURL, hashMap, Count.class);
    }
}
