package app.network.friend;

import com.live.voice_room.bussness.chat.data.bean.FriendListResult;
import com.live.voice_room.bussness.chat.data.bean.SearchUserBean;

import app.network.http.HttpClient;

import i.b.z;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FriendApi {
   public static final FriendApi.Companion Companion = new FriendApi.Companion(null);

   public final z<Object> acceptFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));
      z<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/accept", map, Object.class);
      return request;
   }

   public final z<Object> addFriend(long userId, String info) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));
      if (info.length() > 0) {
         map.put("addWording", info);
      }

      z<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/add", map, Object.class);
      return request;
   }

   public final z<SearchUserBean> getFriendApplyList(int pageNo, int pageSize) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("page", String.valueOf(pageNo));
      map.put("size", String.valueOf(pageSize));


      z<SearchUserBean> request =
              FriendApi.Holder.instance.getApiReadCall().reqGet("buddy/apply/list", map, SearchUserBean.class);
      return request;
   }

   public final z<Object> deleteFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));

      z<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/delete", map, Object.class);
      return request;
   }

   public final z<FriendListResult> getFriendList(String searchFuzzy, int pageNo, int pageSize) {
      Map<String, String> map = new LinkedHashMap<>();
      if (searchFuzzy.length() > 0) {
         map.put("searchFuzzy", searchFuzzy);
      }
      map.put("pageNo", String.valueOf(pageNo));
      map.put("pageSize", String.valueOf(pageSize));

      z<FriendListResult> request =
              FriendApi.Holder.instance.getApiReadCall().reqGet("buddy/my/list/page", map, FriendListResult.class);
      return request;
   }

   public final z<Object> refuseFriend(long userId) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("buddyUserId", String.valueOf(userId));

      z<Object> request = FriendApi.Holder.instance.getApiReadCall().reqPost("buddy/refuse", map, Object.class);
      return request;
   }

   public final z<SearchUserBean> searchUsers(String query, int page, int size) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("query", query);
      map.put("page", String.valueOf(page));
      map.put("size", String.valueOf(size));

      z<SearchUserBean> request =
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

   public static final class Holder {
       public static final app.network.friend.FriendApi.Holder instance = new app.network.friend.FriendApi.Holder();
      public static final FriendApi friendApi;
      public static final HttpClient apiReadCall;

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
