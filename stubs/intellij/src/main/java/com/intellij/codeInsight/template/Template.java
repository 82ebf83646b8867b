// Stand-in for the IntelliJ Platform: a live template: text segments and variables.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Template {
    public abstract void addTextSegment(@NotNull String text);

    public abstract void addVariable(@NotNull String name, @Nullable Expression expression, boolean isAlwaysStopAt);

    public abstract void addVariable(@NotNull String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt);

    public abstract void addEndVariable();

    public abstract void setToReformat(boolean toReformat);

    public abstract void setInline(boolean isInline);

    public abstract @NotNull String getTemplateText();
}
