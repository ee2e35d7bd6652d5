// 代替七牛 SDK 的 ResponseInfo（云存储用不了）：上传结果
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int FileError = -3;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
