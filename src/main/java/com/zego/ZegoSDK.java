/*
 * Loads the native library on the first getInstance and then forwards each public setting, init
 * and query call to a matching native method. The private constructor runs init(). That method
 * tries System.loadLibrary first. On any Throwable it extracts the library from the APK into
 * files/libs and loads it by absolute path. Extraction runs unzipSo, then getSupportABIs to pick
 * the primary ABI, then unzipSpecialABISo to stream the matching zip entry to disk. Other classes
 * call getInstance in their constructors so the library is loaded before their own native methods
 * run.
 */
package com.zego;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 即构 SDK 主类，用于加载本地库、设置 Log、环境信息、业务信息等
 */

public final class ZegoSDK {

    /**
     * 网络类型 - 离线
     */
    public static final int kZegoBaseNetTypeNone = 0;

    /**
     * 网络类型 - 有线网络
     */
    public static final int kZegoBaseNetTypeLine = 1;

    /**
     * 网络类型 - WIFI 网络
     */
    public static final int kZegoBaseNetTypeWiFi = 2;

    /**
     * 网络类型 - 2G 网络
     */
    public static final int kZegoBaseNetType2G = 3;

    /**
     * 网络类型 - 3G 网络
     */
    public static final int kZegoBaseNetType3G = 4;

    /**
     * 网络类型 - 4G 网络
     */
    public static final int kZegoBaseNetType4G = 5;

    /**
     * 网络类型 - 未知
     */
    public static final int kZegoBaseNetTypeUnknown = 32;

    /**
     * Created lazily by getInstance; the first call pays the cost of loading the library.
     */
    private static ZegoSDK sInstance = null;
    /**
     * 65536 bytes, used both as the read chunk and as the output buffer size when copying the
     * library out of the APK.
     */
    private final int BUFFER_SIZE = 64 * 1024;
    /**
     * init() checks this flag, so a later construction skips loading; it is set after the attempt
     * even when the fallback failed, so no retry follows.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean();

    private ZegoSDK() {
        init();
    }

    /**
     * 获取即构实例
     *
     * @return 即构实例对象
     */
    public static ZegoSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoSDK();
        }

        return sInstance;
    }

    private void init() {
        if (!sInitialized.get()) {
            try {
                // The runtime maps this name to libZegoClassRoom.so in the app's native library
                // directory.
                System.loadLibrary(SDKConfig.SDK_NAME);
            } catch (Throwable e) {
                // Any Throwable, such as an UnsatisfiedLinkError when the library is not installed
                // with the app, switches to extraction from the APK.
                ensureSDKInitialized();
            }
            // Reached on both paths, since ensureSDKInitialized catches its own failures.
            sInitialized.set(true);
        }
    }

    // 从 APK 中解压本地库到应用私有目录后加载
    private void ensureSDKInitialized() {
        try {
            // May be null when the reflection fails; getFilesDir then throws, and the catch below
            // logs it.
            Context context = getContext();
            File targetDir = new File(context.getFilesDir(), "libs");
            File targetFile = new File(targetDir, "lib" + SDKConfig.SDK_NAME + ".so");
            // A copy extracted on an earlier start is loaded as is, skipping the APK scan.
            if (targetFile.exists()) {
                System.load(targetFile.getAbsolutePath());
            } else {
                targetDir.mkdirs();
                // If extraction writes no file, the next System.load throws and the catch below
                // logs it.
                unzipSo(context, "lib" + SDKConfig.SDK_NAME + ".so", targetFile);
                System.load(targetFile.getAbsolutePath());
            }
        } catch (Throwable e) {
            // The failure is logged and not rethrown, so getInstance still returns an instance.
            Log.e("ZegoSDK", "loading lib" + SDKConfig.SDK_NAME + ".so failed", e);
        }
    }

    /**
     * Gets the application through a reflective call to ActivityThread.currentApplication and
     * returns null if any step throws an Exception.
     */
    private Context getContext() {
        Context context = null;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {

        }
        return context;
    }

    /**
     * Returns 0 on success, -1 when no entry matches or copying failed inside the helper, -2 when
     * an exception escaped the helper, and -3 when the device reports no ABI.
     */
    private int unzipSo(Context context, String targetSoName, File targetFile) {
        String apkPath = context.getPackageCodePath();
        String[] supportedABIs = getSupportABIs();
        int returnValue = 0; // 默认解压成功
        if (supportedABIs.length > 0) {
            // Only the first, most preferred ABI is tried, so a library packaged only for a
            // secondary ABI is not found.
            String ABIType = supportedABIs[0];
            try {
                if (!unzipSpecialABISo(apkPath, targetSoName, ABIType, targetFile)) {
                    returnValue = -1; // 解压失败
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnValue = -2; // 出错误
            }
        } else {
            returnValue = -3; // 无可用 ABI
        }
        return returnValue;
    }

    /**
     * Returns true once the first matching entry has been copied to targetFile, and false when no
     * entry matches or the copy throws.
     */
    private boolean unzipSpecialABISo(String apkPath, String targetSoName, String ABIType, File targetFile) throws IOException {
        ZipInputStream zipInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(apkPath)));
            ZipEntry zipEntry = null;
            boolean hasFound = false;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String name = zipEntry.getName();
                // For ABI arm64-v8a, lib/arm64-v8a/libZegoClassRoom.so passes: it starts with
                // lib/, has arm64-v8a at index 4 right after that prefix, and ends with the
                // library name. The ABI check is a prefix test, so armeabi would also accept
                // lib/armeabi-v7a/ entries.
                if (name.startsWith("lib/") && name.startsWith(ABIType, 4) && name.endsWith(targetSoName)) {
                    hasFound = true;
                    // Breaking here leaves the stream positioned at the start of this entry's
                    // data.
                    break;
                }
            }
            if (hasFound) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                File parentFile = targetFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                try {
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile), BUFFER_SIZE);
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // APK, so only this library's bytes are copied.
                    while ((count = zipInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                    bufferedOutputStream.flush();
                } finally {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Read and write failures end here and the method returns false; a partly written file
            // is deleted, so the next start extracts it again. An IOException from close in the
            // finally block still propagates.
            e.printStackTrace();
            targetFile.delete();
        } finally {
            // Closes the APK stream on every path, including after a successful copy.
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
        return false;
    }

    private String[] getSupportABIs() {
        String[] supportedABIs;
        // SUPPORTED_ABIS exists from API 21 and lists ABIs in order of preference; older devices
        // report a primary ABI and a secondary ABI.
        if (Build.VERSION.SDK_INT >= 21) {
            supportedABIs = Build.SUPPORTED_ABIS;
        } else {
            supportedABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return supportedABIs;
    }

    /**
     * 注册即构 SDK 回调
     *
     * @param callback : 回调接口
     */

    public void registerCallback(IZegoSDKCallback callback) {

        native_registerCallback(callback);
    }

    /**
     * 获取即构 SDK 版本信息
     *
     * @return 即构 SDK 版本信息
     */
    public String SDKVersion() {

        return native_SDKVersion();
    }

    native String native_SDKVersion();

    /**
     * 获取即构媒体引擎版本号
     * 
     * @return 即构媒体引擎版本号
     */
    public String engineVersion() {

        return native_engineVersion();
    }

    native String native_engineVersion();

    /**
     * 设置即构 SDK 日志路径
     *
     * @param logFolder :文件夹路径
     * @return 错误码
     */
    public int setLogFolder(String logFolder) {

        return native_setLogFolder(logFolder);
    }

    native int native_setLogFolder(String logFolder);

    /**
     * 上传即构 SDK 日志
     */
    public void uploadLog() {
        native_uploadLog();
    }

    native void native_uploadLog();

    /**
     * 开启即构 SDK 调试信息显示
     *
     * @param enable : 开关
     */
    public void setVerbose(boolean enable) {

        native_setVerbose(enable);
    }

    native void native_setVerbose(boolean enable);

    /**
     * 切换即构 SDK 到测试环境
     *
     * @param enable : 开关
     */
    public void setTestEnv(boolean enable) {

        native_setTestEnv(enable);
    }

    native void native_setTestEnv(boolean enable);

    /**
     * 切换即构 SDK 到 Alpha 环境
     *
     * @param enable : 开关
     */
    public void setAlphaEnv(boolean enable) {

        native_setAlphaEnv(enable);
    }

    native void native_setAlphaEnv(boolean enable);

    /**
     * 设置平台信息
     *
     * @param platformInfo : 平台信息
     * 
     */
    public void setPlatformInfo(String platformInfo) {
        native_setPlatformInfo(platformInfo);
    }

    native void native_setPlatformInfo(String platformInfo);

    /**
     * 设置业务类型
     * 
     * @param businessType :业务类型
     * 
     * @return 错误码
     */
    public int setBusinessType(int businessType) {
        return native_setBusinessType(businessType);
    }

    native int native_setBusinessType(int businessType);

    /**
     * 初始化即构 SDK
     *
     * @param appId : 即构颁发的数字 ID
     * @param signKey : 即构颁发的签名密钥
     * @return 错误码
     */
    public int init(long appId, byte[] signKey) {

        // Unlike the private no-argument init(), which loads the library, this overload
        // initializes the SDK in native code with the app ID and key and returns the native error
        // code.
        return native_init(appId, signKey);
    }

    native int native_init(long appId, byte[] signKey);

    /**
     * 反初始化即构 SDK
     * <p>
     * 请在退出应用前调用此接口，或者在整套即构服务都不再使用时，调用此接口
     */
    public void unInit() {
        native_unInit();
    }

    native void native_unInit();

    /**
     * 获取当前即构 SDK 使用的 AppID
     * 
     * @return 当前 AppID
     */
    public long getAppId() {

        return native_getAppId();
    }

    native long native_getAppId();

    /**
     * 设置即构 SDK 配置
     * 
     * @param config :配置字串
     */
    public void setConfig(String config) {
        native_setConfig(config);
    }

    native void native_setConfig(String config);

    public String ct1() {
        return native_ct1();
    }

    native String native_ct1();

    public String ct2() {
        return native_ct2();
    }

    native String native_ct2();

    native void native_registerCallback(IZegoSDKCallback callback);
}
