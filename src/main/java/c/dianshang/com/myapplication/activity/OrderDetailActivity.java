/*
 * Shows one task order passed in through the intent and lets the user work through it. initUI
 * binds the views, then initShow fills them from the Order and wires every listener, so initShow
 * must run after initUI. The order's status decides whether the action buttons and editable fields
 * stay available. Three parallel twelve-entry lists hold each step's row, its tap-to-finish text
 * and its done icon. Protocol callbacks update those views and the shared order after the user
 * changes the buyer amount, verifies a pasted product link, marks a step done, copies the keyword,
 * or cancels or finishes the order.
 */
package c.dianshang.com.myapplication.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Order;
import c.dianshang.com.myapplication.protocol.CancelOrderProtocol;
import c.dianshang.com.myapplication.protocol.ChangeAmountProtocol;
import c.dianshang.com.myapplication.protocol.FinishiOrderProtocol;
import c.dianshang.com.myapplication.protocol.JsonUtils;
import c.dianshang.com.myapplication.protocol.StepFinishProtocol;
import c.dianshang.com.myapplication.protocol.VerifyLineProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;
import c.dianshang.com.myapplication.view.MyEditText;
import c.dianshang.com.myapplication.view.MyImageDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles the back, copy, cancel and confirm clicks itself through onClick. The other views get
 * their own anonymous listeners in initShow.
 */
public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_cancel, tv_cancel2, tv_confirm;
    private TextView tv_shengyu, tv_change_gift, tv_jinbi, tv_jiaocheng;
    private TextView tv_copy1, tv_copy2;
    private ImageView iv_pic;
    private TextView tv_shop, tv_shipai, tv_danjia, tv_count, tv_fanli,
            tv_paidan_money, tv_safe_money, tv_count1, tv_price,

    tv_guige, tv_mail, tv_youhui, tv_change_amount;

    private LinearLayout ll_button, ll_mail, ll_guige, ll_youhui;
    private MyEditText et_shop_link;
    private TextView tv_yanzheng;
    private EditText et_paidan, et_order_no;


    /**
     * The order on screen, read from the intent in onCreate. The amount-change callback writes the
     * new vipSetAmount back into this object, so later reads see the edited value.
     */
    private Order order;
    /**
     * Parallel lists filled in initUI. Index i is requirement row i+1, which matches step i+1 sent
     * to StepFinishProtocol and getStepVerify(i+1). All three lists must keep twelve entries in
     * this order, because initShow reads indexes 9 to 11 directly.
     */
    private List<RelativeLayout> rlList;
    private List<TextView> tvList;
    private List<ImageView> ivList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // initShow dereferences order throughout, so the caller must put a Serializable Order
        // under the "order" key.
        order = (Order) getIntent().getSerializableExtra("order");
        // Views must be bound before initShow reads them and attaches listeners.
        initUI();
        initShow();

    }

    private void initUI() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
        tv_change_gift = (TextView) findViewById(R.id.tv_change_gift);
        tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
        tv_jiaocheng = (TextView) findViewById(R.id.tv_jiaocheng);
        tv_copy1 = (TextView) findViewById(R.id.tv_copy1);
        tv_copy2 = (TextView) findViewById(R.id.tv_copy2);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_shipai = (TextView) findViewById(R.id.tv_shipai);
        tv_danjia = (TextView) findViewById(R.id.tv_danjia);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_fanli = (TextView) findViewById(R.id.tv_fanli);
        et_shop_link = (MyEditText) findViewById(R.id.et_shop_link);
        tv_yanzheng = (TextView) findViewById(R.id.tv_yanzheng);
        tv_paidan_money = (TextView) findViewById(R.id.tv_paidan_money);
        et_paidan = (EditText) findViewById(R.id.et_paidan);
        et_order_no = (EditText) findViewById(R.id.et_order_no);
        tv_cancel2 = (TextView) findViewById(R.id.tv_cancel2);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_safe_money = (TextView) findViewById(R.id.tv_safe_money);
        tv_count1 = (TextView) findViewById(R.id.tv_count1);
        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_guige = (LinearLayout) findViewById(R.id.ll_guige);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        tv_change_amount = (TextView) findViewById(R.id.tv_change_amount);

        rlList = new ArrayList<RelativeLayout>();
        tvList = new ArrayList<TextView>();
        ivList = new ArrayList<ImageView>();
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu1));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu2));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu3));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu4));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu5));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu6));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu7));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu8));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu9));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu10));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu11));
        rlList.add((RelativeLayout) findViewById(R.id.rl_yaoqiu12));

        // tv_yaoquN is the tap target that reports step N as finished. It is hidden once that step
        // counts as verified.
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu1));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu2));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu3));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu4));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu5));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu6));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu7));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu8));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu9));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu10));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu11));
        tvList.add((TextView) findViewById(R.id.tv_yaoqiu12));

        // iv_yaoquN is the done marker. Code here only ever switches it to VISIBLE, so its
        // starting state comes from the layout.
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu1));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu2));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu3));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu4));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu5));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu6));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu7));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu8));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu9));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu10));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu11));
        ivList.add((ImageView) findViewById(R.id.iv_yaoqiu12));


    }

    private void initShow() {
        //状态不为1时隐藏操作按钮，订单号只读
        if (order.getStatus() != 1) {
            // INVISIBLE keeps ll_button's space in the layout. The click listeners below are still
            // attached whatever the status.
            ll_button.setVisibility(View.INVISIBLE);
            // The order number is filled in and locked only for a status other than 1. For status
            // 1 the user types it, and tv_confirm sends it.
            et_order_no.setText(order.getOrderNumber() + "");
            et_order_no.setEnabled(false);
            et_paidan.setVisibility(View.GONE);
            tv_change_amount.setVisibility(View.GONE);
        }
        ll_back.setOnClickListener(this);
        tv_copy1.setOnClickListener(this);
        tv_copy2.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_cancel2.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        //倒计计时
        Calendar time = Calendar.getInstance();
        // The deadline is the order time plus 45 minutes. The remaining milliseconds are reduced
        // to whole minutes, truncating toward zero. For example, 2,070,000 ms (34.5 minutes) shows
        // 34, and the value turns negative once the deadline passes. It is computed once, so the
        // text does not count down while the screen is open.
        time.setTime(order.getTime());
        time.add(Calendar.MINUTE, 45);
        long left = time.getTime().getTime() - System.currentTimeMillis();
        left = left / 60 / 1000;
        tv_shengyu.setText(left + "分钟");

        tv_jinbi.setText("金币" + order.getTipDetail().getTipAmount() + "个");
        tv_count1.setText(order.getTask().getPlaceCount() + "");
        tv_price.setText(order.getButAmount() + "");
        tv_shipai.setText(order.getButAmount() + "");
        tv_fanli.setText(order.getButAmount() + "");
        tv_safe_money.setText(order.getButAmount() + "");
        // A vipSetAmount of 0 means no amount has been set, so the buy amount is shown instead.
        // For example, butAmount 58.0 with vipSetAmount 0 shows 58.0, while vipSetAmount 60.0
        // shows 60.0. The change-amount callback later overwrites this text directly.
        tv_paidan_money.setText((order.getVipSetAmount() == 0 ? order.getButAmount() : order.getVipSetAmount()) + "");


        tv_danjia.setText(order.getTask().getShowPrice() + "");
        tv_count.setText("拍" + (order.getTask().getPlaceCount()) + "件");
        // Glide is given the application context from UIUtils, so the image request follows the
        // application's lifecycle rather than this activity's.
        Glide.with(UIUtils.getContext()).load(order.getTask().getImg()).into(iv_pic);
        //模糊显示 商家名称
        tv_shop.setText(mohu(order.getShop().getName()) + "");

        // These task flags are 1/0 switches. Free mail hides the mail row, otherwise the mail
        // price is shown. The coupon and spec rows work the same way.
        if (order.getTask().getIsFreeMail() == 1) {
            ll_mail.setVisibility(View.GONE);
        } else {
            tv_mail.setText(order.getTask().getMailPrice() + "");
        }
        if (order.getTask().getIsUseCoupon() == 0) {
            ll_youhui.setVisibility(View.GONE);
        } else {
            tv_youhui.setText(order.getTask().getCoupon() + "");
        }
        //规格
        if (order.getTask().getNorms() == 0) {
            ll_guige.setVisibility(View.GONE);
        } else {
            tv_guige.setText(order.getTask().getNormsPic() + "");
        }

        //修改拍单金额
        tv_change_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The text is parsed as a double only after the
                // user confirms in the dialog below.
                if (StringUtils.isEmpty(et_paidan.getText().toString())) {
                    new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("修改金额不能为空")
                            .show();
                } else {
                    // The dialog echoes the typed amount so the user sees exactly what will be
                    // sent. Cancelling just closes it.
                    SweetAlertDialog dialog = new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("请确认后再操作")
                            .setContentText("是否将拍单金额修改为" + et_paidan.getText().toString())
                            .setCancelText("不，点错了")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The amount is read from the field again when the request is
                                    // built. On success the local order takes the amount sent, so an
                                    // edit made while the request is in flight is not stored.
                                    new ChangeAmountProtocol(Double.parseDouble(et_paidan.getText().toString()), order.getId().intValue()) {
                                        @Override
                                        public void onSuccess(Boolean b) {
                                            if (b) {
                                                new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText("修改成功")
                                                        .show();
                                                order.setVipSetAmount(vipSetAmount);
                                                tv_paidan_money.setText(order.getVipSetAmount() + "");
                                            }
                                        }
                                    }.getData(true);
                                    // The confirmation closes as soon as the request starts,
                                    // without waiting for the result. A false result shows nothing
                                    // and leaves the old amount on screen.
                                    sweetAlertDialog.cancel();
                                }
                            });
                    dialog.show();
                }
            }
        });

        //各步骤的验证状态
        List<Integer> stepVerifyList = new ArrayList<>();
        // Entry i holds getStepVerify(i+1), with 1 meaning verified. The indexes line up with
        // rlList, tvList and ivList.
        stepVerifyList.add(order.getTaskCenter().getStepVerify1());
        stepVerifyList.add(order.getTaskCenter().getStepVerify2());
        stepVerifyList.add(order.getTaskCenter().getStepVerify3());
        stepVerifyList.add(order.getTaskCenter().getStepVerify4());
        stepVerifyList.add(order.getTaskCenter().getStepVerify5());
        stepVerifyList.add(order.getTaskCenter().getStepVerify6());
        stepVerifyList.add(order.getTaskCenter().getStepVerify7());
        stepVerifyList.add(order.getTaskCenter().getStepVerify8());
        stepVerifyList.add(order.getTaskCenter().getStepVerify9());
        stepVerifyList.add(order.getTaskCenter().getStepVerify10());
        stepVerifyList.add(order.getTaskCenter().getStepVerify11());
        stepVerifyList.add(order.getTaskCenter().getStepVerify12());

        //步骤显示
        try {
            // The step field is a JSON array of 0/1 flags, one per row starting at the first. For
            // example, [1,0,1] shows row 1, hides row 2, shows row 3, and leaves rows 4 to 12 as
            // the layout had them. An array longer than twelve throws on rlList.get, and the catch
            // stops the loop there, keeping the rows already set.
            List<Integer> stepList = JsonUtils.getBeanList(order.getTaskCenter().getStep(), Integer.class);
            for (int i = 0; i < stepList.size(); i++) {
                rlList.get(i).setVisibility(stepList.get(i) == 1 ? View.VISIBLE : View.GONE);
                // A verified step swaps its tap text for the done icon even when this pass has
                // just hidden its row.
                if (stepVerifyList.get(i) == 1) {
                    ivList.get(i).setVisibility(View.VISIBLE);
                    tvList.get(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A parse or index failure only prints the stack trace. The screen carries on with
            // whatever rows were already set.
            e.printStackTrace();
        }

        //jinPing 按位决定第10、11、12项是否显示
        int jinPing = order.getTask().getJinPing();
        if (jinPing % 2 >= 1) {
            rlList.get(9).setVisibility(View.VISIBLE);
            if (stepVerifyList.get(9) == 1) {
                ivList.get(9).setVisibility(View.VISIBLE);
                tvList.get(9).setVisibility(View.GONE);
            }
        } else {
            rlList.get(9).setVisibility(View.GONE);
        }
        if (jinPing % 4 >= 2) {
            rlList.get(10).setVisibility(View.VISIBLE);
            if (stepVerifyList.get(10) == 1) {
                ivList.get(10).setVisibility(View.VISIBLE);
                tvList.get(10).setVisibility(View.GONE);
            }
        } else {
            rlList.get(10).setVisibility(View.GONE);
        }
        if (jinPing >= 4) {
            rlList.get(11).setVisibility(View.VISIBLE);
            if (stepVerifyList.get(11) == 1) {
                ivList.get(11).setVisibility(View.VISIBLE);
                tvList.get(11).setVisibility(View.GONE);
            }
        } else {
            rlList.get(11).setVisibility(View.GONE);
        }


        //链接是否验证
        if (order.getTaskCenter().getLineVerify() == 1) {
            et_shop_link.setEnabled(false);
            et_shop_link.setHint("已验证成功");
            tv_yanzheng.setEnabled(false);
            tv_yanzheng.setText("验证成功");
            tv_yanzheng.setBackgroundResource(R.drawable.btn_main_bg_green);
        }
        // MyEditText reports a paste through this listener, and verification starts at once
        // without a button tap.
        et_shop_link.setPasteListener(new MyEditText.PasteListener() {
            @Override
            public void onPaste() {
                verify();
            }
        });
        tv_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clipboard text is copied in only when the field is empty. Text the user already
                // entered is kept and verified instead.
                String clipboardContent = getClipboardContent();
                if (!StringUtils.isEmpty(clipboardContent) && StringUtils.isEmpty(et_shop_link.getText().toString())) {
                    et_shop_link.setText(clipboardContent);
                }
                verify();
            }
        });

        //曝光点的事件 步骤完成
        for (int i = 0; i < tvList.size(); i++) {
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击完成之后，首先进行网络访问，成功就变成图标
                    new StepFinishProtocol(finalI + 1, order.getId()) {
                        @Override
                        public void onSuccess(Boolean b) {
                            if (b) {
                                ivList.get(finalI).setVisibility(View.VISIBLE);
                                tvList.get(finalI).setVisibility(View.GONE);
                            }
                        }
                    }.getData(true);

                }
            });
        }

    }

    /**
     * Disables the button and shows progress text before anything else, so further taps are
     * ignored until a result arrives. Each path that does not lock the field as verified restores
     * the text and re-enables the button.
     */
    private void verify() {
        //进行链接验证
        tv_yanzheng.setEnabled(false);
        tv_yanzheng.setText("验证中...");
        if (StringUtils.isEmpty(et_shop_link.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("链接不能为空")
                    .show();
            tv_yanzheng.setText("点击粘贴验证");
            tv_yanzheng.setEnabled(true);
        } else {
            new VerifyLineProtocol(et_shop_link.getText().toString()) {
                @Override
                public void onSuccess(String goodsId) {
                    LogUtils.e(goodsId);
                    LogUtils.e(order.getTask().getGoodsId());
                    LogUtils.e(order.getTask().getTitle());
                    // The link matches when the returned goods id equals the task's goods id. When
                    // no id comes back, it matches if the link text contains the task title
                    // instead. For example, an empty goodsId with a link whose text includes the
                    // full title passes, while a different non-empty id fails even if the title is
                    // present.
                    if (goodsId.equals(order.getTask().getGoodsId()) || (StringUtils.isEmpty(goodsId) && et_shop_link.getText().toString().contains(order.getTask().getTitle()))) {
                        // Step 0 stands for link verification and is kept apart from the rows'
                        // steps 1 to 12. The field is locked only after the server accepts it.
                        new StepFinishProtocol(0, order.getId()) {
                            @Override
                            public void onSuccess(Boolean b) {
                                if (b) {
                                    et_shop_link.setEnabled(false);
                                    et_shop_link.setHint("已验证成功");
                                    tv_yanzheng.setEnabled(false);
                                    tv_yanzheng.setText("验证成功");
                                    tv_yanzheng.setBackgroundResource(R.drawable.btn_main_bg_green);
                                } else {
                                    new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("验证失败，请确认后重试")
                                            .show();
                                    tv_yanzheng.setEnabled(true);
                                    tv_yanzheng.setText("点击粘贴验证");
                                }
                            }
                        }.getData(true);
                    } else {
                        new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("验证失败，请确认后重试")
                                .show();
                        tv_yanzheng.setEnabled(true);
                        tv_yanzheng.setText("点击粘贴验证");
                    }
                }

                @Override
                public void onFail() {
                    new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("验证异常，请稍后重试")
                            .show();
                    tv_yanzheng.setEnabled(true);
                    tv_yanzheng.setText("点击粘贴验证");
                }
            }.getData(false);
        }

    }

    /**
     * Masks the middle of a name but keeps its length. Null gives an empty string, and three
     * characters or fewer are returned unchanged.
     */
    public String mohu(String str) {
        if (str == null) {
            return "";
        }
        int length = str.length();

        if (length <= 3) {
            return str;
        } else if (length <= 5) {
            // Four or five characters: only index 2 is replaced, so "abcde" becomes "ab*de" and
            // "abcd" becomes "ab*d".
            return str.substring(0, 2) + "*" + str.substring(3);
        } else {
            // Six or more characters: the three characters at i-1, i and i+1 become "***". For
            // example, length 7 gives i = 3, so "abcdefg" becomes "ab***fg".
            int i = length / 2;
            return str.substring(0, i - 1) + "***" + str.substring(i + 2);
        }
    }

    /**
     * 点击步骤图标，弹出对应步骤的图片对话框
     */
    public void onClick1(View v) {
        // Step ids 1 to 8 map to their numbers. Any other view leaves step at 0, and the dialog
        // still opens with that 0.
        int step = 0;
        switch (v.getId()) {
            case R.id.iv_step1:
                step = 1;
                break;
            case R.id.iv_step2:
                step = 2;
                break;
            case R.id.iv_step3:
                step = 3;
                break;
            case R.id.iv_step4:
                step = 4;
                break;
            case R.id.iv_step5:
                step = 5;
                break;
            case R.id.iv_step6:
                step = 6;
                break;
            case R.id.iv_step7:
                step = 7;
                break;
            case R.id.iv_step8:
                step = 8;
                break;
            default:
                break;
        }
        MyImageDialog dialog = new MyImageDialog(this, R.style.dialogWindowAnim
                , 0, -300, step);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both cancel buttons share one flow, and both copy buttons share another.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_cancel:
            case R.id.tv_cancel2:

                //取消订单
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否取消订单")
                        .setContentText("订单取消之后就无法恢复，恶意取消订单将会被封号")
                        .setCancelText("不，点错了")
                        .setConfirmText("确定")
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
                                // This runs only after the user confirms. The warning dialog is
                                // closed right after the request starts. On success the activity
                                // finishes once the notice is dismissed, and a false result shows
                                // nothing.
                                new CancelOrderProtocol(order.getId().intValue()){
                                    @Override
                                    public void onSuccess(Boolean b) {
                                        if(b){
                                            SweetAlertDialog dialog = new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText("已取消订单");
                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finish();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
                                }.getData(true);
                                sDialog.cancel();
                            }
                        }).
                        show();
                break;
            case R.id.tv_confirm:
                //完成订单
                new FinishiOrderProtocol(order.getId().intValue(),et_order_no.getText().toString().trim()){
                    @Override
                    public void onSuccess(Boolean b) {
                        if(b){
                            SweetAlertDialog dialog = new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("订单已完成，请等待审核");
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    LogUtils.e("setresult");
                                    // Result code 1 tells the calling screen that this order was
                                    // finished. It is set inside onDismiss, so the activity closes
                                    // only after the user closes the notice.
                                    setResult(1);
                                    finish();
                                }
                            });
                            dialog.show();
                        }else{
                            // On failure the protocol's info text is shown. Concatenating with an
                            // empty string turns a null into the text "null" instead of passing
                            // null to the dialog.
                            new SweetAlertDialog(OrderDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(info+"")
                                    .show();
                        }
                    }
                }.getData(true);
                break;

            case R.id.tv_copy1:
            case R.id.tv_copy2:
                // Copies the task keyword to the clipboard, then opens the package named below if
                // it is installed. The copy happens either way.
                ClipData clip = ClipData.newPlainText("Label", order.getTaskCenter().getKeyword() + "");
                ClipboardManager clipboardManager = (ClipboardManager) UIUtils.getContext().getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clip);
                ToastUtils.showShort("复制成功");
                if (checkPackInfo("com.taobao.taobao")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns true only when the package manager finds the package. NameNotFoundException is
     * caught and printed, which leaves packageInfo null.
     */
    private boolean checkPackInfo(String packName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 获取粘贴板内容
     */
    public static String getClipboardContent() {
        // Static, so it reads through the application context from UIUtils instead of this
        // activity.
        ClipboardManager clipboard = (ClipboardManager) UIUtils.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // Only the first clip item is read. An absent clip, an empty clip or an item without
            // text all fall through to the empty string.
            if (item != null && item.getText() != null)
                return item.getText().toString();
        }
        return "";
    }
}
