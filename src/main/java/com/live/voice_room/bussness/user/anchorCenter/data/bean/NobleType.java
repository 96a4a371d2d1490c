/*
 * Holds one record of settings as a plain mutable bean, with fields read and written through
 * getters and setters that pass values straight through with no checks, conversion or side
 * effects. Nothing is computed from one field into another, so setting one never changes the rest,
 * and the setters may be called in any order. No constructor is declared, so a new instance starts
 * with each int at 0, each double at 0.0, and the String fields and the list at null until their
 * setters run. A few fields are public, so code can also assign them without going through a
 * setter.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import java.util.List;

public class NobleType {

    //权利
    private int approachStatus;
    /**
     * This is the only field that holds a mutable collection. The setter stores the list reference
     * it is given and the getter returns that same reference, so a change made through either
     * reference shows up in this object.
     */
    private List<UserInfo.BackdropAnimationVo> backdropAnimations;
    private int backdropStatus;
    private int bubbleStatus;
    /**
     * carAnimation, carIcon, icon and name are Strings with no initializer, so a reader sees null,
     * not an empty string, until the matching setter runs.
     */
    private String carAnimation;
    private String carIcon;
    private int carStatus;
    private int cardStatus;
    private int chatSpecialStatus;
    private int customizeLiangStatus;
    private int defenseKickStatus;
    private int defenseMuteStatus;
    /**
     * empiricRadio, promotionNoticeType and promotionNoticeRenewType are public and can be
     * assigned directly; their getters read the same field, so a direct write and a setter call
     * give the same result.
     */
    public double empiricRadio;
    private int empiricStatus;
    private int headimgStatus;
    private String icon;
    private int id;
    private int medalStatus;
    /**
     * Prices are held as double, so a value such as 0.1 is stored as the nearest binary fraction,
     * and sums of several prices can drift by tiny amounts.
     */
    private double moneyPrice;
    private int mysteryManStatus;
    private String name;
    private int personalSeneschalStatus;
    private int promotionNoticeStatus;
    public int promotionNoticeType;
    public int promotionNoticeRenewType;
    /**
     * quantity and the diamond counts are int, so no value above 2,147,483,647 can be stored here.
     */
    private int quantity;
    private int rebateDiamond;
    private int rebateStatus;
    private double renewPrice;
    private int renewRebateDiamond;
    private int type;
    private int vipStatus;

    public int getApproachStatus() {
        return approachStatus;
    }

    /**
     * Returns null if setBackdropAnimations was never called or was called with null, because
     * nothing here substitutes an empty list.
     */
    public List<UserInfo.BackdropAnimationVo> getBackdropAnimations() {
        return backdropAnimations;
    }

    public int getBackdropStatus() {
        return backdropStatus;
    }

    public int getBubbleStatus() {
        return bubbleStatus;
    }

    public String getCarAnimation() {
        return carAnimation;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public int getChatSpecialStatus() {
        return chatSpecialStatus;
    }

    public int getCustomizeLiangStatus() {
        return customizeLiangStatus;
    }

    public int getDefenseKickStatus() {
        return defenseKickStatus;
    }

    public int getDefenseMuteStatus() {
        return defenseMuteStatus;
    }

    /**
     * Reads the public field, so it also returns any value that was written to empiricRadio
     * directly.
     */
    public double getEmpiricRadio() {
        return empiricRadio;
    }

    public int getEmpiricStatus() {
        return empiricStatus;
    }

    public int getHeadimgStatus() {
        return headimgStatus;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getMedalStatus() {
        return medalStatus;
    }

    public double getMoneyPrice() {
        return moneyPrice;
    }

    public int getMysteryManStatus() {
        return mysteryManStatus;
    }

    public String getName() {
        return name;
    }

    public int getPersonalSeneschalStatus() {
        return personalSeneschalStatus;
    }

    public int getPromotionNoticeRenewType() {
        return promotionNoticeRenewType;
    }

    public int getPromotionNoticeStatus() {
        return promotionNoticeStatus;
    }

    public int getPromotionNoticeType() {
        return promotionNoticeType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRebateDiamond() {
        return rebateDiamond;
    }

    public int getRebateStatus() {
        return rebateStatus;
    }

    public double getRenewPrice() {
        return renewPrice;
    }

    public int getRenewRebateDiamond() {
        return renewRebateDiamond;
    }

    public int getType() {
        return type;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    /**
     * The setters store whatever they receive. No int setter checks a range, so negative values or
     * values outside any set of expected codes are kept exactly as given.
     */
    public void setApproachStatus(int approachStatus) {
        this.approachStatus = approachStatus;
    }

    /**
     * null is accepted and stored, and getBackdropAnimations returns null after such a call.
     */
    public void setBackdropAnimations(List<UserInfo.BackdropAnimationVo> backdropAnimations) {
        this.backdropAnimations = backdropAnimations;
    }

    public void setBackdropStatus(int backdropStatus) {
        this.backdropStatus = backdropStatus;
    }

    public void setBubbleStatus(int bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public void setCarAnimation(String carAnimation) {
        this.carAnimation = carAnimation;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setChatSpecialStatus(int chatSpecialStatus) {
        this.chatSpecialStatus = chatSpecialStatus;
    }

    public void setCustomizeLiangStatus(int customizeLiangStatus) {
        this.customizeLiangStatus = customizeLiangStatus;
    }

    public void setDefenseKickStatus(int defenseKickStatus) {
        this.defenseKickStatus = defenseKickStatus;
    }

    public void setDefenseMuteStatus(int defenseMuteStatus) {
        this.defenseMuteStatus = defenseMuteStatus;
    }

    public void setEmpiricRadio(double empiricRadio) {
        this.empiricRadio = empiricRadio;
    }

    public void setEmpiricStatus(int empiricStatus) {
        this.empiricStatus = empiricStatus;
    }

    public void setHeadimgStatus(int headimgStatus) {
        this.headimgStatus = headimgStatus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedalStatus(int medalStatus) {
        this.medalStatus = medalStatus;
    }

    /**
     * Setting moneyPrice leaves renewPrice and the rebate fields unchanged, so each related value
     * has to be set on its own.
     */
    public void setMoneyPrice(double moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public void setMysteryManStatus(int mysteryManStatus) {
        this.mysteryManStatus = mysteryManStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalSeneschalStatus(int personalSeneschalStatus) {
        this.personalSeneschalStatus = personalSeneschalStatus;
    }

    /**
     * Writes the same public field that callers can also assign directly; whichever write comes
     * last wins.
     */
    public void setPromotionNoticeRenewType(int promotionNoticeRenewType) {
        this.promotionNoticeRenewType = promotionNoticeRenewType;
    }

    public void setPromotionNoticeStatus(int promotionNoticeStatus) {
        this.promotionNoticeStatus = promotionNoticeStatus;
    }

    public void setPromotionNoticeType(int promotionNoticeType) {
        this.promotionNoticeType = promotionNoticeType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRebateDiamond(int rebateDiamond) {
        this.rebateDiamond = rebateDiamond;
    }

    public void setRebateStatus(int rebateStatus) {
        this.rebateStatus = rebateStatus;
    }

    public void setRenewPrice(double renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setRenewRebateDiamond(int renewRebateDiamond) {
        this.renewRebateDiamond = renewRebateDiamond;
    }

    /**
     * type is an independent int, and nothing in this class links it to id or to any of the status
     * fields.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
