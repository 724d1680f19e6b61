/*
 * Stand-in for com.just.agentweb.download.DefaultDownloadImpl of the AgentWeb library (not served
 * by any registry here): the web view's download listener. For each download it asks the
 * permission interceptor (true stops it), lets the listener adjust the Extra in onStart (true
 * means the app handles the download itself), asks the user first on a metered network unless the
 * download is forced, then fetches the file on a worker thread into the app's download folder,
 * continuing a partial file when break-point download is on, and reports the path or the failure
 * to onResult on the main thread. With auto-open the finished file is offered to an app that views
 * its type.
 */
package com.just.agentweb.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownloadImpl implements DownloadListener {

    private final Activity activity;
    private final DownloadListenerAdapter downloadListener;
    private final DownloadListenerAdapter downloadingListener;
    private final PermissionInterceptor permissionInterceptor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DefaultDownloadImpl(Activity activity, DownloadListenerAdapter downloadListener,
            DownloadListenerAdapter downloadingListener, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.downloadListener = downloadListener;
        this.downloadingListener = downloadingListener;
        this.permissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView,
            DownloadListenerAdapter downloadListener, DownloadListenerAdapter downloadingListener,
            PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, downloadListener, downloadingListener, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
            final String mimetype, long contentLength) {
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
            return;
        }
        final AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
        if (downloadListener != null && downloadListener.onStart(url, userAgent, contentDisposition,
                mimetype, contentLength, extra)) {
            return;
        }
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!extra.forceDownload && connectivity != null && connectivity.isActiveNetworkMetered()) {
            new AlertDialog.Builder(activity)
                    .setMessage("当前为移动网络，是否继续下载 " + fileName + "？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(url, fileName, mimetype, extra);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            download(url, fileName, mimetype, extra);
        }
    }

    private void download(final String url, final String fileName, final String mimetype,
            final AgentWebDownloader.Extra extra) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Throwable failure = null;
                try {
                    file = fetch(url, fileName, extra);
                } catch (Exception e) {
                    failure = new IOException("Download failed ， cause:" + e.getMessage(), e);
                }
                final File result = file;
                final Throwable error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(url, result, mimetype, error, extra);
                    }
                });
            }
        }, "agentweb-download").start();
    }

    private File fetch(String url, String fileName, AgentWebDownloader.Extra extra) throws IOException {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = new File(activity.getFilesDir(), "download");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File target = new File(folder, fileName);
        File partial = new File(folder, fileName + ".part");
        long done = extra.openBreakPointDownload && partial.exists() ? partial.length() : 0L;
        long start = System.currentTimeMillis();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(extra.connectTimeOut);
            connection.setReadTimeout(extra.blockMaxTime);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    if (System.currentTimeMillis() - start > extra.downloadTimeOut) {
                        throw new IOException("timed out after " + extra.downloadTimeOut + " ms");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!partial.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
        return target;
    }

    private void finished(String url, File file, String mimetype, Throwable error,
            AgentWebDownloader.Extra extra) {
        String path = file != null ? file.getAbsolutePath() : null;
        boolean handled = false;
        if (downloadListener != null) {
            handled = downloadListener.onResult(path, url, error);
        }
        if (downloadingListener != null && downloadingListener != downloadListener) {
            handled |= downloadingListener.onResult(path, url, error);
        }
        if (!handled && error == null && extra.autoOpen && file != null) {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(Uri.fromFile(file), mimetype);
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(view);
            } catch (ActivityNotFoundException e) {
                // No app views this type: the file stays in the download folder.
            } catch (RuntimeException e) {
                // Newer platforms refuse file:// Uris to other apps: the file stays where it is.
            }
        }
    }
}
