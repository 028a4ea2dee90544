package com.ray.framework.v3.activity;

/**
 * Step-wise spoken navigation. Every step method takes a listener that may be null, so
 * implementations must check before calling it.
 */
public interface IScroll extends IList{
	/**
	 * This method should execute backward scroll
	 * @param listener Should be called when text is spoken (history or group change)
	 * May be null
	 */
	public void backward(OnScrollCompleteListener listener);
	/**
	 * This method should execute forward scroll
	 * @param listener Should be called when text is spoken (history or group change)
	 * May be null
	 */
	public void forward(OnScrollCompleteListener listener);
	/**
	 * This method should repeat current text
	 * @param listener Should be called when text is spoken (history or group change)
	 * May be null
	 */
	public void current(OnScrollCompleteListener listener);
	/**
	 * This method should stop scroll
	 */
	public void onStopScroll();
	
	
}
