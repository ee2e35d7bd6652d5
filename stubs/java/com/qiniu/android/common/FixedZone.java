// 代替七牛 SDK 的 FixedZone（云存储用不了）：只是个机房标记
package com.qiniu.android.common;

public class FixedZone {
    /**
     * Holds no hosts, unlike the Qiniu SDK's zones.
     */
    public static final FixedZone zone0 = new FixedZone();
}
