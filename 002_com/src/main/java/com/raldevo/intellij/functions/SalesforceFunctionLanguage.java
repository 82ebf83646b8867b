/*
 * Enumerates the function languages, each with a display name. The command-line name is the
 * lowercased constant, e.g. JAVASCRIPT gives "javascript". Whether the current IDE supports a
 * language is decided per constant.
 */
package com.raldevo.intellij.functions;

import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.util.IcPlatformUtil;

import org.jetbrains.annotations.NotNull;

public enum SalesforceFunctionLanguage {

    /**
     * Declaration order drives SalesforceFunctionComparator, so reordering these constants changes
     * how functions are sorted.
     */
    JAVA("Java"),
    JAVASCRIPT("JavaScript"),
    TYPESCRIPT("TypeScript"),
    PYTHON("Python");

    @NotNull
    private final String name;

    SalesforceFunctionLanguage(@NotNull final String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public String getCommandLineName() {
        return name().toLowerCase();
    }

    public boolean isSupportedByHostIde() {
        switch (this) {
            case JAVA:
                return IcPlatformUtil.isIntelliJ();
            case JAVASCRIPT:
            case TYPESCRIPT:
                // JavaScript and TypeScript share one check, so they are always both supported or
                // both unsupported.
                return IcPlatformUtil.isCommercialEdition();
            case PYTHON:
                return SalesforcePythonFunctionsUtil.supportsPython();
            default:
                return false;
        }
    }
}
