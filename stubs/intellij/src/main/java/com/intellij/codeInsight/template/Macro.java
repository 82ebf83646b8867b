// Stand-in for the IntelliJ Platform: a function usable in live template variables.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
    public abstract String getName();

    public String getPresentableName() { return getName() + "()"; }

    public @NotNull String getDefaultValue() { return ""; }

    public abstract @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context);

    public @Nullable Result calculateQuickResult(Expression @NotNull [] params, ExpressionContext context) { return null; }

    public LookupElement @Nullable [] calculateLookupItems(Expression @NotNull [] params, ExpressionContext context) { return null; }

    public boolean isAcceptableInContext(TemplateContextType context) { return true; }
}
