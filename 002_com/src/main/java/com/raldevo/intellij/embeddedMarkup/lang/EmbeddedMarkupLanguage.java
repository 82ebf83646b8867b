/*
 * Defines the EmbeddedMarkup language as a dialect of HTML, with one shared instance whose id is
 * EmbeddedMarkup and whose display name is Embedded Markup.
 */
package com.raldevo.intellij.embeddedMarkup.lang;

import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLanguage extends Language {

    public static final EmbeddedMarkupLanguage INSTANCE = new EmbeddedMarkupLanguage();

    private EmbeddedMarkupLanguage() {
        super(HTMLLanguage.INSTANCE, "EmbeddedMarkup");
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "Embedded Markup";
    }
}
