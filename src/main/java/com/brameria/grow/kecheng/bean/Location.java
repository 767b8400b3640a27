package com.brameria.grow.kecheng.bean;

import java.io.Serializable;

/**
 * 机构位置。No caller reads its fields yet, so it declares none.
 */
public class Location implements Serializable {

}
