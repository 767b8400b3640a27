package com.brameria.grow.wode.model;

/**
 * 成长档案条目的内容，字段与 ReceiveFeedData 相同
 */
public class WoDeJiLuFirstDataModel extends ReceiveFeedData {
}
