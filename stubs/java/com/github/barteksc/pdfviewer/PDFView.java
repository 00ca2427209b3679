/*
 * Stand-in for the android-pdf-viewer widget, a renderer that is not rebuilt here. It reads the
 * page count from the PDF file, keeps the scroll offset, moves it with vertical drags while swiping
 * is enabled, and calls the load, scroll and page listeners as the viewer does; nothing is drawn.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    /**
     * The lookahead skips the /Pages tree node, so only page objects are counted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private int currentPage;
    private float currentYOffset;
    private float maxZoom = 3;
    private float lastTouchY;
    private Configurator configurator;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** A4 pages at the view's width. */
    public float getOptimalPageHeight() {
        // A fixed A4 ratio, with 1000 px taken when the view has no width yet. The library sizes
        // pages from the document instead.
        return (getWidth() > 0 ? getWidth() : 1000) * 297f / 210f;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Ignored here: pages are always laid out vertically, whereas the library can lay them out
     * horizontally.
     */
    public void setSwipeVertical(boolean swipeVertical) {
    }

    public void stopFling() {
    }

    public void loadPages() {
    }

    /** Moves the document to the offset, as a drag or fling does, and reports the scroll and page. */
    public void moveTo(float offsetX, float offsetY) {
        if (configurator == null || pageCount == 0) {
            return;
        }
        // The scrollable range: the end of the last page can reach the bottom of the view, no further.
        float range = Math.max(0, getOptimalPageHeight() * pageCount - getHeight());
        currentYOffset = Math.max(-range, Math.min(0, offsetY));
        int page = Math.min(pageCount - 1, (int) (-currentYOffset / getOptimalPageHeight()));
        if (configurator.onPageScrollListener != null) {
            configurator.onPageScrollListener.onPageScrolled(page, range == 0 ? 0 : -currentYOffset / range);
        }
        if (page != currentPage) {
            currentPage = page;
            if (configurator.onPageChangeListener != null) {
                configurator.onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (configurator == null || !configurator.enableSwipe) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTo(0, currentYOffset + event.getY() - lastTouchY);
        }
        lastTouchY = event.getY();
        return true;
    }

    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private int defaultPage;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            // Ignored, so a horizontal layout is never applied here.
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * Ignored: page offsets here have no gap between pages, unlike the library.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScrollListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        /** Opens the document after this call returns, on the main thread, like the viewer's decoding task. */
        public void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    try {
                        // The page count comes from counting page objects in the raw bytes rather
                        // than from a PDF renderer. A file that cannot be read or has no page
                        // object reports a page error instead of loading.
                        Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                        while (m.find()) {
                            count++;
                        }
                    } catch (IOException e) {
                        count = 0;
                    }
                    if (count == 0) {
                        if (onPageErrorListener != null) {
                            onPageErrorListener.onPageError(0, new IOException("not a PDF: " + file));
                        }
                        return;
                    }
                    configurator = Configurator.this;
                    pageCount = count;
                    currentPage = -1;
                    moveTo(0, -Math.min(defaultPage, count - 1) * getOptimalPageHeight());
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(count);
                    }
                }
            });
        }
    }
}
