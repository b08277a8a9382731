/*
 * Holds the description of one input control as plain string properties: its unique name, caption,
 * hint, data type, control type, required flag and the source of its dropdown items, plus an
 * optional nested key, text and data-source record for suggestions. It implements Serializable so
 * whole instances can be passed along or stored. Values are kept as given, with no parsing or
 * checks.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class DynamicControlModle implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Name;// 控件名 唯一标识
	private String DisplayText;// 标题
	private String PlaceholderText;// 提示
	private String DataType;// 类型
	private String CtrlType;// 控件类型
	/**
	 * Required is a string, not a boolean, so callers compare its text themselves.
	 */
	private String Required;// 是否验证
	private String DropdownListDataSource; //外部实体
	public String ListItems;
	
	/**
	 * SuggestModel is public and has no accessor, so callers assign and read it directly; it stays
	 * null until set.
	 */
	public Modle SuggestModel; // 联想实体

	/**
	 * Modle is an inner, non-static class, so each instance keeps a reference to the
	 * DynamicControlModle that created it and must be built as outer.new Modle(). Serializing it
	 * also serializes that outer object.
	 */
	public class Modle implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Key;

		public String getKey() {
			return Key;
		}

		public void setKey(String key) {
			Key = key;
		}

		public String getText() {
			return Text;
		}

		public void setText(String text) {
			Text = text;
		}

		public String getDataSource() {
			return DataSource;
		}

		public void setDataSource(String dataSource) {
			DataSource = dataSource;
		}

		public String Text;
		public String DataSource;

	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDisplayText() {
		return DisplayText;
	}

	public void setDisplayText(String displayText) {
		DisplayText = displayText;
	}

	public String getPlaceholderText() {
		return PlaceholderText;
	}

	public void setPlaceholderText(String placeholderText) {
		PlaceholderText = placeholderText;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		DataType = dataType;
	}

	public String getCtrlType() {
		return CtrlType;
	}

	public void setCtrlType(String ctrlType) {
		CtrlType = ctrlType;
	}

	public String getRequired() {
		return Required;
	}

	public void setRequired(String required) {
		Required = required;
	}

	public String getDropdownListDataSource() {
		return DropdownListDataSource;
	}

	public void setDropdownListDataSource(String dropdownListDataSource) {
		DropdownListDataSource = dropdownListDataSource;
	}

}
