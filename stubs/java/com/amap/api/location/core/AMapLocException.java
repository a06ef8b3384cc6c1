/*
 * Holds one int code, which the message also carries.
 */
package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK's AMapLocException: the error code of a fix, 0 when the fix
 * is good.
 */
public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		super("AMap location error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
