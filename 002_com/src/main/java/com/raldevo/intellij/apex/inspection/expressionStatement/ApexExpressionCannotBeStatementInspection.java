/*
 * Reports expression statements whose expression is not one of the accepted forms. Assignments,
 * increments, decrements and new expressions are accepted. A reference is accepted when it carries
 * an invocation selector, either directly, as the last element of a chain, or inside a this or
 * super expression. Every other expression is flagged as an error-or-warning with no quick fix.
 * isValidForStatement makes the decision and recurses through chains and this/super wrappers until
 * it reaches a simple reference. Code fragments and injected fragments are skipped completely.
 */
package com.raldevo.intellij.apex.inspection.expressionStatement;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPostDecrementExpression;
import com.raldevo.intellij.apex.psi.ApexPostIncrementExpression;
import com.raldevo.intellij.apex.psi.ApexPreDecrementExpression;
import com.raldevo.intellij.apex.psi.ApexPreIncrementExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExpressionCannotBeStatementInspection extends AbstractApexLocalInspection {
  
  @Nullable
  @Override
  public String getStaticDescription() {
    return "This inspection reports invalid usages of expressions as complete statements.";
  }
  
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull PsiFile file,
                                           @NotNull ProblemsHolder problemsHolder,
                                           boolean isOnTheFly,
                                           @NotNull LocalInspectionToolSession session) {
    // Code fragments and injected fragments get the empty visitor, so nothing is reported in them.
    if ((file instanceof ApexCodeFragment) || InjectedLanguageManager.getInstance(file.getProject()).isInjectedFragment(file)) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }
    
    return new ApexVisitor() {
      @Override
      public void visitExpressionStatement(@NotNull ApexExpressionStatement expressionStatement) {
        // isValidForStatement returns false for a null expression, because no instanceof test
        // matches null.
        ApexExpression expression = expressionStatement.getExpression();
        if (!isValidForStatement(expression)) {
          // The whole expression is highlighted, and LocalQuickFix.EMPTY_ARRAY means no fix is
          // offered.
          final ProblemDescriptor problemDescriptor = problemsHolder.getManager()
                      .createProblemDescriptor(expression, TextRange.create(0, expression.getTextLength()),
                                  "Expression cannot be a statement", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                                  LocalQuickFix.EMPTY_ARRAY);
          problemsHolder.registerProblem(problemDescriptor);
        }
      }
    };
  }
  
  /**
   * Decides by PSI type alone, checking the cases in order. The first matching rule returns a
   * result; anything that matches no rule falls through to false.
   */
  final boolean isValidForStatement(@Nullable ApexExpression expression) {
    // These forms are accepted whatever their operands are.
    if (expression instanceof ApexAssignmentExpression
                || expression instanceof ApexPostDecrementExpression
                || expression instanceof ApexPostIncrementExpression
                || expression instanceof ApexPreDecrementExpression
                || expression instanceof ApexPreIncrementExpression
                || expression instanceof ApexNewExpression) {
      return true;
    }
    
    // A simple reference passes only when its selectors exist and include an invocation selector;
    // with null selectors or no invocation selector it is rejected here and does not reach the
    // later checks.
    if (expression instanceof ApexSimpleRefExpression) {
      ApexSelectors selectors = ((ApexSimpleRefExpression) expression).getSelectors();
      return (selectors != null ? selectors.getInvocationSelector() : null) != null;
    }
  
    // Simple references have already returned above, so only other reference expressions reach
    // this branch.
    if (expression instanceof ApexRefExpression) {
      ApexRefExpression refExpression = (ApexRefExpression) expression;
      ApexSelectors selectors = refExpression.getSelectors();
      if ((selectors != null ? selectors.getInvocationSelector() : null) != null) {
        return true;
      }
      
      // Without an invocation selector on the chain itself, the result depends on the chain's last
      // expression, and only when that is a simple reference. An empty list gives null, so this
      // test is skipped and the later checks apply.
      ApexExpression lastExpression = ContainerUtil.getLastItem(refExpression.getExpressionList());
      if (lastExpression instanceof ApexSimpleRefExpression) {
        return isValidForStatement(lastExpression);
      }
    }
  
    // A super expression passes only when it wraps a simple reference that passes; any other inner
    // expression falls through to false.
    if (expression instanceof ApexSuperExpression) {
      ApexExpression superExpression = ((ApexSuperExpression) expression).getExpression();
      if (superExpression instanceof ApexSimpleRefExpression) {
        return isValidForStatement(superExpression);
      }
    }
    
    // The this case follows the same rule as super: it delegates to the wrapped simple reference.
    if (expression instanceof ApexThisExpression) {
      ApexExpression superExpression = ((ApexThisExpression) expression).getExpression();
      if (superExpression instanceof ApexSimpleRefExpression) {
        return isValidForStatement(superExpression);
      }
    }
    
    // Reached for null, literals, unwrapped plain references and any form not listed above.
    return false;
  }
  
}
