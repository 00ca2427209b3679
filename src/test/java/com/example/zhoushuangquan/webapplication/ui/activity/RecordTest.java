/*
 * Takes CustomRecordActivity from the page's startDrill call through recording, pausing, resuming,
 * running out of time, permission answers and confirmation. Robolectric's camera,
 * camcorder-profile, media-recorder and metadata shadows stand in for the hardware. Before each
 * test, one back camera and four profiles are registered. Each test logs in, has the page start a
 * drill, builds the recorder from the started intent and fires surfaceCreated by hand. Segments
 * are written as small real MP4s whose sample bytes carry a mark, so the sample order of the
 * joined file can be read back. What reaches the page is read from the recorded javascript: URLs.
 */
package com.example.zhoushuangquan.webapplication.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.ui.fragment.BaseWebFragment;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordTest extends AppTestBase {

    /**
     * Set by startDrill or loggedIn. controller and recorder are set only by startDrill, which
     * every test using them calls first.
     */
    private BaseWebFragment page;
    private ActivityController<CustomRecordActivity> controller;
    private CustomRecordActivity recorder;

    @Before
    public void cameraAndProfiles() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is the only camera, and it faces back.
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each row is a quality constant with its width and height, for example 480P at 720 by
        // 480. The asserted widths map level 0 to 352, 1 to 720, 2 to 1280 and 5 to 176.
        int[][] sizes = {{CamcorderProfile.QUALITY_QCIF, 176, 144}, {CamcorderProfile.QUALITY_CIF, 352, 288},
                {CamcorderProfile.QUALITY_480P, 720, 480}, {CamcorderProfile.QUALITY_720P, 1280, 720}};
        for (int[] s : sizes) {
            // Only the size changes from row to row. Every other profile value is the same for all
            // four qualities.
            ShadowCamcorderProfile.addProfile(0, s[0], ShadowCamcorderProfile.createProfile(30, s[0], 2, 2, 1000000, 30, s[1], s[2], 3, 96000, 44100, 1));
        }
    }

    /** The page starts the drill; the recorder opens with its surface ready. */
    private void startDrill(String level, String seconds) {
        page = loggedIn();
        // The third argument, u1, reappears at the start of each recorded file name.
        js(page.webview, "startDrill", level, seconds, "u1");
        // The activity the page's call started is rebuilt from its intent and driven through
        // setup.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CustomRecordActivity.class, intent).setup();
        recorder = controller.get();
        SurfaceView surface = recorder.findViewById(R.id.record_surfaceView);
        // The callbacks the activity registered on its holder are called by hand, so the activity
        // treats its surface as created.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private void click(int id) {
        // performClick runs the click listener whatever the view's enabled state. tap goes through
        // touch dispatch instead.
        recorder.findViewById(id).performClick();
        idle();
    }

    /** A finger's tap, which a disabled view ignores. */
    private void tap(int id) {
        View view = recorder.findViewById(id);
        // A down and an up at (0, 0) go through onTouchEvent, where a disabled clickable view
        // consumes them without clicking.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private String timeShown() {
        return ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString();
    }

    private void grantAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The shadow grant comes first, so later permission checks pass. Then the result callback
        // is called with request code 111 as the system would call it.
        recorder.onRequestPermissionsResult(111, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    private String field(String name) {
        // Reads a private field by name. The result is cast to String through the generic return
        // type.
        return ReflectionHelpers.getField(recorder, name);
    }

    private MediaRecorder mediaRecorder() {
        // Null when no recording has started, as the denied-permission test expects.
        return ReflectionHelpers.getField(recorder, "mediaRecorder");
    }

    /** Writes what the recorder would: a real MP4 of a few samples, each byte the given mark. */
    private static void writeSegment(String path, byte mark, int samples) throws IOException {
        // The shadow recorder writes no file, so the segment is built here as one video track and
        // written by DefaultMp4Builder. MovieCreator can then read it back when the segments are
        // joined.
        Movie movie = new Movie();
        movie.addTrack(new SegmentTrack(mark, samples));
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    private static byte[] sampleMarks(String path) throws IOException {
        List<Sample> samples = MovieCreator.build(path).getTracks().get(0).getSamples();
        byte[] marks = new byte[samples.size()];
        for (int i = 0; i < marks.length; i++) {
            // Each sample's first byte is its mark. Three samples marked 1 joined before two
            // marked 2 read back as {1, 1, 1, 2, 2}.
            marks[i] = samples.get(i).asByteBuffer().get(0);
        }
        return marks;
    }

    /**
     * Keeps a minimal in-memory video track. Its handler vide puts it among the video tracks that
     * appendVideo joins.
     */
    private static class SegmentTrack extends AbstractTrack {
        private final List<Sample> samples = new ArrayList<>();
        private final SampleDescriptionBox description = new SampleDescriptionBox();
        private final TrackMetaData metaData = new TrackMetaData();

        SegmentTrack(byte mark, int count) {
            super("video");
            for (int i = 0; i < count; i++) {
                // Every sample is 16 bytes filled with the mark.
                byte[] data = new byte[16];
                Arrays.fill(data, mark);
                samples.add(new SampleImpl(ByteBuffer.wrap(data)));
            }
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            entry.setWidth(320);
            entry.setHeight(240);
            description.addBox(entry);
            // With a timescale of 30 and a duration of 1 per sample, three samples last one tenth
            // of a second.
            metaData.setTimescale(30);
            metaData.setWidth(320);
            metaData.setHeight(240);
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        public long[] getSampleDurations() {
            long[] durations = new long[samples.size()];
            // Every sample lasts one unit of the timescale.
            Arrays.fill(durations, 1);
            return durations;
        }

        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        public String getHandler() {
            return "vide";
        }

        public List<Sample> getSamples() {
            return samples;
        }

        /**
         * The data lives in memory, so there is nothing to release.
         */
        public void close() {
        }
    }

    @Test
    public void recordPauseResumeAndConfirmHandTheJoinedVideoToThePage() throws Exception {
        startDrill("1", "75");
        SeekBar seekBar = recorder.findViewById(R.id.seek_bar);
        // The seek bar's maximum takes the seconds passed to startDrill.
        assertEquals(75, seekBar.getMax());

        click(R.id.record_control);
        // The first press asks for audio permission, and recording starts only after the grant.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        grantAudio();
        String first = field("currentVideoFilePath");
        // The name is u1 followed by digit groups of 4, 2 and 11, inside a RecordVideo folder.
        assertTrue(first.matches(".*/RecordVideo/u1\\d{4}-\\d{2}-\\d{11}\\.mp4"));
        assertEquals(first, shadowOf(mediaRecorder()).getOutputPath());
        assertEquals(720, shadowOf(mediaRecorder()).getVideoWidth());
        idleFor(1000);
        assertEquals("01:15", ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString());
        idleFor(1000);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record_confim).getVisibility());
        assertEquals("01:14", ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString());
        // Two seconds into a 75-second drill, the time shows 01:14 and the bar stands at 1.
        assertEquals(1, seekBar.getProgress());
        writeSegment(first, (byte) 1, 3);

        click(R.id.record_control);
        // Pausing keeps the first segment's path as the saved video. Resuming then records to a
        // new path.
        assertEquals(first, field("saveVideoPath"));
        click(R.id.record_control);
        String second = field("currentVideoFilePath");
        assertFalse(second.equals(first));
        idleFor(3000);
        writeSegment(second, (byte) 2, 2);

        // A frame at time 1 of the first segment is what the cover is taken from.
        ShadowMediaMetadataRetriever.addFrame(first, 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        click(R.id.record_confim);
        // After the confirming click, a second confirm arrives by touch. The joined file still
        // holds each segment only once.
        tap(R.id.record_confim);
        waitFor(recorder::isFinishing);
        // The second segment is appended into the first file's path and then deleted. The path and
        // file name are kept in CacheUtils.
        assertArrayEquals(new byte[]{1, 1, 1, 2, 2}, sampleMarks(first));
        assertFalse(new File(second).exists());
        assertEquals(first, CacheUtils.getInstance().getString("saveVideoPath"));
        String videoName = new File(first).getName();
        assertEquals(videoName, CacheUtils.getInstance().getString("videoName"));
        String sent = lastUrl(page.webview);
        assertTrue(sent, sent.startsWith("javascript:getDrillVideo("));
        // The prefix javascript:getDrillVideo( is 25 characters and the last character is the
        // closing bracket. What lies between is a JSON string literal, which JSONTokener turns
        // into a String that is then parsed as an object.
        JSONObject video = new JSONObject((String) new JSONTokener(sent.substring(25, sent.length() - 1)).nextValue());
        assertTrue(video.getString("cover").startsWith("data:image/jpeg;base64,/9j/"));
        assertEquals(videoName, video.getString("code"));
        assertEquals("5", video.getString("drillLength"));
        assertTrue(video.getString("startTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        js(page.webview, "uploadDrillVideo");
        waitFor(() -> "javascript:uploadDrillForm()".equals(lastUrl(page.webview)));
        // The upload is found under files/cos/drill-video/ with the video's name, drill-video
        // being the bucket VideoUtils names. Its size must match the joined file.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cos/drill-video/" + videoName);
        assertEquals(new File(first).length(), stored.length());
    }

    @Test
    public void failedJoinOnConfirmHandsOnTheSavedVideoWithAMessage() throws Exception {
        startDrill("1", "75");
        click(R.id.record_control);
        grantAudio();
        String first = field("currentVideoFilePath");
        writeSegment(first, (byte) 1, 3);
        idleFor(3000);
        click(R.id.record_control);
        click(R.id.record_control);
        writeSegment(field("currentVideoFilePath"), (byte) 2, 2);
        // A directory named append.mp4 beside the first segment makes the join fail.
        assertTrue(new File(new File(first).getParent(), "append.mp4").mkdir());

        ShadowMediaMetadataRetriever.addFrame(first, 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        click(R.id.record_confim);
        waitFor(recorder::isFinishing);
        assertEquals("视频合并失败~", toastText());
        // The first segment keeps only its own three samples, yet it is still handed to the page.
        assertArrayEquals(new byte[]{1, 1, 1}, sampleMarks(first));
        assertTrue(lastUrl(page.webview).startsWith("javascript:getDrillVideo("));
    }

    @Test
    public void pausingOrLeavingWithinASecondOfResumingStopsTheTimerAndReleasesTheRecorder() {
        startDrill("1", "75");
        click(R.id.record_control);
        grantAudio();
        idleFor(3000);
        // Pause, resume and pause again within one second. The shown time must then stay fixed for
        // two more seconds.
        click(R.id.record_control);
        click(R.id.record_control);
        click(R.id.record_control);
        String shown = timeShown();
        idleFor(2000);
        assertEquals(shown, timeShown());

        // The activity is torn down within a second of resuming. The recorder that was running
        // must end up released.
        click(R.id.record_control);
        MediaRecorder running = mediaRecorder();
        controller.pause().stop().destroy();
        idleFor(2000);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(running).getState());
    }

    @Test
    public void recordingPausesWhenTheTimeRunsOutAndCannotResume() {
        // Level 0 with a 2-second limit selects the CIF profile, width 352.
        startDrill("0", "2");
        click(R.id.record_control);
        grantAudio();
        assertEquals(352, shadowOf(mediaRecorder()).getVideoWidth());
        // Four seconds run past the 2-second limit, so recording pauses by itself with the done
        // toast at 00:00.
        idleFor(4000);
        assertEquals("录制完成~", toastText());
        assertEquals(CustomRecordActivity.STATE_PAUSE, (int) ReflectionHelpers.getField(recorder, "mRecorderState"));
        assertEquals("00:00", ((TextView) recorder.findViewById(R.id.tv_time)).getText().toString());
        // Once the time has run out, pressing the control leaves the recorder paused.
        click(R.id.record_control);
        assertEquals(CustomRecordActivity.STATE_PAUSE, (int) ReflectionHelpers.getField(recorder, "mRecorderState"));
    }

    @Test
    public void levelChoosesTheCamcorderProfile() {
        int[][] levels = {{2, 1280}, {5, 176}};
        for (int[] level : levels) {
            // Each pass logs in and starts a fresh drill. The cameras and profiles registered by
            // the Before method serve both passes.
            startDrill(String.valueOf(level[0]), "10");
            click(R.id.record_control);
            grantAudio();
            assertEquals(level[1], shadowOf(mediaRecorder()).getVideoWidth());
        }
    }

    @Test
    public void deniedAudioPermissionRecordsNothing() {
        startDrill("1", "10");
        click(R.id.record_control);
        // Only a denial is delivered. No grant is made in the shadow application.
        recorder.onRequestPermissionsResult(111, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("请打开录音权限", toastText());
        assertEquals(null, mediaRecorder());
        // The denial leaves no media recorder and keeps the state at STATE_INIT.
        assertEquals(CustomRecordActivity.STATE_INIT, (int) ReflectionHelpers.getField(recorder, "mRecorderState"));
    }

    @Test
    public void uploadWithoutAVideoFailsAndSendsNoForm() {
        page = loggedIn();
        // The cache points at a file that does not exist, so the upload's file check fails.
        CacheUtils.getInstance().put("videoName", "none.mp4");
        CacheUtils.getInstance().put("saveVideoPath", "/nowhere/none.mp4");
        js(page.webview, "uploadDrillVideo");
        // settle is used rather than waitFor, because the check is that the form URL never
        // arrives.
        settle();
        assertEquals("上传失败，视频不存在~", toastText());
        assertFalse(urls(page.webview).contains("javascript:uploadDrillForm()"));
    }
}
