/*
 * Stand-in for the COS cloud storage SDK's TransferManager, which no registry serves: upload
 * stores the file under a local folder, <bucket>/<cosPath>, the folder being the system property
 * cos.local.dir or else the app's files dir under "cos".
 */
package com.tencent.cos.xml.transfer;

import android.content.Context;

import java.io.File;

public class TransferManager {
    private final File root;

    public TransferManager(Context context) {
        String dir = System.getProperty("cos.local.dir");
        root = dir != null ? new File(dir) : new File(context.getFilesDir(), "cos");
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(new File(srcPath), new File(new File(root, bucket), cosPath));
        task.start();
        return task;
    }
}
