/*
 * Process-wide holder for conference UI options, created eagerly and shared.
 */
package com.dorraria.base;

public class ConfSettings {

	private static ConfSettings instance = new ConfSettings();
	public boolean showInvitedView = false;

	public static ConfSettings getInstance() {
		return instance;
	}
}
