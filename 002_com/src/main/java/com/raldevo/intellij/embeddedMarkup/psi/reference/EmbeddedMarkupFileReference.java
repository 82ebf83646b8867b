/*
 * A poly-variant reference from a text range inside an element to a fixed set of files or
 * directories. It resolves to those items and, on rename, rewrites the referenced text in the
 * document directly. The document is then committed and the element is found again in the reparsed
 * PSI. getNewElementName reduces a new file name to the bare name that the text should hold.
 */
package com.raldevo.intellij.embeddedMarkup.psi.reference;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {

    /**
     * Keeps insertion order and removes duplicates, so the results repeat the caller's order.
     */
    private final Set<PsiFileSystemItem> files = new LinkedHashSet<>();

    public EmbeddedMarkupFileReference(PsiElement element, TextRange rangeInsideElement, Collection<? extends PsiFileSystemItem> files) {
        super(element, rangeInsideElement);
        // Null items in the given collection are ignored.
        ContainerUtil.addAllNotNull(this.files, files);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> results = new ArrayList<>(files.size());
        for (PsiFileSystemItem file : files) {
            results.add(new PsiElementResolveResult(file));
        }
        ResolveResult[] filteredResults = results.toArray(new ResolveResult[0]);
        return filteredResults;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Resolves only when exactly one file is stored; otherwise the reference is ambiguous or
        // empty and null is returned.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) {
        PsiElement element = getElement();
        // Each lookup is guarded, so a missing project, file or document skips the edit and
        // returns the original element.
        Project project = element != null ? element.getProject() : null;
        PsiDocumentManager psiDocMgr = project != null ? PsiDocumentManager.getInstance(project) : null;
        PsiFile file = element != null ? IcPsiUtil.getContainingFile(element) : null;
        Document doc = psiDocMgr != null && file != null ? psiDocMgr.getDocument(file) : null;
        if (doc != null) {
            TextRange elementRangeInFile = element.getTextRange();
            TextRange rangeInElement = getRangeInElement();
            // Offsets in the document are the element's start plus the reference range; for an
            // element at 100 with range 1 to 6, characters 101 to 106 are replaced.
            doc.replaceString(elementRangeInFile.getStartOffset() + rangeInElement.getStartOffset(),
                    elementRangeInFile.getStartOffset() + rangeInElement.getEndOffset(),
                    getNewElementName(newElementName));
            // The PSI is rebuilt from the changed text only after the commit, so the new element
            // can be searched for next.
            psiDocMgr.commitDocument(doc);
            file = psiDocMgr.getPsiFile(doc); // Get the file again since the PSI has changed
            // The new element is looked for at the old start offset with the same class; if none
            // is found, the old element is returned.
            PsiElement newElement = file != null ?
                    PsiTreeUtil.findElementOfClassAtOffset(file, elementRangeInFile.getStartOffset(), element.getClass(), false) :
                    null;
            if (newElement != null) {
                element = newElement;
            }
        }
        return element;
    }

    @NotNull
    protected String getNewElementName(@NotNull String newElementName) {
        // A metadata companion name loses its suffix first, so "Foo.cls-meta.xml" becomes
        // "Foo.cls".
        if (StringUtil.endsWith(newElementName, "-meta.xml")) {
            newElementName = StringUtil.substringBeforeLast(newElementName, "-meta.xml");
        }
        // Only the last extension is removed, so "Foo.cls" gives "Foo".
        return FileUtilRt.getNameWithoutExtension(newElementName);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append(files)
                .toString();
    }

}
