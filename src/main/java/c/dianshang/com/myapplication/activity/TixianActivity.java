/*
 * Submits a withdrawal from the balance of the Vip passed in the Intent. initView shows the
 * account name, the account and the available balance. It keeps the submit button disabled until
 * the typed amount parses as a number from 1 up to the balance. Submitting sends the typed text
 * through TixianProtocol: success closes the screen once its dialog is dismissed, and failure
 * shows the returned info and lets the user try again.
 */
package c.dianshang.com.myapplication.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.TixianProtocol;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class TixianActivity extends AppCompatActivity {
    private TextView tv_zfb_name;
    private TextView tv_zfb_acount;
    private EditText et_money;
    private TextView tv_all;
    private Button tv_commit;
    private Vip vip;
    private LinearLayout ll_back;
    private TextView tv_ketixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        // The "vip" extra must be present, because initView and every listener read from it
        // without a null check.
        vip = (Vip)getIntent().getSerializableExtra("vip");
        initView();
    }

    private void initView() {
        tv_zfb_name = (TextView)findViewById(R.id.tv_zfb_name);
        tv_zfb_acount = (TextView)findViewById(R.id.tv_zfb_acount);
        tv_all = (TextView)findViewById(R.id.tv_all);
        tv_commit = (Button)findViewById(R.id.tv_commit);
        tv_ketixian = (TextView)findViewById(R.id.tv_ketixian);
        et_money = (EditText)findViewById(R.id.et_money);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts disabled; only the text watcher turns it on.
        tv_commit.setEnabled(false);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the whole balance, which fires the watcher, so submit becomes enabled
                // when the balance is at least 1.
                et_money.setText(vip.getBalance() + "");
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Both bounds are inclusive: with a balance of 50.5, "1" and "50.5" enable
                    // submit while "0.5" and "60" do not. Text that does not parse, including an
                    // empty field, lands in the catch and disables it.
                    if(Double.parseDouble(charSequence.toString())>=1 && Double.parseDouble(charSequence.toString()) <= vip.getBalance())
                        tv_commit.setEnabled(true);
                    else
                        tv_commit.setEnabled(false);
                } catch (Exception e) {
                    tv_commit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_zfb_acount.setText(vip.getZfbAccount() + "");
        tv_zfb_name.setText(vip.getZfbName()+"");
        // Label text is the prefix, the balance, then the currency unit, e.g. a balance of 50.5
        // gives 可提现金额50.5元.
        tv_ketixian.setText("可提现金额"+vip.getBalance()+"元");
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request to block a double submission; only the failure
                // branch turns it back on.
                tv_commit.setEnabled(false);
                // The raw field text is sent as the amount, the same text the watcher accepted.
                new TixianProtocol(et_money.getText().toString()) {//提现请求的网络协议
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if(aBoolean) {
                            SweetAlertDialog dialog  = new SweetAlertDialog(TixianActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("已提交，请等待客服审核");
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // The screen closes only once the success dialog is dismissed,
                                    // so the message is seen first.
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            new SweetAlertDialog(TixianActivity.this,SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(info+"")
                                    .show();
                            // Re-enabling lets the user change the amount and send it again.
                            tv_commit.setEnabled(true);
                        }
                    }
                }.getData(true);
            }
        });
    }
}
