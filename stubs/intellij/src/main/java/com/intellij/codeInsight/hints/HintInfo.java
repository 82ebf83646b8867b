// Stand-in for the IntelliJ Platform: what a parameter hint belongs to (for the blacklist).
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class HintInfo {
    public static class MethodInfo extends HintInfo {
        private final String fullyQualifiedName;
        private final List<String> paramNames;

        public MethodInfo(@NotNull String fullyQualifiedName, @NotNull List<String> paramNames) {
            this.fullyQualifiedName = fullyQualifiedName;
            this.paramNames = paramNames;
        }
    }
}
