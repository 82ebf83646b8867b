/*
 * Inlines Apex variable declarations that have an initializer. prepareInlineElement asks whether
 * to inline every reference or only the current one, and returns settings or null to cancel. The
 * inliner then rewrites each usage by replacing a simple reference with a freshly parsed copy of
 * the initializer. removeDefinition deletes the declaration only when no relevant references
 * remain. createInliner and prepareInlineElement both return null when the product is reported
 * disabled.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInlineHandler implements InlineHandler {
   @Override
   public @Nullable Inliner createInliner(@NotNull PsiElement element, @NotNull Settings settings) {
      if (LicenseValidator.isProductDisabled()) {
         return null;
      }
      return new ApexInliner();
   }

   @Override
   public @Nullable Settings prepareInlineElement(@NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference) {
      if (LicenseValidator.isProductDisabled()) {
         return null;
      }
      // Only variable declarations with an initializer qualify. Every other element, and any
      // dialog answer that is not a confirmation, falls through to the final null, which cancels
      // the action.
      if (element instanceof ApexVariableDeclaration) {
         ApexVariableDeclaration apexElement = (ApexVariableDeclaration) element;
         if (apexElement.getExpression() != null) {
            if (invokedOnReference) {
               // On a single reference, Yes means inline all (flag false) and No means inline only
               // this one (flag true). Cancel matches no case and reaches the null below.
               int result = Messages.showYesNoCancelDialog(element.getProject(), "Inline all references and remove the "
                                                             + apexElement.getDeclarationTypeName() + " or inline only this reference?",
                                                           "Illuminated Cloud", "Inline all", "Inline current", Messages.CANCEL_BUTTON,
                                                           Messages.getQuestionIcon());

               switch (result) {
                  case Messages.YES:
                     return new ApexInlineSettings(false);
                  case Messages.NO:
                     return new ApexInlineSettings(true);
               }
            }
            else {
               // When invoked on the declaration itself, the only offered choice is inline all.
               int result = Messages.showYesNoDialog(element.getProject(),
                                                     "Inline all references and remove the " + apexElement.getDeclarationTypeName() + "?",
                                                     "Illuminated Cloud", Messages.getQuestionIcon());

               if (result == Messages.YES) {
                  return new ApexInlineSettings(false);
               }
            }
         }
      }
      return null;
   }

   @Override
   public void removeDefinition(@NotNull PsiElement element, @NotNull Settings settings) {
      if (element instanceof ApexDeclaration) {
         ApexDeclaration declaration = (ApexDeclaration) element;
         // References are searched again in the declaration's use scope, and usages the language
         // marks as uninteresting are dropped. For example, after inlining one of three
         // references, the two left keep the declaration from being deleted.
         Query<PsiReference> references = ReferencesSearch.search(declaration, declaration.getUseScope());
         Collection<PsiReference> findAll = references.findAll();
         findAll.removeIf(reference -> ApexLanguage.isUninterestingUsage(reference.getElement()));
         if (ContainerUtil.isEmpty(findAll)) {
            declaration.delete();
         }
      }
   }

   private static class ApexInliner implements Inliner {
      @Override
      public @Nullable MultiMap<PsiElement, String> getConflicts(@NotNull PsiReference reference, @NotNull PsiElement referenced) {
         // Null reports that no conflicts were found.
         return null;
      }

      @Override
      public void inlineUsage(@NotNull UsageInfo usage, @NotNull PsiElement referenced) {
         PsiElement reference = usage.getElement();
         // Only simple name references to a variable declaration are rewritten, and other usage
         // kinds are left untouched.
         if (reference instanceof ApexSimpleRefExpression && referenced instanceof ApexVariableDeclaration) {
            ApexVariableDeclaration varDecl = (ApexVariableDeclaration) referenced;
            ApexExpression initializer = varDecl.getExpression();
            String expressionText = null;
            if (initializer != null) {
               expressionText = initializer.getText();
            }
            if (expressionText != null) {
               // The initializer text is reparsed inside a throwaway object-typed declaration to
               // get a standalone expression node. The original initializer stays intact for later
               // usages.
               String sample = "" + ApexDataType.OBJECT.getPreferredForm() + " foo = " + expressionText + ";";
               PsiFile sampleFile = ApexPsiUtil.createApexFile(reference.getProject(), sample);
               ApexVariableDeclaration foundVar = PsiTreeUtil.findChildOfType(sampleFile, ApexVariableDeclaration.class);
               ApexExpression foundExpr = null;
               if (foundVar != null) {
                  foundExpr = foundVar.getExpression();
               }
               // If the sample parses without a declaration or expression, the reference is left
               // unchanged.
               if (foundExpr != null) {
                  reference.replace(foundExpr);
               }
            }
         }
      }
   }

   /**
    * Holds the single-reference choice, where true means only the invoked reference is inlined.
    */
   static class ApexInlineSettings implements Settings {
      private final boolean onlyOneReferenceToInline;

      ApexInlineSettings(boolean onlyOneReferenceToInline) {
         this.onlyOneReferenceToInline = onlyOneReferenceToInline;
      }

      @Override
      public boolean isOnlyOneReferenceToInline() {
         return onlyOneReferenceToInline;
      }
   }
}
