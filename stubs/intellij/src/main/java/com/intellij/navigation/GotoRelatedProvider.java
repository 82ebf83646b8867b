// Stand-in for the IntelliJ Platform: supplies Go to Related Symbol items for an element.
package com.intellij.navigation;

import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

public abstract class GotoRelatedProvider {
    public List<? extends GotoRelatedItem> getItems(PsiElement psiElement) { return Collections.emptyList(); }
}
