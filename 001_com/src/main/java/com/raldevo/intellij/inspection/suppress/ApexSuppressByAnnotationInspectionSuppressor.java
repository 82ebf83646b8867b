/*
 * Suppresses an Apex inspection when an enclosing field, property, invokable or type declaration
 * has a suppress-warnings annotation that names the tool ID. isSuppressed looks the ID up in the
 * set that getSuppressedToolIds parses from the annotation and caches on the declaration.
 * createSuppressAction returns an ApexSuppressByAnnotationQuickFix, which adds the annotation or
 * extends the existing one.
 */
package com.raldevo.intellij.inspection.suppress;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexSuppressByAnnotationInspectionSuppressor extends AbstractApexInspectionSuppressor {

   public ApexSuppressByAnnotationInspectionSuppressor() {
      // The order here sets the order of the offered fixes: field, property and invokable holders
      // come before enclosing types.
      super(ApexFieldDeclaration.class, ApexPropertyDeclaration.class, ApexInvokableDeclaration.class, ApexTypeDeclaration.class);
   }

   @Override
   protected boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId) {
      if (suppressionHolder == null) {
         $$$reportNull$$$0(0);
      }

      if (toolId == null) {
         $$$reportNull$$$0(1);
      }

      // Holders that are not an ApexDeclaration are never suppressed. For the rest, the tool ID
      // must exactly match one of the trimmed IDs, with case taken into account.
      if (suppressionHolder instanceof ApexDeclaration) {
         Set<String> suppressedToolIds = getSuppressedToolIds((ApexDeclaration)suppressionHolder);
         if (suppressedToolIds.contains(toolId)) {
            return true;
         }
      }

      return false;
   }

   @Override
   @NotNull
   protected SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder) {
      if (toolId == null) {
         $$$reportNull$$$0(2);
      }

      // The cast relies on every holder being an ApexDeclaration; any other holder would throw
      // ClassCastException here.
      return new ApexSuppressByAnnotationQuickFix(toolId, (ApexDeclaration)suppressionHolder);
   }

   @NotNull
   public static Set<String> getSuppressedToolIds(@NotNull ApexDeclaration declaration) {
      if (declaration == null) {
         $$$reportNull$$$0(3);
      }

      // The parsed set is cached on the declaration and recomputed when the dependencies from
      // ApexPsiUtil.getCacheDependencies change, so repeated checks on one declaration reuse a
      // single parse.
      Set<String> result = (Set)CachedValuesManager.getCachedValue(declaration, () -> {
         Set<String> tmpResult = new LinkedHashSet();
         // The result stays an empty set, and nothing is suppressed, when there is no annotation,
         // no parameters, or a parameter that is not a string literal.
         if (declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
            // Only the first suppress-warnings annotation found under the declaration is read.
            ApexSuppressWarningsAnnotation suppressWarningsAnnotation = (ApexSuppressWarningsAnnotation) PsiTreeUtil.findChildOfType(declaration, ApexSuppressWarningsAnnotation.class);
            if (suppressWarningsAnnotation != null) {
               ApexSuppressWarningsAnnotationFormalParameters parameters = suppressWarningsAnnotation.getSuppressWarningsAnnotationFormalParameters();
               if (parameters != null) {
                  PsiElement literalExprValue = parameters.getStringLiteral();
                  if (ApexPsiUtil.getElementType(literalExprValue) == ApexTypes.STRING_LITERAL) {
                     // Strips one pair of surrounding single quotes, then splits on commas and
                     // trims each part. The literal 'A, B,A' gives A, B and A, and the set keeps A
                     // and B in that order. Text that lacks either quote is left unchanged.
                     String unquotedValue = literalExprValue.getText().replaceFirst("^'(.*)'$", "$1");
                     List<String> suppressedToolIds = StringUtil.split(unquotedValue, ",");

                     for(String toolId : suppressedToolIds) {
                        tmpResult.add(StringUtil.trim(toolId));
                     }
                  }
               }
            }
         }

         return CachedValueProvider.Result.create(tmpResult, ApexPsiUtil.getCacheDependencies(declaration));
      });
      if (result == null) {
         $$$reportNull$$$0(4);
      }

      return result;
   }

   private static void $$$reportNull$$$0(int index) {
      String format;
      switch(index) {
      case 4:
         format = "@NotNull method %s.%s must not return null";
         break;
      default:
         format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
      }

      int argCount;
      switch(index) {
      case 4:
         argCount = 2;
         break;
      default:
         argCount = 3;
      }

      Object[] args = new Object[argCount];
      switch(index) {
      case 1:
      case 2:
         args[0] = "toolId";
         break;
      case 3:
         args[0] = "declaration";
         break;
      case 4:
         args[0] = "com/raldevo/intellij/inspection/suppress/ApexSuppressByAnnotationInspectionSuppressor";
         break;
      default:
         args[0] = "suppressionHolder";
      }

      switch(index) {
      case 4:
         args[1] = "getSuppressedToolIds";
         break;
      default:
         args[1] = "com/raldevo/intellij/inspection/suppress/ApexSuppressByAnnotationInspectionSuppressor";
      }

      switch(index) {
      case 2:
         args[2] = "createSuppressAction";
         break;
      case 3:
         args[2] = "getSuppressedToolIds";
         break;
      case 4:
         break;
      default:
         args[2] = "isSuppressed";
      }

      String message = String.format(format, args);
      RuntimeException exception;
      switch(index) {
      case 4:
         exception = new IllegalStateException(message);
         break;
      default:
         exception = new IllegalArgumentException(message);
      }

      throw exception;
   }
}
