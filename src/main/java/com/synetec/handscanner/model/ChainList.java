/*
 * Plain data holder for one chain entry: public string fields only, with no logic, filled and read
 * directly by other code.
 */
package com.synetec.handscanner.model;

public class ChainList {

    public String id;
    public String name;
    public String companyid;
    public String qpychainid;
    public String xpartscompanyid;
    public String companyname;
    public String ismain;
    public String qpyrentid;
    public String rentname;
    public String isdefault; //1代表默认，0代表当前选中（修改过登录的）
}
