/*
 * Reports control-flow problems in Apex code as an IntelliJ local inspection: unreachable
 * statements, misplaced or redundant break and continue, misused this() and super(), returns that
 * don't fit their member, missing return paths, and bad assignments to final variables, plus an
 * optional hint that private fields could be final. The visitor from buildVisitor sends each
 * element by kind to a static check, which registers problems with quick fixes on the
 * ProblemsHolder. Return paths and required constructor calls come from the recursive hasStatement
 * overloads. Final-variable checks group assignments by initializer or constructor block and walk
 * them through checkAssignmentsInStatements and its if, switch and try helpers, which fill a
 * CheckAssignmentsReport.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.intention.AddModifierQuickFix;
import com.raldevo.intellij.apex.intention.RemoveModifierQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexBreakStatement;
import com.raldevo.intellij.apex.psi.ApexCatchBlock;
import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexClassAnnotations;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexContinueStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFinallyBlock;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotation;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationDeserializableParam;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.apex.psi.ApexSwitchBody;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexThrowStatement;
import com.raldevo.intellij.apex.psi.ApexTryBlock;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.StubApexConstructorDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every check is a static method that takes the ProblemsHolder explicitly, and the only instance
 * state is recommendFinal. Adding a check therefore means adding a dispatch branch in visitElement
 * and a static method here.
 */
public class ApexControlFlowAnalysisInspection extends AbstractApexLocalInspection {

    /**
     * The element types that count as an enclosing loop. The break/continue-outside-loop check
     * searches for them, and the unnecessary-continue search stops at them. A switch is not in the
     * set, so a break whose only enclosing construct is a switch is reported as outside a loop.
     */
    private static final Set<IElementType> LOOP_STATEMENT_ELEMENT_TYPES = CollectionUtil.set(ApexTypes.FOR_STATEMENT, ApexTypes.WHILE_STATEMENT, ApexTypes.DO_WHILE_STATEMENT);

    /**
     * Determines if recommendations shall be made to declare private field variables and properties as final.
     */
    public boolean recommendFinal = true;

    /**
     * {@inheritDoc}
     */
    @Nullable
    public String getStaticDescription() {
        // Shown as the inspection's description; it lists the kinds of issue the checks below
        // handle and the quick fixes they offer.
        return "This inspection performs control flow analysis on Apex source files to report issues such as unreachable statements (those that follow return, throw, break, or continue statements in the same statement block), break or continue statements not in loops, methods with non-void return types but without return paths via return statements or throw statements, methods with void return types which attempt to return values, invalid initialization of and assignment to final variables, etc.\n\nThe quick fixes for this inspection assist with resolution of these issues, e.g., removing unreachable statements, changing method return types to match returned values, adding and removing return statements to match the method signature, etc.";
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // Each visited element is handled by at most one branch, tested in order: statements,
        // class declarations, constructors, methods and read accessors, variables or properties
        // carrying final, then could-be-final candidates. Because final declarations are caught by
        // the fourth branch, the last branch only ever sees non-final ones.
        return new PsiElementVisitor() {

            @Override
            public void visitElement(@NotNull PsiElement element) {
                if (element instanceof ApexStatement) {
                    ApexStatement statement = (ApexStatement) element;
                    checkStatements(holder, statement);
                } else if (element instanceof ApexClassDeclaration && !ApexDeclarationUtil.isExceptionType((ApexTypeDeclaration) element)) {
                    // Only a class whose sole constructor is a StubApexConstructorDeclaration is
                    // checked from the class element; written constructors are checked by the next
                    // branch when visited. Exception classes are skipped entirely.
                    final List<ApexConstructorDeclaration> constructorDeclarations = ((ApexClassDeclaration) element).getConstructorDeclarations();
                    // Any constructor count other than one leaves declaration null, so the
                    // instanceof test fails and nothing is checked.
                    final ApexConstructorDeclaration declaration = constructorDeclarations.size() == 1 ? ContainerUtil.getFirstItem(constructorDeclarations) : null;
                    if (declaration instanceof StubApexConstructorDeclaration) {
                        checkConstructors(holder, declaration);
                    }
                } else if (element instanceof ApexConstructorDeclaration) {
                    final ApexConstructorDeclaration declaration = (ApexConstructorDeclaration) element;
                    checkConstructors(holder, declaration);
                } else if (element instanceof ApexMethodDeclaration || element instanceof ApexPropertyReadAccessor) {
                    // Methods and property read accessors share the exit-point check, which looks
                    // for a return or throw that ends every path unless the type is void.
                    final ApexInvokableDeclaration declaration = (ApexInvokableDeclaration) element;
                    checkMethods(holder, declaration);
                } else if ((element instanceof ApexVariableDeclaration || element instanceof ApexPropertyDeclaration) && ((ApexDeclaration) element).hasModifier(ApexTypes.FINAL)) {
                    // Any variable or property with the final modifier, local or field, is checked
                    // for a missing, repeated or misplaced assignment.
                    final ApexDeclaration declaration = (ApexDeclaration) element;
                    checkFinalVariables(holder, declaration);
                } else if (recommendFinal && (ApexDeclarationUtil.isFieldVariableDeclaration(element) || element instanceof ApexPropertyDeclaration) && !((ApexDeclaration) element).hasModifier(ApexTypes.FINAL) && ((ApexDeclaration) element).getVisibility() == ApexDeclaration.Visibility.PRIVATE && !((ApexDeclaration) element).hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION) && !((ApexDeclaration) element).hasAnnotation(ApexTypes.INVOCABLE_VARIABLE_ANNOTATION) && !classHasDeserializableJsonAccess((ApexDeclaration) element)) {
                    // Reached only with recommendFinal on, for a private non-final field or
                    // property that is not annotated with TEST_VISIBLE_ANNOTATION or
                    // INVOCABLE_VARIABLE_ANNOTATION and whose class does not allow JSON
                    // deserialization through a JsonAccess annotation.
                    final ApexDeclaration declaration = (ApexDeclaration) element;
                    checkVariablesCouldBeFinal(holder, declaration);
                }
            }
        };
    }

    /**
     * Returns true when the declaration is a field or property of a class that has a JsonAccess
     * annotation whose deserializable setting is anything but never. The match is
     * case-insensitive, after stripping single quotes. Local variables, and declarations outside
     * any class, give false. The visitor uses the result to keep such fields from being suggested
     * as final.
     */
    final boolean classHasDeserializableJsonAccess(@NotNull ApexDeclaration declaration) {
        if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration) {
            ApexClassDeclaration parentOfType = IcPsiUtil.getParentOfType(declaration, ApexClassDeclaration.class);
            final ApexClassAnnotations annotations = parentOfType != null ? parentOfType.getClassAnnotations() : null;
            final List<ApexJsonAccessAnnotation> jsonAccessAnnotationList = annotations != null ? annotations.getJsonAccessAnnotationList() : Collections.emptyList();
            for (ApexJsonAccessAnnotation annotation : jsonAccessAnnotationList) {
                final ApexJsonAccessAnnotationFormalParameters jsonAccessAnnotationFormalParameters = annotation.getJsonAccessAnnotationFormalParameters();
                final List<ApexJsonAccessAnnotationDeserializableParam> deserializableParams = jsonAccessAnnotationFormalParameters != null ? jsonAccessAnnotationFormalParameters.getJsonAccessAnnotationDeserializableParamList() : Collections.emptyList();
                // An annotation with no deserializable parameter, whether the parameter list is
                // absent or empty, decides at once: true is returned without looking at later
                // annotations.
                if (ContainerUtil.isEmpty(deserializableParams)) {
                    return true;
                } else {
                    for (ApexJsonAccessAnnotationDeserializableParam deserializableParam : deserializableParams) {
                        final PsiElement stringLiteral = deserializableParam.getStringLiteral();
                        // Example: the literal 'Never' unquotes to Never, which equalsIgnoreCase
                        // matches, so that parameter does not count. The literal 'always' returns
                        // true. A parameter without a string literal gives null text and is
                        // ignored.
                        final String text = stringLiteral != null ? StringUtil.unquoteString(stringLiteral.getText(), '\'') : null;
                        if (text != null && !"never".equalsIgnoreCase(text)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs every statement-level check that fits the statement's kind; the unreachable-statement
     * check runs for every statement. The checks are independent, so one statement can collect
     * several problems, for example a continue that is both outside any loop and after a return.
     */
    static void checkStatements(@NotNull ProblemsHolder holder, @NotNull ApexStatement statement) {
        if (statement instanceof ApexExplicitConstructorInvocationStatement) {
            final ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement = (ApexExplicitConstructorInvocationStatement) statement;
            checkExplicitConstructorInvocationStatementOutsideConstructor(holder, explicitConstructorInvocationStatement);
            checkExplicitConstructorInvocationAfterExplicitConstructorInvocation(holder, explicitConstructorInvocationStatement);
            checkRecursiveExplicitConstructorInvocation(holder, explicitConstructorInvocationStatement);
        }

        if (statement instanceof ApexBreakStatement || statement instanceof ApexContinueStatement) {
            checkBreakAndContinueStatementOutsideLoop(holder, statement);
        }

        if (statement instanceof ApexContinueStatement) {
            checkUnnecessaryContinueStatement(holder, statement);
        }

        checkUnreachableStatements(holder, statement);

        if (statement instanceof ApexReturnStatement) {
            checkReturnStatements(holder, (ApexReturnStatement) statement);
        }
    }

    private static void checkExplicitConstructorInvocationStatementOutsideConstructor(@NotNull ProblemsHolder holder, @NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
        // The nearest enclosing invokable declaration decides. A method or property accessor, or
        // no invokable at all, means the this()/super() call is misplaced. The quick fix deletes
        // the statement.
        final ApexInvokableDeclaration parentConstructorDeclaration = IcPsiUtil.getParentOfType(explicitConstructorInvocationStatement, ApexInvokableDeclaration.class);
        if (!(parentConstructorDeclaration instanceof ApexConstructorDeclaration)) {
            final InspectionManager manager = holder.getManager();
            final PsiElement createProblemDescriptor = explicitConstructorInvocationStatement;
            final TextRange rangeInElement = TextRange.create(0, explicitConstructorInvocationStatement.getTextLength());
            // The message names the call form: a non-null getSuper gives super(), anything else
            // gives this().
            final String s = explicitConstructorInvocationStatement.getSuper() != null ? "super()" : "this()";
            final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
            final boolean isOnTheFly = holder.isOnTheFly();
            final LocalQuickFix[] fixes = new LocalQuickFix[1];
            fixes[0] = new RemoveExplicitConstructorInvocationStatementQuickFix(explicitConstructorInvocationStatement);
            holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s + " is only valid in a constructor", problemHighlightType, isOnTheFly, fixes));
        }
    }

    private static void checkExplicitConstructorInvocationAfterExplicitConstructorInvocation(@NotNull ProblemsHolder holder, @NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
        final ApexInvokableDeclaration parentConstructorDeclaration = IcPsiUtil.getParentOfType(explicitConstructorInvocationStatement, ApexInvokableDeclaration.class);
        if (parentConstructorDeclaration instanceof ApexConstructorDeclaration) {
            // Only a preceding sibling of the same type is looked for. In a body of super();
            // this(); super(); the second and third calls are each reported when visited, and the
            // first is not.
            final ApexStatement invocationSiblingPreceding = PsiTreeUtil.getPrevSiblingOfType(explicitConstructorInvocationStatement, ApexExplicitConstructorInvocationStatement.class);
            if (invocationSiblingPreceding != null) {
                final InspectionManager manager = holder.getManager();
                final PsiElement createProblemDescriptor = explicitConstructorInvocationStatement;
                final TextRange rangeInElement = TextRange.create(0, explicitConstructorInvocationStatement.getTextLength());
                final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                final boolean isOnTheFly = holder.isOnTheFly();
                final LocalQuickFix[] fixes = new LocalQuickFix[1];
                fixes[0] = new RemoveExplicitConstructorInvocationStatementQuickFix(explicitConstructorInvocationStatement);
                holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, "super() or this() can only be called once", problemHighlightType, isOnTheFly, fixes));
            }
        }
    }

    private static void checkRecursiveExplicitConstructorInvocation(@NotNull ProblemsHolder holder, @NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
        // Only this(...) calls can recurse. The call's reference is resolved, and if any resolved
        // declaration is the enclosing constructor itself, the problem is placed on the
        // constructor's name. Only a direct self-call is matched.
        if (explicitConstructorInvocationStatement.getThis() != null) {
            ApexInvokableDeclaration parentConstructorDeclaration = IcPsiUtil.getParentOfType(explicitConstructorInvocationStatement, ApexInvokableDeclaration.class);
            if (parentConstructorDeclaration instanceof ApexConstructorDeclaration) {
                final ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration)parentConstructorDeclaration;
                ApexDeclarationReference.visitReferencedDeclarations(explicitConstructorInvocationStatement, (declarationReference, referencedDeclaration) -> {
                    if (Objects.equals(constructorDeclaration, referencedDeclaration)) {
                        final ApexNameIdentifier identifier = constructorDeclaration.getNameIdentifier();
                        holder.registerProblem(holder.getManager().createProblemDescriptor(identifier, TextRange.create(0, identifier.getTextLength()), "Recursive constructor invocation", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), new LocalQuickFix[0]));
                        // Returning false ends the visit after the first match, so the problem is
                        // registered once; returning true keeps visiting other resolved
                        // declarations.
                        return false;
                    }
                    return true;
                });
            }
        }
    }

    private static void checkBreakAndContinueStatementOutsideLoop(@NotNull ProblemsHolder holder, @NotNull ApexStatement statement) {
        // Searches the statement's ancestors for an element whose type is one of the three loop
        // types; finding none means the statement is not inside any loop.
        final PsiElement parentLoop = IcPsiUtil.getParentOfType(statement, null, LOOP_STATEMENT_ELEMENT_TYPES);
        if (parentLoop == null) {
            final InspectionManager manager = holder.getManager();
            final PsiElement createProblemDescriptor = statement;
            final TextRange rangeInElement = TextRange.create(0, statement.getTextLength());
            final String s = statement instanceof ApexBreakStatement ? "Break" : "Continue";
            final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
            final boolean isOnTheFly = holder.isOnTheFly();
            final LocalQuickFix[] fixes = new LocalQuickFix[1];
            fixes[0] = new RemoveBreakOrContinueStatementQuickFix(statement);
            holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s + " statement outside loop", problemHighlightType, isOnTheFly, fixes));
        }
    }

    private static void checkUnnecessaryContinueStatement(@NotNull ProblemsHolder holder, @NotNull ApexStatement statement) {
        // Example: in for (...) { if (c) { continue; } } the continue has no next sibling, so the
        // search climbs through each enclosing statement. The if and any block statements have no
        // following sibling either, and the climb stops at the for, so the continue is reported.
        // If any level had a following statement, the loop would end with that statement found and
        // no report.
        PsiElement current = statement;
        ApexStatement statementSiblingFollowing = PsiTreeUtil.getNextSiblingOfType(current, ApexStatement.class);

        // Move up to next enclosing statement in loop looking for subsequent statements until we either find something or hit the enclosing loop
        while (statementSiblingFollowing == null && current != null && !LOOP_STATEMENT_ELEMENT_TYPES.contains(IcPsiUtil.getElementType(current))) {
            current = IcPsiUtil.getParentOfType(current, ApexStatement.class, true);
            if (current != null && !LOOP_STATEMENT_ELEMENT_TYPES.contains(IcPsiUtil.getElementType(current))) {
                statementSiblingFollowing = PsiTreeUtil.getNextSiblingOfType(current, ApexStatement.class);
            }
        }

        // A report needs the climb to have stopped on a loop element with nothing found. A climb
        // that runs out of parents, meaning there is no loop at all, is left to the outside-loop
        // check.
        if (statementSiblingFollowing == null && current != null && LOOP_STATEMENT_ELEMENT_TYPES.contains(IcPsiUtil.getElementType(current))) {
            final InspectionManager manager = holder.getManager();
            final PsiElement createProblemDescriptor = statement;
            final TextRange rangeInElement = TextRange.create(0, statement.getTextLength());
            final String s = "'continue' is unnecessary as the last statement in a loop";
            // Plain WARNING rather than GENERIC_ERROR_OR_WARNING, since a trailing continue is
            // legal and only redundant.
            final ProblemHighlightType problemHighlightType = ProblemHighlightType.WARNING;
            final boolean isOnTheFly = holder.isOnTheFly();
            final LocalQuickFix[] fixes = new LocalQuickFix[1];
            fixes[0] = new RemoveBreakOrContinueStatementQuickFix(statement);
            holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
        }
    }

    private static void checkUnreachableStatements(@NotNull ProblemsHolder holder, @NotNull ApexStatement statement) {
        // Scans all preceding statement siblings in the same block, nearest first, so a statement
        // counts as unreachable even when the jump is several statements earlier. Example: return
        // x; a(); b(); marks both a() and b(), each when it is visited. Only jumps that are direct
        // siblings count; a return nested inside an earlier if does not.
        ApexStatement statementSiblingPreceding = PsiTreeUtil.getPrevSiblingOfType(statement, ApexStatement.class);

        while (statementSiblingPreceding != null) {
            if (statementSiblingPreceding instanceof ApexReturnStatement || statementSiblingPreceding instanceof ApexThrowStatement || statementSiblingPreceding instanceof ApexBreakStatement || statementSiblingPreceding instanceof ApexContinueStatement) {
                final InspectionManager manager = holder.getManager();
                final PsiElement createProblemDescriptor = statement;
                final TextRange rangeInElement = TextRange.create(0, statement.getTextLength());
                final String s = "Unreachable statement";
                final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                final boolean isOnTheFly = holder.isOnTheFly();
                final LocalQuickFix[] fixes = new LocalQuickFix[1];
                fixes[0] = new RemoveUnreachableStatementQuickFix(statement);
                holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));

                // We report on only 1 violation as we're going in reverse order
                break;
            }

            statementSiblingPreceding = PsiTreeUtil.getPrevSiblingOfType(statementSiblingPreceding, ApexStatement.class);
        }
    }

    /**
     * The expected return type comes from the enclosing invokable's expression type. An unknown
     * (null) type is treated as non-void, so a bare return in such a method is reported as missing
     * a value.
     */
    private static void checkReturnStatements(@NotNull ProblemsHolder holder, @NotNull ApexReturnStatement returnStatement) {
        final InspectionManager manager = holder.getManager();
        final ApexInvokableDeclaration invokableDeclaration = IcPsiUtil.getParentOfType(returnStatement, ApexInvokableDeclaration.class);

        if (invokableDeclaration != null) {
            final ApexExpressionType type = invokableDeclaration.getExpressionType();
            final boolean isVoidReturnTypeExpected = type != null && type.getDataType() == ApexDataType.VOID;
            final ApexExpression expression = returnStatement.getExpression();
            // The returned expression's possible types feed the change-return-type quick fix. When
            // the set is empty, the void-method error below is not raised.
            final Set<ApexExpressionType> expressionTypes = expression != null ? ApexExpressionUtil.getExpressionTypes(expression) : Collections.emptySet();

            if (invokableDeclaration instanceof ApexMethodDeclaration) {
                final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) invokableDeclaration;

                // Method rules: a non-void method with a bare return gets add-value and
                // change-to-void quick fixes. A void method returning an expression gets
                // change-type, remove-statement and remove-value quick fixes.
                if (!isVoidReturnTypeExpected && expression == null) {
                    final PsiElement createProblemDescriptor = returnStatement;
                    final TextRange rangeInElement = TextRange.create(0, returnStatement.getTextLength());
                    final String s = "Missing return value";
                    final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                    final boolean isOnTheFly = holder.isOnTheFly();
                    final LocalQuickFix[] fixes = new LocalQuickFix[2];
                    fixes[0] = new AddReturnValueQuickFix();
                    fixes[1] = new ChangeMethodReturnTypeQuickFix(methodDeclaration, new ApexExpressionType(methodDeclaration, ApexDataType.VOID));
                    holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
                } else if (isVoidReturnTypeExpected && expression != null && !ContainerUtil.isEmpty(expressionTypes)) {
                    final PsiElement createProblemDescriptor = returnStatement;
                    final TextRange rangeInElement = TextRange.create(0, returnStatement.getTextLength());
                    final String s = "Cannot return a value from a method with void result type";
                    final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                    final boolean isOnTheFly = holder.isOnTheFly();
                    final LocalQuickFix[] fixes = new LocalQuickFix[3];
                    fixes[0] = new ChangeMethodReturnTypeQuickFix(methodDeclaration, expressionTypes.toArray(new ApexExpressionType[0]));
                    fixes[1] = new RemoveReturnStatementQuickFix(returnStatement);
                    fixes[2] = new RemoveReturnValueQuickFix();
                    holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
                }
            } else if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                // Constructors may use a bare return, but never return a value.
                if (expression != null) {
                    final PsiElement createProblemDescriptor = returnStatement;
                    final TextRange rangeInElement = TextRange.create(0, returnStatement.getTextLength());
                    final String s = "Cannot return a value from a constructor";
                    final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                    final boolean isOnTheFly = holder.isOnTheFly();
                    final LocalQuickFix[] fixes = new LocalQuickFix[2];
                    fixes[0] = new RemoveReturnStatementQuickFix(returnStatement);
                    fixes[1] = new RemoveReturnValueQuickFix();
                    holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
                }
            } else if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
                // A read accessor must always return a value. Unlike a method, its declared type
                // is not consulted.
                if (expression == null) {
                    final PsiElement createProblemDescriptor = returnStatement;
                    final TextRange rangeInElement = TextRange.create(0, returnStatement.getTextLength());
                    final String s = "Missing return value";
                    final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                    final boolean isOnTheFly = holder.isOnTheFly();
                    final LocalQuickFix[] fixes = new LocalQuickFix[1];
                    fixes[0] = new AddReturnValueQuickFix();
                    holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
                }
            } else if (invokableDeclaration instanceof ApexPropertyWriteAccessor && expression != null) {
                final PsiElement createProblemDescriptor = returnStatement;
                final TextRange rangeInElement = TextRange.create(0, returnStatement.getTextLength());
                final String s = "Cannot return a value from a property write accessor";
                final ProblemHighlightType problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                final boolean isOnTheFly = holder.isOnTheFly();
                final LocalQuickFix[] fixes = new LocalQuickFix[2];
                fixes[0] = new RemoveReturnStatementQuickFix(returnStatement);
                fixes[1] = new RemoveReturnValueQuickFix();
                holder.registerProblem(manager.createProblemDescriptor(createProblemDescriptor, rangeInElement, s, problemHighlightType, isOnTheFly, fixes));
            }
        }
    }

    /**
     * Entry point for constructor checks; the only check is whether a super or this call is
     * required and present.
     */
    static void checkConstructors(@NotNull final ProblemsHolder holder, @NotNull final ApexConstructorDeclaration constructorDeclaration) {
        checkRequiredExplicitConstructorInvocations(holder, constructorDeclaration);
    }

    private static void checkRequiredExplicitConstructorInvocations(@NotNull final ProblemsHolder holder, @NotNull final ApexConstructorDeclaration constructorDeclaration) {
        // Collects the base class constructors this class can access. A missing class or missing
        // base class gives an empty list and no report.
        final ApexClassDeclaration classDeclaration = constructorDeclaration.getContainingTypeDeclaration();
        final ApexClassDeclaration baseClassDeclaration = classDeclaration != null ? classDeclaration.getBaseClassDeclaration() : null;
        final List<ApexConstructorDeclaration> baseClassConstructorDeclarations = baseClassDeclaration != null ? baseClassDeclaration.getConstructorDeclarations() : Collections.emptyList();
        // Inaccessible base constructors are dropped before the test, so a base class whose only
        // parameterless constructor is not accessible counts as having none.
        baseClassConstructorDeclarations.removeIf((baseClassConstructorDeclaration) -> !ApexDeclarationUtil.isAccessible(classDeclaration, baseClassConstructorDeclaration));

        // A super/this call is required only when accessible base constructors exist and none of
        // them is parameterless. Example: if the base has only Base(Integer), a subclass
        // constructor whose first statement is neither this(...)/super(...) nor a throw is
        // reported.
        if (!ContainerUtil.isEmpty(baseClassConstructorDeclarations) && ContainerUtil.find(baseClassConstructorDeclarations, baseClassConstructorDeclaration -> ContainerUtil.isEmpty(baseClassConstructorDeclaration.getParameters())) == null) {
            // getFirstItem makes only the first top-level statement count, looking into blocks,
            // if/else, switch, try/catch and loop bodies as hasStatement does. A throw is accepted
            // as well as an explicit call.
            final boolean hasExplicitConstructorInvocation = hasStatement(constructorDeclaration, ContainerUtil::getFirstItem, statement -> statement instanceof ApexExplicitConstructorInvocationStatement || statement instanceof ApexThrowStatement);
            if (!hasExplicitConstructorInvocation) {
                final List<LocalQuickFix> fixes = new ArrayList<>(2);
                fixes.add(new AddExplicitConstructorInvocationStatementQuickFix(constructorDeclaration, ApexTypes.SUPER));
                // The this(...) quick fix is offered only when the class has another constructor
                // to delegate to.
                if (classDeclaration.getConstructorDeclarations().size() > 1) {
                    fixes.add(new AddExplicitConstructorInvocationStatementQuickFix(constructorDeclaration, ApexTypes.THIS));
                }

                final ApexNameIdentifier identifier = constructorDeclaration.getNameIdentifier();
                holder.registerProblem(holder.getManager().createProblemDescriptor(identifier, TextRange.create(0, identifier.getTextLength()), "No default constructor available in " + baseClassDeclaration.getFullName(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), fixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            } else if (constructorDeclaration instanceof StubApexConstructorDeclaration && ContainerUtil.isEmpty(constructorDeclaration.getParameters())) {
                final List<LocalQuickFix> fixes = new ArrayList<>(2);
                fixes.add(new CreateDelegatingConstructorsQuickFix(classDeclaration));

                final ApexNameIdentifier identifier = classDeclaration.getNameIdentifier();
                holder.registerProblem(holder.getManager().createProblemDescriptor(identifier, TextRange.create(0, identifier.getTextLength()), "No default constructor available in " + baseClassDeclaration.getFullName(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), fixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            }
        }
    }

    static void checkMethods(@NotNull ProblemsHolder holder, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        checkExitPoints(holder, invokableDeclaration);
    }

    private static void checkExitPoints(@NotNull ProblemsHolder holder, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        // Abstract methods have no body to check.
        if (invokableDeclaration instanceof ApexMethodDeclaration && ((ApexMethodDeclaration) invokableDeclaration).hasModifier(ApexTypes.ABSTRACT)) {
            return;
        }

        // A read accessor without its own code block has nothing to check and is skipped.
        if (invokableDeclaration instanceof ApexPropertyReadAccessor && ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyAccessorCodeBlock() == null) {
            return;
        }

        // Void members need no return. A null type counts as non-void, so such a body is still
        // checked.
        final ApexExpressionType type = invokableDeclaration.getExpressionType();
        final boolean isVoidReturnTypeExpected = type != null && type.getDataType() == ApexDataType.VOID;

        if (isVoidReturnTypeExpected) {
            return;
        }

        // getLastItem makes only the last top-level statement count. It must be a return or throw,
        // or a construct whose every path ends that way: both if branches, every switch when with
        // an else or full enum coverage, and the try block plus every catch.
        final boolean hasReturnStatement = hasStatement(invokableDeclaration, ContainerUtil::getLastItem, statement -> statement instanceof ApexReturnStatement || statement instanceof ApexThrowStatement);
        if (!hasReturnStatement) {
            final PsiElement identifier = invokableDeclaration;

            // Determine problem element and text range
            final ApexCodeBlock codeBlock = getCodeBlock(invokableDeclaration);
            // The problem marks the last closing brace of the body, where the missing return would
            // go. If no brace node is found, it marks the whole declaration.
            final ASTNode codeBlockNode = codeBlock != null ? codeBlock.getNode() : null;
            // getChildren with a one-token set returns every RBRACE child of the block node, and
            // getLastElement picks the last one, or null for an empty array.
            final ASTNode rbraceNode = ArrayUtil.getLastElement(codeBlockNode != null ? codeBlockNode.getChildren(TokenSet.create(ApexTypes.RBRACE)) : ASTNode.EMPTY_ARRAY);
            final PsiElement rbrace = rbraceNode != null ? rbraceNode.getPsi() : null;
            final PsiElement problemElement = rbrace != null ? rbrace : identifier;

            final List<LocalQuickFix> fixes = new LinkedList<>();

            // Fix for incorrect method return type
            if (invokableDeclaration instanceof ApexMethodDeclaration) {
                final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) invokableDeclaration;
                fixes.add(new ChangeMethodReturnTypeQuickFix(methodDeclaration, new ApexExpressionType(methodDeclaration, ApexDataType.VOID)));
            }

            // Fix for adding a required return statement
            fixes.add(new AddReturnStatementQuickFix(invokableDeclaration));

            holder.registerProblem(holder.getManager().createProblemDescriptor(problemElement, TextRange.create(0, problemElement.getTextLength()), "Missing return statement", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), fixes.toArray(new LocalQuickFix[0])));
        }
    }

    private static boolean hasStatement(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull Function<List<ApexStatement>, ApexStatement> statementExtractor, @NotNull Predicate<ApexStatement> statementPredicate) {
        // The result is requested through CachedValuesManager under a key whose name joins the
        // declaration's unique full name with the predicate and extractor class names, using
        // IcCacheUtil's dependencies. A member with no code block counts as satisfied, so a
        // body-less member is never reported.
        return CachedValuesManager.getCachedValue(invokableDeclaration, new Key<>(invokableDeclaration.getUniqueFullName() + ":" + statementPredicate.getClass().getName() + ":" + statementExtractor.getClass().getName()), () -> {
            final ApexCodeBlock codeBlock = getCodeBlock(invokableDeclaration);
            return CachedValueProvider.Result.create(codeBlock == null || hasStatement(codeBlock, statementExtractor, statementPredicate), IcCacheUtil.getCacheDependencies(invokableDeclaration));
        });
    }

    private static boolean hasStatement(@Nullable ApexCodeBlock codeBlock, @NotNull Function<List<ApexStatement>, ApexStatement> statementExtractor, @NotNull Predicate<ApexStatement> statementPredicate) {
        // Applies the extractor to the block's statement list, so only one statement per block is
        // examined: the first for constructor calls, the last for return paths. An empty or
        // missing block makes the extractor yield null, which gives false.
        return hasStatement(statementExtractor.apply(codeBlock != null ? codeBlock.getStatementList() :Collections.emptyList()), statementExtractor, statementPredicate);
    }

    /**
     * Returns true if the statement matches the predicate or, for a compound statement, if every
     * way through it does, recursing with the same extractor into nested blocks. Example, with
     * getLastItem and a return predicate: if (a) { return 1; } else { x(); } checks the last
     * statement of each branch, finds that x() fails, and returns false.
     */
    private static boolean hasStatement(@Nullable ApexStatement statement, @NotNull Function<List<ApexStatement>, ApexStatement> statementExtractor, @NotNull Predicate<ApexStatement> statementPredicate) {
        if (statement == null) {
            return false;
        }

        if (statementPredicate.test(statement)) {
            return true;
        }

        if (statement instanceof ApexCodeBlockAsStatement) {
            return hasStatement(((ApexCodeBlockAsStatement) statement).getCodeBlock(), statementExtractor, statementPredicate);
        } else if (statement instanceof ApexIfStatement) {
            final ApexIfStatement ifStatement = (ApexIfStatement) statement;
            final ApexIfElseClause ifElseClause = ifStatement.getIfElseClause();
            if (ifElseClause == null) {
                return false; // Inadequate to have no else branch for "if"
            }

            final ApexStatement ifStatementStatement = ifStatement.getStatement();
            final ApexStatement elseStatement = ifElseClause.getStatement();

            final boolean ifStatementHasViolation = hasStatement(ifStatementStatement, statementExtractor, statementPredicate);
            final boolean elseStatementHasViolation = hasStatement(elseStatement, statementExtractor, statementPredicate);

            // Both branches are always evaluated, and the if passes only when each ends in a
            // match.
            return ifStatementHasViolation && elseStatementHasViolation;
        } else if (statement instanceof ApexSwitchStatement) {
            final ApexSwitchStatement switchStatement = (ApexSwitchStatement) statement;
            final ApexSwitchBody switchBody = switchStatement.getSwitchBody();
            final List<ApexSwitchWhen> switchWhenList = switchBody != null ? switchBody.getSwitchWhenList() : Collections.emptyList();

            if (ContainerUtil.isEmpty(switchWhenList)) {
                return false; // Inadequate to have no "when" clauses
            }

            // A switch counts as exhaustive only with a when else clause, or, for an enum switch,
            // when every constant appears in some when clause.
            boolean hasElseWhenClause = false;
            for (ApexSwitchWhen switchWhenClause : switchWhenList) {
                if (!hasElseWhenClause && switchWhenClause.getElse() != null) {
                    hasElseWhenClause = true;
                    break;
                }
            }

            if (!hasElseWhenClause && !isSwitchOnEnumTypeWithAllValuesCovered(switchStatement)) {
                return false; // Inadequate to have no "when else" clause or, if an enumeration, not cover all values
            }

            // Every when block must satisfy the predicate on its own; one failing block fails the
            // whole switch.
            for (final ApexSwitchWhen switchWhenClause : switchWhenList) {
                final ApexCodeBlock codeBlock = switchWhenClause.getCodeBlock();
                if (!hasStatement(codeBlock, statementExtractor, statementPredicate)) {
                    return false; // No return statement in "when" of a list of "when" clauses in a "switch" statement
                }
            }

            return true;
        } else if (statement instanceof ApexTryStatement) {
            final ApexTryStatement tryStatement = (ApexTryStatement) statement;

            // Only the try block and the catch blocks are examined; the finally clause plays no
            // part here.
            final ApexCodeBlock tryCodeBlock = tryStatement.getTryBlock() != null ? tryStatement.getTryBlock().getCodeBlock() : null;
            if (!hasStatement(tryCodeBlock, statementExtractor, statementPredicate)) {
                return false; // No return statement in "try" block
            }

            final List<ApexCatchClause> catchClauses = tryStatement.getCatchClauseList();
            // With no catch clauses, a satisfying try block is enough.
            if (!ContainerUtil.isEmpty(catchClauses)) {
                for (final ApexCatchClause catchClause : catchClauses) {
                    final ApexCodeBlock catchCodeBlock = catchClause.getCatchBlock() != null ? catchClause.getCatchBlock().getCodeBlock() : null;
                    if (!hasStatement(catchCodeBlock, statementExtractor, statementPredicate)) {
                        return false; // No return statement in "catch" of a "try" statement
                    }
                }
            }

            return true;
        } else if (statement instanceof ApexDoWhileStatement) {
            // Loops are judged by their body alone, like plain blocks, so a loop whose body ends
            // in a return is accepted.
            return hasStatement(((ApexDoWhileStatement) statement).getCodeBlock(), statementExtractor, statementPredicate);
        } else if (statement instanceof ApexForStatement) {
            return hasStatement(((ApexForStatement) statement).getStatement(), statementExtractor, statementPredicate);
        } else if (statement instanceof ApexSystemRunAsStatement) {
            return hasStatement(((ApexSystemRunAsStatement) statement).getCodeBlock(), statementExtractor, statementPredicate);
        } else if (statement instanceof ApexWhileStatement) {
            return hasStatement(((ApexWhileStatement) statement).getStatement(), statementExtractor, statementPredicate);
        }

        // Any other statement kind, such as an expression statement, fails once the predicate has
        // not matched.
        return false;
    }

    /**
     * Checks each possible type of the switch expression. For each enum type with a body, it
     * removes from a set of that enum's constants every constant the when clauses resolve to, and
     * returns true if none remain. Example: for enum Color {RED, GREEN}, when RED and when GREEN
     * empty the set, giving true; when RED alone leaves GREEN and gives false.
     */
    private static boolean isSwitchOnEnumTypeWithAllValuesCovered(@NotNull ApexSwitchStatement switchStatement) {
        final ApexExpression expression = switchStatement.getExpression();
        final Set<ApexExpressionType> expressionTypes = expression != null ? ApexExpressionUtil.getExpressionTypes(expression) : Collections.emptySet();

        for (final ApexExpressionType expressionType : expressionTypes) {
            final ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            if (typeDeclaration instanceof ApexEnumDeclaration) {
                final ApexEnumBody enumBody = ((ApexEnumDeclaration) typeDeclaration).getEnumBody();

                if (enumBody != null) {
                    final Set<ApexEnumConstant> enumConstants = new HashSet<>();
                    // Kept in a HashSet of declarations, so a constant named in several when
                    // clauses is removed only once. References that resolve to a declaration
                    // outside this enum leave the set unchanged.
                    ContainerUtil.addAllNotNull(enumConstants, enumBody.getEnumConstantList());

                    final ApexSwitchBody switchBody = switchStatement.getSwitchBody();
                    for (final ApexSwitchWhen switchWhenClause : switchBody != null ? switchBody.getSwitchWhenList() : Collections.<ApexSwitchWhen>emptyList()) {
                        for (final ApexSwitchEnumConstant switchEnumConstant : switchWhenClause.getSwitchEnumConstantList()) {
                            ApexDeclarationReference.visitReferencedDeclarations(switchEnumConstant, (reference, value) -> {
                                if (value instanceof ApexEnumConstant) {
                                    enumConstants.remove((ApexEnumConstant)value);
                                }
                                return true;
                            });
                        }
                    }

                    // One fully covered enum type is enough; otherwise the next candidate type is
                    // tried, and false is returned when none qualifies.
                    if (enumConstants.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Nullable
    private static ApexCodeBlock getCodeBlock(@Nullable ApexInvokableDeclaration invokableDeclaration) {
        final ApexCodeBlock codeBlock;
        if (invokableDeclaration instanceof ApexMethodDeclaration) {
            codeBlock = ((ApexMethodDeclaration) invokableDeclaration).getCodeBlock();
        } else if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
            codeBlock = ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyAccessorCodeBlock();
        } else if (invokableDeclaration instanceof ApexConstructorDeclaration) {
            codeBlock = ((ApexConstructorDeclaration) invokableDeclaration).getCodeBlock();
        } else {
            codeBlock = null;
        }
        return codeBlock;
    }

    /**
     * Checks one final declaration against every expression that assigns it, as returned by
     * ApexExpressionUtil.getMutationExpressions. Which rules apply depends on whether it has a
     * non-null initializer, whether it is a local, a field or a property, and whether it is
     * static. Every problem carries the remove-final quick fix built first.
     */
    static void checkFinalVariables(@NotNull ProblemsHolder holder, @NotNull ApexDeclaration finalDeclaration) {
        final InspectionManager manager = holder.getManager();
        final ApexExpression initExpression = finalDeclaration instanceof ApexVariableDeclaration ? ((ApexVariableDeclaration) finalDeclaration).getExpression() : null;
        // A null literal initializer counts as no initializer for Case 1, yet is still an
        // initializer for Case 2. So final Integer x = null; matches neither case and is not
        // reported here.
        final boolean nullLiteralExpression = initExpression instanceof ApexLiteralExpression && ((ApexLiteralExpression) initExpression).getNull() != null;
        final List<ApexExpression> mutationExpressions = ApexExpressionUtil.getMutationExpressions(finalDeclaration);
        final List<LocalQuickFix> quickFixes = new LinkedList<>();

        // Walks the modifier list's AST children to find the actual final token, so the
        // remove-modifier quick fix deletes that token. If none is found, the list stays empty and
        // problems are registered without quick fixes.
        final ASTNode modifiersNode = finalDeclaration.getModifiersElement() != null ? finalDeclaration.getModifiersElement().getNode() : null;
        final ASTNode[] nodes = modifiersNode != null ? modifiersNode.getChildren(null) : ASTNode.EMPTY_ARRAY;
        for (final ASTNode node : nodes) {
            if (node.getElementType() == ApexTypes.FINAL) {
                final PsiElement finalModifier = node.getPsi();
                quickFixes.add(new RemoveModifierQuickFix(finalModifier));
                break;
            }
        }

        final ApexArrayInitializer arrayInitializer = finalDeclaration instanceof ApexVariableDeclaration ? ((ApexVariableDeclaration) finalDeclaration).getArrayInitializer() : null;

        // Case 1: The final variable is initialized with a (non-null) value and cannot be mutated
        if ((initExpression != null && !nullLiteralExpression || arrayInitializer != null) && !mutationExpressions.isEmpty()) {
            for (final ApexExpression mutationExpression : mutationExpressions) {
                holder.registerProblem(manager.createProblemDescriptor(mutationExpression, TextRange.create(0, mutationExpression.getTextLength()), "Cannot assign a value to initialized final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "'.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            }
        }

        // Case 2: The final variable is not yet initialized
        else if (initExpression == null && arrayInitializer == null) {
            // Case 2a: The final variable is neither initialized nor assigned
            if (mutationExpressions.isEmpty() && finalDeclaration instanceof ApexVariableDeclaration) {
                // Only an ApexVariableDeclaration reaches Case 2a. A property with no assignments
                // falls through to Case 2b with an empty list, and nothing is reported for it.
                final ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) finalDeclaration;
                final List<LocalQuickFix> noInitQuickFixes = new LinkedList<>(quickFixes);
                noInitQuickFixes.add(new AddVariableInitializerQuickFix(variableDeclaration));
                holder.registerProblem(manager.createProblemDescriptor(variableDeclaration, TextRange.create(0, variableDeclaration.getTextLength()), "Final " + variableDeclaration.getDeclarationTypeName() + " '" + variableDeclaration.getName() + "' might not have been initialized.", ProblemHighlightType.WARNING, holder.isOnTheFly(), noInitQuickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            }

            // Case 2b: The final variable is a field variable or a property not yet initialized
            else if (ApexDeclarationUtil.isFieldVariableDeclaration(finalDeclaration) || finalDeclaration instanceof ApexPropertyDeclaration) {
                // Static-ness decides where assignment is allowed. A static declaration may be
                // assigned only inside an initializer whose getStatic() is non-null. An instance
                // declaration may be assigned inside a non-static initializer or any constructor.
                final boolean isStatic = finalDeclaration.hasModifier(ApexTypes.STATIC);

                // Case 2b1: The final variable can't be initialized
                for (final ApexExpression mutationExpression : mutationExpressions) {
                    final ApexStaticInitializer initializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                    final boolean isInStaticBlock = initializer != null && initializer.getStatic() != null;
                    final boolean isInNonStaticBlock = initializer != null && initializer.getStatic() == null;
                    final boolean isInConstructorDeclaration = IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class) != null;

                    // Example: an instance final field assigned in an ordinary method is in
                    // neither an initializer nor a constructor, so it is reported. A static one
                    // assigned in a constructor is reported too, because only a static initializer
                    // is allowed. Lazy property initialization, as judged by
                    // ApexExpressionUtil.isLazyPropertyInitialization, is excused.
                    if (isStatic && !isInStaticBlock || !isStatic && !isInNonStaticBlock && !isInConstructorDeclaration) {
                        if (!ApexExpressionUtil.isLazyPropertyInitialization(finalDeclaration, mutationExpression)) {
                            String message;
                            if (isStatic) {
                                message = "Static final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' can only be assigned a value in the declaration or a static initializer block.";
                            } else {
                                message = "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' can only be assigned a value in the declaration, an initializer block, or a constructor.";
                            }
                            if (finalDeclaration instanceof ApexPropertyDeclaration) {
                                message = message + " Lazy initialization is also allowed in 'get' as long as it is guaranteed to execute exactly once.";
                            }
                            holder.registerProblem(manager.createProblemDescriptor(mutationExpression, TextRange.create(0, mutationExpression.getTextLength()), message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
                        }
                    }
                }

                // Case 2b2: The final variable has already been initialized
                if (!isStatic) {
                    // Tracks, in assignment order, whether an assignment has been seen in a
                    // non-static initializer and whether one has been seen in a constructor. At
                    // the first assignment where both have been seen, that assignment is reported
                    // once and the scan stops.
                    boolean foundNonStaticInitializerMutationExpression = false;
                    boolean foundConstructorMutationExpression = false;

                    for (final ApexExpression mutationExpression : mutationExpressions) {
                        final ApexStaticInitializer staticInitializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                        foundNonStaticInitializerMutationExpression |= staticInitializer != null && staticInitializer.getStatic() == null;
                        foundConstructorMutationExpression |= IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class) != null;

                        if (foundNonStaticInitializerMutationExpression && foundConstructorMutationExpression) {
                            holder.registerProblem(manager.createProblemDescriptor(mutationExpression, TextRange.create(0, mutationExpression.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' has already been assigned.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
                            break;
                        }
                    }
                }

                // Check branches of code which may, because of their own branching logic, execute multiple times
                // and/or execute at different stages of initialization
                final MultiMap<ApexCodeBlock, ApexExpression> codeBlockToMutationExpressionMultiMap = MultiMap.createLinkedSet();
                // Each assignment is keyed by the code block of its enclosing initializer, or
                // failing that, of its enclosing constructor. An assignment in neither, already
                // reported above, joins no group. The linked-set MultiMap keeps first-seen order
                // and drops duplicates, so each block is analysed once with only its own
                // assignments.
                for (final ApexExpression mutationExpression : mutationExpressions) {
                    final ApexStaticInitializer staticInitializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                    final ApexCodeBlock staticInitializerCodeBlock = staticInitializer != null ? staticInitializer.getCodeBlock() : null;
                    if (staticInitializerCodeBlock != null) {
                        codeBlockToMutationExpressionMultiMap.putValue(staticInitializerCodeBlock, mutationExpression);
                    } else {
                        final ApexConstructorDeclaration constructorDeclaration = IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class);
                        final ApexCodeBlock constructorCodeBlock = constructorDeclaration != null ? constructorDeclaration.getCodeBlock() : null;
                        if (constructorCodeBlock != null) {
                            codeBlockToMutationExpressionMultiMap.putValue(constructorCodeBlock, mutationExpression);
                        }
                    }
                }

                for (Map.Entry<ApexCodeBlock, Collection<ApexExpression>> entry : codeBlockToMutationExpressionMultiMap.entrySet()) {
                    // The code block itself is passed as the declaration owner whose direct
                    // statements checkFinalVariable walks. The cast requires the key to be an
                    // ApexDeclarationOwner.
                    checkFinalVariable(holder, finalDeclaration, (ApexDeclarationOwner) entry.getKey(), new ArrayList<ApexExpression>(entry.getValue()), quickFixes);
                }
            }

            // Case 2c: The final variable is a local variable assigned after its declaration
            else if (ApexDeclarationUtil.isLocalVariableDeclaration(finalDeclaration)) {
                // A local variable's assignments are checked in order across the top-level
                // statements of its declaration owner. If no owner is found, the check is skipped.
                final ApexDeclarationOwner declarationOwner = finalDeclaration.getDeclarationOwner();
                if (declarationOwner != null) {
                    checkFinalVariable(holder, finalDeclaration, declarationOwner, mutationExpressions, quickFixes);
                }
            }
        }
    }

    /**
     * Runs the assignment analysis over the owner's direct child statements and turns the report
     * into problems. Every assigning statement after the first valid one is marked already
     * assigned, each error is reported by its status, and each loop warning is reported on the
     * assignments inside that loop.
     */
    private static void checkFinalVariable(@NotNull ProblemsHolder holder, @NotNull ApexDeclaration finalDeclaration, @NotNull ApexDeclarationOwner declarationOwner, @NotNull List<ApexExpression> mutationExpressions, @NotNull List<LocalQuickFix> quickFixes) {
        final InspectionManager manager = holder.getManager();
        final CheckAssignmentsReport report = checkAssignmentsInStatements(mutationExpressions, PsiTreeUtil.getChildrenOfTypeAsList(declarationOwner, ApexStatement.class));
        final List<ApexStatement> validStatements = report.getValidStatements();
        final List<CheckAssignmentsViolation> errors = report.getErrors();
        final List<CheckAssignmentsViolation> warnings = report.getWarnings();

        // Report mutation expressions for assignment violations after a valid statement has already assigned the
        // final variable being checked (there can only be one assignment)
        if (validStatements.size() > 1) {
            final Set<ApexExpression> reportedViolations = new LinkedHashSet<>();
            for (final ApexStatement statement : validStatements.subList(1, validStatements.size())) {
                final List<ApexExpression> violatingMutationExpressions = getMutationExpressionsForElement(mutationExpressions, statement);
                ContainerUtil.addAllNotNull(reportedViolations, violatingMutationExpressions);
            }

            for (final ApexExpression reportedViolation : reportedViolations) {
                holder.registerProblem(manager.createProblemDescriptor(reportedViolation, TextRange.create(0, reportedViolation.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' has already been assigned.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            }
        }

        // Report critical errors found, such as failing to assign the final variable being checked or potentially
        // exiting the statement block without that happening
        for (final CheckAssignmentsViolation error : errors) {
            // Errors carry only ALREADY_ASSIGNED, NOT_ASSIGNED or NOT_ASSIGNED_IN_BRANCH.
            // ASSIGNED_IN_LOOP is only ever added as a warning, so it has no case here.
            if (error.status == CheckAssignmentsStatus.ALREADY_ASSIGNED) {
                holder.registerProblem(manager.createProblemDescriptor(error.reportedElement, TextRange.create(0, error.reportedElement.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' has already been assigned.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            } else if (error.status == CheckAssignmentsStatus.NOT_ASSIGNED) {
                holder.registerProblem(manager.createProblemDescriptor(error.reportedElement, TextRange.create(0, error.reportedElement.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' might not have been initialized.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            } else if (error.status == CheckAssignmentsStatus.NOT_ASSIGNED_IN_BRANCH) {
                holder.registerProblem(manager.createProblemDescriptor(error.reportedElement, TextRange.create(0, error.reportedElement.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' is not initialized by this branch of logic.", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
            }
        }

        // Report non-critical errors found, such as assigning the final variable being check in a loop (it might not get assigned)
        for (final CheckAssignmentsViolation warning : warnings) {
            // A loop warning names the loop statement, so the message is moved onto each
            // assignment inside the loop.
            if (warning.status == CheckAssignmentsStatus.ASSIGNED_IN_LOOP) {
                final List<ApexExpression> violatingMutationExpressions = getMutationExpressionsForElement(mutationExpressions, warning.reportedElement);
                if (!ContainerUtil.isEmpty(violatingMutationExpressions)) {
                    for (final ApexExpression violatingMutationExpression : violatingMutationExpressions) {
                        holder.registerProblem(manager.createProblemDescriptor(violatingMutationExpression, TextRange.create(0, violatingMutationExpression.getTextLength()), "Final " + finalDeclaration.getDeclarationTypeName() + " '" + finalDeclaration.getName() + "' might be assigned in loop.", ProblemHighlightType.WARNING, holder.isOnTheFly(), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)));
                    }
                }
            }
        }
    }

    @NotNull
    private static CheckAssignmentsReport checkAssignmentsInStatements(@NotNull List<ApexExpression> mutationExpressions, @NotNull List<ApexStatement> statements) {
        final CheckAssignmentsReport report = new CheckAssignmentsReport();

        for (final ApexStatement statement : statements) {
            final List<ApexExpression> relevantMutationExpressions = getMutationExpressionsForElement(mutationExpressions, statement);
            if (!ContainerUtil.isEmpty(relevantMutationExpressions)) {
                if (statement instanceof ApexIfStatement) {
                    report.addAll(checkAssignmentsInIfStatement((ApexIfStatement) statement, relevantMutationExpressions));
                } else if (statement instanceof ApexSwitchStatement) {
                    report.addAll(checkAssignmentsInSwitchStatement((ApexSwitchStatement) statement, relevantMutationExpressions));
                } else if (statement instanceof ApexTryStatement) {
                    report.addAll(checkAssignmentsInTryStatement((ApexTryStatement) statement, relevantMutationExpressions));
                } else if (statement instanceof ApexDoWhileStatement || statement instanceof ApexForStatement || statement instanceof ApexWhileStatement) {
                    report.addWarning(statement, CheckAssignmentsStatus.ASSIGNED_IN_LOOP);
                } else {
                    report.addValidStatement(statement);
                }
            }
        }

        return report;
    }

    @NotNull
    private static List<ApexExpression> getMutationExpressionsForElement(@NotNull List<ApexExpression> mutationExpressions, @NotNull PsiElement element) {
        final List<ApexExpression> relevantMutationExpressions = new ArrayList<>(mutationExpressions.size());

        for (final ApexExpression mutationExpression : mutationExpressions) {
            if (PsiTreeUtil.isAncestor(element, mutationExpression, true)) {
                relevantMutationExpressions.add(mutationExpression);
            }
        }

        return relevantMutationExpressions;
    }

    private static boolean checkControlFlowBranch(@NotNull CheckAssignmentsReport report, @NotNull List<ApexExpression> mutationExpressions, @NotNull ApexStatement branchStatement, @NotNull PsiElement reportedElement) {
        // A block-as-statement branch contributes its block's statements; any other branch is
        // treated as a one-statement list.
        return checkControlFlowBranch(report, mutationExpressions, branchStatement, branchStatement instanceof ApexCodeBlockAsStatement ? ((ApexCodeBlockAsStatement) branchStatement).getCodeBlock().getStatementList() : Collections.singletonList(branchStatement), reportedElement);
    }

    /**
     * Analyses one branch using only the assignments inside branchStatement, then merges the
     * result into the caller's report. The branch passes when it has exactly one valid assignment
     * and no errors. Otherwise it adds NOT_ASSIGNED_IN_BRANCH on reportedElement if nothing
     * assigned, or ALREADY_ASSIGNED on the last valid statement if several did, plus the branch's
     * own errors. Warnings are always passed up.
     */
    private static boolean checkControlFlowBranch(@NotNull CheckAssignmentsReport report, @NotNull List<ApexExpression> mutationExpressions, @NotNull ApexStatement branchStatement, @NotNull List<ApexStatement> branchStatements, @NotNull PsiElement reportedElement) {
        final List<ApexExpression> branchMutationExpressions = getMutationExpressionsForElement(mutationExpressions, branchStatement);
        final CheckAssignmentsReport branchReport = checkAssignmentsInStatements(branchMutationExpressions, branchStatements);

        final List<ApexStatement> branchValidStatements = branchReport.getValidStatements();
        final List<CheckAssignmentsViolation> branchErrors = branchReport.getErrors();
        final List<CheckAssignmentsViolation> branchWarnings = branchReport.getWarnings();

        // It's alright as long as the branch does not contain any critical errors and it initializes the final variable
        // exactly once -- any additional initializations and they will be reported when they happen
        if (branchValidStatements.size() == 1 && branchErrors.isEmpty()) {
            report.addWarnings(branchWarnings);
            return true;
        } else {
            // Example: a branch { x = 1; x = 2; } has two valid statements, so the error points at
            // x = 2. An empty else block has none, so the error points at the else keyword passed
            // as reportedElement.
            final PsiElement branchReportedElement = branchValidStatements.isEmpty() ? reportedElement : ContainerUtil.getLastItem(branchValidStatements);
            final CheckAssignmentsStatus branchViolationStatus = branchValidStatements.isEmpty() ? CheckAssignmentsStatus.NOT_ASSIGNED_IN_BRANCH : CheckAssignmentsStatus.ALREADY_ASSIGNED;
            report.addError(branchReportedElement, branchViolationStatus);
            report.addErrors(branchErrors);
            report.addWarnings(branchWarnings);
            return false;
        }
    }

    @NotNull
    private static CheckAssignmentsReport checkAssignmentsInIfStatement(@NotNull ApexIfStatement ifStatement, @NotNull List<ApexExpression> mutationExpressions) {
        final CheckAssignmentsReport report = new CheckAssignmentsReport();
        boolean ifBranchAssigned = false;
        boolean elseBranchAssigned = false;

        final ApexStatement ifStatement0 = ifStatement.getStatement();
        if (ifStatement0 != null) {
            ifBranchAssigned = checkControlFlowBranch(report, mutationExpressions, ifStatement0, ifStatement.getIf());
        }

        final ApexIfElseClause elseClause = ifStatement.getIfElseClause();
        if (elseClause == null) {
            elseBranchAssigned = true; // Allow case of "if" branch without "else"
        } else {
            final ApexStatement elseStatement0 = elseClause.getStatement();

            if (elseStatement0 instanceof ApexIfStatement) {
                // An else-if chain is analysed recursively and merged in. elseBranchAssigned stays
                // false, so this if is not added; when all of the nested if's branches pass, the
                // nested if supplies the valid statement instead.
                report.addAll(checkAssignmentsInIfStatement((ApexIfStatement) elseStatement0, mutationExpressions));
            } else if (elseStatement0 != null) {
                elseBranchAssigned = checkControlFlowBranch(report, mutationExpressions, elseStatement0, elseClause.getElse());
            }
        }

        // Only an if whose branches each passed is recorded; a failing branch has already put its
        // own error in the report.
        if (ifBranchAssigned && elseBranchAssigned) {
            report.addValidStatement(ifStatement);
        }

        return report;
    }

    @NotNull
    private static CheckAssignmentsReport checkAssignmentsInSwitchStatement(@NotNull ApexSwitchStatement switchStatement, @NotNull List<ApexExpression> mutationExpressions) {
        final CheckAssignmentsReport report = new CheckAssignmentsReport();
        boolean branchesAssigned = true;
        boolean hasElseWhenClause = false;

        final ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        for (final ApexSwitchWhen switchWhenClause : switchBody != null ? switchBody.getSwitchWhenList() : Collections.<ApexSwitchWhen>emptyList()) {
            if (switchWhenClause.getElse() != null) {
                hasElseWhenClause = true;
            }

            final ApexCodeBlock codeBlock = switchWhenClause.getCodeBlock();
            final boolean branchAssigned = checkControlFlowBranch(report, mutationExpressions, switchStatement, codeBlock != null ? codeBlock.getStatementList() : Collections.<ApexStatement>emptyList(), switchWhenClause.getWhen());
            branchesAssigned &= branchAssigned;
        }

        // The switch is valid only when every clause passes and the switch is exhaustive. A switch
        // without when else that is not valid gets NOT_ASSIGNED on the switch itself. With a when
        // else but a failing clause, only that clause's own error is reported.
        if (branchesAssigned && (hasElseWhenClause || isSwitchOnEnumTypeWithAllValuesCovered(switchStatement))) {
            report.addValidStatement(switchStatement);
        } else if (!hasElseWhenClause) {
            report.addError(switchStatement, CheckAssignmentsStatus.NOT_ASSIGNED);
        }

        return report;
    }

    @NotNull
    private static CheckAssignmentsReport checkAssignmentsInTryStatement(@NotNull ApexTryStatement tryStatement, @NotNull List<ApexExpression> mutationExpressions) {
        final CheckAssignmentsReport report = new CheckAssignmentsReport();

        // Check "try" clause
        final ApexTryBlock tryBlock = tryStatement.getTryBlock();
        final ApexCodeBlock tryCodeBlock = tryBlock != null ? tryBlock.getCodeBlock() : null;
        final List<ApexStatement> tryCodeBlockStatements = tryCodeBlock != null ? tryCodeBlock.getStatementList() : Collections.emptyList();
        final List<ApexExpression> tryMutationExpressions = tryBlock != null ? getMutationExpressionsForElement(mutationExpressions, tryBlock) : Collections.emptyList();
        final boolean tryMutationExpressionExists = !ContainerUtil.isEmpty(tryMutationExpressions);
        // A try block with no assignments counts as okay without being analysed;
        // tryExitsNormallyWithAssignment then stays false because nothing was assigned.
        final boolean tryBlockOkay = !tryMutationExpressionExists || checkControlFlowBranch(report, tryMutationExpressions, tryStatement, tryCodeBlockStatements, tryStatement.getTry());

        // Check "catch" clauses
        final Set<ApexCatchClause> catchClausesWithMutationExpressions = new LinkedHashSet<>();
        final Set<ApexCatchClause> catchClausesWithNoReturnStatement = new LinkedHashSet<>();
        final List<ApexCatchClause> catchClauses = tryStatement.getCatchClauseList();
        if (!ContainerUtil.isEmpty(catchClauses)) {
            for (final ApexCatchClause catchClause : catchClauses) {
                final List<ApexExpression> catchClauseMutationExpressions = getMutationExpressionsForElement(mutationExpressions, catchClause);
                if (!ContainerUtil.isEmpty(catchClauseMutationExpressions)) {
                    catchClausesWithMutationExpressions.add(catchClause);

                    // Track any "catch" clauses without a "return" or "throw" statement (key for detecting
                    // if a final variable may not be assigned an initial value)
                    final PsiElement[] returnOrThrowStatements = PsiTreeUtil.collectElements(catchClause, element -> element instanceof ApexReturnStatement || element instanceof ApexThrowStatement);
                    // A return or throw nested anywhere in the clause, even inside an if, is
                    // enough to keep it out of this set; the set only ever holds clauses that also
                    // assign.
                    if (ArrayUtil.isEmpty(returnOrThrowStatements)) {
                        catchClausesWithNoReturnStatement.add(catchClause);
                    }
                }
            }
        }

        // Check "finally" clause
        final ApexTryFinallyClause tryFinallyClause = tryStatement.getTryFinallyClause();
        final ApexFinallyBlock tryFinallyBlock = tryFinallyClause != null ? tryFinallyClause.getFinallyBlock() : null;
        final ApexCodeBlock tryFinallyCodeBlock = tryFinallyBlock != null ? tryFinallyBlock.getCodeBlock() : null;
        final List<ApexStatement> tryFinallyCodeBlockStatements = tryFinallyCodeBlock != null ? tryFinallyCodeBlock.getStatementList() : Collections.emptyList();
        final List<ApexExpression> tryFinallyMutationExpressions = tryFinallyClause != null ? getMutationExpressionsForElement(mutationExpressions, tryFinallyClause) : Collections.emptyList();
        final boolean tryFinallyMutationExpressionExists = !ContainerUtil.isEmpty(tryFinallyMutationExpressions);
        // Same rule as for the try block. tryFinallyClause is non-null whenever finally
        // assignments exist, because the list is empty otherwise.
        final boolean tryFinallyBlockOkay = !tryFinallyMutationExpressionExists || checkControlFlowBranch(report, tryFinallyMutationExpressions, tryStatement, tryFinallyCodeBlockStatements, tryFinallyClause.getFinally());

        // Each flag is true only when that part both contains an assignment and passed its branch
        // analysis.
        final boolean tryExitsNormallyWithAssignment = tryBlockOkay && tryMutationExpressionExists;
        final boolean tryFinallyExitsNormallyWithAssignment = tryFinallyBlockOkay && tryFinallyMutationExpressionExists;

        // Case 1: Exactly one of the "try" and "finally" clauses assigns the variable on its execution path
        if (tryExitsNormallyWithAssignment ^ tryFinallyExitsNormallyWithAssignment) {
            // Case 1a: There are any "catch" blocks with assignments (a "catch" can be triggered at any time)
            if (!ContainerUtil.isEmpty(catchClausesWithMutationExpressions)) {
                // don't do anything -- compilation error
            }

            // Case 1b: There are any "catch" blocks with no return statements (a "catch" can be triggered at any time)
            else if (tryBlockOkay && !ContainerUtil.isEmpty(catchClausesWithNoReturnStatement)) {
                // don't do anything -- compilation error
            }

            // Case 1z: All good in the state of Denmark
            else {
                // Example: try { x = 1; } catch (Exception e) { throw e; } has an assigning try,
                // no finally and no assigning catch, so the try statement counts as one valid
                // assignment.
                report.addValidStatement(tryStatement);
            }
        }

        // Case 2: Both the "try" and "finally" clauses assign the variable on their execution paths
        if (tryExitsNormallyWithAssignment && tryFinallyExitsNormallyWithAssignment) {
            // The "try" statement block can at least throw an exception prior to a subsequently execution path leading
            // to the "finally" statement block also containing a violating assignment in a "try/finally" setup
            for (final ApexExpression tryFinallyMutationExpression : tryFinallyMutationExpressions) {
                // The error goes on the nearest enclosing statement of each finally assignment;
                // for try { x = 1; } finally { x = 2; } that statement is x = 2.
                final ApexStatement statement = IcPsiUtil.getParentOfType(tryFinallyMutationExpression, ApexStatement.class);
                if (statement != null) {
                    report.addError(statement, CheckAssignmentsStatus.ALREADY_ASSIGNED);
                }
            }
        }

        // Case 3a: There are "catch" clauses with assignments but no return or throw statement
        if (!ContainerUtil.isEmpty(catchClausesWithNoReturnStatement)) {
            // Each catch that assigns but contains no return or throw gets NOT_ASSIGNED on the
            // whole clause. If the finally block also assigns, every finally assignment is marked
            // already assigned again for each such catch, so one statement can collect several
            // errors.
            for (final ApexCatchClause catchClause : catchClausesWithNoReturnStatement) {
                report.addError(catchClause, CheckAssignmentsStatus.NOT_ASSIGNED);

                // An additional "finally" clause can try to reassign the final variable after a previous assignment in a "catch" block
                if (tryFinallyExitsNormallyWithAssignment) {
                    // The "try" statement block can at least throw an exception prior to a subsequently execution path
                    // leading to the "finally" statement block also containing a violating assignment in a "try/finally" setup
                    for (final ApexExpression tryFinallyMutationExpression : tryFinallyMutationExpressions) {
                        final ApexStatement statement = IcPsiUtil.getParentOfType(tryFinallyMutationExpression, ApexStatement.class);
                        if (statement != null) {
                            report.addError(statement, CheckAssignmentsStatus.ALREADY_ASSIGNED);
                        }
                    }
                }
            }
        }

        return report;
    }

    /**
     * Mirrors the final-variable rules for a non-final declaration, but returns silently at the
     * first rule a final declaration would break. Only a declaration that passes every rule gets
     * the can-be-final warning with an add-final quick fix. A declaration with no initializer and
     * no assignments passes every rule and is reported.
     */
    static void checkVariablesCouldBeFinal(@NotNull ProblemsHolder holder, @NotNull ApexDeclaration declaration) {
        final ApexExpression initExpression = declaration instanceof ApexVariableDeclaration ? ((ApexVariableDeclaration) declaration).getExpression() : null;
        final boolean nullLiteralExpression = initExpression instanceof ApexLiteralExpression && ((ApexLiteralExpression) initExpression).getNull() != null;
        final ApexArrayInitializer arrayInitializer = declaration instanceof ApexVariableDeclaration ? ((ApexVariableDeclaration) declaration).getArrayInitializer() : null;
        final List<ApexExpression> mutationExpressions = ApexExpressionUtil.getMutationExpressions(declaration);

        // Case 1: The variable is initialized with a (non-null) value and is also mutated, so it cannot be final
        if ((initExpression != null && !nullLiteralExpression || arrayInitializer != null) && !ContainerUtil.isEmpty(mutationExpressions)) {
            return;
        }

        // Case 2: The variable is not initialized with a (non-null) value in its declaration
        else {
            // Same placement rule as Case 2b of checkFinalVariables: a static assignment outside a
            // static initializer, or an instance assignment outside any instance initializer and
            // constructor, ends the check unless it is lazy property initialization.
            final boolean isStatic = declaration.hasModifier(ApexTypes.STATIC);

            // Case 2a: The variable is assigned where a final variable couldn't be
            for (final ApexExpression mutationExpression : mutationExpressions) {
                final ApexStaticInitializer initializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                final boolean isInStaticBlock = initializer != null && initializer.getStatic() != null;
                final boolean isInNonStaticBlock = initializer != null && initializer.getStatic() == null;
                final boolean isInConstructorDeclaration = IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class) != null;

                if (isStatic && !isInStaticBlock || !isStatic && !isInNonStaticBlock && !isInConstructorDeclaration) {
                    if (!ApexExpressionUtil.isLazyPropertyInitialization(declaration, mutationExpression)) {
                        return;
                    }
                }
            }

            // Case 2b: The variable is assigned in both an initializer block and a constructor
            if (!isStatic) {
                // An assignment in both an instance initializer and a constructor would make a
                // final declaration fail the same double-assignment check, so the hint is dropped.
                boolean foundNonStaticInitializerMutationExpression = false;
                boolean foundConstructorMutationExpression = false;

                for (final ApexExpression mutationExpression : mutationExpressions) {
                    final ApexStaticInitializer staticInitializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                    foundNonStaticInitializerMutationExpression |= staticInitializer != null && staticInitializer.getStatic() == null;
                    foundConstructorMutationExpression |= IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class) != null;

                    if (foundNonStaticInitializerMutationExpression && foundConstructorMutationExpression) {
                        return;
                    }
                }
            }

            // Check branches of code which may, because of their own branching logic, execute multiple times
            // and/or execute at different stages of initialization
            final MultiMap<ApexCodeBlock, ApexExpression> codeBlockToMutationExpressionMultiMap = MultiMap.createLinkedSet();
            // Same grouping as in checkFinalVariables. Assignments outside initializers and
            // constructors reach here only when excused as lazy initialization, and they are left
            // out of every group.
            for (final ApexExpression mutationExpression : mutationExpressions) {
                final ApexStaticInitializer staticInitializer = IcPsiUtil.getParentOfType(mutationExpression, ApexStaticInitializer.class);
                final ApexCodeBlock staticInitializerCodeBlock = staticInitializer != null ? staticInitializer.getCodeBlock() : null;
                if (staticInitializerCodeBlock != null) {
                    codeBlockToMutationExpressionMultiMap.putValue(staticInitializerCodeBlock, mutationExpression);
                } else {
                    final ApexConstructorDeclaration constructorDeclaration = IcPsiUtil.getParentOfType(mutationExpression, ApexConstructorDeclaration.class);
                    final ApexCodeBlock constructorCodeBlock = constructorDeclaration != null ? constructorDeclaration.getCodeBlock() : null;
                    if (constructorCodeBlock != null) {
                        codeBlockToMutationExpressionMultiMap.putValue(constructorCodeBlock, mutationExpression);
                    }
                }
            }

            for (Map.Entry<ApexCodeBlock, Collection<ApexExpression>> entry : codeBlockToMutationExpressionMultiMap.entrySet()) {
                // Any block with more than one valid assignment, any error, or any loop warning
                // rules out final. The same analysis that would report on a final declaration is
                // run here, and only its verdict is used.
                final ApexCodeBlock declarationOwner = entry.getKey();
                final CheckAssignmentsReport report = checkAssignmentsInStatements(new ArrayList<ApexExpression>(entry.getValue()), PsiTreeUtil.getChildrenOfTypeAsList(declarationOwner, ApexStatement.class));
                final List<ApexStatement> validStatements = report.getValidStatements();
                final List<CheckAssignmentsViolation> errors = report.getErrors();
                final List<CheckAssignmentsViolation> warnings = report.getWarnings();
                if (validStatements.size() > 1 || !ContainerUtil.isEmpty(errors) || !ContainerUtil.isEmpty(warnings)) {
                    return;
                }
            }
        }

        final InspectionManager manager = holder.getManager();
        // Marks only the name identifier. StringUtil.capitalize upper-cases the first letter of
        // the declaration type name to start the message.
        holder.registerProblem(manager.createProblemDescriptor(declaration.getNameIdentifier(), TextRange.create(0, declaration.getNameIdentifier().getTextLength()), StringUtil.capitalize(declaration.getDeclarationTypeName()) + " '" + declaration.getName() + "' can be final.", ProblemHighlightType.WARNING, holder.isOnTheFly(), new LocalQuickFix[]{new AddModifierQuickFix(declaration, ApexTypes.FINAL)}));
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    public JComponent createOptionsPanel() {
        // Builds the settings panel from the current recommendFinal value and a callback that
        // writes the toggled value back to this instance, where the visitor reads it.
        return wrapOptionsPanel(new ApexControlFlowAnalysisInspectionOptionsPanel(recommendFinal, recommendFinal -> this.recommendFinal = recommendFinal).$$$getRootComponent$$$());
    }
}
