// Stand-in for the IntelliJ Platform: hides syntax errors of a template's data language where a template expression starts.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public abstract class TemplateLanguageErrorFilter extends HighlightErrorFilter {
    private final TokenSet templateExpressionStartTokens;
    private final Class<?> templateFileViewProviderClass;

    /**
     * knownSubLanguageNames is ignored here, while the platform keeps errors of those languages
     * highlighted.
     */
    protected TemplateLanguageErrorFilter(@NotNull TokenSet templateExpressionStartTokens, @NotNull Class<?> templateFileViewProviderClass, @NotNull String... knownSubLanguageNames) {
        this.templateExpressionStartTokens = templateExpressionStartTokens;
        this.templateFileViewProviderClass = templateFileViewProviderClass;
    }

    @Override
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
        PsiFile file = element.getContainingFile();
        FileViewProvider viewProvider = file == null ? null : file.getViewProvider();
        if (!templateFileViewProviderClass.isInstance(viewProvider) || element.getLanguage() == viewProvider.getBaseLanguage()) return true;
        PsiElement templateElement = viewProvider.findElementAt(element.getTextOffset());
        return templateElement == null || templateElement.getNode() == null || !templateExpressionStartTokens.contains(templateElement.getNode().getElementType());
    }
}
