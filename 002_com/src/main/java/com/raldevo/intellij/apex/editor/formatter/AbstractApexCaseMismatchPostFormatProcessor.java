package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.inspection.largeFile.ApexLargeFileAnnotator;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common logic for {@link PostFormatProcessor}s dealing with case mismatch elements
 */
abstract class AbstractApexCaseMismatchPostFormatProcessor implements PostFormatProcessor {
    /**
     * @return true if it makes sense to reformat case for {@code source} PSI node or its parent,
     * <code>false</code> otherwise
     */
    protected boolean shouldReformat(@NotNull PsiElement source) {
        // The license check runs before any PSI lookup, so a disabled product never touches the
        // file.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        PsiFile file = IcPsiUtil.getContainingFile(source);
        if (!(file instanceof ApexSourceFile)) {
            // Only Apex source files are processed
            return false;
        }
        else if (ApexLargeFileAnnotator.isLargeApexFile(file)) {
            // Large Apex files are skipped
            return false;
        }
        return true;
    }

    /**
     * Tries to get a {@link com.raldevo.intellij.apex.psi.ApexStatement Apex statement}
     * or {@link com.raldevo.intellij.apex.psi.ApexDeclaration Apex declaration} that
     * contains given {@code element}
     *
     * @param element AST node to process
     * @return first feasible PSI element to process wrt case mismatches found. May be
     * <code>null</code>
     */
    @Nullable
    protected static PsiElement getStandaloneParent(@Nullable PsiElement element) {
        if (element == null || !element.isValid()) {
            return null;
        }

        // The search includes the element itself, so an element that is already a statement is its
        // own standalone parent.
        PsiElement standaloneParent = IcPsiUtil.getParentOfType(element, ApexStatement.class, false);
        // A return statement that holds a query expression is not used on its own; the whole
        // enclosing declaration is reformatted instead.
        if (standaloneParent == null
                || standaloneParent instanceof ApexReturnStatement && !ContainerUtil.isEmpty(
                        PsiTreeUtil.collectElementsOfType(standaloneParent,
                                ApexQueryExpression.class))) {
            // Fall back to the enclosing declaration; for a variable declaration use the declaration
            // that contains it
            standaloneParent = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
            // A variable declaration is widened to the declaration that contains it. The strict
            // lookup skips the variable declaration itself.
            if (standaloneParent instanceof ApexVariableDeclaration) {
                standaloneParent = IcPsiUtil.getParentOfType(standaloneParent, ApexDeclaration.class, true);
            }
        }
        // With no enclosing statement or declaration, the whole file becomes the unit to reformat.
        if (standaloneParent == null) {
            // No enclosing statement or declaration, so use the whole file
            standaloneParent = IcPsiUtil.getContainingFile(element);
        }
        // A parent that was invalidated while being looked up yields null rather than a stale
        // element.
        if (standaloneParent != null && !standaloneParent.isValid()) {
            return null;
        }
        return standaloneParent;
    }

    /**
     * Refines given text range that points to case mismatch element of interest in order to get
     * its absolute text range in a top-level document
     *
     * @param caseMismatchElement PSI element which contains target case mismatch element, potentially
     * inside injection text block (e.g. <code>'[select formula2__c from Order]'</code>)
     * @param textRange           text range of case mismatch element inside its parent or injection
     * text block (e.g. <code>[8, 16]</code>)
     * @return actual text position of element of interest inside top-level document
     * (e.g. <code>[24, 32]</code> for <code>'i = [select formula2__c from Order]'</code>),
     * or the given text range if no containing injection block is found
     */
    @NotNull
    protected static TextRange adjustCaseMismatchElementTextRange(
            @NotNull PsiElement caseMismatchElement, @NotNull TextRange textRange) {
        final PsiFile file = IcPsiUtil.getContainingFile(caseMismatchElement);
        if (file != null) {
            final InjectedLanguageManager injectedManager =
                    InjectedLanguageManager.getInstance(caseMismatchElement.getProject());
            // Only elements inside an injected fragment need translating. For any other element,
            // the given range is already document-relative and is returned unchanged.
            if (injectedManager.isInjectedFragment(file)) {
                PsiLanguageInjectionHost host = injectedManager.getInjectionHost(caseMismatchElement);
                if (host != null) {
                    PsiElement injectionBlockParent = host;

                    // A string literal within a concatenation shares one injected file with its
                    // sibling literals. The whole plus expression is scanned so all of its pieces
                    // are found.
                    if (host instanceof ApexLiteralExpression
                            && ((ApexLiteralExpression) host).getStringLiteral() != null
                            && host.getParent() instanceof ApexPlusExpression) {
                        // A string literal that is part of a concatenation: process the whole
                        // concatenation expression
                        injectionBlockParent = host.getParent();
                    }

                    // Insertion order keeps hosts in tree traversal order. The running offsets
                    // below depend on visiting the pieces in that order.
                    final Map<PsiElement, List<Pair<PsiElement, TextRange>>> injectedFiles =
                            new LinkedHashMap<>();
                    PsiTreeUtil.processElements(injectionBlockParent, e -> {
                        if (e instanceof PsiLanguageInjectionHost) {
                            final List<Pair<PsiElement, TextRange>> files =
                                    injectedManager.getInjectedPsiFiles(e);
                            if (!ContainerUtil.isEmpty(files)) {
                                injectedFiles.put(e, files);
                            }
                        }
                        return true;
                    });
                    if (!ContainerUtil.isEmpty(injectedFiles)) {
                        // This is the offset of the current piece within the combined injected
                        // text. With pieces of lengths 10 and 20, the second piece covers [10,
                        // 30).
                        int totalFilesLength = 0;
                        final TextRange targetRange = caseMismatchElement.getTextRange();
                        for (Map.Entry<PsiElement, List<Pair<PsiElement, TextRange>>> entry : injectedFiles
                                .entrySet()) {
                            for (Pair<PsiElement, TextRange> p : entry.getValue()) {
                                final PsiElement injectedFile = p.getFirst();
                                final TextRange injectionTextRange = p.getSecond();
                                final TextRange injectedBlockRange = TextRange.create(totalFilesLength,
                                        totalFilesLength + injectionTextRange.getLength());
                                // The element must belong to this injected file and lie within
                                // this piece's span. A match in one file therefore cannot be
                                // mapped through another file's host.
                                if (PsiTreeUtil.isAncestor(injectedFile, caseMismatchElement, false)
                                        && injectedBlockRange.contains(targetRange)) {
                                    // The shift is the host start plus the piece's start inside
                                    // the host, minus the piece's start in the injected text. For
                                    // example, host at 20, piece starting at 1, totalFilesLength
                                    // 0: the shift is 21, so [8, 16] becomes [29, 37].
                                    return textRange.shiftRight(
                                            entry.getKey().getTextRange().getStartOffset()
                                                    + injectionTextRange.getStartOffset() - totalFilesLength);
                                }
                                totalFilesLength += injectionTextRange.getLength();
                            }
                        }
                    }
                }
            }
        }
        // Also reached when no injected piece contains the element.
        return textRange;
    }
}
