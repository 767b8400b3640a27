/*
 * Has no fields or methods, so an instance carries no data at all.
 */
package com.brameria.grow.wode.model;

public class WoDeJiLuFirstDataResult {
	//成长档案模块的数据对象模型
}
