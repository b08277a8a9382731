/*
 * Fixes the lenient number helpers in MyIntegerUtils, StringUtil and MyDoubleUtils. Missing or bad
 * input falls back to zero, trailing zeros are trimmed, digit-only checks are applied, and decimal
 * string arithmetic is exact.
 */
package com.synetec.handscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The number rules the scan, stock and print screens rest on. */
public class NumberParsingTest {

    @Test
    public void parsersFallBackToZeroOnMissingOrBadInput() {
        // null, blank, the literal "null" and letters all parse as 0, and parseEmptyNumber turns
        // each of them into "0".
        for (String bad : new String[]{null, "", " ", "null", "abc"}) {
            assertEquals(0, MyIntegerUtils.parseDouble(bad), 0);
            assertEquals(0, MyIntegerUtils.parseInt(bad));
            assertEquals(0, StringUtil.parseDouble(bad), 0);
            assertEquals("0", StringUtil.parseEmptyNumber(bad));
        }
        assertEquals(2.5, MyIntegerUtils.parseDouble(" 2.5 "), 0);
        assertEquals(1.5f, MyIntegerUtils.parseFloat("1.5"), 0);
        assertEquals(9100, MyIntegerUtils.parseInt("9100"));
        // parseInt accepts a decimal string, so "3.0" gives 3 instead of 0.
        assertEquals(3, MyIntegerUtils.parseInt("3.0"));
    }

    @Test
    public void quantitiesLoseTrailingZerosOnly() {
        // Only zeros after the dot go, and the dot goes too when nothing is left after it; "100"
        // keeps its zeros.
        assertEquals("3", StringUtil.subZeroAndDot("3.000"));
        assertEquals("3.5", StringUtil.subZeroAndDot("3.50"));
        assertEquals("100", StringUtil.subZeroAndDot("100"));
        assertEquals("2.5", StringUtil.parseEmptyNumber("2.500"));
        // exactValue pads to two decimal places.
        assertEquals("12.30", StringUtil.exactValue("12.3"));
    }

    @Test
    public void portsAndPidsMustBeDigitsOnly() {
        assertTrue(StringUtil.isMatches("9100"));
        assertFalse(StringUtil.isMatches("91a0"));
        assertFalse(StringUtil.isMatches(""));
        assertFalse(StringUtil.isMatches(null));
    }

    @Test
    public void decimalArithmeticIsExact() {
        // 0.1 plus 0.2 comes out exactly 0.3; an empty operand counts as 0, so "" minus "1" is
        // "-1"; 100 divided by 3 is rounded to "33.33", and division by zero gives "0".
        assertEquals("0.3", MyDoubleUtils.add("0.1", "0.2"));
        assertEquals("1.5", MyDoubleUtils.sub("3", "1.5"));
        assertEquals("0", MyDoubleUtils.sub("2.0", "2"));
        assertEquals("-1", MyDoubleUtils.sub("", "1"));
        assertEquals("33.33", MyDoubleUtils.divDoubleNew("100", "3"));
        assertEquals("0", MyDoubleUtils.divDoubleNew("100", "0"));
    }
}
