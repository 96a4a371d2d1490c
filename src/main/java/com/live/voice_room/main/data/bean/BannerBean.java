/*
 * Describes one banner: a cover image, a link, a name, a creation time and two integer codes. It
 * provides plain accessors plus one derived check on the link.
 */
package com.live.voice_room.main.data.bean;

public class BannerBean {

    /**
     * 封面路径
     */
    public String coverUrl;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 主键
     */
    public int id;
    /**
     * 链接地址
     */
    public String linkUrl;
    /**
     * 名称
     */
    public String name;
    /**
     * 跳转类型
     */
    public int transferType;

    /**
     * 类型
     */
    public int type;

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public int getTransferType() {
        return transferType;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when linkUrl is exactly "hihi:longhu". Calling equals on the constant means a null
     * linkUrl yields false instead of throwing, and a different case or extra spaces also give
     * false.
     */
    public boolean isLongHuBanner() {
        return "hihi:longhu".equals(linkUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
