/*
 * Type reference element exposing its type name, its identifier parts and the references it
 * resolves to, with a flag choosing whether a method name is included.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

public interface ApexDeclaredTypeExt extends PsiElement {
    String getTypeName();

    List<ApexIdentifier> getIdentifierList();

    List<PsiReference> findReferences(boolean includeMethodName);
}
