/*
 * Warns about Apex classes that declare exactly one of equals and hashCode. For each class
 * declaration the visitor asks ApexGenerateEqualsHashCodeHandler for the class's key declarations.
 * The first slot holds equals and the second holds hashCode, and the third slot is ignored here.
 * When exactly one of the two is present, it registers a warning on that method's name. The
 * warning carries an AddEqualsHashCodeQuickFix built with the same flag, so the fix's label names
 * the method that is missing.
 */
package com.raldevo.intellij.apex.inspection.equalsHashCode;

import com.raldevo.intellij.apex.generation.equalsHashCode.ApexGenerateEqualsHashCodeHandler;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEqualsHashCodeNotPairedInspection extends AbstractApexLocalInspection {
  
  @Nullable
  @Override
  public String getStaticDescription() {
    // Text shown as the inspection's description in settings; it does not depend on any file.
    return "Reports classes that override the equals() method but do not override the hashCode() method "
                + "or vice versa, which can potentially lead to problems when "
                + "the class is added to a Collection.\n\n"
                + "The quick-fix generates the default implementation for an absent method.";
  }
  
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull PsiFile file,
                                           @NotNull ProblemsHolder problemsHolder,
                                           boolean isOnTheFly,
                                           @NotNull LocalInspectionToolSession session) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Elements other than class declarations are ignored, so each class is judged once from
        // its own declaration.
        if (element instanceof ApexClassDeclaration) {
          ApexClassDeclaration classDeclaration = (ApexClassDeclaration) element;
          // Trinity is used raw, so the two slots are cast to ApexMethodDeclaration; a null slot
          // means that method is absent.
          Trinity keyBodyDeclarations = ApexGenerateEqualsHashCodeHandler.getKeyBodyDeclarations(classDeclaration);
          ApexMethodDeclaration equalsMethod = (ApexMethodDeclaration) keyBodyDeclarations.getFirst();
          ApexMethodDeclaration hashCodeMethod = (ApexMethodDeclaration) keyBodyDeclarations.getSecond();
          
          final boolean hasEqualsMethod = equalsMethod != null;
          final boolean hasHashCodeMethod = hashCodeMethod != null;
          
          // Only one of the two methods is present
          if (hasEqualsMethod != hasHashCodeMethod) {
            // The highlight goes on the name of whichever method exists, so the warning appears at
            // the declared method rather than on the class.
            ApexNameIdentifier quickFixElement =
                        equalsMethod != null ? equalsMethod.getNameIdentifier() :
                                    hashCodeMethod != null ? hashCodeMethod.getNameIdentifier() : classDeclaration.getNameIdentifier();
            // The range is relative to the identifier and covers all of it; for a name of six
            // characters it is 0 to 6.
            final TextRange textRange = TextRange.create(0, quickFixElement.getTextLength());
            // The message text and the quick fix both follow hasEqualsMethod, so the message and
            // the fix label always agree on which method is missing.
            final ProblemDescriptor problemDescriptor =
                        problemsHolder.getManager().createProblemDescriptor(quickFixElement, textRange,
                                    hasEqualsMethod ? "Class has 'equals()' but does not define 'hashCode()'." : "Class has 'hashCode()' but does not define 'equals()'.",
                                    ProblemHighlightType.WARNING,
                                    isOnTheFly,
                                    new AddEqualsHashCodeQuickFix(classDeclaration, hasEqualsMethod));
            problemsHolder.registerProblem(problemDescriptor);
          }
        }
      }
    };
  }
  
}
