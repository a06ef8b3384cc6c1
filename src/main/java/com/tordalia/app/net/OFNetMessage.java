/*
 * Plain carrier filled by OFNetWorkThread.run. On failure errors is set, and fields run had not
 * reached yet stay null.
 */
package com.tordalia.app.net;

/**
 * One backend reply as the screens see it: the request's thread name, the reply parsed into the
 * bean class (responsebean) and as JSON (rjson), the raw text (results), the error text (errors)
 * and the object the caller handed in with the request.
 */
public class OFNetMessage {

	public String threadName;
	public OFBaseBean responsebean;
	public ResultJson rjson;
	public String results;
	public String errors;
	public Object object;
}
