// Stand-in for the IntelliJ Platform: the code insight messages.
package com.intellij.codeInsight;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class CodeInsightBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "parameter.info.no.parameters", "<no parameters>",
            "surround.with.if.expression.template", "if (expr) {...}",
            "methods.to.override.implement.chooser.title", "Select Methods to Override/Implement",
            "goto.super.method.findUsages.title", "Super methods of {0}",
            "goto.super.method.chooser.title", "Choose super method");

    private CodeInsightBundle() {}

    /**
     * Knows only five keys; the platform bundle holds all the code insight texts.
     */
    public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
        return MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
    }
}
