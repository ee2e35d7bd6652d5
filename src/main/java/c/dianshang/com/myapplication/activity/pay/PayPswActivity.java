/*
 * Sets a six-digit payment password after a confirmation code is sent to the phone of the Vip
 * passed under "vip". The code is generated on the device by rodom and kept in the field verify,
 * which the send and save handlers share. Sending fills verify, a failed send clears it, and save
 * compares the typed code against it. Save submits through SetPayPswProtocol and closes the screen
 * when the success dialog is dismissed.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetPayPswProtocol;
import c.dianshang.com.myapplication.protocol.SmsProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.security.SecureRandom;
import java.util.Random;

public class PayPswActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private TextView tv_phone;
    private EditText et_verify;
    private TextView tv_get_verify;
    private EditText et_number;
    private EditText et_number_re;
    private RelativeLayout rl_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_psw);
        initView();
    }

    private void initView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_verify = (EditText) findViewById(R.id.et_verify);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
        et_number = (EditText) findViewById(R.id.et_number);
        et_number_re = (EditText) findViewById(R.id.et_number_re);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);


        final Vip vip = (Vip) getIntent().getSerializableExtra("vip");
        tv_phone.setText(vip.getPhone());


        //获取验证码
        tv_get_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止用户连续点击
                tv_get_verify.setEnabled(false);
                // Each send replaces verify with a new code, so only the most recently generated
                // code is accepted at save.
                verify = rodom();
                new SmsProtocol(vip.getPhone(), verify) {
                    @Override
                    public void onSuccess(Boolean success) {
                        // On success the button stays disabled with the done label, so one code
                        // can be requested per visit. On failure verify is cleared and the button
                        // is re-enabled for another try.
                        if (success) {
                            tv_get_verify.setEnabled(false);
                            tv_get_verify.setText("已获取");
                        } else {
                            verify = null;
                            tv_get_verify.setEnabled(true);
                            new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("获取失败").show();
                        }
                    }
                }.getData(true);
            }
        });


        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: code requested, both fields
                // filled, exactly six characters in the first field, fields equal, then typed code
                // equal to verify. For example, "12345" entered twice fails the length check;
                // length counts characters only.
                if (StringUtils.isEmpty(verify)) {
                    new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("请获取验证码").show();
                } else if (StringUtils.isEmpty(et_number.getText().toString()) || StringUtils.isEmpty(et_number_re.getText().toString())) {
                    new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("密码不能为空").show();
                } else if (et_number.getText().toString().length() != 6) {
                    new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("请输入六位数的支付密码").show();

                } else if (!et_number.getText().toString().equals(et_number_re.getText().toString())) {
                    new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("两次密码必须一致").show();
                } else if (!et_verify.getText().toString().equals(verify)) {
                    new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("验证码有误").show();
                }else {

                    new SetPayPswProtocol(et_number.getText().toString()) {
                        @Override
                        public void onSuccess(Boolean success) {
                            if (!success) {
                                // info is not a field of this activity; it comes from the protocol
                                // class and is shown as the error title.
                                new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(info).show();
                                return;
                            }
                            final SweetAlertDialog dialog = new SweetAlertDialog(PayPswActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("设置成功");
                            // Closing the success dialog by any means finishes the activity, so
                            // the screen ends only after the confirmation has been shown.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }.getData(true);


                }
            }
        });

    }

    /**
     * Null until a code is requested and reset to null when sending fails; save treats empty as
     * not yet requested.
     */
    String verify;

    /**
     * Builds six independent SecureRandom digits from 0 to 9 by string concatenation, so leading
     * zeros are kept. For example, draws 0, 4, 8, 2, 1, 3 give "048213".
     */
    public String rodom() {
        Random random = new SecureRandom();
        String result = "";
        for (int i = 0; i < 6; i++) {
            result += random.nextInt(10);
        }
        return result;
    }
}
