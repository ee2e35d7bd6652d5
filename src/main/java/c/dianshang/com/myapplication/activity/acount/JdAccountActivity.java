/*
 * Lets the user set or change the jd account and sends it through SetJdAccountProtocol. The
 * current Vip comes from the launching Intent under "vip". If that Vip already holds a jd account,
 * the screen shows it and relabels the submit button "修改". When the request reports true, a
 * success dialog appears and the shown account becomes the text that was submitted.
 */
package c.dianshang.com.myapplication.activity.acount;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetJdAccountProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class JdAccountActivity extends AppCompatActivity {
    private TextView tv_acount;
    private EditText et_account;
    private TextView tv_commit;
    private Vip vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_account);
        initView();
    }

    private void initView() {
        tv_acount = (TextView) findViewById(R.id.tv_acount);
        et_account = (EditText) findViewById(R.id.et_account);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        LinearLayout ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Precondition: the launching Intent must carry a Vip under "vip", because the next line
        // calls getJdAccount on it without a null check.
        vip = (Vip) getIntent().getSerializableExtra("vip");
        if(!StringUtils.isEmpty(vip.getJdAccount())){
            tv_commit.setText("修改");
            tv_acount.setText(""+vip.getJdAccount());
        }
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if(StringUtils.isEmpty(et_account.getText().toString())){
                    // Empty input stops here with an error dialog, and no request is sent.
                    new SweetAlertDialog(JdAccountActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入京东账号")
                            .show();
                }else{
                    // The text is read once to build the request. tv_acount reads et_account again
                    // on success, so an edit made while the request is pending is what ends up
                    // shown.
                    new SetJdAccountProtocol(et_account.getText().toString()){
                        @Override
                        public void onSuccess(Boolean success) {
                            // A false result shows nothing and leaves tv_acount unchanged.
                            if(success){
                                new SweetAlertDialog(JdAccountActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("修改成功")
                                        .show();
                                // Only the label here changes; the Vip from the Intent keeps its
                                // old value. AcountActivity picks up the new account when it
                                // refetches in onResume.
                                tv_acount.setText(et_account.getText().toString());
                            }
                        }
                    }.getData(true);
                }
            }
        });
    }
}
