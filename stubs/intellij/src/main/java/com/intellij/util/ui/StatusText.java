// Stand-in for the IntelliJ Platform: the text a component shows while it is empty.
package com.intellij.util.ui;

public class StatusText {
    public static final com.intellij.ui.SimpleTextAttributes DEFAULT_ATTRIBUTES = com.intellij.ui.SimpleTextAttributes.GRAYED_ATTRIBUTES;

    public static String getDefaultEmptyText() { return "Nothing to show"; }

    private String text = "";

    public StatusText setText(String text) {
        this.text = text;
        return this;
    }

    public StatusText setText(String text, com.intellij.ui.SimpleTextAttributes attributes) { return setText(text); }

}
