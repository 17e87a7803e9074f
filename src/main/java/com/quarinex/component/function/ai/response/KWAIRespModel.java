/*
 * Holds a response envelope with two numeric codes and two message strings, read and written
 * through plain getters and setters.
 */
package com.quarinex.component.function.ai.response;

import model.PosModel;

public class KWAIRespModel implements PosModel {

	private int code;
	/**
	 * Starts at -1 rather than 0, so an errno that was never set can be told apart from one set to
	 * 0.
	 */
	private int errno = -1;
	private String msg;
	private String errmsg;

	public int getCode() {
		return code;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getErrno() {
		return errno;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
