/*
 * Follows real-name verification from the personal info screen. The add button opens the
 * verification screen, which refuses to submit first without a name and then without an ID photo.
 * After a photo is picked and submitted, the screen closes and the backend record holds the name
 * and a photo URL whose file exists in the upload store. Once resumed, the info screen shows the
 * verified state with the button disabled.
 */
package c.dianshang.com.myapplication.activity.info;

import android.widget.EditText;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;

import com.qiniu.android.storage.UploadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 个人信息和实名认证（姓名 + 身份证照片） */
public class InfoActivityTest extends AppCase {

    @Test
    public void realnameWithIdPhoto() throws Exception {
        login();
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        TextView add = (TextView) info.get().findViewById(R.id.tv_add);
        // The inviter name appearing means the profile has loaded, so the button's enabled state
        // can be checked.
        until(() -> ((TextView) info.get().findViewById(R.id.tv_invite)).getText().toString().equals("李邀请"));
        assertTrue(add.isEnabled());
        add.performClick();
        RealnameActivity a = Robolectric.buildActivity(RealnameActivity.class, awaitStarted(info.get())).setup().get();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入真实姓名", alert());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择身份证照片", alert());
        a.findViewById(R.id.rl_pic).performClick();
        pickPicture(a);
        a.findViewById(R.id.tv_submit).performClick();
        until(a::isFinishing);
        String pic = backend.find("vips", 1).getString("cardIdPic1");
        assertEquals("张三", backend.find("vips", 1).getString("name"));
        // Stripping the URL prefix leaves the stored file name under UploadManager.STORE; on
        // failure the assertion message shows the URL.
        assertTrue(pic, new File(UploadManager.STORE, pic.replace("http://files.example/", "")).isFile());
        // The add reference stays valid because pause and resume keep the same activity instance.
        info.pause().resume();
        until(() -> add.getText().toString().equals("已认证"));
        assertTrue(!add.isEnabled());
    }
}
