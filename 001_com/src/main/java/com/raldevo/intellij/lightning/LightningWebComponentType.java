/*
 * Fixed set of three component kinds, each holding the display label that getLabel returns, such
 * as "Service" for SERVICE.
 */
package com.raldevo.intellij.lightning;

import org.jetbrains.annotations.NotNull;

public enum LightningWebComponentType {
    UI("UI"), SERVICE("Service"), STYLE("Style");

    @NotNull
    private final String label;

    LightningWebComponentType(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }
}
