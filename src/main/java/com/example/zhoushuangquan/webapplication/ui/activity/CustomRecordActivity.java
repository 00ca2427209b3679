/*
 * Records one video in segments with the camera while a countdown runs, then hands a cover frame
 * and metadata on to the rest of the app. The record button cycles INIT to RECORDING to PAUSE and
 * back to RECORDING. Each start or resume writes a new segment file, and each pause appends that
 * segment to the saved video on a single background executor. The confirm button stops recording
 * and releases the camera. It then either finishes at once or waits for a last merge, which calls
 * the handler, so that finishVideo runs on the UI thread. allTime, the seconds left, is shared by
 * the timer, startRecord and finishVideo, and it caps the total length across all segments.
 */
package com.example.zhoushuangquan.webapplication.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.bean.VideoBean;
import com.example.zhoushuangquan.webapplication.utils.VideoUtils;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录像
 */

public class CustomRecordActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = CustomRecordActivity.class.getSimpleName();

    private ImageView mRecordControl;
    private ImageView mBack;

    /**
     * Stays "" until the first segment is paused or confirmed, and "" is how the code tells that
     * no saved video exists yet. Later segments are appended to this file.
     */
    private String saveVideoPath = ""; // 视频存储位置

    /**
     * The segment being recorded now; every start or resume gives it a fresh timestamped name
     * under getSDPath.
     */
    private String currentVideoFilePath;

    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * Updated only after refreshControlUI has run, so refreshControlUI sees the state being left
     * and picks its UI from that.
     */
    private int mRecorderState = STATE_INIT;

    /**
     * 下面是录制界面需要用到的
     **/
    private SurfaceView surfaceView;
    private Camera mCamera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Request code that onPermissionsDenied compares against.
     */
    private int AUDIO_PERMISSION = 111;

    private long lastProgress = 0;

    /**
     * Seconds still allowed: parsed from the "time" extra and lowered by one on each timer tick.
     * startRecord refuses to start once it reaches 0.
     */
    private int allTime;

    /**
     * The total from the "time" extra, never changed, so allSeek - allTime is the elapsed
     * recording time in seconds.
     */
    private int allSeek;

    private CountDownTimer downTimer;
    private TextView downTime;

    private String userId;

    private String videoName;
    private String startTime;
    /**
     * Picks the CamcorderProfile in configMediaRecorder: 0 gives CIF, 1 gives 480P, 2 gives 720P,
     * and anything else keeps QCIF.
     */
    private int level;

    protected ImageView recordConfim;

    protected SeekBar seekBar;
    private COSXMLUploadTask cosxmlUploadTask;
    /**
     * Has one thread, so appends run in submission order and never touch saveVideoPath's file at
     * the same time.
     */
    private final ExecutorService mergeExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_custom);
        initData();
        initView();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        // Integer.valueOf throws NumberFormatException when an extra is missing or not numeric, so
        // the activity needs "level" and "time" set as strings.
        level = Integer.valueOf(getIntent().getStringExtra("level"));
        allTime = Integer.valueOf(getIntent().getStringExtra("time"));
        allSeek = allTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching views after destroy and releases a recorder still running;
        // the camera is released in surfaceDestroyed.
        stopDownTime();
        stopRecord();
        mergeExecutor.shutdown();
    }

    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.record_control);
        mBack = (ImageView) findViewById(R.id.img_back);
        downTime = (TextView) findViewById(R.id.tv_time);

        mRecordControl.setOnClickListener(this);
        mBack.setOnClickListener(this);

        recordConfim = (ImageView) findViewById(R.id.record_confim);
        recordConfim.setOnClickListener(this);

        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setFixedSize(320, 280);
        mSurfaceHolder.setKeepScreenOn(true);

        // The camera is opened only from surfaceCreated and released from surfaceDestroyed, so
        // preview follows the surface's life.
        mSurfaceHolder.addCallback(mSurfaceCallBack);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The bar is measured in seconds, matching allTime, so progress equals the seconds
        // recorded so far.
        seekBar.setMax(allTime);
        seekBar.setProgress(0);
    }


    /**
     * 初始化相机
     */
    private void initCamera() {
        // startRecord calls this for every segment, so the camera is closed and reopened before
        // each recorder starts.
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open() returns null when the device has no back-facing camera, which the check
        // below handles.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(CustomRecordActivity.this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    private void configCameraParams() {
        Camera.Parameters params = mCamera.getParameters();
        // In portrait the preview is turned 90 degrees so it shows upright; landscape needs no
        // turn.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 竖屏镜头旋转90度
            params.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        // 设置对焦模式
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        params.setRecordingHint(true);
        // 视频稳定
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        mCamera.setParameters(params);
    }

    // 释放相机资源
    private void releaseCamera() {
        if (mCamera != null) {
            // Clears any preview callback before stopping, so no frame is delivered to a camera
            // that is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 倒计时时间
     */
    public void startDownTime() {
        // Cancels a timer that is already running, so a pause followed by a resume never leaves
        // two timers lowering allTime.
        stopDownTime();
        downTimer = null;
        // allTime holds the remaining seconds and onTick decrements it, so the display ignores the
        // tick argument. For example, 75 shows "01:15", and progress is the elapsed seconds
        // allSeek - allTime. One tick more than the seconds left, so that the last tick sees 0.
        downTimer = new CountDownTimer((allTime + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String minutes = String.valueOf(allTime / 60);
                String seconds = String.valueOf(allTime % 60);

                if (minutes.length() < 2) {
                    minutes = "0" + minutes;
                }
                if (seconds.length() < 2) {
                    seconds = "0" + seconds;
                }

                downTime.setText(minutes + ":" + seconds);

                seekBar.setProgress(allSeek - allTime);

                // At zero, a simulated tap on the record button runs the RECORDING branch of
                // onClick, which stops the segment, merges it and stops this timer. For example,
                // with "time" 60 the last tick shows "00:00" with progress 60.
                if (allTime <= 0) {
                    onClick(mRecordControl);
                    ToastUtils.showShort("录制完成~");
                } else {
                    allTime--;
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // The timer starts one second later, unless it was stopped or replaced meanwhile; the
        // posted Runnable runs directly and does not go through handleMessage.
        final CountDownTimer timer = downTimer;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timer == downTimer) {
                    timer.start();
                }
            }
        }, 1000);
    }

    public void stopDownTime() {
        if (downTimer != null) {
            downTimer.cancel();
        }
        downTimer = null;
    }


    /**
     * Returns true only when the recorder really started. Callers change the state only on true,
     * so a failed start leaves the button in its old state.
     */
    public boolean startRecord() {
        if (allTime > 0) {
            initCamera();
            if (mCamera == null) {
                return false;
            }
            // MediaRecorder needs the camera unlocked before setCamera; configMediaRecorder relies
            // on this order.
            mCamera.unlock();
            configMediaRecorder();
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();

                return true;
            } catch (IOException e) {
                // Gives up the half-set-up recorder and locks the camera again, so this activity
                // can use it once more.
                mediaRecorder.release();
                mediaRecorder = null;
                mCamera.lock();
                return false;
            }
        } else {
            return false;

        }

    }

    // 停止录制并保存文件
    public void stopRecord() {
        try {
            // Listeners are cleared first so no callback fires during stop. If stop throws, the
            // recorder is released and the segment, which holds no valid data, is deleted. A null
            // recorder also lands in the catch, so a second call does nothing.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
                FileUtils.delete(currentVideoFilePath);
            }
        }
    }

    /**
     * 拼接视频
     */
    private void mergeRecordVideoFile() {
        mergeRecordVideoFile(null);
    }

    /**
     * The pause path passes no handler and only merges. The confirm path passes handler so that
     * finishVideo runs once the saved file is complete.
     */
    private void mergeRecordVideoFile(final Handler handler) {
        // The paths as they are now: recording may go on while the merge runs. Merges run one at
        // a time, in the order they were asked for.
        final String saveVideoPath = this.saveVideoPath;
        final String currentVideoFilePath = this.currentVideoFilePath;
        mergeExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String[] videoPaths = {saveVideoPath, currentVideoFilePath};

                    // The segment is gone when stopRecord had to delete it, or when this segment
                    // was already merged at a pause before confirm. The saved file is then final
                    // and is handed on unchanged.
                    if (FileUtils.isFileExists(saveVideoPath) && !FileUtils.isFileExists(currentVideoFilePath)) {

                        if (handler != null) {
                            // Runs on the executor thread; the handler moves finishVideo onto the
                            // UI thread itself.
                            handler.handleMessage(null);
                        }
                        return;
                    }

                    // Writes the saved video followed by the new segment into append.mp4 in the
                    // RecordVideo folder.
                    VideoUtils.appendVideo(CustomRecordActivity.this, CustomRecordActivity.getSDPath(CustomRecordActivity.this) + "append.mp4", videoPaths);

                    File saveFile = new File(saveVideoPath);
                    File appendFile = new File(CustomRecordActivity.getSDPath(CustomRecordActivity.this) + "append.mp4");
                    // append.mp4 replaces the saved file. The temporary file and the segment are
                    // deleted only when the saved file exists afterwards, so a failed rename never
                    // loses the segment.
                    appendFile.renameTo(saveFile);
                    if (saveFile.exists()) {
                        appendFile.delete();
                        new File(currentVideoFilePath).delete();
                    }

                    if (handler != null) {
                        handler.handleMessage(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The saved video is kept as it was; it is handed on without the last segment.
                    if (handler != null) {
                        ToastUtils.showShort("视频合并失败~");
                        handler.handleMessage(null);
                    }
                }
            }
        });
    }

    /**
     * 刷新按钮UI
     */
    private void refreshControlUI() {

        // Called before mRecorderState is updated, so each branch handles leaving that state; for
        // example, STATE_RECORDING here means pausing.
        if (mRecorderState == STATE_INIT) {
            // 开始录制
            startDownTime();
            mRecordControl.setImageResource(R.drawable.button04);
            // The button stays disabled for two seconds after the first start, so a quick second
            // tap cannot stop a recorder that has only just started; only then does confirm
            // appear.
            mRecordControl.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordControl.setEnabled(true);
                    recordConfim.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else if (mRecorderState == STATE_RECORDING) {
            // 暂停录制
            stopDownTime();
            mRecordControl.setImageResource(R.drawable.button02);
        } else if (mRecorderState == STATE_PAUSE) {
            // 继续录制
            mRecordControl.setImageResource(R.drawable.button04);
            startDownTime();
        }
    }


    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }
    };


    /**
     * handleMessage is called directly rather than through sendMessage, from both the UI thread
     * and the merge thread, so runOnUiThread is what places finishVideo on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishVideo();
                }
            });
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_control:
                if (mRecorderState == STATE_INIT) {
                    // 记录开始
                    if (getSDPath(getApplicationContext()) != null) {
                        String[] perms = {Manifest.permission.RECORD_AUDIO};
                        EasyPermissions.requestPermissions(this, "请打开录音权限", AUDIO_PERMISSION, perms);
                    }
                } else if (mRecorderState == STATE_RECORDING) {
                    // 暂停录制
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                mCamera.cancelAutoFocus();
                            }
                        }
                    });
                    stopRecord(); // 停止记录

                    // The first paused segment becomes the saved video as it is; only later
                    // segments need a merge.
                    if ("".equals(saveVideoPath)) {
                        saveVideoPath = currentVideoFilePath;
                    } else {
                        mergeRecordVideoFile(); // 合并视频
                    }

                    refreshControlUI();
                    mRecorderState = STATE_PAUSE;
                } else if (mRecorderState == STATE_PAUSE) {
                    if (getSDPath(getApplicationContext()) != null) {
                        // Each resume records to a new file, which the next pause or confirm
                        // appends to the saved video.
                        currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();

                        boolean started = startRecord();
                        if (started) {
                            refreshControlUI();
                            mRecorderState = STATE_RECORDING;
                        }
                    }
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.record_confim:
                // Confirmed once: a second tap while the video is merged would find no camera.
                recordConfim.setEnabled(false);
                stopRecord(); // 停止记录

                // The camera was unlocked for the recorder, so it is locked again before the
                // release below.
                mCamera.lock();
                releaseCamera();   // 录制完成，释放摄像头

                stopDownTime();
                mRecordControl.setImageResource(R.drawable.button02);

                // There are three cases. If nothing is saved yet, the only segment is the video.
                // If the current segment equals the saved path, it was paused once and nothing is
                // left to add. Otherwise a merge runs; if that segment was already merged at a
                // pause, the merge finds its file gone and finishes without appending.
                if ("".equals(saveVideoPath)) {
                    saveVideoPath = currentVideoFilePath;
                    handler.handleMessage(null);
                } else if (currentVideoFilePath.equals(saveVideoPath)) {
                    handler.handleMessage(null);
                } else {
                    mergeRecordVideoFile(handler); // 合并视频后结束
                }
                mRecorderState = STATE_INIT;

                break;
        }
    }

    private void finishVideo() {

        // Reads a frame of the finished video to use as its cover image.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(saveVideoPath);
        Bitmap bmp = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // NO_WRAP keeps the Base64 text on one line, as the data URI built below needs.
        String bitmapString = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

        VideoBean videoBean = new VideoBean();
        CacheUtils cache = CacheUtils.getInstance();
        // Name and path are cached so that other code can find the saved video after this activity
        // finishes.
        cache.put("videoName", videoName);
        cache.put("saveVideoPath", saveVideoPath);
        videoBean.setCover("data:image/jpeg;base64," + bitmapString);
        videoBean.setCode(videoName);
        // Elapsed seconds across all segments; for example, allSeek 60 and allTime 15 give "45".
        videoBean.setDrillLength(String.valueOf(allSeek - allTime));
        videoBean.setStartTime(startTime);
        EventBus.getDefault().post(videoBean);
        finish();
    }

    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            try {
                if (mediaRecorder != null) {
                    // Resets the recorder that reported the error; stopRecord's catch then
                    // releases it if stop fails.
                    mediaRecorder.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void configMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(onErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // QCIF is the default for any level other than 0, 1 or 2.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QCIF);

        if (level == 0) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        } else if (level == 1) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

        } else if (level == 2) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);

        }

        mediaRecorder.setProfile(profile);
        // The output is always tagged as turned 90 degrees, whatever the screen orientation.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    // 获取存储路径
    public static String getSDPath(Context context) {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // A single-level folder under external storage; the trailing slash lets callers add a
            // file name directly.
            sdDir = Environment.getExternalStorageDirectory().toString() + "/RecordVideo/";
            File path = new File(sdDir);
            if (!path.exists()) {
                path.mkdir();
            }
        } else {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
        }
        return sdDir;
    }

    private String getVideoName() {
        //录制视频的命名  前缀+时间戳+后缀
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHHmmssSSS");
        final String name = TimeUtils.getNowString(sdf);
        // The file name only; callers prefix getSDPath to build the full path.
        return userId + name + ".mp4";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (list.contains(Manifest.permission.RECORD_AUDIO)) {
            // Runs only for the first start. videoName stays the name of the first segment, which
            // finishVideo later uses as the code and cache value; resumed segments get their own
            // names.
            videoName = getVideoName();
            startTime = TimeUtils.getNowString();
            currentVideoFilePath = getSDPath(getApplicationContext()) + videoName;
            boolean started = startRecord();
            if (started) {
                refreshControlUI();
                mRecorderState = STATE_RECORDING;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only this request code is handled; a denial leaves the state at INIT, so another tap
        // asks again.
        if (AUDIO_PERMISSION == requestCode) {
            ToastUtils.showShort("请打开录音权限");
        }
    }
}
