/*
 * Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.*), which no registry
 * serves under these package names; see openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
