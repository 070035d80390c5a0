/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served on Maven Central).
 * Here: billing always answers unpaid, as if the user cancelled at the cashier:
 * resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
