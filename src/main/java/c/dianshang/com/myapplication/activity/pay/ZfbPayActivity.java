/*
 * Lets the user save payout details: an account, a payee name and an image. initUI reads the Vip
 * passed in the launching intent and fills the fields and the image from it. Tapping the image
 * area opens a picker, and onActivityResult stores the chosen path in picturePath. Saving checks
 * the three inputs, uploads the picked file with the shared UploadManager and, only if that upload
 * succeeds, sends the uploaded key, name and account to the server through SetZfbPayProtocol. A
 * progress dialog stays open from the start of the upload until the server answers or the upload
 * fails.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetZfbPayProtocol;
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

public class ZfbPayActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private EditText et_account;
    private EditText et_name;
    /**
     * Taken from the "vip" extra in initUI and read at once with no null check, so the launching
     * intent must carry it.
     */
    private Vip vip;
    private ImageView iv_add;
    private LinearLayout ll_er;
    private ImageView iv_result;
    private RelativeLayout rl_save;
    private UploadManager uploadManager;
    /**
     * Set only by onActivityResult, so it stays null until an image is picked on this screen; an
     * image already stored on the Vip and shown in iv_result does not satisfy the save check.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfb_pay);
        //创建UploadManager对象
        Configuration config = new Configuration.Builder()
                .connectTimeout(90)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3)       // 并发上传线程数量
                .responseTimeout(90)          // 服务器响应超时
                .zone(FixedZone.zone0)        // 设置指定 Region
                .build();
        // Built once here, before initUI wires up the save button that uses it; uploads go to one
        // fixed region over HTTPS, and resumable uploads run with up to three concurrent tasks.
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
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vip = (Vip) getIntent().getSerializableExtra("vip");
        // Each stored value is applied only when it is non-empty, so fields keep the layout's
        // defaults when nothing is stored; the stored image is loaded by the string getZfbPay
        // returns.
        if (!StringUtils.isEmpty(vip.getZfbPay())) {
            Glide.with(UIUtils.getContext()).load(vip.getZfbPay()).into(iv_result);
        }
        if (!StringUtils.isEmpty(vip.getZfbAccount())) {
            et_account.setText("" + vip.getZfbAccount());
        }

        if (!StringUtils.isEmpty(vip.getZfbName())) {
            et_name.setText("" + vip.getZfbName());
        }
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first one that fails: account,
                // then name, then a picked image. For example, an empty name with no image shows
                // only the name error.
                if (StringUtils.isEmpty(et_account.getText().toString().trim())) {
                    new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入支付宝账号")
                            .show();
                } else if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                    new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入收款人姓名")
                            .show();
                } else if (StringUtils.isEmpty(picturePath)) {
                    new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先选择图片")
                            .show();
                } else {
                    // This dialog is dismissed when the server answers, or straight away when the
                    // upload itself fails.
                    final SweetAlertDialog loadingDialog = new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText("上传中");
                    loadingDialog.show();
                    // The key joins the current time and the stored id as text before the suffix.
                    // For example, 1700000000000 ms and id 42 give "170000000000042_zfb_pay.jpg".
                    //图片名字
                    String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id", 0L) + "_zfb_pay.jpg";
                    //上传凭证
                    String token = StringUtils.getToken();
                    // The last argument passes no extra upload options; the result arrives in
                    // complete, whose key parameter is the key reported for this upload.
                    uploadManager.put(picturePath, key, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        LogUtils.e("Upload Success");
                                        // Name and account are read from the fields again here,
                                        // when the upload completes, so any edits made while it
                                        // was running are what get sent with the key.
                                        new SetZfbPayProtocol(key, et_name.getText().toString().trim(), et_account.getText().toString().trim()) {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                loadingDialog.dismiss();
                                                if (aBoolean) {
                                                    new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                            .setTitleText("上传成功")
                                                            .show();
                                                } else {
                                                    new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("上传失败")
                                                            .show();
                                                }
                                            }
                                        }.getData(true);
                                    } else {
                                        loadingDialog.dismiss();
                                        LogUtils.e("Upload Fail");
                                        new SweetAlertDialog(ZfbPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("上传失败")
                                                .show();
                                    }
                                    // Runs after both branches and logs the raw ResponseInfo and
                                    // response body.
                                    LogUtils.e(key + ",\r\n " + info + ",\r\n " + res);
                                }
                            }, null);
                }
            }
        });
        ll_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 21 is the value onActivityResult checks, so the two must change
                // together.
                PictureSelector
                        .create(ZfbPayActivity.this, 21)
                        .selectPicture(
                                false,
                                0,
                                0,
                                0,
                                0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry data are handled. An empty path still replaces the
        // earlier choice, so saving will ask for an image again, but the preview keeps showing the
        // last image.
        if (requestCode == 21 && data != null) {
            picturePath = data.getStringExtra("image_Path");
            if (StringUtils.isEmpty(picturePath)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The local file is loaded into the same view that shows the stored image, so
                    // it replaces it as the preview.
                    Glide.with(UIUtils.getContext()).load(picturePath).into(iv_result);
                }
            });
        }
    }
}
