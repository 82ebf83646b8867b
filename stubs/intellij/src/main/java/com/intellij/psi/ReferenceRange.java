// Stand-in for the IntelliJ Platform: range checks of references.
package com.intellij.psi;

public final class ReferenceRange {
    private ReferenceRange() {}

    public static boolean containsOffsetInElement(PsiReference ref, int offset) { return ref.getRangeInElement().containsOffset(offset); }
}
