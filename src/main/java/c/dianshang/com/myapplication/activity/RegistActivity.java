/*
 * Registers an account by phone number, SMS code and password, optionally linked to a third-party
 * login whose data comes in the starting Intent. onCreate builds the views, prepares the agreement
 * dialog and reads registMode with its extras. The code button generates a code, stores it with
 * the phone number and sends both through SmsProtocol. The register button then checks the form
 * against those stored values and picks a registration protocol by registMode. Registration is
 * blocked until the agreement box is checked, either by the user or by accepting the dialog.
 */
package c.dianshang.com.myapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.protocol.RegistProtocol;
import c.dianshang.com.myapplication.protocol.RegistWecharProtocol;
import c.dianshang.com.myapplication.protocol.RegistZfbProtocol;
import c.dianshang.com.myapplication.protocol.SmsProtocol;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.view.PrivacyDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class RegistActivity extends AppCompatActivity {

    private TextView tv_get_verify;
    private EditText et_phone;
    private EditText et_verify;
    private EditText et_password;
    private EditText et_password_re;
    private EditText et_invite;
    private Button btn_regist;
    private RadioButton rb_tiaokuan;
    private TextView tv_userxy;
    private TextView tv_private;
    private LinearLayout ll_back;
    /**
     * 0 for plain phone registration, 1 when unionid, nickname and headimgurl come from the
     * Intent, 2 when only zfbUid does, 3 when zfbUid, nickname and headimgurl do; every value
     * other than 0 and 1 ends in RegistZfbProtocol.
     */
    private int registMode;//注册方式
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * Code produced by StringUtils.rodom() and sent by SMS; null until the code button passes its
     * phone checks, and compared with the typed code at registration.
     */
    private String rodom;
    /**
     * Number the last code was sent to; registration refuses a different number in the phone
     * field.
     */
    private String phone;
    /**
     * Agreement dialog, built once in initDialog and shown whenever register is tapped while the
     * box is unchecked.
     */
    private PrivacyDialog dialog;
    private String zfbUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // initUI runs before initDialog so rb_tiaokuan is assigned before the dialog's accept
        // button can check it.
        initUI();
        initDialog();
        // With no "registMode" extra the default 0 selects plain registration, and none of the
        // third-party extras are read.
        registMode = getIntent().getIntExtra("registMode",0);
        if(registMode == 1) {
            unionid = getIntent().getStringExtra("unionid");
            nickname = getIntent().getStringExtra("nickname");
            headimgurl = getIntent().getStringExtra("headimgurl");
        }
        if(registMode == 2) {
            zfbUid = getIntent().getStringExtra("zfbUid");
        }
        if(registMode == 3) {
            zfbUid = getIntent().getStringExtra("zfbUid");
            nickname = getIntent().getStringExtra("nickname");
            headimgurl = getIntent().getStringExtra("headimgurl");
        }
    }

    /**
     * Builds the agreement dialog once: it colours, enlarges and links the two key phrases in the
     * tips text, sizes the window, and wires the exit and accept buttons.
     */
    private void initDialog() {
        //协议弹窗
        dialog = new PrivacyDialog(this);
        TextView tv_privacy_tips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = (TextView) dialog.findViewById(R.id.btn_enter);

        String tips = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur inside tips: indexOf returns -1 for a missing key, and setSpan
        // would reject the resulting range.
        int i1 = tips.indexOf(key1);
        int i2 = tips.indexOf(key2);

        SpannableString spannedString = new SpannableString(tips);
        // Each key gets blue colour, an 18 dip size (true marks the unit as dip) and a click
        // target; EXCLUSIVE_INCLUSIVE lets text inserted at a span's end extend that span.
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                i1, i1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                i2, i2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), i1, i1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), i2, i2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping the first key opens the terms page and the second the privacy policy;
        // updateDrawState drops the default link underline.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegistActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, i1, i1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegistActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, i2, i2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the colour a tapped span would otherwise keep.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);

        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the screen, e.g. 864 px on a 1080 px wide display; the height is left as
        // the dialog sets it.
        params.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing the agreement closes the whole registration screen, not just the
                // dialog.
                dialog.dismiss();
                finish();
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores is_first as false and checks the agreement box, so the next
                // register tap skips the dialog; it does not start registration itself.
                PrefUtils.setBoolean("is_first",false);
                rb_tiaokuan.setChecked(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the form views and wires back, the two agreement links, the code button and the
     * register button; every check happens in the click handlers.
     */
    private void initUI() {
        tv_get_verify = (TextView)findViewById(R.id.tv_get_verify);
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_verify = (EditText)findViewById(R.id.et_verify);
        et_password = (EditText)findViewById(R.id.et_password);
        et_password_re = (EditText)findViewById(R.id.et_password_re);
        et_invite = (EditText)findViewById(R.id.et_invite);
        btn_regist = (Button)findViewById(R.id.btn_regist);
        rb_tiaokuan = (RadioButton)findViewById(R.id.rb_tiaokuan);
        tv_userxy = (TextView)findViewById(R.id.tv_userxy);
        tv_private = (TextView)findViewById(R.id.tv_private);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_userxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this,TermsActivity.class);
                startActivity(intent);
            }
        });

        tv_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        tv_get_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot send several codes. The validation
                // failures fall through to the re-enable at the end, while the send path returns
                // and leaves the state to the callback.
                tv_get_verify.setEnabled(false);
                if(StringUtils.isEmpty(et_phone.getText().toString())) {
                    new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("手机号码不能为空")
                            .show();
                } else
                    if(et_phone.getText().toString().length()!=11) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("手机号码格式有误")
                                .show();
                    } else {
                        // The code and the number are stored before sending so registration can
                        // compare both later; a new tap replaces the previous code.
                        rodom = StringUtils.rodom();//验证码
                        phone = et_phone.getText().toString();
                        new SmsProtocol(phone,rodom){//发送短信的网络请求
                            @Override
                            public void onSuccess(Boolean isSuccess) {
                                // On success the button stays disabled with new text, so no second
                                // code can be requested from this screen; on failure it is enabled
                                // again for a retry.
                                if(isSuccess) {
                                    tv_get_verify.setEnabled(false);
                                    tv_get_verify.setText("已获取");
                                } else {
                                    verify = null;
                                    tv_get_verify.setEnabled(true);
                                    new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("获取失败")
                                            .show();
                                }
                            }
                        }.getData(true);
                        return;
                    }
                tv_get_verify.setEnabled(true);
            }
        });

        // Validates the whole form against the stored code and number, then starts the
        // registration request that matches registMode.
        btn_regist.setOnClickListener(new View.OnClickListener() {//注册按钮
            @Override
            public void onClick(View v) {
                // With the box unchecked, only the agreement dialog is shown and nothing is
                // validated.
                if(!rb_tiaokuan.isChecked()) {
                    dialog.show();
                } else {
                    // Checks run in order and the first one that fails shows its message. The
                    // empty-code test comes before rodom.equals, so a missing code shows a message
                    // instead of dereferencing null.
                    btn_regist.setEnabled(false);
                    String phoneStr = et_phone.getText().toString();
                    if(StringUtils.isEmpty(phoneStr)) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("手机号码不能为空")
                                .show();
                    } else
                    if(phoneStr.length()!=11) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("手机号码格式有误")
                                .show();
                    } else
                    if(StringUtils.isEmpty(rodom)) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("请先获取验证码")
                            .show();
                    } else
                    if(!phoneStr.equals(phone)) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("手机号与验证码不符合")
                                .show();
                    } else
                    if(!rodom.equals(et_verify.getText().toString())) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("验证码有误")
                                .show();
                    } else
                    if(StringUtils.isEmpty(et_password.getText().toString())) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("密码不能为空")
                                .show();
                    } else
                    if(StringUtils.isEmpty(et_password_re.getText().toString())) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("重复密码不能为空")
                                .show();
                    } else
                    if(!(et_password.getText().toString()).equals(et_password_re.getText().toString() )) {
                        new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("两次密码不一致")
                                .show();
                    } else
                    if(registMode == 0) {
                        new RegistProtocol(phone,et_password.getText().toString(),et_invite.getText().toString()) {//发送注册信息的网络请求
                            @Override
                            public void onSuccess(Boolean isSuccess) {
                                if(isSuccess) {
                                    SweetAlertDialog dialog = new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("您已注册成功");
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            // Finishing is tied to dismissal so the success
                                            // message is seen before the screen closes.
                                            RegistActivity.this.finish();//关闭界面
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // info is read from the protocol object; appending "" keeps a
                                    // null from reaching setTitleText.
                                    new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(info+"")
                                            .show();
                                }
                            }
                        }.getData(true);
                    } else
                    if(registMode == 1) {
                        // Sends the Intent's headimgurl, nickname and unionid along with the phone
                        // number, password and invite code.
                        new RegistWecharProtocol(phone,et_password.getText().toString(),et_invite.getText().toString(),headimgurl,nickname,unionid) {//微信注册的网络请求协议
                            @Override
                            public void onSuccess(Boolean isSuccess) {
                                if(isSuccess) {
                                    SweetAlertDialog dialog = new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText(info+"");
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            RegistActivity.this.finish();//关闭界面
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(info+"")
                                            .show();
                                }
                            }
                        }.getData(true);
                    } else { //支付宝注册的网络请求
                        // Reached for every registMode other than 0 and 1; in mode 2, nickname and
                        // headimgurl were never read and are passed as null.
                        new RegistZfbProtocol(phone,et_password.getText().toString(),et_invite.getText().toString(),zfbUid,headimgurl,nickname) {
                            @Override
                            public void onSuccess(Boolean isSuccess) {
                                if(isSuccess) {
                                    SweetAlertDialog dialog = new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText(info+"");
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            RegistActivity.this.finish();//关闭界面
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    new SweetAlertDialog(RegistActivity.this,SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(info+"")
                                            .show();
                                }
                            }
                        }.getData(true);
                    }
                    // Runs right after the chain, so the button is enabled again as soon as a
                    // check has failed or a request has been started, before any callback arrives.
                    btn_regist.setEnabled(true);
                }
            }
        });
    }
}
