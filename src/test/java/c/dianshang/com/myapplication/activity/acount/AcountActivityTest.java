/*
 * Walks the account list screen through editing each of three shop accounts. For each row it
 * clicks, opens whatever activity the click started, checks the prompt for an empty submit, saves
 * a new value, and confirms both the edit screen and the backend record. Pausing and resuming the
 * list screen then makes it show the new value, and the loop waits for that before moving on to
 * the next row.
 */
package c.dianshang.com.myapplication.activity.acount;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** 淘宝、拼多多、京东账号 */
public class AcountActivityTest extends AppCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Loads the class named in the started intent so one helper can open any of the three edit
        // screens; the cast is unchecked because forName returns a wildcard class.
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 每个账号界面：空着提交有提示，填上后保存，回到列表显示新账号 */
    @Test
    public void editEachAccount() throws Exception {
        login();
        ActivityController<AcountActivity> list = Robolectric.buildActivity(AcountActivity.class).setup();
        AcountActivity a = list.get();
        // The first account is already set for the demo member, so seeing it shows the list has
        // loaded.
        until(() -> text(a, R.id.tv_taobao).equals("demo_taobao"));
        int[] rows = {R.id.tv_taobao, R.id.tv_pdd, R.id.tv_jd};
        String[] empty = {"请输入淘宝账号", "请输入拼多多账号", "请输入京东账号"};
        String[] field = {"taobaoAccount", "pddAccount", "jdAccount"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Activity edit = open(awaitStarted(a));
            // The button reads 修改 where an account already exists, which is only the first row
            // here, and 提交 otherwise.
            assertEquals(i == 0 ? "修改" : "提交", text(edit, R.id.tv_commit));
            edit.findViewById(R.id.tv_commit).performClick();
            assertEquals(empty[i], alert());
            ((EditText) edit.findViewById(R.id.et_account)).setText("me_" + field[i]);
            edit.findViewById(R.id.tv_commit).performClick();
            assertEquals("修改成功", awaitAlert());
            assertEquals("me_" + field[i], text(edit, R.id.tv_acount));
            assertEquals("me_" + field[i], backend.find("vips", 1).getString(field[i]));
            list.pause().resume();
            // Copied into a final local so the lambda can capture it, because the loop counter i
            // changes.
            final int row = rows[i];
            until(() -> text(a, row).startsWith("me_"));
        }
    }
}
