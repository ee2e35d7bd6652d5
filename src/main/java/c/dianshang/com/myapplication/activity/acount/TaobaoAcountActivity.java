/*
 * Lets the user set or change the taobao account and submits it through SetTaobaoAccountProtocol.
 * initView reads the Vip passed under "vip". When that Vip already has a taobao account, the
 * screen displays it and renames the submit button "修改". A true reply from the request shows a
 * success dialog and puts the entered text into tv_acount.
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
import c.dianshang.com.myapplication.protocol.SetTaobaoAccountProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class TaobaoAcountActivity extends AppCompatActivity {

    private Vip vip;
    private TextView tv_acount;
    private EditText et_account;
    private TextView tv_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_acount);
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
        // The launching Intent has to supply a Vip under "vip", because the following line
        // dereferences it without checking for null.
        vip = (Vip) getIntent().getSerializableExtra("vip");
        if(!StringUtils.isEmpty(vip.getTaobaoAccount())){
            tv_commit.setText("修改");
            tv_acount.setText(""+vip.getTaobaoAccount());
        }
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if(StringUtils.isEmpty(et_account.getText().toString())){
                    // Nothing is sent when the field is empty; this dialog is the only response.
                    new SweetAlertDialog(TaobaoAcountActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入淘宝账号")
                            .show();
                }else{
                    // The request carries the text present at the moment of the tap. The success
                    // handler rereads et_account, so any later edit is what tv_acount displays.
                    new SetTaobaoAccountProtocol(et_account.getText().toString()){
                        @Override
                        public void onSuccess(Boolean success) {
                            // When the server answers false, no dialog appears and the old account
                            // stays shown.
                            if(success){
                                new SweetAlertDialog(TaobaoAcountActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("修改成功")
                                        .show();
                                // Just the label is refreshed; the Vip held here keeps the
                                // previous account, and AcountActivity reloads the profile in
                                // onResume to show the change.
                                tv_acount.setText(et_account.getText().toString());
                            }
                        }
                    }.getData(true);

                }
            }
        });
    }
}
