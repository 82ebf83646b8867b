/*
 * Lets a parameter list act as an ItemPresentation, so it can supply display text and an icon.
 */
package com.raldevo.intellij.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

public interface ApexFormalParametersExt extends PsiElement, ItemPresentation {
}
