// Stand-in for the IntelliJ Platform: the registry of commenters per language.
package com.intellij.lang;

public final class LanguageCommenters extends LanguageExtension<Commenter> {
    public static final LanguageCommenters INSTANCE = new LanguageCommenters();

    private LanguageCommenters() { super("com.intellij.lang.commenter"); }
}
