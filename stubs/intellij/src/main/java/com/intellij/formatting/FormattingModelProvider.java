// Stand-in for the IntelliJ Platform: creates formatting models.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Ignores the file and settings; the model only returns rootBlock.
 */
public final class FormattingModelProvider {
    private FormattingModelProvider() {}

    public static @NotNull FormattingModel createFormattingModelForPsiFile(PsiFile file, @NotNull Block rootBlock, CodeStyleSettings settings) {
        return () -> rootBlock;
    }
}
