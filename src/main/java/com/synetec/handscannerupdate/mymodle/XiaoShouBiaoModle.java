package com.synetec.handscannerupdate.mymodle;

/**
 * A row of the stock query result table; the list only counts them.
 */
public class XiaoShouBiaoModle {
}
