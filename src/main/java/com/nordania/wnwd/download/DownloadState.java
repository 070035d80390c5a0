package com.nordania.wnwd.download;

/**
 * 下载状态，按 value 存入数据库（DownloadStateConverter）。
 * 顺序有意义：value 不大于 STARTED 为进行中，小于 FINISHED 的状态在启动时会重置为 STOPPED。
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DownloadState fromValue(int value) {
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
            default:
                return STOPPED;
        }
    }
}
