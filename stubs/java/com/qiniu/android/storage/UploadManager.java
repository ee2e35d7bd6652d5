// 代替七牛 SDK 的 UploadManager（云存储用不了）：把文件按 key 复制到本地目录 STORE，在主线程回调；文件不在或 token 为空则失败
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class UploadManager {
    /** 上传的文件存放处 */
    public static final File STORE = new File(System.getProperty("java.io.tmpdir"), "qiniu");

    public UploadManager(Configuration config) {
    }

    /**
     * Unlike Qiniu, which uploads to the cloud, this copies the file to STORE under key, checks
     * only that token is non-empty, and ignores options.
     */
    public void put(String filePath, final String key, String token, final UpCompletionHandler completionHandler, UploadOptions options) {
        ResponseInfo info;
        JSONObject response = null;
        if (token == null || token.isEmpty()) {
            info = new ResponseInfo(ResponseInfo.InvalidToken, "invalid token");
        } else if (filePath == null || !new File(filePath).isFile()) {
            info = new ResponseInfo(ResponseInfo.FileError, "file not found");
        } else {
            try {
                STORE.mkdirs();
                Files.copy(new File(filePath).toPath(), new File(STORE, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
                info = new ResponseInfo(200, null);
                response = new JSONObject(Collections.singletonMap("key", key));
            } catch (Exception e) {
                info = new ResponseInfo(ResponseInfo.FileError, e.toString());
            }
        }
        final ResponseInfo result = info;
        final JSONObject res = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, result, res);
            }
        });
    }
}
