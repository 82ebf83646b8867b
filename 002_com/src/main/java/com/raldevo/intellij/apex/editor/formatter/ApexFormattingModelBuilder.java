/*
 * Creates the formatting model the IDE uses to format Apex code. When the product is disabled or
 * the file counts as a large Apex file, it returns a model over the whole containing file with a
 * NoopBlock root instead of an Apex block tree. Otherwise it first replaces a documentation
 * comment with its parent element. It then wraps an ApexFormattingBlock rooted at the chosen
 * element's node in a model for the containing file. Two static helpers move the caret and fetch
 * the Apex custom settings.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.inspection.largeFile.ApexLargeFileAnnotator;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.common.editor.formatter.NoopBlock;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFormattingModelBuilder implements FormattingModelBuilder {

    private static final Logger LOG = Logger.getInstance(ApexFormattingModelBuilder.class);

    @SuppressWarnings({"ConstantConditions"})
    @NotNull
    @Override
    public FormattingModel createModel(@NotNull final FormattingContext formattingContext) {
        PsiElement psiElement = formattingContext.getPsiElement();
        final CodeStyleSettings codeStyleSettings = formattingContext.getCodeStyleSettings();

        // This check comes first, so neither the documentation comment handling nor block building
        // runs in these cases.
        if (LicenseValidator.isProductDisabled() || ApexLargeFileAnnotator.isLargeApexFile(psiElement)) {
            PsiFile psiFile = IcPsiUtil.getContainingFile(psiElement);
            return FormattingModelProvider.createFormattingModelForPsiFile(psiFile,
                    new NoopBlock(psiFile),
                    codeStyleSettings);
        }

        // A documentation comment is not used as the root block; its parent is, so the comment is
        // formatted within its surrounding code.
        if (ApexCommenter.isDocumentationComment(psiElement)) {

            if (LOG.isDebugEnabled()) LOG.debug("Formatting model requested for a documentation comment. Adjusting" +
                                                " up the tree.");

            final PsiElement parent = psiElement.getParent();

            if (parent != null) {
                psiElement = parent;
            } else {
                // When there is no parent, the comment itself stays the root.
                LOG.warn("Unable to adjust the formatting model for a documentation comment's ancestor element." +
                         " Formatting may fail.");
            }
        }

        final CommonCodeStyleSettings apexLangSettings = codeStyleSettings.getCommonSettings(ApexLanguage.INSTANCE);

        // The root has no alignment, no wrap and no indent; its children derive their own indents
        // from it.
        final ApexFormattingBlock rootBlock =
                new ApexFormattingBlock(psiElement.getNode(),
                        null,
                        Indent.getNoneIndent(),
                        null,
                        apexLangSettings,
                        codeStyleSettings.getCustomSettings(ApexCodeStyleSettings.class));

        final FormattingModel formattingModel =
                FormattingModelProvider.createFormattingModelForPsiFile(IcPsiUtil.getContainingFile(psiElement),
                        rootBlock,
                        codeStyleSettings);

        return formattingModel;
    }

    @Nullable
    @Override
    public TextRange getRangeAffectingIndent(final PsiFile psiFile,
                                             final int i,
                                             final ASTNode astNode) {
        // Returning null reports no range as affecting indentation.
        return null;
    }

    /**
     * offset is relative and may be negative: a caret at 10 moved by -3 ends at 7.
     */
    public static void moveCaretRelatively(@NotNull Editor editor, int offset) {
        CaretModel caretModel = editor.getCaretModel();
        caretModel.moveToOffset(caretModel.getOffset() + offset);
    }

    /**
     * Reaches the Apex custom settings through the root settings that own the common Apex
     * settings.
     */
    public static ApexCodeStyleSettings getApexSettings(CommonCodeStyleSettings apexLangSettings) {
        return apexLangSettings.getRootSettings().getCustomSettings(ApexCodeStyleSettings.class);
    }

}
