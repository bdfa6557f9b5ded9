package com.mirovel.fscloud.net;

import java.io.Serializable;

/**
 * 返回封装基类：code 为 0 表示成功
 */
public class NetResponseBase implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isNetOk() {
		return code == 0;
	}

	/**
	 * Hook run in the background after a successful answer; nothing to do here.
	 */
	public void whenSucdoOthers(NetResponseBase o) {
	}

	@Override
	public String toString() {
		return "NetResponseBase{code=" + code + ", message='" + message + "'}";
	}
}
