/*
 * Rewrites Apex and SOQL/SOSL keywords whose letter case differs from the configured preferred
 * form, after the formatter has run. Both entry points first check shouldReformat, then gather
 * mismatches with getKeywordCaseMismatches and hand them to fixKeywordCase. That method edits the
 * file's Document and commits it back to PSI. processElement scans the whole element. processText
 * first narrows the scan to the nearest ancestor that covers the requested range, then applies the
 * edits inside a command and write action. The scan recurses through the PSI tree and also into
 * any language-injected files it meets.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.common.editor.formatter.KeywordCaseUtil;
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
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexKeywordCasePostFormatProcessor extends AbstractApexCaseMismatchPostFormatProcessor {

    /**
     * Shared with the anonymous visitor and the debug and warning output below.
     */
    static final Logger LOG = Logger.getInstance(ApexKeywordCasePostFormatProcessor.class);

    /**
     * Queries and plain Apex code have separate on/off flags, so the same element can pass or fail
     * depending on where it sits. The inherited check runs first. Missing project settings disable
     * the rewrite.
     */
    @Override
    protected boolean shouldReformat(@NotNull PsiElement source) {
        if (!super.shouldReformat(source)) {
            return false;
        }
        final ApexCodeStyleSettings settings = ApexCodeStyleSettings.getInstance(source.getProject());
        if (settings == null) {
            return false;
        }
        // Decides which of the two flags applies: the query flag for keywords inside SOQL/SOSL,
        // the Apex flag otherwise.
        final boolean isInQuery = KeywordCaseUtil.isInQuery(source);
        return (isInQuery && settings.KEYWORD_CASE_SOQL_SOSL_CHANGE_CASE_WHEN_FORMATTING) ||
                (!isInQuery && settings.KEYWORD_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING);
    }

    /**
     * Scans exactly the element's own text range and always returns the same element, since case
     * changes never alter its structure. Edits are applied directly, with no command or write
     * action of its own.
     */
    @Override
    public @NotNull PsiElement processElement(@NotNull PsiElement source,
                                              @NotNull CodeStyleSettings settings) {
        if (!shouldReformat(source)) {
            return source;
        }
        // Without a valid containing file there is no document to edit.
        PsiFile file = IcPsiUtil.getContainingFile(source);
        if (file == null || !file.isValid()) {
            return source;
        }

        Set<KeywordCaseMismatch> keywordCaseMismatches = getKeywordCaseMismatches(source, source.getTextRange());
        if (!keywordCaseMismatches.isEmpty()) {
            fixKeywordCase(file, keywordCaseMismatches);
        }

        return source;
    }

    /**
     * Returns the requested range unchanged, which is sound because a case change keeps every
     * token's length.
     */
    @Override
    public @NotNull TextRange processText(@NotNull PsiFile source,
                                          @NotNull TextRange rangeToReformat,
                                          @NotNull CodeStyleSettings settings) {
        if (!shouldReformat(source)) {
            return rangeToReformat;
        }

        // Only the start offset is used to pick a leaf. The ancestor walk below then widens the
        // scan until it reaches the range end.
        PsiElement leafAtRangeStart = source.findElementAt(rangeToReformat.getStartOffset());
        if (leafAtRangeStart == null) {
            // Nothing on which to work
            return rangeToReformat;
        }

        // Climbs until an ancestor's range contains the whole requested range, or until it reaches
        // the file. For a range spanning two statements in one method body, the walk stops at the
        // element that encloses both statements.
        PsiElement commonParent = leafAtRangeStart.getParent();
        while (commonParent != null && !Objects.equals(source, commonParent) && !commonParent.getTextRange().contains(rangeToReformat)) {
            commonParent = commonParent.getParent();
        }

        // Reaching null means the walk left the tree without meeting the file or a covering
        // ancestor, so the whole file is scanned instead.
        if (commonParent == null) {
            LOG.warn("Failed to find a common parent of the start and end elements. Using the entire file.");
            commonParent = source;
        }

        // The full ancestor is visited, but the range filter in the visitor keeps only elements
        // lying wholly inside rangeToReformat.
        Set<KeywordCaseMismatch> keywordCaseMismatches =
                getKeywordCaseMismatches(commonParent, rangeToReformat);
        if (!keywordCaseMismatches.isEmpty()) {
            final Project project = source.getProject();
            // Document edits must run in a write action. Wrapping it in a command makes the change
            // one undoable step.
            CommandProcessor.getInstance().executeCommand(
                    project,
                    () -> ApplicationManager.getApplication().runWriteAction((Runnable) () -> fixKeywordCase(source, keywordCaseMismatches)),
                    null,
                    null
            );
        }

        return rangeToReformat;
    }

    /**
     * Replacements are gathered in a first pass and applied in a second. The same-length check
     * below means earlier replacements never shift the offsets of later ones.
     */
    private void fixKeywordCase(@NotNull PsiFile source, @NotNull Set<KeywordCaseMismatch> keywordCaseMismatches) {
        if (keywordCaseMismatches.isEmpty()) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Found " + keywordCaseMismatches.size() + " keywords which do not use the configured case.");
        }

        final Project project = source.getProject();
        final Document document = PsiDocumentManager.getInstance(project).getDocument(source);
        if (document == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to find a document for file " + source.getName() + ".");
            }
            return;
        }

        // Sized to the mismatch count, though entries that fail the check below are skipped.
        List<Pair<TextRange, String>> replacementPairs = new ArrayList<>(keywordCaseMismatches.size());
        for (KeywordCaseMismatch keywordCaseMismatch : keywordCaseMismatches) {
            PsiElement caseMismatchElement = keywordCaseMismatch.keywordElement;
            // The range comes from the inherited adjuster, not the raw element range, and is read
            // from the document rather than the PSI.
            TextRange caseMismatchElementRange = adjustCaseMismatchElementTextRange(
                    caseMismatchElement,
                    caseMismatchElement.getTextRange()
            );

            final String replacementText = keywordCaseMismatch.preferredForm;
            final String elementText = document.getText(caseMismatchElementRange);

            // A mismatch is kept only if the document text equals the preferred form ignoring
            // case, and differs from it exactly. For example, "select" against "SELECT" is kept.
            // "SELECT" against "SELECT" is skipped as already correct, and "from" against "SELECT"
            // is skipped as a stale range.
            if (!StringUtil.equalsIgnoreCase(replacementText, elementText) || StringUtil.equals(replacementText, elementText)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found a reported keyword case mismatch where the range for replacement is not a case-insensitive match for the replacement: " + replacementText + " <> " + elementText);
                }
                continue;
            }

            replacementPairs.add(Pair.create(
                    caseMismatchElementRange,
                    replacementText
            ));
        }

        // Every mismatch may have been rejected above, for example when all of them were already
        // correct in the document.
        if (replacementPairs.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No changes were made to " + source.getName() + " in spite of some keyword case mismatches being found.");
            }
            return;
        }

        // The variable name says previous sibling, but the range is that of the mismatched keyword
        // itself.
        for (Pair<TextRange, String> replacementPair : replacementPairs) {
            TextRange prevSiblingRange = replacementPair.getFirst();
            String replacementText = replacementPair.getSecond();
            document.replaceString(
                    prevSiblingRange.getStartOffset(),
                    prevSiblingRange.getEndOffset(),
                    replacementText
            );
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Committing the changes to " + source.getName() + ".");
        }
        // Commits the document so the PSI matches the new text before later formatter steps read
        // it.
        PsiDocumentManager.getInstance(project).commitDocument(document);
    }

    /**
     * Returns mismatches in visit order, with duplicates collapsed by the equality rules of
     * KeywordCaseMismatch. Recursive calls for injected files merge their results into the
     * caller's set.
     */
    @NotNull
    final Set<KeywordCaseMismatch> getKeywordCaseMismatches(@NotNull PsiElement element,
                                               @NotNull final TextRange textRange) {
        // The set is insertion-ordered, so replacements happen in tree order. Seeing the same
        // element twice with the same preferred form adds it only once.
        final Set<KeywordCaseMismatch> keywordCaseMismatches = new LinkedHashSet<>();
        PsiRecursiveElementVisitor putCaseChangesInListVisitor = new PsiRecursiveElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                TextRange elementRange = element.getTextRange();
                // An element counts only when its entire range lies inside textRange and it passes
                // the same per-context flag test as the entry points. getPreferredFormIfIncorrect
                // returns null when the case is already right.
                if (textRange.contains(elementRange) && shouldReformat(element)) {
                    String preferredCaseForm = KeywordCaseUtil.getPreferredFormIfIncorrect(element);
                    if (preferredCaseForm != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Found keyword which does not use the configured case: " + element.getText() + " != " + preferredCaseForm);
                        }
                        keywordCaseMismatches.add(new KeywordCaseMismatch(element, preferredCaseForm));
                    }
                }

                // Injected fragments have their own PSI. They are scanned over their full length,
                // offsets 0 to the injected file's text length, whatever the outer range is.
                if (element instanceof PsiLanguageInjectionHost) {
                    List<Pair<PsiElement, TextRange>> injectedElementRanges = InjectedLanguageManager.getInstance(element.getProject()).getInjectedPsiFiles(element);
                    if (!ContainerUtil.isEmpty(injectedElementRanges)) {
                        for (Pair<PsiElement, TextRange> injectedElement : injectedElementRanges) {
                            TextRange injectedTextRange = TextRange.create(0, injectedElement.getFirst().getTextLength());
                            ContainerUtil.addAllNotNull(
                                    keywordCaseMismatches,
                                    getKeywordCaseMismatches(injectedElement.getFirst(), injectedTextRange)
                            );
                        }
                    }
                }

                // Recursion into the children continues whether or not this element matched.
                super.visitElement(element);
            }
        };

        // Calls visitElement directly, so the root element itself is also checked before its
        // children are walked.
        putCaseChangesInListVisitor.visitElement(element);
        return keywordCaseMismatches;
    }

    /**
     * Pairs a keyword element with the text it should become. It is a value type, so the set can
     * drop repeats.
     */
    static class KeywordCaseMismatch {
        public final PsiElement keywordElement;
        public final String preferredForm;

        KeywordCaseMismatch(@NotNull PsiElement keywordElement, @NotNull String preferredForm) {
            this.keywordElement = keywordElement;
            this.preferredForm = preferredForm;
        }

        /**
         * Equality needs both the same element (by its equals) and the same preferred text.
         * hashCode hashes the same two fields to stay consistent with it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            KeywordCaseMismatch that = (KeywordCaseMismatch) o;
            return keywordElement.equals(that.keywordElement) &&
                    preferredForm.equals(that.preferredForm);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keywordElement, preferredForm);
        }
    }
}
