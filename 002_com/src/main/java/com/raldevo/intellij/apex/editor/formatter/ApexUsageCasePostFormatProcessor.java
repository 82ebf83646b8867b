/*
 * Rewrites identifier usages whose letter case differs from the case of the declaration they refer
 * to, as a step after formatting. Both entry points collect mismatches with getUsageCaseMismatches
 * and pass them to fixUsageCase, which edits the document text and commits it back to the PSI.
 * getUsageCaseMismatches walks the PSI recursively within a text range and also descends into
 * injected language fragments. processText first climbs to the smallest ancestor covering the
 * range and runs the edit inside a command and write action, while processElement calls
 * fixUsageCase directly. Nothing happens unless the project's Apex code style setting enables case
 * changes.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.editor.formatter.UsageCaseUtil.UsageCaseMismatch;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Ensures usages of declarations match the declaration cases. Helpful because Apex is very case-insensitive.
 */
public class ApexUsageCasePostFormatProcessor extends AbstractApexCaseMismatchPostFormatProcessor {

  static final Logger LOG = Logger.getInstance(ApexUsageCasePostFormatProcessor.class);

  @Override
  protected boolean shouldReformat(@NotNull PsiElement source) {
    // Both the superclass check and the project setting must agree; missing Apex settings count as
    // disabled.
    if (!super.shouldReformat(source)) return false;
    ApexCodeStyleSettings apexCodeStyleSettings = ApexCodeStyleSettings.getInstance(source.getProject());
    return apexCodeStyleSettings != null && apexCodeStyleSettings.USAGE_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING;
  }

  @NotNull
  @Override
  public PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    if (!shouldReformat(source)) return source;
    PsiFile psiFile = IcPsiUtil.getContainingFile(source);
    if (psiFile == null || !psiFile.isValid()) {
      return source;
    }
    // The element's own text range is used, so every descendant lies inside it and is examined.
    Set<UsageCaseMismatch> mismatchedUsages = getUsageCaseMismatches(source, source.getTextRange());
    if (!mismatchedUsages.isEmpty()) {
      fixUsageCase(psiFile, mismatchedUsages);
    }
    return source;
  }

  @NotNull
  @Override
  public TextRange processText(@NotNull PsiFile source, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    if (!shouldReformat(source)) return rangeToReformat;

    PsiElement startingElement = source.findElementAt(rangeToReformat.getStartOffset());
    if (startingElement == null) {
      return rangeToReformat;
    }
    // Climbs from the token at the start offset until an ancestor's range contains the whole range
    // to reformat. For example, a range of 40 to 90 starting in a token spanning 40 to 45 may
    // climb to a method spanning 20 to 120.
    PsiElement element = startingElement.getParent();
    while (element != null && !element.getTextRange().contains(rangeToReformat)) {
      element = element.getParent();
    }
    // Failsafe - it should be required by PSI that the start and end share a parent, somewhere.
    if (element == null) {
      LOG.warn("Failed to find a common parent of the start and end elements. Using the entire file.");
      element = source;
    }

    Set<UsageCaseMismatch> mismatchedUsages = getUsageCaseMismatches(element, rangeToReformat);
    if (!mismatchedUsages.isEmpty()) {
      Project project = source.getProject();

      // The document edit runs inside a command with a write action, which document changes
      // require.
      CommandProcessor.getInstance().executeCommand(
              project, () -> {
                ApplicationManager.getApplication().runWriteAction(() -> {
                  fixUsageCase(source, mismatchedUsages);
                });
              },
              null,
              null
      );

    }
    // The range is returned as given, whether or not any case was changed.
    return rangeToReformat;
  }

  @NotNull
  final Set<UsageCaseMismatch> getUsageCaseMismatches(@NotNull PsiElement element, @NotNull final TextRange textRange) {
    // A LinkedHashSet keeps mismatches in discovery order and drops ones that are equal to an
    // earlier entry.
    final Set<UsageCaseMismatch> mismatchedUsages = new LinkedHashSet<>();
    PsiRecursiveElementVisitor fixUsageCaseVisitor = new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement elementToVisit) {
        // Only elements wholly inside the range are checked. Partly overlapping ones are skipped
        // but still descended into below, so their children inside the range are checked.
        if (textRange.contains(elementToVisit.getTextRange())) {
          List<UsageCaseMismatch> mismatches = UsageCaseUtil.getUsageCaseMismatches(elementToVisit);
          if (!mismatches.isEmpty()) {
            for (UsageCaseMismatch mismatch : mismatches) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Found usage which does not use the declaration case: " + mismatch.referencingName + " != " + mismatch.referencedName);
              }
              mismatchedUsages.add(mismatch);
            }
          }
          // Also check the files injected into this element
          if (elementToVisit instanceof PsiLanguageInjectionHost) {
            // Each injected fragment is scanned over its full length, whatever textRange covers.
            List<Pair<PsiElement, TextRange>> injectedPsiFiles = InjectedLanguageManager.getInstance(elementToVisit.getProject()).getInjectedPsiFiles(elementToVisit);
            if (!ContainerUtil.isEmpty(injectedPsiFiles)) {
              for (final Pair<PsiElement, TextRange> pair : injectedPsiFiles) {
                final PsiElement injectedElement = pair.getFirst();
                TextRange fullRange = TextRange.create(0, injectedElement.getTextLength());
                ContainerUtil.addAllNotNull(mismatchedUsages, getUsageCaseMismatches(injectedElement, fullRange));
              }
            }
          }
        }
        // Recursion into children happens for every element, inside the range or not.
        super.visitElement(elementToVisit);
      }
    };
    fixUsageCaseVisitor.visitElement(element);
    return mismatchedUsages;
  }

  private void fixUsageCase(@NotNull PsiFile sourceFile, @NotNull Set<UsageCaseMismatch> mismatchedUsages) {
    if (mismatchedUsages.isEmpty()) return;
    if (LOG.isDebugEnabled()) {
      LOG.debug("Found " + mismatchedUsages.size() + " usages which do not use the declaration case.");
    }

    // Get the document for the file and we'll use the document to replace the text.
    Project project = sourceFile.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(sourceFile);
    if (document != null) {
      // Replacement ranges are computed against the unedited document and then applied without
      // shifting offsets. This depends on each replacement keeping the length of the text it
      // replaces.
      List<Pair<TextRange, String>> replacements = new ArrayList<>(mismatchedUsages.size());
      for (UsageCaseMismatch mismatchedUsage : mismatchedUsages) {

        PsiElement referencingElement = mismatchedUsage.referencingElement;
        TextRange mismatchRangeInReferencingElement = mismatchedUsage.rangeInReferencingElement;
        // The mismatch range is relative to the referencing element, so it is shifted by that
        // element's start offset into document offsets before the superclass adjusts it.
        TextRange mismatchRange = adjustCaseMismatchElementTextRange(referencingElement,
                mismatchRangeInReferencingElement.shiftRight(referencingElement.getTextRange().getStartOffset()));
        String correctCasePerReferenced = mismatchedUsage.referencedName;

        // Sanity check and make sure we're not about to change something by accident:
        String actualElementCase = document.getText(mismatchRange);
        // Text is replaced only when it differs from the declared name by case alone. For declared
        // "Account", the text "account" is replaced, "Account" is left as it is, and "Acct" is
        // logged and skipped.
        if (StringUtil.equalsIgnoreCase(correctCasePerReferenced, actualElementCase) && !StringUtil.equals(correctCasePerReferenced, actualElementCase)) {
          replacements.add(Pair.create(mismatchRange, correctCasePerReferenced));
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Found a reported usage case mismatch where the range for replacement is not a case-insensitive match for the replacement: "
                    + correctCasePerReferenced + " <> " + actualElementCase);
          }
        }
      }
      if (!replacements.isEmpty()) {
        for (Pair<TextRange, String> replacement : replacements) {
          TextRange textRange = replacement.getFirst();
          String replacementText = replacement.getSecond();
          document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), replacementText);
        }
        if (LOG.isDebugEnabled()) {
          LOG.debug("Committing the changes to " + (sourceFile.getName()) + '.');
        }
        // Committing makes the PSI tree reflect the edited document text before later processing
        // reads it.
        PsiDocumentManager.getInstance(project).commitDocument(document);
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("No changes were made to " + (sourceFile.getName()) + " in spite of some usage case mismatches being found.");
        }
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to find a document for file " + sourceFile.getName() + '.');
      }
    }
  }
}
