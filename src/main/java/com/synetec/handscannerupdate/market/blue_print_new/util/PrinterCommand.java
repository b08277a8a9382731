/*
 * Chosen per connection and read back through getCurrentPrinterCommand.
 */
package com.synetec.handscannerupdate.market.blue_print_new.util;

/**
 * The command language a connected printer speaks: TSC for labels, ESC for bills (tickets).
 */
public enum PrinterCommand {
    ESC,
    TSC
}
