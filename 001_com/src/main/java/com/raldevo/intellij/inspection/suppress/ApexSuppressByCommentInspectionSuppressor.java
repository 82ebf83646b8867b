/*
 * Suppresses Apex inspections through suppression comments on the enclosing statement, field,
 * property, enum constant, invokable or type declaration, using the superclass walk up the tree.
 * Each holder is checked with the platform's SuppressionUtil, and each holder gets its own
 * ApexSuppressByCommentQuickFix.
 */
package com.raldevo.intellij.inspection.suppress;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexSuppressByCommentInspectionSuppressor extends AbstractApexInspectionSuppressor {

   public ApexSuppressByCommentInspectionSuppressor() {
      // Statements are listed first, so fixes on statements come before fixes on members and
      // types.
      super(ApexStatement.class, ApexFieldDeclaration.class, ApexPropertyDeclaration.class, ApexEnumConstant.class, ApexInvokableDeclaration.class, ApexTypeDeclaration.class);
   }

   @Override
   protected boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId) {
      if (suppressionHolder == null) {
         $$$reportNull$$$0(0);
      }

      if (toolId == null) {
         $$$reportNull$$$0(1);
      }

      // The holder's runtime class is passed as the statement type that SuppressionUtil checks for
      // a suppression comment.
      return SuppressionUtil.isSuppressedInStatement(suppressionHolder, toolId, suppressionHolder.getClass());
   }

   @Override
   @NotNull
   protected SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder) {
      if (toolId == null) {
         $$$reportNull$$$0(2);
      }

      return new ApexSuppressByCommentQuickFix(toolId, suppressionHolder);
   }

   /**
    * Throws IllegalArgumentException naming the null argument. Index 2 is the tool ID of
    * createSuppressAction; indexes 0 and 1 are the arguments of isSuppressed.
    */
   private static void $$$reportNull$$$0(int index) {
      Object[] args = new Object[3];
      switch(index) {
      case 1:
      case 2:
         args[0] = "toolId";
         break;
      default:
         args[0] = "suppressionHolder";
      }

      args[1] = "com/raldevo/intellij/inspection/suppress/ApexSuppressByCommentInspectionSuppressor";
      switch(index) {
      case 2:
         args[2] = "createSuppressAction";
         break;
      default:
         args[2] = "isSuppressed";
      }

      String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
      throw new IllegalArgumentException(message);
   }
}
