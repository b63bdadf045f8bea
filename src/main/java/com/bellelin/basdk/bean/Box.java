package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class Box {
	private String bottom;
	private String left;
	private String right;
	private String top;

	public String getBottom() {
		return bottom;
	}

	public String getLeft() {
		return left;
	}

	public String getRight() {
		return right;
	}

	public String getTop() {
		return top;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setTop(String top) {
		this.top = top;
	}

}
