package com.brameria.grow.wode.model;

/**
 * 成长档案详情的内容，字段与 ReceiveFeedData 相同
 */
public class JiluFeedData extends ReceiveFeedData {
}
