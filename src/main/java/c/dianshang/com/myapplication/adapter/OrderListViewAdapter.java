/*
 * Builds one list row per Order, then applies per-status visibility, countdowns and actions. Each
 * row view is inflated once and reused through a Holder. The order's status (1 to 5) decides which
 * countdown, review message and action buttons show. Buttons open flows that copy the order id,
 * confirm a rebate through ConfirmOrderProtocol, or upload a screenshot with the fragment's
 * uploadManager and then report its key through ShouhuoOrderProtocol. The screenshot flow shares
 * iv_pic, ll_pic and picPath with setPic, which is how a picked picture reaches the dialog's
 * confirm button. After a server success the adapter refreshes the fragment's lists, and the start
 * button opens the detail screen through the fragment.
 */
package c.dianshang.com.myapplication.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.activity.OrderDetailActivity;
import c.dianshang.com.myapplication.domain.Order;
import c.dianshang.com.myapplication.fragment.order.BaseOrderStatusFragment;
import c.dianshang.com.myapplication.protocol.ConfirmOrderProtocol;
import c.dianshang.com.myapplication.protocol.ShouhuoOrderProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;
import c.dianshang.com.myapplication.view.JietuDialog;
import c.dianshang.com.myapplication.view.MyContentDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.wildma.pictureselector.PictureSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表的适配器
 */
public class OrderListViewAdapter extends BaseAdapter {

    /**
     * Only the reference is stored, so getCount and getItem always read the caller's current list,
     * which must not be null.
     */
    private List<Order> orderList ;
    private Activity mActivity;
    /**
     * The host fragment provides the pager holder, the upload manager, the id field, fresh(), and
     * the target for picture-picker and detail-screen results.
     */
    private BaseOrderStatusFragment fragment;
    /**
     * Used for the review deadline and the finish time, which show the full date. sdf2 drops the
     * year for the shorter order time on each row.
     */
    private final SimpleDateFormat sdf;
    private final SimpleDateFormat sdf2;
    /**
     * Points into the most recently opened screenshot dialog and stays null until one is opened,
     * so setPic is ignored before then.
     */
    private ImageView iv_pic;
    /**
     * Local path of the chosen screenshot. The confirm button uploads it, and opening a dialog
     * resets it to null.
     */
    private String picPath;
    private RelativeLayout ll_pic;

    /**
     * Both the field write and Glide's into() run inside the posted Runnable on the UI thread.
     * That is where into() has to run and where the confirm button reads picPath, so callers may
     * invoke this from any thread.
     */
    public void setPic(final String pic){
        // With no screenshot dialog opened yet, the picture is dropped and picPath keeps its
        // previous value.
        if(iv_pic==null){
            return;
        }
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                picPath = pic;
                Glide.with(UIUtils.getContext()).load(pic).into(iv_pic);
            }
        });

    }
    // 有参数的构造方法
    public OrderListViewAdapter(Activity mActivity, List<Order> orderList, BaseOrderStatusFragment fragment) {
        this.orderList = orderList;
        this.mActivity = mActivity;
        this.fragment = fragment;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf2 = new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        // ListView asks for this on every layout, so it reflects additions to the shared list once
        // the adapter is notified.
        return orderList.size();
    }

    @Override
    public Order getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, not the order's own id.
        return i;
    }
    /**
     * Caches the findViewById results for one inflated row. It is stored as the row's tag so
     * recycled rows skip the lookups.
     */
    static class Holder{
        TextView tv_shengyu,tv_shengyu2,tv_order_id,tv_order_time,tv_copy,tv_count,tv_back,tv_jinbi,tv_start,tv_shenhe,tv_daozhang,tv_fankuan,tv_shneshu;
        ImageView iv_goods,iv_shopTpye,iv_start,iv_clock,iv_shenhe;
        LinearLayout ll_start,ll_shenhe,ll_shouhuo,ll_jietu;
    }

    //设置对话框窗口的位置和大小
    public void setDialogWindowAttr(Dialog dlg,Context ctx) {
        //获取手机的宽高
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        // Sizes the dialog to three quarters of the display in each direction and centres it.
        // Callers show the dialog first and then call this. The ctx argument is not read.
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The int cast truncates: a 1080 x 1920 display gives 810 x 1440, and a width of 1081
        // gives 810.
        int width = (int)(d.getWidth()*0.75);
        int height = (int)(d.getHeight()*0.75);
        lp.width = width; //宽度
        lp.height = height; //高度
        dlg.getWindow().setAttributes(lp);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Holder holder ;
        View view;
        // A null convertView means no row can be recycled. Otherwise the holder stored as the tag
        // is reused, so every field set below must be set again for each position.
        if (convertView == null){
            // Inflating with a null parent returns the inflated view itself.
            view = View.inflate(UIUtils.getContext(), R.layout.list_item_order,null);
            holder = new Holder();
            holder.tv_shengyu = (TextView) view.findViewById(R.id.tv_shengyu);
            holder.tv_shengyu2 = (TextView) view.findViewById(R.id.tv_shengyu2);
            holder.tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
            holder.tv_copy = (TextView) view.findViewById(R.id.tv_copy);
            holder.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            holder.iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            holder.iv_shopTpye = (ImageView) view.findViewById(R.id.iv_shopTpye);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_back = (TextView) view.findViewById(R.id.tv_back);
            holder.tv_jinbi = (TextView) view.findViewById(R.id.tv_jinbi);
            holder.ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
            holder.tv_start = (TextView) view.findViewById(R.id.tv_start);
            holder.iv_start = (ImageView) view.findViewById(R.id.iv_start);
            holder.iv_clock = (ImageView) view.findViewById(R.id.iv_clock);
            holder.ll_shenhe = (LinearLayout) view.findViewById(R.id.ll_shenhe);
            holder.tv_shenhe = (TextView) view.findViewById(R.id.tv_shenhe);
            holder.iv_shenhe = (ImageView) view.findViewById(R.id.iv_shenhe);
            holder.ll_shouhuo = (LinearLayout) view.findViewById(R.id.ll_shouhuo);
            holder.ll_jietu = (LinearLayout) view.findViewById(R.id.ll_jietu);
            holder.tv_daozhang = (TextView) view.findViewById(R.id.tv_daozhang);
            holder.tv_shneshu = (TextView) view.findViewById(R.id.tv_shneshu);
            holder.tv_fankuan = (TextView) view.findViewById(R.id.tv_fankuan);
            // Storing the holder as the tag is what lets the else branch recover it when ListView
            // passes this row back.
            view.setTag(holder);
        }else {
            holder =  (Holder)convertView.getTag();
            view = convertView;
        }

        final Order order = getItem(position);
        // Concatenating with "" hands setText a string whatever type the id has.
        holder.tv_order_id.setText(order.getShowId()+"");
        // The +"" is redundant after format but harmless. The short pattern gives month, day, hour
        // and minute.
        holder.tv_order_time.setText(sdf2.format(order.getTime())+"");

        // The image request is bound to this ImageView, so a recycled row shows the new order's
        // picture instead of the old one.
        Glide.with(UIUtils.getContext()).load(order.getTask().getImg()).into(holder.iv_goods);
        // The listener is replaced on every bind so it copies the order now shown in the row, not
        // one that used this view earlier.
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) UIUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", order.getShowId()+""));
                ToastUtils.showShort("复制成功");
            }
        });
        // Past status 1, a nonzero VIP amount replaces the base amount. Status 3 with vipSetAmount
        // 8 shows "返：8", status 3 with vipSetAmount 0 falls back to getButAmount, and status 1
        // always uses getButAmount.
        if (order.getStatus()>1&&order.getVipSetAmount()!=0){
            holder.tv_back.setText("返："+order.getVipSetAmount());
        }else {
            holder.tv_back.setText("返："+order.getButAmount());
        }
        holder.tv_jinbi.setText("金币："+order.getTipDetail().getTipAmount());

        // Ids other than 2, 3, 4 and 6 get the layout's default 淘宝 image.
        switch (order.getShop().getShopType().getId()){
            case 2:
                holder.iv_shopTpye.setImageResource(R.mipmap.jd);
                break;
            case 3:
                holder.iv_shopTpye.setImageResource(R.mipmap.pinduoduo);
                break;
            case 4:
                holder.iv_shopTpye.setImageResource(R.mipmap.alibaba);
                break;
            case 6:
                holder.iv_shopTpye.setImageResource(R.mipmap.meituan);
                break;
            default:
                holder.iv_shopTpye.setImageResource(R.mipmap.taobao);
                break;
        }

        // Each status sets every view it shows or hides, since a recycled row keeps the previous
        // order's state. Statuses 2 to 5 hide the clock and the first countdown. Statuses 3 to 5
        // hide the start button by making it invisible, which keeps its space.
        switch (order.getStatus()){
            // Status 1 gives a 45-minute deadline from the order time.
            case 1:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(order.getTime());
                calendar.add(Calendar.MINUTE,45);
                Date time = calendar.getTime();
                Date now = new Date();
                // Integer division drops the seconds. With 34.5 minutes left this shows "剩余34分钟".
                // Once the deadline passes the value goes negative and is shown as is.
                long between = (time.getTime() - now.getTime())/(1000 * 60);//转换成分钟
                holder.tv_shengyu.setText("剩余"+between+"分钟");
                holder.iv_start.setImageResource(R.drawable.ic_arrow);
                holder.tv_start.setText("去完成");
                holder.iv_clock.setVisibility(View.VISIBLE);
                holder.tv_shengyu.setVisibility(View.VISIBLE);
                holder.tv_shengyu2.setVisibility(View.GONE);
                holder.ll_shenhe.setVisibility(View.GONE);
                holder.tv_fankuan.setVisibility(View.GONE);
                holder.ll_start.setVisibility(View.VISIBLE);
                holder.ll_shouhuo.setVisibility(View.GONE);
                holder.ll_jietu.setVisibility(View.GONE);
                break;
            // Status 2 is under review and shows the review deadline instead of a countdown.
            case 2:
                holder.iv_start.setImageResource(R.mipmap.search);
                holder.tv_start.setText("详情");

                //审核中，显示审核截止时间
                holder.iv_clock.setVisibility(View.GONE);
                holder.tv_shengyu.setVisibility(View.GONE);
                holder.tv_shengyu2.setVisibility(View.GONE);
                holder.ll_shenhe.setVisibility(View.VISIBLE);
                holder.iv_shenhe.setVisibility(View.GONE);
                holder.tv_fankuan.setVisibility(View.GONE);
                holder.ll_start.setVisibility(View.VISIBLE);
                holder.ll_shouhuo.setVisibility(View.GONE);
                holder.ll_jietu.setVisibility(View.GONE);
                // The deadline is 86,400,000 ms (one day) after the operation time. That product
                // still fits in an int.
                Date shenheTime = new Date(order.getOprationTime().getTime() + (1000 * 60 * 60 * 24));
                String format = sdf.format(shenheTime);
                holder.tv_shenhe.setText("将于"+ format +"前审核完成");
                break;
            case 3:
                // The rule-text link on a status 3 row opens a content dialog, built from the
                // style and a fixed address, and sized by setDialogWindowAttr after it is shown.
                holder.tv_shneshu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyContentDialog dialog = new MyContentDialog(mActivity, R.style.dialogWindowAnim, 0, 0, "http://203.0.113.46//COA/notice_phone_content.action?type=5");
                        dialog.show();// 显示提示对话框
                        setDialogWindowAttr(dialog,mActivity);
                    }
                });
                //审核通过 需要确认到账
                holder.ll_shenhe.setVisibility(View.VISIBLE);
                holder.iv_shenhe.setVisibility(View.VISIBLE);
                holder.tv_shenhe.setText("审核通过");

                holder.iv_clock.setVisibility(View.GONE);
                holder.tv_shengyu.setVisibility(View.GONE);

                holder.tv_shengyu2.setVisibility(View.VISIBLE);
                holder.tv_fankuan.setVisibility(View.GONE);
                holder.ll_jietu.setVisibility(View.GONE);
                // The confirmation deadline is one calendar day after the review time. Adding to
                // DAY_OF_YEAR rolls over into the next year when needed.
                Date time1 = order.getShenheTime();
                Calendar c = Calendar.getInstance();
                c.setTime(time1);
                c.add(Calendar.DAY_OF_YEAR,1);
                Date time2 = c.getTime();
                // Remaining minutes are split into hours and minutes and padded to two digits: 125
                // minutes gives "02:05". Hours are not capped at 23; a passed deadline shows "00:00".
                long diff = Math.max(0, (time2.getTime() - System.currentTimeMillis()) / (1000 * 60));
                int h = (int) (diff / 60);
                int m = (int) (diff % 60);
                String d = h<10 ? "0" + h : h+"";
                String m1 = m<10 ? "0" + m : m+"";
                String d1 = d + ":" + m1;
                holder.tv_shengyu2.setText("剩余"+d1);

                // INVISIBLE rather than GONE keeps the start button's space, so the row layout
                // does not shift.
                holder.ll_start.setVisibility(View.INVISIBLE);
                holder.ll_shouhuo.setVisibility(View.VISIBLE);
                // Confirming the rebate takes two steps: a yes/no dialog, then
                // ConfirmOrderProtocol with the order id. Only a true result shows the success
                // dialog.
                holder.tv_daozhang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("是否确认返利到账")
                                .setContentText("确认收到返利后，订单会进入到待收货状态，物流显示已经签收后，收货会返对应的礼品。")
                                .setCancelText("不，点错了")
                                .setConfirmText("已收到")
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
                                        // intValue narrows the boxed id to the int the protocol
                                        // constructor takes.
                                        new ConfirmOrderProtocol(order.getId().intValue()) {
                                            @Override
                                            public void onSuccess(Boolean isSuccess) {
                                                // A false result shows nothing, and the row keeps
                                                // its status until the list is refreshed.
                                                if(isSuccess){
                                                    SweetAlertDialog success = new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE).setTitleText("已确认到账");
                                                    // The pager switches to the 待收货 page (index 4 with
                                                    // backMode 1, else 3) without animation and the list
                                                    // refreshes only after the user dismisses the success
                                                    // dialog.
                                                    success.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialogInterface) {
                                                            fragment.baseOrderFragment.indicatorViewPager.setCurrentItem(PrefUtils.getInt("backMode",0)==1 ? 4 : 3, false);
                                                            fragment.baseOrderFragment.fresh();
                                                        }
                                                    });
                                                    success.show();
                                                }
                                            }
                                        }.getData(true);
                                        // The question dialog closes as soon as the request is
                                        // issued, not when the response arrives.
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                });
                break;
            // Status 4 waits for a delivery screenshot. The branch below chooses between the
            // upload button and a rebate countdown.
            case 4:
                //待确认返利

                holder.iv_clock.setVisibility(View.GONE);
                holder.tv_shengyu.setVisibility(View.GONE);
                holder.tv_shengyu2.setVisibility(View.GONE);
                holder.ll_shenhe.setVisibility(View.VISIBLE);
                holder.iv_shenhe.setVisibility(View.GONE);
                holder.tv_shenhe.setText("物流到了确认收货后，上传截图返利");

                holder.ll_start.setVisibility(View.INVISIBLE);
                holder.ll_shouhuo.setVisibility(View.GONE);
                // The upload button shows until the order has both a screenshot and a positive
                // confirm time. Missing either one, or a confirm time of 0 or earlier, sends the
                // row back to the upload state.
                if(StringUtils.isEmpty(order.getShouhuoTu())
                        || order.getConfirmTime()==null
                        || order.getConfirmTime().getTime()<=0){
                    //上传截图
                    holder.ll_jietu.setVisibility(View.VISIBLE);
                    holder.tv_fankuan.setVisibility(View.GONE);
                    // Tapping opens a warning dialog first, and only "是，到了" opens the screenshot
                    // dialog.
                    holder.ll_jietu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText("上传截图")
                                    .setContentText("请确认商品物流到了，且是已签收的状态。如物流没到收货，会没有赏金。")
                                    .setCancelText("否")
                                    .setConfirmText("是，到了")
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
                                            // The warning is cancelled before the screenshot
                                            // dialog opens, so the two dialogs never stack.
                                            sDialog.cancel();

                                            JietuDialog dialog = new JietuDialog(mActivity, R.style.dialogWindowAnim, 0, 0);
                                            dialog.show();// 显示提示对话框
                                            setDialogWindowAttr(dialog,mActivity);

                                            // ll_pic and iv_pic are adapter fields, so only the
                                            // most recently opened screenshot dialog receives
                                            // pictures through setPic. A new dialog starts
                                            // without the picture picked in an earlier one.
                                            ll_pic = (RelativeLayout) dialog.findViewById(R.id.ll_pic);
                                            iv_pic = (ImageView) dialog.findViewById(R.id.iv_pic);
                                            picPath = null;
                                            TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
                                            TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

                                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            // fragment.id records which order the picture is for
                                            // before the picker starts. The picker is created from
                                            // the fragment with request code 21, so its result
                                            // goes to the fragment rather than this adapter.
                                            ll_pic.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    fragment.id = order.getId();
                                                    PictureSelector.create(fragment, 21).selectPicture(false,0,0,0,0);
                                                }
                                            });

                                            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // picPath is cleared when a dialog opens, so only
                                                    // a picture picked in this dialog passes this check.
                                                    if(StringUtils.isEmpty(picPath)){
                                                        new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("请添加图片再上传").show();
                                                        return;
                                                    }

                                                    // The progress dialog stays up until the server
                                                    // answers or the upload fails. Both paths dismiss
                                                    // it.
                                                    SweetAlertDialog uploading = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE).setTitleText("上传中");
                                                    uploading.show();
                                                    // The leading "" joins the time and the user id as
                                                    // text: 1700000000000 and 42 give
                                                    // "170000000000042_shouhuo.jpg".
                                                    String key = "" + System.currentTimeMillis() + PrefUtils.getLong("id",0L) + "_shouhuo.jpg";
                                                    // The upload token comes from StringUtils, and put
                                                    // is passed null options.
                                                    String token = StringUtils.getToken();
                                                    // Qiniu calls complete once with the key it used,
                                                    // the response info and the parsed body, whether or
                                                    // not the upload worked.
                                                    fragment.uploadManager.put(picPath, key, token, new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            // The server is told about the screenshot only after
                                                            // a successful upload. A failed upload skips
                                                            // ShouhuoOrderProtocol and leaves the dialog open so
                                                            // the user can retry.
                                                            if(info.isOK()){
                                                                LogUtils.e("Upload Success");
                                                                new ShouhuoOrderProtocol(order.getId().intValue(), key) {
                                                                    @Override
                                                                    public void onSuccess(Boolean isSuccess) {
                                                                        uploading.dismiss();
                                                                        // The user may have closed the dialog with cancel
                                                                        // while the request ran, hence the isShowing check.
                                                                        if(dialog!=null && dialog.isShowing()){
                                                                            dialog.dismiss();
                                                                        }
                                                                        if(isSuccess){
                                                                            SweetAlertDialog success = new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE).setTitleText("上传成功");
                                                                            success.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                                @Override
                                                                                public void onDismiss(DialogInterface dialogInterface) {
                                                                                    // Unlike the status 3 confirmation, this refreshes
                                                                                    // only the current fragment and leaves the pager on
                                                                                    // its page.
                                                                                    fragment.fresh();
                                                                                }
                                                                            });
                                                                            success.show();
                                                                        }else{
                                                                            new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE).setTitleText("上传失败").show();
                                                                        }
                                                                    }
                                                                }.getData(true);

                                                            }else {
                                                                uploading.dismiss();
                                                                LogUtils.e("Upload Fail");
                                                                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                                                                new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE).setTitleText("上传失败").show();
                                                            }
                                                            // Runs after either outcome, logging the key, the
                                                            // response info and the body.
                                                            LogUtils.e(key + ",\r\n " + info + ",\r\n " + response);
                                                        }
                                                    }, null);
                                                }
                                            });

                                        }
                                    })
                                    .show();
                        }
                    });
                }else {
                    //返利将于xxx前完成，截取时间进行展示
                    holder.tv_fankuan.setVisibility(View.VISIBLE);
                    holder.ll_jietu.setVisibility(View.GONE);
                    Date time3 = order.getConfirmTime();
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(time3);
                    c2.add(Calendar.DAY_OF_YEAR,1);
                    Date time4 = c2.getTime();
                    // Uses the same countdown rule as status 3, one day after the confirm time.
                    // 1439 minutes left shows "将于23:59内返款".
                    long diff2 = Math.max(0, (time4.getTime() - System.currentTimeMillis()) / (1000 * 60));
                    int h2 = (int) (diff2 / 60);
                    int m2 = (int) (diff2 % 60);
                    String d2 = h2<10 ? "0" + h2 : h2+"";
                    String m3 = m2<10 ? "0" + m2 : m2+"";
                    String d3 = d2 + ":" + m3;
                    holder.tv_fankuan.setText("将于"+d3+"内返款");
                }

                break;
            // Status 5 is finished. It hides every countdown and action and shows the finish time
            // in tv_fankuan.
            case 5:
                //返利已完成
                holder.iv_clock.setVisibility(View.GONE);
                holder.tv_shengyu.setVisibility(View.GONE);
                holder.tv_shengyu2.setVisibility(View.GONE);
                holder.ll_start.setVisibility(View.INVISIBLE);
                holder.ll_shouhuo.setVisibility(View.GONE);
                holder.ll_jietu.setVisibility(View.GONE);

                holder.ll_shenhe.setVisibility(View.VISIBLE);
                holder.iv_shenhe.setVisibility(View.GONE);
                // Clearing the text removes a message left by a recycled row while ll_shenhe stays
                // visible.
                holder.tv_shenhe.setText("");
                holder.tv_fankuan.setVisibility(View.VISIBLE);
                // The finish time uses the full pattern.
                holder.tv_fankuan.setText("完成时间："+sdf.format(order.getFinishTime()));
                break;
        }
        
        // The listener is set for every status. Statuses 3 to 5 make the button invisible, and
        // invisible views take no clicks, so only statuses 1 and 2 can open the detail screen.
        holder.ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详情页面
                Intent intent = new Intent(fragment.getContext(), OrderDetailActivity.class);
                // putExtra only accepts Order if it is Serializable or Parcelable, and the detail
                // screen gets its own copy of the order.
                intent.putExtra("order", order);
                // Starting from the fragment sends the result with request code 1 to the
                // fragment's onActivityResult.
                fragment.startActivityForResult(intent, 1);
            }
        });

        return view;
    }
}
