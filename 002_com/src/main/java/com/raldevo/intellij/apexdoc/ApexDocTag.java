/*
 * Defines the ApexDoc tags the parser recognises, each by its lowercase name.
 */
package com.raldevo.intellij.apexdoc;

import org.jetbrains.annotations.NotNull;

public enum ApexDocTag {

	AUTHOR("author"),
	DATE("date"),
	DESCRIPTION("description"),
	PARAM("param"),
	RETURN("return"),
	SEE("see");

	public static final String TAG_PREFIX = "@";
	public static final char TAG_PREFIX_CHAR = '@';

	private final String name;

	ApexDocTag(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	@NotNull
	public String getTagForm() {
		// For example, PARAM gives "@param". Parsing searches the text for this form without
		// regard to case.
		return TAG_PREFIX + getName();
	}

}
