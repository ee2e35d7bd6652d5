/*
 * Shows which payment and profile settings the current user already has, and sends each row either
 * to its editing screen or to a WeChat or Alipay account-binding flow. On every resume,
 * GetUserInfoProtocol reloads the Vip record into mVip, and the UI thread marks filled items
 * "已设置"; rows that can be set only once are also disabled. Detail rows do nothing until mVip has
 * arrived, and then pass it to the child screen as the "vip" extra. WeChat binding sends an auth
 * request through the IWXAPI set up in onCreate, and the profile JSON that later arrives in
 * onNewIntent is submitted through BandWxProtocol. Alipay binding runs OpenAuthTask and submits
 * the returned auth_code through BandZfbProtocol.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.BandWxProtocol;
import c.dianshang.com.myapplication.protocol.BandZfbProtocol;
import c.dianshang.com.myapplication.protocol.GetUserInfoProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.auth.OpenAuthTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWayActivity extends AppCompatActivity implements View.OnClickListener, IWXAPIEventHandler {

    private LinearLayout ll_back;
    private TextView tv_wechar;
    private ImageView iv_wechar;
    private TextView tv_zfb;
    private ImageView iv_zfb;
    private TextView tv_bank;
    private ImageView iv_bank;
    private TextView tv_shouhuo;
    private ImageView iv_shouhuo;
    private TextView tv_contact;
    private ImageView iv_contact;
    private TextView tv_psw;
    private ImageView iv_psw;
    private TextView tv_band_wx;
    private ImageView iv_band_wx;
    private TextView tv_band_zfb;
    private ImageView iv_band_zfb;
    /**
     * Latest user record. It stays null until the first successful load, and onClick relies on
     * that null to block navigation to the detail screens.
     */
    private Vip mVip;
    /**
     * Created in regToWx during onCreate and unregistered in onDestroy, so it is set for as long
     * as clicks can reach onClick.
     */
    private IWXAPI api;
    /**
     * Registered in regToWx and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        initView();
        regToWx();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate means that coming back from any child editing
        // screen refreshes the labels with what that screen saved.
        new GetUserInfoProtocol() {
            @Override
            public void onSuccess(Vip vip) {
                // A null result leaves mVip and every label unchanged, so rows keep whatever state
                // they already showed.
                if (vip != null) {
                    mVip = vip;

                    // runOnUiThread keeps the view changes on the main thread, whichever thread
                    // delivers onSuccess.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Labels only ever move to "已设置". A field that later comes back empty
                            // does not reset a label already shown during this activity's life.
                            if (!StringUtils.isEmpty(mVip.getWecharPay())) {
                                tv_wechar.setText("已设置");
                            }
                            if (!StringUtils.isEmpty(mVip.getZfbPay())) {
                                tv_zfb.setText("已设置");
                            }
                            if (!StringUtils.isEmpty(mVip.getBankPay())) {
                                tv_bank.setText("已设置");
                            }
                            if (!StringUtils.isEmpty(mVip.getAddressName())) {
                                tv_shouhuo.setText("已设置");
                            }
                            // Payment password, Alipay binding and WeChat binding also disable
                            // both the text and the icon of their row so they cannot be opened
                            // again. The other rows stay clickable so they can be edited.
                            if (!StringUtils.isEmpty(mVip.getPayPassword())) {
                                tv_psw.setText("已设置");
                                tv_psw.setEnabled(false);
                                iv_psw.setEnabled(false);
                            }
                            if (!StringUtils.isEmpty(mVip.getWechar())) {
                                tv_contact.setText("已设置");

                            }
                            if (!StringUtils.isEmpty(mVip.getZfbUid())) {
                                tv_band_zfb.setText("已设置");
                                tv_band_zfb.setEnabled(false);
                                iv_band_zfb.setEnabled(false);
                            }
                            if (!StringUtils.isEmpty(mVip.getZfbUid())) {
                                tv_band_zfb.setText("已设置");
                                tv_band_zfb.setEnabled(false);
                                iv_band_zfb.setEnabled(false);
                            }
                            if (!StringUtils.isEmpty(mVip.getWxUnionid())) {
                                tv_band_wx.setText("已设置");
                                tv_band_wx.setEnabled(false);
                                iv_band_wx.setEnabled(false);
                            }
                        }
                    });

                }
            }
        }.getData(true);
    }

    /**
     * Routes both the text and the icon of each row to onClick, so a tap on either one does the
     * same thing.
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_wechar = (TextView) findViewById(R.id.tv_wechar);
        iv_wechar = (ImageView) findViewById(R.id.iv_wechar);
        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        iv_bank = (ImageView) findViewById(R.id.iv_bank);
        tv_shouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        iv_shouhuo = (ImageView) findViewById(R.id.iv_shouhuo);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        tv_psw = (TextView) findViewById(R.id.tv_psw);
        iv_psw = (ImageView) findViewById(R.id.iv_psw);
        tv_band_wx = (TextView) findViewById(R.id.tv_band_wx);
        iv_band_wx = (ImageView) findViewById(R.id.iv_band_wx);
        tv_band_zfb = (TextView) findViewById(R.id.tv_band_zfb);
        iv_band_zfb = (ImageView) findViewById(R.id.iv_band_zfb);

        ll_back.setOnClickListener(this);
        tv_wechar.setOnClickListener(this);
        iv_wechar.setOnClickListener(this);
        tv_zfb.setOnClickListener(this);
        iv_zfb.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        iv_bank.setOnClickListener(this);
        tv_shouhuo.setOnClickListener(this);
        iv_shouhuo.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        tv_psw.setOnClickListener(this);
        iv_psw.setOnClickListener(this);
        tv_band_wx.setOnClickListener(this);
        iv_band_wx.setOnClickListener(this);
        tv_band_zfb.setOnClickListener(this);
        iv_band_zfb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each text/icon id pair falls through to one shared case. A case that breaks early on a
        // null mVip simply ignores the tap.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_wechar:
            case R.id.iv_wechar: {
                if (mVip == null) break;    // 资料还没到时先不打开，这些界面要用资料
                Intent intent = new Intent(this, WecharPayActivity.class);
                // The child screens read this Serializable extra and call its getters with no null
                // check, which is why each case returns early while mVip is still null.
                intent.putExtra("vip", mVip);
                startActivity(intent);
                // Slides the new screen in from the right as this one leaves to the left. It must
                // follow startActivity to take effect.
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_zfb:
            case R.id.iv_zfb: {
                if (mVip == null) break;
                Intent intent = new Intent(this, ZfbPayActivity.class);
                intent.putExtra("vip", mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_bank:
            case R.id.iv_bank: {
                if (mVip == null) break;
                Intent intent = new Intent(this, BankPayActivity.class);
                intent.putExtra("vip", mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_shouhuo:
            case R.id.iv_shouhuo: {
                if (mVip == null) break;
                Intent intent = new Intent(this, ShouhuoActivity.class);
                intent.putExtra("vip", mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_contact:
            case R.id.iv_contact: {
                if (mVip == null) break;
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("vip", mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_psw:
            case R.id.iv_psw: {
                if (mVip == null) break;
                Intent intent = new Intent(this, PayPswActivity.class);
                intent.putExtra("vip", mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
            break;
            case R.id.tv_band_wx:
            case R.id.iv_band_wx:
                // 请求微信授权
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "payWayActivity";
                // The outcome does not come back here. onResp only logs it, and binding happens
                // when onNewIntent later receives the "json" extra.
                api.sendReq(req);
                break;
            case R.id.tv_band_zfb:
            case R.id.iv_band_zfb:
                openAuthScheme(v);
                break;
        }
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Registers the app id again whenever the refresh broadcast arrives, keeping api usable
        // after WeChat refreshes its app list.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信, 接收广播
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Starts Alipay account authorization. On success it exchanges the returned auth_code with the
     * server and updates the binding row in place.
     */
    public void openAuthScheme(View view) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("url",
                "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
        // The callback holds only a weak reference. If the activity has already been collected,
        // the result is dropped without any dialog.
        final WeakReference<Context> ctxRef = new WeakReference<Context>(this);
        new OpenAuthTask(this).execute("__alipaysdkdemo__", OpenAuthTask.BizType.AccountAuth, bizParams,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int retCode, String msg, Bundle bundle) {
                        Context ctx = ctxRef.get();
                        if (ctx == null) {
                            return;
                        }
                        // 输出授权结果
                        String result = String.format("结果码: %s\n结果信息: %s\n结果数据: %s", retCode, msg, bundleToString(bundle));
                        LogUtils.e(result);
                        // A non-OK code and a missing bundle both count as failure. The SDK's msg
                        // becomes the dialog title.
                        if (retCode != OpenAuthTask.OK || bundle == null) {   // 取消或授权失败
                            new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(msg)
                                    .show();
                            return;
                        }
                        // Only the auth_code from the result bundle is sent to the server.
                        new BandZfbProtocol(bundle.getString("auth_code")) {
                            @Override
                            public void onSuccess(Boolean success) {
                                if (success) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("支付宝绑定成功")
                                                    .show();
                                            // Gives the row the same disabled state that onResume
                                            // applies once getZfbUid is non-empty, so it looks
                                            // right before the next reload.
                                            tv_band_zfb.setText("已设置");
                                            tv_band_zfb.setEnabled(false);
                                            iv_band_zfb.setEnabled(false);
                                        }
                                    });

                                } else {
                                    // Shows the protocol's info text as the failure title.
                                    new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(info)
                                            .show();
                                }
                            }
                        }.getData(true);
                    }
                }, false);
    }

    // 将 Bundle 转为可读字符串
    private static String bundleToString(Bundle bundle) {

        if (bundle == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            // Writes one "key=>value" line per key. For example, a bundle holding only auth_code
            // "abc" gives "auth_code=>abc\n"; a null bundle returned "null" above.
            for (String key : bundle.keySet()) {
                sb.append(key).append("=>").append(bundle.get(key)).append("\n");
            }
            return sb.toString();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent .........");
        String json = intent.getStringExtra("json");
        try {
            // getString throws JSONException if headimgurl, nickname or unionid is absent, which
            // lands in the error dialog below.
            JSONObject jsonObject = new JSONObject(json);
            String wxImgUrl = jsonObject.getString("headimgurl");
            String wxNickName = jsonObject.getString("nickname");
            // An empty unionid parses without error but skips the bind, with no dialog.
            String unionid = jsonObject.getString("unionid");
            // 微信绑定
            if (!StringUtils.isEmpty(unionid)) {
                new BandWxProtocol(unionid, wxNickName, wxImgUrl) {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("微信绑定成功")
                                            .show();
                                    // Same disabled state that onResume applies once getWxUnionid
                                    // is non-empty.
                                    tv_band_wx.setText("已设置");
                                    tv_band_wx.setEnabled(false);
                                    iv_band_wx.setEnabled(false);
                                }
                            });

                        } else {
                            new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(info)
                                    .show();
                        }
                    }
                }.getData(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("微信绑定失败")
                    .show();
        }
        LogUtils.e("..........." + json);
        LogUtils.e("Login:" + json);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only logs the response code and type; no state or view changes here.
        LogUtils.e("返回结果 ：" + baseResp.errCode);
        LogUtils.e("返回结果 type：" + baseResp.getType());
    }

    @Override
    protected void onDestroy() {
        // Releases both things regToWx set up: the refresh receiver and the WeChat registration.
        super.onDestroy();
        unregisterReceiver(receiver);
        api.unregisterApp();
    }
}
