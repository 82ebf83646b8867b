/*
 * Lets a new expression report its type parameters as a list of ApexExpressionType.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexNewExpressionExt extends PsiElement {

    public List<ApexExpressionType> getTypeParameters();

}
