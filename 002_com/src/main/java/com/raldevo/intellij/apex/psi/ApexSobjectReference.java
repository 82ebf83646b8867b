/*
 * PSI node for an sObject reference made of a required leading identifier and an optional rest
 * part that holds further identifiers.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSobjectReference extends PsiElement {

    @NotNull
    ApexSobjectIdentifier getSobjectIdentifier();

    /**
     * Null when the reference is just the one identifier.
     */
    @Nullable
    ApexSobjectReferenceRest getSobjectReferenceRest();

}
