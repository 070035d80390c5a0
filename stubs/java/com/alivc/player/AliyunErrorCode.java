/*
 * Stand-in for Aliyun's AliyunErrorCode (the Aliyun player SDK is not served on Maven Central).
 * Here: the error codes the AliyunVodPlayer stand-in reports to its error listener.
 */
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERR_NO_NETWORK(4008),
    ALIVC_ERR_DATA_SOURCE(4003);

    private final int code;

    AliyunErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
