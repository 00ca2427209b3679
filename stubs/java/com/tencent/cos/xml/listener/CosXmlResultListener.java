/*
 * Stand-in for the COS SDK's upload result listener (see TransferManager): onSuccess gets the
 * stored object's URL.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlResultListener {
    void onSuccess(String accessUrl);

    void onFail(Exception exception);
}
