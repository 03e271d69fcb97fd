/*
 * VolleyError subtype, created either empty or wrapping a NetworkResponse.
 */
package com.solriTor.football.vollery;

/**
 * 服务器异常
 *
 */
public class ServerError extends VolleyError {
	  public ServerError(NetworkResponse response) { super(response); }
	  
	  public ServerError() {
	      super();
	  }
}
