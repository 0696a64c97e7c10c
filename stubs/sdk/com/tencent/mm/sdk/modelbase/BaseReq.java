// Stand-in for the WeChat SDK's request base class (no payment service here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
