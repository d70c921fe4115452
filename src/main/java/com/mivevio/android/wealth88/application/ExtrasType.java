/*
 * Defines one enum constant that carries a fixed string in a public field.
 */
package com.mivevio.android.wealth88.application;

enum ExtrasType {
	TITLE("STAN");
	public final String name;
	private ExtrasType(String type) {
		name = type;
	}
}
