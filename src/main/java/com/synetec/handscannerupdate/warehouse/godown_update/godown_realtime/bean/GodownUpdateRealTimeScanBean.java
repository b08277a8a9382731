/*
 * Holds one scanned detail row as strings: the detail id, the ordered quantity, the temporary pick
 * quantity and the already picked quantity.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.bean;

public class GodownUpdateRealTimeScanBean {

    public String detailid;

    public String pickqtytemp;

    public String qty;

    public String mypickqty;//已拣数量
}
