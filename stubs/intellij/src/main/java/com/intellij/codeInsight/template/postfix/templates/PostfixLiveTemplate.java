// Stand-in for the IntelliJ Platform: the live template behind postfix completion.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.jetbrains.annotations.NotNull;

public final class PostfixLiveTemplate {
    private PostfixLiveTemplate() {}

    public static @NotNull PsiFile copyFile(@NotNull PsiFile file, @NotNull StringBuilder fileContentWithoutKey) {
        return PsiFileFactory.getInstance(file.getProject()).createFileFromText(file.getName(), file.getLanguage(), fileContentWithoutKey);
    }
}
