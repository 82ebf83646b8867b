/*
 * Resolves a JavaScript or CSS identifier reference by reading the identifier's recorded line from
 * the target file's document. It finds the first whole-word match of the name on that line and
 * returns the PSI element starting there, or a navigation target at that offset when no element
 * starts exactly there. The canonical text is the identifier's full name, and no completion
 * variants are offered. The nested comparator ranks several such references by file and line
 * distance from a given match offset, and otherwise by canonical text.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.SimpleIdentifier;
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

public class SimpleJavaScriptCssReference extends PsiReferenceBase<PsiElement>{
    /**
     * Supplies the name, full name, line number and file URL that both resolve() and
     * DistanceComparator read.
     */
    @NotNull private final SimpleIdentifier identifier;
    @NotNull private final PsiFile file;

    public SimpleJavaScriptCssReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull SimpleIdentifier identifier, @NotNull PsiFile file) {
        super(element, textRange);

        this.identifier = identifier;
        this.file = file;
    }

    @NotNull
    public SimpleIdentifier getIdentifier() {
        return this.identifier;
    }

    @NotNull
    public PsiFile getFile() {
        return this.file;
    }

    @Override
    @Nullable
    public PsiElement resolve() {
        // Passed straight to Document line lookups, so it is treated as a zero-based line index.
        int lineNumber = this.identifier.getLineNumber();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(this.file);
        if (virtualFile != null) {
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            int lineStartOffset = document.getLineStartOffset(lineNumber);
            int lineEndOffset = document.getLineEndOffset(lineNumber);
            String line = document.getText(new TextRange(lineStartOffset, lineEndOffset));
            String identifierName = this.identifier.getName();
            // The name is escaped so regex metacharacters match literally, and the \b anchors stop
            // a name such as foo from matching inside foobar; only the first hit on the line is
            // used.
            java.util.regex.Pattern identifierNamePattern = java.util.regex.Pattern.compile("\\b" + SimpleIdentifier.escapeName(identifierName) + "\\b");
            Matcher identifierNameMatcher = identifierNamePattern.matcher(line);
            if (identifierNameMatcher.find()) {
                int nameStart = identifierNameMatcher.start();
                // Turns the column of the match into a file offset; for example, a line starting
                // at offset 120 with the name at column 8 gives offset 128.
                int referencedElementStartOffset = lineStartOffset + nameStart;
                PsiElement referencedElement = PsiUtilCore.getElementAtOffset(this.file, referencedElementStartOffset);
                if (referencedElement != null) {
                    if (referencedElement.getTextRange().getStartOffset() != referencedElementStartOffset) {
                        // The element found doesn't start at the name, so navigate to the exact offset instead
                        referencedElement = new FakeNavigationTarget(this.file.getProject(), virtualFile, referencedElementStartOffset, identifierName, this.identifier.getFullName());
                    }
                    // Either the real element that begins exactly at the name or the
                    // FakeNavigationTarget built just above.
                    return referencedElement;
                }
            }
        }
        // Reached when the file has no virtual file, the name does not occur as a whole word on
        // the line, or no element exists at the offset.
        return null;
    }

    @Override
    @NotNull
    public String getCanonicalText() {
        // The full name, not the short name, so sorting by canonical text in DistanceComparator
        // orders by full name.
        String fullName = this.identifier.getFullName();
        return fullName;
    }

    @Override
    @NotNull
    public Object[] getVariants() {
        // An empty array means these references contribute no completion suggestions.
        return new Object[0];
    }

    public static class DistanceComparator implements Comparator<PsiReference> {
        @Nullable private final String matchFileUrl;
        /**
         * Set to -1 when the match file has no document, which disables the file-and-line ranking
         * in compare().
         */
        private final int matchLineNumber;

        public DistanceComparator(@NotNull PsiFile matchFile, int matchOffset) {
            VirtualFile matchVirtualFile = ApexPsiUtil.getVirtualFile(matchFile);
            this.matchFileUrl = (matchVirtualFile != null ? matchVirtualFile.getUrl() : null);
            Document matchDocument = (matchVirtualFile != null ? FileDocumentManager.getInstance().getDocument(matchVirtualFile) : null);
            this.matchLineNumber = (matchDocument != null ? matchDocument.getLineNumber(matchOffset) : -1);
        }

        @Override
        public int compare(PsiReference reference1, PsiReference reference2) {
            // First prioritize: same file and closest line number to the match
            if (this.matchFileUrl != null && this.matchLineNumber > -1 && (reference1 instanceof SimpleJavaScriptCssReference) && (reference2 instanceof SimpleJavaScriptCssReference)) {
                SimpleJavaScriptCssReference javascriptReference1 = (SimpleJavaScriptCssReference) reference1;
                SimpleJavaScriptCssReference javascriptReference2 = (SimpleJavaScriptCssReference) reference2;
                SimpleIdentifier referenceIdentifier1 = javascriptReference1.getIdentifier();
                SimpleIdentifier referenceIdentifier2 = javascriptReference2.getIdentifier();
                String referenceFileUrl1 = referenceIdentifier1.getFileUrl();
                String referenceFileUrl2 = referenceIdentifier2.getFileUrl();
                int referenceLineNumber1 = referenceIdentifier1.getLineNumber();
                int referenceLineNumber2 = referenceIdentifier2.getLineNumber();
                if (StringUtil.equalsIgnoreCase(this.matchFileUrl, referenceFileUrl1) && StringUtil.equalsIgnoreCase(this.matchFileUrl, referenceFileUrl2)) {
                    return Math.abs(this.matchLineNumber - referenceLineNumber1) - Math.abs(this.matchLineNumber - referenceLineNumber2);
                }
                // File URLs are compared ignoring case here; two references in the same file that
                // is not the match file sort by ascending line. A reference in the match file
                // paired with one elsewhere also falls through to this check or the URL comparison
                // below.
                if (StringUtil.equalsIgnoreCase(referenceFileUrl1, referenceFileUrl2)) {
                    return referenceLineNumber1 - referenceLineNumber2;
                }
                // Different files are ordered by URL with a case-sensitive comparison, since the
                // last argument is the ignore-case flag.
                return StringUtil.compare(referenceFileUrl1, referenceFileUrl2, false);
            }
            // Second prioritize: alphabetical on the canonical name
            if (reference1 != null && reference2 != null) {
                // Used when either reference is not a SimpleJavaScriptCssReference or the match
                // file or line is unknown.
                return StringUtil.compare(reference1.getCanonicalText(), reference2.getCanonicalText(), false);
            }
            // A null reference on either side makes the pair compare as equal.
            return 0;
        }
    }
}
