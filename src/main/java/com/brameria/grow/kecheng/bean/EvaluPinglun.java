package com.brameria.grow.kecheng.bean;

/**
 * 评测详情里的评论。No caller reads its fields yet, so it declares none and Gson
 * skips whatever the entries carry.
 */
public class EvaluPinglun {

}
