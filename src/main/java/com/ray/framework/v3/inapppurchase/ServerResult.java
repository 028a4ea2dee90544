/*
 * Holds a server reply body and a status code; the purchase query page parses only DATA_OK replies
 * with a non-null body.
 */
package com.ray.framework.v3.inapppurchase;

public class ServerResult {
	public static final int DATA_OK = 0;
	public static final int NO_RESPONSE = 1;
	public static final int NO_SERVER = 2;
	public static final int NO_ACCOUNT = 3;
	public static final int GENERAL_ERROR = 4;
	
	public String result;
	public int code;
	
	public ServerResult(String result, int code){
		this.result=result;
		this.code=code;
	}
}
