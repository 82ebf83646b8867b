/*
 * Adds ItemPresentation to a formal-parameter list element, so it supplies presentable text, a
 * location string and an icon.
 */
package com.raldevo.intellij.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

public interface ApexFormalParametersExt extends ItemPresentation, PsiElement {

}
