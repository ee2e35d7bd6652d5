/*
 * Receives WeChat SDK callbacks for a login authorization, exchanges the returned code for the
 * user's profile, and hands the profile JSON to either the payment-method screen or the login
 * screen. Intents from first creation and from relaunch both go through api.handleIntent, which
 * reports the result to onResp. onResp runs the two HTTP requests on a worker thread and returns
 * to the UI thread to start the next screen. Every path through onResp ends in finish.
 */
package c.dianshang.com.myapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.dianshang.com.myapplication.activity.LoginActivity;
import c.dianshang.com.myapplication.activity.pay.PayWayActivity;
import c.dianshang.com.myapplication.protocol.BaseProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/*
 * 微信授权回调：用 code 换取用户信息，交给登录页（state wechat_sdk_demo_test）或收款方式页（state payWayActivity）
 * */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("微信返回结果 ：" + baseResp.errCode);
        //取消或拒绝授权
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || !(baseResp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // The network calls run off the main thread, where Android forbids them; UI work comes
        // back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //code 换 access_token 和 openid，再取用户信息
                    JSONObject token = new JSONObject(get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                            + "&secret=" + APP_SECRET + "&code=" + resp.code + "&grant_type=authorization_code"));
                    // If the first reply lacks access_token or openid, getString throws
                    // JSONException, and the catch below finishes without opening any screen.
                    final String json = get("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getString("access_token")
                            + "&openid=" + token.getString("openid"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(WXEntryActivity.this,
                                    "payWayActivity".equals(resp.state) ? PayWayActivity.class : LoginActivity.class);
                            intent.putExtra("json", json);
                            //两个页面都是 singleTask，由 onNewIntent 接收
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("微信用户信息获取失败：" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        }.start();
    }

    private String get(String url) throws IOException {
        Request request = new Request.Builder().url(BaseProtocol.address(url)).build();
        // A new client is made per call. The body is read whole whatever the HTTP status, so error
        // pages surface later as JSON parse failures.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
