/*
 * Lists the member's taobao, pdd and jd account names and opens the matching editor screen when
 * one is tapped. The profile is fetched in every onResume, so the labels catch up with an account
 * saved in an editor once the user comes back. That fetch stores the Vip in mVip, and the Vip is
 * then handed to whichever editor is opened. Each site has a text view and an icon that share this
 * activity as their listener and open the same screen.
 */
package c.dianshang.com.myapplication.activity.acount;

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

public class AcountActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_taobao;
    private ImageView iv_taobao;
    private TextView tv_pdd;
    private ImageView iv_pdd;
    private TextView tv_jd;
    private ImageView iv_jd;
    /**
     * Stays null until the first fetch in onResume returns a Vip; every editor receives this value
     * under the key "vip".
     */
    private Vip mVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new GetUserInfoProtocol(){
            @Override
            public void onSuccess(Vip vip) {
                if(vip!=null){
                    mVip=vip;
                    // View updates are posted through runOnUiThread; the Runnable reads mVip when
                    // it runs, not when it was posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty account leaves the label at its layout text instead of
                            // blanking it. The pdd and jd labels below follow the same rule.
                            if(!StringUtils.isEmpty(mVip.getTaobaoAccount())){
                                tv_taobao.setText(mVip.getTaobaoAccount());
                            }
                            if(!StringUtils.isEmpty(mVip.getPddAccount())){
                                tv_pdd.setText(mVip.getPddAccount());
                            }
                            if(!StringUtils.isEmpty(mVip.getJdAccount())){
                                tv_jd.setText(mVip.getJdAccount());
                            }
                        }
                    });
                }
            }
        }.getData(true);

    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_taobao = (TextView) findViewById(R.id.tv_taobao);
        iv_taobao = (ImageView) findViewById(R.id.iv_taobao);
        tv_pdd = (TextView) findViewById(R.id.tv_pdd);
        iv_pdd = (ImageView) findViewById(R.id.iv_pdd);
        tv_jd = (TextView) findViewById(R.id.tv_jd);
        iv_jd = (ImageView) findViewById(R.id.iv_jd);
        ll_back.setOnClickListener(this);
        tv_taobao.setOnClickListener(this);
        iv_taobao.setOnClickListener(this);
        tv_pdd.setOnClickListener(this);
        iv_pdd.setOnClickListener(this);
        tv_jd.setOnClickListener(this);
        iv_jd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text id and the icon id of one site fall through to the same case, so either tap
        // opens that site's editor.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_taobao:
            case R.id.iv_taobao:
                Intent intent =new Intent(AcountActivity.this,TaobaoAcountActivity.class);
                intent.putExtra("vip",mVip);
                startActivity(intent);
                // Called right after startActivity, as Android requires for
                // overridePendingTransition to replace the default transition with right_in and
                // left_out.
                overridePendingTransition(R.animator.right_in,R.animator.left_out);
                break;
            case R.id.tv_pdd:
            case R.id.iv_pdd:
                Intent intent1 =new Intent(AcountActivity.this,PddAccountActivity.class);
                intent1.putExtra("vip",mVip);
                startActivity(intent1);
                overridePendingTransition(R.animator.right_in,R.animator.left_out);
                break;
            case R.id.tv_jd:
            case R.id.iv_jd:
                Intent intent2 =new Intent(AcountActivity.this,JdAccountActivity.class);
                intent2.putExtra("vip",mVip);
                startActivity(intent2);
                overridePendingTransition(R.animator.right_in,R.animator.left_out);
                break;
        }
    }
}
