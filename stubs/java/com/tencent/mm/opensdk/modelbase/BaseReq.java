// 代替微信 OpenSDK 的 BaseReq（登录服务用不了，只是替身）
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
