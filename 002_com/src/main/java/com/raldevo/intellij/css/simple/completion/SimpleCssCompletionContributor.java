/*
 * Registers SimpleCssCompletionProvider for basic completion at elements that pass a "CSS" pattern
 * condition, which requires the product to be enabled and the element to be in a CSS file or
 * inside a CSS block. Before each completion on Community Edition in such a context, it moves the
 * identifier end offset to the right over the rest of a dashed word. The effect is that accepting
 * a suggestion replaces the whole word, not just the part before the caret.
 */
package com.raldevo.intellij.css.simple.completion;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.OffsetMap;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SimpleCssCompletionContributor extends CompletionContributor {
    public SimpleCssCompletionContributor() {
        super();

        extend(CompletionType.BASIC,
               PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("CSS") {
                   @Override
                   public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
                       final PsiFile psiFile = IcPsiUtil.getContainingFile(element);

                       return LicenseValidator.isProductEnabled() &&
                               (IcCssUtil.isCssFile(psiFile) || IcCssUtil.inCssBlock(element));
                   }
               }),
               SimpleCssCompletionProvider.getInstance());
    }

    /**
     * Extends the identifier end offset over following identifier characters and dashes.
     */
    @Override
    public void beforeCompletion(@NotNull CompletionInitializationContext context) {
        super.beforeCompletion(context);

        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition()) {
            final PsiFile psiFile = context.getFile();
            // findElementAt can return null, for example at the very end of the file. That is why
            // the null check guards the inCssBlock call below, while a whole CSS file still
            // qualifies without an element.
            final PsiElement initialElement = psiFile.findElementAt(context.getStartOffset());

            if (IcCssUtil.isCssFile(psiFile) || (initialElement != null && IcCssUtil.inCssBlock(initialElement))) {
                final String fileText = psiFile.getText();
                final OffsetMap offsetMap = context.getOffsetMap();

                int endOffset = offsetMap.getOffset(CompletionInitializationContext.IDENTIFIER_END_OFFSET);
                // The loop looks one character ahead and stops at length minus one, so charAt
                // never goes out of range. For "color-red;" with the end offset at 3, it advances
                // through r, -, r, e, d to 8 and stops at ';'.
                while (endOffset < fileText.length() - 1 && (Character.isJavaIdentifierPart(fileText.charAt(endOffset + 1)) || fileText.charAt(endOffset + 1) == '-')) {
                    endOffset++;
                }

                // The offset is written only if the loop advanced. It is stored as endOffset + 1
                // because endOffset indexes the last word character and the stored offset is
                // exclusive, so 8 becomes 9, just before ';'.
                if (endOffset > offsetMap.getOffset(CompletionInitializationContext.IDENTIFIER_END_OFFSET) && endOffset < fileText.length()) {
                    offsetMap.addOffset(CompletionInitializationContext.IDENTIFIER_END_OFFSET, endOffset + 1);
                }
            }
        }
    }
}
