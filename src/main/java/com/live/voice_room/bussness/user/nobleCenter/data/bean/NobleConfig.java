/*
 * Plain data holder for one entry of the openable list returned by
 * NobleCenterApi.noble_config_open_list. Every field is public and is also reachable through
 * getters and setters, with no logic or validation of its own.
 */
package com.live.voice_room.bussness.user.nobleCenter.data.bean;

public class NobleConfig {

    public int id;
    /**
     * The two prices are doubles and may carry fractions, while id, type and both diamond counts
     * are whole ints.
     */
    public double moneyPrice;
    public String name;
    public int rebateDiamond;
    /**
     * The renew values sit beside moneyPrice and rebateDiamond as a second, separate price and
     * diamond pair.
     */
    public double renewPrice;
    public int renewRebateDiamond;
    public int type;

    public int getId() {
        return id;
    }

    public double getMoneyPrice() {
        return moneyPrice;
    }

    public String getName() {
        return name;
    }

    public int getRebateDiamond() {
        return rebateDiamond;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setMoneyPrice(double moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRebateDiamond(int rebateDiamond) {
        this.rebateDiamond = rebateDiamond;
    }

    public void setRenewPrice(double renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setRenewRebateDiamond(int renewRebateDiamond) {
        this.renewRebateDiamond = renewRebateDiamond;
    }

    public void setType(int type) {
        this.type = type;
    }
}
