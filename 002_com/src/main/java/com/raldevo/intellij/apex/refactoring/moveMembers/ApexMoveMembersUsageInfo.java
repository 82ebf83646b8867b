/*
 * A move-members usage record that keeps smart pointers to the usage element and to the original
 * target, so that both can be found again after the PSI changes during the move. When the stored
 * reference no longer resolves, getReference looks for another reference on the same element that
 * points at the original target, or at anything at all once that target is gone.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.refactoring.AbstractApexUsageInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ArrayUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveMembersUsageInfo extends AbstractApexUsageInfo {

    /**
     * This field is not final because setElement can repoint the usage at another element, or
     * clear it with null.
     */
    private SmartPsiElementPointer<PsiElement> sourceElementPtr;
    private final SmartPsiElementPointer<PsiElement> originalTargetElementPtr;

    public ApexMoveMembersUsageInfo(@NotNull PsiReference reference, @NotNull PsiElement originalTargetElement) {
        super(reference);

        // The usage element starts as the reference's own element.
        setElement(reference.getElement());

        originalTargetElementPtr = SmartPointerManager.createPointer(originalTargetElement);
    }

    @Override
    public @Nullable PsiReference getReference() {
        PsiReference result = super.getReference();

        // If the original reference no longer resolves, look for another reference on the same
        // element that resolves to the original target (or to anything if the target is gone)
        PsiElement resolvedElement = result.resolve();

        // The fallback search runs only when the stored reference fails to resolve; otherwise the
        // stored reference is returned unchanged.
        if (resolvedElement == null) {
            PsiElement referenceElement = result.getElement();
            PsiReference[] allReferences = (referenceElement != null) ? referenceElement.getReferences() : PsiReference.EMPTY_ARRAY;
            if (!ArrayUtil.isEmpty(allReferences)) {
                PsiElement originalTargetElement = originalTargetElementPtr.getElement();

                for (PsiReference reference : allReferences) {
                    if (reference == result) {
                        continue;
                    }

                    PsiElement newResolvedTargetElement = reference.resolve();

                    // If the original target still exists, the candidate must resolve to exactly
                    // that element. If the target is gone, the first candidate that resolves to
                    // anything is taken.
                    if (originalTargetElement != null && Objects.equals(originalTargetElement, newResolvedTargetElement) ||
                        originalTargetElement == null && newResolvedTargetElement != null) {
                        result = reference;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Passing null clears the pointer, so getElement then returns null.
     */
    public void setElement(@Nullable PsiElement element) {
        if (element != null) {
            sourceElementPtr = SmartPointerManager.createPointer(element);
        } else {
            sourceElementPtr = null;
        }
    }

    @Override
    @Nullable
    public PsiElement getElement() {
        // The smart pointer returns null once its element can no longer be restored.
        return sourceElementPtr != null ? sourceElementPtr.getElement() : null;
    }
}
