/*
 * Lists the kinds of Lightning Web Component, each carrying a human-readable label returned by
 * getLabel.
 */
package com.raldevo.intellij.lwc.fileType;

import org.jetbrains.annotations.NotNull;

public enum LightningWebComponentType {
    UI("UI"),
    MODAL("Modal"),
    SERVICE("Service"),
    STYLE("Style");

    private final String label;

    LightningWebComponentType(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public String getLabel() {
        return label;
    }
}
