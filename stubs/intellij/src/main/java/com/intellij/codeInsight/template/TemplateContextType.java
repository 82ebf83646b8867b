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

    public @NotNull String getContextId() { return contextId; }

    public @NotNull String getPresentableName() { return presentableName; }

    public abstract boolean isInContext(@NotNull TemplateActionContext templateActionContext);

    public @Nullable SyntaxHighlighter createHighlighter() { return null; }
}
