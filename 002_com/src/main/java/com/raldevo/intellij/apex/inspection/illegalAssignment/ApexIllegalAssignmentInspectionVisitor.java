/*
 * Reports Apex expressions whose resolved types cannot be assigned to, or compared with, the types
 * their context requires, as errors in the shared ProblemsHolder. visitElement routes each element
 * by its PSI kind to one check method. That method works out an expected set, either plain
 * ApexDataType values or full ApexExpressionType values, plus the actual expression or types, and
 * passes both to the checkForIllegalAssignment overloads. Those overloads narrow step by step to
 * the five-argument form, which accepts a pair on a shared type, a Null actual, assignability or a
 * case from isKnownException, and otherwise builds the message, widens the highlight and attaches
 * cast or return-type actions. The holder is the only state, and each element is checked on its
 * own without descending into its children.
 */
package com.raldevo.intellij.apex.inspection.illegalAssignment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexAndExpression;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexArithmeticExpression;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexAssignmentOperator;
import com.raldevo.intellij.apex.psi.ApexBinaryExpression;
import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFlowControlCondition;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexOrExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexRelationalExpression;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSwitchLiteral;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.raldevo.intellij.apex.psi.ApexThrowStatement;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexUnaryCompExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryPlusExpression;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.search.PsiElementFilter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Part of the implementation of {@link ApexIllegalAssignmentInspection}.
 */
class ApexIllegalAssignmentInspectionVisitor extends PsiElementVisitor {

    /**
     * Matches a "Database.query" call in an expression's text, ignoring case and allowing
     * whitespace around the dot. The trailing word boundary stops it from matching inside a longer
     * name, so the text "Database.queryWithBinds" does not match. Only checkEnhancedForStatement
     * uses it, to treat a reference expression as a dynamic query result.
     */
    private static final Pattern DATABASE_QUERY_PATTERN = Pattern.compile("(?i)\\bDatabase\\s*\\.\\s*query\\b");
    /**
     * Accepted data types for the first System.runAs argument. Insertion order is kept, so the
     * bracketed list in a message follows this order.
     */
    private static final Set<ApexDataType> SYSTEM_RUN_AS_EXPECTED_DATA_TYPES = new LinkedHashSet<ApexDataType>(Arrays.asList(
            ApexDataType.USER,
            ApexDataType.VERSION
    ));
    /**
     * Compared case-insensitively with the simple name of methods declared on SObject types in
     * isKnownException.
     */
    private static final String CLONE_METHOD_NAME = "clone";
    /**
     * Full method names, prefixed with the preferred form of the System namespace, compared
     * case-insensitively with getFullName() of referenced methods in isKnownException. When an
     * SObject type is expected, a result of either method is accepted.
     */
    private static final String DATABASE_QUERY_METHOD_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Database.query";
    private static final String DATABASE_QUERY_WITH_BINDS_METHOD_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Database.queryWithBinds";

    /**
     * Receives every reported problem and also supplies the InspectionManager and the on-the-fly
     * flag used when building descriptors.
     */
    private final ProblemsHolder holder;

    /**
     * The holder is kept for the visitor's lifetime, and every check reports through it.
     */
    ApexIllegalAssignmentInspectionVisitor(@NotNull final ProblemsHolder holder) {
        this.holder = holder;
    }

    /**
     * Dispatches on the element's PSI kind through an else-if chain, so only the first matching
     * branch runs. An element that fits several kinds is checked only as the earliest of them. The
     * last branch walks up to the enclosing method, and only elements that no instanceof test
     * matched reach it.
     */
    @Override
    public void visitElement(@NotNull final PsiElement element) {
        if (element instanceof ApexBinaryExpression) {
            // Assignments and comparisons both arrive here as ApexBinaryExpression; the left side
            // supplies the expected types.
            checkAssignmentOrComparisonExpression((ApexBinaryExpression) element);
        } else if (element instanceof ApexVariableDeclaration) {
            checkVariableDeclaration((ApexVariableDeclaration) element);
        } else if ((element instanceof ApexArrayInitializer) || (element instanceof ApexListInstanceInitializer)) {
            checkArrayOrListInitializer(element);
        } else if (element instanceof ApexMapEntryInitializer) {
            checkMapInitializer((ApexMapEntryInitializer) element);
        } else if (element instanceof ApexLogicalExpression) {
            checkLogicalExpression((ApexLogicalExpression) element);
        } else if (element instanceof ApexArithmeticExpression) {
            checkArithmeticExpression((ApexArithmeticExpression) element);
        } else if ((element instanceof ApexUnaryExpression) &&
                // Skip a unary '+' directly inside a '+' expression
                !((element instanceof ApexUnaryPlusExpression) && (element.getParent() instanceof ApexPlusExpression))) {
            // When a unary '+' sits directly inside a '+' expression, the condition above is
            // false. The element then falls through to the later branches instead of being checked
            // here.
            checkUnaryExpression((ApexUnaryExpression) element);
        } else if (element instanceof ApexUnaryNotExpression) {
            checkUnaryNotExpression((ApexUnaryNotExpression) element);
        } else if (element instanceof ApexUnaryCompExpression) {
            checkUnaryComplementExpression((ApexUnaryCompExpression) element);
        } else if (element instanceof ApexTernaryExpression) {
            checkTernaryExpression((ApexTernaryExpression) element);
        } else if (element instanceof ApexArgument) {
            // Each argument is visited separately and checked against the parameter at its own
            // position.
            checkInvocationArgument((ApexArgument) element);
        } else if (element instanceof ApexEnhancedForControl) {
            checkEnhancedForStatement((ApexEnhancedForControl) element);
        } else if (element instanceof ApexClassicForControl) {
            checkClassicForStatement((ApexClassicForControl) element);
        } else if (element instanceof ApexFlowControlCondition) {
            checkFlowControlCondition((ApexFlowControlCondition) element);
        } else if (element instanceof ApexSwitchStatement) {
            checkSwitchExpression((ApexSwitchStatement) element);
        } else if (element instanceof ApexSwitchLiteral) {
            checkSwitchLiteral((ApexSwitchLiteral) element);
        } else if (element instanceof ApexSwitchSobjectDeclaration) {
            checkSwitchSobjectDeclaration((ApexSwitchSobjectDeclaration) element);
        } else if (element instanceof ApexDmlStatement) {
            checkDmlStatement((ApexDmlStatement) element);
        } else if (element instanceof ApexReturnStatement) {
            checkReturnStatement((ApexReturnStatement) element);
        } else if (element instanceof ApexSystemRunAsArguments) {
            checkSystemRunAsStatement((ApexSystemRunAsArguments) element);
        } else if (element instanceof ApexThrowStatement) {
            checkThrowStatement((ApexThrowStatement) element);
        } else if (element instanceof ApexCatchClause) {
            checkCatchClause((ApexCatchClause) element);
        } else if (isMethodReturnType(element)) {
            checkOverriddenReturnType(element);
        }
    }

    /**
     * Uses the left operand's types as the expected set and the right operand as the actual
     * expression, for every ApexBinaryExpression received, including relational comparisons. A
     * missing left operand gives an empty expected set, and the final overload then reports
     * nothing.
     */
    private void checkAssignmentOrComparisonExpression(@NotNull final ApexBinaryExpression binaryExpression) {
        final ApexExpression lhsExpression = binaryExpression.getLhsExpression();
        final ApexExpression rhsExpression = binaryExpression.getRhsExpression();
        final Set<ApexExpressionType> lhsExpressionTypes = lhsExpression != null
                ? ApexExpressionUtil.getExpressionTypes(lhsExpression)
                : Collections.<ApexExpressionType>emptySet();
        // '+=' on a String left-hand side is not checked
        if (binaryExpression instanceof ApexAssignmentExpression) {
            final ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) binaryExpression;
            final ApexAssignmentOperator assignmentOperator = assignmentExpression.getAssignmentOperator();
            if (assignmentOperator != null) {
                // The operator kind is read from the first token under the operator element.
                final IElementType assignmentOperatorType = IcPsiUtil.getElementType(assignmentOperator.getFirstChild());
                if (assignmentOperatorType == ApexTypes.PLUSEQ) {
                    // With String s, "s += 5" returns here because a left-hand type has the STRING
                    // data type. If any resolved left type is a String, the whole check is
                    // skipped, even when other left types are not.
                    for (final ApexExpressionType expressionType : lhsExpressionTypes) {
                        if (expressionType.getDataType() == ApexDataType.STRING) {
                            return;
                        }
                    }
                }
            }
        }
        // The three-argument overload annotates the binary expression and passes the right operand
        // on as the cast target. For "i = 'a';" with Integer i, the assignment, or its enclosing
        // expression statement, is highlighted and a cast of 'a' to Integer is offered.
        checkForIllegalAssignment(binaryExpression, lhsExpressionTypes, rhsExpression);
    }

    /**
     * Compares the declared type with the initializer expression. When getExpression() gives null,
     * the four-argument overload returns without reporting. A null declared type yields an empty
     * expected set, which also reports nothing.
     */
    private void checkVariableDeclaration(@NotNull final ApexVariableDeclaration variableDeclaration) {
        final ApexExpressionType expressionType = variableDeclaration.getExpressionType();
        checkForIllegalAssignment(variableDeclaration, expressionType != null ? Collections.singleton(expressionType) : Collections.<ApexExpressionType>emptySet(),
                variableDeclaration.getExpression());
    }

    /**
     * Checks each element of an array or list initializer against the single element type of the
     * enclosing new expression. For "new List<Integer>{1, 'a'}" the element type is Integer and
     * the filter collects 1 and 'a'. Only 'a' is reported, on its own text.
     */
    private void checkArrayOrListInitializer(@NotNull final PsiElement arrayOrList) {
        final ApexNewExpression newExpression = IcPsiUtil.getParentOfType(arrayOrList, ApexNewExpression.class);
        if (newExpression != null) {
            // Only the first type resolved for the new expression is used.
            final ApexExpressionType newExpressionType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(newExpression));
            //noinspection ConstantConditions
            if (newExpressionType.isArray() || newExpressionType.isCollectionType()) {
                final ApexExpressionType[] typeParameters = newExpressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length == 1) {
                    final ApexExpressionType typeParameter = typeParameters[0];
                    if (typeParameter != null) {
                        // Keeps expressions that sit directly under an initializer and whose
                        // nearest enclosing new expression is this one. Values of a nested
                        // initializer have a nearer new expression and are checked when that
                        // initializer is visited.
                        final PsiElement[] valueExpressions = PsiTreeUtil.collectElements(arrayOrList, new PsiElementFilter() {
                            @Override
                            public boolean isAccepted(final PsiElement element) {
                                boolean accept = false;
                                // Invalidated elements are skipped.
                                if (element instanceof ApexExpression && element.isValid()) {
                                    final PsiElement parent = element.getParent();
                                    if (parent != null) {
                                        if ((parent instanceof ApexArrayInitializer) || (parent instanceof ApexListInstanceInitializer)) {
                                            final ApexNewExpression parentNewExpression =
                                                    IcPsiUtil.getParentOfType(element, ApexNewExpression.class, true);
                                            accept = parentNewExpression == newExpression;
                                        }
                                    }
                                }
                                return accept;
                            }
                        });
                        if (!ArrayUtil.isEmpty(valueExpressions)) {
                            // Check the values
                            final List<ApexExpression> typedValueExpressions = new ArrayList<ApexExpression>(valueExpressions.length);
                            for (final PsiElement valueExpression : valueExpressions) {
                                typedValueExpressions.add((ApexExpression) valueExpression);
                            }
                            for (final ApexExpression valueExpression : typedValueExpressions) {
                                // Each value is its own annotated element and cast target, so the
                                // highlight covers only the offending value.
                                checkForIllegalAssignment(arrayOrList, Collections.singleton(typeParameter), valueExpression, valueExpression);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks one "key => value" entry of a map initializer, the key against the map's first type
     * parameter and the value against its second. Each is checked and highlighted independently.
     * For "new Map<String, Integer>{'a' => 'b'}" only 'b' is reported, as a String where Integer
     * is expected.
     */
    private void checkMapInitializer(@NotNull final ApexMapEntryInitializer mapEntryInitializer) {
        final ApexNewExpression newExpression = IcPsiUtil.getParentOfType(mapEntryInitializer, ApexNewExpression.class);
        if (newExpression != null) {
            // Only the first resolved type of the new expression is used, and it must be a
            // collection type.
            final ApexExpressionType newExpressionType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(newExpression));
            //noinspection ConstantConditions
            if (newExpressionType.isCollectionType()) {
                final ApexExpressionType[] typeParameters = newExpressionType.getTypeParameters();
                // Only types with exactly two type parameters and entries with exactly two
                // expressions are checked. Anything else is skipped without a report.
                if (typeParameters != null && typeParameters.length == 2) {
                    final ApexExpressionType keyType = typeParameters[0];
                    final ApexExpressionType valueType = typeParameters[1];
                    final List<ApexExpression> expressions = mapEntryInitializer.getExpressionList();
                    if (expressions != null && expressions.size() == 2) {
                        final ApexExpression keyExpression = expressions.get(0);
                        if (keyType != null && keyExpression != null) {
                            checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(keyType), keyExpression, keyExpression);
                        }
                        final ApexExpression valueExpression = expressions.get(1);
                        if (valueType != null && valueExpression != null) {
                            checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(valueType), valueExpression, valueExpression);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each operand is checked by its data type. Operands of '||' and '&&' must be Boolean. Every
     * other logical expression kind also accepts Integer and Long operands, so an Integer operand
     * passes there while a String operand is reported.
     */
    private void checkLogicalExpression(@NotNull final ApexLogicalExpression logicalExpression) {
        final Set<ApexDataType> expectedDataTypes =
                (logicalExpression instanceof ApexOrExpression) || (logicalExpression instanceof ApexAndExpression)
                        ? Collections.singleton(ApexDataType.BOOLEAN)
                        : new LinkedHashSet<ApexDataType>(Arrays.asList(ApexDataType.BOOLEAN, ApexDataType.INTEGER, ApexDataType.LONG));
        checkForIllegalAssignment(logicalExpression, expectedDataTypes, logicalExpression.getExpressionList());
    }

    /**
     * Every operand of a non-'+' arithmetic expression must have a numeric or date/time data type.
     * In "'a' * 2", only the String operand is reported, highlighted on 'a'.
     */
    private void checkArithmeticExpression(@NotNull final ApexArithmeticExpression arithmeticExpression) {
        // Plus expressions are not checked here
        if (!(arithmeticExpression instanceof ApexPlusExpression)) {
            checkForIllegalAssignment(arithmeticExpression, ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, arithmeticExpression.getExpressionList());
        }
    }

    private void checkUnaryExpression(@NotNull final ApexUnaryExpression unaryExpression) {
        final ApexExpression expression = unaryExpression.getExpression();
        if (expression != null) {
            // A new set is built so that adding STRING leaves the shared
            // NUMERIC_AND_DATE_TIME_DATA_TYPES constant untouched.
            final Set<ApexDataType> expectedDataTypes = new LinkedHashSet<ApexDataType>(ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES);
            if (unaryExpression instanceof ApexUnaryPlusExpression) {
                // Unary '+' also accepts String
                expectedDataTypes.add(ApexDataType.STRING);
            }
            final Set<ApexExpression> expressions = Collections.singleton(expression);
            checkForIllegalAssignment(unaryExpression, expectedDataTypes, expressions);
        }
    }

    /**
     * The operand of '!' must have the BOOLEAN data type. In "!5", the Integer operand goes on to
     * the full check against a bare Boolean type.
     */
    private void checkUnaryNotExpression(@NotNull final ApexUnaryNotExpression unaryNotExpression) {
        final ApexExpression expression = unaryNotExpression.getExpression();
        if (expression != null) {
            checkForIllegalAssignment(unaryNotExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
        }
    }

    /**
     * The operand of '~' must be Integer or Long, so a Decimal operand is reported.
     */
    private void checkUnaryComplementExpression(@NotNull final ApexUnaryCompExpression unaryCompExpression) {
        final ApexExpression expression = unaryCompExpression.getExpression();
        if (expression != null) {
            checkForIllegalAssignment(unaryCompExpression, CollectionUtil.<ApexDataType>set(ApexDataType.INTEGER, ApexDataType.LONG),
                    Collections.singleton(expression));
        }
    }

    /**
     * Checks only the condition, the first of exactly three operands, by data type, and highlights
     * the condition itself. The two branch values are not compared here.
     */
    private void checkTernaryExpression(@NotNull final ApexTernaryExpression ternaryExpression) {
        final List<ApexExpression> expressions = ternaryExpression.getExpressionList();
        if (expressions != null && expressions.size() == 3) {
            final ApexExpression conditionExpression = expressions.get(0);
            checkForIllegalAssignment(ternaryExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(conditionExpression));
        }
    }

    /**
     * Resolves the invoked method or constructor and checks the argument against the parameter at
     * the same position. When the reference resolves to several declarations, the parameter types
     * at that position are pooled, so an argument passes if it fits any of them. With foo(Integer)
     * and foo(String) both resolved, a String argument passes and a Boolean argument is reported
     * against both types.
     */
    private void checkInvocationArgument(@NotNull final ApexArgument argument) {
        final ApexArguments arguments = IcPsiUtil.getParentOfType(argument, ApexArguments.class);
        if (arguments != null) {
            final List<ApexArgument> argumentList = arguments.getArgumentList();
            if (!ContainerUtil.isEmpty(argumentList)) {
                // An argument not found in the list gives -1 and is skipped.
                int argumentIndex = argumentList.indexOf(argument);
                if (argumentIndex > -1) {
                    // The nearest enclosing new expression, selector chain or explicit constructor
                    // call holds the reference being invoked.
                    PsiElement referenceExpressionContainer = PsiTreeUtil.getParentOfType(argument,
                            ApexNewExpression.class,
                            ApexSelectors.class,
                            ApexExplicitConstructorInvocationStatement.class);
                    // For a selector chain, the parent expression is used instead when it is an
                    // ApexExpression, because only a PsiReferenceCacheHolder container is resolved
                    // below.
                    if (referenceExpressionContainer instanceof ApexSelectors) {
                        final PsiElement referenceExpressionElement = referenceExpressionContainer.getParent();
                        if (referenceExpressionElement instanceof ApexExpression) {
                            referenceExpressionContainer = referenceExpressionElement;
                        }
                    }
                    // A container that is not a PsiReferenceCacheHolder is not resolved, and the
                    // argument goes unchecked.
                    if (referenceExpressionContainer instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
                        final PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder =
                                (PsiReferenceCache.PsiReferenceCacheHolder) referenceExpressionContainer;
                        // A declaration reached more than once is kept only once.
                        final Set<ApexInvokableDeclaration> invokables = new LinkedHashSet<ApexInvokableDeclaration>();
                        ApexDeclarationReference.visitReferencedDeclarations(psiReferenceCacheHolder,
                                (reference, declaration) -> {
                                    if (declaration instanceof ApexConstructorDeclaration &&
                                            SObjectUtil.isSObjectType(((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration())) {
                                        // SObject constructors are not checked
                                        return true;
                                    }
                                    if (declaration instanceof ApexInvokableDeclaration) {
                                        invokables.add((ApexInvokableDeclaration) declaration);
                                    }
                                    return true;
                                }
                        );
                        if (!ContainerUtil.isEmpty(invokables)) {
                            // Identical parameter types from different declarations collapse into
                            // one expected entry.
                            final Set<ApexExpressionType> expectedDataTypes = new LinkedHashSet<ApexExpressionType>();
                            for (final ApexInvokableDeclaration invokable : invokables) {
                                final List<ApexFormalParameter> parameters = invokable.getParameters();
                                // A declaration with fewer parameters than the argument's position
                                // contributes nothing. If none contributes, the expected set stays
                                // empty and nothing is reported.
                                if (!ContainerUtil.isEmpty(parameters) && (parameters.size() > argumentIndex)) {
                                    final ApexFormalParameter parameter = parameters.get(argumentIndex);
                                    if (parameter != null) {
                                        ContainerUtil.addIfNotNull(expectedDataTypes, parameter.getExpressionType());
                                    }
                                }
                            }
                            if (!ContainerUtil.isEmpty(expectedDataTypes)) {
                                // The three-argument overload annotates the ApexArgument, which
                                // also selects the "Expected argument of type" wording, and offers
                                // casts of the argument expression.
                                checkForIllegalAssignment(argument, expectedDataTypes, argument.getExpression());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the loop variable of "for (T x : expr)" against the element type of expr. The single
     * type parameter of each resolved type of expr is gathered as an element type. Those types
     * become the actual side and the declared variable type the expected side. For "for (Integer i
     * : new List<String>())", Integer is compared with String and the mismatch is reported on the
     * variable declaration, with no cast offered.
     */
    private void checkEnhancedForStatement(@NotNull final ApexEnhancedForControl enhancedForControl) {
        final ApexExpression expression = enhancedForControl.getExpression();
        if (expression != null) {
            final Set<ApexExpressionType> expectedDataTypes = new LinkedHashSet<ApexExpressionType>();
            final Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
            // Types without exactly one type parameter, such as maps, add nothing. An empty
            // gathered set skips the check entirely.
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                for (final ApexExpressionType expressionType : expressionTypes) {
                    final ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                    if (typeParameters != null && typeParameters.length == 1) {
                        final ApexExpressionType typeParameter = typeParameters[0];
                        if (typeParameter != null) {
                            expectedDataTypes.add(typeParameter);
                            // For SObject query results the loop variable may also take the whole collection type
                            if (((expression instanceof ApexQueryExpression)
                                    || ((expression instanceof ApexRefExpression) && DATABASE_QUERY_PATTERN.matcher(expression.getText()).find()))
                                    && SObjectUtil.isSObjectType(typeParameter.getTypeDeclaration())) {
                                // For "for (List<Account> batch : [SELECT Id FROM Account])", the
                                // gathered set holds both Account and List<Account>, so a
                                // list-typed loop variable also matches.
                                expectedDataTypes.add(expressionType);
                            }
                        }
                    }
                }
            }
            if (!expectedDataTypes.isEmpty()) {
                final ApexEnhancedForInit init = enhancedForControl.getEnhancedForInit();
                if (init != null) {
                    final ApexEnhancedForVariableDeclaration enhancedForDecl = init.getEnhancedForVariableDeclaration();
                    if (enhancedForDecl != null) {
                        final ApexType type = enhancedForDecl.getType();
                        if (type != null) {
                            // The declared type is resolved in the context of the for control.
                            final ApexExpressionType expressionType = type.getExpressionType(enhancedForControl);
                            if (expressionType != null) {
                                // The roles are swapped: the declared variable type is the
                                // expected set and the gathered element types are the actual set.
                                // The set overload passes no cast target.
                                checkForIllegalAssignment(enhancedForControl, Collections.singleton(expressionType), expectedDataTypes, enhancedForDecl);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The condition of a classic for loop must have the BOOLEAN data type. A null condition is
     * skipped.
     */
    private void checkClassicForStatement(@NotNull final ApexClassicForControl classicForControl) {
        final ApexExpression expression = classicForControl.getExpression();
        if (expression != null) {
            checkForIllegalAssignment(classicForControl, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
        }
    }

    /**
     * The expression of a flow-control condition must have the BOOLEAN data type, and a mismatch
     * is highlighted on that expression.
     */
    private void checkFlowControlCondition(@NotNull final ApexFlowControlCondition flowControlCondition) {
        final ApexExpression expression = flowControlCondition.getExpression();
        if (expression != null) {
            checkForIllegalAssignment(flowControlCondition, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
        }
    }

    /**
     * A switch on a value of enum or SObject type is not checked here. Any other switch expression
     * must be one of the numeric types or String. If the expression has no resolved types,
     * validType stays false and nothing is checked.
     */
    private void checkSwitchExpression(@NotNull final ApexSwitchStatement switchStatement) {
        final ApexExpression expression = switchStatement.getExpression();
        if (expression != null) {
            boolean validType = false;
            final Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                // Make sure there is a basic switch statement and not an enum or sobject switch statement
                boolean enumSwitch = false;
                boolean sobjectSwitch = false;
                // The loop stops at the first enum or SObject type found, and either flag alone
                // rules the switch out.
                for (final ApexExpressionType expressionType : expressionTypes) {
                    final ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                    if (typeDeclaration instanceof ApexEnumDeclaration) {
                        enumSwitch = true;
                        break;
                    } else if (SObjectUtil.isSObjectType(typeDeclaration)) {
                        sobjectSwitch = true;
                        break;
                    }
                }
                validType = !enumSwitch && !sobjectSwitch;
            }
            if (validType) {
                final Project project = switchStatement.getProject();
                // Expected types are built from data types without type parameters. As a HashSet,
                // their order in a message is not fixed.
                final Set<ApexExpressionType> expectedDataTypes = new HashSet<ApexExpressionType>();
                for (final ApexDataType numericType : ApexDataType.NUMERIC_DATA_TYPES) {
                    expectedDataTypes.add(new ApexExpressionType(project, numericType));
                }
                expectedDataTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
                // The switch expression is both the highlighted element and the cast target.
                checkForIllegalAssignment(switchStatement, expectedDataTypes, expression, expression);
            }
        }
    }

    /**
     * Checks the literal values of a "when" clause against the switch expression's types. An
     * integer literal token counts as Integer or Long, and a floating-point token as Double or
     * Decimal, so "when 1" fits a Long switch and "when 1.5" fits a Decimal one. "when 'a'" on an
     * Integer switch is reported on the literal, with no cast offered.
     */
    private void checkSwitchLiteral(@NotNull final ApexSwitchLiteral switchLiteral) {
        final ApexSwitchStatement switchStatement = IcPsiUtil.getParentOfType(switchLiteral, ApexSwitchStatement.class);
        if (switchStatement != null) {
            final ApexExpression expression = switchStatement.getExpression();
            if (expression != null) {
                // The switch expression's own resolved types form the expected set.
                final Set<ApexExpressionType> expectedDataTypes = ApexExpressionUtil.getExpressionTypes(expression);
                if (!ContainerUtil.isEmpty(expectedDataTypes)) {
                    final Project project = switchLiteral.getProject();
                    final Set<ApexExpressionType> actualDataTypes = new HashSet<ApexExpressionType>();
                    final ASTNode[] literalNodes = switchLiteral.getNode().getChildren(TokenSet.create(
                            ApexTypes.INTEGER_LITERAL, ApexTypes.FLOATING_POINT_LITERAL, ApexTypes.STRING_LITERAL
                    ));
                    // Tokens of every matching literal child are pooled into one actual set. With
                    // no recognized token, the actual set is empty and nothing is reported.
                    for (final ASTNode literalNode : literalNodes) {
                        final IElementType literalElementType = literalNode.getElementType();
                        if (literalElementType == ApexTypes.INTEGER_LITERAL) {
                            actualDataTypes.add(new ApexExpressionType(project, ApexDataType.INTEGER));
                            actualDataTypes.add(new ApexExpressionType(project, ApexDataType.LONG));
                        } else if (literalElementType == ApexTypes.FLOATING_POINT_LITERAL) {
                            actualDataTypes.add(new ApexExpressionType(project, ApexDataType.DOUBLE));
                            actualDataTypes.add(new ApexExpressionType(project, ApexDataType.DECIMAL));
                        } else if (literalElementType == ApexTypes.STRING_LITERAL) {
                            actualDataTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
                        }
                    }
                    checkForIllegalAssignment(switchLiteral, expectedDataTypes, actualDataTypes, switchLiteral);
                }
            }
        }
    }

    /**
     * In an SObject switch, each "when" type is checked against a bare SObject type, with the
     * declared type as the actual side. It passes when it equals SObject or getAssignability
     * accepts it. A mismatch is reported on the type node, with no cast offered.
     */
    private void checkSwitchSobjectDeclaration(@NotNull final ApexSwitchSobjectDeclaration switchSobjectDeclaration) {
        final ApexType when = switchSobjectDeclaration.getType();
        if (when != null) {
            final ApexExpressionType whenExpressionType = when.getExpressionType(switchSobjectDeclaration);
            if (whenExpressionType != null) {
                final Set<ApexExpressionType> expectedDataTypes = Collections
                        .singleton(new ApexExpressionType(switchSobjectDeclaration.getProject(), ApexDataType.SOBJECT));
                checkForIllegalAssignment(switchSobjectDeclaration, expectedDataTypes, Collections.singleton(whenExpressionType), when);
            }
        }
    }

    /**
     * Checks DML operands. The first operand may be an SObject or a List<SObject>, except that
     * merge drops the list form, and undelete also allows Id and List<Id>. For merge, the second
     * operand may be SObject, List<SObject>, Id or List<Id>. For "insert 5;", the Integer operand
     * is reported against SObject and List<SObject>, with a cast to each offered.
     */
    private void checkDmlStatement(@NotNull final ApexDmlStatement dmlStatement) {
        final List<ApexExpression> expressions = dmlStatement.getExpressionList();
        final Project project = dmlStatement.getProject();
        final Set<ApexExpressionType> dmlExpectedDataTypes = new LinkedHashSet<ApexExpressionType>();
        // An empty expression list makes expression0 null and skips every check.
        final ApexExpression expression0 = expressions.size() > 0 ? expressions.get(0) : null;
        if (expression0 != null) {
            dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));
            // The first merge argument does not accept a List
            if (dmlStatement.getMerge() == null) {
                dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.LIST)
                        .typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
            }
            if (dmlStatement.getUndelete() != null) {
                dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.ID));
                dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.LIST)
                        .typeParameters(new ApexExpressionType(project, ApexDataType.ID)));
            }
            // The operand itself is both the highlighted element and the cast target.
            checkForIllegalAssignment(dmlStatement, dmlExpectedDataTypes, expression0, expression0);
            if (dmlStatement.getMerge() != null) {
                final ApexExpression expression1 = expressions.size() > 1 ? expressions.get(1) : null;
                if (expression1 != null) {
                    // The set is cleared and refilled for the second operand. The first call has
                    // already turned it into message text and per-type cast actions and keeps no
                    // reference to it.
                    dmlExpectedDataTypes.clear();
                    dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));
                    dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.LIST)
                            .typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
                    dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.ID));
                    dmlExpectedDataTypes.add(new ApexExpressionType(project, ApexDataType.LIST)
                            .typeParameters(new ApexExpressionType(project, ApexDataType.ID)));
                    checkForIllegalAssignment(dmlStatement, dmlExpectedDataTypes, expression1, expression1);
                }
            }
        }
    }

    /**
     * Checks a returned value against the declared type of the nearest enclosing method. Outside
     * any method, it uses the type of the property whose read accessor holds the statement. A
     * return without an expression is skipped, as is a statement whose return type cannot be
     * resolved.
     */
    private void checkReturnStatement(@NotNull final ApexReturnStatement returnStatement) {
        ApexExpressionType returnType = null;
        // A statement can be in either a method or property accessor, not both
        final ApexMethodDeclaration method = IcPsiUtil.getParentOfType(returnStatement, ApexMethodDeclaration.class);
        if (method != null) {
            // The method's declared type is the single expected type; a void method yields
            // whatever type getExpressionType gives for it.
            returnType = method.getExpressionType();
        } else {
            final ApexPropertyReadAccessor accessor = IcPsiUtil.getParentOfType(returnStatement, ApexPropertyReadAccessor.class);
            if (accessor != null) {
                // Get the type from the property declaration
                final ApexPropertyDeclaration propertyDeclaration = IcPsiUtil.getParentOfType(accessor, ApexPropertyDeclaration.class);
                if (propertyDeclaration != null) {
                    returnType = propertyDeclaration.getExpressionType();
                }
            }
        }
        if (returnType != null) {
            final ApexExpression returnedExpression = returnStatement.getExpression();
            if (returnedExpression != null) {
                checkForIllegalAssignment(returnStatement, Collections.singleton(returnType), returnedExpression);
            }
        }
    }

    private void checkSystemRunAsStatement(@NotNull final ApexSystemRunAsArguments systemRunAsArguments) {
        // Only the first argument is validated
        final ApexArgument firstArgument = ContainerUtil.getFirstItem(systemRunAsArguments.getArgumentList());
        // An empty argument list yields null here, and nothing is checked.
        if (firstArgument != null) {
            final ApexExpression expression = firstArgument.getExpression();
            if (expression != null) {
                // The first argument's expression is the highlighted element and the cast target.
                checkForIllegalAssignment(systemRunAsArguments, SYSTEM_RUN_AS_EXPECTED_DATA_TYPES, Collections.singleton(expression));
            }
        }
    }

    /**
     * A thrown value whose data type is not EXCEPTION goes on to the full check against a bare
     * Exception type.
     */
    private void checkThrowStatement(@NotNull final ApexThrowStatement throwStatement) {
        final ApexExpression returnedExpression = throwStatement.getExpression();
        if (returnedExpression != null) {
            checkForIllegalAssignment(throwStatement, Collections.singleton(ApexDataType.EXCEPTION), Collections.singleton(returnedExpression));
        }
    }

    /**
     * The declared catch type must equal, or be assignable to, a bare Exception type. A mismatch
     * is reported on the exception declaration, with no cast offered.
     */
    private void checkCatchClause(@NotNull final ApexCatchClause catchClause) {
        final ApexCatchFormalParameters catchFormalParameters = catchClause.getCatchFormalParameters();
        if (catchFormalParameters != null) {
            final ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration();
            if (catchExceptionDeclaration != null) {
                final ApexType type = catchExceptionDeclaration.getType();
                if (type != null) {
                    final ApexExpressionType exceptionDeclarationType = type.getExpressionType(catchClause);
                    checkForIllegalAssignment(catchClause, Collections.singleton(new ApexExpressionType(catchClause.getProject(), ApexDataType.EXCEPTION)),
                            Collections.singleton(exceptionDeclarationType), catchExceptionDeclaration);
                }
            }
        }
    }

    /**
     * True only for the type node or void keyword of the nearest enclosing method, that is, the
     * element that carries a method's return type. It is used for dispatch, for choosing the
     * message wording and for adding return-type actions.
     */
    private boolean isMethodReturnType(@NotNull final PsiElement element) {
        boolean isReturnType = false;
        final ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(element, ApexMethodDeclaration.class);
        if (methodDeclaration != null) {
            isReturnType = element == methodDeclaration.getType() || (element == methodDeclaration.getVoid());
        }
        return isReturnType;
    }

    /**
     * Compares the method's own return type with the return type of each invokable base
     * declaration, with one check for each base. For a base returning String and an override
     * returning Integer, the expected set is {String} and the actual set is {Integer}. The report
     * on the return type offers ChangeReturnTypeFix to String.
     */
    private void checkOverriddenReturnType(@NotNull final PsiElement element) {
        ApexExpressionType actualReturnType = null;
        final ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(element, ApexMethodDeclaration.class);
        if (methodDeclaration != null) {
            actualReturnType = methodDeclaration.getExpressionType();
        }
        if (actualReturnType != null) {
            final Set<ApexExpressionType> actualReturnTypes = Collections.singleton(actualReturnType);
            // methodDeclaration is non-null here, because actualReturnType can only have been set
            // from it.
            final List<? extends ApexDeclaration> baseMethodDeclarations = methodDeclaration.getBaseDeclarations();
            if (!ContainerUtil.isEmpty(baseMethodDeclarations)) {
                for (final ApexDeclaration baseMethodDeclaration : baseMethodDeclarations) {
                    if (baseMethodDeclaration instanceof ApexInvokableDeclaration) {
                        final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) baseMethodDeclaration;
                        final ApexExpressionType expectedExpressionType = invokableDeclaration.getExpressionType();
                        if (expectedExpressionType != null) {
                            // The return-type element is both the original and the annotated
                            // element, so isMethodReturnType selects the clash wording.
                            checkForIllegalAssignment(element, Collections.singleton(expectedExpressionType), actualReturnTypes, element);
                        }
                    }
                }
            }
        }
    }

    /**
     * Data-type overload. For each expression with resolved types, the check passes at once if any
     * of its data types is in the expected set. Only otherwise is each expected data type turned
     * into a bare ApexExpressionType for the full check, which highlights and casts that
     * expression. Expressions with no resolved types are skipped.
     */
    private void checkForIllegalAssignment(@NotNull final PsiElement originalElement, @NotNull final Set<ApexDataType> expectedDataTypes,
            @NotNull final Collection<ApexExpression> actualExpressions) {
        for (final ApexExpression actualExpression : actualExpressions) {
            final Set<ApexExpressionType> actualExpressionTypes = actualExpression != null
                    ? ApexExpressionUtil.getExpressionTypes(actualExpression)
                    : Collections.<ApexExpressionType>emptySet();
            if (!ContainerUtil.isEmpty(actualExpressionTypes)) {
                boolean illegal = true;
                for (final ApexExpressionType expressionType : actualExpressionTypes) {
                    if (expectedDataTypes.contains(expressionType.getDataType())) {
                        illegal = false;
                        break;
                    }
                }
                if (illegal) {
                    final Project project = originalElement.getProject();
                    // The LinkedHashSet keeps the expected data types in their given order for the
                    // message.
                    final Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<ApexExpressionType>();
                    for (final ApexDataType dataType : expectedDataTypes) {
                        expectedExpressionTypes.add(new ApexExpressionType(project, dataType));
                    }
                    // The full check resolves the expression's types again, so it can still accept
                    // the expression through Null, assignability or isKnownException.
                    checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, actualExpression);
                }
            }
        }
    }

    /**
     * Annotates the original element itself and keeps the actual expression as the cast target.
     */
    private void checkForIllegalAssignment(@NotNull final PsiElement originalElement, @NotNull final Set<ApexExpressionType> expectedExpressionTypes,
            @Nullable final ApexExpression actualExpression) {
        checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, originalElement);
    }

    /**
     * A null expression reports nothing. Null entries from type resolution are dropped, and the
     * LinkedHashSet keeps resolution order for the message.
     */
    private void checkForIllegalAssignment(@NotNull final PsiElement originalElement, @NotNull final Set<ApexExpressionType> expectedExpressionTypes,
            @Nullable final ApexExpression actualExpression, @NotNull final PsiElement annotatedElement) {
        if (actualExpression != null) {
            final LinkedHashSet<ApexExpressionType> actualExpressionTypes = new LinkedHashSet<ApexExpressionType>();
            ContainerUtil.addAllNotNull(actualExpressionTypes, ApexExpressionUtil.getExpressionTypes(actualExpression));
            checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpressionTypes, actualExpression, annotatedElement);
        }
    }

    /**
     * Set-only form with no cast target, used where the actual side is a declared type rather than
     * an expression.
     */
    private void checkForIllegalAssignment(@NotNull final PsiElement originalElement, @NotNull final Set<ApexExpressionType> expectedExpressionTypes,
            @NotNull final Set<ApexExpressionType> actualExpressionTypes, @NotNull final PsiElement annotatedElement) {
        checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpressionTypes, null, annotatedElement);
    }

    /**
     * Empty expected or actual sets report nothing, and any case accepted by isKnownException is
     * skipped. Otherwise the check passes when the sets share a type, when an actual type has the
     * NULL data type, or when some expected type accepts some actual type. Comparisons are also
     * tried in the reverse direction, since either operand may be the wider one. For "Integer i =
     * 'a';" none of these holds, so an "Illegal assignment" from the String type to the Integer
     * type is reported.
     */
    private void checkForIllegalAssignment(@NotNull final PsiElement originalElement, @NotNull final Set<ApexExpressionType> expectedExpressionTypes,
            @NotNull final Set<ApexExpressionType> actualExpressionTypes, @Nullable final PsiElement castTargetExpression,
            @NotNull final PsiElement annotatedElement) {
        if (!ContainerUtil.isEmpty(expectedExpressionTypes) && !ContainerUtil.isEmpty(actualExpressionTypes)) {
            if (!isKnownException(originalElement, expectedExpressionTypes, actualExpressionTypes, annotatedElement)) {
                // ContainerUtil.intersects relies on ApexExpressionType equality.
                boolean valid = ContainerUtil.intersects(expectedExpressionTypes, actualExpressionTypes);
                if (!valid) {
                    // Check for valid cases that are not as easily tested by generic logic
                    for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                        // Null is valid for all data types
                        if (actualExpressionType.getDataType() == ApexDataType.NULL) {
                            valid = true;
                            break;
                        }
                    }
                    if (!valid) {
                        // A relational expression passes if assignability holds in either
                        // direction, so comparing a Decimal with an Integer does not depend on
                        // which one is on the left.
                        valid = isAssignable(expectedExpressionTypes, actualExpressionTypes) ||
                                ((originalElement instanceof ApexRelationalExpression) && isAssignable(actualExpressionTypes, expectedExpressionTypes));
                    }
                }
                if (!valid) {
                    final InspectionManager inspectionManager = holder.getManager();
                    // When there is more than one type, the list is shown in brackets, as in "[A,
                    // B]"; a single type stands alone.
                    String actualTypes = StringUtil.join(actualExpressionTypes, ApexExpressionType::toString, ", ");
                    if (actualExpressionTypes.size() > 1) {
                        actualTypes = '[' + actualTypes + ']';
                    }
                    String expectedTypes = StringUtil.join(expectedExpressionTypes, ApexExpressionType::toString, ", ");
                    if (expectedExpressionTypes.size() > 1) {
                        expectedTypes = '[' + expectedTypes + ']';
                    }
                    // The wording follows the kind of the original element: assignments and
                    // declarations, comparisons, invocation arguments, return types of overriding
                    // methods, and a generic form for everything else.
                    String descriptionTemplate = "";
                    if (originalElement instanceof ApexAssignmentExpression || originalElement instanceof ApexVariableDeclaration) {
                        descriptionTemplate = "Illegal assignment from " + actualTypes + " to " + expectedTypes;
                    } else if (originalElement instanceof ApexRelationalExpression) {
                        descriptionTemplate = "Comparison arguments must be compatible types: " + actualTypes + ", " + expectedTypes;
                    } else if (originalElement instanceof ApexArgument) {
                        descriptionTemplate = "Expected argument of type " + expectedTypes + "; found " + actualTypes;
                    } else if (isMethodReturnType(originalElement)) {
                        descriptionTemplate = "Overridden/implemented method return types clash: expected type " + expectedTypes
                                + "; found " + actualTypes;
                    } else {
                        descriptionTemplate = "Expected type " + expectedTypes + "; found " + actualTypes;
                    }
                    // Widen the highlight to the enclosing expression statement, or to the whole declaration when it
                    // declares a single variable
                    PsiElement elementToHighlight = annotatedElement;
                    // Widening to the parent statement takes precedence over declaration widening,
                    // because only one branch runs. For "Integer a = 'x';" the whole statement is
                    // highlighted, but in "Integer a = 'x', b = 1;" only the first declarator is.
                    if (elementToHighlight.getParent() instanceof ApexExpressionStatement) {
                        elementToHighlight = elementToHighlight.getParent();
                    } else if (elementToHighlight instanceof ApexVariableDeclaration) {
                        final ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) elementToHighlight;
                        if (variableDeclaration.isFieldDeclaration()) {
                            final ApexFieldDeclaration fieldDeclaration = variableDeclaration.getFieldDeclaration();
                            // A missing field declaration counts as an empty list, so the
                            // highlight stays on the declarator.
                            if (((fieldDeclaration != null) ? fieldDeclaration.getVariableDeclarationList() : Collections.<PsiElement>emptyList()).size() == 1) {
                                elementToHighlight = fieldDeclaration;
                            }
                        } else if (variableDeclaration.isLocalVariableDeclaration()) {
                            final ApexLocalVariableDeclaration localVariableDeclaration = variableDeclaration.getLocalVariableDeclaration();
                            if (((localVariableDeclaration != null) ? localVariableDeclaration.getVariableDeclarationList() : Collections.<PsiElement>emptyList()).size() == 1) {
                                final ApexLocalVariableDeclarationStatement localVariableDeclarationStatement =
                                        IcPsiUtil.getParentOfType(localVariableDeclaration, ApexLocalVariableDeclarationStatement.class);
                                if (localVariableDeclarationStatement != null) {
                                    elementToHighlight = localVariableDeclarationStatement;
                                }
                            }
                        }
                    }
                    final List<LocalQuickFix> fixes = new LinkedList<LocalQuickFix>();
                    // The range spans the whole highlighted element, relative to its own start.
                    final TextRange textRange = TextRange.create(0, elementToHighlight.getTextLength());
                    // One cast action is added for each expected type except VOID, and only when a
                    // cast target was passed in.
                    if (castTargetExpression != null) {
                        for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                            if (expectedExpressionType.getDataType() != ApexDataType.VOID) {
                                fixes.add(new AddCastOperatorFix(castTargetExpression, expectedExpressionType));
                            }
                        }
                    }
                    // One return-type action is added for each expected type, anchored on the
                    // highlighted element.
                    if (isMethodReturnType(originalElement)) {
                        for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                            fixes.add(new ChangeReturnTypeFix(elementToHighlight, expectedExpressionType));
                        }
                    }
                    // Registered as an error, with the holder's on-the-fly flag passed through.
                    final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(
                            elementToHighlight, textRange, descriptionTemplate,
                            ProblemHighlightType.GENERIC_ERROR, holder.isOnTheFly(), fixes.toArray(new LocalQuickFix[0])
                    );
                    holder.registerProblem(problemDescriptor);
                }
            }
        }
    }

    /**
     * True when some expected type accepts some actual type. Each pair is asked separately of
     * ApexExpressionUtil.getAssignability with one-element lists, and scanning stops at the first
     * assignable pair. Either set being empty gives false. For expected {SObject} and actual
     * {String, Account}, the String pair fails and the Account pair decides the result.
     */
    private static boolean isAssignable(@NotNull final Set<ApexExpressionType> expectedExpressionTypes,
            @NotNull final Set<ApexExpressionType> actualExpressionTypes) {
        boolean assignable = false;
        for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
            for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                if (ApexExpressionUtil.getAssignability(
                        Collections.singletonList(expectedExpressionType),
                        Collections.singletonList(actualExpressionType)
                ).isAssignable()) {
                    assignable = true;
                    break;
                }
            }
            if (assignable) {
                break;
            }
        }
        return assignable;
    }

    /**
     * Returns true for mismatches that are accepted although the generic equality and
     * assignability tests reject them, and the caller then reports nothing. Null or empty inputs
     * return false. The rules are tried in order, and the first that applies ends the method.
     */
    private static boolean isKnownException(@Nullable final PsiElement originalElement,
            @Nullable final Set<ApexExpressionType> expectedExpressionTypes,
            @Nullable final Set<ApexExpressionType> actualExpressionTypes,
            @Nullable final PsiElement annotatedElement) {
        if (originalElement != null && !ContainerUtil.isEmpty(expectedExpressionTypes)
                && !ContainerUtil.isEmpty(actualExpressionTypes)) {
            // Looks for the nearest assignment strictly above the original element. The '+=' rule
            // therefore applies to elements inside such an assignment, not to the assignment
            // expression itself.
            final ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(originalElement, ApexAssignmentExpression.class, true);
            final ApexAssignmentOperator assignmentOperator = assignmentExpression != null ? assignmentExpression.getAssignmentOperator() : null;
            final ASTNode assignmentOperatorNode = assignmentOperator != null ? assignmentOperator.getNode() : null;
            // The operator counts as '+=' when its node has exactly one PLUSEQ child token.
            final boolean plusEqOperator = (assignmentOperatorNode != null
                    ? assignmentOperatorNode.getChildren(TokenSet.create(ApexTypes.PLUSEQ))
                    : ASTNode.EMPTY_ARRAY)
                    .length == 1;
            for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                // '+=' on a String
                if (plusEqOperator && expectedExpressionType.getDataType() == ApexDataType.STRING) {
                    return true;
                }
                // A list or array nesting an SObject type gives more than one item: expected
                // List<Account> gives [List<Account>, Account] when Account is an SObject type. A
                // plain List<Integer> gives one item and is skipped.
                final List<ApexExpressionType> expectedNestedExpressionTypes = ApexIllegalAssignmentInspection.getNestedExpressionTypes(expectedExpressionType);
                if (expectedNestedExpressionTypes.size() > 1) {
                    // Compare each actual type to see if the inner type is SObject
                    for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                        // nestedExpressionTypes can be empty if the type is not a list or array
                        final List<ApexExpressionType> actualNestedExpressionTypes =
                                ApexIllegalAssignmentInspection.getNestedExpressionTypes(actualExpressionType);
                        // An actual List<SObject> also gives two items, and its last item has the
                        // SOBJECT data type, so List<SObject> is accepted where List<Account> is
                        // expected. The depths must be equal: List<List<SObject>> gives three
                        // items and does not match List<Account>.
                        if (expectedNestedExpressionTypes.size() == actualNestedExpressionTypes.size()) {
                            // Same nesting depth with an SObject innermost type is accepted
                            final ApexExpressionType actualLastItem = ContainerUtil.getLastItem(actualNestedExpressionTypes);
                            if (actualLastItem != null && actualLastItem.getDataType() == ApexDataType.SOBJECT) {
                                return true;
                            }
                        }
                    }
                }
                // A map pair is accepted when its keys and its values each pass by equality, by
                // assignability, or by this method applied recursively. For expected Map<Id,
                // List<Account>> and actual Map<Id, List<SObject>>, the keys are equal and the
                // values pass the nested-list rule. Each recursive call goes one type parameter
                // deeper.
                if (expectedExpressionType.getDataType() == ApexDataType.MAP) {
                    final ApexExpressionType[] typeParameters = expectedExpressionType.getTypeParameters();
                    if (typeParameters != null && typeParameters.length == 2) {
                        final Set<ApexExpressionType> expectedMapKeyExpressionTypes = Collections.singleton(typeParameters[0]);
                        final Set<ApexExpressionType> expectedMapValueExpressionTypes = Collections.singleton(typeParameters[1]);
                        for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                            if (actualExpressionType.getDataType() == ApexDataType.MAP) {
                                final ApexExpressionType[] actualTypeParameters = actualExpressionType.getTypeParameters();
                                if (actualTypeParameters != null && actualTypeParameters.length == 2) {
                                    final Set<ApexExpressionType> actualMapKeyExpressionTypes = Collections.singleton(actualTypeParameters[0]);
                                    final Set<ApexExpressionType> actualMapValueExpressionTypes = Collections.singleton(actualTypeParameters[1]);
                                    if ((ContainerUtil.intersects(expectedMapKeyExpressionTypes, actualMapKeyExpressionTypes) ||
                                            isAssignable(expectedMapKeyExpressionTypes, actualMapKeyExpressionTypes) ||
                                            isKnownException(originalElement, expectedMapKeyExpressionTypes, actualMapKeyExpressionTypes, annotatedElement)) &&
                                            (ContainerUtil.intersects(expectedMapValueExpressionTypes, actualMapValueExpressionTypes) ||
                                                    isAssignable(expectedMapValueExpressionTypes, actualMapValueExpressionTypes) ||
                                                    isKnownException(originalElement, expectedMapValueExpressionTypes, actualMapValueExpressionTypes, annotatedElement))) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Comparisons and other non-assignment binary expressions also accept an expected type
            // with the NULL data type, any actual Object operand, or numeric or date/time types on
            // both sides. For "i < 2.5" with Integer i, both sides are numeric, so the comparison
            // passes.
            if (originalElement instanceof ApexBinaryExpression && !(originalElement instanceof ApexAssignmentExpression)) {
                // Lenient checks for non-assignment binary expressions
                final Set<ApexDataType> actualDataTypes = new LinkedHashSet<ApexDataType>();
                for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                    // Actual types without a data type are left out.
                    ContainerUtil.addIfNotNull(actualDataTypes, actualExpressionType.getDataType());
                }
                for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                    final ApexDataType expectedDataType = expectedExpressionType.getDataType();
                    // Null is valid for all data types
                    if (expectedDataType == ApexDataType.NULL) {
                        return true;
                    }
                    for (final ApexDataType actualDataType : actualDataTypes) {
                        // An actual Object returns true as long as at least one expected type
                        // exists, whatever that type is.
                        if (actualDataType == ApexDataType.OBJECT) {
                            return true;
                        }
                    }
                    // Integer against Date, for example, passes here, because both sit in the same
                    // numeric and date/time set.
                    if (ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES.contains(expectedDataType) &&
                            ContainerUtil.intersects(ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, actualDataTypes)) {
                        return true;
                    }
                }
            }
            // An expected ApexPages.PageReference accepts an actual PageReference in either of its forms
            final String fullPageReference = ApexSystemNamespace.APEXPAGES.getPreferredForm() + '.' + ApexDataType.PAGEREFERENCE.getPreferredForm();
            // The expected side is matched on the full name including the ApexPages namespace, and
            // the actual side on either form of PageReference, all ignoring case.
            final ApexExpressionType expectedPageReferenceType = ContainerUtil.find(expectedExpressionTypes,
                    expressionType -> fullPageReference.equalsIgnoreCase(expressionType.getFullTypeName()));
            if (expectedPageReferenceType != null) {
                final ApexExpressionType actualPageReferenceType = ContainerUtil.find(actualExpressionTypes,
                        expressionType -> ApexDataType.PAGEREFERENCE.getFullForm().equalsIgnoreCase(expressionType.getFullTypeName()) ||
                                ApexDataType.PAGEREFERENCE.getPreferredForm().equalsIgnoreCase(expressionType.getFullTypeName()));
                if (actualPageReferenceType != null) {
                    return true;
                }
            }
            // Gather the annotated declaration and the declarations referenced within the original element
            final Set<ApexDeclaration> declarations = new LinkedHashSet<ApexDeclaration>();
            if (annotatedElement instanceof ApexDeclaration) {
                declarations.add((ApexDeclaration) annotatedElement);
            }
            // Every simple reference under the original element contributes its resolved
            // declarations. The annotated declaration, when present, comes first in the set.
            final List<ApexSimpleRefExpression> simpleReferenceExpressions = new ArrayList<ApexSimpleRefExpression>(
                    PsiTreeUtil.collectElementsOfType(originalElement, ApexSimpleRefExpression.class));
            Collections.reverse(new ArrayList<ApexSimpleRefExpression>(simpleReferenceExpressions));
            for (final ApexSimpleRefExpression simpleReferenceExpression : simpleReferenceExpressions) {
                ContainerUtil.addAllNotNull(declarations, ApexDeclarationReference.getReferencedDeclarations(simpleReferenceExpression));
            }
            // Each gathered declaration is tried against the rules below, and the first that
            // accepts ends the method.
            for (final ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexMethodDeclaration) {
                    final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                    // Results of clone() on an SObject type, Database.query and
                    // Database.queryWithBinds are accepted when any expected type is an SObject
                    // type, as in "Account a = Database.query(q);".
                    if ((SObjectUtil.isSObjectType(methodDeclaration.getContainingTypeDeclaration()) &&
                            StringUtil.equalsIgnoreCase(CLONE_METHOD_NAME, methodDeclaration.getName())) ||
                            StringUtil.equalsIgnoreCase(ApexIllegalAssignmentInspectionVisitor.DATABASE_QUERY_METHOD_NAME, methodDeclaration.getFullName()) ||
                            StringUtil.equalsIgnoreCase(ApexIllegalAssignmentInspectionVisitor.DATABASE_QUERY_WITH_BINDS_METHOD_NAME,
                                    methodDeclaration.getFullName())) {
                        for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                            if (SObjectUtil.isSObjectType(expectedExpressionType.getTypeDeclaration())) {
                                return true;
                            }
                        }
                    }
                } else if (ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(declaration.getContainingTypeDeclaration()) &&
                        ApexDynamicVisualforceUtil.isDynamicVisualforceComponentAttributeField(declaration)) {
                    for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                        final ApexDataType actualDataType = actualExpressionType.getDataType();
                        // For Visualforce component attributes an object result is valid for string expected types
                        if (actualDataType == ApexDataType.STRING) {
                            return true;
                        } else if (actualDataType == ApexDataType.OBJECT) {
                            for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                                if (expectedExpressionType.getDataType() == ApexDataType.STRING) {
                                    return true;
                                }
                            }
                        }
                    }
                } else if (declaration instanceof ApexVariableDeclaration || declaration instanceof ApexEnhancedForVariableDeclaration) {
                    // A one-to-many relationship field is accepted when its single type parameter
                    // names the same SObject declaration as an expected type. For a field typed
                    // List<Contact> with Contact expected, the two declarations compare equal.
                    if (SObjectUtil.isOneToManyRelationshipField(declaration)) {
                        final ApexExpressionType variableExpressionType = declaration.getExpressionType();
                        if (variableExpressionType != null) {
                            final ApexExpressionType[] typeParameters = variableExpressionType.getTypeParameters();
                            if (typeParameters != null && typeParameters.length == 1) {
                                final ApexTypeDeclaration variableTypeDeclaration = typeParameters[0].getTypeDeclaration();
                                for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                                    final ApexTypeDeclaration typeDeclaration = expectedExpressionType.getTypeDeclaration();
                                    // Comparing.equal also treats two null declarations as equal,
                                    // but the SObject test before it rules that case out.
                                    if (SObjectUtil.isSObjectType(typeDeclaration) && Comparing.equal(typeDeclaration, variableTypeDeclaration)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    // A reference to an SObject field is accepted wherever an SObjectField type is
                    // expected.
                    if (SObjectUtil.isSObjectField(declaration)) {
                        for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                            if (expectedExpressionType.getDataType() == ApexDataType.SOBJECTFIELD) {
                                return true;
                            }
                        }
                    }
                    // FieldDefinition expected and SObject actual
                    for (final ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                        // An expected FieldDefinition type accepts any actual SObject value. This
                        // is checked only while a variable declaration is among the gathered
                        // declarations.
                        if (expectedExpressionType.getDataType() == ApexDataType.FIELDDEFINITION) {
                            for (final ApexExpressionType actualExpressionType : actualExpressionTypes) {
                                if (actualExpressionType.getDataType() == ApexDataType.SOBJECT) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no rule applies, including for null or empty inputs.
        return false;
    }
}
