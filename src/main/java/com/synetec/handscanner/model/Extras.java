/*
 * Plain holder of a pushed message's extras: every field is a public String, and none are checked
 * or given defaults here.
 */
package com.synetec.handscanner.model;

/** The extras of a pushed message. */
public class Extras {
    public String msgTag;
    public String key;
    public String orderid;
    public String orderType;
    public String fromcompanyid;
    public String url;
    public String source;
    public String pay_detail_url;
    public String receive_id;
    public String taskId;
}
