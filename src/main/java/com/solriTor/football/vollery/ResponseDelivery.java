/*
 * Contract for handing a request its parsed response or error; the Runnable overload runs extra
 * work after delivery.
 */
package com.solriTor.football.vollery;

public interface ResponseDelivery{
	
	/**
     * 将响应分发给请求
     */
    public void postResponse(Request<?> request, Response<?> response);
    
    /**
    * 将响应分发给请求，之后执行 runnable
    */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);
    
    /**
    * 分发错误信息
	 */
	public void postError(Request<?> request, VolleyError error);

}
