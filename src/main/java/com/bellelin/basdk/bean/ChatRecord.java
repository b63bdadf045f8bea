package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class ChatRecord {
	private String chatContent;
	private String chatId;
	private String chatTitle;

	public String getChatContent() {
		return chatContent;
	}

	public String getChatId() {
		return chatId;
	}

	public String getChatTitle() {
		return chatTitle;
	}


	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setChatTitle(String chatTitle) {
		this.chatTitle = chatTitle;
	}
}
