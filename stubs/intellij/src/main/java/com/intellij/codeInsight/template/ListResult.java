// Stand-in for the IntelliJ Platform: a template result made of several results.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ListResult implements Result {
    private final List<? extends Result> components;

    public ListResult(@NotNull List<? extends Result> components) { this.components = components; }

    public @NotNull List<? extends Result> getComponents() { return components; }

    @Override
    public String toString() { return components.toString(); }
}
