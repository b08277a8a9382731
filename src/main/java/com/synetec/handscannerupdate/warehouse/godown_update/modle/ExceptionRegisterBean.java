/*
 * Describes one product line being reported as an exception. It holds the product's identity and
 * display fields, its quantities as strings, the chosen exception type and the id the server
 * returns after registration.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.modle;

public class ExceptionRegisterBean {
    public String id;
    public String prodid;
    public String stkid;
    public String drowingno;
    public String prodcode;
    public String prodname;
    public String fitcar;
    public String featurecodes;
    public String spec;
    public String prodarea;
    public String unitname;
    public String qty;
    public String exceptionNum;
    public String picknullqty;
    public String pickqtytemp;

    public String barcode;
    public String qr_barcode;
    public String defaultimage;
    public String manufacturer_regex;

    public String drawingnumbers;

    public int exceptionType;//异常类型

    /**
     * The registration call fills this in when the returned id parses above zero. Once it is set,
     * every later registration for this bean sends it back as "Id".
     */
    public String exceptionid;//登记异常返回的id
}
