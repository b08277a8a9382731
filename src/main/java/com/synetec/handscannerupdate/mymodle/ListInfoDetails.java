/*
 * A static holder that lets screens share three lists: a generic object list, a product list and a
 * dispatch list, each with its own static getter and setter. The setters store the caller's list
 * reference itself, so later changes to that list are visible here, and each getter returns null
 * until its setter has run.
 */
package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.model.Produce;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;

import java.util.List;

public class ListInfoDetails {

	public static List<Object> mList;

	public static List<Produce> mListProduces;

	public static List<GoDownUpdateDispatchModle> mListDispatch;

	public static List<Object> getBean() {
		return mList;
	}

	public static void setBean(List<Object> bean) {
		ListInfoDetails.mList = bean;
	}

	public static List<Produce> getBeanProduces() {
		return mListProduces;
	}

	public static void setBeanProduces(List<Produce> beans) {
		ListInfoDetails.mListProduces = beans;
	}

	public static List<GoDownUpdateDispatchModle> getBeanDispatch() {
		return mListDispatch;
	}

	public static void setBeanDispatch(List<GoDownUpdateDispatchModle> mList_Dispatch) {
		ListInfoDetails.mListDispatch = mList_Dispatch;
	}

}
