/*
 * Sets the user's WeChat pay image. The image stored in the passed Vip is shown first. Tapping
 * ll_er opens PictureSelector with request code 21; onActivityResult stores the chosen path in
 * picturePath and previews it. Saving uploads that file with the Qiniu UploadManager built in
 * onCreate, then passes the key from the completion callback to SetWecharPayProtocol. A progress
 * dialog covers both steps and is dismissed on every outcome.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.SetWecharPayProtocol;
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

public class WecharPayActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private ImageView iv_result;
    private ImageView iv_add;
    /**
     * Built once in onCreate before initUI, so it exists before the save button can be tapped.
     */
    private UploadManager uploadManager;
    /**
     * Null until an image is picked. The save handler refuses to upload while it is empty.
     */
    private String picturePath;
    private LinearLayout ll_er;
    private RelativeLayout rl_save;
    private Vip vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechar_pay);

        //创建上传对象
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 连接超时 90 秒
                .useHttps(true)     // 使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3) // 并发上传的个数
                .responseTimeout(90) // 服务器响应超时 90 秒
                .zone(FixedZone.zone0)  // 上传地区
                .build();

        uploadManager = new UploadManager(config);
        initUI();

    }

    private void initUI() {
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_er = (LinearLayout) findViewById(R.id.ll_er);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Required extra, read directly with no null check. A non-empty getWecharPay is loaded
        // into iv_result as the starting preview.
        vip = (Vip) getIntent().getSerializableExtra("vip");
        if (!StringUtils.isEmpty(vip.getWecharPay())) {
            Glide.with(UIUtils.getContext())
                    .load(vip.getWecharPay())
                    .into(iv_result);
        }

        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(picturePath)) {
                    new SweetAlertDialog(WecharPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先选择图片")
                            .show();
                    return;
                }
                // Kept in a final local so that both completion branches, and the protocol
                // callback, can dismiss it.
                final SweetAlertDialog sa = new SweetAlertDialog(WecharPayActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("上传中");
                sa.show();

                // Joins the current millis and the stored user id with no separator. For example,
                // millis 1000 and id 42 give "100042_wechar_pay.jpg". A missing id falls back to
                // 0.
                String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id", 0L) + "_wechar_pay.jpg";
                String token = StringUtils.getToken();

                //上传调用方法
                uploadManager.put(picturePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        // s is the key the upload finished under, and it is what the server
                        // receives through SetWecharPayProtocol.
                        if (responseInfo.isOK()) {
                            LogUtils.e("Upload Success");
                            new SetWecharPayProtocol(s) {
                                @Override
                                public void onSuccess(Boolean success) {
                                    // The progress dialog is closed before either result dialog
                                    // opens, so the two never stack.
                                    sa.dismiss();
                                    if (success) {
                                        new SweetAlertDialog(WecharPayActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("上传成功")
                                                .show();
                                    } else {
                                        new SweetAlertDialog(WecharPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("上传失败")
                                                .show();
                                    }
                                }
                            }.getData(true);
                        } else {
                            sa.dismiss();
                            LogUtils.e("Upload Fail");
                            new SweetAlertDialog(WecharPayActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("上传失败")
                                    .show();
                        }
                        // Logs the key, response info and body after both outcomes.
                        LogUtils.e(s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
                    }
                }, null);
            }
        });

        ll_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片，不裁剪
                PictureSelector.create(WecharPayActivity.this, 21)
                        .selectPicture(false, 0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                if (data != null) {
                    // The path is assigned before the empty check, so a result with no path clears
                    // any earlier choice and save will then refuse to upload.
                    picturePath = data.getStringExtra("image_Path");
                    if (StringUtils.isEmpty(picturePath)) return;

                    // Replaces the starting preview in iv_result. Nothing is uploaded until save
                    // is tapped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(UIUtils.getContext())
                                    .load(picturePath)
                                    .into(iv_result);
                        }
                    });

                }
                break;
        }
    }
}
