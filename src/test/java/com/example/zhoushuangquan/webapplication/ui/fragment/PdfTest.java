/*
 * Tests of the PDF preview that the logged-in page opens with startPreViewPdf. openPdf writes a
 * five-page PDF to the server, passes its URL, a 1-based start page, contents JSON, a title and
 * watermark text, then waits for PDFView to report five pages. The tests then drive the viewer
 * with drags, clicks, pause and back presses, and check the page counter, the countdown cover, the
 * screen orientation and the stopStudy call sent back to the page. The expected numbers follow
 * from PDFView counting /Type /Page objects and sizing pages as A4 at the view's width.
 */
package com.example.zhoushuangquan.webapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.ui.activity.MainActivity;
import com.example.zhoushuangquan.webapplication.ui.view.WaterMarkView;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PdfTest extends AppTestBase {

    /**
     * Two chapters whose 1-based start pages are given as strings; choosing the second one lands
     * on page 3.
     */
    private static final String CONTENTS = "[{\"title\":\"第一章\",\"startPosition\":\"1\"},{\"title\":\"第二章\",\"startPosition\":\"3\"}]";

    /** Logs in and opens a five-page PDF from the server at the page asked. */
    private static BaseWebFragment openPdf(int page) throws IOException {
        // A catalog, a page tree with /Count 5 and five page objects numbered 3 to 7, with no
        // cross-reference table. Only the page objects are counted on load. ISO-8859-1 keeps one
        // byte per character.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count 5 >> endobj\n");
        for (int i = 0; i < 5; i++) {
            pdf.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        }
        Files.write(new File(serverRoot(), "book.pdf").toPath(), pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        BaseWebFragment fragment = loggedIn();
        // The page argument is 1-based: openPdf(2) gives getCurrentPage() 1 and a counter of
        // "2/5".
        js(fragment.webview, "startPreViewPdf", System.getProperty("app.server") + "book.pdf", page, CONTENTS, "销售手册", "张三 0001");
        waitFor(() -> fragment.pdfView != null && fragment.pdfView.getPageCount() == 5);
        return fragment;
    }

    private static String text(BaseWebFragment fragment, int id) {
        return ((TextView) fragment.getActivity().findViewById(id)).getText().toString();
    }

    /** Drags the document to the top, then on to the given number of page heights. */
    private static void scrollTo(PDFView view, float pages) {
        // The 100000 px drag pins the offset at the top, since it is clamped at 0. The second drag
        // then sets it to exactly -pages page heights. Each drag is a DOWN at y 0 followed by a
        // MOVE, because a move shifts by the distance from the last touch. For example, pages 2
        // gives an offset of -2h and page (int)(2h / h) = 2.
        for (float y : new float[]{100000, -pages * view.getOptimalPageHeight()}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
    }

    @Test
    public void previewShowsTitleWatermarkProgressContentsAndFullScreen() throws IOException {
        BaseWebFragment fragment = openPdf(2);
        View preview = fragment.getActivity().findViewById(R.id.preview_view);
        // The preview is wrapped in a FullscreenHolder whose second child is the watermark.
        assertTrue(preview.getParent().getParent() instanceof BaseWebFragment.FullscreenHolder);
        assertEquals("销售手册", text(fragment, R.id.txt_title));
        assertEquals(1, fragment.pdfView.getCurrentPage());
        assertEquals("2/5", text(fragment, R.id.txt_progress));
        BaseWebFragment.FullscreenHolder holder = (BaseWebFragment.FullscreenHolder) preview.getParent().getParent();
        assertEquals("张三 0001", ((WaterMarkView) holder.getChildAt(1)).getWaterName());

        fragment.getActivity().findViewById(R.id.img_directory).performClick();
        ListView contents = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("第二章", contents.getAdapter().getItem(1));
        contents.performItemClick(null, 1, 1);
        assertEquals(3, fragment.pdfView.getCurrentPage());
        assertEquals("3/5", text(fragment, R.id.txt_progress));

        // Full screen requests landscape and hides its own button.
        View fullScreen = fragment.getActivity().findViewById(R.id.btn_fullscreen);
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fragment.getActivity().getRequestedOrientation());
        assertEquals(View.GONE, fullScreen.getVisibility());
    }

    @Test
    public void progressFollowsTheScrollOffset() throws IOException {
        BaseWebFragment fragment = openPdf(1);
        // Pages are 452.6 px high in a 422 px view: the viewer's offset is the scroll over 1840.9 px,
        // and from 4.07 page heights on the end of the last page stands at the bottom.
        float[][] cases = {{0, 1}, {1, 2}, {2, 3}, {3, 3}, {4, 4}, {4.5f, 5}};
        // Every case starts again from the top, so each offset is the given number of page
        // heights, clamped at the end of the range.
        for (float[] c : cases) {
            scrollTo(fragment.pdfView, c[0]);
            assertEquals("scrolled " + c[0], (int) c[1] + "/5", text(fragment, R.id.txt_progress));
        }
    }

    /**
     * The cover with a 3, 2, 1 second countdown appears only when the reader moves forward past
     * the furthest page reached. Going back to page 1 and again to page 2 shows nothing; page 3 is
     * new and shows it.
     */
    @Test
    public void countdownCoversOnlyAForwardFlipPastTheFurthestPage() throws IOException {
        BaseWebFragment fragment = openPdf(1);
        View cover = fragment.getActivity().findViewById(R.id.rlayout_zz);
        scrollTo(fragment.pdfView, 2);
        idle();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals("3", text(fragment, R.id.txt_time));
        idleFor(1000);
        assertEquals("2", text(fragment, R.id.txt_time));
        idleFor(1000);
        assertEquals("1", text(fragment, R.id.txt_time));
        idleFor(1000);
        assertEquals(View.GONE, cover.getVisibility());

        scrollTo(fragment.pdfView, 1);
        idle();
        assertEquals(View.GONE, cover.getVisibility());
        scrollTo(fragment.pdfView, 2);
        idle();
        assertEquals(View.GONE, cover.getVisibility());
        scrollTo(fragment.pdfView, 3);
        idle();
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void backLeavesLandscapeFirstThenStopsStudyAndClosesAndPauseStopsStudy() throws IOException {
        BaseWebFragment fragment = openPdf(2);
        MainActivity activity = (MainActivity) fragment.getActivity();
        // This moves straight to 0-based page 2, which stopStudy reports as '3'.
        fragment.pdfView.moveTo(0, -2 * fragment.pdfView.getOptimalPageHeight());
        activity.findViewById(R.id.btn_fullscreen).performClick();
        // The first back press only leaves landscape and shows the full-screen button again.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_fullscreen).getVisibility());

        // Pausing alone sends stopStudy. The next back press sends it again, then removes the
        // preview and clears pdfView.
        fragment.onPause();
        assertTrue(urls(fragment.webview).contains("javascript:stopStudy('3')"));
        activity.onBackPressed();
        assertEquals("javascript:stopStudy('3')", lastUrl(fragment.webview));
        assertNull(activity.findViewById(R.id.preview_view));
        assertNull(fragment.pdfView);
    }

    @Test
    public void failedDownloadToastsAndRemovesThePreview() {
        BaseWebFragment fragment = loggedIn();
        // Nothing named missing.pdf is on the server, so the download fails: a toast is shown and
        // the preview is removed.
        js(fragment.webview, "startPreViewPdf", System.getProperty("app.server") + "missing.pdf", 1, "[]", "缺失", "");
        waitFor(() -> "加载出错~~~".equals(toastText()));
        assertNull(fragment.getActivity().findViewById(R.id.preview_view));
    }
}
