/*
 * Edits the user's QQ and WeChat contact fields. Both are prefilled from the Vip passed under
 * "vip", and the save button sends them through SetContecttProtocol once both are non-blank. Only
 * a successful response produces feedback; a false result shows nothing and the screen stays open.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetContecttProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ContactActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private RelativeLayout rl_save;
    private EditText et_qq;
    private EditText et_wechar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initUI();
    }

    private void initUI() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_wechar = (EditText) findViewById(R.id.et_wechar);
        // Requires a Vip extra. Each field is filled only when its stored value is non-empty, so
        // an empty stored value leaves that field as laid out.
        Vip vip = (Vip) getIntent().getSerializableExtra("vip");
        if (!StringUtils.isEmpty(vip.getQq())) {
            et_qq.setText("" + vip.getQq());
        }
        if (!StringUtils.isEmpty(vip.getWechar())) {
            et_wechar.setText("" + vip.getWechar());
        }


        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank checks trim whitespace, so "  " is refused. The submitted values are
                // not trimmed, so " 12345 " is sent with its spaces.
                if (StringUtils.isEmpty(et_qq.getText().toString().trim())) {
                    new SweetAlertDialog(ContactActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("请输入QQ号").show();
                    return;
                }

                if (StringUtils.isEmpty(et_wechar.getText().toString().trim())) {
                    new SweetAlertDialog(ContactActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("请输入微信号").show();
                    return;
                }

                // Each tap that passes both checks issues a new request. The screen stays open
                // after success, so the user leaves through the back row.
                new SetContecttProtocol(et_qq.getText().toString(), et_wechar.getText().toString()) {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            new SweetAlertDialog(ContactActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("上传成功").show();
                        }
                    }
                }.getData(true);
            }
        });
    }
}
