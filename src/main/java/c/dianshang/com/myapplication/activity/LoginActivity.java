/*
 * Signs a user in by phone and password, by Alipay authorization or by WeChat, and skips this
 * screen when a saved session still works. onCreate first checks the stored token and id and, if
 * both exist, asks GetUserCompletaInfoProtocol for the user; a non-null Vip goes straight to
 * MainActivity. Every successful login stores the Vip's token and id through PrefUtils, and the
 * next launch reads them for that check. Third-party logins that find no account open
 * RegistActivity with registMode 1 for WeChat, or 2 or 3 for Alipay, plus the data to prefill. The
 * privacy dialog must be accepted, which checks rb_tiaokuan, before a password login is sent.
 */
package c.dianshang.com.myapplication.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.GetUserCompletaInfoProtocol;
import c.dianshang.com.myapplication.protocol.LoginByWxProtocol;
import c.dianshang.com.myapplication.protocol.LoginByZfbProtocol;
import c.dianshang.com.myapplication.protocol.LoginProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.UIUtils;
import c.dianshang.com.myapplication.view.PrivacyDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

/*登录*/
public class LoginActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private EditText et_phone, et_password;
    private Button btn_login;
    private TextView tv_regist, tv_forgetPsw, tv_userxy, tv_private;
    private RadioButton rb_tiaokuan;
    private LinearLayout ll_login_wechar, ll_login_zfb;

    private IWXAPI api;
    private PrivacyDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.initSystemBar(this);
        setContentView(R.layout.activity_login);
        LogUtils.e("LoginActivity");
        //如果已经登录过
        if (PrefUtils.getString("token", "").length() > 0 && PrefUtils.getLong("id", 0L) != 0L) {
            new GetUserCompletaInfoProtocol() {
                @Override
                public void onSuccess(Vip vip) {
                    //不为空代表token有效，否则重新登录
                    if (vip != null) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("vip", vip);
                        startActivity(intent);
                        overridePendingTransition(R.animator.right_in, R.animator.left_out);

                        finish();
                    }
                }
            }.getData(true);
        }
        // Runs even while the saved-session check is pending, so the form is ready if that check
        // returns null and the user must log in again.
        initView();
        //弹出隐私协议提示框
        initDialog();
        // The flag defaults to true and only the dialog's accept button clears it, so the dialog
        // appears on every launch until accepted.
        if (PrefUtils.getBoolean("is_first", true)) {
            dialog.show();
        }
        //向微信注册
        regToWx();
    }

    /**
     * Registered in regToWx and unregistered in onDestroy; its only job is to register the app
     * with the WeChat API again when the refresh broadcast arrives.
     */
    BroadcastReceiver receiver;


    /**
     * Creates api, which the WeChat button and onDestroy both use, so this must run in onCreate
     * before either can be reached.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("WX_APP_ID_PLACEHOLDER");
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    /**
     * Starts Alipay account authorization with the auth URL in params. OpenAuthTask reports back
     * through the callback, where the auth_code from a successful bundle is exchanged with the
     * server for a login. The context is held weakly, so the callback does nothing once the
     * activity is gone.
     */
    public void openAuthScheme(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=ALIPAY_APP_ID_PLACEHOLDER&scope=auth_user&state=init");
        final WeakReference<Context> ctxRef = new WeakReference<Context>(this);
        new OpenAuthTask(this).execute(
                "__alipaysdkdemo__",
                OpenAuthTask.BizType.AccountAuth,
                params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int retCode, String result, Bundle bundle) {
                        if (ctxRef.get() != null) {
                            LogUtils.e(String.format("结果码: %s\n结果信息: %s\n结果数据: %s", retCode, result, bundleToString(bundle)));
                            // A non-OK code and a missing bundle both mean a cancel or failure;
                            // the SDK's result text is shown as the message.
                            if (retCode != OpenAuthTask.OK || bundle == null) {          //取消或授权失败
                                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(result)
                                        .show();
                                return;
                            }
                            new LoginByZfbProtocol(bundle.getString("auth_code")) {
                                @Override
                                public void onSuccess(Vip vip) {
                                    if (vip != null) {         //已存在，直接跳转
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        intent.putExtra("vip", vip);
                                        // Saving the token and id here lets the saved-session
                                        // check in onCreate log in on the next launch without this
                                        // screen.
                                        PrefUtils.setString("token", vip.getToken());
                                        PrefUtils.setLong("id", vip.getId());
                                        finish();
                                        startActivity(intent);
                                        overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                    } else {
                                        // With no Vip, code decides what happens. -1 shows info as
                                        // an error; -2 treats info as the Alipay user id to
                                        // register with; -3 treats info as JSON holding zfbUid,
                                        // nickname and headimgurl for a prefilled registration.
                                        // Any other code shows nothing.
                                        if (code == -1) {
                                            new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText(info)
                                                    .show();
                                        } else if (code == -2) {          //去注册
                                            Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                                            intent.putExtra("registMode", 2);
                                            intent.putExtra("zfbUid", info);
                                            startActivity(intent);
                                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                        } else if (code == -3) {           //去注册，同时带上第三方数据
                                            Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                                            intent.putExtra("registMode", 3);
                                            // All three keys must be present; a missing key makes
                                            // get return null and the toString call fail.
                                            JSONObject object = JSON.parseObject(info);
                                            intent.putExtra("zfbUid", object.get("zfbUid").toString());
                                            intent.putExtra("nickname", object.get("nickname").toString());
                                            intent.putExtra("headimgurl", object.get("headimgurl").toString());
                                            startActivity(intent);
                                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                        }
                                    }
                                }
                            }.getData(true);
                        }
                    }
                }, false);
    }

    /**
     * Puts each key on its own line as "key=>value". For example, a bundle with auth_code and one
     * other key gives two lines, the auth_code line reading "auth_code=>***". A null bundle gives
     * the text "null".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // the auth code is a credential and is kept out of the log
            sb.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
        }
        return sb.toString();
    }


    /**
     * Handles a WeChat result passed as a "json" extra holding headimgurl, nickname and unionid.
     * All three keys must exist; a missing key or malformed text throws JSONException and shows
     * the WeChat failure dialog. An empty unionid leads to nothing at all. Otherwise the unionid
     * goes to the server: no Vip opens registration mode 1 with the three values, and a Vip saves
     * the session and opens MainActivity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String json = intent.getStringExtra("json");
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            // Declared final so the anonymous protocol callback can pass them to RegistActivity.
            final String headimgurl = object.getString("headimgurl");
            final String nickname = object.getString("nickname");
            final String unionid = object.getString("unionid");
            if (!StringUtils.isEmpty(unionid)) {
                new LoginByWxProtocol(unionid) {
                    @Override
                    public void onSuccess(Vip vip) {
                        if (vip == null) {            //去注册
                            Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                            intent.putExtra("registMode", 1);
                            intent.putExtra("headimgurl",headimgurl);
                            intent.putExtra("nickname",nickname);
                            intent.putExtra("unionid",unionid);
                            startActivity(intent);
                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        } else {                      //跳转
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("vip", vip);
                            PrefUtils.setString("token", vip.getToken());
                            PrefUtils.setLong("id", vip.getId());
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        }
                    }
                }.getData(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("微信登录失败")
                    .show();
        }
        LogUtils.e("..........." + json);
        LogUtils.e("Login:" + json);
    }


    //初始化dialog
    private void initDialog() {
        // Builds the privacy prompt and turns the two key phrases from resources into blue, 18dp,
        // tappable links to the terms and privacy policy screens.
        dialog = new PrivacyDialog(this);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = (TextView) dialog.findViewById(R.id.btn_enter);
        String content = getResources().getString(R.string.privacy_tips);
        String key0 = getResources().getString(R.string.privacy_tips_key1);
        String key1 = getResources().getString(R.string.privacy_tips_key2);
        // Both phrases must occur in the prompt text; otherwise indexOf returns -1 and the setSpan
        // calls below get an invalid range.
        int index0 = content.indexOf(key0);
        int index1 = content.indexOf(key1);
        SpannableString s = new SpannableString(content);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), index0, index0 + key0.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a density-independent size rather than pixels.
        s.setSpan(new AbsoluteSizeSpan(18, true), index0, index0 + key0.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(18, true), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        s.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        }, index0, index0 + key0.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        }, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the background flash on tap; LinkMovementMethod is what
        // lets the ClickableSpans receive taps at all.
        tvTitle.setHighlightColor(Color.TRANSPARENT);
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(s);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width, e.g. 864 pixels on a display 1080 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining also closes the login screen.
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting stores the flag so the dialog stops appearing at launch, and checks
                // rb_tiaokuan so password login is allowed. rb_tiaokuan is assigned in initView,
                // which onCreate runs before the dialog can be shown.
                PrefUtils.setBoolean("is_first", false);
                rb_tiaokuan.setChecked(true);
                dialog.dismiss();
            }
        });
    }


    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_forgetPsw = (TextView) findViewById(R.id.tv_forgetPsw);

        tv_forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
                startActivity(intent);
            }
        });
        rb_tiaokuan = (RadioButton) findViewById(R.id.rb_tiaokuan);
        tv_userxy = (TextView) findViewById(R.id.tv_userxy);
        tv_private = (TextView) findViewById(R.id.tv_private);
        ll_login_zfb = (LinearLayout) findViewById(R.id.ll_login_zfb);
        ll_login_wechar = (LinearLayout) findViewById(R.id.ll_login_wechar);

        //用户协议、隐私政策
        tv_userxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        });
        tv_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        //微信登录
        ll_login_wechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks WeChat for user-info authorization through the api created in regToWx.
                // onResp in this class only logs the response; WeChat login proceeds in
                // onNewIntent, which reads the "json" extra.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        });
        //支付宝登录
        ll_login_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthScheme(tv_regist);
            }
        });

        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without accepted terms, the privacy dialog is shown instead; its accept button
                // checks the box, and a second tap then logs in.
                if (!rb_tiaokuan.isChecked()) {
                    dialog.show();
                    return;
                }
                // Only surrounding whitespace is trimmed and nothing is checked locally, so empty
                // fields go to the server and its error text comes back in info.
                new LoginProtocol(et_phone.getText().toString().trim(), et_password.getText().toString().trim()) {
                    @Override
                    public void onSuccess(Vip vip) {
                        if (vip != null) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("vip", vip);
                            PrefUtils.setString("token", vip.getToken());
                            PrefUtils.setLong("id", vip.getId());
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        } else {
                            // Concatenating info with an empty string shows "null" instead of
                            // failing when no message came back.
                            LogUtils.e("...." + info);
                            new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(info + "")
                                    .show();
                        }
                    }
                }.getData(true);
            }
        });
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("返回结果 ：" + baseResp.errCode);
        LogUtils.e("返回结果 type：" + baseResp.getType());
    }

    /**
     * Undoes the two registrations from regToWx; both depend on regToWx having run in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        api.unregisterApp();
    }

    /**
     * Required by IWXAPIEventHandler; requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }
}
