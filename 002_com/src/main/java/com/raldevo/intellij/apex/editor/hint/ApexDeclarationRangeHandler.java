/*
 * Computes the header range of an Apex declaration for the platform's declaration-range hint. The
 * range always starts at the element's own start. The end starts at the element's end and moves to
 * the end of the name identifier for any ApexDeclaration. It then moves again by kind: to the last
 * non-whitespace node before a class, interface or enum body, to the DML event list of a trigger,
 * or to the parameter list of a method or constructor. Elements that are not ApexDeclaration keep
 * their full range.
 */
package com.raldevo.intellij.apex.editor.hint;

import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceBody;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.hint.DeclarationRangeHandler;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationRangeHandler implements DeclarationRangeHandler<PsiElement> {

  @Override
  @NotNull
  public TextRange getDeclarationRange(@NotNull PsiElement container) {
    // Both offsets start as the whole element, so any missing piece below leaves the end at its
    // last valid value rather than failing.
    int declarationStartOffset = container.getTextRange().getStartOffset();
    int declarationEndOffset = container.getTextRange().getEndOffset();

    if (container instanceof ApexDeclaration) {
      ApexNameIdentifier apexNameIdentifier = ((ApexDeclaration) container).getNameIdentifier();
      if (apexNameIdentifier != null) {
        // A declaration with no name identifier keeps the full element end unless a kind-specific
        // branch below sets it.
        declarationEndOffset = apexNameIdentifier.getTextRange().getEndOffset();
      }

      // The branches are exclusive and run after the name step, so a matched kind overrides the
      // name-based end.
      if (container instanceof ApexClassDeclaration) {
        ApexClassBody apexClassBody = ((ApexClassDeclaration) container).getClassBody();
        if (apexClassBody != null) {
          // Taking the sibling before the body, rather than the name, keeps modifiers and clauses
          // after the name in the header; for "class A extends B implements C {" the range ends
          // after "C", not after "A".
          PsiElement nodeBeforeApexClassBody = IcPsiUtil.getPreviousNonWhitespaceSibling(apexClassBody);
          // If the body has no non-whitespace sibling before it, the end stays at the name
          // identifier.
          if (nodeBeforeApexClassBody != null) {
            declarationEndOffset = nodeBeforeApexClassBody.getTextRange().getEndOffset();
          }
        }

      } else if (container instanceof ApexInterfaceDeclaration) {
        ApexInterfaceBody apexInterfaceBody = ((ApexInterfaceDeclaration) container).getInterfaceBody();
        if (apexInterfaceBody != null) {
          PsiElement nodeBeforeApexInterfaceBody = IcPsiUtil.getPreviousNonWhitespaceSibling(apexInterfaceBody);
          if (nodeBeforeApexInterfaceBody != null) {
            declarationEndOffset = nodeBeforeApexInterfaceBody.getTextRange().getEndOffset();
          }
        }

      } else if (container instanceof ApexEnumDeclaration) {
        ApexEnumBody apexEnumBody = ((ApexEnumDeclaration) container).getEnumBody();
        if (apexEnumBody != null) {
          PsiElement nodeBeforeApexEnumBody = IcPsiUtil.getPreviousNonWhitespaceSibling(apexEnumBody);
          if (nodeBeforeApexEnumBody != null) {
            declarationEndOffset = nodeBeforeApexEnumBody.getTextRange().getEndOffset();
          }
        }

      } else if (container instanceof ApexTriggerDeclaration) {
        // A trigger header runs through its event list, so "trigger T on Account (before insert)"
        // ends at the closing parenthesis.
        ApexTriggerDmlEventList apexTriggerDmlEventList = ((ApexTriggerDeclaration) container).getTriggerDmlEventList();
        if (apexTriggerDmlEventList != null) {
          declarationEndOffset = apexTriggerDmlEventList.getTextRange().getEndOffset();
        }

      } else if (container instanceof ApexMethodDeclaration) {
        // Methods and constructors end at their parameter list, which leaves out the body and
        // anything written after the parameters.
        ApexFormalParameters apexFormalParameters = ((ApexMethodDeclaration) container).getFormalParameters();
        if (apexFormalParameters != null) {
          declarationEndOffset = apexFormalParameters.getTextRange().getEndOffset();
        }

      } else if (container instanceof ApexConstructorDeclaration) {
        ApexFormalParameters apexFormalParameters = ((ApexConstructorDeclaration) container).getFormalParameters();
        if (apexFormalParameters != null) {
          declarationEndOffset = apexFormalParameters.getTextRange().getEndOffset();
        }

      }
    }

    // Start never moves, so the range is at least as long as the name-based end allows.
    return TextRange.create(declarationStartOffset, declarationEndOffset);
  }
}
