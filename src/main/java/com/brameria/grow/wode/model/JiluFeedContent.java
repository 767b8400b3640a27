/*
 * Holds one feed entry as Gson fills it from JSON: the entry id, its data object, and the lists of
 * comments and likes, each read from the JSON key with the same name. A key missing from the JSON
 * leaves its field null, so callers should check comment and great before iterating over them.
 */
package com.brameria.grow.wode.model;

import java.util.List;

public class JiluFeedContent {
    private String feed_id;//伪新鲜事id
    private JiluFeedData feed_data;
    private List<JiluFeedComment> comment;//评论信息
    private List<JiluFeedGreat> great;//赞信息

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public JiluFeedData getFeed_data() {
        return feed_data;
    }

    public void setFeed_data(JiluFeedData feed_data) {
        this.feed_data = feed_data;
    }

    public List<JiluFeedComment> getComment() {
        return comment;
    }

    public void setComment(List<JiluFeedComment> comment) {
        this.comment = comment;
    }

    public List<JiluFeedGreat> getGreat() {
        return great;
    }

    public void setGreat(List<JiluFeedGreat> great) {
        this.great = great;
    }

    /**
     * Builds a debug string that nests the toString of feed_data and of each list.
     */
    @Override
    public String toString() {
        return "JiluFeedContent [feed_id=" + feed_id + ", feed_data=" + feed_data + ", comment=" + comment + ", great=" + great
                + "]";
    }


}
