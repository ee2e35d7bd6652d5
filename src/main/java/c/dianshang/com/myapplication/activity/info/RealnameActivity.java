/*
 * Collects a real name and an ID photo for verification. Submitting first checks the name and then
 * the photo. It then uploads the photo through the upload manager, and only after a successful
 * upload sends SetRealInfoProtocol with the prefixed key and the name. One progress dialog covers
 * both steps and is dismissed on every outcome; success shows a toast and closes the screen.
 * picturePath links the picker result in onActivityResult to the submit button.
 */
package c.dianshang.com.myapplication.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.protocol.SetRealInfoProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.ToastUtils;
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

/*实名认证：姓名和身份证照片*/
public class RealnameActivity extends AppCompatActivity {

    private LinearLayout ll_back;
    private EditText et_name;
    private ImageView iv_pic;
    private RelativeLayout rl_pic;
    private TextView tv_submit;
    /**
     * Built once per activity with 90 second timeouts, HTTPS and three concurrent upload tasks.
     */
    private UploadManager uploadManager;
    /**
     * Null until a photo is chosen; submit refuses while it is empty.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);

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
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片，不裁剪
                PictureSelector.create(RealnameActivity.this, 21)
                        .selectPicture(false, 0, 0, 0, 0);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a name of only spaces counts as empty; final so the protocol callback
                // can use it.
                final String name = et_name.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    new SweetAlertDialog(RealnameActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请输入真实姓名")
                            .show();
                    return;
                }
                if (StringUtils.isEmpty(picturePath)) {
                    new SweetAlertDialog(RealnameActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先选择身份证照片")
                            .show();
                    return;
                }
                // Final so both the upload callback and the protocol callback can dismiss it.
                final SweetAlertDialog sa = new SweetAlertDialog(RealnameActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("上传中");
                sa.show();
                // Time and user id are joined without a separator: time 1000 and id 42 give
                // "100042_card.jpg", and with no stored id the id part is 0.
                String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id", 0L) + "_card.jpg";

                //上传身份证照片，成功后提交
                uploadManager.put(picturePath, key, StringUtils.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            // s is the upload key; here it is sent with a fixed prefix, unlike
                            // CommentActivity, which sends the bare key.
                            new SetRealInfoProtocol("http://files.example/" + s, name) {
                                @Override
                                public void onSuccess(Boolean success) {
                                    sa.dismiss();
                                    // On false, info holds the server message shown in the error
                                    // dialog.
                                    if (success) {
                                        ToastUtils.showShort("认证成功");
                                        finish();
                                    } else {
                                        new SweetAlertDialog(RealnameActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("" + info)
                                                .show();
                                    }
                                }
                            }.getData(true);
                        } else {
                            // Dismissed before the error dialog so only one dialog is on screen.
                            sa.dismiss();
                            new SweetAlertDialog(RealnameActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("上传失败")
                                    .show();
                        }
                        // Logs every upload result, whether it succeeded or failed.
                        LogUtils.e(s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
                    }
                }, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code given to PictureSelector.create; with no data the earlier choice
        // stays.
        if (requestCode == 21 && data != null) {
            picturePath = data.getStringExtra("image_Path");
            // An empty path still overwrites picturePath, so submit will ask for a photo again
            // while the preview keeps the old image.
            if (StringUtils.isEmpty(picturePath)) return;
            Glide.with(UIUtils.getContext()).load(picturePath).into(iv_pic);
        }
    }
}
