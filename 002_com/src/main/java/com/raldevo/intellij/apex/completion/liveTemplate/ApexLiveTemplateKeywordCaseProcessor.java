/*
 * Runs after an Apex live template is expanded and rewrites any keyword in the inserted text whose
 * case differs from the configured keyword case. processText stops unless the product is enabled
 * and the document belongs to an Apex source file. It then commits the document so the PSI
 * includes the new text, climbs to an ancestor covering the inserted range, and collects every
 * mismatched keyword inside that range. Only after collecting does it replace them, from the end
 * backwards.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.common.editor.formatter.KeywordCaseUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TemplateContext;
import com.intellij.codeInsight.template.impl.TemplateOptionalProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexLiveTemplateKeywordCaseProcessor
        implements TemplateOptionalProcessor {
    static final Logger LOG = Logger.getInstance(ApexLiveTemplateKeywordCaseProcessor.class);

    @Override
    @SuppressWarnings("unchecked")
    public void processText(Project project, Template template,
                            Document document, RangeMarker templateRange, Editor editor) {
        // If the license is sufficiently invalid, we bail immediately.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Bail if this isn't an Apex file.
        PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
        if (file == null || !ApexSourceFileType.isInstance(file.getFileType())) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Post-processing Apex live template insertion in file " + file.getName() + ".");
        }

        // Committing makes the PSI tree match the just-inserted template text, and the file is
        // fetched again so the search runs on the committed tree.
        PsiDocumentManager.getInstance(project).commitDocument(document);
        file = PsiDocumentManager.getInstance(project).getPsiFile(document);
        if (file == null) {
            LOG.warn("Failed to find the post-commit file.");
            return;
        }

        // Find the range we just created, so we only iterate down through it.
        int startOffset = templateRange.getStartOffset();
        int endOffset = templateRange.getEndOffset();
        // The range marker's current offsets bound every element that may be rewritten, so
        // keywords already in the file outside the template are left alone.
        TextRange inserted = TextRange.create(startOffset, endOffset);

        // Find the closest ancestor of the start element that covers the whole inserted range.
        PsiElement target = file.findElementAt(startOffset).getParent();
        // Starts at the parent of the leaf at the start offset and climbs until an element's range
        // contains the whole inserted range; for example, a template spanning two statements
        // climbs past each statement to an element enclosing both.
        while (target != null && !target.getTextRange().contains(inserted)) {
            target = target.getParent();
        }
        if (target == null) {
            LOG.warn("Failed to find a common parent of the start and end elements. Using the entire file.");
            // Visiting the whole file costs more time but changes nothing else, because the
            // visitor still filters by the inserted range.
            target = file;
        }

        // Now let's iterate over the inserted text's range and find
        // any keywords which do not use the configured case.
        final List<Pair<PsiElement, String>> offset = new LinkedList<>();
        // Records an element only when its whole text range lies inside the inserted range and
        // KeywordCaseUtil returns a non-null preferred form for it.
        new PsiRecursiveElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                if (inserted.contains(element.getTextRange())) {
                    String textRepr = KeywordCaseUtil.getPreferredFormIfIncorrect(element);
                    if (textRepr != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Found keyword which does not use the configured case: " + element.getText() + " != " + textRepr);
                        }
                        offset.add(Pair.create(element, textRepr));
                    }
                }

                // Descending into children even when the current element straddles the range
                // boundary lets keywords nested inside such an element still be found.
                super.visitElement(element);
            }
        }.visitElement(target);

        // There's no reason to do anything since there's nothing to replace.
        if (offset.isEmpty()) {
            return;
        }

        // Apply the replacements from the end of the document backwards so that
        // earlier offsets stay valid.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Found " + offset.size() + " keywords which do not use the configured case. Sorting in reverse order before applying replacements.");
        }
        // Sorts by descending start offset: keywords at offsets 10 and 25 are replaced 25 first,
        // then 10, so the edit at 25 cannot move the text at 10.
        offset.sort(new Comparator<Pair>() {
            @Override
            public int compare(Pair firstPair, Pair secondPair) {
                PsiElement firstElement = (PsiElement) firstPair.getFirst();
                PsiElement secondElement = (PsiElement) secondPair.getFirst();
                return secondElement.getTextRange().getStartOffset() - firstElement.getTextRange().getStartOffset();
            }
        });
        for (Pair<PsiElement, String> pair : offset) {
            PsiElement element = pair.getFirst();
            String textRepr = pair.getSecond();
            // These offsets come from the PSI, which is not recommitted between replacements; they
            // stay correct because every replacement already made lay further right.
            int startOff = element.getTextRange().getStartOffset();
            int endOff = element.getTextRange().getEndOffset();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Replacing element at range [" + startOff + "," + endOff + "]: " + element.getText() + " => " + textRepr);
            }
            document.replaceString(startOff, endOff, textRepr);
        }
        // Performs PSI operations postponed during the direct document edits and unblocks the
        // document for later PSI-based changes.
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
    }

    @Override
    @Nls
    public String getOptionName() {
        return "Use configured keyword case";
    }

    @Override
    public boolean isVisible(@NotNull Template template,
                             @NotNull TemplateContext templateContext) {
        // Not offered as a user-visible template option.
        return false;
    }

    @Override
    public boolean isEnabled(Template template) {
        return LicenseValidator.isProductEnabled();
    }
}
