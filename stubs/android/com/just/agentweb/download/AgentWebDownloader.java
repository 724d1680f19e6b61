/*
 * Stand-in for com.just.agentweb.download.AgentWebDownloader of the AgentWeb library (not served
 * by any registry here). Its Extra holds the settings of one download, which the
 * DownloadListenerAdapter may change in onStart.
 */
package com.just.agentweb.download;

public interface AgentWebDownloader {

    class Extra {
        boolean openBreakPointDownload = true;
        int connectTimeOut = 10 * 1000;
        int blockMaxTime = 10 * 60 * 1000;
        long downloadTimeOut = Long.MAX_VALUE;
        boolean autoOpen;
        boolean forceDownload;

        /** Whether a partly downloaded file is continued instead of started again. */
        public Extra setOpenBreakPointDownload(boolean openBreakPointDownload) {
            this.openBreakPointDownload = openBreakPointDownload;
            return this;
        }

        /** Longest wait, in ms, for the connection. */
        public Extra setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        /** Longest wait, in ms, for one block of data. */
        public Extra setBlockMaxTime(int blockMaxTime) {
            this.blockMaxTime = blockMaxTime;
            return this;
        }

        /** Longest time, in ms, the whole download may take. */
        public Extra setDownloadTimeOut(long downloadTimeOut) {
            this.downloadTimeOut = downloadTimeOut;
            return this;
        }

        /** Whether the finished file is opened in an app that views its type. */
        public Extra setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        /** Whether to download on a metered network without asking the user first. */
        public Extra setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }
    }
}
