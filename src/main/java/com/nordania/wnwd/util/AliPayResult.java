/*
 * Parses a payment result string of semicolon-separated key={value} parts into resultStatus and
 * result. Parsing happens once, in the constructor; memo and any other keys are ignored.
 */
package com.nordania.wnwd.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的字符串：
 * resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {

    private final String rawResult;
    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    public void parseResult() {
        resultStatus = null;
        result = null;
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The resultStatus check must come first because that key also starts with "result"; e.g.
        // "resultStatus={9000};result={ok}" yields 9000 and ok.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Takes the last closing brace, so braces inside the value are kept; a part without the
        // key={...} shape gives an empty string, not null.
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
