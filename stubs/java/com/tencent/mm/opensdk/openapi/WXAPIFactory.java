// 代替微信 OpenSDK 的 WXAPIFactory（登录服务用不了，只是替身）：测试在 signedIn 里登上一个微信用户（openid），
// sendReq 就发一个 code（记在 issuedCodes 里），带着它打开 <包名>.wxapi.WXEntryActivity；没人登上时 sendReq 返回 false
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {
    /** 测试登上的微信用户的 openid，null 表示没有 */
    public static String signedIn;
    /** 发出的 code → openid，后台替身换 access_token 时查 */
    public static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";

    /**
     * appId and checkSignature are ignored.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            // Unlike the WeChat SDK, which hands the request to the WeChat app, this starts the
            // app's own WXEntryActivity directly with a made-up code, and any non-auth request
            // just returns false.
            @Override
            public boolean sendReq(BaseReq req) {
                if (signedIn == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                issuedCodes.put(code, signedIn);
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ERR_CODE, 0);
                intent.putExtra(CODE, code);
                intent.putExtra(STATE, ((SendAuth.Req) req).state);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
