/*
 * Local inspection that warns when a plain '=' assignment has the same unqualified name on both
 * sides and both sides resolve to one and the same declaration. buildVisitor returns a visitor
 * that checks each assignment expression and reports the problem on the right-hand side. It offers
 * up to two fixes. AddThisQualificationQuickFix is added when isLikelyAssignmentToMemberVariable
 * finds a local declaration that shadows a field or property of the enclosing class inside a
 * non-static method. RemoveAssignmentStatementQuickFix is added when the assignment forms a whole
 * expression statement.
 */
package com.raldevo.intellij.apex.inspection.sillyAssignment;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexAssignmentOperator;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariableAssignedToItselfInspection extends AbstractApexLocalInspection {
    @Nullable
    public String getStaticDescription() {
        return "This inspection reports assignment of a variable to itself.\n\n" +
                "The quick fix for the inspection adds a 'this.' qualification to the assignment target if the value " +
                "is assigned to a member variable and a local variable exists with the same name.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ApexVisitor() {
            @Override
            public void visitAssignmentExpression(@NotNull ApexAssignmentExpression assignmentExpression) {
                ApexAssignmentOperator assignmentOperator = assignmentExpression.getAssignmentOperator();

                // The operator or its first token may be missing, for example in incomplete code.
                // The element type is then null and fails the EQ test below. Compound operators
                // such as += have a different token type, so they are not reported either.
                PsiElement assignOperatorMainToken = assignmentOperator != null
                        ? assignmentOperator.getFirstChild()
                        : null;
                IElementType assignOperatorElementType = assignOperatorMainToken != null
                        ? IcPsiUtil.getElementType(assignOperatorMainToken)
                        : null;

                // Both sides must be simple references with no selectors whose text matches
                // ignoring case. So "x = X" qualifies, while "x = x.y" and "this.x = x" do not.
                ApexExpression lhs = assignmentExpression.getLhsExpression();
                ApexExpression rhs = assignmentExpression.getRhsExpression();

                // If it's a simple assignment with the same variable on both sides
                if (assignOperatorElementType == ApexTypes.EQ && lhs instanceof ApexSimpleRefExpression
                        && ((ApexSimpleRefExpression) lhs).getSelectors() == null
                        && rhs instanceof ApexSimpleRefExpression
                        && ((ApexSimpleRefExpression) rhs).getSelectors() == null
                        && StringUtil.equalsIgnoreCase(lhs.getText(), rhs.getText())) {

                    // Verify lhs refers to only one declaration
                    Set<ApexDeclaration> lhsReferencedDeclarations = ApexDeclarationReference.getReferencedDeclarations(lhs);
                    // An unresolved name gives an empty set and an ambiguous one gives several
                    // entries. In both cases nothing is reported, since sameness can't be shown.
                    if (lhsReferencedDeclarations.size() != 1) return;
                    ApexDeclaration lhsReferencedDeclaration = ContainerUtil.getFirstItem(lhsReferencedDeclarations);

                    // Verify rhs refers to only one declaration
                    Set<ApexDeclaration> rhsReferencedDeclarations = ApexDeclarationReference.getReferencedDeclarations(rhs);
                    if (rhsReferencedDeclarations.size() != 1) return;
                    ApexDeclaration rhsReferencedDeclaration = ContainerUtil.getFirstItem(rhsReferencedDeclarations);

                    // If both sides resolve to the same declaration
                    if (Objects.equals(lhsReferencedDeclaration, rhsReferencedDeclaration)) {
                        // The list can stay empty, and the problem is then still reported, just
                        // with no fixes offered.
                        List<LocalQuickFix> fixes = new LinkedList<>();

                        // A typical case is a parameter 'name' shadowing a field 'name'. There
                        // "name = name;" assigns the parameter to itself, and the fix turns it
                        // into "this.name = name;".
                        if (isLikelyAssignmentToMemberVariable(lhsReferencedDeclaration)) {
                            fixes.add(new AddThisQualificationQuickFix((ApexSimpleRefExpression) lhs));
                        }

                        // Removal is offered only when the assignment is its own statement. An
                        // assignment nested inside a larger expression gets no removal fix, since
                        // deleting it would change the surrounding code.
                        if (assignmentExpression.getParent() instanceof ApexExpressionStatement) {
                            ApexExpressionStatement expressionStatement = (ApexExpressionStatement) assignmentExpression.getParent();
                            fixes.add(new RemoveAssignmentStatementQuickFix(expressionStatement));
                        }

                        // The range is relative to rhs and spans its full length, so the whole
                        // right-hand name is highlighted. If the declaration type name is
                        // "variable" and the name is "count", the message reads "Variable 'count'
                        // is assigned to itself".
                        ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(rhs,
                                TextRange.create(0, rhs.getTextLength()),
                                StringUtil.capitalize(rhsReferencedDeclaration.getDeclarationTypeName())
                                        + " '" + rhsReferencedDeclaration.getName()
                                        + "' is assigned to itself",
                                ProblemHighlightType.WARNING, isOnTheFly, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
                        holder.registerProblem(problemDescriptor);
                    }
                }
            }
        };
    }

    /**
     * Returns true only when the target is a local declaration inside a non-static invokable whose
     * enclosing class has an accessible field or property with the same name, compared ignoring
     * case. Otherwise it returns false.
     */
    static boolean isLikelyAssignmentToMemberVariable(@NotNull ApexDeclaration targetDeclaration) {
        if (!targetDeclaration.isLocalDeclaration()) return false;

        String targetDeclarationName = targetDeclaration.getName();

        // The strict flag makes the search start above the target declaration, so the target
        // itself can't be returned as its own invokable.
        ApexInvokableDeclaration parentMethodDeclaration = IcPsiUtil.getParentOfType(targetDeclaration,
                ApexInvokableDeclaration.class, true);
        if (parentMethodDeclaration == null) return false;

        // If this is a static method, then it's very unlikely
        if (parentMethodDeclaration.hasModifier(ApexTypes.STATIC)) return false;

        // The class is looked up from the method. If none is found, the empty list makes the loop
        // do nothing and the method returns false.
        ApexClassDeclaration parentClassDeclaration = IcPsiUtil.getParentOfType(parentMethodDeclaration, ApexClassDeclaration.class);
        // The target declaration is passed as the context for deciding which class body
        // declarations count as accessible.
        Collection<ApexDeclaration> parentClassBodyDeclarations = parentClassDeclaration != null
                ? parentClassDeclaration.getAccessibleBodyDeclarations(targetDeclaration)
                : Collections.emptyList();

        for (ApexDeclaration declaration : parentClassBodyDeclarations) {
            // If this is a field or property with the same name
            if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration) {
                // The comparison ignores case, matching the case-insensitive text check the
                // visitor uses on the two sides.
                if (targetDeclarationName.equalsIgnoreCase(declaration.getName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
