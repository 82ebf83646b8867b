/*
 * Defines a singleton IntelliJ language whose internal ID "EmbeddedMarkup" differs from its spaced
 * display name.
 */
package com.raldevo.intellij;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The embedded markup language.
 * 
 */
public class EmbeddedMarkupLanguage extends Language {
	/**
	 * Private, so INSTANCE is the only object of this class.
	 */
	private EmbeddedMarkupLanguage() {
		super("EmbeddedMarkup");
	}

	@Override
	@NotNull
	public String getDisplayName() {
		// Overrides the default display name, which would otherwise be the ID.
		return "Embedded Markup";
	}


	public static final EmbeddedMarkupLanguage INSTANCE = new EmbeddedMarkupLanguage();
}
