/*
 * Stand-in for Aliyun VOD's AliyunMediaInfo (the Aliyun player SDK is not served on Maven
 * Central). Here: the definitions the prepared source offers.
 */
package com.aliyun.vodplayer.media;

import java.util.ArrayList;
import java.util.List;

public class AliyunMediaInfo {

    private final List<String> qualities;

    AliyunMediaInfo(List<String> qualities) {
        this.qualities = new ArrayList<>(qualities);
    }

    public List<String> getQualities() {
        return qualities;
    }
}
