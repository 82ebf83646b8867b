/*
 * Gives the parameter-list node display support through ItemPresentation, which supplies
 * presentable text, a location string and an icon.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

public interface ApexFormalParametersExt extends ItemPresentation, PsiElement {

}
