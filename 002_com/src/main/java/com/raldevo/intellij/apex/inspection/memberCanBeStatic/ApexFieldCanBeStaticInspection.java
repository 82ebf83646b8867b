/*
 * Flags non-static fields that are final and initialized only with constant values, and offers to
 * make them static. The visitor built for each file filters every field declaration by its
 * modifiers. It then asks the three overloaded isConstant methods, which recurse into one another
 * through expressions, array initializers and expression collections, whether every leaf of the
 * initializer is a literal. A match registers a warning on the field's name with a composite quick
 * fix that adds the static modifier and rewrites instance references. The public checkGlobal flag,
 * edited through the options panel, decides whether global fields are considered.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.intention.AddModifierQuickFix;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.common.intention.CompositeLocalQuickFix;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection to report instance variables that can be made static
 *
 */
public class ApexFieldCanBeStaticInspection extends AbstractApexLocalInspection {
    /**
     * Off by default, so global fields are skipped; the options panel listener writes the checkbox
     * state back into this field.
     */
    public boolean checkGlobal = false;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Reports instance variables that can safely be made static. A field can be static if it is declared final and initialized with a constant.\n" +
                "\n" +
                "Note that you cannot change the modifiers of global declarations that have already been included in a published " +
                "managed package version. As a result, by default this inspection does not report global instance variables that meet all other criteria, " +
                "though it can be configured to do so.\n" +
                "\n" +
                "The quick fix for the inspection adds a 'static' modifier to the field declaration and updates any references to the field through an instance " +
                "to be through the class.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ApexVisitor() {
            @Override
            public void visitFieldDeclaration(@NotNull ApexFieldDeclaration declaration) {
                // The filters run cheapest first and each returns early: an already static field,
                // a global field while checkGlobal is off, or a field that is not final is never
                // reported.
                if (declaration.hasModifier(ApexTypes.STATIC)) {
                    return;
                }
                if (declaration.hasModifier(ApexTypes.GLOBAL) && !checkGlobal) {
                    return;
                }
                if (!declaration.hasModifier(ApexTypes.FINAL)) {
                    return;
                }
                // A field qualifies when either its array initializer or the list of expressions
                // directly under the declaration is constant; when both are missing or
                // non-constant nothing is reported. For example, final Integer x = 5 has a single
                // literal child expression and passes.
                if (!isConstant(declaration.getArrayInstanceInitializer()) && !isConstant(PsiTreeUtil.getChildrenOfTypeAsList(declaration, ApexExpression.class))) {
                    return;
                }
                InspectionManager manager = holder.getManager();
                ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
                // The text range is relative to the name identifier, so 0 to its length highlights
                // exactly the whole name.
                ProblemDescriptor descriptor = manager.createProblemDescriptor(nameIdentifier,
                        TextRange.create(0, nameIdentifier.getTextLength()),
                        "Field can be made static",
                        ProblemHighlightType.WARNING,
                        isOnTheFly,
                        new CompositeLocalQuickFix(
                                new AddModifierQuickFix(declaration, ApexTypes.STATIC),
                                new FindUsagesAndMakeStaticReferenceQuickFix(declaration)));
                holder.registerProblem(descriptor);
            }
        };
    }

    /**
     * Decides constancy of one expression: null is never constant, literals always are,
     * references, this, super and queries never are, and any other expression is constant only if
     * it has at least one child expression and all of them are constant.
     */
    private static boolean isConstant(@Nullable ApexExpression expression) {
        if (expression == null) {
            return false;
        }
        if (expression instanceof ApexLiteralExpression) {
            return true;
        }
        if (expression instanceof ApexThisExpression || expression instanceof ApexSuperExpression
                || expression instanceof ApexRefExpression || expression instanceof ApexSimpleRefExpression
                || expression instanceof ApexQueryExpression) {
            return false;
        }
        PsiElement element = expression;
        // For a new expression the check moves to its array, list or map initializer, tried in
        // that order; with none of them, the new expression's own child expressions are checked.
        if (expression instanceof ApexNewExpression) {
            ApexNewExpression newExpression = (ApexNewExpression) expression;

            if (newExpression.getArrayInstanceInitializer() != null) {
                element = newExpression.getArrayInstanceInitializer();
            } else if (newExpression.getListInstanceInitializer() != null) {
                element = newExpression.getListInstanceInitializer();
            } else if (newExpression.getMapInstanceInitializer() != null) {
                element = newExpression.getMapInstanceInitializer();
            }
        }
        // An expression with no child expressions reaches the empty-collection case and therefore
        // counts as non-constant.
        List<ApexExpression> subExpressions = PsiTreeUtil.getChildrenOfTypeAsList(element, ApexExpression.class);
        return isConstant(subExpressions);
    }

    /**
     * An array initializer is constant when every nested initializer is constant and its own
     * expression list is non-empty and all constant; null is never constant.
     */
    private static boolean isConstant(@Nullable ApexArrayInitializer initializer) {
        if (initializer == null) {
            return false;
        }
        List<ApexArrayInitializer> subInitializers = initializer.getArrayInitializerList();
        if (!ContainerUtil.isEmpty(subInitializers)) {
            for (ApexArrayInitializer subInitializer : subInitializers) {
                if (!isConstant(subInitializer)) {
                    return false;
                }
            }
        }
        Collection<ApexExpression> expressions = initializer.getExpressionList();
        return isConstant(expressions);
    }

    /**
     * Null or empty collections return false, so at least one element is required, and a single
     * non-constant element is enough to fail.
     */
    private static boolean isConstant(@Nullable Collection<ApexExpression> expressions) {
        if (ContainerUtil.isEmpty(expressions)) {
            return false;
        }
        for (ApexExpression expression : expressions) {
            if (!isConstant(expression)) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The lambda parameter shadows the field, so this.checkGlobal is needed to store the
        // checkbox state on the inspection.
        return wrapOptionsPanel(new ApexFieldCanBeStaticInspectionOptionsPanel(checkGlobal, checkGlobal -> this.checkGlobal = checkGlobal).$$$getRootComponent$$$());
    }
}
