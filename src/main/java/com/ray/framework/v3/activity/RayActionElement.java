package com.ray.framework.v3.activity;

public class RayActionElement extends RayElement {
	/**
	 * Stays null until set; callers of getActionListener must handle null.
	 */
	private OnActionSelectedListener mActionListener = null;

	public RayActionElement(RayElement element) {
		super(element);
	}

	public RayActionElement() {
	}

	/**
	 * Sets listener for action elements to react to Ray actions on the element.
	 * 
	 * @param actionListener
	 */
	public void setActionListener(
			OnActionSelectedListener actionListener) {
		mActionListener = actionListener;
	}

	/**
	 * 
	 * @return ActionListener of the RayActionElement
	 */
	public OnActionSelectedListener getActionListener() {
		return mActionListener;
	}
}
