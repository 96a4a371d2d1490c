/*
 * Builds the web page URLs the app opens by appending fixed page paths to the API base URL from
 * ApiConfig. Every URL field is computed once, when the class initializes, so the getters return
 * that snapshot. getBaseUrl instead asks ApiConfig again on every call.
 */
package app.config;

import unnamed.ApiConfig;

public final class UrlConfig {


   public final String getEmptyString() {
      return emptyString;
   }

   public final String getGuardianUrl() {
      return guardianUrl;
   }

   public final String getAdJinliUrl() {
      return adJinliUrl;
   }

   public final String getLevelUrl() {
      return levelUrl;
   }

   public final String getLiveProtocolUrl() {
      return liveProtocolUrl;
   }

   public final String getHelpCenterUrl() {
      return helpCenterUrl;
   }

   /**
    * Unlike the other getters, this reads the base URL fresh on each call rather than returning a
    * stored field.
    */
   public final String getBaseUrl() {
      return ApiConfig.instance.getBaseUrl();
   }

   public final String getHeartUrl() {
      return heartUrl;
   }

   public final String getDressUpUrl() {
      return dressUpUrl;
   }

   public final String getRankUrl() {
      return rankUrl;
   }

   public final String getUserAgreementUrl() {
      return userAgreementUrl;
   }

   public final String getRechargeAgreementUrl() {
      return rechargeAgreementUrl;
   }

   public final String getPrivacyAgreementUrl() {
      return privacyAgreementUrl;
   }

   /**
    * instance must be declared before the URL fields below, because their initializers call
    * instance.getBaseUrl() in textual order during class initialization.
    */
   public static final UrlConfig instance = new UrlConfig();
   public static final String emptyString = "";
   public static final String rechargeAgreementUrl = instance.getBaseUrl() + "pages/rechargeAgreement/index.html";
   public static final String userAgreementUrl = instance.getBaseUrl() + "pages/userAgreement/index.html";
   /**
    * The privacy policy and jackpot URLs point at fragments of the pages root instead of an
    * index.html page. They have no getter, so callers read the fields directly.
    */
   public static final String privacyPolicyUrl = instance.getBaseUrl() + "pages/#privacyPolicy";
   public static final String privacyAgreementUrl = instance.getBaseUrl() + "pages/privacyAgreement/index.html";
   public static final String helpCenterUrl = instance.getBaseUrl() + "pages/helpCenter/index.html";
   public static final String levelUrl = instance.getBaseUrl() + "pages/level/index.html";
   public static final String guardianUrl = instance.getBaseUrl() + "pages/guardian/index.html";
   public static final String adJinliUrl = instance.getBaseUrl() + "pages/adJinli/index.html";
   /**
    * The rank and dress-up URLs end in "?type=", so callers append the type value to complete the
    * query.
    */
   public static final String rankUrl = instance.getBaseUrl() + "pages/rank/index.html?type=";
   public static final String dressUpUrl = instance.getBaseUrl() + "pages/dressUp/index.html?type=";

   public static final String heartUrl = instance.getBaseUrl() + "pages/heart/index.html";
   public static final String jackpotUrl = instance.getBaseUrl() + "pages/#jackpot";
   public static final String liveProtocolUrl = instance.getBaseUrl() + "pages/liveProtocol/index.html";
   public static final String feedbackUrl = instance.getBaseUrl() + "pages/feedback/index.html";

   public final String getFeedbackUrl() {
      return feedbackUrl;
   }

}
