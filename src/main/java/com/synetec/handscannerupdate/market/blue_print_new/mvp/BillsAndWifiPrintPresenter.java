/*
 * Declares a presenter class that has no fields or methods.
 */
package com.synetec.handscannerupdate.market.blue_print_new.mvp;

public class BillsAndWifiPrintPresenter {
}
