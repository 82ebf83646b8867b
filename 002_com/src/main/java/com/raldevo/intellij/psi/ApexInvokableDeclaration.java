/*
 * Shared contract for method-like declarations. It gives the return type and signature as strings,
 * the parameter list, and display text, where flags control whether the name and argument names
 * appear.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexInvokableDeclaration extends ApexDeclaration {

  String getReturnType();

  String getSignature();

  List<ApexFormalParameter> getParameters();

  String getPresentableText(boolean includeName);

  String getParametersPresentableText(PsiElement contextLocation, boolean includeArgumentNames);
}
