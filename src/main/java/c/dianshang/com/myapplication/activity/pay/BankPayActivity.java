/*
 * Collects a bank card number, holder name and a chosen picture, uploads the picture to Qiniu
 * storage, then submits the card details with the stored file key through SetBankPayProtocol.
 * Typing in the account field looks up a bank name into tv_bank, and that label doubles as the
 * validity check at save time. The picture path arrives through onActivityResult under request
 * code 21 and is kept in picturePath until save. Saving runs strictly in order: validation,
 * picture upload, then the protocol call, which happens only after the upload reports OK.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetBankPayProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.UIUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.wildma.pictureselector.PictureSelector;

import org.json.JSONObject;

public class BankPayActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private ImageView iv_result;
    private LinearLayout ll_er;
    private RelativeLayout rl_save;
    /**
     * Built once in onCreate with the configuration above and reused for every save click.
     */
    private UploadManager uploadManager;
    private EditText et_account;
    private EditText et_name;
    /**
     * Local path of the selected image; it is null until the picker returns one, and save is
     * refused while it is empty.
     */
    private String picturePath;
    private ImageView iv_add;
    private Vip vip;
    private TextView tv_bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_pay);
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 链接超时
                .useHttps(true) // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3) // 并发上传线程数量为3
                .responseTimeout(90) // 服务器响应超时
                .zone(FixedZone.zone0) // 设置机房

                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);

        initUI();
    }

    private void initUI() {
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_er = (LinearLayout) findViewById(R.id.ll_er);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_account = (EditText) findViewById(R.id.et_account);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_bank = (TextView) findViewById(R.id.tv_bank);

        et_account.addTextChangedListener(new TextWatcher() {//addTextChangedListener监听文本改变事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup reads the whole field, not the changed slice, and only once at least
                // six characters are present. For example, typing "12345" clears the bank label,
                // and the sixth character triggers BankInfo.getNameOfBank starting at index 0.
                if (et_account.getText().toString().length() >= 6) {
                    String nameOfBank = BankInfo.getNameOfBank(et_account.getText().toString().toCharArray(), 0);
                    tv_bank.setText(nameOfBank);
                } else {
                    tv_bank.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must pass a Vip under "vip"; when it has a bank-pay picture URL, that image
        // is loaded into iv_result as the current picture.
        vip = (Vip) getIntent().getSerializableExtra("vip");
        if (!StringUtils.isEmpty(vip.getBankPay())) {
            Glide.with(UIUtils.getContext()).load(vip.getBankPay()).into(iv_result);
        }

        // The stored card number is prefilled under the same non-empty bank-pay condition as the
        // image load above, not under a check on the card number itself.
        if (!StringUtils.isEmpty(vip.getBankPay())) {
            this.et_account.setText("" + vip.getBankCard());
        }

        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty account, empty name, no
                // bank recognised, then no picture. A blank tv_bank also covers an account shorter
                // than six characters.
                if (StringUtils.isEmpty(et_account.getText().toString())) {
                    new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("银行卡卡号不能为空").show();
                } else if (StringUtils.isEmpty(et_name.getText().toString())) {
                    new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("持卡人姓名不能为空").show();
                } else if (StringUtils.isEmpty(tv_bank.getText().toString())) {
                    new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("银行账号有误").show();
                } else if (StringUtils.isEmpty(picturePath)) {
                    new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("请先选择图片").show();
                } else {

                    // The progress dialog stays up across both network steps and is dismissed in
                    // every outcome branch before the result dialog appears.
                    final SweetAlertDialog sa = new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("上传中");
                    sa.show();

                    // The object key joins the current millisecond time, the stored "id"
                    // preference (0 when absent) and a fixed suffix. For example, id 42 gives
                    // <millis>42_bank_pay.jpg, so repeated saves by one user produce distinct
                    // keys.
                    String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id", 0L) + "_bank_pay.jpg";

                    String token = StringUtils.getToken();

                    //	key上传文件名称 token对应key生成的token
                    uploadManager.put(picturePath, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(final String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if (info.isOK()) {
                                LogUtils.e("Upload Success");
                                // Only after the storage upload succeeds are the returned key, the
                                // bank name label, the account and the holder name sent. The field
                                // texts are read at this moment, so edits made during the upload
                                // are what get submitted.
                                new SetBankPayProtocol(key, tv_bank.getText().toString(), et_account.getText().toString(), et_name.getText().toString()) {
                                    @Override
                                    public void onSuccess(Boolean success) {
                                        sa.dismiss();
                                        if (success) {
                                            new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("上传成功").show();
                                        } else {
                                            new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("上传失败").show();
                                        }
                                    }
                                }.getData(true);
                            } else {
                                sa.dismiss();
                                LogUtils.e("Upload Fail");
                                new SweetAlertDialog(BankPayActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("上传失败").show();
                            }
                            // Logged for both outcomes, after the branch above has handled its
                            // dialogs.
                            LogUtils.e(key + ",\r\n " + info + ",\r\n " + res);
                        }
                    }, null);

                }
            }
        });


        ll_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with request code 21, the same code onActivityResult matches to
                // pick up the chosen path.
                PictureSelector.create(BankPayActivity.this, 21).selectPicture(false, 0, 0, 0, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 21) {
            if (data != null) {
                // picturePath is overwritten before the empty check, so a result without a path
                // clears any earlier choice, and save will ask for a picture again.
                picturePath = data.getStringExtra("image_Path");

                if (StringUtils.isEmpty(picturePath)){
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(UIUtils.getContext()).load(picturePath).into(iv_result);
                    }
                });

            }
        }

    }
}
