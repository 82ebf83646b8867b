// Stand-in for the IntelliJ Platform: a language's postfix templates.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Without overrides, a provider offers no editor, reads no stored template and writes nothing.
 */
public interface PostfixTemplateProvider {
    @NotNull String getId();

    @Nullable String getPresentableName();

    @NotNull Set<PostfixTemplate> getTemplates();

    boolean isTerminalSymbol(char currentChar);

    void preExpand(@NotNull PsiFile file, @NotNull Editor editor);

    void afterExpand(@NotNull PsiFile file, @NotNull Editor editor);

    @NotNull PsiFile preCheck(@NotNull PsiFile copyFile, @NotNull Editor realEditor, int currentOffset);

    default @Nullable PostfixTemplateEditor createEditor(@Nullable PostfixTemplate templateToEdit) { return null; }

    default @Nullable PostfixTemplate readExternalTemplate(@NotNull String id, @NotNull String name, @NotNull Element template) { return null; }

    default void writeExternalTemplate(@NotNull PostfixTemplate template, @NotNull Element parentElement) {}
}
