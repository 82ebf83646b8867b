/*
 * Splits the formal parameters of a method declaration onto separate lines by giving the parameter
 * list and parameter types to AbstractApexParenthesizedOnSeparateLinesQuickFix, which does all the
 * layout.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;

public class ApexParametersOnSeparateLinesQuickFix
    extends AbstractApexParenthesizedOnSeparateLinesQuickFix<ApexFormalParameters, ApexFormalParameter>
{
  public ApexParametersOnSeparateLinesQuickFix()
  {
    super(ApexFormalParameters.class, ApexFormalParameter.class, "parameter");
  }
}
