package com.brameria.grow.kecheng.bean;

/**
 * 课程搜索项。No caller reads its fields yet, so it declares none.
 */
public class KechengSearchBean {

}
