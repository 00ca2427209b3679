/*
 * Checks that a fresh MainActivity shows the login fragment, loads the bundled main page into its
 * web view, and shows the login form with its links.
 */
package com.example.zhoushuangquan.webapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;
import com.example.zhoushuangquan.webapplication.ui.fragment.LoginWebViewFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void mainActivityShowsLoginFormAndLoadsBuiltInModule() {
        MainActivity activity = startMain();
        LoginWebViewFragment login = (LoginWebViewFragment) activity.getShownFragment();
        // The load is awaited first, since it can finish only after background work and looper
        // passes.
        waitFor(() -> urls(login.webview).contains(LoginWebViewFragment.MAIN_URL));

        // Pins the constant to the packaged asset page, so any change to that path fails here.
        assertEquals("file:///android_asset/h5/main_1.0.0/index.html", LoginWebViewFragment.MAIN_URL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlayout_main).getVisibility());
        assertEquals("请输入用户名", ((EditText) activity.findViewById(R.id.edit_input_username)).getHint().toString());
        // isShown requires the view and each of its ancestors to be visible and attached to the
        // window.
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        assertTrue(activity.findViewById(R.id.txt_login_activateuser).isShown());
        assertTrue(activity.findViewById(R.id.txt_login_forgetpwd).isShown());
    }
}
