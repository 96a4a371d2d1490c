/*
 * Plain mutable holder of six String fields, with one getter and one setter for each. The fields
 * are public, so the accessors do the same as direct field access. Nothing is validated, and every
 * field stays null until it is set.
 */
package com.live.voice_room.bussness.login.data.bean;

/**
 * The class is not final, so it can be subclassed, and it has only the implicit default
 * constructor.
 */
public   class Code  {

    public String area;//地區
    public String chineseName;//中文名
    public String city;//城市
    public String code;//代號
    public String codeName;//名字
    public String country;//國家

    public String getArea() {
        return area;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCountry() {
        return country;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
