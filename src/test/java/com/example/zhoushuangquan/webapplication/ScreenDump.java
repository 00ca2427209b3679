/*
 * One test boots MainActivity on a 360 by 640 dp xhdpi screen with native graphics. It drains the
 * main looper over about two seconds of real time, then prints the visible view tree with ids and
 * texts. It renders the decor view into a PNG. main runs the same test without a build tool,
 * starting the local server first and exiting with 0 on success and 1 on failure.
 */
package com.example.zhoushuangquan.webapplication;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.stubs.LocalServer;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (its host here): the real BaseApp and MainActivity against the
 * local server stand-in; prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 40 passes of 50 ms give real background loading about two seconds to post its results.
        // Each pass drains the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Either property prints as null when it is unset.
        System.out.println("Server: " + System.getProperty("app.server") + " (folder " + System.getProperty("app.server.root") + ")");
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(root, "  ");
        // A toast's view is not inside the activity's decor view, so it is printed on its own.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast:");
            print(ShadowToast.getLatestToast().getView(), "  ");
        }
        // The bitmap takes the laid-out decor view's size. A width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The folder is resolved against the working directory and created if missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up, since getResourceEntryName throws for ids that have no
        // entry.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a framework view without a name
            }
        }
        // EditText is tested before TextView because an EditText is also a TextView and would
        // otherwise print without its hint.
        if (view instanceof EditText) {
            line.append(" text=\"").append(((EditText) view).getText()).append("\" hint=\"").append(((EditText) view).getHint()).append('"');
        } else if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof ImageView && view.isClickable()) {
            line.append(" (clickable)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore starts the Robolectric runner, so the runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        LocalServer.ensureStarted();
        Result result = JUnitCore.runClasses(ScreenDump.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Failure traces are printed before exiting, so a run with exit code 1 still shows why.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
