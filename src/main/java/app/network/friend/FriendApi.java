/*
 * Builds the friend-related HTTP requests. Each method fills a LinkedHashMap of string parameters,
 * then hands an endpoint path, the map and a result class to the shared HttpClient and returns its
 * Observable. POST is used for accept, add, delete and refuse, and GET for the list and search
 * calls. One FriendApi and one HttpClient are created together when Holder initializes, and
 * getService and Companion.getFriendApi both return that same FriendApi.
 */
package app.network.friend;

import com.live.voice_room.bussness.chat.data.bean.FriendListResult;
import com.live.voice_room.bussness.chat.data.bean.SearchUserBean;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FriendApi {
   public static final FriendApi.Companion Companion = new FriendApi.Companion(null);

   public static FriendApi getService() {
      return FriendApi.Holder.instance.getFriendApi();
   }

   /**
    * The user id is sent as the buddyUserId string; acceptFriend, deleteFriend and refuseFriend
    * differ only in their endpoint path.
    */
   public final Observable<Object> acceptFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));
      Observable<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/accept", map, Object.class);
      return request;
   }

   /**
    * addWording is sent only when info is non-empty. info must not be null, since length() is
    * called on it.
    */
   public final Observable<Object> addFriend(long userId, String info) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));
      if (info.length() > 0) {
         map.put("addWording", info);
      }

      Observable<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/add", map, Object.class);
      return request;
   }

   /**
    * This endpoint names its paging parameters page and size, unlike getFriendList's pageNo and
    * pageSize.
    */
   public final Observable<SearchUserBean> getFriendApplyList(int pageNo, int pageSize) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("page", String.valueOf(pageNo));
      map.put("size", String.valueOf(pageSize));


      Observable<SearchUserBean> request =
              FriendApi.Holder.instance.getApiReadCall().reqGet("buddy/apply/list", map, SearchUserBean.class);
      return request;
   }

   public final Observable<Object> deleteFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));

      Observable<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/delete", map, Object.class);
      return request;
   }

   /**
    * searchFuzzy is omitted when empty, so an empty string sends only the paging parameters. It
    * must not be null.
    */
   public final Observable<FriendListResult> getFriendList(String searchFuzzy, int pageNo, int pageSize) {
      Map<String, String> map = new LinkedHashMap<>();
      if (searchFuzzy.length() > 0) {
         map.put("searchFuzzy", searchFuzzy);
      }
      map.put("pageNo", String.valueOf(pageNo));
      map.put("pageSize", String.valueOf(pageSize));

      Observable<FriendListResult> request =
              FriendApi.Holder.instance.getApiReadCall().reqGet("buddy/my/list/page", map, FriendListResult.class);
      return request;
   }

   public final Observable<Object> refuseFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));

      Observable<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/refuse", map, Object.class);
      return request;
   }

   /**
    * query is always sent, even when empty, unlike the optional fields of addFriend and
    * getFriendList.
    */
   public final Observable<SearchUserBean> searchUsers(String query, int page, int size) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("query", query);
      map.put("page", String.valueOf(page));
      map.put("size", String.valueOf(size));

      Observable<SearchUserBean> request =
              FriendApi.Holder.instance.getApiReadCall().reqGet("buddy/user/search", map, SearchUserBean.class);
      return request;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
          this();
      }

      public final app.network.friend.FriendApi getFriendApi() {
         return FriendApi.Holder.instance.getFriendApi();
      }
   }

   /**
    * Static initialization of this class creates both shared objects on first access, such as the
    * first getService call.
    */
   public static final class Holder {
       /**
        * instance serves only as a handle for the getters; friendApi and apiReadCall are set in
        * the static block below.
        */
       public static final app.network.friend.FriendApi.Holder instance = new app.network.friend.FriendApi.Holder();
      public static final FriendApi friendApi;
      public static final HttpClient apiReadCall;

      /**
       * Used for both reqGet and reqPost calls, despite its name.
       */
      public final HttpClient getApiReadCall() {
         return apiReadCall;
      }

      public final FriendApi getFriendApi() {
         return friendApi;
      }

      static {
         friendApi = new FriendApi();
         apiReadCall = new HttpClient();
      }
   }
}
