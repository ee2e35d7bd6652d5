/*
 * Lets a user reset a forgotten password in two steps: request a verification code for an
 * 11-character phone number, then submit the new password. The code comes from StringUtils.rodom()
 * and is stored in rodom along with the phone it was sent to. SmsProtocol sends both values, and
 * the reset click checks the entered code and phone against them before calling ResetPswProtocol.
 * So a code must be requested before a reset can pass, and editing the phone afterwards makes the
 * reset fail. Errors appear as SweetAlertDialog pop-ups, and the screen closes once the success
 * dialog is dismissed.
 */
package c.dianshang.com.myapplication.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.protocol.ResetPswProtocol;
import c.dianshang.com.myapplication.protocol.SmsProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ForgetPswActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private EditText et_phone,et_password,et_password_re,et_verify;
    /**
     * Filled by a code request: phone is the number the code was sent to and rodom is the code
     * itself. Both stay null until the first valid request, which the reset step treats as "no
     * code requested yet".
     */
    private String phone,rodom;
    private Button btn_regist;
    private TextView tv_get_verify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        initUI();
    }

    private void initUI() {
        tv_get_verify=(TextView)findViewById(R.id.tv_get_verify);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_verify=(EditText)findViewById(R.id.et_verify);
        et_password=(EditText)findViewById(R.id.et_password);
        et_password_re=(EditText)findViewById(R.id.et_password_re);
        btn_regist=(Button)findViewById(R.id.btn_regist);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //获取验证码
        tv_get_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first to block repeat taps. Every path that does not start a request
                // reaches the re-enable at the end of this method, while a started request is
                // re-enabled only by its failure callback.
                tv_get_verify.setEnabled(false);
                if (StringUtils.isEmpty(et_phone.getText().toString())){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("手机号码不能为空")
                            .show();
                }
                else {
                    // Only the character count is checked, so a 10- or 12-character entry shows
                    // the format error and any 11-character text is accepted.
                    if (et_phone.getText().toString().length() == 11) {
                        // The code is generated and stored here before the request is sent, so the
                        // reset step compares the typed code with this value.
                        rodom = StringUtils.rodom();
                        phone=et_phone.getText().toString();
                        new SmsProtocol(phone,rodom) {
                            @Override
                            public void onSuccess(Boolean success) {
                                if (success){
                                    tv_get_verify.setEnabled(false);
                                    tv_get_verify.setText("已获取");

                                }else {
                                    // On failure the button becomes usable again so the user can
                                    // retry; on success it stays disabled and shows that the code
                                    // was obtained.
                                    verify=null;
                                    tv_get_verify.setEnabled(true);
                                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("获取失败")
                                            .show();
                                }
                            }
                        }.getData(true);
                        // the button stays disabled until the request answers
                        return;
                    }else {
                        new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("手机号码格式有误")
                                .show();
                    }

                }
                tv_get_verify.setEnabled(true);
            }
        });

        //确认重置
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chain below shows only the first rule that fails. For example, a wrong code
                // together with an empty password reports the code error.
                btn_regist.setEnabled(false);
                String re_phone=et_phone.getText().toString();

                if (StringUtils.isEmpty(re_phone)){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("手机号码不能为空")
                            .show();
                }else if (re_phone.length()!=11){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("手机号码格式有误")
                            .show();
                }else if (StringUtils.isEmpty(rodom)){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先获取验证码")
                            .show();
                }else if (!re_phone.equals(phone)){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("手机号与验证码不符合")
                            .show();
                }else if (!rodom.equals(et_verify.getText().toString())){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("验证码有误")
                            .show();
                }else if (StringUtils.isEmpty(et_password.getText().toString())){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("密码不能为空")
                            .show();
                }else if (StringUtils.isEmpty(et_password_re.getText().toString())){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("重复密码不能为空")
                            .show();
                }else if (!et_password.getText().toString().equals(et_password_re.getText().toString())){
                    new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("两次密码不一致")
                            .show();
                }else {
                    // Sends the phone saved at code-request time, which the checks above proved
                    // equal to the current entry, together with the first password field.
                    new ResetPswProtocol(phone,et_password.getText().toString()) {
                        @Override
                        public void onSuccess(Boolean flag) {
                            if (flag){
                                SweetAlertDialog dialog = new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("修改成功");
                                // Closing the success dialog in any way also closes this screen,
                                // so the user sees the confirmation before going back.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        finish();

                                    }
                                });
                                dialog.show();
                            }else {
                                // info is set by the protocol; concatenating with an empty string
                                // shows "null" instead of failing when no message came back.
                                new SweetAlertDialog(ForgetPswActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(info+"")
                                        .show();
                            }
                        }
                    }.getData(true);
                }
                // Runs after every branch, so the button is usable again after a validation error
                // and also once the reset request has been started.
                btn_regist.setEnabled(true);
            }
        });

    }
}
