/*
 * Tests the task hall page of the main screen, whose child fragments each list the tasks of one
 * shop type. The first test empties one type's tasks in the backend and checks the empty
 * placeholder. It then releases a task again, pulls to refresh, takes the task and follows the
 * main screen to the order page. The other tests check that the take button recovers when a
 * request gets no answer, and that shop type replies arriving after the main screen is destroyed
 * are still taken in without failing the test.
 */
package c.dianshang.com.myapplication.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.fragment.jiedan.BaseJieDanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 接单大厅每个店铺类型一个标签，下拉刷新，抢单后订单页显示新订单 */
public class JieDanFragmentTest extends AppCase {

    @Test
    public void tabsPullToRefreshAndTakeTask() {
        MainActivity main = openMain();
        JieDanFragment hall = page(main, JieDanFragment.class);
        // The first tab's two tasks each show a rebate of 34.9 once loaded.
        until(() -> rows(hallList(hall, 0), R.id.tv_fanli).equals(Arrays.asList("返：34.9", "返：34.9")));
        // 拼多多的任务都被抢走了：列表空，显示暂无任务
        backend.find("taskCenters", 201).put("status", 2);
        backend.find("taskCenters", 202).put("status", 2);
        tabs(hall).get(1).performClick();//拼多多
        // The tab's fragment only exists after the click, so hallList returns null until then.
        until(() -> hallList(hall, 1) != null);
        // pull drives the list's parent layout; the placeholder is found one level above that
        // layout.
        View empty = ((View) hallList(hall, 1).getParent().getParent()).findViewById(R.id.ll_empty);
        until(() -> empty.getVisibility() == View.VISIBLE);

        // 201 又放出来了，下拉刷新后有它一行，空白提示不再显示
        backend.find("taskCenters", 201).put("status", 1);
        pull(hallList(hall, 1));
        // The child count check waits for the row to be laid out, which the next click needs.
        until(() -> rows(hallList(hall, 1), R.id.tv_fanli).equals(Arrays.asList("返：65.0")) && hallList(hall, 1).getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        // 抢 201：后台多了这张订单，主界面转到订单页，拼多多“待操作”里有它
        hallList(hall, 1).getChildAt(0).findViewById(R.id.ll_qiang).performClick();
        // The new order 26 heads the second shop type's pending tab, ahead of the existing 21.
        until(() -> rows(orderList(main, 1, 1), R.id.tv_order_id).equals(Arrays.asList("SD1000026", "SD1000021")));
        assertEquals(201, backend.find("orders", 26).getLongValue("taskCenterId"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // The taken task then drops out of the hall.
        until(() -> rows(hallList(hall, 1), R.id.tv_fanli).isEmpty());
    }

    /** 抢单请求没有回答时按钮能再点；请求未完成时这一行被重用给另一个任务，那个任务的按钮也能点 */
    @Test
    public void takeButtonWorksAgain() {
        MainActivity main = openMain();
        JieDanFragment hall = page(main, JieDanFragment.class);
        until(() -> hallList(hall, 0) != null && hallList(hall, 0).getChildCount() > 0);
        ListView list = hallList(hall, 0);
        View take = list.getChildAt(0).findViewById(R.id.ll_qiang);
        // With the backend stopped, the take request never answers, so the button must re-enable
        // on its own.
        backend.stop();
        take.performClick();
        until(take::isEnabled);
        take.performClick();
        // Rebinding the same row view to task 1 while the first request is still pending must give
        // an enabled button.
        assertTrue(list.getAdapter().getView(1, list.getChildAt(0), list).findViewById(R.id.ll_qiang).isEnabled());
    }

    /** 店铺类型还没回来就离开了主界面（接单、订单两页都在等）：回来后不再建标签，不崩 */
    @Test
    public void leaveBeforeShopTypesArrive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("vip", login());
        JieDanFragment hall;
        OrderFragment order;
        // Clicking the order tab creates the order page, so both pages are waiting when the
        // activity is destroyed.
        synchronized (backend) {//这时后台先不回答
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
            c.get().findViewById(R.id.tv_order).performClick();
            hall = page(c.get(), JieDanFragment.class);
            order = page(c.get(), OrderFragment.class);
            c.pause().stop().destroy();
        }
        // After the lock is released the delayed replies arrive, and both fields being set shows
        // the destroyed pages took them.
        until(() -> hall.shopTypeList != null && order.shopTypeList != null);
    }

    /** 接单大厅第 index 个店铺类型的任务列表 */
    private static ListView hallList(JieDanFragment hall, int index) {
        // Every child fragment is cast to BaseJieDanFragment and matched on index. A null result
        // means the tab is not created yet, and the until conditions rely on that.
        for (Fragment f : hall.getChildFragmentManager().getFragments())
            if (((BaseJieDanFragment) f).index == index) return listOf(f);
        return null;
    }

    /** 从列表顶部往下拉 300dp 再松手 */
    private static void pull(ListView list) {
        View layout = (View) list.getParent();
        float dp = layout.getResources().getDisplayMetrics().density;
        // Touches go to the list's parent layout; the down event is at y 10 px and time 0.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves in 20 dp steps down to 300 dp, converted with the screen density; at density 2 the
        // last move lands at 10 + 600 = 610 px.
        for (int y = 20; y <= 300; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, 10 + y * dp, 0));
        // Releases at the final position at time 400.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 50, 10 + 300 * dp, 0));
    }
}
