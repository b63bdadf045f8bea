package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class DocumentRef {
	private String docName;
	private String docPath;
	private String docType;

	public String getDocName() {
		return docName;
	}

	public String getDocPath() {
		return docPath;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

}
