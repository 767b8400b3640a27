/*
 * Holds one growth archive item as Gson reads it from JSON, with each field filled from the key
 * spelled the same way, underscores included. The flat fields are all strings, flags and counts
 * alike, so comment_count or is_del must be parsed or compared as text. feed_data holds the item's
 * nested content object, while comment and great hold its comment and like lists. Any key missing
 * from the JSON leaves its field null, except hasZan.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * @Description: 成长档案个数item
 * @ClassName：WoDeJiLuFirstDataItemModel
 */
public class WoDeJiLuFirstDataItemModel {
    private String feed_id;
    private String uid;
    private String type;
    private String app_row_id;
    private String publish_time;
    private String is_del;
    /**
     * Gson maps this field to a JSON key named literally from.
     */
    private String from;
    /**
     * Counts arrive as strings such as "3". Integer.parseInt is needed for arithmetic, and it
     * throws on a null or empty value.
     */
    private String comment_count;
    private String repost_count;
    private String comment_all_count;
    /**
     * These flags are kept as text, so their values are whatever strings the JSON sends.
     */
    private String is_repost;
    private String is_audit;
    private WoDeJiLuFirstDataModel feed_data;//该成长档案的反馈内容实体
    private List<WodeJiluComment> comment;//博客转发后，该条的评论信息数组
    private List<WodeJiluGreat> great;//博客转发后，该条的赞信息数组
    /**
     * This is a primitive boolean, so it is false when the JSON has no hasZan key, unlike the
     * other fields, which default to null.
     */
    private boolean hasZan;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApp_row_id() {
        return app_row_id;
    }

    public void setApp_row_id(String app_row_id) {
        this.app_row_id = app_row_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(String repost_count) {
        this.repost_count = repost_count;
    }

    public String getComment_all_count() {
        return comment_all_count;
    }

    public void setComment_all_count(String comment_all_count) {
        this.comment_all_count = comment_all_count;
    }

    public String getIs_repost() {
        return is_repost;
    }

    public void setIs_repost(String is_repost) {
        this.is_repost = is_repost;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public WoDeJiLuFirstDataModel getFeed_data() {
        return feed_data;
    }

    public void setFeed_data(WoDeJiLuFirstDataModel feed_data) {
        this.feed_data = feed_data;
    }

    public List<WodeJiluComment> getComment() {
        return comment;
    }

    public void setComment(List<WodeJiluComment> comment) {
        this.comment = comment;
    }

    public List<WodeJiluGreat> getGreat() {
        return great;
    }

    public void setGreat(List<WodeJiluGreat> great) {
        this.great = great;
    }

    public boolean isHasZan() {
        return hasZan;
    }

    public void setHasZan(boolean hasZan) {
        this.hasZan = hasZan;
    }



    /**
     * Prints every field and nests the toString of feed_data and of each list element, so a long
     * comment list gives a long string.
     */
    @Override
    public String toString() {
        return "WoDeJiLuFirstDataItemModel [feed_id=" + feed_id + ", uid=" + uid + ", type=" + type + ", app_row_id="
                + app_row_id + ", publish_time=" + publish_time + ", is_del=" + is_del + ", from=" + from
                + ", comment_count=" + comment_count + ", repost_count=" + repost_count + ", comment_all_count="
                + comment_all_count + ", is_repost=" + is_repost + ", is_audit=" + is_audit + ", feed_data=" + feed_data
                + ", comment=" + comment + ", great=" + great + ", hasZan=" + hasZan + "]";
    }


}
