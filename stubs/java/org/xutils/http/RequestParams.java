/*
 * Stand-in for xUtils 3's RequestParams (xUtils is not served on Maven Central).
 * Here: the download request the HttpManager stand-in runs: the URL, the file to save to,
 * whether to resume a partial file (HTTP Range), whether to rename the file to the name the
 * server gives, the executor to run on, and whether cancel stops the transfer at once.
 */
package org.xutils.http;

import java.util.concurrent.Executor;

public class RequestParams {

    private final String uri;
    private String saveFilePath;
    private boolean autoResume;
    private boolean autoRename;
    private boolean cancelFast;
    private Executor executor;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
