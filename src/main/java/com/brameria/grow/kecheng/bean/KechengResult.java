/*
 * Declares two private fields, errCode and msg, and no methods.
 */
package com.brameria.grow.kecheng.bean;

public class KechengResult {

	private int errCode;
	private String msg;

}
