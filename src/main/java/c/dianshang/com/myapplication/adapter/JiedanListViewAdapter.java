/*
 * Lists tasks the user can accept, one row per TaskCenter, with each row's views cached in a
 * Holder kept as the view's tag. Each row shows the task's image, coin reward, final price and
 * start time of day. Tapping the accept area disables it and sends AcceptTaskCenterProtocol with
 * the TaskCenter id. On any answer the result is shown as a toast, the owning fragment refreshes,
 * and the main activity gets setCurrent(1) and freshOrder(index, 1). If the request fails with no
 * answer, the area is enabled again.
 */
package c.dianshang.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.TaskCenter;
import c.dianshang.com.myapplication.fragment.jiedan.BaseJieDanFragment;
import c.dianshang.com.myapplication.protocol.AcceptTaskCenterProtocol;
import c.dianshang.com.myapplication.utils.ToastUtils;
import c.dianshang.com.myapplication.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class JiedanListViewAdapter extends BaseAdapter {


    private Activity mActivity;
    private List<TaskCenter> taskCenterList;
    private BaseJieDanFragment fragment;
    private final SimpleDateFormat sdf;
    /**
     * Set once by the constructor and passed unchanged as the first argument to freshOrder after
     * every accept answer.
     */
    private int index;

    public JiedanListViewAdapter(Activity mActivity, List<TaskCenter> taskCenterList, BaseJieDanFragment fragment,int index) {
        this.taskCenterList = taskCenterList;
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.index = index;
        // Shows only hour and minute, so tasks on different days that share a time of day look the
        // same.
        sdf = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return taskCenterList.size();
    }

    @Override
    public TaskCenter getItem(int position) {
        return taskCenterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = View.inflate(UIUtils.getContext(), R.layout.list_item_jiedan, null);
            holder = new Holder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_fanli = (TextView) convertView.findViewById(R.id.tv_fanli);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_jinbi = (TextView) convertView.findViewById(R.id.tv_jinbi);
            holder.ll_qiang = (LinearLayout) convertView.findViewById(R.id.ll_qiang);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TaskCenter taskCenter = getItem(position);
         // The image, reward and price all come through getTaskTime().getTask(), so each
         // TaskCenter needs both objects present to be bound.
         Glide.with(UIUtils.getContext()).load(taskCenter.getTaskTime().getTask().getImg()).into(holder.iv_goods);
         holder.tv_jinbi.setText("金币："+taskCenter.getTaskTime().getTask().getTipDetail().getTipAmount());
         holder.tv_fanli.setText("返："+taskCenter.getTaskTime().getTask().getFinalPirce());
         holder.tv_time.setText("开始时间："+sdf.format(taskCenter.getTime()));
         // The listener is rebound on every getView so it captures this row's taskCenter, not the
         // item a recycled view first held; the button is enabled again for the same reason.
         holder.ll_qiang.setEnabled(true);
         holder.ll_qiang.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Disabled before the request is sent, so more taps cannot send more accept
                 // requests for the same task while the first one is pending.
                 holder.ll_qiang.setEnabled(false);
                 // intValue turns the boxed id into the int the request takes.
                 new AcceptTaskCenterProtocol(taskCenter.getId().intValue()){
                     @Override
                     public void onSuccess(Boolean aBoolean) {
                         if (aBoolean){
                             ToastUtils.showShort("接单成功，快去我的订单完成吧！");
                         }else {
                             // When the accept is refused, the message held in info is shown
                             // instead; the refresh steps below run either way.
                             ToastUtils.showShort(""+info);
                         }
                         // After either answer the button stays disabled here; it is enabled again
                         // only when getView binds a row to this view.
                         fragment.fresh();
                         fragment.jieDanFragment.mainActivity.setCurrent(1);
                         fragment.jieDanFragment.mainActivity.freshOrder(index,1);
                     }

                     @Override
                     public void onFail() {
                         // The request got no answer: the button can be tapped again.
                         holder.ll_qiang.setEnabled(true);
                     }
                 }.getData(true);
             }
         });
        return convertView;
    }

    static class Holder {

        TextView tv_time;

        TextView tv_fanli;

        ImageView iv_goods;

        TextView tv_count;

        TextView tv_jinbi;

        LinearLayout ll_qiang;
    }
}
