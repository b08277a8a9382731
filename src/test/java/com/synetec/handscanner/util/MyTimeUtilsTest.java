/*
 * Pins MyTimeUtils' string date helpers without any Android context. The tests cover strict
 * comparisons at day, month, year and time-of-day scale, stepping a day, month or year, month and
 * year bounds, and the long and string conversions used to test whether a time falls inside a
 * daily window.
 */
package com.synetec.handscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Date rules of the performance ranking, task subscription and sign-in time window. */
public class MyTimeUtilsTest {

    /**
     * Comparisons are strictly greater-than: equal and earlier values give false, and text that
     * cannot be parsed gives false instead of throwing.
     */
    @Test
    public void laterIsTrueOnlyWhenStrictlyAfter() {
        assertTrue(MyTimeUtils.compare_date("2024-03-02", "2024-03-01"));
        assertFalse(MyTimeUtils.compare_date("2024-03-01", "2024-03-01"));
        assertFalse(MyTimeUtils.compare_date("2024-02-29", "2024-03-01"));
        assertFalse(MyTimeUtils.compare_date("bad", "2024-03-01"));
        assertTrue(MyTimeUtils.compare_dateMonth("2025-01", "2024-12"));
        assertFalse(MyTimeUtils.compare_dateYear("2024", "2024"));
        assertTrue(MyTimeUtils.compare_dateHourOrMinute("09:30", "08:45"));
        assertFalse(MyTimeUtils.compare_dateHourOrMinute("08:45", "08:45"));
    }

    @Test
    public void periodsStepAndExpandAcrossBoundaries() {
        // Stepping crosses boundaries: the day after February 28 in a leap year is the 29th, and
        // the month before January is December of the year before.
        assertEquals("2024-02-29", MyTimeUtils.getSpecifiedDayAfter("2024-02-28"));
        assertEquals("2023-12", MyTimeUtils.getSpecifiedMonthBefore("2024-01"));
        assertEquals("2025", MyTimeUtils.getSpecifiedYearAfter("2024"));
        assertEquals("02", MyTimeUtils.getSupportMonthStr("2023-02"));
        assertEquals("2023-02-01", MyTimeUtils.getSupportBeginDayofMonth(2023, 2));
        // The end of February in a non-leap year is the 28th.
        assertEquals("2023-02-28", MyTimeUtils.getSupportEndDayofMonth(2023, 2));
        assertEquals("2024-12-31", MyTimeUtils.getSupportEndDayofYear(2024));
    }

    @Test
    public void timeOfDayFallsInsideItsWindowOnly() {
        long at = MyTimeUtils.stringToLong("2024-05-15 12:30:00", "yyyy-MM-dd HH:mm:ss");
        // Formatting to HH:mm:ss and parsing back drops the date part, so current can be compared
        // with window bounds parsed from bare times; 12:30 lies between 08:00 and 18:00 and before
        // 13:00.
        long current = MyTimeUtils.dateToLong(MyTimeUtils.longToDate(at, "HH:mm:ss"));
        assertTrue(MyTimeUtils.stringToLong("08:00:00", "HH:mm:ss") <= current
                && current <= MyTimeUtils.stringToLong("18:00:00", "HH:mm:ss"));
        assertTrue(current < MyTimeUtils.stringToLong("13:00:00", "HH:mm:ss"));
        // An empty string converts to 0 instead of failing.
        assertEquals(0, MyTimeUtils.stringToLong("", "HH:mm:ss"));
    }
}
