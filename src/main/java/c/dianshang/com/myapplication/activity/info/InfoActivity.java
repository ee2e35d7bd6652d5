/*
 * Shows the user's verification state and inviter name, and opens RealnameActivity when the add
 * icon or label is tapped. The user info is fetched again with GetUserInfoProtocol every time the
 * screen comes to the foreground. The fetched Vip is kept in mVip, and the click handler forwards
 * it in the intent under "vip". Until the first fetch succeeds, mVip is null, and that null is
 * what gets passed.
 */
package c.dianshang.com.myapplication.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.GetUserInfoProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;

public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_add;
    private ImageView iv_add;
    /**
     * Last Vip delivered by GetUserInfoProtocol; it is replaced on every successful fetch in
     * onResume and read by onClick.
     */
    private Vip mVip;
    private TextView tv_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means that coming back from RealnameActivity
        // sends a new request, so a finished verification shows without restarting the screen.
        new GetUserInfoProtocol() {
            @Override
            public void onSuccess(final Vip vip) {

                if (vip != null){
                    mVip = vip;
                    // View changes are posted with runOnUiThread so they run on the main thread,
                    // whatever thread delivers onSuccess.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A non-empty first ID-card picture counts as verified. The icon is
                            // hidden (INVISIBLE keeps its space) and the label is disabled, so
                            // neither can reach onClick any more.
                            if (!StringUtils.isEmpty(mVip.getCardIdPic1())){
                                iv_add.setVisibility(View.INVISIBLE);
                                tv_add.setText("已认证");
                                tv_add.setEnabled(false);
                            }

                            if (mVip.getInvitees() != null){
                                tv_invite.setText(mVip.getInvitees().getName());
                            }

                        }
                    });
                }
            }
        }.getData(true);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_invite = (TextView) findViewById(R.id.tv_invite);

        ll_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Icon and label share one branch through fall-through; both open the real-name screen
            // with the current mVip, which is still null if no fetch has succeeded yet.
            case R.id.iv_add:
            case R.id.tv_add:  //实名认证
                Intent intent = new Intent(this,RealnameActivity.class);
                intent.putExtra("vip",mVip);
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
        }
    }

}
