/*
 * Turns timestamps into display text: formatRelativeTime buckets the time elapsed since a
 * millisecond instant into Chinese "ago" labels, and formatRelativeTimeFromText first parses a
 * "yyyy-MM-dd HH:mm:ss" string with parseToMillis.
 */
package com.nordania.wnwd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * A month counts as 30 days and a year as 360 days, and each label uses truncating division,
     * so 7,500 seconds ago gives 2 hours. Zero or negative elapsed seconds, meaning the same
     * second or a future time, match no branch and return null.
     */
    public static String formatRelativeTime(long DateTime) {
        final int NOW 	         = 0;
        final int TEN_MINUTES 	 = 600;//10分钟
        final int ONE_HOUR 	 = 3600;//1小时
        final int ONE_DAY 	 = 86400;//一天
        final int ONE_MONTH = 2592000;//一个月
        final int ONE_YEAR = 31104000;//一年

        long currentTime = System.currentTimeMillis();
        long timeStampSec = (currentTime - DateTime)/1000;
        if(timeStampSec > NOW && timeStampSec < TEN_MINUTES)
        {
            return "刚刚";
        }
        else if(timeStampSec >= TEN_MINUTES && timeStampSec < ONE_HOUR)
        {
            return (timeStampSec/60) + "分钟前";
        }
        else if(timeStampSec >= ONE_HOUR && timeStampSec < ONE_DAY)
        {
            return (timeStampSec/3600) + "小时前";
        }
        else if(timeStampSec >= ONE_DAY && timeStampSec < ONE_MONTH)
        {
            return (timeStampSec/86400) + "天前";
        }
        else if(timeStampSec >= ONE_MONTH && timeStampSec < ONE_YEAR)
        {
            return (int)(timeStampSec/(ONE_MONTH)) + "月前";
        }
        else if(timeStampSec >= ONE_YEAR)
        {
            return (int)(timeStampSec/(ONE_YEAR)) + "年前";
        }
        return null;
    }

    public static String formatDate(String pattern, long milliseconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        return f.format(new Date(milliseconds));
    }

    /**
     * On a parse failure the exception is only printed and the calendar still holds the current
     * time, so the result is now and formatRelativeTimeFromText then normally yields null.
     */
    public static Long parseToMillis(String pattern,String timeStr){
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(timeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    public static String formatRelativeTimeFromText(String timeText){
        return formatRelativeTime(parseToMillis("yyyy-MM-dd HH:mm:ss", timeText));
    }
}
