package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class FileInfo {
	private String id;
	private String name;
	private String parentId;
	private String path;
	private String size;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(String size) {
		this.size = size;
	}


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPath() {
		return path;
	}

	public String getSize() {
		return size;
	}
}
