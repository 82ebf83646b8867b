/*
 * Method modifier node, which declares no accessors beyond those of a PSI element.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexMethodModifiers extends PsiElement {

}
