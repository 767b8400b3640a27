/*
 * Declares five private string fields with no methods to read or set them.
 */
package com.brameria.grow.kandian.bean;

public class ActionLunbo {
	private String id;
	private String title;
	private String content;
	private String ctime;
	private String read_count;
}
