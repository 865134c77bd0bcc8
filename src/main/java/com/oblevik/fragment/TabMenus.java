package com.oblevik.fragment;

/**
 * One sub-tab: its name, its cid and its search key.
 */
public class TabMenus {
	private String name;
	private String cid;
	private String key;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
