// Stand-in for WeChat's old SDK (not on Maven Central): the request that sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
