/*
 * Renders the login screen in native graphics mode at a fixed 360×640 dp xhdpi size and saves it
 * as a PNG. Any dialog that is showing is drawn centered over the dimmed screen.
 */
package c.dianshang.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import c.dianshang.com.myapplication.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** README 的启动命令：起后台替身，打开 LoginActivity，把屏幕（连同弹窗）存成 target/start.png */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppCase {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // A condition that is already true still idles the main looper once, which lets posted
        // work such as a startup dialog appear.
        until(() -> true);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x80 is about half-opaque black, which dims the screen behind the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centers the dialog: on a 720 px wide screen, a 600 px wide dialog starts at 60 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory the test runs in, and the target folder
        // must already exist or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("屏幕存到了 " + png.getAbsolutePath());
    }
}
