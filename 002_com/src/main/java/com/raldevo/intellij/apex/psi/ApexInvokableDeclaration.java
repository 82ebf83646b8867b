/*
 * Describes declarations that take parameters. It exposes the return type, the signature without
 * its return type, and the parameters, both as a syntax node and as a flat list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexInvokableDeclaration extends ApexDeclaration {
    String getReturnType();

    String getSignatureNoReturnType();

    ApexFormalParameters getFormalParameters();

    List<ApexFormalParameter> getParameters();

    /**
     * The flag chooses whether the return type is included in the display text.
     */
    String getPresentableText(boolean includeReturnType);

    /**
     * The place element is passed in along with the flag, so the resulting text may depend on
     * where it is shown.
     */
    String getParametersPresentableText(PsiElement place, boolean typeOnly);
}
