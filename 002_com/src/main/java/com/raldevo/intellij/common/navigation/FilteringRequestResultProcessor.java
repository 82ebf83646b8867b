/*
 * Turns text occurrences found during a reference search into references that resolve to one
 * target element, and lets subclasses reject matches through accept. The search calls
 * processTextOccurrence for each hit, and matching references go to the consumer until it asks to
 * stop.
 */
package com.raldevo.intellij.common.navigation;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.ReferenceRange;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class FilteringRequestResultProcessor<T extends PsiElement> extends RequestResultProcessor {
    private final T target;

    public FilteringRequestResultProcessor(@NotNull T target) {
        super(new Object[]{target});

        this.target = target;
    }

    protected T getTarget() {
        return this.target;
    }

    public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
        if (!this.target.isValid()) {
            return false;
        } else {
            for (PsiReference ref : PsiReferenceService.getService().getReferences(element, new PsiReferenceService.Hints(this.target, offsetInElement))) {
                ProgressManager.checkCanceled();
                // A reference counts only if its range covers the offset, it resolves to the
                // target and accept allows it. When the consumer returns false, the method returns
                // false, which passes the stop request back to the search.
                if (ReferenceRange.containsOffsetInElement(ref, offsetInElement) && ref.isReferenceTo(this.target) && this.accept(element, offsetInElement) && !consumer.process(ref)) {
                    return false;
                }
            }

            return true;
        }
    }

    protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
        return true;
    }
}
