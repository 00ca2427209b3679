/*
 * Gives the app tests a common start, run by AppTestRunner with the URL-recording WebView shadow.
 * Before each test it clears the server folder and the update folder, empties ProgressUtils'
 * static dialog and resets ClassRoom. Its helpers drive the paused main looper and wait on
 * conditions while real background threads run. They also start MainActivity, log in through the
 * form and the page bridge, call bridge methods by reflection, and read back recorded URLs, toasts
 * and dialogs.
 */
package com.example.zhoushuangquan.webapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.example.stubs.zego.ClassRoom;
import com.example.mylibrary.utils.Const;
import com.example.mylibrary.utils.ProgressUtils;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;
import com.example.zhoushuangquan.webapplication.ui.fragment.BaseWebFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.LoginWebViewFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps: the app started from MainActivity against the local server stand-in, the page's
 * part played through the bridge objects the app registers on its web views.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class AppTestBase {

    /**
     * Clearing files and static state keeps anything left by an earlier test from carrying into
     * this one.
     */
    @Before
    public void resetSharedState() {
        FileUtils.deleteAllInDir(serverRoot());
        FileUtils.deleteAllInDir(Const.UpdateAPP_Path_Dir);
        ReflectionHelpers.setStaticField(ProgressUtils.class, "progressDlg", null);
        ClassRoom.reset();
    }

    protected static File serverRoot() {
        // Reads the system property app.server.root. If it is unset, new File throws
        // NullPointerException.
        return new File(System.getProperty("app.server.root"));
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper's clock forward by millis, running each delayed task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting background work (HTTP, files, threads) go on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 250 rounds with 20 ms sleeps allow about five seconds of real time. The sleep gives
        // background threads time, since idle alone never waits.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper while background work goes on for about half a second. */
    protected static void settle() {
        // Same rhythm as waitFor but with no condition: 25 rounds of 20 ms. It suits checks that
        // something did not happen.
        for (int i = 0; i < 25; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static MainActivity startMain() {
        // setup takes the activity through create, start, resume and visible before the looper is
        // drained.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app and logs in through the page; returns the page shown after login. */
    protected static BaseWebFragment loggedIn() {
        MainActivity activity = startMain();
        BaseWebFragment page = activity.getShownFragment();
        // The login form is used only after the web view has loaded MAIN_URL.
        waitFor(() -> urls(page.webview).contains(LoginWebViewFragment.MAIN_URL));
        ((EditText) activity.findViewById(R.id.edit_input_username)).setText("zhang");
        ((EditText) activity.findViewById(R.id.edit_input_userpwd)).setText("secret");
        // After the click, the page load is reported, delayed work gets 200 ms, and the page
        // script's loginSuccess call is played through the bridge. Then 600 ms and settle let the
        // work that follows login finish. The fragment returned is the one captured before login.
        activity.findViewById(R.id.btn_login).performClick();
        pageLoaded(page.webview);
        idleFor(200);
        js(page.webview, "loginSuccess", "ok");
        idleFor(600);
        settle();
        return page;
    }

    protected static List<String> urls(WebView webView) {
        // This works only because the class-level Config makes RecordingWebView the shadow of
        // every WebView.
        return ((RecordingWebView) Shadow.extract(webView)).urls;
    }

    protected static String lastUrl(WebView webView) {
        List<String> urls = urls(webView);
        // Null when nothing has been loaded yet.
        return urls.isEmpty() ? null : urls.get(urls.size() - 1);
    }

    /** The chrome client hears that the page finished loading. */
    protected static void pageLoaded(WebView webView) {
        // Calls the registered chrome client directly with progress 100.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
    }

    /** Calls the page's bridge object (AndroidWebView) as the page script would. */
    protected static Object js(WebView webView, String method, Object... args) {
        // The bridge is the object the app registered as a JavaScript interface under the name
        // AndroidWebView.
        return call(shadowOf(webView).getJavascriptInterface("AndroidWebView"), method, args);
    }

    protected static Object call(Object target, String method, Object... args) {
        // Walks the class and its superclasses and takes the first declared method whose name and
        // argument count match. Parameter types are not compared, so of two overloads with the
        // same count, whichever getDeclaredMethods lists first is taken.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        // Lets private and package-private methods be called too.
                        m.setAccessible(true);
                        Object result = m.invoke(target, args);
                        // Posted UI work the call caused runs before the result is returned.
                        idle();
                        return result;
                    } catch (ReflectiveOperationException e) {
                        // For an InvocationTargetException the method's own exception is reported.
                        // Wrong argument types throw IllegalArgumentException, which passes
                        // through unwrapped.
                        throw new AssertionError(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + method);
    }

    /** The texts of the toasts shown so far, in order. */
    protected static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shadow's text field holds the text of toasts made from a string. Toasts built on
            // a custom view fall back to the first TextView inside it.
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            texts.add(text != null ? text : findText(toast.getView()));
        }
        return texts;
    }

    protected static String toastText() {
        List<String> texts = toastTexts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    private static String findText(View view) {
        // Depth-first search that returns the first TextView's text, or null when the tree has
        // none.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = latestDialog();
        // Null when no AlertDialog has been shown yet. Otherwise the message is read through the
        // dialog's shadow.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
