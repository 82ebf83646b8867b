/*
 * Ties a PSI element's text range to a SimpleIdentifier and a file, and resolves that tie to a
 * navigable element. resolve takes the identifier's start line in the file's document, searches
 * that line for the name as a whole word, and returns the PSI element at the match. When the
 * element found there starts elsewhere, it returns a FakeNavigationTarget at the exact offset
 * instead. DistanceComparator orders competing references relative to a given file and offset,
 * ranking candidates in that file by their distance in lines.
 */
package com.raldevo.intellij.common.simple.psi.reference;

import com.raldevo.intellij.common.psi.reference.FakeNavigationTarget;
import com.raldevo.intellij.common.simple.model.SimpleIdentifier;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleIdentifierReference extends PsiReferenceBase<PsiElement> {

    private final SimpleIdentifier identifier;
    /**
     * The file that resolve searches and whose virtual file supplies the document.
     */
    private final PsiFile file;

    public SimpleIdentifierReference(@NotNull final PsiElement element, @NotNull final TextRange textRange, @NotNull final SimpleIdentifier identifier, @NotNull final PsiFile file) {
        super(element, textRange);
        this.identifier = identifier;
        this.file = file;
    }

    @NotNull
    public SimpleIdentifier getIdentifier() {
        return identifier;
    }

    @NotNull
    public PsiFile getFile() {
        return file;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        PsiElement result = null;
        final int startLineNumber = identifier.getStartLineNumber();
        final VirtualFile vFile = IcPsiUtil.getVirtualFile(file);
        if (vFile != null) {
            final Document document = FileDocumentManager.getInstance().getDocument(vFile);
            // The identifier's zero-based start line is used directly as the Document line index,
            // and only that one line is searched.
            final int startOffset = document.getLineStartOffset(startLineNumber);
            final int endOffset = document.getLineEndOffset(startLineNumber);
            final TextRange range = new TextRange(startOffset, endOffset);
            final String text = document.getText(range);
            final String name = identifier.getName();
            // The \b on each side demands a word boundary, so the name id does not match inside
            // idx; the first match on the line wins.
            final Matcher matcher = Pattern.compile("\\b" + SimpleIdentifier.escapeName(name) + "\\b").matcher(text);
            if (matcher.find()) {
                // Turns the match's position within the line into a file offset: a line that
                // starts at 120 with a match at column 4 gives 124.
                final int offset = startOffset + matcher.start();
                result = PsiUtilCore.getElementAtOffset(file, offset);
                // When the leaf at that offset begins earlier, the name lies inside a larger
                // token, so a synthetic target placed exactly at the name is returned instead.
                if (result != null && result.getTextRange().getStartOffset() != offset) {
                    result = new FakeNavigationTarget(file.getProject(), vFile, offset, name, identifier.getFullName());
                }
            }
        }
        // Null when the file has no virtual file or when the name does not occur on the line.
        return result;
    }

    @Override
    @NotNull
    public String getCanonicalText() {
        // The full name also serves as the fallback sort key in DistanceComparator.
        return identifier.getFullName();
    }

    @Override
    public Object @NotNull [] getVariants() {
        // Offers no completion variants.
        return new Object[0];
    }

    public static class DistanceComparator implements Comparator<PsiReference> {

        @Nullable
        private final String matchFileUrl;
        /**
         * The value is -1 when the file has no virtual file or no document, and compare then skips
         * the file-based ordering.
         */
        private final int matchLineNumber;

        public DistanceComparator(@NotNull final PsiFile matchFile, final int matchOffset) {
            final VirtualFile vFile = IcPsiUtil.getVirtualFile(matchFile);
            this.matchFileUrl = vFile != null ? vFile.getUrl() : null;
            final Document document = vFile != null ? FileDocumentManager.getInstance().getDocument(vFile) : null;
            this.matchLineNumber = document != null ? document.getLineNumber(matchOffset) : -1;
        }

        @Override
        public int compare(final PsiReference ref1, final PsiReference ref2) {
            int result = 0;
            // File-based ordering applies only when the match position is known and both
            // references are of this type.
            if (matchFileUrl != null && matchLineNumber > -1 && ref1 instanceof SimpleIdentifierReference && ref2 instanceof SimpleIdentifierReference) {
                final SimpleIdentifierReference simpleRef1 = (SimpleIdentifierReference)ref1;
                final SimpleIdentifierReference simpleRef2 = (SimpleIdentifierReference)ref2;
                final SimpleIdentifier identifier1 = simpleRef1.getIdentifier();
                final SimpleIdentifier identifier2 = simpleRef2.getIdentifier();
                //Give preference to identifiers in the same file, and try to match line numbers
                final String fileUrl1 = identifier1.getFileUrl();
                final String fileUrl2 = identifier2.getFileUrl();
                final int startLineNumber1 = identifier1.getStartLineNumber();
                final int startLineNumber2 = identifier2.getStartLineNumber();
                if (StringUtil.equalsIgnoreCase(matchFileUrl, fileUrl1) && StringUtil.equalsIgnoreCase(matchFileUrl, fileUrl2)) {
                    result = Math.abs(matchLineNumber - startLineNumber1) - Math.abs(matchLineNumber - startLineNumber2);
                } else if (StringUtil.equalsIgnoreCase(fileUrl1, fileUrl2)) {
                    // References that share a URL other than the match file, compared ignoring
                    // case, are ordered by start line.
                    result = startLineNumber1 - startLineNumber2;
                } else {
                    // Otherwise the references are ordered by URL text, compared case-sensitively.
                    result = StringUtil.compare(fileUrl1, fileUrl2, false);
                }
            } else if (ref1 != null && ref2 != null) {
                // Other reference types, or an unknown match position, fall back to comparing
                // canonical text; if either reference is null the result stays 0.
                result = StringUtil.compare(ref1.getCanonicalText(), ref2.getCanonicalText(), false);
            }
            return result;
        }
    }
}
