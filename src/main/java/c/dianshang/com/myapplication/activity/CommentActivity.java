/*
 * Shows one review task passed as the "comment" extra and lets the user pick a screenshot and
 * submit it. Submitting takes two steps chained by callbacks: the picture is uploaded through the
 * upload manager under a key built from the time and the stored user id, and only if that succeeds
 * is SetCommentProtocol sent with the key and the task id. One progress dialog covers both steps
 * and is dismissed on every outcome; success closes the screen. picturePath carries the picker
 * result from onActivityResult to the submit button.
 */
package c.dianshang.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Comment;
import c.dianshang.com.myapplication.protocol.SetCommentProtocol;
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

import java.text.SimpleDateFormat;

/*评价任务：查看要求，上传评价截图*/
public class CommentActivity extends AppCompatActivity {

    /**
     * Indexed by Comment.type, with an empty entry at 0 so that types 1 to 5 line up; type 3 shows
     * the third requirement text.
     */
    private static final String[] TYPES = {"", "无文字五星好评", "用户自我发挥评价", "根据商家要求指定文字评价",
            "根据商家要求指定图文评价", "根据商家要求指定视频图文评价"};

    private LinearLayout ll_back;
    private ImageView iv_goods;
    private ImageView iv_pic;
    private RelativeLayout rl_pic;
    private TextView tv_submit;
    /**
     * Built once per activity with 90 second timeouts, HTTPS and three concurrent upload tasks.
     */
    private UploadManager uploadManager;
    /**
     * Null until a picture is chosen; submit refuses while it is empty.
     */
    private String picturePath;
    /**
     * Read from the intent; it and its order and task must be non-null, because they are used
     * without checks.
     */
    private Comment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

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
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //任务信息
        comment = (Comment) getIntent().getSerializableExtra("comment");
        ((TextView) findViewById(R.id.tv_order_id)).setText("订单编号：" + comment.getOrder().getShowId());
        // The range check keeps 0 or unknown types from indexing past TYPES; the requirement line
        // then keeps its layout text.
        if (comment.getType() > 0 && comment.getType() < TYPES.length) {
            ((TextView) findViewById(R.id.tv_type)).setText("评价要求：" + TYPES[comment.getType()]);
        }
        ((TextView) findViewById(R.id.tv_tips)).setText("评价金币：" + comment.getTipsAmount());
        ((TextView) findViewById(R.id.tv_start_time)).setText("开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(comment.getStartTime()));
        // Glide is bound to the application context, not this activity.
        Glide.with(UIUtils.getContext()).load(comment.getOrder().getTask().getImg()).into(iv_goods);

        rl_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片，不裁剪
                PictureSelector.create(CommentActivity.this, 21)
                        .selectPicture(false, 0, 0, 0, 0);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before any dialog or upload when no picture is chosen.
                if (StringUtils.isEmpty(picturePath)) {
                    new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先选择评价截图")
                            .show();
                    return;
                }
                // Final so both the upload callback and the protocol callback can dismiss it.
                final SweetAlertDialog sa = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("上传中");
                sa.show();
                // The time and user id are joined without a separator: time 1000 and id 42 give
                // "100042_comment.jpg", and with no stored id the id part is 0.
                String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id", 0L) + "_comment.jpg";

                //上传截图，成功后提交
                uploadManager.put(picturePath, key, StringUtils.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        // s is the upload key, which SetCommentProtocol receives as is.
                        if (responseInfo.isOK()) {
                            new SetCommentProtocol(s, comment.getId()) {
                                @Override
                                public void onSuccess(Boolean success) {
                                    sa.dismiss();
                                    // On false, info holds the server message shown in the error
                                    // dialog.
                                    if (success) {
                                        ToastUtils.showShort("提交成功，等待审核");
                                        finish();
                                    } else {
                                        new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("" + info)
                                                .show();
                                    }
                                }
                            }.getData(true);
                        } else {
                            // Dismissed before the error dialog so only one dialog is on screen.
                            sa.dismiss();
                            new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.ERROR_TYPE)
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
            // An empty path still overwrites picturePath, so submit will ask for a picture again
            // while the preview keeps the old image.
            if (StringUtils.isEmpty(picturePath)) return;
            Glide.with(UIUtils.getContext()).load(picturePath).into(iv_pic);
        }
    }
}
