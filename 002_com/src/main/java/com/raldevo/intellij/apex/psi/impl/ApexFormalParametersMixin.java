/*
 * Supplies the display text of a parameter list for IDE presentation, built from each parameter's
 * expression type, and offers no location string or icon.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexFormalParametersMixin extends ASTWrapperPsiElement implements ApexFormalParameters  {

  public ApexFormalParametersMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable public String getPresentableText() {

    StringBuilder buffer = new StringBuilder();
    buffer.append("(");
    // Each parameter shows as the string of its expression type, joined with commas, e.g.
    // (Integer, String); an empty list yields ().
    buffer.append(StringUtil.join(getFormalParameterList(), (ApexFormalParameter parameter) -> parameter.getExpressionType().toString(), ", "));
    buffer.append(")");
    return buffer.toString();
  }

  @Nullable
  public String getLocationString() {
    return null;
  }

  @Override
  @Nullable
  public Icon getIcon(boolean open) { return null; }
}
