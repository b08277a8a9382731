/*
 * Runs the app end to end once rather than testing one rule. It starts ErpServer on a temporary
 * copy of stubs/erp-server/data, points the app's server setting at it and fills the sign-in form.
 * It then opens the main screen the sign-in starts and switches through its three tabs. save()
 * renders each screen to a 480 by 800 PNG under target/screens and prints its path, and every
 * request the server logged is printed at the end even if a step fails. The NATIVE graphics mode
 * is what makes the drawn bitmaps hold real pixels.
 */
package com.synetec.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host: runs the launcher under Robolectric against the ERP stand-in holding the sample data
 * (stubs/erp-server/data), signs in as the sample user and saves a PNG of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the working directory the test runs in; start() creates it before the first
     * save.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        // The server gets a copy of the files instead of the folder itself; a file already present
        // in the copy is replaced.
        Path data = Files.createTempDirectory("erp-data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/erp-server/data"))) {
            // Files.list gives a Stream, and the cast lets its iterator drive a for-each; the try
            // closes the directory handle the stream holds.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        ErpServer erp = ErpServer.start(data);
        try {
            // Saved before any screen is built, so the sign-in request goes to this server.
            Constant.saveErpServerUrl(RuntimeEnvironment.getApplication(), erp.url());
            screens.mkdirs();

            HjLoginActivity login = Robolectric.buildActivity(HjLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_user)).setText("demo");
            ((EditText) login.findViewById(R.id.et_pass)).setText("demo");
            save(login, "1-sign-in");
            login.findViewById(R.id.tv_login).performClick();
            // Waits for the sign-in answer and whatever the screen does with it before the started
            // intent is read.
            ErpTest.settle(erp);

            // The intent is taken from the sign-in screen and reused to build the main screen, so
            // it carries whatever extras the sign-in put on it.
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(WMSMainActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<WMSMainActivity> main = Robolectric.buildActivity(WMSMainActivity.class, next).setup();
            ErpTest.settle(erp);
            // tabs and ids are paired by index: name i is the file written for the tab whose view
            // has ids[i].
            String[] tabs = {"2-task-tab", "3-function-tab", "4-performance-tab"};
            int[] ids = {R.id.lr_task, R.id.lr_function, R.id.lr_performance};
            for (int i = 0; i < tabs.length; i++) {
                main.get().findViewById(ids[i]).performClick();
                ErpTest.settle(erp);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's page change
                save(main.get(), tabs[i]);
            }
        } finally {
            // In finally, so the request log prints and the server stops even when an assertion
            // above fails.
            for (ErpServer.Request r : erp.log()) {
                System.out.println("sent: " + r);
            }
            erp.stop();
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        // EXACTLY specs force the 480 by 800 size whatever the layouts ask for, and layout()
        // places the tree at the origin before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(screens, name + ".png").getPath());
    }
}
