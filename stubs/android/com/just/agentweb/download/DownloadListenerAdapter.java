/*
 * Stand-in for com.just.agentweb.download.DownloadListenerAdapter of the AgentWeb library (not
 * served by any registry here): told when a download starts (returning true there means the app
 * handles it itself) and when it has ended (path of the file, or the failure).
 */
package com.just.agentweb.download;

public class DownloadListenerAdapter {

    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }
}
