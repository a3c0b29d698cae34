/*
 * Shared response holder whose public fields carry status (code, message, status, errorCode,
 * errorInfo), paging (npi, pageCount) and several counters. Callers read and write the fields
 * directly, since there are no accessors. toString renders most of the fields on one line.
 */
package com.calrovel.live.model.base;

import java.io.Serializable;

/**
 * 通用Model
 */
public class CommonModel implements Serializable {

	/**
	 * code starts as "-1", so an instance whose source never sets it carries that value rather
	 * than null.
	 */
	public String code = "-1";
	public String message;
	public int npi;
	public int pageCount;
	public long count;
	public long frequence;
	public String total;
	public int countNum;
	public boolean status;
	public long todayGain;
	public String errorCode;
	public String errorInfo;
	public long countGain;
	public long realCount;

	@Override
	public String toString() {
		return "CommonModel{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", npi=" + npi +
				", pageCount=" + pageCount +
				", count=" + count +
				", frequence=" + frequence +
				", total='" + total + '\'' +
				", countNum=" + countNum +
				", status=" + status +
				", todayGain=" + todayGain +
				", errorCode=" + errorCode +
				", errorInfo=" + errorInfo +
				'}';
	}
}
