/*
 * Base of every reply bean, so Gson fills these four head fields for any beanClass.
 */
package com.tordalia.app.net;

/**
 * The common head of every backend reply: {"result":0,"resultNote":"..","pageNo":..,"pages":..}.
 */
public class OFBaseBean {

	public int result;
	public String resultNote;
	public int pageNo;
	public int pages;
}
