/*
 * Stand-in for the COS SDK's upload task (see TransferManager): copies the file on a worker
 * thread and reports progress and the result to its listeners from that thread.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Copies src to dest only after both listener setters have run, since the latch waits for two
 * calls. It writes in 64 KiB chunks and reports progress after each one, then passes the result
 * listener either dest's file URI or the exception.
 */
public class COSXMLUploadTask {
    private final File src;
    private final File dest;
    private final CountDownLatch listenersSet = new CountDownLatch(2);
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(File src, File dest) {
        this.src = src;
        this.dest = dest;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
        listenersSet.countDown();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        listenersSet.countDown();
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    listenersSet.await();
                    long target = src.length();
                    dest.getParentFile().mkdirs();
                    InputStream in = new FileInputStream(src);
                    OutputStream out = new FileOutputStream(dest);
                    byte[] buf = new byte[64 * 1024];
                    long complete = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        complete += n;
                        progressListener.onProgress(complete, target);
                    }
                    in.close();
                    out.close();
                } catch (IOException | InterruptedException e) {
                    error = e;
                }
                if (error == null) {
                    resultListener.onSuccess(dest.toURI().toString());
                } else {
                    resultListener.onFail(error);
                }
            }
        }).start();
    }
}
