// Stand-in for the WeChat SDK's response base class (no payment service here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
