/*
 * Name and type of one attribute, both null until set from outside.
 */
package com.raldevo.intellij.debugger.checkpoint;

public class AttributeDefinition {

	private String name;
	private String type;

	public AttributeDefinition() {
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
