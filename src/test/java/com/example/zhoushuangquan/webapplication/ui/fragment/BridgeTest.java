/*
 * Robolectric tests of the JavaScript bridge in the web fragment. Each test calls a bridge method
 * by name through js on a logged-in page. It then checks what the page received, read from the
 * last javascript: URL the web view loaded, or what the activity started, requested or showed.
 * Activity results are fed back through the shadow activity with choose and answer. Any file the
 * app reads, such as a PNG photo or a file in the test server root, is written first. Permissions
 * are absent unless a test grants them, so the same call is checked on both the denied and the
 * granted path.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.receiver.XReceiver;
import com.example.zhoushuangquan.webapplication.service.XService;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;
import com.example.zhoushuangquan.webapplication.ui.view.WaterMarkView;
import com.example.zhoushuangquan.webapplication.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Bitmap drawing and PNG encoding produce real pixels, which the
 * comparisons of plain and labelled photos rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest extends AppTestBase {

    /**
     * Prefix of the script call that hands a photo to the page as a PNG data URL. Tests check only
     * this prefix and whether whole URLs differ.
     */
    private static final String PAGE_RESULT = "javascript:getReselt('data:image/png;base64,";

    private static ShadowActivity activity(BaseWebFragment page) {
        return shadowOf(page.getActivity());
    }

    /**
     * Grants on the application shadow, so every later permission check in the test passes.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Writes a 320x240 PNG of one solid colour, creating parent directories first so that paths in
     * fresh directories work.
     */
    private static void photo(String path, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> list = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            list.add(item.toString());
        }
        return list;
    }

    /** Chooses the option of the latest dialog and answers the activity it starts. */
    private static Intent choose(BaseWebFragment page, int option) {
        // Clicking an item makes the fragment start an activity for result. Idling lets that start
        // happen before it is read.
        shadowOf(latestDialog()).clickOnItem(option);
        idle();
        // Reading the started activity also removes it from the shadow's queue, so each one can be
        // read only once.
        return activity(page).getNextStartedActivityForResult().intent;
    }

    private static void answer(BaseWebFragment page, Intent request, Intent data) {
        activity(page).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    /** The text the page's sql_respReturn receives, read from the script literal. */
    private static String sqlReturned(BaseWebFragment page) throws JSONException {
        // The argument is a JSON string literal. The prefix "javascript:sql_respReturn(" is 26
        // characters long and the final parenthesis is dropped. JSONTokener then decodes the
        // literal back to raw text, unescaping quotes and backslashes.
        String url = lastUrl(page.webview);
        assertTrue(url, url.startsWith("javascript:sql_respReturn(") && url.endsWith(")"));
        return (String) new JSONTokener(url.substring(26, url.length() - 1)).nextValue();
    }

    private static ValueCallback<Uri[]> chooseFile(BaseWebFragment page, String acceptType, List<Uri[]> received) {
        // Every callback call is appended, a null one included, so the list length counts how many
        // times the page answered.
        ValueCallback<Uri[]> callback = received::add;
        // Calls the web chrome client directly, as the web view would for a file input. The accept
        // type is the only parameter that changes between calls.
        shadowOf(page.webview).getWebChromeClient().onShowFileChooser(page.webview, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{acceptType};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        return callback;
    }

    @Test
    public void keyValueStoreReplacesByKeyAndFallsBackToThePartBeforeUnderscore() throws JSONException {
        BaseWebFragment page = loggedIn();
        js(page.webview, "insertSQL", "user", "{\"name\":\"a\"}");
        // A second insert under the same key replaces the first.
        js(page.webview, "insertSQL", "user", "{\"name\":\"b\"}");
        js(page.webview, "insertSQL", "city", "\"sh\"");

        js(page.webview, "selectSQL", "user");
        assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":{\"name\":\"b\"},\"key\":\"user\"}", sqlReturned(page));
        // A missing key falls back to the part before the underscore. The reply then names the
        // stored key, not the one asked.
        js(page.webview, "selectSQL", "user_42");
        assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":{\"name\":\"b\"},\"key\":\"user\"}", sqlReturned(page));
        // With no match either way, the reply has no data field and echoes the asked key.
        js(page.webview, "selectSQL", "none_1");
        assertEquals("{\"code\":200,\"msg\":\"success\",\"key\":\"none_1\"}", sqlReturned(page));

        // The batch select returns one object keyed by the found names and leaves out missing
        // ones.
        js(page.webview, "selectSQLstore", "[\"user\",\"city\",\"none\"]");
        assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":{\"city\":\"sh\",\"user\":{\"name\":\"b\"}}}", sqlReturned(page));

        // The value holds an apostrophe, quotes and a backslash. It must survive both single and
        // batch reads, since each reply travels inside a script literal.
        js(page.webview, "insertSQL", "note", "{\"text\":\"it's \\\"ok\\\" \\\\ done\"}");
        js(page.webview, "selectSQL", "note");
        assertEquals("it's \"ok\" \\ done", new JSONObject(sqlReturned(page)).getJSONObject("data").getString("text"));
        js(page.webview, "selectSQLstore", "[\"note\"]");
        assertEquals("it's \"ok\" \\ done", new JSONObject(sqlReturned(page)).getJSONObject("data").getJSONObject("note").getString("text"));
    }

    @Test
    public void cameraOptionsFollowTheType() {
        BaseWebFragment page = loggedIn();
        js(page.webview, "showCamera", "camera");
        assertEquals(List.of("拍照"), items(latestDialog()));
        js(page.webview, "showCamera", "choose");
        assertEquals(List.of("本地上传"), items(latestDialog()));
        js(page.webview, "showCamera", "all");
        assertEquals(List.of("拍照", "本地上传"), items(latestDialog()));
    }

    @Test
    public void takenOrPickedPhotoGoesToThePageAndTheLabelIsDrawnOnIt() throws IOException {
        grant(Manifest.permission.CAMERA);
        BaseWebFragment page = loggedIn();
        // The photo is written at the fragment's output path first, as if the camera had saved it
        // there.
        photo(page.fileUri, Color.BLUE);

        js(page.webview, "showCamera", "all");
        // Option 0 of the "all" dialog starts image capture, with the output extra set to that
        // file's URI.
        Intent capture = choose(page, 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        assertEquals(Uri.fromFile(new File(page.fileUri)), capture.getParcelableExtra("output"));
        // The result needs no data, because the image is read from the output file.
        answer(page, capture, null);
        String plain = lastUrl(page.webview);
        assertTrue(plain.startsWith(PAGE_RESULT));

        // showCameraParameter starts capture without a dialog. Its result differs from the plain
        // photo because the label text is drawn onto the image.
        js(page.webview, "showCameraParameter", "2026-12-17 门店A");
        answer(page, activity(page).getNextStartedActivityForResult().intent, null);
        String labelled = lastUrl(page.webview);
        assertTrue(labelled.startsWith(PAGE_RESULT));
        assertNotEquals(plain, labelled);

        String picked = RuntimeEnvironment.getApplication().getCacheDir() + "/picked.png";
        photo(picked, Color.RED);
        js(page.webview, "showCamera", "choose");
        Intent pick = choose(page, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A pick result carries the chosen file's URI as its data.
        answer(page, pick, new Intent().setData(Uri.fromFile(new File(picked))));
        assertTrue(lastUrl(page.webview).startsWith(PAGE_RESULT));
        assertNotEquals(plain, lastUrl(page.webview));
    }

    @Test
    public void fileChooserHandsTheUriToThePageOrNullWhenCancelled() throws IOException {
        grant(Manifest.permission.CAMERA);
        BaseWebFragment page = loggedIn();
        List<Uri[]> received = new ArrayList<>();
        String picked = RuntimeEnvironment.getApplication().getCacheDir() + "/picked.png";
        photo(picked, Color.RED);

        // For an image accept type, both options are offered. Option 1 picks a file, and the
        // callback gets one URI pointing to an existing file.
        chooseFile(page, "image/*", received);
        assertEquals(List.of("拍照", "本地上传"), items(latestDialog()));
        answer(page, choose(page, 1), new Intent().setData(Uri.fromFile(new File(picked))));
        assertEquals(1, received.size());
        assertTrue(new File(received.get(0)[0].getPath()).isFile());

        // Cancelling the dialog still calls the callback, with null.
        chooseFile(page, "image/*", received);
        latestDialog().cancel();
        idle();
        assertEquals(2, received.size());
        assertNull(received.get(1));

        // A bridge photo request goes to the page, not to the file callback, whose count stays at
        // two.
        js(page.webview, "showCamera", "choose");
        answer(page, choose(page, 0), new Intent().setData(Uri.fromFile(new File(picked))));
        assertTrue(lastUrl(page.webview).startsWith(PAGE_RESULT));
        assertEquals(2, received.size());

        chooseFile(page, "image/*", received);
        // A cancelled result from the started activity also gives the callback null.
        activity(page).receiveResult(choose(page, 0), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(3, received.size());
        assertNull(received.get(2));
    }

    @Test
    public void withoutCameraPermissionTheCallbackGetsNullAndThePermissionIsAsked() {
        BaseWebFragment page = loggedIn();
        List<Uri[]> received = new ArrayList<>();
        chooseFile(page, "camera/*", received);
        assertEquals(List.of("拍照"), items(latestDialog()));
        shadowOf(latestDialog()).clickOnItem(0);
        idle();

        assertEquals(1, received.size());
        assertNull(received.get(0));
        assertEquals("请打开相机权限", toastText());
        assertEquals(Manifest.permission.CAMERA, activity(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Searches only the group's direct children, returning the first watermark view or null.
     */
    private static WaterMarkView findWaterMark(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WaterMarkView) {
                return (WaterMarkView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void watermarkOverTheScreenAndFullScreenVideo() {
        BaseWebFragment page = loggedIn();
        Activity activity = page.getActivity();
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The watermark is added straight to the decor view with the given text, and exitplayvideo
        // removes it.
        js(page.webview, "addWaterMark", "张三 13800000000");
        assertEquals("张三 13800000000", findWaterMark(decor).getWaterName());
        js(page.webview, "exitplayvideo");
        assertNull(findWaterMark(decor));

        js(page.webview, "addWaterMark", "张三");
        View video = new View(activity);
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(page.webview).getWebChromeClient();
        // Showing a custom view wraps it in a FullscreenHolder added to the decor. The watermark
        // stays on screen and landscape is requested.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.getParent() instanceof BaseWebFragment.FullscreenHolder);
        assertEquals(decor, video.getParent().getParent());
        assertEquals("张三", findWaterMark(decor).getWaterName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The landscape qualifier is set by hand because Robolectric does not rotate. Hiding then
        // detaches the holder, runs the view's callback and requests portrait.
        RuntimeEnvironment.setQualifiers("+land");
        chrome.onHideCustomView();
        assertNull(video.getParent().getParent());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void locationAnswersTheLastKnownPositionOrAsksForThePermission() {
        BaseWebFragment page = loggedIn();
        // Without permission, the call shows a toast and requests coarse location.
        js(page.webview, "requestPosition");
        assertEquals("请打开定位权限", toastText());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, activity(page).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The last known GPS fix goes to getPosition as a JSON string, with its quotes escaped
        // inside the double-quoted literal.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        js(page.webview, "requestPosition");
        assertEquals("javascript:getPosition(\"{\\\"latitude\\\":31.23,\\\"longitude\\\":121.47}\")", lastUrl(page.webview));
    }

    @Test
    public void newPagesOpenOnTopAndCloseByThePageOrTheBackKey() {
        BaseWebFragment login = loggedIn();
        MainActivity activity = (MainActivity) login.getActivity();
        // Folder "main" and version "1" resolve to the asset path h5/main_1.0.0/course.html,
        // opened in a new fragment on top.
        js(login.webview, "startNewWebView", "课程", "course.html", "main", "1");
        BaseWebFragment course = activity.getShownFragment();
        assertTrue(course instanceof WebViewFragment);
        assertEquals("file:///android_asset/h5/main_1.0.0/course.html", urls(course.webview).get(0));
        // back removes that fragment and shows the login page again.
        js(course.webview, "back");
        assertEquals(login, activity.getShownFragment());
        assertFalse(course.isAdded());

        // An outside URL is loaded as given.
        js(login.webview, "openNewWebViewPage", "外链", "http://localhost/x.html");
        BaseWebFragment outer = activity.getShownFragment();
        assertEquals("http://localhost/x.html", urls(outer.webview).get(0));
        // The back key steps back in web history while it can, and pops the fragment once it
        // cannot.
        shadowOf(outer.webview).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(outer.webview).getGoBackInvocations());
        shadowOf(outer.webview).setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertEquals(login, activity.getShownFragment());

        // Back on the first page hides its web view.
        activity.onBackPressed();
        assertEquals(View.GONE, login.webview.getVisibility());
    }

    @Test
    public void phoneIntentsForWeChatSmsDialAndOrientation() {
        BaseWebFragment page = loggedIn();
        // With no matching app installed, the call shows a toast. Once a launcher activity exists
        // for that package, it is started for result.
        js(page.webview, "openWX");
        assertEquals("您还没有安装微信", toastText());
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weixin, launcher);
        js(page.webview, "openWX");
        assertEquals("com.tencent.mm", activity(page).getNextStartedActivityForResult().intent.getComponent().getPackageName());

        // SMS uses SENDTO with an smsto: URI and the text in sms_body.
        js(page.webview, "sendSMS", "13800000000", "你好");
        Intent sms = activity(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
        // DIAL only opens the dialer with the number filled in, so no call permission is needed.
        js(page.webview, "callPhone", "10086");
        Intent dial = activity(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        js(page.webview, "setAppRequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getActivity().getRequestedOrientation());
    }

    @Test
    public void deviceInfoOnEachLoadAndLifecycleReachThePage() {
        BaseWebFragment page = loggedIn();
        // Each page load sends device parameters as a JSON string with version, OS, device and mac
        // fields.
        pageLoaded(page.webview);
        String info = lastUrl(page.webview);
        assertTrue(info, info.startsWith("javascript:initPhoneParameters('{"));
        for (String key : new String[]{"\"ver\":\"1.0.0\"", "\"os\":\"Android\"", "\"dev\":\"Android", "\"mac\":"}) {
            assertTrue(info, info.contains(key));
        }

        // A fresh activity calls startStudy and onResume on its page. Pause, and then stop with
        // destroy, each end with the matching page callback.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        BaseWebFragment fresh = controller.get().getShownFragment();
        assertTrue(urls(fresh.webview).containsAll(List.of("javascript:startStudy()", "javascript:onResume()")));
        controller.pause();
        assertEquals("javascript:onPause()", lastUrl(fresh.webview));
        controller.stop().destroy();
        assertEquals("javascript:onDestroy()", lastUrl(fresh.webview));
    }

    @Test
    public void shareHandsTheLinkToTheShareBoard() {
        BaseWebFragment page = loggedIn();
        // Casting to Object passes the array as a single argument instead of spreading it as
        // varargs. The board's title is the array's first element.
        js(page.webview, "wxAcademicShare", (Object) new String[]{"课程分享", "一节好课", "http://localhost/course"});
        AlertDialog board = latestDialog();
        assertEquals("课程分享", shadowOf(board).getTitle().toString());
        assertEquals(List.of("微信", "朋友圈"), items(board));
    }

    @Test
    public void appUpdateDownloadsAndStartsTheInstallerOrPromptsOrAsks() throws IOException {
        BaseWebFragment page = loggedIn();
        String apk = System.getProperty("app.server") + "app.apk";
        // Without storage permission, the call only requests it. Clearing started activities lets
        // the later wait see only the installer.
        js(page.webview, "updateApp", apk);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity(page).getLastRequestedPermission().requestedPermissions[0]);
        activity(page).clearNextStartedActivities();

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permission, a file absent from the server root gives one dialog message, and an
        // unreachable address gives another.
        js(page.webview, "updateApp", apk);
        waitFor(() -> "服务器文件不存在!".equals(dialogMessage()));
        js(page.webview, "updateApp", "http://localhost:1/app.apk");
        waitFor(() -> "更新失败~".equals(dialogMessage()));
        assertTrue(latestDialog().isShowing());

        // Once a 4096-byte file exists and installs are allowed, the download is handed to the
        // package installer through the app's file provider authority.
        Files.write(new File(serverRoot(), "app.apk").toPath(), new byte[4096]);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        js(page.webview, "updateApp", apk);
        waitFor(() -> activity(page).peekNextStartedActivity() != null);
        Intent install = activity(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.honey.firmus.sr.ruancoder.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void pushReceiverServiceAndWeChatEntryAreRegisteredAndRun() {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is looked up by action within this package. The broadcast with a message
        // extra must be handled without throwing.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(XReceiver.class.getName(), receivers.get(0).activityInfo.name);
        context.sendBroadcast(push.putExtra("message", "hello"));
        idle();
        assertNotNull(context.getPackageManager().resolveService(new Intent("cn.jiguang.user.service.action").setPackage(context.getPackageName()), 0));
        // The service must resolve by its action and survive create and destroy. The entry
        // activity finishes itself during setup.
        Robolectric.buildService(XService.class).create().destroy();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertArrayEquals(new String[0], new String[0]);
    }
}
