/*
 * Holds a list of VisitorVo rows together with a separate int count. The two fields are set
 * independently, so totalCount need not equal result.size(); for example, a list of 20 rows can
 * sit beside a totalCount of 135. Each row is a flat bean of ids, profile strings and small ints,
 * with no logic between its fields.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VisitorListVo {
   /**
    * There is no initializer and setResult accepts null, so getResult returns null until a list is
    * set. The stored reference is returned as-is, so changes made through it show up here.
    */
   private List<VisitorListVo.VisitorVo> result;
   /**
    * Starts at 0. It is not updated when result changes.
    */
   private int totalCount;

   public final List<VisitorListVo.VisitorVo> getResult() {
      return this.result;
   }

   public final int getTotalCount() {
      return this.totalCount;
   }

   public final void setResult(List<VisitorListVo.VisitorVo> result) {
      this.result = result;
   }

   public final void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }

   /**
    * Declared static, so an instance holds no reference to an enclosing VisitorListVo and can be
    * created and passed around on its own.
    */
   public static final class VisitorVo {
      /**
       * accessUserId, id and userId are three separate longs, and nothing here ties one to another
       * or checks that they differ.
       */
      private long accessUserId;
      private int age;
      /**
       * createTime is a long stored exactly as given; this class does not interpret its unit.
       */
      private long createTime;
      /**
       * headimgUrl, nickname and personalSign start as empty strings and their setters refuse
       * null, so through these setters their getters never return null.
       */
      private String headimgUrl = "";
      private long id;
      private String nickname = "";
      private long numId;
      private String personalSign = "";
      /**
       * platformLevel, age and sex are ints that the setters store without a range check.
       */
      private int platformLevel;
      private int sex;
      private long userId;
      public final long getAccessUserId() {
         return this.accessUserId;
      }

      public final int getAge() {
         return this.age;
      }

      public final long getCreateTime() {
         return this.createTime;
      }

      public final String getHeadimgUrl() {
         return this.headimgUrl;
      }

      public final long getId() {
         return this.id;
      }

      public final String getNickname() {
         return this.nickname;
      }

      public final long getNumId() {
         return this.numId;
      }

      public final String getPersonalSign() {
         return this.personalSign;
      }

      public final int getPlatformLevel() {
         return this.platformLevel;
      }

      public final int getSex() {
         return this.sex;
      }

      public final long getUserId() {
         return this.userId;
      }

      public final void setAccessUserId(long accessUserId) {
         this.accessUserId = accessUserId;
      }

      public final void setAge(int age) {
         this.age = age;
      }

      public final void setCreateTime(long createTime) {
         this.createTime = createTime;
      }

      public final void setHeadimgUrl(String headimgUrl) {
         Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
         this.headimgUrl = headimgUrl;
      }

      public final void setId(long id) {
         this.id = id;
      }

      public final void setNickname(String nickname) {
         Intrinsics.checkNotNullParameter(nickname, "<set-?>");
         this.nickname = nickname;
      }

      public final void setNumId(long numId) {
         this.numId = numId;
      }

      public final void setPersonalSign(String personalSign) {
         Intrinsics.checkNotNullParameter(personalSign, "<set-?>");
         this.personalSign = personalSign;
      }

      public final void setPlatformLevel(int platformLevel) {
         this.platformLevel = platformLevel;
      }

      public final void setSex(int sex) {
         this.sex = sex;
      }

      public final void setUserId(long userId) {
         this.userId = userId;
      }
   }
}
