/*
 * Shows a list of review tasks, one row per Comment, using the view-holder pattern: each inflated
 * row keeps its looked-up views in a Holder stored as the view's tag. getView fills each row from
 * the Comment and its Order. A row shows the order number with a copy-to-clipboard action, the
 * order time, the goods image, the reward and the start time. It also shows a label for the review
 * type and an icon for the shop type. The status decides whether the row shows the start button,
 * which opens CommentActivity through the owning fragment, or the status area. setPic and
 * setDialogWindowAttr are helpers that row binding never calls.
 */
package c.dianshang.com.myapplication.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import c.dianshang.com.myapplication.activity.CommentActivity;
import c.dianshang.com.myapplication.domain.Comment;
import c.dianshang.com.myapplication.domain.Order;
import c.dianshang.com.myapplication.fragment.order.CommentFragment;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {


    private Activity mActivity;
    private List<Comment> commentList;

    /**
     * sdf formats the Comment start time with the year and sdf2 formats the order time without it;
     * both use the default locale and time zone.
     */
    private final SimpleDateFormat sdf;
    private final SimpleDateFormat sdf2;

    /**
     * Gives the Context for, and starts, CommentActivity when a row's start button is tapped.
     */
    private CommentFragment fragment;
    private ImageView iv_pic;
    private RelativeLayout ll_pic;
    private String picPath;

    public CommentListViewAdapter(Activity mActivity, List<Comment> commentList,CommentFragment fragment) {
        this.commentList = commentList;
        this.mActivity = mActivity;
        this.fragment = fragment;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf2 = new SimpleDateFormat("MM-dd HH:mm");

    }
    /**
     * Does nothing while iv_pic is null. Otherwise it posts to the UI thread, which records the
     * path in picPath and loads it with Glide, so the path is kept only when there is a view to
     * show it.
     */
    public void setPic(final String pic){
            if (iv_pic != null){
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        picPath = pic;
                        Glide.with(UIUtils.getContext()).load(pic).into(iv_pic);
                    }
                });
            }
    }
    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Comment getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted, removed or
        // reordered.
        return position;
    }
   /**
    * Centres the dialog and sizes it to three quarters of the default display in each direction,
    * truncating to int: a 1080 by 1920 display gives 810 by 1440. The sizes come from mActivity's
    * window manager.
    */
   public void setDialogWindowAttr( Dialog dlg, Context ctx) {

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        int width = display.getWidth();
        int height = display.getHeight();
        lp.width = (int)(width*0.75);
        lp.height = (int)(height*0.75);
        window.setAttributes(lp);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // A new row is inflated and its views are looked up once. Recycled rows reuse the Holder
        // from the tag, so a value not set again below still shows whatever an earlier row left in
        // that view.
        if (convertView == null) {
            convertView = View.inflate(UIUtils.getContext(), R.layout.list_item_commant, null);
            holder = new Holder();
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_copy = (TextView) convertView.findViewById(R.id.tv_copy);
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.iv_shopTpye = (ImageView) convertView.findViewById(R.id.iv_shopTpye);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            holder.ll_start = (LinearLayout) convertView.findViewById(R.id.ll_start);
            holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            holder.iv_start = (ImageView) convertView.findViewById(R.id.iv_start);
            holder.ll_shenhe = (LinearLayout) convertView.findViewById(R.id.ll_shenhe);
            holder.tv_shenhe = (TextView) convertView.findViewById(R.id.tv_shenhe);
            holder.iv_shenhe = (ImageView) convertView.findViewById(R.id.iv_shenhe);
            holder.ll_jietu = (LinearLayout) convertView.findViewById(R.id.ll_jietu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Comment comment = getItem(position);
        final Order order = comment.getOrder();
        holder.tv_order_id.setText("" + order.getShowId());
        // The order time and, below, the start time must be values SimpleDateFormat.format
        // accepts, a Date or a Number of milliseconds, or format throws IllegalArgumentException.
        holder.tv_order_time.setText("" + sdf2.format(order.getTime()));
        Glide.with(UIUtils.getContext()).load(order.getTask().getImg()).into(holder.iv_goods);
        // Set again on every bind, so the listener copies the number of the order now shown in
        // this row; the clip holds the show id as plain text.
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) UIUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", ""+order.getShowId()));
                ToastUtils.showShort("复制成功");
            }
        });
        holder.tv_back.setText("评价金币：" + comment.getTipsAmount());
        holder.tv_start_time.setText("开始时间：" + sdf.format(comment.getStartTime()));
        // Types 1 to 5 map to fixed labels, from a five-star review with no text up to a review
        // with video, images and required text; any other value sets no text.
        switch (comment.getType()) {
            case 1:
                holder.tv_type.setText("无文字五星好评");
                break;
            case 2:
                holder.tv_type.setText("用户自我发挥评价");
                break;
            case 3:
                holder.tv_type.setText("根据商家要求指定文字评价");
                break;
            case 4:
                holder.tv_type.setText("根据商家要求指定图文评价");
                break;
            case 5:
                holder.tv_type.setText("根据商家要求指定视频图文评价");
                break;
            default:

                break;
        }

        // Ids without a case, such as 5, get the layout's default 淘宝 icon, not the previous binding's.
        switch (order.getShop().getShopType().getId()) {
            case 1:
                holder.iv_shopTpye.setImageResource(R.mipmap.taobao);
                break;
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
        // Status 1 shows the start button and hides the status area; 2 and 3 do the reverse and
        // set the status text. INVISIBLE keeps the hidden part's space, so the row height is the
        // same in every state.
        switch (comment.getStatus()) {
            case 1:
                holder.ll_start.setVisibility(View.VISIBLE);
                holder.ll_jietu.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.ll_start.setVisibility(View.INVISIBLE);
                holder.ll_jietu.setVisibility(View.VISIBLE);
                holder.tv_status.setText("审核中...");
                break;
            case 3:
                holder.ll_start.setVisibility(View.INVISIBLE);
                holder.ll_jietu.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已完成");
                break;
            default:
                break;
        }
        // The Intent carries the whole Comment as an extra, and the activity is started from the
        // fragment with the fragment's context.
        holder.ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getContext(),CommentActivity.class);
                intent.putExtra("comment",comment);
                fragment.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Keeps a row's views so findViewById runs only when the row is first inflated.
     */
    static class Holder {

        TextView tv_order_id;

        TextView tv_type;

        TextView tv_start_time;

        TextView tv_status;

        TextView tv_copy;

        TextView tv_order_time;

        ImageView iv_goods;

        ImageView iv_shopTpye;

        TextView tv_count;

        TextView tv_back;

        LinearLayout ll_start;

        TextView tv_start;

        ImageView iv_start;

        LinearLayout ll_shenhe;

        TextView tv_shenhe;

        ImageView iv_shenhe;

        LinearLayout ll_jietu;
    }
}
