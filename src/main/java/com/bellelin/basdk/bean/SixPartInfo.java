package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class SixPartInfo {
	private String bottom;
	private String head;
	private String left;
	private String right;
	private String tail;
	private String top;

	public String getBottom() {
		return bottom;
	}

	public String getHead() {
		return head;
	}

	public String getLeft() {
		return left;
	}

	public String getRight() {
		return right;
	}

	public String getTail() {
		return tail;
	}

	public String getTop() {
		return top;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public void setTop(String top) {
		this.top = top;
	}

}
