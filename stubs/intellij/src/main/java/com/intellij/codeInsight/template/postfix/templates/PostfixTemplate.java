// Stand-in for the IntelliJ Platform: a template applied by typing .key after an expression.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A null id falls back to the name, and the key is the name after a dot: name "not" gives id "not"
 * and key ".not".
 */
public abstract class PostfixTemplate {
    private final String id;
    private final String presentableName;
    private final String example;
    private final PostfixTemplateProvider provider;

    protected PostfixTemplate(@Nullable String id, @NotNull String name, @NotNull String example, @Nullable PostfixTemplateProvider provider) {
        this.id = id != null ? id : name;
        this.presentableName = name;
        this.example = example;
        this.provider = provider;
    }

    public @NotNull String getId() { return id; }

    public @NotNull String getPresentableName() { return presentableName; }

    public @NotNull String getKey() { return "." + presentableName; }

    public @NotNull String getExample() { return example; }

    public @Nullable PostfixTemplateProvider getProvider() { return provider; }

    public boolean isBuiltin() { return true; }

    public abstract boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset);

    public abstract void expand(@NotNull PsiElement context, @NotNull Editor editor);
}
