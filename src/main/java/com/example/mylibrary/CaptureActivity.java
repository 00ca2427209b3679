/*
 * Shows a full-screen camera preview and tries to read a QR code from each preview frame with
 * ZXing. The camera opens when the preview surface is created and is released when that surface or
 * the activity is destroyed. A hit clears the decoding flag and posts a map of tag, ScanTag and
 * the decoded text on EventBus. Scanning stays paused until a ReturnScanCodeBean arrives. Its
 * message is then shown and the flag is set again.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫码页：相机预览，ZXing 解析预览帧；每个结果连同 tag 与 ScanTag 发到 EventBus，
 * 页面回复（ReturnScanCodeBean）后显示其消息并继续扫码
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null whenever no camera is open, which makes a second releaseCamera call do nothing.
     */
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Checked on every frame. It is false from a successful decode until the next
     * ReturnScanCodeBean, so a code that stays in view for many frames is posted once.
     */
    private boolean decoding = true;
    private String tag;
    /**
     * One reader serves all frames, which is why it is reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        // Without this registration onReturnScanCode never receives replies; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the first back-facing camera. Null means the device has none, and then no preview
        // or frame callback is set up.
        camera = Camera.open();
        if (camera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the on-screen image is turned for portrait. Frames handed to onPreviewFrame keep
        // the sensor's orientation, which matches the width and height read on the next line.
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame is delivered to a camera that is
            // being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!decoding || data == null) {
            return;
        }
        // The source reads the luminance plane of the default NV21 frame, which is its first
        // width*height bytes, over the whole frame. For 1280x720 that is 921600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            //等待页面回复后再继续扫码
            decoding = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("tag", tag);
            map.put("ScanTag", SPUtils.getInstance().getString("ScanTag"));
            map.put("result", result.getText());
            // Preview callbacks arrive on the thread that opened the camera, here the main thread,
            // so this post and the flag change happen there.
            EventBus.getDefault().post(map);
        } catch (Exception e) {
            //本帧没有二维码，继续下一帧
        } finally {
            reader.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnScanCode(ReturnScanCodeBean bean) {
        Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        decoding = true;
    }
}
