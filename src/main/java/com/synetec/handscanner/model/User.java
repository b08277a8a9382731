/*
 * Logged-in user profile. Ids, tokens and flags are all kept as strings, and flags are compared as
 * "1"/"0" text rather than as booleans. Objects come either from the empty constructor with fields
 * assigned directly, or from the long positional constructor, which copies its arguments
 * one-to-one into fields. The fields after erp_logincontrol, together with erp_logincontrol
 * itself, are outside that constructor.
 */
package com.synetec.handscanner.model;

public class User {
    public String isadmin; //是否是admin  === 1 是  == 0 否 （admin 享有最高权限）
    public String issystem;
    public String userid;
    public String datecenterId;
    public String username;
    public String code;
    public String password;
    public String supperuserpassword;
    /**
     * rentid is also sent as the shard id of the device requests in PDAScanControlPresenter and
     * parsed there as a number for a threshold check.
     */
    public String rentid;
    public String rentname;
    public String chainname;
    public String ismain;//租户是否是主体，1是，0不是
    public String secretkey;
    public String loginflag;//登录次数记录
    public String secretkeyflag;//登录次数记录
    public String begindate;
    public String enddate;
    public String chainid;    //主体id
    public String isoa;     //OA接口调用
    public String xpartscompanyid; //增强版
    public String systemflag;      //增强版
    public String systemtypeid;    //1.区域版2.小店版3.快销版4.零售5.同城速递6.医药版7.物资WMS8.同城货运9.DMS10.wms11.财务系统12.小程序
    public String isselectallcustomer; //查看所有客户权限(1有权限0无权限)
    public String sessionflag;
    public String usernumber;
    public String chaintypeid;         //主体类型 (参考表b_chaintype) 芝麻开门返佣
    public String suggestisenter;      //系统设置是否允许自动补全检索词
    public String orderdetailorderby;  //单据录入间面明细默认排列规则
    public String ismac;               //是否验证mac 码

    public String userismac;           //userismac是否验证mac 码
    public String isgroupproduct;     //商品是否关联集团
    public String userToken;
    public String clearShelf;          //清空货位 1权限  0没权限
    public String appversion;          // 1是新界面的   其他是老界面

    public String isERP;    //1：ERP版本 , 0:网店系统

    public String logintoken;          //用户登录生成的token码，包括access_token与resource_token
    public String level;               // 用来识别用户type 3-普通用户    1-管理员
    public String expireTime;           // 体验账号过期时间
    public String mobile;              //myactivity个人中心显示联系人客服电话
    public String servicename;
    public String servicesname;
    public String servicetel;
    public String erp_logincontrol; // 1,可以登录其他集团0，不可以登录其他集团
    //------------用户数据空间体验------------------------------
    public long experienceEndTime;      //数据空间到期时间
    public String experiencePhone;      //数据空间联系人电话
    public String series_type;         //用户类型。 "1"请开通透视版 "2"过期用户。 "0" 免费公开版
    public String to_xpartsid;     //符合条件的总部id
    public String chainaddress;//chainaddress=#"集团地址"# 总部地址
    public String chaintel;//chaintel=#"集团电话"# 总部电话

    /**
     * Leaves every string null and experienceEndTime at 0, for code that fills fields directly.
     */
    public User(){

    }
    /**
     * Takes 42 String arguments in a fixed order, so a swapped pair still compiles; callers must
     * match the order exactly, notably servicesname before servicename at the end. Some names
     * differ from their fields: isMain goes to ismain, isgroupProduct to isgroupproduct and
     * datacenterId to datecenterId.
     */
    public User(String userid, String username, String code, String password, String supperuserpassword, String rentid, String rentname, String chainname, String isMain, String secretkey, String loginflag, String secretkeyflag, String begindate, String enddate, String chainid, String isoa, String xpartscompanyid, String systemflag, String systemtypeid, String isselectallcustomer, String sessionflag, String usernumber, String chaintypeid, String suggestisenter, String orderdetailorderby, String ismac,String userismac ,String isgroupProduct ,String userToken ,String clearShelf  ,String appversion, String isERP, String isadmin, String logintoken, String level, String datacenterId, String expireTime, String mobile, String issystem,String servicesname,String servicename,String servicetel) {
        // Not set here: erp_logincontrol, experienceEndTime, experiencePhone, series_type,
        // to_xpartsid, chainaddress and chaintel keep their defaults and must be assigned
        // afterwards.
        this.userid = userid;
        this.isadmin=isadmin;
        this.issystem = issystem;
        this.username = username;
        this.code = code;
        this.password = password;
        this.supperuserpassword = supperuserpassword;
        this.rentid = rentid;
        this.rentname = rentname;
        this.chainname = chainname;
        this.ismain = isMain;
        this.secretkey = secretkey;
        this.loginflag = loginflag;
        this.secretkeyflag = secretkeyflag;
        this.begindate = begindate;
        this.enddate = enddate;
        this.chainid = chainid;
        this.isoa = isoa;
        this.xpartscompanyid = xpartscompanyid;
        this.systemflag = systemflag;
        this.systemtypeid = systemtypeid;
        this.isselectallcustomer = isselectallcustomer;
        this.sessionflag=sessionflag;
        this.usernumber=usernumber;
        this.chaintypeid=chaintypeid;
        this.suggestisenter=suggestisenter;
        this.orderdetailorderby=orderdetailorderby;
        this.ismac=ismac;
        this.userismac=userismac;
        this.isgroupproduct=isgroupProduct;
        this.userToken=userToken;
        this.clearShelf=clearShelf;
        this.appversion=appversion;
        this.isERP = isERP;
        this.logintoken=logintoken;
        this.level=level;
        this.datecenterId=datacenterId;
        this.expireTime=expireTime;
        this.mobile=mobile;
        this.servicename=servicename;
        this.servicesname=servicesname;
        this.servicetel=servicetel;
    }
}
