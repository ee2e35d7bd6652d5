/*
 * Shows the member's profile figures and offers a withdraw button and a copy button for the invite
 * code. onCreate binds every view through initView before it starts the profile request, because
 * the success callback writes into those view fields. The Vip from that callback is kept in mVip,
 * and the withdraw button needs it to decide between an error dialog and TixianActivity. The copy
 * button reads the invite code from tv_invite rather than from mVip, so it copies whatever that
 * view shows, even before any data arrives.
 */
package c.dianshang.com.myapplication.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.GetUserCompletaInfoProtocol;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class UpgradeActivity extends AppCompatActivity {

    /**
     * Set only by the profile callback. The withdraw button reads it, and it stays null until a
     * non-null Vip arrives; until then the button does nothing.
     */
    Vip mVip;
    private TextView tv_name;
    private LinearLayout ll_back;
    private TextView tv_tixian;
    private TextView tv_invite;
    private TextView tv_copy;
    private TextView tv_level;
    private TextView tv_invite_count;
    private TextView tv_finish_count;
    private TextView tv_yifanli;
    private TextView tv_balance;
    private Button btn_tixian;
    private TextView tv_money_add;
    private TextView tv_invite_peo;
    private TextView tv_invitete_peo;
    private TextView tv_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Must run before the request below, because the callback writes into the view fields that
        // initView assigns.
        initView();
        new GetUserCompletaInfoProtocol(){
            @Override
            public void onSuccess(Vip vip) {
                // A null result leaves every view at its layout text and mVip unset.
                if(vip!=null){
                    mVip=vip;
                    tv_name.setText(vip.getPhone());
                    tv_invite.setText(vip.getInvitationCode());
                    tv_level.setText(vip.getGrade());
                    // The count gets a unit suffix, so 3 shows as "3人"; the order total on the
                    // next line gets "单" instead.
                    tv_invite_count.setText(vip.getInviteCount()+"人");
                    tv_finish_count.setText(vip.getTotalCount()+"单");
                    // Both tv_yifanli and tv_balance receive getBalance(). The "" + prefix makes
                    // setText receive a String, whatever type the getter returns.
                    tv_yifanli.setText(""+vip.getBalance());
                    tv_balance.setText(""+vip.getBalance());
                    tv_money_add.setText(""+vip.getTotalObtain());
                    tv_invite_peo.setText(""+vip.getInviteCount());
                    tv_invitete_peo.setText(""+vip.getInviteteCount());
                    tv_month.setText(""+vip.getMonthObtain());
                }
            }
        }.getData(true);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_invite_count = (TextView) findViewById(R.id.tv_invite_count);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
        tv_yifanli = (TextView) findViewById(R.id.tv_yifanli);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        btn_tixian = (Button) findViewById(R.id.btn_tixian);
        tv_money_add = (TextView) findViewById(R.id.tv_money_add);
        tv_invite_peo = (TextView) findViewById(R.id.tv_invite_peo);
        tv_invitete_peo = (TextView) findViewById(R.id.tv_invitete_peo);
        tv_month = (TextView) findViewById(R.id.tv_month);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVip==null){
                    return;
                }
                // The button treats the Zfb binding as missing only when the uid is empty and at
                // least one of name and account is also empty. For example, an empty uid with a
                // name but no account shows the error dialog, while a uid alone, or a name plus an
                // account, goes on to TixianActivity.
                if(StringUtils.isEmpty(mVip.getZfbUid())&&(StringUtils.isEmpty(mVip.getZfbName())||StringUtils.isEmpty(mVip.getZfbAccount()))){//没有绑定支付宝
                    new SweetAlertDialog(UpgradeActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("请先绑定支付宝账号")
                            .show();

                }else{//已绑定支付宝
                    Intent intent=new Intent(UpgradeActivity.this,TixianActivity.class);
                    // The whole Vip goes along under the key "vip", the same key the account
                    // screens read the Vip from.
                    intent.putExtra("vip",mVip);
                    startActivity(intent);
                }
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) UIUtils.getContext().getSystemService(CLIPBOARD_SERVICE);
                // Copies the text currently shown in tv_invite: the invitation code once the
                // profile has loaded, otherwise the layout's placeholder text.
                cm.setPrimaryClip(ClipData.newPlainText("Label", "" + tv_invite.getText().toString()));
                ToastUtils.showShort("复制成功");
            }
        });
    }
}
