// Stand-in for the IntelliJ Platform: a reference to a range of its element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
    protected final T myElement;
    private TextRange rangeInElement;
    protected boolean mySoft;

    public PsiReferenceBase(T element, TextRange rangeInElement, boolean soft) {
        this.myElement = element;
        this.rangeInElement = rangeInElement;
        this.mySoft = soft;
    }

    public PsiReferenceBase(T element, TextRange rangeInElement) { this(element, rangeInElement, false); }

    public PsiReferenceBase(T element, boolean soft) { this(element, null, soft); }

    public PsiReferenceBase(T element) { this(element, null, false); }

    @Override public T getElement() { return myElement; }

    @Override
    public TextRange getRangeInElement() {
        // Defaults to the whole element text, unlike IntelliJ, which asks the element's
        // manipulator, so quotes of a string are left out.
        if (rangeInElement == null) rangeInElement = new TextRange(0, myElement.getTextLength());
        return rangeInElement;
    }

    public void setRangeInElement(TextRange range) { rangeInElement = range; }

    public String getValue() { return getRangeInElement().substring(myElement.getText()); }

    @Override public String getCanonicalText() { return getValue(); }
    /**
     * Leaves the text unchanged, unlike IntelliJ, which rewrites the range through the element
     * manipulator.
     */
    @Override public PsiElement handleElementRename(String newElementName) { return myElement; }
    /**
     * Returns the element as is, unlike IntelliJ, which throws IncorrectOperationException.
     */
    @Override public PsiElement bindToElement(PsiElement element) { return myElement; }
    @Override public boolean isReferenceTo(PsiElement element) { return getElement().getManager() != null ? getElement().getManager().areElementsEquivalent(resolve(), element) : resolve() == element; }
    @Override public boolean isSoft() { return mySoft; }

    public abstract static class Poly<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
        public Poly(T element, TextRange rangeInElement, boolean soft) { super(element, rangeInElement, soft); }

        public Poly(T element) { super(element); }

        @Override
        public PsiElement resolve() {
            ResolveResult[] results = multiResolve(false);
            return results.length == 1 ? results[0].getElement() : null;
        }
    }
}
