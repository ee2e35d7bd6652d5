/*
 * Shows a list of notices and opens one notice's content in a sized dialog. onCreate wires the
 * back button, then starts GetNoticeListInfoProtocol. Only when its callback delivers a non-empty
 * list is the list stored in myNotices and a NoticeAdapter attached, so the adapter can assume
 * myNotices is set. Tapping a row builds a MyContentDialog for that notice's id, shows it, and
 * then setDialogWindowAttr resizes its window.
 */
package c.dianshang.com.myapplication.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Notice;
import c.dianshang.com.myapplication.protocol.GetNoticeListInfoProtocol;
import c.dianshang.com.myapplication.utils.UIUtils;
import c.dianshang.com.myapplication.view.MyContentDialog;

import java.util.List;

public class NoticeActivity extends AppCompatActivity {
    /**
     * Set only by the success callback, and only with a non-empty list; it stays null otherwise,
     * and in that case no adapter is ever attached.
     */
    private List<Notice> myNotices;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView)findViewById(R.id.lv);
        new GetNoticeListInfoProtocol(2) {//获得公告的网络请求协议
            @Override
            public void onSuccess(List<Notice> notices) {
                // A null or empty result leaves the ListView without an adapter, so nothing is
                // drawn and getCount never touches a null list.
                if(notices != null && notices.size()>0) {
                    myNotices = notices;
                    listView.setAdapter(new NoticeAdapter());
                }

            }
        }.getData(true);
    }

    /**
     * Centers the dialog window and sizes it to three quarters of the screen each way, e.g. a
     * 1080×1920 display gives 810×1440. The row click handler calls it after show(), so these
     * layout params replace the dialog's own.
     */
    public void setDialogWindowAttr(Dialog dlg, Context ctx)//设置窗体宽高和位置
    {
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();

        lp.gravity = Gravity.CENTER;
            lp.width = (int) (d.getWidth() * 0.75); // 宽度为屏幕宽度的75%
            lp.height = (int) (d.getHeight() * 0.75); // 高度为屏幕高度的75%
        dlg.getWindow().setAttributes(lp);
    }
    public class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myNotices.size();
        }

        @Override
        public Notice getItem(int position) {
            return myNotices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycled rows keep their Holder in the view tag, so findViewById runs only when a
            // row view is first inflated.
            if(convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.list_item_notice,null);
                holder = new Holder();
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.rl_root = (RelativeLayout)convertView.findViewById(R.id.rl_root);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            final Notice item = getItem(position);
            // Appending "" turns a null title into the text "null" rather than passing null to
            // setText.
            holder.tv_title.setText(item.getTitle()+"");
            // The listener is replaced on every bind, so a recycled row always opens the notice
            // now at this position; item is final so the anonymous listener can capture it.
            holder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content address ends with this notice's id, so each tap loads the body
                    // of that one notice.
                    MyContentDialog dialog = new MyContentDialog(NoticeActivity.this,R.style.dialogWindowAnim,0,0,"http://203.0.113.1//COA/notice_phone_contentById.action?id="+item.getId());
                    dialog.show();
                    setDialogWindowAttr(dialog,NoticeActivity.this);
                }
            });
            return convertView;
        }
    }

    static class Holder {
        TextView tv_title;
        RelativeLayout rl_root;
    }
}
