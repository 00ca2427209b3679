/*
 * Joins MP4 files and uploads a video to Tencent COS. appendVideo reads every input with mp4parser
 * and sorts its tracks into video and sound groups. It concatenates each group into one
 * AppendTrack and writes the resulting movie to outPath. uploadVideo first checks that the file
 * exists, then shows a blocking horizontal progress dialog and starts a transfer to the fixed
 * bucket under the key videoName. Progress, success and failure all come back through
 * runOnUiThread, so the dialog and toasts are handled on the UI thread.
 */
package com.example.zhoushuangquan.webapplication.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoUtils {

    /**
     * 练习视频的存储桶
     */
    private static final String BUCKET = "drill-video";

    /**
     * 按顺序拼接 MP4 文件
     */
    public static void appendVideo(Context context, String outPath, String[] videoPaths) throws IOException {
        // Tracks are collected in argument order and then in each file's track order, so the
        // joined video plays the segments as listed. Tracks with any other handler are dropped.
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        for (String path : videoPaths) {
            // A file that cannot be read throws IOException here. That happens before outPath is
            // opened, so the output file is left untouched.
            Movie movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // A group with no tracks is left out rather than wrapped in an empty AppendTrack.
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        // Opening the stream truncates or creates outPath. The finally block closes it even when
        // building or writing throws.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            new DefaultMp4Builder().build(result).writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /**
     * 上传视频到云存储，显示进度，成功后执行 onDone，失败提示
     */
    public static void uploadVideo(final Activity activity, String videoName, String filePath, final Runnable onDone) {
        // A null path or one that is not a regular file only shows a toast. No dialog appears and
        // onDone never runs.
        if (filePath == null || !new File(filePath).isFile()) {
            ToastUtils.showShort("上传失败，视频不存在~");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在上传视频");
        dialog.setMax(100);
        // The dialog cannot be cancelled, so it stays up until the success or failure listener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        COSXMLUploadTask task = new TransferManager(activity).upload(BUCKET, videoName, filePath, null);
        task.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(final long complete, final long target) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage is computed in long arithmetic, multiplying before
                        // dividing: 512 of 2048 bytes gives 25. A target of 0 shows 100 instead of
                        // dividing by zero.
                        dialog.setProgress(target > 0 ? (int) (complete * 100 / target) : 100);
                    }
                });
            }
        });
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(String accessUrl) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.showShort("上传成功~");
                        // onDone runs only after a successful upload, once the dialog is gone. On
                        // failure there is only the toast.
                        onDone.run();
                    }
                });
            }

            @Override
            public void onFail(Exception exception) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.showShort("上传失败~");
                    }
                });
            }
        });
    }
}
