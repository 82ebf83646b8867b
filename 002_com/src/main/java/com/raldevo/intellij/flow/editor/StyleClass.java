/*
 * Names the CSS style classes used for each kind of flow diagram node, each with a light-theme and
 * a dark-theme style string. getValue picks which of the two strings to use from the caller type
 * and the current IDE theme.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.util.IcUiUtil;

import org.jetbrains.annotations.NotNull;

enum StyleClass {
    // @formatter:off
    START   ("Ic2ClassStart",       "fill:lightgreen,text-align:left", "fill:green,text-align:left"),
    END     ("Ic2ClassEnd",         "fill:red",                        "fill:red"),
    ACTION  ("Ic2ClassAction",      "fill:orchid,text-align:left",     "fill:#0d2f5f,text-align:left"),
    DATA    ("Ic2ClassData",        "fill:pink,text-align:left",       "fill:#f7468a,text-align:left"),
    FLOW_CONTROL("Ic2ClassFlowControl", "fill:orange,text-align:left", "fill:#d7741a,text-align:left"),
    SCREEN  ("Ic2ClassScreen",      "fill:lightblue,text-align:left",  "fill:#3a9afc,text-align:left");
    // @formatter:on

    private final @NotNull String name;
    /**
     * Used for non-HTML callers and for HTML callers under a light theme.
     */
    private final @NotNull String lightThemeValue;
    /**
     * Used only when the caller is HTML and the IDE is in a dark theme.
     */
    private final @NotNull String darkThemeValue;

    StyleClass(@NotNull String name, @NotNull String lightThemeValue, @NotNull String darkThemeValue) {
        this.name = name;
        this.lightThemeValue = lightThemeValue;
        this.darkThemeValue = darkThemeValue;
    }

    final @NotNull String getName() {
        return name;
    }

    /**
     * For example, ACTION gives "fill:#0d2f5f,text-align:left" to an HTML caller under a dark
     * theme. It gives "fill:orchid,text-align:left" to a non-HTML caller, whatever the theme.
     */
    final String getValue(boolean nonHtmlCaller) {
        return !nonHtmlCaller && IcUiUtil.isDarkTheme() ? darkThemeValue : lightThemeValue;
    }
}
