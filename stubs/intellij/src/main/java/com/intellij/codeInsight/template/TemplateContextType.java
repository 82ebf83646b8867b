// Stand-in for the IntelliJ Platform: a kind of place where live templates apply.
package com.intellij.codeInsight.template;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TemplateContextType {
    private final String contextId;
    private final String presentableName;

    protected TemplateContextType(@NotNull String id, @NotNull String presentableName) {
        this.contextId = id;
        this.presentableName = presentableName;
    }

    private Class<? extends TemplateContextType> baseContextType;

    /** The base context type names the context this one refines. */
    protected TemplateContextType(@NotNull String id, @NotNull String presentableName, @Nullable Class<? extends TemplateContextType> baseContextType) {
        this(id, presentableName);
        this.baseContextType = baseContextType;
    }

    /** The registered <liveTemplateContext> of the base class, or null. */
    public @Nullable TemplateContextType getBaseContextType() {
        return baseContextType == null ? null
                : com.intellij.openapi.extensions.ExtensionPointName.<TemplateContextType>create("com.intellij.liveTemplateContext").findExtension(baseContextType);
    }

    public @NotNull String getContextId() { return contextId; }

    public @NotNull String getPresentableName() { return presentableName; }

    public abstract boolean isInContext(@NotNull TemplateActionContext templateActionContext);

    public @Nullable SyntaxHighlighter createHighlighter() { return null; }
}
