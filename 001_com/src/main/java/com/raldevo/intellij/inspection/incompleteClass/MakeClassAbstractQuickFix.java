/*
 * Quick fix that makes a class abstract by inserting the abstract keyword in front of the class
 * keyword token inside the declaration. Because modifiers precede that token, existing modifiers
 * stay in front: "public class Foo" becomes "public abstract class Foo". The edit goes through the
 * document, which is committed afterwards.
 */
package com.raldevo.intellij.inspection.incompleteClass;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class MakeClassAbstractQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {

  MakeClassAbstractQuickFix(@NotNull ApexClassDeclaration classDeclaration) {
    super(classDeclaration);
  }

  @Nls
  @NotNull
  @Override
  public String getName() {
    ApexClassDeclaration classDeclaration = getElement();
    // A null element means the fix no longer points at a valid class, so a fixed fallback label is
    // shown.
    return classDeclaration != null ? "Make '" + classDeclaration.getName() + "' abstract" : "Class declaration reference is invalid";
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return "Make classes abstract";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {

    ApexClassDeclaration classDeclaration = getElement();
    if (classDeclaration != null) {

      // The first element in the declaration's subtree whose type is the class keyword token marks
      // the insertion point; when none is found, the fix does nothing.
      PsiElement psiElement = ArrayUtil.getFirstElement(PsiTreeUtil.collectElements(classDeclaration, candidate -> ApexPsiUtil.getElementType(candidate) == ApexTypes.APEX_CLASS));
      if (psiElement != null) {

        PsiFile psiFile = ApexPsiUtil.getContainingFile(classDeclaration);
        if (psiFile != null) {

          Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
          if (document != null) {

            // The keyword text comes from ApexLanguageElement's preferred form for ABSTRACT, and a
            // trailing space keeps it apart from the class keyword.
            String text = ApexLanguageElement.getPreferredApexForm(ApexTypes.ABSTRACT);
            document.insertString(ApexPsiUtil.getStartOffset(psiElement), text + " ");
            // Committing brings the PSI back in sync with the inserted keyword.
            PsiDocumentManager.getInstance(project).commitDocument(document);
          }
        }
      }
    }
  }
}
