/*
 * Response envelope whose data is a ListObj<T>, added to the fields of NetResponseBase. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.mirovel.fscloud.net;

import java.io.Serializable;

/**
 * 返回封装实体类
 */
public class NetResponseObjectArray<T> extends NetResponseBase implements Serializable {

	private static final long serialVersionUID = 5489618916428094286L;
	private ListObj<T> data;

	/**
	 * @return the data
	 */
	public ListObj<T> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ListObj<T> data) {
		this.data = data;
	}

	public boolean isDataValued() {
		// True only when data is non-null and listSize is above 0; an empty list counts as no
		// data.
		if (data != null && data.listSize()>0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 for missing data, which keeps it distinct from 0. It reads getSize, not the
	 * listSize used by isDataValued.
	 */
	public int getListSizeParm(){
		if (data == null) {
			return -1;
		}
		return data.getSize();
	}

	/**
	 * Adds nothing; it delegates to the base class.
	 */
	public void whenSucdoOthers(NetResponseObjectArray<T> o) {
		super.whenSucdoOthers(o);
	}

	@Override
	public String toString() {
		return "NetResponseJsonArray{" + super.toString() + ", data=" + data + "} ";
	}
}
