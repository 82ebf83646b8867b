/*
 * Modifier list node of a field declaration; it declares no members of its own.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexFieldModifiers extends PsiElement {
}
