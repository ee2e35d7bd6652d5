/*
 * Shows the member page built from a Vip record and turns taps on its rows into navigation.
 * onCreateView inflates the layout into root, takes the host MainActivity and the intent's "vip"
 * extra, and calls initView. initView looks up each view through root, fills the labels from vip
 * and registers this fragment as the click listener for the rows; tv_copy gets its own listener.
 * onClick then starts another activity, opens a confirm or content dialog, or asks the host to
 * show its order page through setCurrent and freshOrder. mActivity and vip are read by the
 * handlers, so both must be set before any tap arrives.
 */
package c.dianshang.com.myapplication.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.activity.LoginActivity;
import c.dianshang.com.myapplication.activity.NoticeActivity;
import c.dianshang.com.myapplication.activity.PrivacyPolicyActivity;
import c.dianshang.com.myapplication.activity.TermsActivity;
import c.dianshang.com.myapplication.activity.TixianActivity;
import c.dianshang.com.myapplication.activity.UpgradeActivity;
import c.dianshang.com.myapplication.activity.acount.AcountActivity;
import c.dianshang.com.myapplication.activity.info.InfoActivity;
import c.dianshang.com.myapplication.activity.pay.PayWayActivity;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;
import c.dianshang.com.myapplication.view.MyContentDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout; findViewById searches only under it, so it must be set in onCreateView
     * before initView runs.
     */
    private View root;
    /**
     * Order shortcut rows; the ll_taobao_* and ll_pdd_* groups differ only in the first argument
     * they pass to freshOrder.
     */
    private LinearLayout ll_taobao_operation;
    private LinearLayout ll_taobao_shenhe;
    private LinearLayout ll_taobao_confirm;
    private LinearLayout ll_taobao_shouhuo;
    private LinearLayout ll_taobao_pingjia;
    private LinearLayout ll_pdd_operation;
    private LinearLayout ll_pdd_shenhe;
    private LinearLayout ll_pdd_confirm;
    private LinearLayout ll_pdd_shouhuo;
    private LinearLayout ll_pdd_pinjia;
    /**
     * Host activity, used as the dialog context, as the target of order navigation and to finish
     * the screen on sign-out.
     */
    private MainActivity mActivity;
    /**
     * Member record behind the labels, the copy button and the withdrawal check; onCreateView
     * replaces it with the intent's "vip" extra.
     */
    Vip vip;
    private TextView tv_center;
    private TextView tv_name;
    private TextView tv_level;
    private TextView tv_id;
    private TextView tv_invite;
    private TextView tv_quit;
    private TextView tv_upgrade;
    private TextView tv_copy;
    private TextView tv_fanli_tixian;
    private TextView tv_fanlied;
    private TextView tv_fanliing;
    private TextView tv_jinbi;
    private TextView tv_ketixian;
    private TextView tv_invite_tixian;
    private TextView tv_invite_shouyi;
    private TextView tv_shouyi_month;
    private TextView tv_invite_ketixian;
    private TextView tv_history;
    private TextView tv_id_title;
    private TextView tv_order_all;
    private TextView tv_invite_title;
    private ImageView iv_arrow2;
    private ImageView iv_more;

    /**
     * Used when the system re-creates this fragment; onCreateView then fills vip and mActivity
     * from the host activity.
     */
    public MainFragment() {
        super();
    }

    /**
     * The data arrives by constructor, not by arguments. If the system re-creates this fragment,
     * it uses the no-arg constructor, and onCreateView takes both from the host activity.
     */
    @SuppressLint("ValidFragment")
    public MainFragment(Vip vip, MainActivity mActivity) {
        this.mActivity = mActivity;
        this.vip = vip;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context from UIUtils and no parent, so the view is not
        // attached here; the fragment manager adds the returned view to its container.
        root = View.inflate(UIUtils.getContext(),R.layout.fragment_main,null);
        // 系统重建时经无参构造创建，两者都取自所在的 MainActivity 和它带来的 vip
        mActivity = (MainActivity) getActivity();
        // This overwrites any vip given to the two-argument constructor; when the extra is absent,
        // getSerializableExtra returns null and initView leaves the labels as laid out.
        vip = (Vip) mActivity.getIntent().getSerializableExtra("vip");
        initView();
        return root;
    }

    /**
     * Must run after root is set, since each lookup goes through this class's findViewById. Views
     * are bound first, then filled when vip is present, then wired to listeners; the listeners are
     * attached even when vip is null.
     */
    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_id_title = (TextView) findViewById(R.id.tv_id_title);
        tv_invite_title = (TextView) findViewById(R.id.tv_invite_title);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_upgrade = (TextView) findViewById(R.id.tv_upgrade);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_fanli_tixian = (TextView) findViewById(R.id.tv_fanli_tixian);
        tv_fanlied = (TextView) findViewById(R.id.tv_fanlied);
        tv_fanliing = (TextView) findViewById(R.id.tv_fanliing);
        tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
        tv_ketixian = (TextView) findViewById(R.id.tv_ketixian);
        tv_invite_tixian = (TextView) findViewById(R.id.tv_invite_tixian);
        tv_invite_shouyi = (TextView) findViewById(R.id.tv_invite_shouyi);
        tv_shouyi_month = (TextView) findViewById(R.id.tv_shouyi_month);
        tv_invite_ketixian = (TextView) findViewById(R.id.tv_invite_ketixian);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_order_all = (TextView) findViewById(R.id.tv_order_all);
        iv_arrow2 = (ImageView) findViewById(R.id.iv_arrow2);
        ll_taobao_operation = (LinearLayout) findViewById(R.id.ll_taobao_operation);
        ll_taobao_shenhe = (LinearLayout) findViewById(R.id.ll_taobao_shenhe);
        ll_taobao_confirm = (LinearLayout) findViewById(R.id.ll_taobao_confirm);
        ll_taobao_shouhuo = (LinearLayout) findViewById(R.id.ll_taobao_shouhuo);
        ll_taobao_pingjia = (LinearLayout) findViewById(R.id.ll_taobao_pingjia);
        ll_pdd_operation = (LinearLayout) findViewById(R.id.ll_pdd_operation);
        ll_pdd_shenhe = (LinearLayout) findViewById(R.id.ll_pdd_shenhe);
        ll_pdd_confirm = (LinearLayout) findViewById(R.id.ll_pdd_confirm);
        ll_pdd_shouhuo = (LinearLayout) findViewById(R.id.ll_pdd_shouhuo);
        ll_pdd_pinjia = (LinearLayout) findViewById(R.id.ll_pdd_pinjia);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_acount = (LinearLayout) findViewById(R.id.ll_acount);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_invait = (LinearLayout) findViewById(R.id.ll_invait);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_id = (LinearLayout) findViewById(R.id.ll_id);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        ll_yinshi = (LinearLayout) findViewById(R.id.ll_yinshi);
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        // Each value is joined to an empty string or a prefix, so setText always receives a String
        // and never the int overload that reads a resource id; a grade of 3 shows as LV3.
        if(vip!=null){
            // Glide.with(this) ties the avatar load to this fragment's lifecycle rather than to
            // the activity's.
            Glide.with(this).load(vip.getPicture()).into(iv_pic);
            tv_name.setText(""+vip.getName());
            tv_level.setText("LV"+vip.getGrade());
            tv_id.setText(""+vip.getId());
            tv_invite.setText(""+vip.getInvitationCode());

            // The same balance fills four labels: tv_jinbi, tv_fanlied, tv_ketixian and, after the
            // invite totals, tv_invite_ketixian.
            tv_jinbi.setText(""+vip.getBalance());
            tv_fanlied.setText(""+vip.getBalance());
            tv_ketixian.setText(""+vip.getBalance());
            tv_invite_shouyi.setText(""+vip.getTotalObtain());
            tv_shouyi_month.setText(""+vip.getMonthObtain());
            tv_invite_ketixian.setText(""+vip.getBalance());

        }

        // These rows all route to onClick, which tells them apart by view id.
        ll_order.setOnClickListener(this);
        ll_acount.setOnClickListener(this);
        ll_id.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        tv_order_all.setOnClickListener(this);
        iv_arrow2.setOnClickListener(this);
        ll_taobao_operation.setOnClickListener(this);
        ll_taobao_shenhe.setOnClickListener(this);
        ll_taobao_confirm.setOnClickListener(this);
        ll_taobao_shouhuo.setOnClickListener(this);
        ll_taobao_pingjia.setOnClickListener(this);
        ll_pdd_operation.setOnClickListener(this);
        ll_pdd_shenhe.setOnClickListener(this);
        ll_pdd_confirm.setOnClickListener(this);
        ll_pdd_shouhuo.setOnClickListener(this);
        ll_pdd_pinjia.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        tv_fanli_tixian.setOnClickListener(this);
        tv_invite_tixian.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        ll_invait.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_yinshi.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the invitation code from vip, not from the tv_invite label, and uses the
                // application context's clipboard service; a short toast confirms the copy.
                ClipboardManager clipboard = (ClipboardManager)UIUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""+vip.getInvitationCode()));
                ToastUtils.showShort("复制成功");
            }
        });


    }
    /**
     * Only forwards to super; the labels are filled once in initView and are not refreshed when
     * the page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Searches the inflated root, not the activity, so ids must belong to fragment_main; an id
     * outside that layout returns null.
     */
    public View findViewById(int id){
        return root.findViewById(id);
    }

    private LinearLayout ll_info;
    private LinearLayout ll_invait;
    private LinearLayout ll_help;
    private LinearLayout ll_id;
    private LinearLayout ll_contact;
    private LinearLayout ll_logout;
    private LinearLayout ll_yinshi;
    private LinearLayout ll_xieyi;
    private ImageView iv_pic;
    private LinearLayout ll_order;
    private LinearLayout ll_acount;


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ll_order:
                intent = new Intent(getActivity(), PayWayActivity.class);
                startActivity(intent);
                 break;
            case R.id.ll_acount:
                intent = new Intent(getActivity(), AcountActivity.class);
                startActivity(intent);
                 break;
            case R.id.ll_id:
                intent = new Intent(getActivity(), InfoActivity.class);
                startActivity(intent);
                break;
            // Sign-out: confirm clears the stored token to an empty string and the id to 0, starts
            // LoginActivity, then finishes the host so Back does not return to it; cancel only
            // closes the dialog.
            case R.id.tv_quit:
               new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE).setTitleText("是否退出当前账户")
                       .setCancelText("不，点错了").setConfirmText("是")
                       .showCancelButton(true)
                       .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                           @Override
                           public void onClick(SweetAlertDialog sDialog) {
                                  sDialog.cancel();
                           }
                       })
                       .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                           @Override
                           public void onClick(SweetAlertDialog sDialog) {
                                 PrefUtils.setString("token","");
                                 PrefUtils.setLong("id",0L);
                                 Intent intent = new Intent(mActivity,LoginActivity.class);
                                 startActivity(intent);
                                 mActivity.finish();
                                 sDialog.cancel();
                           }
                       })
                       .show();
             break;
            // Order shortcuts call setCurrent(1) on the host and then freshOrder(a, b). a is 0 for
            // the ll_taobao_* rows and 1 for the ll_pdd_* rows, and b counts 1 to 5 in the order
            // the rows are declared; the all-orders link and its arrow pass (0, 0). For example,
            // ll_pdd_confirm gives freshOrder(1, 3).
            case R.id.tv_order_all:
            case R.id.iv_arrow2:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,0);
                break;
            case R.id.ll_taobao_operation:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,1);
                break;
            case R.id.ll_taobao_shenhe:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,2);
                break;
            case R.id.ll_taobao_confirm:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,3);
                break;
            case R.id.ll_taobao_shouhuo:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,4);
                break;

            case R.id.ll_taobao_pingjia:
                mActivity.setCurrent(1);
                mActivity.freshOrder(0,5);
                break;
            case R.id.ll_pdd_operation:
                mActivity.setCurrent(1);
                mActivity.freshOrder(1,1);
                break;
            case R.id.ll_pdd_shenhe:
                mActivity.setCurrent(1);
                mActivity.freshOrder(1,2);
                break;
            case R.id.ll_pdd_confirm:
                mActivity.setCurrent(1);
                mActivity.freshOrder(1,3);
                break;
            case R.id.ll_pdd_shouhuo:
                mActivity.setCurrent(1);
                mActivity.freshOrder(1,4);
                break;
            case R.id.ll_pdd_pinjia:
                mActivity.setCurrent(1);
                mActivity.freshOrder(1,5);
                break;
            // tv_upgrade and ll_invait both open UpgradeActivity.
            case R.id.tv_upgrade:
                intent = new Intent(getActivity(), UpgradeActivity.class);
                startActivity(intent);
                break;
            // ll_info and ll_contact open MyContentDialog with the same style and zero arguments;
            // only the type query value in the page address differs. setDialogWindowAttr runs
            // after show(), once the dialog's window is up.
            case R.id.ll_info:
                MyContentDialog dialog = new MyContentDialog(mActivity, R.style.dialogWindowAnim,0,0, "http://203.0.113.10//COA/notice_phone_content.action?type=5");
                dialog.show();
                setDialogWindowAttr(dialog,mActivity);
                break;
            case R.id.ll_invait:
                intent = new Intent(getActivity(), UpgradeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help:
                intent = new Intent(mActivity, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_contact:
                // Reuses the dialog variable declared in the ll_info case; all cases of a switch
                // share one scope, so it cannot be declared again here.
                dialog = new MyContentDialog(mActivity, R.style.dialogWindowAnim,0,0, "http://203.0.113.10//COA/notice_phone_content.action?type=6");
                dialog.show();
                setDialogWindowAttr(dialog,mActivity);
                break;
            // Same effect as tv_quit: it clears the same two preferences and returns to
            // LoginActivity; only the title text differs.
            case R.id.ll_logout:
                new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE).setTitleText("是否注销当前账户")
                        .setCancelText("不，点错了").setConfirmText("是")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                PrefUtils.setString("token","");
                                PrefUtils.setLong("id",0L);
                                Intent intent = new Intent(mActivity,LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.ll_yinshi:
                intent = new Intent(mActivity, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_xieyi:
                intent = new Intent(mActivity, TermsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fanli_tixian:
            case R.id.tv_invite_tixian:
                // Withdrawal goes ahead when getZfbUid is non-empty, or when it is empty but both
                // getZfbName and getZfbAccount are set. Otherwise an error dialog asks the user to
                // bind an account and the method returns. For example, an empty uid, a set name
                // and an empty account shows the error.
                if(StringUtils.isEmpty(vip.getZfbUid())){
                    if(StringUtils.isEmpty(vip.getZfbName())||StringUtils.isEmpty(vip.getZfbAccount())){
                        new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("请先绑定支付宝账号")
                                .show();
                        return;
                    }
                }
                intent = new Intent(getActivity(), TixianActivity.class);
                // TixianActivity gets vip under the key "vip", the same key this fragment reads
                // from its host's intent.
                intent.putExtra("vip",vip);
                startActivity(intent);
                break;
        }
    }

    /**
     * Centres the dialog's window and sizes it to three quarters of the display in each direction,
     * reading the display through mActivity. A 1080 by 1920 display gives 810 by 1440, and a width
     * of 1081 also gives 810 because the cast drops the fraction.
     */
    public void setDialogWindowAttr(Dialog dlg, Context context) {
        // 获取屏幕尺寸
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (d.getWidth() * 0.75); // 宽度为屏幕的0.75
        lp.height = (int) (d.getHeight() * 0.75);
        dlg.getWindow().setAttributes(lp);
    }
}
