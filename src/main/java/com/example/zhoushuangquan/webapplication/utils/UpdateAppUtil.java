/*
 * Downloads and applies updates in two independent ways that share one progress dialog, the host
 * activity and the download URL. start() runs a single background task that streams the file at
 * the URL into a timestamped .apk under external storage. That task posts START, UPDATE, FINISH,
 * FAILED or CANCEL messages to a main-thread Handler, which drives the dialog and on FINISH opens
 * the package installer. updataMainMoudle() instead treats the URL as a JSON endpoint describing a
 * module version. When that version differs from the bundled "h5" asset, it downloads a zip,
 * checks every entry stays inside the update directory, replaces older copies of the module and
 * unzips it.
 */
package com.example.zhoushuangquan.webapplication.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.example.mylibrary.DialogUtil;
import com.example.mylibrary.utils.Const;
import com.example.mylibrary.utils.ObjectUtil;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.bean.ResponseBean;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Registered as the cancel listener on both progress dialogs; onCancel has an empty body, so a
 * cancel only closes the dialog.
 */
public class UpdateAppUtil  implements DialogInterface.OnCancelListener {

    /**
     * Built fresh by start(), or built once and then reused by updataMainMoudle(); all updates to
     * it happen on the main thread.
     */
    private ProgressDialog pdialog;
    /**
     * Written by the background task before any message is posted, and read by the handler at
     * FINISH to build the install URI.
     */
    private File downfile;
    private Activity activity;
    private String downloadurl;
    /**
     * Message codes sent from the worker thread to the handler; UPDATE and START carry a byte
     * count in arg1.
     */
    private static final int UPDATE = 1;
    private static final int START = 0;
    private static final int FINISH = 2;
    private static final int FAILED = 3;
    private static final int CANCEL = -1;
    private static final String APK_MIME="application/vnd.android.package-archive";

    public interface UpdateCallBack{
        void succes();
        void  faild();
    }

    /**
     * 动态下载的任务
     */
    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

        // Running byte total across the whole download; an int, so it caps at Integer.MAX_VALUE
        // bytes.
        private int total = 0;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The elapsed-realtime suffix gives every run its own file name, so earlier
                // downloads are never overwritten.
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/"+SystemClock.elapsedRealtime()+".apk";
                downfile = new File(savePath);
                if (!downfile.getParentFile().exists()) {
                    downfile.getParentFile().mkdirs();
                }
                if (!downfile.exists()) {
                    downfile.createNewFile();
                }
                // The changing query parameter makes each request URL unique, so no cached copy is
                // returned.
                URL url = new URL(downloadurl+"?_="+ SystemClock.elapsedRealtime());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                if (conn.getResponseCode() == 404) {
                    handler.sendEmptyMessage(CANCEL);
                    // doInBackground runs off the main thread, so the prompt dialog must be posted
                    // to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showPrompt(activity,"服务器文件不存在!");
                        }
                    });
                }else {
                    // getContentLength() returns -1 when the server sends no length, which makes
                    // the dialog maximum 0.
                    int fileSize = conn.getContentLength();
                    handler.obtainMessage(START, fileSize, 0).sendToTarget();

                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(downfile);
                    byte[] buf = new byte[512];
                    int numread;
                    // Reads 512-byte chunks until read() returns -1 or the task is cancelled,
                    // reporting the cumulative total after each chunk.
                    do {
                        numread = is.read(buf);
                        if (numread <= 0) {
                            break;
                        }
                        total += numread;
                        handler.obtainMessage(UPDATE, total, 0).sendToTarget();
                        fos.write(buf, 0, numread);
                    } while (!isCancelled());
                    fos.flush();
                    fos.close();
                    is.close();
                    // A cancelled task ends with CANCEL, so the installer is launched only after a
                    // full, uncancelled read.
                    if (isCancelled()) {
                        handler.sendEmptyMessage(CANCEL);
                    } else {
                        handler.sendEmptyMessage(FINISH);
                    }

                }
            } catch (Exception e) {
                e.fillInStackTrace();
                // Any exception, including a failed connect or write, ends the dialog with this
                // message as an alert.
                handler.obtainMessage(FAILED, "更新失败~").sendToTarget();
            }
            return null;
        }
    };

    /**
     * UI 线程的Handler
     */
    private Handler handler=new Handler(){
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // arg1 is in bytes and divided by 1000 for both max and progress, so the bar fraction
            // stays right. For example, 2,500,000 bytes gives "2500K" with max 2500, and 1,250,000
            // read gives progress 1250.
            switch (msg.what) {
                case START:// 初始化
                    pdialog.setMessage(msg.arg1 / 1000 + "K");
                    pdialog.setMax(msg.arg1 / 1000);
                    break;
                case UPDATE:// 更新

                    pdialog.setProgress(msg.arg1 / 1000);
                    break;
                case FINISH:// 完成
                    pdialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data;
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                        data = FileProvider.getUriForFile(activity, "com.honey.firmus.sr.ruancoder.fileprovider", downfile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                            // Without the unknown-sources permission on Android O and later, the
                            // user is sent to settings and this break skips launching the
                            // installer.
                            if (!hasInstallPermission) {
                                //请求安装未知应用来源的权限
                                DialogUtil.showPrompt(activity, "需要打开允许来自此来源的安装权限，请去设置中开启此权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        activity.startActivityForResult(intent, 112);

                                    }
                                });
                                break;
                            }
                        }
                    }else {
                        data = Uri.fromFile(downfile);
                    }
                    intent.setDataAndType(data, APK_MIME);
                    activity.startActivity(intent);
                    break;
                case FAILED:// 失败
                    pdialog.dismiss();
                    // Only shows an alert when a text is attached; FAILED from the task always
                    // carries one.
                    if (msg.obj != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.prompt);
                        builder.setMessage(msg.obj.toString());
                        builder.setPositiveButton(R.string.confirm, null);
                        builder.show();
                    }
                    break;
                case CANCEL:
                    pdialog.dismiss();
                    break;
            }

        }
    };

    public UpdateAppUtil(String downloadurl, Activity act) {
        this.downloadurl=downloadurl;
        this.activity=act;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so /upd/../x becomes /x and is rejected.
     * Appending the separator stops a sibling such as /upd2 from matching /upd.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Checks every entry before anything is extracted. It returns false at the first entry whose
     * name resolves outside destDir, and the finally block closes the zip on every exit.
     */
    private static boolean zipEntriesInsideDir(String zipPath, File destDir) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!isInsideDir(destDir, new File(destDir, entry.getName()))) {
                    return false;
                }
            }
        } finally {
            zip.close();
        }
        return true;
    }

    /**
     * Fetches the module description with the OkHttp wrapper, then on success downloads and
     * installs the module zip if needed. Failures only show a toast and close the dialog.
     */
    public void updataMainMoudle() {
        BaseApp.getInstances().getMyOkHttp().get().url(downloadurl).tag(this).enqueue(new GsonResponseHandler<ResponseBean>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtils.showShort("更新失败~~~");
                if(pdialog!=null&&pdialog.isShowing())
                    pdialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, ResponseBean response) {

                try {
                    HashMap<String, Object> data = response.getData();
                    String module = ObjectUtil.getString(data, "module");
                    String version = ObjectUtil.getString(data, "version");
                    String title = ObjectUtil.getString(data, "title");
                    String url = ObjectUtil.getString(data, "updateurl");
                    // For example, module "main" and version "1.2" give "main_1.2". It is compared
                    // with the first asset name under "h5", and a match means the bundled module
                    // is already current.
                    String mainModule_new = module + "_" + version;
                    String mainModulePath = Const.UPDATEAPP_PATH + module + "_" + version;
                    String zipPath = Const.UPDATEAPP_PATH + module + "_" + version + ".zip";
                    File updateDir = new File(Const.UpdateAPP_Path_Dir);
                    // module and version come from the server, so values containing ".." or
                    // separators could point outside the update directory; such responses are
                    // refused before any download.
                    if (!isInsideDir(updateDir, new File(mainModulePath)) || !isInsideDir(updateDir, new File(zipPath))) {
                        ToastUtils.showShort("更新失败~~~");
                        if(pdialog!=null&&pdialog.isShowing())
                            pdialog.dismiss();
                        return;
                    }
                    String mainModuel = activity.getAssets().list("h5")[0];
                //下载app文件
                    if (!mainModule_new.equals(mainModuel)) {
                        // Created once and kept not cancelable, so the back key and outside
                        // touches cannot dismiss it mid-download.
                        if(pdialog==null){
                            pdialog = new ProgressDialog(activity);
                            pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            pdialog.setIndeterminate(false);
                            pdialog.setOnCancelListener(UpdateAppUtil.this);
                            pdialog.setCancelable(false);
                            pdialog.setCanceledOnTouchOutside(false);
                        }
                        // Skips the download when this version's folder already exists or a
                        // download is already showing the dialog.
                        if (!FileUtils.isFileExists(mainModulePath)&&!pdialog.isShowing()) {

                            pdialog.setTitle(activity.getString(R.string.upgradeing,title));
                            BaseApp.getInstances().getMyOkHttp().download().url(url).filePath(zipPath).tag(this).enqueue(new DownloadResponseHandler() {
                                @Override
                                public void onStart(long totalBytes) {
                                    // The download progress is shown as a percentage, so the
                                    // maximum is fixed at 100.
                                    pdialog.setMax(100);
                                    pdialog.show();
                                }
                                @Override
                                public void onFinish(File downloadFile) {
                                    // Unzipping and deleting happen off the UI thread;
                                    // onPostExecute then runs on the main thread to close the
                                    // dialog and toast the result.
                                    new AsyncTask<Void,Void,Void>(){
                                        private boolean unzipped;//模块是否已解压

                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            try {
                                                // A zip with an escaping entry is deleted without
                                                // extracting anything, and unzipped stays false, so
                                                // the failure toast is shown.
                                                if (!zipEntriesInsideDir(zipPath, updateDir)) {
                                                    FileUtils.delete(zipPath);
                                                    return null;
                                                }
                                                // Matches any name containing the module that is not
                                                // a zip. For module "main", old folders "main_1.1"
                                                // and "main_1.2" are deleted, but "main_1.2.zip" is
                                                // kept because it is extracted next.
                                                FileFilter fileFilter = new FileFilter() {
                                                    @Override
                                                    public boolean accept(File pathname) {
                            /*判断是不是目录名相同的文件*/
                                                        if(pathname.getName().contains(module)&&!pathname.getName().endsWith(".zip"))
                                                            return true;
                                                        return  false;
                                                    }
                                                };

                                     /*删除文件夹下的模块*/
                                                FileUtils.deleteFilesInDirWithFilter(Const.UpdateAPP_Path_Dir,fileFilter);
                                    /*解压文件*/
                                                ZipUtils.unzipFile(zipPath,Const.UpdateAPP_Path_Dir);
                                    /*删除zip*/
                                                FileUtils.delete(zipPath);
                                                // Set only after delete, unzip and zip removal all
                                                // finish without an IOException.
                                                unzipped = true;
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            if(pdialog!=null&&pdialog.isShowing())
                                                pdialog.dismiss();
                                            ToastUtils.showShort(unzipped ? "更新成功~" : "更新失败~");
                                        }
                                    }.execute();

                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes) {
                                    // Guards against a zero or unknown total. For example, 512,000
                                    // of 2,048,000 bytes gives 25.
                                    long progress = totalBytes > 0 ? currentBytes * 100 / totalBytes : 0;
                                    pdialog.setProgress((int)progress);
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    pdialog.dismiss();
                                    ToastUtils.showShort("更新失败~");
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // IOException can come from canonical path resolution or from listing the
                    // assets.
                    if(pdialog!=null&&pdialog.isShowing())
                        pdialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始下载数据
     *
     */
    public void start() {
        // Replaces any dialog left by updataMainMoudle(); this one keeps the default back-key
        // cancel.
        pdialog=new ProgressDialog(activity);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdialog.setTitle(activity.getString(R.string.updateing));
        pdialog.setOnCancelListener(this);
        pdialog.setIndeterminate(false);//设置精确度
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();
        // task is one AsyncTask instance, and an AsyncTask runs only once, so a second start() on
        // the same object throws IllegalStateException.
        task.execute();
    }

    /**
     * dialog关闭的事件
     */
    public void onCancel(DialogInterface dialog) {
    }
}
