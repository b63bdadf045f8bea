package com.dorraria.ant.panel;

/** Easing directions of the panel interpolators. */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
