/*
 * PSI node for the part of an sObject reference after its first identifier, read as a list that is
 * never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSobjectReferenceRest extends PsiElement {

    @NotNull
    List<ApexSobjectIdentifier> getSobjectIdentifierList();

}
