/*
 * Adjusts the letter case of keywords inside embedded-markup formulas after the platform formatter
 * has run. Both entry points first pass shouldReformat and then collect formula elements. They ask
 * getKeywordCaseMismatches for keywords whose case differs from the configured form, and hand each
 * formula with its mismatches to fixKeywordCase. That method rebuilds the formula text, reparses
 * it into a throwaway file, and swaps the new formula in only when it differs from the old one by
 * case alone. processText finds every change before applying any, then applies them all inside one
 * command and write action.
 */
package com.raldevo.intellij.embeddedMarkup.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.editor.formatter.KeywordCaseUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupKeywordCasePostFormatProcessor implements PostFormatProcessor {
  /**
   * Shared by all methods here; debug messages are built only inside isDebugEnabled checks, so
   * string building is skipped when debug logging is off.
   */
  static final Logger LOG = Logger.getInstance(EmbeddedMarkupKeywordCasePostFormatProcessor.class);

  /** Corrects the keyword case of all formulas within the given element. */
  @NotNull
  @Override
  public PsiElement processElement(@NotNull final PsiElement source, @NotNull final CodeStyleSettings settings)
  {
    // Returns the element untouched when the license, file type or code style settings rule out a
    // case change.
    if (!shouldReformat(source, settings)) {
      return source;
    }

    Collection<EmbeddedMarkupFormula> formulas = PsiTreeUtil.collectElementsOfType(source, EmbeddedMarkupFormula.class);
    if (ContainerUtil.isEmpty(formulas)) {
      return source;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Found " + formulas.size() + " formulas in the provided file.");
    }

    for (EmbeddedMarkupFormula formula : formulas) {
      // Each formula is searched within its own text range, so every keyword inside it is a
      // candidate; a formula with no mismatches is left alone.
      List<KeywordCaseMismatch> keywordCaseMismatches = getKeywordCaseMismatches(formula, formula.getTextRange());
      if (!keywordCaseMismatches.isEmpty()) {
        fixKeywordCase(formula, keywordCaseMismatches);
      }
    }

    return source;
  }

  /**
   * Corrects the keyword case of the formulas that lie within the given range of the file.
   */
  @NotNull
  @Override
  public TextRange processText(@NotNull final PsiFile source,
                               @NotNull final TextRange rangeToReformat,
                               @NotNull final CodeStyleSettings settings)
  {
    if (!shouldReformat(source, settings)) {
      return rangeToReformat;
    }

    // A formula qualifies only when its whole text range lies inside rangeToReformat; one that
    // straddles the boundary is skipped, even though it partly overlaps.
    PsiElement[] psiElements = PsiTreeUtil.collectElements(source, element -> element instanceof EmbeddedMarkupFormula && rangeToReformat.contains(element.getTextRange()));
    if (ArrayUtil.isEmpty(psiElements)) {
      return rangeToReformat;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Found " + psiElements.length + " formulas in the designated range.");
    }

    // All mismatches are found before any formula is replaced, so the scan runs over a tree that
    // has not yet been modified.
    List<Pair<PsiElement, List<KeywordCaseMismatch>>> replacements = new ArrayList<>(psiElements.length);
    for (PsiElement psiElement : psiElements) {
      // The search range here is rangeToReformat rather than the formula's own range; since the
      // formula already lies inside it, both ranges yield the same keywords.
      List<KeywordCaseMismatch> keywordCaseMismatches = getKeywordCaseMismatches(psiElement, rangeToReformat);
      if (!keywordCaseMismatches.isEmpty()) {
        replacements.add(Pair.create(psiElement, keywordCaseMismatches));
      }
    }

    if (!replacements.isEmpty()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Found " + replacements.size() + " that require keyword case replacements.");
      }

      final Project project = source.getProject();
      // Replacements run as one command wrapped in a write action, which the platform requires for
      // PSI changes; the null name and group id leave the command unnamed.
      CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
        for (Pair<PsiElement, List<KeywordCaseMismatch>> replacement : replacements) {
          fixKeywordCase(replacement.getFirst(), replacement.getSecond());
        }
      }), null, null);
    }

    // The incoming range is returned unchanged whether or not any formula was replaced.
    return rangeToReformat;
  }

  /** Returns whether the current file has keyword case reformatting enabled. */
  private boolean shouldReformat(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    // Checks run in this order: license, embedded-markup file, presence of Apex code style
    // settings, then the per-file-type switches.
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }

    PsiFile containingFile = IcPsiUtil.getContainingFile(source);
    if (!EmbeddedMarkupFileType.isInstance(containingFile)) {
      return false;
    }

    ApexCodeStyleSettings apexSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
    if (apexSettings == null) {
      return false;
    }

    // Each switch blocks only its own file type; a file that is neither Visualforce nor Aura is
    // reformatted whenever the earlier checks pass.
    if (!apexSettings.KEYWORD_CASE_VISUALFORCE_CHANGE_CASE_WHEN_FORMATTING) {
      if (VisualforceFileType.isInstance(containingFile)) {
        return false;
      }
    }

    if (!apexSettings.KEYWORD_CASE_AURA_CHANGE_CASE_WHEN_FORMATTING) {
      if (AuraFileType.isInstance(containingFile)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Applies the mismatches to one formula by substituting text and reparsing, rather than editing
   * individual tokens.
   */
  private void fixKeywordCase(@NotNull PsiElement formula, @NotNull List<KeywordCaseMismatch> keywordCaseMismatches)
  {
    if (!keywordCaseMismatches.isEmpty()) {
      if (LOG.isDebugEnabled()) {
        StringBuilder sb = new StringBuilder("Found ").append(keywordCaseMismatches.size()).append(" elements in formula with mismatched keyword case.");
        LOG.debug(sb.toString());
      }

      String modifiedFormulaText = formula.getText();
      for (KeywordCaseMismatch mismatch : keywordCaseMismatches) {
        // Each keyword range is made relative to the formula: with the formula at offset 100 and a
        // keyword at 105 to 108, shiftLeft gives 5 to 8 in the formula text. Later ranges stay
        // correct only while each preferred form keeps the length of the text it replaces.
        modifiedFormulaText =
        StringUtil.replaceSubstring(
            modifiedFormulaText,
            mismatch.keywordElement.getTextRange().shiftLeft(formula.getTextRange().getStartOffset()),
            mismatch.preferredForm);
      }

      // Reparse the corrected text and only replace the formula if it differs solely in case
      PsiFile virtualEmbeddedMarkupFile = EmbeddedMarkupUtil.createEmbeddedMarkupFile(formula.getProject(), modifiedFormulaText);
      // Looks for a strict instance of the original formula's class starting at offset 0 of the
      // reparsed text; when none is found, nothing is replaced and nothing is logged.
      PsiElement formatted = PsiTreeUtil.findElementOfClassAtOffset(virtualEmbeddedMarkupFile, 0, formula.getClass(), true);

      if (formatted != null) {
        String originalFormulaText = formula.getText();
        String formattedFormulaText = formatted.getText();
        // The swap happens only when the texts match ignoring case yet differ exactly. A reparse
        // that altered anything besides case is rejected. An identical result is also rejected and
        // logged with the same warning.
        if (StringUtil.equalsIgnoreCase(originalFormulaText, formattedFormulaText) && !StringUtil.equals(originalFormulaText, formattedFormulaText)) {
          formula.replace(formatted);
        } else {
          LOG.warn("The formatted version is not a case-insensitive match for the original version. No replacement will be made.");
          if (LOG.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("Original version:\n")
                .append(originalFormulaText)
                .append("\nFormatted version:\n")
                .append(formattedFormulaText)
                .append("\n");
            LOG.debug(sb.toString());
          }
        }
      }
    }
  }

  @NotNull
  private List<KeywordCaseMismatch> getKeywordCaseMismatches(@NotNull PsiElement source, @NotNull final TextRange textRange) {
    // Mismatches are collected in the visitor's depth-first order, parents before their children.
    final List<KeywordCaseMismatch> keywordCaseMismatches = new LinkedList<>();
    (new PsiRecursiveElementVisitor() {

      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Only elements wholly inside textRange are checked, but the others are still descended
        // into, since a child may lie inside the range when its parent does not.
        if (textRange.contains(element.getTextRange())) {
          String preferredForm;
          if ((preferredForm = KeywordCaseUtil.getPreferredFormIfIncorrect(element)) != null) {
            if (LOG.isDebugEnabled()) {
              StringBuilder sb = new StringBuilder("Found keyword which does not use the configured case: ").append(element.getText()).append(" != ").append(preferredForm);
              LOG.debug(sb.toString());
            }
            keywordCaseMismatches.add(new KeywordCaseMismatch(element, preferredForm));
          }
        }

        // Recursion continues after a match, so the children of a matched element are checked too.
        super.visitElement(element);
      }
    }).visitElement(source);

    return keywordCaseMismatches;
  }

  /**
   * Container class for tracking a single keyword which needs a case correction.
   */
  static class KeywordCaseMismatch {
    /**
     * The element whose text is replaced, and the exact text to put in its place as supplied by
     * KeywordCaseUtil.
     */
    public final PsiElement keywordElement;
    public final String preferredForm;

    KeywordCaseMismatch(@NotNull PsiElement keywordElement, @NotNull String preferredForm) {
      this.keywordElement = keywordElement;
      this.preferredForm = preferredForm;
    }
  }
}
