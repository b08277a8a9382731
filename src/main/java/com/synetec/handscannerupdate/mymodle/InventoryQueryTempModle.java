package com.synetec.handscannerupdate.mymodle;

/**
 * A row of the stock query list kept aside by its adapter.
 */
public class InventoryQueryTempModle {
}
