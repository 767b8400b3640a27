package com.brameria.grow.kecheng.bean;

/**
 * 老师分类结果。No caller reads it yet, so it declares no fields.
 */
public class TeacherTypeInfo {

}
