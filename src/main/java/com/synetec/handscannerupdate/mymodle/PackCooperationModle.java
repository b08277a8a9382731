/*
 * Serializable record of a packing collaborator with selection and edit flags; iscollaboraors
 * holds "1" or "0" as text, not a boolean.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PackCooperationModle implements Serializable{
	public boolean isSelectPackMan;//判断协作收货员  是否是一个人
	public boolean isEidtext ;
	public boolean isDel;
	public String jobcategory;
	public String name;
	public String id;
	public String iscollaboraors;//是否有协作打包人  1:有协作打包人 0：没有协作打包人
	public String proportion;//协作提成
}
