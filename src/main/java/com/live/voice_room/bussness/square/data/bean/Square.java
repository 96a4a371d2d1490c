/*
 * Models one square post as a SquareItem that an adapter can show and that can be serialized. The
 * server supplies most counts and ids as strings. Several getters replace a null value with "0" or
 * "" and write that value back into the field, so the first read changes the object's state.
 * getContent builds the displayed text by putting a coloured, clickable "#topic" prefix in front
 * of the body. Clicking the prefix opens the topic detail screen with the post's label id and
 * name. Other getters turn raw fields into derived values: a relative time, the first part of a
 * head image string, a numeric user id and a URL with spaces removed.
 */
package com.live.voice_room.bussness.square.data.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.config.AppContext;
import app.gift.display.TimeFormatter;
import app.user.session.FormatUtils;
import app.device.FormatUtil;

import com.live.voice_room.bussness.square.ui.activity.SquareTopicDetailNewActivity;

import java.io.Serializable;

public class Square extends SquareItem implements Serializable {
    /**
     * Counts are stored as strings. Their getters decide how null, empty or negative values are
     * shown.
     */
    public String commentNum;
    public String content;
    public String createTime;
    public String ext;
    public String givePersonNum;
    public GiveUsers giveUsers;
    public String goodNum;
    public String headImg;
    public String headImgs;
    public String id;
    public String incomeNum;
    public int isGived;
    public boolean isGoddess;
    public int isGood;
    public String labelId;
    public String labelName;
    public String money;
    public String nickName;
    public String privateMessageMoney;
    public long roomId;
    public int roomStatu;
    public String seeNum;
    public String status;
    public String type;
    public String url;
    public long userFollowTag;
    public String userId;
    public long videoTime;
    public boolean video_loading;
    public int video_pos;
    public boolean voice_loading = false;
    public int voice_status = 1;
    public int video_status = 1;
    /**
     * The context is transient, so it is not serialized. An object rebuilt from a stream has null
     * here, which is why the click handler falls back to AppContext.
     */
    public transient Context context = AppContext.Companion.getContext();
    /**
     * 604800 is 7 × 24 × 3600, which is one week counted in seconds.
     */
    public long week_time = 604800;

    /**
     * A serializable holder for the head image of the users who gave to this post.
     */
    public static class GiveUsers implements Serializable {
        public String userHeadImg;

        public String getUserHeadImg() {
            return this.userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }
    }

    /**
     * Returns "0" for null, empty or negative values without writing back: "-3" becomes "0" and
     * "12" stays "12". A string that is not a number makes parseInt throw NumberFormatException.
     */
    public String getCommentNum() {
        if (this.commentNum == null || this.commentNum.isEmpty()) {
            return "0";
        }
        if (Integer.parseInt(this.commentNum) < 0) {
            return "0";
        }
        return this.commentNum;
    }

    /**
     * Builds the displayed text. When a label exists, the text is "#label content" and the prefix
     * gets a colour span and a click span. In right-to-left locales a left-to-right mark goes
     * first. A null content is replaced by "" and kept that way.
     */
    public Spanned getContent() {
        String topic = getLabelName();
        SpannableString spannable;
        if (this.content == null) {
            this.content = "";
        }
        String set = this.content;
        boolean bRtl = FormatUtil.instance.isRtlLocale();
        // getLabelName has already turned a null name into "", so an equality check is enough
        // here.
        boolean isTopicEmpty = topic.equals("");
        if (bRtl) {
            if (!isTopicEmpty) {
                // a left-to-right mark keeps the "#" in front of the topic in RTL layouts
                set = "\u200e#" + getLabelName() + " " + this.content;
            } else {
                set = this.content;
            }
        } else {
            if (!isTopicEmpty) {
                set = "#" + getLabelName() + " " + this.content;
            } else {
                set = this.content;
            }
        }
        spannable = new SpannableString(set);
        if (!topic.equals("")) {
            // Covers the label plus its prefix. For the label "music" in a left-to-right locale, 5
            // + 1 = 6 covers "#music". In a right-to-left locale, 5 + 2 = 7 also covers the mark
            // in front of it.
            int mSpan = getLabelName().length();
            if (bRtl) {
                mSpan += 2;
            } else {
                mSpan += 1;
            }
            // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 also takes the colour, while text
            // added after the prefix does not.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5E7EB3")), 0, mSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    try {
                        // If labelId is null or not a number, parseInt throws. The catch prints
                        // the error, so the click does nothing.
                        SquareTopicDetailNewActivity.Companion.startWithLabel(context != null ? context : AppContext.Companion.getContext(), Integer.parseInt(labelId), labelName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Skipping the superclass call keeps ClickableSpan from applying the link colour,
                // so the colour span set above stays visible and no underline appears.
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, mSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Returns the raw content. It is null unless it was set, or unless getContent has already
     * replaced null with "".
     */
    public String getContent2() {
        return this.content;
    }

    /**
     * Fails with NumberFormatException when createTime is null or not numeric.
     */
    public String getCreateTime() {
        return getTime(this.createTime);
    }

    public String getExt() {
        return this.ext;
    }

    /**
     * Writes "0" back into the field, so later reads and serialization also see "0".
     */
    public String getGivePersonNum() {
        if (this.givePersonNum == null) {
            this.givePersonNum = "0";
        }
        return this.givePersonNum;
    }

    /**
     * When the server sent no giveUsers, builds one from headImgs and caches it, so later calls
     * return the same object.
     */
    public GiveUsers getGiveUsers() {
        if (this.giveUsers == null) {
            this.giveUsers = new GiveUsers();
            this.giveUsers.setUserHeadImg(this.headImgs);
        }
        return this.giveUsers;
    }

    public String getGoodNum() {
        if (this.goodNum == null) {
            this.goodNum = "0";
        }
        return this.goodNum;
    }

    /**
     * Returns headImg passed through FormatUtils.getFirstPart, not the raw field. getUserHeadImg
     * does the same, and setUserHeadImg writes this same field.
     */
    public String getHeadImg() {
        return FormatUtils.getFirstPart(this.headImg);
    }

    public String getHeadImgs() {
        return this.headImgs;
    }

    public String getId() {
        return this.id;
    }

    public String getIncomeNum() {
        if (this.incomeNum == null) {
            this.incomeNum = "0";
        }
        return this.incomeNum;
    }

    public int getIsGived() {
        return this.isGived;
    }

    public int getIsGood() {
        return this.isGood;
    }

    public String getLabelId() {
        return this.labelId;
    }

    /**
     * Writes "" back, which lets getContent compare the label without checking for null.
     */
    public String getLabelName() {
        if (this.labelName == null) {
            this.labelName = "";
        }
        return this.labelName;
    }

    public String getMoney() {
        if (this.money == null) {
            this.money = "0";
        }
        return this.money;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPrivateMessageMoney() {
        return this.privateMessageMoney;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public int getRoomStatu() {
        return this.roomStatu;
    }

    public String getSeeNum() {
        if (this.seeNum == null) {
            this.seeNum = "0";
        }
        return this.seeNum;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatus2() {
        return this.status;
    }

    /**
     * Parses the string as a long and hands it, together with the current wall-clock milliseconds,
     * to TimeFormatter. A value that is not numeric throws.
     */
    public String getTime(String time) {
        return TimeFormatter.instance.formatTimeAgo(Long.parseLong(time), System.currentTimeMillis());
    }

    public String getType() {
        if (this.type == null) {
            this.type = "";
        }
        return this.type;
    }

    public String getUrl() {
        if (this.url == null) {
            this.url = "";
        }
        // Removes every space and stores the result back, so "a b.mp4" becomes "ab.mp4" both in
        // the return value and in the field.
        return this.url = this.url.replace(" ","");
    }

    public long getUserFollowTag() {
        return this.userFollowTag;
    }

    public String getUserHeadImg() {
        return FormatUtils.getFirstPart(this.headImg);
    }

    /**
     * Returns 0 after printing the stack trace when userId is null or not a number.
     */
    public long getUserId() {
        try {
            return Long.parseLong(this.userId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public long getVideoTime() {
        return this.videoTime;
    }

    public int getVideo_pos() {
        return this.video_pos;
    }

    public int getVideo_status() {
        return this.video_status;
    }

    public int getVoice_status() {
        return this.voice_status;
    }

    public boolean isGoddess() {
        return this.isGoddess;
    }

    public boolean isVideo_loading() {
        return this.video_loading;
    }

    public boolean isVoice_loading() {
        return this.voice_loading;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGivePersonNum(String givePersonNum) {
        this.givePersonNum = givePersonNum;
    }

    public void setGiveUsers(GiveUsers giveUsers) {
        this.giveUsers = giveUsers;
    }

    public void setGoddess(boolean isGoddess) {
        this.isGoddess = isGoddess;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHeadImgs(String headImgs) {
        this.headImgs = headImgs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncomeNum(String incomeNum) {
        this.incomeNum = incomeNum;
    }

    public void setIsGived(int isGived) {
        this.isGived = isGived;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrivateMessageMoney(String privateMessageMoney) {
        this.privateMessageMoney = privateMessageMoney;
    }

    /**
     * Takes an int and widens it into the long roomId field.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomStatu(int roomStatu) {
        this.roomStatu = roomStatu;
    }

    public void setSeeNum(String seeNum) {
        this.seeNum = seeNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserFollowTag(long userFollowTag) {
        this.userFollowTag = userFollowTag;
    }

    public void setUserHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideo_loading(boolean video_loading) {
        this.video_loading = video_loading;
    }

    public void setVideo_pos(int video_pos) {
        this.video_pos = video_pos;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setVoice_loading(boolean voice_loading) {
        this.voice_loading = voice_loading;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    /**
     * An inner class, so each instance keeps a reference to its Square. A click is handed to the
     * wrapped listener, which must not be null. The span is drawn in the paint's link colour
     * without an underline.
     */
    public class Clickable extends ClickableSpan implements View.OnClickListener, Serializable {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            this.mListener = l;
        }

        public void onClick(View v) {
            this.mListener.onClick(v);
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
