// 代替七牛 SDK 的 UpCompletionHandler（云存储用不了）：上传结束的回调，在主线程
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
