/*
 * Edits the user's shipping address. The four fields are prefilled from the Vip passed as the
 * "vip" extra. Saving checks that name, phone, region and detail are each non-blank, shows a
 * dialog naming the first missing one, and only then hands all four to SetAddresstProtocol.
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
import c.dianshang.com.myapplication.protocol.SetAddresstProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ShouhuoActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_location;
    private EditText et_detail;
    private RelativeLayout rl_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhuo);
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

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_location = (EditText) findViewById(R.id.et_location);
        et_detail = (EditText) findViewById(R.id.et_detail);
        // The "vip" extra is required here. PayWayActivity opens this screen only after its user
        // record has loaded. Each field is filled only when its stored value is non-empty;
        // otherwise it stays blank.
        Vip vip = (Vip) getIntent().getSerializableExtra("vip");
        if (!StringUtils.isEmpty(vip.getAddressName())) {
            et_name.setText(vip.getAddressName() + "");
        }
        if (!StringUtils.isEmpty(vip.getAddressDetail())) {
            et_detail.setText(vip.getAddressDetail() + "");
        }
        if (!StringUtils.isEmpty(vip.getAddressPhone())) {
            et_phone.setText(vip.getAddressPhone() + "");
        }
        if (!StringUtils.isEmpty(vip.getAddressLocation())) {
            et_location.setText(vip.getAddressLocation() + "");
        }
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first blank field, so only one error
                // shows at a time. Because of trim, input made only of spaces counts as blank.
                if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                    new SweetAlertDialog(ShouhuoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入收货姓名")
                            .show();
                    return;
                }

                if (StringUtils.isEmpty(et_phone.getText().toString().trim())) {
                    new SweetAlertDialog(ShouhuoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入手机号码")
                            .show();
                    return;
                }

                if (StringUtils.isEmpty(et_location.getText().toString().trim())) {
                    new SweetAlertDialog(ShouhuoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入所在地区")
                            .show();
                    return;
                }

                if (StringUtils.isEmpty(et_detail.getText().toString().trim())) {
                    new SweetAlertDialog(ShouhuoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入详细地址")
                            .show();
                    return;
                }

                // The untrimmed text is sent, so leading or trailing spaces reach the server even
                // though validation ignored them.
                new SetAddresstProtocol(et_name.getText().toString(), et_phone.getText().toString(),
                        et_location.getText().toString(), et_detail.getText().toString()) {
                    @Override
                    public void onSuccess(Boolean success) {
                        // Only a true result shows a dialog. The screen stays open either way, so
                        // the user can edit and save again.
                        if (success) {
                            new SweetAlertDialog(ShouhuoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("上传成功")
                                    .show();
                        }
                    }
                }.getData(true);


            }
        });
    }
}
