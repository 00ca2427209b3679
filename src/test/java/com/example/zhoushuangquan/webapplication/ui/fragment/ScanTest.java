/*
 * Tests of QR scanning started by the page with startScanQrCode. The activity stores its ScanTag
 * in SPUtils and, with the camera permission, starts CaptureActivity for a result with the tag and
 * title; without it, it asks first and opens the scanner on the grant. The scanner is built with
 * Robolectric, its surface callbacks are fired by hand, and preview frames drawn with ZXing are
 * fed through the shadow camera. A decoded text reaches the page as
 * javascript:scanQrCodeResult(tag, text), and further codes are ignored until the page answers
 * with continueScanQrCode.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.example.mylibrary.CaptureActivity;
import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class ScanTest extends AppTestBase {

    /** An NV21 preview frame of the camera's preview size, white, with the QR code of the text in the middle. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width x height luminance bytes followed by half as many interleaved chroma
        // bytes, so a 640x480 preview gives 460800 bytes. Only the luminance is drawn: 255 is
        // white, 0 is black.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            // The code spans three quarters of the shorter side and is centred, which leaves a
            // white margin around it. On 640x480 it is 360 px wide, with left 140 and top 60.
            int side = Math.min(size.width, size.height) * 3 / 4;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2, top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        // Luminance is stored row by row, so the pixel index is row times width
                        // plus column.
                        data[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    private static CaptureActivity openScanner(Intent intent) {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        // Robolectric's fake surface holder never creates a surface itself. Each registered
        // callback is called by hand so the scanner starts its camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    @Test
    public void scannedCodeGoesToThePageAndScanningGoesOnAfterItsAnswer() throws Exception {
        // Granting the permission first makes startScanQrCode open the scanner at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseWebFragment page = loggedIn();
        js(page.webview, "startScanQrCode", "order", "扫一扫");
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page.ScanTag, SPUtils.getInstance().getString("ScanTag"));

        CaptureActivity scanner = openScanner(intent);
        assertEquals("扫一扫", ((TextView) scanner.findViewById(R.id.txt_title)).getText().toString());
        // The scanner keeps its camera in a private field named "camera", read here by reflection.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // A blank frame decodes to nothing, so no result is sent.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        idle();
        assertFalse(lastUrl(page.webview).startsWith("javascript:scanQrCodeResult"));

        shadowOf(camera).invokePreviewCallback(frame(camera, "ORDER-1001"));
        idle();
        assertEquals("javascript:scanQrCodeResult(\"order\",\"ORDER-1001\")", lastUrl(page.webview));
        // After a result, a second code is ignored until the page answers.
        shadowOf(camera).invokePreviewCallback(frame(camera, "ORDER-1002"));
        idle();
        assertEquals("javascript:scanQrCodeResult(\"order\",\"ORDER-1001\")", lastUrl(page.webview));

        // The answer shows its message as a toast and lets scanning go on, so the next code is
        // sent.
        js(page.webview, "continueScanQrCode", "1", "已入库");
        assertEquals("已入库", toastText());
        shadowOf(camera).invokePreviewCallback(frame(camera, "ORDER-1002"));
        idle();
        assertEquals("javascript:scanQrCodeResult(\"order\",\"ORDER-1002\")", lastUrl(page.webview));

        scanner.findViewById(R.id.img_back).performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void withoutCameraPermissionTheGrantOpensTheScannerAndDenialToasts() {
        BaseWebFragment page = loggedIn();
        MainActivity activity = (MainActivity) page.getActivity();
        js(page.webview, "startScanQrCode", "order", "扫一扫");
        // Without the permission only a request is made. Clearing the started activities makes
        // sure the scanner checked next was started by the grant.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();

        // 111 is the request code this result is handled under. A denial only shows a toast; a
        // grant starts the scanner with the tag and title as extras.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开相机权限", toastText());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("order", scanner.getStringExtra("tag"));
        assertEquals("扫一扫", scanner.getStringExtra("title"));
        assertEquals(page.ScanTag, SPUtils.getInstance().getString("ScanTag"));
    }
}
