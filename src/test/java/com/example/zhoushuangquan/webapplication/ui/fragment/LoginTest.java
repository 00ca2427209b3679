/*
 * Tests of the login screen, driven through MainActivity. Each test starts the app, types into the
 * native form, clicks views and calls page callbacks by name, then checks dialogs, view
 * visibility, the URLs the web views were asked to load, the cache and files under
 * Const.UpdateAPP_Path_Dir. Files written to serverRoot() before a start decide what the app
 * fetches: ad.html for the splash, ads-unavailable, and module archives named main_<version>.zip.
 * Values kept in CacheUtils and SPUtils carry over from one startMain to the next within a test,
 * which the auto-login and exit tests depend on.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.mylibrary.utils.Const;
import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.SqlBeanDao;
import com.example.zhoushuangquan.webapplication.bean.SqlBean;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoginTest extends AppTestBase {

    /**
     * The cast only holds while the login fragment is the one the activity shows. After exitLogin
     * this returns the replacement fragment, not the earlier one.
     */
    private static LoginWebViewFragment login(MainActivity activity) {
        return (LoginWebViewFragment) activity.getShownFragment();
    }

    /** Starts the app; the ad request is answered and the main page starts loading. */
    private static LoginWebViewFragment startLogin() {
        LoginWebViewFragment login = login(startMain());
        waitFor(() -> urls(login.webview).contains(LoginWebViewFragment.MAIN_URL));
        return login;
    }

    /**
     * Idling after the click lets the work posted by the login button run before the caller
     * asserts. Passing an empty name or password takes the prompt path instead of a login.
     */
    private static void enter(LoginWebViewFragment login, String name, String password) {
        login.editInputUsername.setText(name);
        login.editInputUserpwd.setText(password);
        login.btnLogin.performClick();
        idle();
    }

    /**
     * Order matters: the credentials go out only after the page has loaded, 200 ms later.
     * loginSuccess then needs about 600 ms before the form is swapped for the page.
     */
    private static void succeed(LoginWebViewFragment login) {
        pageLoaded(login.webview);
        idleFor(200);
        js(login.webview, "loginSuccess", "ok");
        idleFor(600);
    }

    /**
     * Switch states are compared by the resource id that Robolectric records for the drawable,
     * because the two icons cannot be told apart as images.
     */
    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void writeFile(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * With no entries, the archive holds only its end record, about 22 bytes. The
     * under-a-hundred-bytes test relies on that.
     */
    private static void zip(File zip, String... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // The padding makes each entry larger than 100 bytes on its own, so archives with
                // entries are never taken for the too-small case.
                out.write(("<html><body>" + entry + " module page, long enough to pass a hundred bytes of download size</body></html>").getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }

    /**
     * The splash loads app.server plus "ad.html" in the mask's web view. Calling hideAdvertising
     * on that web view's "phone" interface, as the page would, must remove the mask fragment, not
     * only hide it.
     */
    @Test
    public void adSplashLoadsTheAdAndMainPageAndThePageClosesIt() throws IOException {
        writeFile(new File(serverRoot(), "ad.html"), "<html>ad</html>");
        LoginWebViewFragment login = startLogin();
        LoginMaskDialogFragment mask = login.dialogFragment;
        waitFor(() -> (System.getProperty("app.server") + "ad.html").equals(lastUrl(mask.webView)));
        assertTrue(mask.isVisible());

        call(shadowOf(mask.webView).getJavascriptInterface("phone"), "hideAdvertising");
        assertFalse(mask.isAdded());
    }

    @Test
    public void adSplashClosesWithoutAnAdOrOnAFailedRequestAndLoginStillReachesThePage() throws IOException {
        LoginWebViewFragment login = startLogin();
        // With no ad.html on the server, the mask closes by itself.
        waitFor(() -> !login.dialogFragment.isAdded());

        // A second start with this file on the server covers the failed ad request. Login must
        // still send the credentials once the mask is gone.
        writeFile(new File(serverRoot(), "ads-unavailable"), "");
        LoginWebViewFragment failed = startLogin();
        waitFor(() -> !failed.dialogFragment.isAdded());
        enter(failed, "zhang", "secret");
        pageLoaded(failed.webview);
        idleFor(200);
        assertEquals("javascript:login(\"zhang\",\"secret\")", lastUrl(failed.webview));
    }

    @Test
    public void loginSendsCredentialsOncePageLoadedAndSuccessShowsThePage() {
        LoginWebViewFragment login = startLogin();
        login.imgLoginJzmm.performClick();
        enter(login, "zhang", "secret");
        // Clicking login before the page has loaded only shows a dialog; the credentials are held
        // back until the load.
        assertTrue(latestDialog().isShowing());
        assertFalse(urls(login.webview).contains("javascript:login(\"zhang\",\"secret\")"));

        pageLoaded(login.webview);
        idleFor(200);
        assertEquals("javascript:login(\"zhang\",\"secret\")", lastUrl(login.webview));

        js(login.webview, "loginSuccess", "ok");
        idleFor(600);
        // On success the native form (rlayoutMain) is hidden, the web view shown, and both
        // credentials cached under the fragment's keys.
        assertEquals(View.VISIBLE, login.webview.getVisibility());
        assertEquals(View.GONE, login.rlayoutMain.getVisibility());
        assertEquals("zhang", CacheUtils.getInstance().getString(LoginWebViewFragment.KEY_LOGIN_NAME));
        assertEquals("secret", CacheUtils.getInstance().getString(LoginWebViewFragment.KEY_LOGIN_PASS_WORD));
    }

    @Test
    public void loginPromptsForEmptyFieldsNetworkFailureAndTimeout() {
        LoginWebViewFragment login = startLogin();
        enter(login, "", "secret");
        // The checks run in this order: empty name, empty password, no network, then a timeout
        // with nothing answering.
        assertEquals("请输入用户名", dialogMessage());
        enter(login, "zhang", "");
        assertEquals("请输入密码", dialogMessage());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection. The saved info is put back
        // so that the timeout case starts online.
        shadowOf(cm).setActiveNetworkInfo(null);
        enter(login, "zhang", "secret");
        assertEquals("网络不可用，请检查网络设置", dialogMessage());
        shadowOf(cm).setActiveNetworkInfo(connected);

        enter(login, "zhang", "secret");
        // 31 s of idle time lets the login timeout fire, since the page never calls back.
        idleFor(31000);
        assertEquals("登录超时，请稍后重试", dialogMessage());
    }

    @Test
    public void loginFailPromptsThePagesMessage() {
        LoginWebViewFragment login = startLogin();
        enter(login, "zhang", "wrong");
        js(login.webview, "loginFail", "账号或密码错误");
        assertEquals("账号或密码错误", dialogMessage());
    }

    /**
     * Two clicks on remember-password leave it off, with nothing under KEY_REMEMBERPWD, while
     * auto-login stays selected.
     */
    @Test
    public void switchesPersistAndAutoLoginRunsBehindTheSplashAtNextStart() throws IOException {
        LoginWebViewFragment login = startLogin();
        login.imgAutoLogin.performClick();
        login.imgLoginJzmm.performClick();
        assertEquals(R.drawable.ic_confim_selected, imageRes(login.imgAutoLogin));
        login.imgLoginJzmm.performClick();
        assertEquals(R.drawable.ic_cancle_selected, imageRes(login.imgLoginJzmm));
        assertNull(CacheUtils.getInstance().getString(LoginWebViewFragment.KEY_REMEMBERPWD));
        enter(login, "zhang", "secret");
        succeed(login);

        writeFile(new File(serverRoot(), "ad.html"), "<html>ad</html>");
        // The next start reads the switches from the cache. Auto-login is still on, and the
        // password field is filled even with remember-password off.
        LoginWebViewFragment next = login(startMain());
        assertEquals(R.drawable.ic_confim_selected, imageRes(next.imgAutoLogin));
        assertEquals("secret", next.editInputUserpwd.getText().toString());
        waitFor(() -> urls(next.webview).contains(LoginWebViewFragment.MAIN_URL));
        // During auto-login the mask web view loads nothing. ad.html is requested only after
        // loginSuccess (last line), so the login runs behind the splash.
        assertNull(lastUrl(next.dialogFragment.webView));
        pageLoaded(next.webview);
        idleFor(200);
        assertEquals("javascript:login(\"zhang\",\"secret\")", lastUrl(next.webview));

        js(next.webview, "loginSuccess", "ok");
        idleFor(600);
        waitFor(() -> (System.getProperty("app.server") + "ad.html").equals(lastUrl(next.dialogFragment.webView)));
    }

    @Test
    public void activateAndForgetGoToThePageAndPopBackReturns() {
        LoginWebViewFragment login = startLogin();
        login.txtLoginJhzh.performClick();
        idle();
        assertEquals("javascript:activateUser()", lastUrl(login.webview));
        assertEquals(View.VISIBLE, login.webview.getVisibility());
        assertEquals(View.GONE, login.rlayoutMain.getVisibility());

        js(login.webview, "popBack");
        assertEquals(View.GONE, login.webview.getVisibility());
        assertEquals(View.VISIBLE, login.rlayoutMain.getVisibility());

        login.txtLoginWjmm.performClick();
        idle();
        assertEquals("javascript:forgetPwd()", lastUrl(login.webview));
        assertEquals(View.VISIBLE, login.webview.getVisibility());
    }

    @Test
    public void exitLoginGivesAFreshLoginScreenWithoutAdAndAutoLoginOff() throws IOException {
        LoginWebViewFragment login = startLogin();
        // Auto-login is switched on first so that exitLogin must be seen to clear KEY_AUTOLOGIN.
        login.imgAutoLogin.performClick();
        enter(login, "zhang", "secret");
        succeed(login);
        writeFile(new File(serverRoot(), "ad.html"), "<html>ad</html>");

        MainActivity activity = (MainActivity) login.getActivity();
        // exitLogin replaces the login fragment with a new one that starts again at MAIN_URL. No
        // "loginmask" fragment is added, even though an ad is now on the server.
        js(login.webview, "exitLogin", "bye");
        assertNull(CacheUtils.getInstance().getString(LoginWebViewFragment.KEY_AUTOLOGIN));
        assertEquals(View.VISIBLE, login.rlayoutMain.getVisibility());
        LoginWebViewFragment fresh = login(activity);
        assertTrue(fresh != login);
        assertEquals(LoginWebViewFragment.MAIN_URL, urls(fresh.webview).get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loginmask"));
    }

    @Test
    public void longPressOnVersionClearsCacheAndChecksForUpdateAgain() throws IOException {
        LoginWebViewFragment login = startLogin();
        // An installed module folder that the clean-up must delete.
        writeFile(new File(Const.UpdateAPP_Path_Dir, "old_1/index.html"), "old");
        zip(new File(serverRoot(), "main_1.0.1.zip"), "main_1.0.1/index.html");

        // The long press asks for confirmation. Confirming deletes the module folders and the web
        // view's disk cache, then checks for an update again, which finds main_1.0.1.zip and
        // unpacks it.
        login.rootView.findViewById(R.id.llayout_version_click).performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "old_1").exists());
        assertTrue(shadowOf(login.webview).didClearCacheIncludeDiskFiles());
        waitFor(() -> new File(Const.UpdateAPP_Path_Dir, "main_1.0.1/index.html").isFile());
    }

    @Test
    public void newerModuleReplacesTheOldOneAndIsLoadedByTheNextLoginScreen() throws IOException {
        // An installed 0.9 module against a 1.0.1 archive on the server: the newer one is
        // unpacked, its archive deleted and the old folder removed.
        writeFile(new File(Const.UpdateAPP_Path_Dir, "main_0.9/index.html"), "old");
        zip(new File(serverRoot(), "main_1.0.1.zip"), "main_1.0.1/index.html");
        MainActivity activity = startMain();
        File page = new File(Const.UpdateAPP_Path_Dir, "main_1.0.1/index.html");
        waitFor(() -> page.isFile() && !new File(Const.UpdateAPP_Path_Dir, "main_1.0.1.zip").exists());
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "main_0.9").exists());

        activity.exitLogin();
        idle();
        // The fresh login screen opens the unpacked index.html from disk instead of MAIN_URL.
        assertEquals("file://" + page.getParent() + "/index.html", urls(login(activity).webview).get(0));
    }

    @Test
    public void moduleZipWithAnEntryOutsideTheFolderIsRefusedAndDeleted() throws IOException {
        // "../escaped.html" resolves outside the module folder. The whole update fails: a toast is
        // shown, the archive is deleted and nothing is written, either in the folder or beside it.
        zip(new File(serverRoot(), "main_1.0.2.zip"), "main_1.0.2/index.html", "../escaped.html");
        startMain();
        File zip = new File(Const.UpdateAPP_Path_Dir, "main_1.0.2.zip");
        waitFor(() -> "更新失败~".equals(toastText()));
        assertFalse(zip.exists());
        assertFalse(new File(new File(Const.UpdateAPP_Path_Dir).getParentFile(), "escaped.html").exists());
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "main_1.0.2").exists());
    }

    @Test
    public void moduleZipUnderAHundredBytesDownloadsWithoutACrash() throws IOException {
        // An archive with no entries is under 100 bytes. It must still report success and have its
        // file deleted.
        zip(new File(serverRoot(), "main_1.0.3.zip"));
        startMain();
        waitFor(() -> "更新成功~".equals(toastText()));
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "main_1.0.3.zip").exists());
    }

    @Test
    public void moduleEqualToTheBuiltInOneDownloadsNothing() throws IOException {
        // An archive whose version equals the built-in 1.0.0 is neither downloaded nor unpacked,
        // and the login button stays on screen.
        zip(new File(serverRoot(), "main_1.0.0.zip"), "main_1.0.0/index.html");
        MainActivity activity = startMain();
        settle();
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "main_1.0.0.zip").exists());
        assertFalse(new File(Const.UpdateAPP_Path_Dir, "main_1.0.0").exists());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void localDataIsClearedAfterTwoDaysOnlyBeforeEightOrAfterSix() {
        // Each case is {days since the last clean-up, local hour, cleared?}: a clean-up needs more
        // than two days and an hour before eight or after six in the evening. Logging in with
        // empty fields still runs the check, which records the time under "SfaClearDB".
        LoginWebViewFragment login = startLogin();
        SqlBeanDao dao = BaseApp.getInstances().getDaoSession().getSqlBeanDao();
        TimeZone zone = TimeZone.getDefault();
        try {
            enter(login, "", "");
            assertTrue(SPUtils.getInstance().getLong("SfaClearDB") > 0);

            long day = 24 * 3600 * 1000L;
            Object[][] cases = {{3, 20, true}, {3, 7, true}, {3, 12, false}, {3, 18, false}, {1, 20, false}};
            for (Object[] c : cases) {
                dao.insertOrReplace(new SqlBean(null, "k", "1"));
                SPUtils.getInstance().put("SfaClearDB", System.currentTimeMillis() - (int) c[0] * day);
                // The zone offset is chosen so that the local hour becomes the case's hour. For
                // example, at 14:00 UTC and a case hour of 20, (20 - 14 + 24) % 24 = 6 gives
                // GMT+06:00, so it is 20:00 locally.
                int offset = ((int) c[1] - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", offset)));
                enter(login, "", "");
                assertEquals("days " + c[0] + " hour " + c[1], c[2], dao.count() == 0);
                // The clean-up restarts the wait, so a second login at once keeps the new row.
                if ((boolean) c[2]) {
                    dao.insertOrReplace(new SqlBean(null, "k", "1"));
                    enter(login, "", "");
                    assertEquals("login after a cleanup, hour " + c[1], 1, dao.count());
                }
            }
        } finally {
            // Puts the JVM's default zone back even when an assertion fails, so later tests see
            // the normal clock.
            TimeZone.setDefault(zone);
        }
    }
}
