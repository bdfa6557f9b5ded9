/*
 * Response envelope that adds one typed data object to NetResponseBase's code and message;
 * toString nests the base's text before the data.
 */
package com.mirovel.fscloud.net;

import java.io.Serializable;

/**
 * 返回封装实体类（单个对象）
 */
public class NetResponseObject<T> extends NetResponseBase implements Serializable {

	private static final long serialVersionUID = 1L;
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NetResponseObject{" + super.toString() + ", data=" + data + "} ";
	}
}
