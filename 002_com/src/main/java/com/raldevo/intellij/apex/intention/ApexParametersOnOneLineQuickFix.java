/*
 * Joins the formal parameters of a method declaration onto one line by giving the parameter list
 * and parameter types to AbstractApexParenthesizedOnOneLineQuickFix, which does the layout.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;

public class ApexParametersOnOneLineQuickFix
    extends AbstractApexParenthesizedOnOneLineQuickFix<ApexFormalParameters, ApexFormalParameter>
{
  public ApexParametersOnOneLineQuickFix()
  {
    super(ApexFormalParameters.class, ApexFormalParameter.class, "parameter");
  }
}
