// Stand-in for the IntelliJ Platform: adds highlighting annotations to PSI elements.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

public interface Annotator {
    void annotate(PsiElement element, AnnotationHolder holder);
}
