/*
 * Checks DateTimeUtils' relative-time wording against the current clock: every unit boundary in
 * seconds, future instants, and the entry point that parses text.
 */
package com.nordania.wnwd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateTimeUtilsTest {

    /**
     * Turns a seconds offset into a past epoch-millis instant taken from the clock now; the
     * formatter reads the clock a few milliseconds later, so values just below a boundary still
     * fall below it.
     */
    private static String ago(long seconds) {
        return DateTimeUtils.formatRelativeTime(System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void relativeTimeStepsAtEachBoundary() {
        // Under 600 s reads as just now, and minutes start at 10. Each unit truncates, so 86399 s
        // is 23.99 h and shows 23. A month counts as 30 days, 2592000 s.
        assertEquals("刚刚", ago(5));
        assertEquals("刚刚", ago(599));
        assertEquals("10分钟前", ago(600));
        assertEquals("25分钟前", ago(1500));
        assertEquals("1小时前", ago(3600));
        assertEquals("23小时前", ago(86399));
        assertEquals("1天前", ago(86400));
        assertEquals("29天前", ago(2591999));
        assertEquals("1月前", ago(2592000));
        assertEquals("11月前", ago(31103999));
        assertEquals("1年前", ago(400L * 86400));
    }

    @Test
    public void futureOrSameInstantGivesNull() {
        // A negative offset is an hour in the future.
        assertNull(ago(-3600));
        assertNull(DateTimeUtils.formatRelativeTime(System.currentTimeMillis() + 500));
    }

    @Test
    public void textTimesAreParsedAndUnparsableTextGivesNull() {
        // The pattern keeps whole seconds in the local zone, and the extra 5 s keep the parsed
        // time inside the two-hour step.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L - 5000));
        assertEquals("2小时前", DateTimeUtils.formatRelativeTimeFromText(twoHoursAgo));
        assertNull(DateTimeUtils.formatRelativeTimeFromText("not a date"));
    }
}
