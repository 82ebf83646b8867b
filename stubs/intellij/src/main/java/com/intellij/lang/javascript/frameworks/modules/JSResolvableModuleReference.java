// Stand-in for the IntelliJ Platform: a reference to a JavaScript module whose targets the subclass resolves.
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

public abstract class JSResolvableModuleReference implements PsiReference {
    private final PsiElement element;
    private final String text;
    private final TextRange range;

    protected JSResolvableModuleReference(PsiElement element, String text, int offset) {
        this.element = element;
        this.text = text;
        this.range = new TextRange(offset, offset + text.length());
    }

    protected abstract ResolveResult[] doResolve(PsiElement context);

    @Override public PsiElement getElement() { return element; }
    @Override public TextRange getRangeInElement() { return range; }
    @Override public String getCanonicalText() { return text; }
    /**
     * Rename and rebind return the element unchanged in this stub, while platform references
     * normally rewrite the reference text inside the element.
     */
    @Override public PsiElement handleElementRename(String newElementName) { return element; }
    @Override public PsiElement bindToElement(PsiElement target) { return element; }
    @Override public boolean isReferenceTo(PsiElement target) { return target != null && target == resolve(); }

    @Override
    public PsiElement resolve() {
        ResolveResult[] results = doResolve(element);
        return results.length == 1 ? results[0].getElement() : null;
    }
}
