/*
 * Enumerates Apex declaration modifiers, each paired with its preferred source spelling; the
 * sharing modifiers span two words, such as "with sharing".
 */
package com.raldevo.intellij.ost;

public enum ApexSymbolModifier {
    ABSTRACT("abstract"),
    FINAL("final"),
    GLOBAL("global"),
    OVERRIDE("override"),
    PROTECTED("protected"),
    PRIVATE("private"),
    PUBLIC("public"),
    STATIC("static"),
    TESTMETHOD("testMethod"),
    TRANSIENT("transient"),
    VIRTUAL("virtual"),
    WEBSERVICE("webService"),
    INHERITED_SHARING("inherited sharing"),
    WITH_SHARING("with sharing"),
    WITHOUT_SHARING("without sharing");

    /**
     * Text returned by getPreferredForm, with the letter case used in Apex source.
     */
    private final String preferredForm;

    ApexSymbolModifier(String preferredForm) {
        this.preferredForm = preferredForm;
    }

    public String getPreferredForm() {
        return this.preferredForm;
    }
};
