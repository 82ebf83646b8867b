/*
 * Creates the formatting model for Apex code. When the product is disabled it formats the
 * containing file through a NoopBlock. Otherwise it builds a root ApexFormattingBlock for the
 * requested element, which then builds its own sub-blocks on demand; a documentation comment is
 * first swapped for its parent element. Two static helpers move the caret by an offset and fetch
 * the Apex custom settings from common settings.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Block;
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

  private static final Logger LOG =
      Logger.getInstance(ApexFormattingModelBuilder.class);

  @NotNull
  @Override
  public FormattingModel createModel(final PsiElement element, final CodeStyleSettings settings) {

    // Checked first, so when it reports true no Apex block or settings lookup happens at all.
    if (LicenseValidator.isProductDisabled()) {

      final PsiFile file = ApexPsiUtil.getContainingFile(element);

      final Block block = new NoopBlock(file);
      final FormattingModel model =
          FormattingModelProvider.createFormattingModelForPsiFile(file, block, settings);

      return model;
    }

    PsiElement elementToFormat = element;
    // The root block is built on the comment's parent rather than on the comment; if there is no
    // parent the comment itself is kept and a warning logged.
    if (ApexCommenter.isDocumentationComment(elementToFormat)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug(
            "Formatting model requested for a documentation comment. Adjusting up the tree.");
      }

      elementToFormat = elementToFormat.getParent();
      if (elementToFormat == null) {
        elementToFormat = element;

        LOG.warn(
            "Unable to adjust the formatting model for a documentation comment's ancestor element. Formatting may fail.");
      }
    }

    final CommonCodeStyleSettings commonSettings = settings.getCommonSettings(ApexLanguage.getInstance());
    final ApexCodeStyleSettings apexSettings =
        (ApexCodeStyleSettings) settings.getCustomSettings(ApexCodeStyleSettings.class);

    // The root has no alignment or wrap and its children inherit both, so neither is set anywhere
    // in the block tree; its indent is none.
    final Block block =
        new ApexFormattingBlock(
            elementToFormat.getNode(),
            null,
            Indent.getNoneIndent(),
            null,
            commonSettings,
            apexSettings);

    final FormattingModel model =
        FormattingModelProvider.createFormattingModelForPsiFile(
            ApexPsiUtil.getContainingFile(elementToFormat), block, settings);

    return model;
  }

  @Nullable
  @Override
  public TextRange getRangeAffectingIndent(
      final PsiFile file, final int offset, final ASTNode elementAtOffset) {
    // No range is reported here for indent changes at the offset.
    return null;
  }

  public static void moveCaretRelatively(@NotNull final Editor editor, final int caretShift) {

    final CaretModel caretModel = editor.getCaretModel();
    // Adds the shift to the current offset; a negative shift moves left, e.g. offset 10 with shift
    // -3 moves the caret to 7.
    caretModel.moveToOffset(caretModel.getOffset() + caretShift);
  }

  public static ApexCodeStyleSettings getApexSettings(final CommonCodeStyleSettings commonSettings) {

    // Goes up to the root settings because getCustomSettings is defined on CodeStyleSettings, not
    // on the per-language common settings.
    final CodeStyleSettings settings = commonSettings.getRootSettings();
    return (ApexCodeStyleSettings) settings.getCustomSettings(ApexCodeStyleSettings.class);
  }
}
