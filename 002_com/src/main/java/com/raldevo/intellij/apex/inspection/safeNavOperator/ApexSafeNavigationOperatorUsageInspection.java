/*
 * Flags misuse of the Apex safe navigation operator (?.) by visiting every simple reference whose
 * preceding token is QDOT and running two independent checks on it. First it finds the closest
 * ancestor inside the current statement whose element type is a key of
 * NON_NULL_EXPECTING_CONTEXT_ELEMENT_TYPES, and asks that entry's test whether the reference feeds
 * an operand that needs a non-null value. Then it resolves the completed reference and reports ?.
 * used on a namespace, on a type, on an assignment target or inside an increment or decrement.
 * Every report offers ChangeQdotToDotQuickFix. The relational-operator tests read
 * warnForRelationalExpressions from the project's current profile, not from the visitor's
 * instance.
 */
package com.raldevo.intellij.apex.inspection.safeNavOperator;

import com.raldevo.intellij.apex.completion.ApexCompletionUtil;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.inspection.scopeAgreement.ChangeQdotToDotQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexAndExpression;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexBitwiseAndExpression;
import com.raldevo.intellij.apex.psi.ApexBitwiseOrExpression;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDivideExpression;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexDoWhileCondition;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexGreaterThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexGreaterThanExpression;
import com.raldevo.intellij.apex.psi.ApexIfCondition;
import com.raldevo.intellij.apex.psi.ApexLessThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexLessThanExpression;
import com.raldevo.intellij.apex.psi.ApexLshiftExpression;
import com.raldevo.intellij.apex.psi.ApexMinusExpression;
import com.raldevo.intellij.apex.psi.ApexModuloExpression;
import com.raldevo.intellij.apex.psi.ApexMultiplyExpression;
import com.raldevo.intellij.apex.psi.ApexOrExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexRshiftExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSizedArrayBound;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.raldevo.intellij.apex.psi.ApexThrowStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexUnaryCompExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryPlusExpression;
import com.raldevo.intellij.apex.psi.ApexUrshiftExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexWhileCondition;
import com.raldevo.intellij.apex.psi.ApexXorExpression;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.profile.codeInspection.ProjectInspectionProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one user option, the lookup tables that drive the visitor, and a static helper that lets
 * the table's lambdas read the option without an inspection instance.
 */
@SuppressWarnings("OverlyComplexAnonymousInnerClass")
public class ApexSafeNavigationOperatorUsageInspection extends AbstractApexLocalInspection {

    /**
     * Key used by warnForRelationalExpressions(Project) to find this tool in the current
     * inspection profile; when that lookup yields no tool of this class, the helper returns true.
     */
    static final String SHORT_NAME = "ApexSafeNavigationOperatorUsage";

    /**
     * Context types for which the visitor also offers DisableWarnForRelationalExpressionsQuickFix;
     * the map entries for these same four types return false whenever the profile option is off.
     */
    static final Set<IElementType> RELATIONAL_EXPRESSION_ELEMENT_TYPES = Set.of(
            ApexTypes.LESS_THAN_EXPRESSION,
            ApexTypes.LESS_THAN_EQUALS_EXPRESSION,
            ApexTypes.GREATER_THAN_EXPRESSION,
            ApexTypes.GREATER_THAN_EQUALS_EXPRESSION
    );

    /**
     * Increment and decrement expression types; a resolved declaration found anywhere beneath one
     * of these, with a null search limit, is reported as a value-changing use of ?..
     */
    static final Set<IElementType> VALUE_CHANGING_EXPRESSION_TYPES = CollectionUtil.set(
            ApexTypes.PRE_INCREMENT_EXPRESSION,
            ApexTypes.PRE_DECREMENT_EXPRESSION,
            ApexTypes.POST_INCREMENT_EXPRESSION,
            ApexTypes.POST_DECREMENT_EXPRESSION
    );

    /**
     * Defaults to true; written by the options panel callback and read both directly by the
     * visitor and indirectly through the profile lookup in the static helper.
     */
    public boolean warnForRelationalExpressions = true;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports invalid usages of the safe navigation operator (?.).\n\n" +
               "The quick fix for this inspection offers to migrate invalid usages of the safe navigation " +
               "operator (?.) to the standard navigation operator (.).";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file,
                                             @NotNull ProblemsHolder holder,
                                             boolean isOnTheFly,
                                             @NotNull LocalInspectionToolSession session) {
        // The manager builds every problem descriptor below; each descriptor's range starts at 0
        // and spans maybeQdot's text length, so the highlight covers only the ?. token.
        final InspectionManager manager = holder.getManager();
        return new ApexVisitor() {
            @Override
            public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression) {
                // The operator is a sibling token in front of the reference, so for a?.b the
                // visitor acts on b; references reached with a plain dot stop here.
                final PsiElement maybeQdot = IcPsiUtil.getPreviousNonWhitespaceSibling(simpleRefExpression);
                if (IcPsiUtil.getElementType(maybeQdot) != ApexTypes.QDOT) {
                    return;
                }
                // Test for use in an invalid context
                final ApexStatement enclosingStatement =
                        IcPsiUtil.getParentOfType(simpleRefExpression, ApexStatement.class, true);
                // Limiting the context search to the enclosing statement's parent keeps contexts
                // in outer statements from matching, while the statement itself (throw, DML) can
                // still match; with no enclosing statement, null is passed as the limit.
                final PsiElement stopAt = enclosingStatement != null && enclosingStatement.getParent() != null
                                          ? enclosingStatement.getParent()
                                          : null;
                // Only the closest matching ancestor is considered; if its test fails, outer
                // contexts are not tried. For if (x + a?.b > 1), the closest key type is
                // PLUS_EXPRESSION, not the relational one.
                final PsiElement contextElement = IcPsiUtil.getParentOfType(simpleRefExpression, stopAt,
                        NON_NULL_EXPECTING_CONTEXT_ELEMENT_TYPES.keySet());
                if (contextElement != null) {
                    // The type is looked up again because the keys are element types, not PSI
                    // classes; a missing entry leaves test null and skips the report.
                    final IElementType contextElementType = IcPsiUtil.getElementType(contextElement);
                    final ApexSafeNavigationOperatorUsageInspection.NonNullExpectingContextElementTest test =
                            NON_NULL_EXPECTING_CONTEXT_ELEMENT_TYPES.get(contextElementType);
                    // Each test casts contextElement to the PSI class matching its key, so the map
                    // key and the cast inside the lambda must stay paired.
                    if (test != null && test.test(contextElement, simpleRefExpression)) {
                        final List<LocalQuickFix> fixes = new ArrayList<>();
                        fixes.add(new ChangeQdotToDotQuickFix(maybeQdot));
                        // A relational test returns true only when the profile option is on, so
                        // this check against the instance field only decides whether the disable
                        // fix is offered alongside.
                        if (warnForRelationalExpressions &&
                            RELATIONAL_EXPRESSION_ELEMENT_TYPES.contains(contextElementType)) {
                            fixes.add(new DisableWarnForRelationalExpressionsQuickFix());
                        }
                        //noinspection UnnecessaryLocalVariable
                        final ProblemDescriptor descriptor = manager.createProblemDescriptor(maybeQdot,
                                TextRange.create(0, maybeQdot.getTextLength()),
                                "Safe navigation operator can result in a null value in a context that requires a " +
                                "non-null value",
                                ProblemHighlightType.WARNING, isOnTheFly,
                                fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
                        holder.registerProblem(descriptor);
                    }
                }
                // Test what the completed reference resolves to and where it is used
                ApexExpression topExpression = simpleRefExpression;
                // Climbs to the outermost enclosing expression so that the completion helper sees
                // the whole chain, such as x.a?.b.c, rather than a fragment.
                while (topExpression.getParent() instanceof ApexExpression) {
                    topExpression = (ApexExpression) topExpression.getParent();
                }
                // The element the reference completes to is what gets resolved below; its identity
                // depends entirely on ApexCompletionUtil.
                PsiElement completedElement = ApexCompletionUtil.findCompletedElement(topExpression, simpleRefExpression);
                // Only a completed simple reference without selectors is resolved; anything else
                // ends the visit with no resolution-based report.
                if (completedElement instanceof ApexSimpleRefExpression &&
                    ((ApexSimpleRefExpression) completedElement).getSelectors() == null) {
                    // Reassigns the parameter, so the assignment and value-changing checks below
                    // locate ancestors of the completed element, not of the reference after the ?.
                    // token.
                    simpleRefExpression = (ApexSimpleRefExpression) completedElement;
                    // Linked sets drop duplicate targets while keeping resolution order, so the
                    // size checks below count distinct namespaces and declarations.
                    final Set<Object> namespaces = new LinkedHashSet<>();
                    final Set<ApexDeclaration> declarations = new LinkedHashSet<>();
                    for (PsiReference reference : simpleRefExpression.getReferences()) {
                        if (reference instanceof ApexNamespaceReference) {
                            // Null namespaces are skipped, so a reference that fails to resolve
                            // adds nothing and cannot trigger a report.
                            ContainerUtil.addIfNotNull(namespaces, ((ApexNamespaceReference) reference).getNamespace());
                        }
                        else if (reference instanceof ApexDeclarationReference) {
                            ContainerUtil.addAllNotNull(declarations, ApexDeclarationReference.getReferencedDeclarations(reference));
                        }
                    }
                    // Reported only when resolution is unambiguous: exactly one namespace and no
                    // declaration; a name that resolves to both a namespace and a declaration
                    // falls to the next branch.
                    if (namespaces.size() == 1 && declarations.isEmpty()) {
                        final ProblemDescriptor descriptor = manager.createProblemDescriptor(maybeQdot,
                                TextRange.create(0, maybeQdot.getTextLength()),
                                "Safe navigation operator cannot be used with a namespace reference",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                                new ChangeQdotToDotQuickFix(maybeQdot));
                        holder.registerProblem(descriptor);
                    }
                    else if (declarations.size() == 1) {
                        final ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                        // A type reference is accessed statically, so the message says ?. cannot
                        // be applied to it.
                        if (declaration instanceof ApexTypeDeclaration) {
                            final ProblemDescriptor descriptor = manager.createProblemDescriptor(maybeQdot,
                                    TextRange.create(0, maybeQdot.getTextLength()),
                                    "Safe navigation operator cannot be used with a type reference",
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                                    new ChangeQdotToDotQuickFix(maybeQdot));
                            holder.registerProblem(descriptor);
                        }
                        else {
                            // Non-strict search for the nearest assignment, which may sit several
                            // levels above the reference.
                            final ApexAssignmentExpression assignmentExpression =
                                    IcPsiUtil.getParentOfType(simpleRefExpression, ApexAssignmentExpression.class);
                            // The left-hand side is the first expression of the assignment; strict
                            // ancestry means a?.b = 5 is reported when b lies inside that first
                            // operand, while x = a?.b is not.
                            if (assignmentExpression != null && PsiTreeUtil.isAncestor(
                                    ContainerUtil.getFirstItem(assignmentExpression.getExpressionList()),
                                    simpleRefExpression, true)) {
                                final ProblemDescriptor descriptor = manager.createProblemDescriptor(maybeQdot,
                                        TextRange.create(0, maybeQdot.getTextLength()),
                                        "Safe navigation operator cannot be used on the left-hand side of an assignment",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                                        new ChangeQdotToDotQuickFix(maybeQdot));
                                holder.registerProblem(descriptor);
                            }
                            // Not an else branch: a reference both assigned to and incremented can
                            // get both reports. The null limit lets the search climb to any
                            // ancestor, so a?.b++ is reported.
                            if (IcPsiUtil.getParentOfType(simpleRefExpression, null,
                                    VALUE_CHANGING_EXPRESSION_TYPES) != null) {
                                final ProblemDescriptor descriptor = manager.createProblemDescriptor(maybeQdot,
                                        TextRange.create(0, maybeQdot.getTextLength()),
                                        "Safe navigation operator cannot be used in a value-changing expression",
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                                        new ChangeQdotToDotQuickFix(maybeQdot));
                                holder.registerProblem(descriptor);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Static so that the map's lambdas, which have no inspection instance, can read the option; it
     * walks project, profile manager, current profile, tool wrapper and tool, and any null or
     * foreign tool along the way yields true, the same as the field's default. Example: a null
     * project returns true, so relational contexts are still checked.
     */
    static boolean warnForRelationalExpressions(@Nullable Project project) {
        final ProjectInspectionProfileManager instance =
                project != null ? ProjectInspectionProfileManager.getInstance(project) : null;
        final InspectionProfileImpl currentProfile = instance != null ? instance.getCurrentProfile() : null;
        final InspectionToolWrapper toolWrapper =
                currentProfile != null ? currentProfile.getInspectionTool(SHORT_NAME, project) : null;
        final InspectionProfileEntry unwrapped = toolWrapper != null ? toolWrapper.getTool() : null;
        final ApexSafeNavigationOperatorUsageInspection usageInspection =
                unwrapped instanceof ApexSafeNavigationOperatorUsageInspection
                ? (ApexSafeNavigationOperatorUsageInspection) unwrapped : null;
        // Reads the profile's own inspection instance, whose field is the one the options panel
        // edits.
        return usageInspection == null || usageInspection.warnForRelationalExpressions;
    }

    /**
     * Maps each context element type to a test given that element and the ?. reference; most tests
     * pass one or more operands to ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween with the
     * reference and match when any operand passes. Built with double-brace initialization, so the
     * map is an anonymous HashMap subclass, mutable after class loading.
     */
    static final Map<IElementType, NonNullExpectingContextElementTest> NON_NULL_EXPECTING_CONTEXT_ELEMENT_TYPES
            = new HashMap<IElementType, NonNullExpectingContextElementTest>() {{
        // Only the condition, the first operand, is tested; a ?. reference in either branch can
        // legitimately yield null.
        put(ApexTypes.TERNARY_EXPRESSION, (element, exp) -> ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(ContainerUtil
                .getFirstItem(((ApexTernaryExpression) element).getExpressionList()), exp));
        // The boolean and bitwise operators below share this shape: every operand is tested and
        // the first match returns true.
        put(ApexTypes.OR_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexOrExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.AND_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexAndExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.BITWISE_OR_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexBitwiseOrExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.BITWISE_AND_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexBitwiseAndExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.XOR_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexXorExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        // String concatenation accepts null operands, so if any inferred type of the whole plus
        // expression is STRING the test returns false before checking operands; for 'x' + a?.b
        // nothing is reported, while 1 + a?.b is.
        put(ApexTypes.PLUS_EXPRESSION, (element, exp) -> {
            final Set<ApexExpressionType> expressionTypes =
                    ApexExpressionUtil.getExpressionTypes((ApexPlusExpression) element);
            // An empty type set skips this loop and falls through to numeric treatment of the
            // operands.
            for (ApexExpressionType expressionType : expressionTypes) {
                if (expressionType.getDataType() == ApexDataType.STRING) {
                    return false;
                }
            }
            for (ApexExpression expression : ((ApexPlusExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        // Subtraction, multiplication, division, modulo and the three shift operators below have
        // no string form, so all operands are always tested.
        put(ApexTypes.MINUS_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexMinusExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.MULTIPLY_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexMultiplyExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.DIVIDE_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexDivideExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.MODULO_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexModuloExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.LSHIFT_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexLshiftExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.RSHIFT_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexRshiftExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        put(ApexTypes.URSHIFT_EXPRESSION, (element, exp) -> {
            for (ApexExpression expression : ((ApexUrshiftExpression) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        // Unary operators have one operand; the if/return pairs here are equivalent to returning
        // the helper's result directly.
        put(ApexTypes.UNARY_PLUS_EXPRESSION, (element, exp) -> {
            final ApexExpression expression = ((ApexUnaryPlusExpression) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        put(ApexTypes.UNARY_NOT_EXPRESSION, (element, exp) -> {
            final ApexExpression expression = ((ApexUnaryNotExpression) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        put(ApexTypes.UNARY_COMP_EXPRESSION, (element, exp) -> {
            final ApexExpression expression = ((ApexUnaryCompExpression) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        // Each relational test consults the profile through the static helper on every call, so
        // turning the option off makes all four return false without a rebuild of the map.
        put(ApexTypes.LESS_THAN_EXPRESSION, (element, exp) -> {
            if (warnForRelationalExpressions(exp.getProject())) {
                for (ApexExpression expression : ((ApexLessThanExpression) element).getExpressionList()) {
                    if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                        return true;
                    }
                }
            }
            return false;
        });
        put(ApexTypes.LESS_THAN_EQUALS_EXPRESSION, (element, exp) -> {
            if (warnForRelationalExpressions(exp.getProject())) {
                for (ApexExpression expression : ((ApexLessThanEqualsExpression) element).getExpressionList()) {
                    if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                        return true;
                    }
                }
            }
            return false;
        });
        put(ApexTypes.GREATER_THAN_EXPRESSION, (element, exp) -> {
            if (warnForRelationalExpressions(exp.getProject())) {
                for (ApexExpression expression : ((ApexGreaterThanExpression) element).getExpressionList()) {
                    if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                        return true;
                    }
                }
            }
            return false;
        });
        put(ApexTypes.GREATER_THAN_EQUALS_EXPRESSION, (element, exp) -> {
            if (warnForRelationalExpressions(exp.getProject())) {
                for (ApexExpression expression : ((ApexGreaterThanEqualsExpression) element).getExpressionList()) {
                    if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                        return true;
                    }
                }
            }
            return false;
        });
        // Statement-level contexts: the condition of if, while and do-while must be a non-null
        // Boolean, so only that expression is tested.
        put(ApexTypes.IF_CONDITION, (element, exp) -> {
            final ApexExpression expression = ((ApexIfCondition) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        put(ApexTypes.WHILE_CONDITION, (element, exp) -> {
            final ApexExpression expression = ((ApexWhileCondition) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        put(ApexTypes.DO_WHILE_CONDITION, (element, exp) -> {
            final ApexExpression expression = ((ApexDoWhileCondition) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        // The collection being iterated must be non-null; the loop variable declaration is not
        // part of getExpression.
        put(ApexTypes.ENHANCED_FOR_CONTROL, (element, exp) -> {
            final ApexExpression expression = ((ApexEnhancedForControl) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        // Only the thrown expression is tested.
        put(ApexTypes.THROW_STATEMENT, (element, exp) -> {
            final ApexExpression expression = ((ApexThrowStatement) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
        // Any expression of the DML statement qualifies, with the first match returning true.
        put(ApexTypes.DML_STATEMENT, (element, exp) -> {
            for (ApexExpression expression : ((ApexDmlStatement) element).getExpressionList()) {
                if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                    return true;
                }
            }
            return false;
        });
        // The array size in new T[n] must be a non-null integer, so n is tested.
        put(ApexTypes.SIZED_ARRAY_BOUND, (element, exp) -> {
            final ApexExpression expression = ((ApexSizedArrayBound) element).getExpression();
            if (ApexPsiUtil.hasOnlyRefAndSubExpressionsBetween(expression, exp)) {
                return true;
            }
            return false;
        });
    }};

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The panel gets the current value and a setter lambda that writes the field, so edits in
        // the panel change this instance's option directly; its root component is wrapped for the
        // settings dialog.
        return wrapOptionsPanel(new ApexSafeNavigationOperatorUsageInspectionOptionsPanel(warnForRelationalExpressions,
                (val) -> warnForRelationalExpressions = val).$$$getRootComponent$$$());
    }

    /**
     * Single-method interface that serves as the lambda target for every map entry; element is the
     * context ancestor and simpleRef is the reference that follows the ?. token.
     */
    interface NonNullExpectingContextElementTest {
        boolean test(@NotNull PsiElement element, @NotNull ApexSimpleRefExpression simpleRef);
    }
}
