/*
 * Wraps a child metadata type name. valueOf builds a new object on each call, and without an
 * equals override two objects with the same name are distinct.
 */
package com.raldevo.intellij.builder;

import org.jetbrains.annotations.NotNull;

public class ChildMetadataType {

    @NotNull
    public static ChildMetadataType valueOf(@NotNull String name) {
        return new ChildMetadataType(name);
    }

    private final String name;

    private ChildMetadataType(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ChildMetadataType: " + name;
    }
}
