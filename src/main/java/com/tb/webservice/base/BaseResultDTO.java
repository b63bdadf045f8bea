package com.tb.webservice.base;

/**
 * Result of one web service call: the code the service (or the client, 10000-10004) gave, 0 on
 * success, and its error text. The result handlers set it under either name pair.
 */
public abstract class BaseResultDTO {
	private int resultCode;
	private String errorMessage;

	public BaseResultDTO() {
	}

	public BaseResultDTO(int resultCode, String errorMessage) {
		this.resultCode = resultCode;
		this.errorMessage = errorMessage;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResult() {
		return resultCode;
	}

	public void setResult(int result) {
		this.resultCode = result;
	}

	public int getCode() {
		return resultCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setError(String error) {
		this.errorMessage = error;
	}
}
