/*
 * Stand-in for the COS SDK's upload progress listener (see TransferManager).
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
