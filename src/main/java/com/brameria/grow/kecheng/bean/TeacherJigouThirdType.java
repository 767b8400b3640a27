package com.brameria.grow.kecheng.bean;

/**
 * Third level under TeacherJigouSecType. No caller reads its fields yet, so it declares none.
 */
public class TeacherJigouThirdType {

}
