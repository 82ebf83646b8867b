/*
 * Adds no members of its own and only gives SOQL expression nodes a shared PsiElement subtype.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexSoqlExpr extends PsiElement {

}
