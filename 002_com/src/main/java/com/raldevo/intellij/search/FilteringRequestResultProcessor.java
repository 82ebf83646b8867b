/*
 * Filters text-occurrence hits so that only references resolving to one target reach the consumer.
 * processTextOccurrence asks the reference service for the references at the hit, then lets
 * subclasses reject more through accept. A false return stops the search, which happens when the
 * target is no longer valid or the consumer refuses a reference.
 */
package com.raldevo.intellij.search;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.ReferenceRange;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.util.Processor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilteringRequestResultProcessor<T extends PsiElement> extends RequestResultProcessor {
    private static final PsiReferenceService referenceService = PsiReferenceService.getService();
    private final T target;

    public FilteringRequestResultProcessor(@NotNull T target) {
        super(target);
        this.target = target;
    }

    protected T getTarget() {
        return this.target;
    }

    public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
        if (!this.target.isValid()) {
            return false;
        }
        List<PsiReference> references = referenceService.getReferences(element, new PsiReferenceService.Hints(this.target, offsetInElement));
        for (PsiReference reference : references) {
            ProgressManager.checkCanceled();
            // The checks run in order, so a reference must cover the hit offset and resolve to the
            // target before accept is asked and the consumer sees it.
            if (ReferenceRange.containsOffsetInElement(reference, offsetInElement) && reference.isReferenceTo(this.target) && this.accept(element, offsetInElement) && !consumer.process(reference)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Subclasses override this to reject hits by position; the default keeps every resolved
     * reference.
     */
    protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
        return true;
    }
}
