// 代替支付宝 SDK 的 OpenAuthTask（登录服务用不了，只是替身）：测试在 signedIn 里登上一个支付宝用户（zfbUid），
// execute 就发一个 auth_code（记在 issuedCodes 里）并回调 OK；没人登上时回调 NOT_INSTALLED，auth_code 为空
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    /** 测试登上的支付宝用户 id（zfbUid），null 表示没有 */
    public static String signedIn;
    /** 发出的 auth_code → zfbUid，后台替身查 */
    public static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    /**
     * Unlike the Alipay SDK, which opens the Alipay app, this ignores scheme, params and
     * isShowLoading and answers only from signedIn.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        final Bundle bundle = new Bundle();
        final int code;
        final String memo;
        String authCode = "";
        if (signedIn == null) {
            code = NOT_INSTALLED;
            memo = "未安装支付宝";
        } else {
            authCode = UUID.randomUUID().toString().replace("-", "");
            issuedCodes.put(authCode, signedIn);
            code = OK;
            memo = "授权成功";
        }
        bundle.putString("auth_code", authCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, memo, bundle);
            }
        });
    }
}
