/*
 * Turns a scanned code into a product code with a regular expression stored in AppContext under
 * "vendorCoderuleModle". The instance method reads that rule on every call and hands it, together
 * with the code, to the static method, which does the matching. Callers that already hold a rule
 * can call the static method directly and skip AppContext.
 */
package com.synetec.handscannerupdate.utils;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Applies the vendor code rule that the home screens fetch into AppContext
 * ("vendorCoderuleModle") to a scanned code, giving the product code that the vendor's barcode
 * holds.
 */
public class VendorCoderuleUtils {

    private static VendorCoderuleUtils instance;

    public static VendorCoderuleUtils getInstence() {
        // The instance is created on first use and keeps no state, so every call reads the rule
        // afresh.
        if (instance == null) {
            instance = new VendorCoderuleUtils();
        }
        return instance;
    }

    /**
     * The product code found by the current rule in the scanned code. Without a rule, or when
     * the rule does not find anything, the scanned code is returned as it is; null gives "".
     */
    public String getVendorCoderuleBarCode(String originalCode) {
        if (originalCode == null) {
            return "";
        }
        Object rule = AppContext.getInstance().get("vendorCoderuleModle");
        // This test is also false when nothing is stored, so a missing rule leaves the code
        // unchanged.
        if (!(rule instanceof VendorCoderuleModle)) {
            return originalCode;
        }
        return getVendorCoderuleBarCode((VendorCoderuleModle) rule, originalCode);
    }

    /**
     * The product code that rule finds in code: the first group of the rule's expression, or the
     * whole match when it has no group; code itself when the rule is empty, invalid or finds
     * nothing.
     */
    public static String getVendorCoderuleBarCode(VendorCoderuleModle rule, String code) {
        if (rule == null || rule.coderule == null || rule.coderule.trim().length() == 0) {
            return code;
        }
        try {
            // find() searches anywhere in code, so the rule does not need to cover the whole scan.
            Matcher m = Pattern.compile(rule.coderule.trim()).matcher(code);
            if (!m.find()) {
                return code;
            }
            // Example: rule A(\d+) on XA123B matches A123 and gives 123; rule \d+ has no group and
            // gives 123 as the whole match.
            String found = m.groupCount() > 0 ? m.group(1) : m.group();
            // A group that took no part in the match yields null, which falls back to the scanned
            // code, as an empty result does.
            return found == null || found.length() == 0 ? code : found;
        } catch (PatternSyntaxException e) {
            return code;
        }
    }
}
