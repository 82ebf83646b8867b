/*
 * Reports misuse of the null coalescing operator in Apex code by visiting each such expression and
 * running three independent checks on it: whether it sits inside an assignment target or an
 * increment or decrement, whether it sits inside a SOQL bind expression, and whether its two
 * operands have types assignable in either direction. Each failing check registers its own problem
 * on the whole expression, so one expression can collect several problems. The manager, holder and
 * on-the-fly flag captured by buildVisitor are shared by every report.
 */
package com.raldevo.intellij.apex.inspection.nullCoalescingOperator;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNullCoalescingExpression;
import com.raldevo.intellij.apex.psi.ApexPostDecrementExpression;
import com.raldevo.intellij.apex.psi.ApexPostIncrementExpression;
import com.raldevo.intellij.apex.psi.ApexPreDecrementExpression;
import com.raldevo.intellij.apex.psi.ApexPreIncrementExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNullCoalescingOperatorUsageInspection extends AbstractApexLocalInspection {
    @Nullable
    public String getStaticDescription() {
        return "This inspection reports invalid usages of the null coalescing operator (??).";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // Fetched once per visitor so every problem descriptor below comes from the manager that
        // belongs to the holder receiving it.
        final InspectionManager manager = holder.getManager();

        return new ApexVisitor() {
            @Override
            public void visitNullCoalescingExpression(@NotNull ApexNullCoalescingExpression nullCoalescingExpression) {
                // Finds the nearest enclosing assignment or pre/post increment or decrement; only
                // that closest ancestor is examined, so an increment nested inside an assignment
                // is judged as an increment.
                final @Nullable ApexExpression parentValueChangingExpr = PsiTreeUtil.getParentOfType(nullCoalescingExpression, ApexAssignmentExpression.class, ApexPreIncrementExpression.class, ApexPreDecrementExpression.class, ApexPostIncrementExpression.class, ApexPostDecrementExpression.class);
                if (parentValueChangingExpr != null) {
                    if (parentValueChangingExpr instanceof ApexAssignmentExpression) {
                        final @Nullable ApexAssignmentExpression parentAssignmentExpr = (ApexAssignmentExpression)parentValueChangingExpr;

                        // The operator is allowed on the right-hand side of an assignment; only
                        // when it lies within the left-hand target, or is that target itself since
                        // the check is non-strict, is a problem reported.
                        if (PsiTreeUtil.isAncestor(parentAssignmentExpr.getLhsExpression(), nullCoalescingExpression, false)) {
                            // The range starts at 0 and spans the element's full text length, so
                            // the highlight covers the whole expression, both operands included.
                            final ProblemDescriptor descriptor = manager.createProblemDescriptor(nullCoalescingExpression, TextRange.create(0, nullCoalescingExpression.getTextLength()), "Null coalescing operator cannot be used on the left-hand side of an assignment", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
                            holder.registerProblem(descriptor);
                        }
                    } else {
                        // Any enclosing increment or decrement is reported, no matter which
                        // operand or position holds the expression.
                        final ProblemDescriptor descriptor = manager.createProblemDescriptor(nullCoalescingExpression, TextRange.create(0, nullCoalescingExpression.getTextLength()), "Null coalescing operator cannot be used in a value-changing expression", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
                        holder.registerProblem(descriptor);
                    }
                }

                // Runs independently of the previous check, so one expression can receive both a
                // value-changing and a bind-expression problem.
                final @Nullable ApexSoqlBindExpr parentBindExpr = IcPsiUtil.getParentOfType(nullCoalescingExpression, ApexSoqlBindExpr.class);
                if (parentBindExpr != null) {
                    final ProblemDescriptor descriptor = manager.createProblemDescriptor(nullCoalescingExpression, TextRange.create(0, nullCoalescingExpression.getTextLength()), "Null coalescing operator cannot be used in a bind expression", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
                    holder.registerProblem(descriptor);
                }

                final @Nullable List<ApexExpression> nullCoalescingExprList = nullCoalescingExpression.getExpressionList();
                // A null operand list is treated as empty, so incomplete code with one or no
                // parsed operands skips the type check below instead of failing.
                final int nullCoalescingExprListCount = nullCoalescingExprList != null ? nullCoalescingExprList.size() : 0;
                final @Nullable ApexExpression lhsExpression = nullCoalescingExprListCount > 0 ? nullCoalescingExprList.get(0) : null;
                final @Nullable ApexExpression rhsExpression = nullCoalescingExprListCount > 1 ? nullCoalescingExprList.get(1) : null;

                // Only the first two operands are compared, and both must be present for the check
                // to run.
                if (lhsExpression != null && rhsExpression != null) {
                    boolean incompatibleTypesFound = false;
                    Set<ApexExpressionType> lhsTypes = ApexExpressionUtil.getExpressionTypes(lhsExpression);
                    Set<ApexExpressionType> rhsTypes = ApexExpressionUtil.getExpressionTypes(rhsExpression);

                    // Set once any pair of types is assignable in either direction; a problem is only reported if no such pair exists
                    for (ApexExpressionType lhsType : lhsTypes) {
                        for (ApexExpressionType rhsType : rhsTypes) {
                            // A pair counts if either side is assignable to the other in any way
                            // other than NONE, so a single matching pair among all candidate types
                            // suppresses the report.
                            if (lhsType.getAssignability(rhsType) != ApexExpressionType.Assignability.NONE || rhsType.getAssignability(lhsType) != ApexExpressionType.Assignability.NONE) {
                                incompatibleTypesFound = true;
                            }
                        }
                    }

                    // If either type set is empty the loops never run, so the problem is reported
                    // with an empty bracket for that side.
                    if (!incompatibleTypesFound) {
                        // Each side's candidate types are rendered by name relative to the
                        // expression and joined with commas, giving a message such as
                        // "Incompatible types in null coalescing operator: [A, B], [C]" for left
                        // types A and B and right type C.
                        final ProblemDescriptor descriptor = manager.createProblemDescriptor(nullCoalescingExpression, TextRange.create(0, nullCoalescingExpression.getTextLength()), "Incompatible types in null coalescing operator: [" + StringUtil.join(lhsTypes, typeItem -> typeItem.toTypeName(nullCoalescingExpression), ", ") + "], [" + StringUtil.join(rhsTypes, typeItem -> typeItem.toTypeName(nullCoalescingExpression), ", ") + "]", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
                        holder.registerProblem(descriptor);
                    }
                }
            }
        };
    }
}
