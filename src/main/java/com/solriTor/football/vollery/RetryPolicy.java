package com.solriTor.football.vollery;

/**
 * 实现超时和重试机制的接口
 *
 */
public interface RetryPolicy {
	
	/**
	 * 获取当前超时时间
	 */
	public int getCurrentTimeout();
	
	/**
	 * 获取当前尝试重试的次数
	 */
	public int getCurrentRetryCount();
	
	/**
	 * 无论超时或者错误都将会被调用
	 */
	public void retry(VolleyError error) throws VolleyError;

}
