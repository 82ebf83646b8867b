/*
 * Works out the static types of Apex expressions and the types that a code position expects. A
 * static registry maps each PSI element type to an evaluator. getExpressionTypes looks up the
 * evaluator for an expression, runs it and caches the resulting set on the element; evaluators
 * call back into getExpressionTypes for sub-expressions and merge the results through
 * getCommonExpressionType(s). inferExpressionTypesFromContext walks upward from an element, under
 * a recursion guard, to find the type expected there. Other helpers compare parameter and argument
 * types to filter overloads, read SObject describe paths from reference text, parse type names
 * through a throwaway Apex file, and rewrite boolean expressions to negate them.
 */
package com.raldevo.intellij.apex.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexAndExpression;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexBinaryExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexCompositeExpression;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexGreaterThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexGreaterThanExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexIfCondition;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLessThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexLessThanExpression;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexNotEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexOrExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexRelationalExpression;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoqlLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoqlRelationalExpr;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexStrictEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexStrictNotEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexThrowStatement;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexWhileClause;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.raldevo.intellij.apex.psi.impl.ApexExpressionTypeModificationTracker;
import com.raldevo.intellij.apex.psi.impl.ApexSimpleRefExpressionImpl;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.psi.stub.StubApexClassDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexRefExpression;
import com.raldevo.intellij.apex.psi.stub.StubApexSimpleRefExpression;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.intellij.util.ArrayUtil;

/**
 * Implements ApexTypes so that its element-type and token constants (QUERY_EXPRESSION, OROR, EQ,
 * GLOBAL and the rest) can be used without qualification; every member is static and the
 * constructor is private.
 */
public class ApexExpressionUtil implements ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexExpressionUtil.class);

    /**
     * Trigger context collection names, held in upper case; a LinkedHashSet keeps the listed order
     * when the set is iterated.
     */
    final static Set<String> TRIGGER_LIST_COLLECTION_METHODS = new LinkedHashSet<String>(Arrays.asList("OLD",
        "NEW"));

    /**
     * The map-valued trigger context collections, also in upper case, kept apart from the
     * list-valued ones above so the two kinds can be told apart.
     */
    final static Set<String> TRIGGER_MAP_COLLECTION_METHODS = new LinkedHashSet<String>(Arrays.asList("OLDMAP",
        "NEWMAP"));

    /**
     * Union of the two sets above, list names first. This works because static fields initialize
     * in declaration order, so both source sets are already filled when this initializer runs.
     */
    final static Set<String> TRIGGER_COLLECTION_METHODS = new LinkedHashSet<String>() {{
        addAll(TRIGGER_LIST_COLLECTION_METHODS);
        addAll(TRIGGER_MAP_COLLECTION_METHODS);
    }};

    /**
     * Numeric widening order used by getCommonExpressionType: a higher value wins, so Integer (0)
     * gives way to Double (1), which gives way to Long (2). Any data type missing from this map,
     * and any type with no data type at all, makes the common type collapse to the fallback.
     */
    private static final Map<ApexDataType, Integer> DATA_TYPE_RANKINGS = new HashMap<ApexDataType, Integer>() {{
        put(ApexDataType.INTEGER, 0);
        put(ApexDataType.DOUBLE, 1);
        put(ApexDataType.LONG, 2);
    }};

    /**
     * Operator tokens that getOperatorText looks for among a composite expression's child nodes;
     * the first child whose token is in this set is the one returned.
     */
    private static final TokenSet APEX_COMPOSITE_EXPRESSION_OPERATORS_TOKEN_SET = TokenSet.create(OROR, ANDAND, XOR, OR, AND, PLUS, MINUS, MULT, DIV, MOD);

    /**
     * SOQL AND and OR tokens, searched the same way by the getOperatorText overload for SOQL
     * logical expressions.
     */
    private static final TokenSet SOQL_LOGICAL_EXPRESSION_OPERATORS_TOKEN_SET = TokenSet.create(SOQL_OR, SOQL_AND);

    /**
     * Evaluator registry keyed by element type. It is filled only by register, which runs only
     * from the static block below, and getExpressionTypes reads it. An evaluator that supports
     * several element types appears once under each of those keys.
     */
    private final static Map<IElementType, ApexExpressionTypeEvaluator> EXPRESSION_TYPE_EVALUATORS = new HashMap<IElementType, ApexExpressionTypeEvaluator>();

    /**
     * Name of the synthetic class built by getPolymorphicSobjectTypeDeclaration;
     * POLYMORPHIC_TYPE_FIELD_NAME is the one field that class carries and the exact,
     * case-sensitive name that getPolymorphicTypeFieldDeclaration searches for.
     */
    private static final String POLYMORPHIC_SOBJECT_TYPE_NAME = "Polymorphic" + ApexDataType.SOBJECT.getPreferredForm();
    private static final String POLYMORPHIC_TYPE_FIELD_NAME = "Type";
    /**
     * Element types of the four ++ and -- forms. getMutationExpressions treats an enclosing
     * element of one of these kinds as a mutation of the reference inside it.
     */
    private static final Set<IElementType> UNARY_MUTATION_EXPRESSION_ELEMENT_TYPES = CollectionUtil.set(
            PRE_DECREMENT_EXPRESSION,
            PRE_INCREMENT_EXPRESSION,
            POST_DECREMENT_EXPRESSION,
            POST_INCREMENT_EXPRESSION);

    static {
        // The result does not depend on which object the query names: it is always a List whose
        // single type parameter is the generic SObject type, bound to the query expression.
        register(new ApexExpressionTypeEvaluator(QUERY_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // A query yields a list of records.
                ApexExpressionType sobjectType = new ApexExpressionType(expression, ApexDataType.SOBJECT);
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.LIST).typeParameters(sobjectType));
            }
        });

        // Children are the condition, the true branch and the false branch, so indexes 1 and 2 are
        // the branches. Any other child count, as in incomplete code, returns null, which
        // getExpressionTypes turns into an empty set.
        register(new ApexExpressionTypeEvaluator(TERNARY_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                List<ApexExpression> expressionList = ((ApexTernaryExpression) expression).getExpressionList();

                if (expressionList.size() == 3) {
                    // Only the first type of each branch takes part, so a branch that resolves
                    // ambiguously contributes just the first entry of its set.
                    ApexExpressionType trueType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(expressionList.get(1)));
                    ApexExpressionType falseType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(expressionList.get(2)));

                    if (trueType == null || falseType == null) {
                        // nullSafeSet drops nulls. A String true branch with an untyped false
                        // branch gives {String}, and two untyped branches give an empty set rather
                        // than the Object fallback.
                        return nullSafeSet(trueType, falseType);
                    }
                    return getCommonExpressionTypes(expression.getProject(), trueType, falseType);
                }
                return null;
            }
        });

        // Null-coalescing form `a ?? b`: both operands are direct expression children, and they
        // are merged exactly like the two ternary branches above. A child count other than two
        // gives null.
        register(new ApexExpressionTypeEvaluator(NULL_COALESCING_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // Operands are gathered as direct ApexExpression children in source order, so
                // index 0 is the left operand and index 1 the right.
                List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(expression, ApexExpression.class);

                if (expressionList.size() == 2) {
                    ApexExpressionType lhsType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(expressionList.get(0)));
                    ApexExpressionType rhsType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(expressionList.get(1)));

                    if (lhsType == null || rhsType == null) {
                        return nullSafeSet(lhsType, rhsType);
                    }
                    return getCommonExpressionTypes(expression.getProject(), lhsType, rhsType);
                }
                return null;
            }
        });

        // An assignment such as `x = 5`, with x declared Long, is typed Long rather than Integer.
        // A missing left-hand side in incomplete code gives null and therefore an empty set.
        register(new ApexExpressionTypeEvaluator(ASSIGNMENT_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // An assignment has the type of its left hand side.
                ApexExpression lhsExpression = ((ApexAssignmentExpression) expression).getLhsExpression();
                return lhsExpression != null ? ApexExpressionUtil.getExpressionTypes(lhsExpression) : null;
            }
        });

        // The cast target is read back from its source text and reparsed, so `(List<Integer>) raw`
        // yields List<Integer> bound to the cast expression. A cast with no type child gives an
        // empty set.
        register(new ApexExpressionTypeEvaluator(CAST_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                Set<ApexExpressionType> types = null;

                ApexType signatureType = PsiTreeUtil.getChildOfType(expression, ApexType.class);

                if (signatureType != null) {
                    // getChildOfType takes the first direct ApexType child, which is the
                    // parenthesized target type.
                    types = Collections.singleton(parseExpressionType(expression, signatureType.getText()));
                }

                return types;
            }
        });

        // Parentheses add nothing: the inner expression's cached types are returned as they are,
        // and a missing inner expression gives an empty set.
        register(new ApexExpressionTypeEvaluator(SUB_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                Set<ApexExpressionType> types = null;

                ApexExpression expr = ((ApexSubExpression) expression).getExpression();

                if (expr != null) {
                    types = ApexExpressionUtil.getExpressionTypes(expr);
                }
                return types;
            }
        });

        // The type is that of the final segment, so in `a.b.c` the result is whatever the
        // SIMPLE_REF_EXPRESSION evaluator below finds for `c`; an empty reference gives an empty
        // set.
        register(new ApexExpressionTypeEvaluator(REF_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // A qualified reference has the type of its last segment.
                ApexExpression lastChild = ContainerUtil.getLastItem(PsiTreeUtil.getChildrenOfTypeAsList(expression, ApexExpression.class));
                return lastChild != null ? ApexExpressionUtil.getExpressionTypes(lastChild) : null;
            }
        });

        // Each PSI reference can resolve to several declarations, such as overloads or ambiguous
        // names, and every one contributes. A referenced type declaration yields that type itself,
        // as for `Foo` in `Foo.bar()`. Fields, variables and methods contribute their declared
        // type, and nulls are skipped, so an unresolved reference gives an empty set rather than
        // the Object fallback.
        register(new ApexExpressionTypeEvaluator(SIMPLE_REF_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                Set<ApexExpressionType> types = new LinkedHashSet<ApexExpressionType>();

                for (PsiReference reference : expression.getReferences()) {
                    for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
                        ContainerUtil.addIfNotNull(types, declaration instanceof ApexTypeDeclaration ?
                                new ApexExpressionType(expression, (ApexTypeDeclaration) declaration) :
                                declaration.getExpressionType());
                    }
                }
                return types;
            }
        });

        // `this` takes the type of the nearest enclosing type declaration, so inside an inner
        // class it is the inner class. Outside any type it gives null, which becomes an empty set.
        register(new ApexExpressionTypeEvaluator(THIS_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                ApexTypeDeclaration typeDeclaration = IcPsiUtil.getParentOfType(expression, ApexTypeDeclaration.class);
                return typeDeclaration != null ? Collections.singleton(new ApexExpressionType(expression, typeDeclaration)) : null;
            }
        });

        // `super` takes position 0 of the enclosing type's getBaseDeclarations. A type with no
        // base declarations, or code outside any type, gives null.
        register(new ApexExpressionTypeEvaluator(SUPER_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                ApexTypeDeclaration typeDeclaration = IcPsiUtil.getParentOfType(expression, ApexTypeDeclaration.class);
                List<? extends ApexTypeDeclaration> baseDeclarations = typeDeclaration != null ? typeDeclaration.getBaseDeclarations() : null;
                ApexTypeDeclaration superDeclaration = !ContainerUtil.isEmpty(baseDeclarations) ? baseDeclarations.get(0) : null;
                return superDeclaration != null ? Collections.singleton(new ApexExpressionType(expression, superDeclaration)) : null;
            }
        });

        // `this(...)` and `super(...)` calls are always typed Void. That makes isNonVoidExpression
        // false for them and lets the type check in removeExpressionFragments drop them.
        register(new ApexExpressionTypeEvaluator(EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.VOID));
            }
        });

        // Comparisons, equality tests and instanceof are Boolean whatever their operands are. The
        // null guard only matters for a direct call, since getExpressionTypes never passes null.
        register(new ApexExpressionTypeEvaluator(EQUALS_EXPRESSION, STRICT_EQUALS_EXPRESSION, NOT_EQUALS_EXPRESSION,
                STRICT_NOT_EQUALS_EXPRESSION, GREATER_THAN_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION,
                LESS_THAN_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION, INSTANCE_OF_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                return expression == null ? null : Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        // Logical &&, || and ! are likewise Boolean without looking at their operands.
        register(new ApexExpressionTypeEvaluator(AND_EXPRESSION, OR_EXPRESSION, UNARY_NOT_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                return expression == null ? null : Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        // Bitwise complement is typed Integer without looking at its operand, so `~someLong` is
        // still reported as Integer.
        register(new ApexExpressionTypeEvaluator(UNARY_COMP_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                return expression == null ? null : Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
            }
        });

        // For `a ^ 1` with `a` unresolved, the literal supplies Integer. With `flag & mask` and
        // flag typed Long, the result is {Long} even if mask is Integer.
        register(new ApexExpressionTypeEvaluator(BITWISE_AND_EXPRESSION, BITWISE_OR_EXPRESSION, XOR_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // Use the type of the first typed operand.
                for (ApexExpression operand : PsiTreeUtil.getChildrenOfTypeAsList(expression, ApexExpression.class)) {
                    Set<ApexExpressionType> operandTypes = ApexExpressionUtil.getExpressionTypes(operand);
                    if (!ContainerUtil.isEmpty(operandTypes)) {
                        return operandTypes;
                    }
                }
                // Reached only when no operand resolved to any type.
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
            }
        });

        // Every type of every operand is checked for String before any numeric merging, so `'n=' +
        // 5` and `5 + 'n'` are both String. Otherwise the operands are merged numerically: `1 +
        // 2.5` ranks Integer (0) against Double (1) and gives Double.
        register(new ApexExpressionTypeEvaluator(PLUS_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                List<ApexExpression> operands = PsiTreeUtil.getChildrenOfTypeAsList(expression, ApexExpression.class);

                // Any string operand makes this a concatenation.
                for (ApexExpression operand : operands) {
                    // getExpressionTypes never returns null, so an unresolved operand simply adds
                    // nothing here.
                    for (ApexExpressionType operandType : ApexExpressionUtil.getExpressionTypes(operand)) {
                        if (operandType.getDataType() == ApexDataType.STRING) {
                            return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
                        }
                    }
                }
                // With no String operand, any operand whose data type is not ranked collapses the
                // result to Object, for example a Boolean added to an Integer.
                Project project = expression.getProject();
                return Collections.singleton(getCommonExpressionType(project, operands, getFallbackExpressionType(project)));
            }
        });

        // Covers the arithmetic operators, shifts, unary plus and minus, and the increment and
        // decrement forms, using the same numeric merge without the String check. A single ranked
        // operand passes its rank through, so `i++` on an Integer stays Integer, while `-s` on a
        // String becomes Object.
        register(new ApexExpressionTypeEvaluator(MINUS_EXPRESSION, MULTIPLY_EXPRESSION, DIVIDE_EXPRESSION, MODULO_EXPRESSION,
                LSHIFT_EXPRESSION, RSHIFT_EXPRESSION, URSHIFT_EXPRESSION, UNARY_PLUS_EXPRESSION, UNARY_MINUS_EXPRESSION,
                PRE_INCREMENT_EXPRESSION, PRE_DECREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION, POST_DECREMENT_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                Project project = expression.getProject();
                List<ApexExpression> operands = PsiTreeUtil.getChildrenOfTypeAsList(expression, ApexExpression.class);
                return Collections.singleton(getCommonExpressionType(project, operands, getFallbackExpressionType(project)));
            }
        });

        // Literals are classified by text in a fixed order, and the order matters: a null token
        // first, then a leading quote gives String (so `'1.5'` is never taken for Double), `true`
        // or `false` in any case gives Boolean, a trailing L or l gives Long (`42L`), a dot gives
        // Double (`3.14`), and anything else gives Integer (`7`).
        register(new ApexExpressionTypeEvaluator(LITERAL_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // The null literal is recognised by its token node rather than by its text, so the
                // check works before any of the text tests run.
                if (expression instanceof ApexLiteralExpression && ((ApexLiteralExpression) expression).getNull() != null) {
                    return Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL));
                }

                String text = expression.getText();
                ApexDataType dataType;

                if (text.startsWith("'")) {
                    dataType = ApexDataType.STRING;
                } else if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                    dataType = ApexDataType.BOOLEAN;
                } else if (StringUtil.endsWithIgnoreCase(text, "L")) {
                    dataType = ApexDataType.LONG;
                } else if (text.contains(".")) {
                    dataType = ApexDataType.DOUBLE;
                } else {
                    dataType = ApexDataType.INTEGER;
                }

                return Collections.singleton(new ApexExpressionType(expression, dataType));
            }
        });

        // The instantiated type comes from the `new` expression's references. The lambda maps a
        // referenced class to itself and a referenced constructor to the class that contains it;
        // any other kind of declaration yields null.
        register(new ApexExpressionTypeEvaluator(NEW_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // The type of the instantiated class.
                return ApexDeclarationReference.findFirstReferencedDeclaration((ApexNewExpression) expression, declaration -> {
                    ApexTypeDeclaration typeDeclaration = null;

                    // A reference can resolve straight to the class, for example when no
                    // constructor is declared, or to a specific constructor; both cases are
                    // handled so that either one gives the class type.
                    if (declaration instanceof ApexTypeDeclaration) {
                        typeDeclaration = (ApexTypeDeclaration) declaration;
                    } else if (declaration instanceof ApexConstructorDeclaration) {
                        typeDeclaration = declaration.getContainingTypeDeclaration();
                    }
                    return typeDeclaration != null ? Collections.singleton(new ApexExpressionType(expression, typeDeclaration)) : null;
                });
            }
        });
    }

    /**
     * All members are static; instances are never created.
     */
    private ApexExpressionUtil() {
    }

    /**
     * Object bound to the project rather than to an element. It is used wherever no better type is
     * known, including for expressions whose element type has no evaluator.
     */
    static ApexExpressionType getFallbackExpressionType(Project project) {
        return new ApexExpressionType(project, ApexDataType.OBJECT);
    }

    /**
     * Gets a set containing the special fallback type for all expressions.
     *
     * @param project The project.
     */
    static Set<ApexExpressionType> getFallbackExpressionTypes(Project project) {
        // A fresh singleton each call, wrapping a new Object type.
        return Collections.singleton(getFallbackExpressionType(project));
    }

    /**
     * Gets the common type among the specified expressions.
     *
     * @param expressions The expressions.
     */
    static ApexExpressionType getCommonExpressionType(Project project, List<ApexExpression> expressions, ApexExpressionType fallbackType) {
        // A null or empty list returns the caller's fallback unchanged, and the message is built
        // only when debug logging is on.
        if (ContainerUtil.isEmpty(expressions)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + fallbackType + " for empty expression list.");
            }
            return fallbackType;
        }
        // The accumulator starts at Integer, the lowest rank, so ranked operands can only widen
        // it. Operands (Integer, Double, Long) rank 0, 1 and 2 and give Long; operands (Integer,
        // String) reach an unranked type and give the fallback.
        ApexExpressionType commonType = new ApexExpressionType(project, ApexDataType.INTEGER);
        Set<IElementType> expressionElementTypes = new LinkedHashSet<IElementType>();

        for (ApexExpression expression : expressions) {
            // Element types are gathered only for the debug message below; they play no part in
            // the result.
            expressionElementTypes.add(IcPsiUtil.getElementType(expression));

            for (ApexExpressionType expressionType : getExpressionTypes(expression)) {
                ApexDataType dataType = expressionType.getDataType();
                ApexDataType commonDataType = commonType.getDataType();
                Integer dataTypeRanking = dataType != null ? DATA_TYPE_RANKINGS.get(dataType) : null;
                Integer commonTypeRanking = commonDataType != null ? DATA_TYPE_RANKINGS.get(commonDataType) : null;

                // A rank that is equal or lower keeps the current type, so (Double, Integer) stays
                // Double. When the accumulator itself is unranked, a ranked operand does not
                // replace it.
                if (dataTypeRanking != null && commonTypeRanking != null && dataTypeRanking > commonTypeRanking) {
                    commonType = expressionType;
                } else if (dataTypeRanking == null) {
                    commonType = fallbackType;
                    break;
                }
            }
            // Compares data types rather than instances. Once the accumulator has the fallback's
            // data type, no later operand can change it, so the scan over the remaining
            // expressions stops.
            if (commonType.getDataType() == fallbackType.getDataType()) {
                break;
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Using " + commonType + " for expressions of type " + expressionElementTypes);
        }
        return commonType;
    }

    /**
     * Gets the common type among two specified expression types.
     *
     * @param type      An expression type.
     * @param otherType Another expression type.
     */
    static Set<ApexExpressionType> getCommonExpressionTypes(@NotNull Project project, @Nullable ApexExpressionType type, @Nullable ApexExpressionType otherType) {
        // Both missing yields the Object fallback. Callers in this file pass two non-null types,
        // because the ternary and ?? evaluators route any null through nullSafeSet first.
        if (type == null && otherType == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + getFallbackExpressionTypes(project) + " for empty expression list.");
            }
            return getFallbackExpressionTypes(project);
        }
        // This is a reference comparison: only the very same instance short-circuits. Two distinct
        // but equal types go through the full comparison below.
        if (type == otherType) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + type + " for expressions " + type + " / " + otherType);
            }
            return Collections.singleton(type);
        }
        final ApexDataType dataType = type.getDataType();
        final ApexDataType otherDataType = otherType.getDataType();

        // When both sides are lists, each side's single type parameter and its declaration are
        // extracted; a list with no parameters, or with more than one, contributes a null
        // declaration.
        if (dataType == ApexDataType.LIST && otherDataType == ApexDataType.LIST) {
            ApexExpressionType[] typeParameters = type.getTypeParameters();
            ApexExpressionType typeParameter = typeParameters != null && typeParameters.length == 1 ?
                    typeParameters[0] : null;
            ApexTypeDeclaration typeDeclaration = typeParameter != null ? typeParameter.getTypeDeclaration() : null;
            ApexExpressionType[] otherTypeParameters = otherType.getTypeParameters();
            ApexExpressionType otherTypeParameter = otherTypeParameters != null && otherTypeParameters.length == 1 ?
                    otherTypeParameters[0] : null;
            ApexTypeDeclaration otherTypeDeclaration = otherTypeParameter != null ? otherTypeParameter.getTypeDeclaration() : null;

            // One side is a list of the generic SObject type, as a query yields, and the other is
            // a list of a concrete SObject type; the concrete list is returned. For a ternary of a
            // query and a `new List<Custom__c>()`, the result is List<Custom__c>.
            if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECT) && !ApexDataType.isInstance(otherTypeDeclaration, ApexDataType.SOBJECT) &&
                    SObjectUtil.isSObjectType(otherTypeDeclaration)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Using concrete expression type for SObject type list in ternary false expression.");
                }
                return Collections.singleton(otherType);
            }
            // The mirror case, where the second argument is the generic list and the first is
            // concrete.
            if (ApexDataType.isInstance(otherTypeDeclaration, ApexDataType.SOBJECT) && !ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECT) &&
                    SObjectUtil.isSObjectType(typeDeclaration)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Using concrete expression type for SObject type list in ternary true expression.");
                }
                return Collections.singleton(type);
            }
        }
        // When both sides have data types, the first test wins: the second argument is returned if
        // the first's data type isAssignableFrom the second's. So when both tests hold, as with
        // the same data type on two distinct instances, the second argument is the one returned.
        if (dataType != null && otherDataType != null) {
            if (dataType.isAssignableFrom(otherDataType)) {
                return Collections.singleton(otherType);
            }
            if (otherDataType.isAssignableFrom(dataType)) {
                return Collections.singleton(type);
            }
        } else {
            // At least one side has no data type here. Because the NULL data type is itself
            // non-null, a NULL side can reach this branch only when the other side has no data
            // type.
            ApexTypeDeclaration declaration = type.getTypeDeclaration();

            if (declaration != null || dataType == ApexDataType.NULL) {
                ApexTypeDeclaration otherDeclaration = otherType.getTypeDeclaration();

                if (otherDeclaration != null || otherDataType == ApexDataType.NULL) {
                    // A class paired with null takes the class, in either order: `cond ? new Foo()
                    // : null` gives Foo.
                    if (declaration != null && otherDataType == ApexDataType.NULL) {
                        return Collections.singleton(type);
                    }
                    if (otherDeclaration != null && dataType == ApexDataType.NULL) {
                        return Collections.singleton(otherType);
                    }
                    // Collects the implemented types the two sides share, matched by full name
                    // ignoring case, in the first side's order. With classes A and B that both
                    // implement I, the result includes I. Each result is bound to the first type's
                    // reference element.
                    List<ApexTypeDeclaration> implementedTypeDeclarations = declaration != null ? declaration.getAllImplementedTypeDeclarations() : Collections.<ApexTypeDeclaration>emptyList();
                    List<ApexTypeDeclaration> otherImplementedTypeDeclarations = otherDeclaration != null ? otherDeclaration.getAllImplementedTypeDeclarations() : Collections.<ApexTypeDeclaration>emptyList();
                    Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

                    // A null side has an empty list here, so this loop adds nothing when either
                    // side is the null literal without a declaration.
                    for (ApexTypeDeclaration additionalImplementedTypeDeclaration : implementedTypeDeclarations) {
                        String name = additionalImplementedTypeDeclaration.getFullName();
                        for (ApexTypeDeclaration otherImplementedTypeDeclaration : otherImplementedTypeDeclarations) {
                            if (StringUtil.equalsIgnoreCase(name, otherImplementedTypeDeclaration.getFullName())) {
                                expressionTypes.add(new ApexExpressionType(type.getReferenceElement(), additionalImplementedTypeDeclaration));
                            }
                        }
                    }
                    if (!expressionTypes.isEmpty()) {
                        return expressionTypes;
                    }
                }
            }
        }
        // Everything unmatched ends here, for example two unrelated classes with no shared
        // implemented type, or a class paired with a primitive data type.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Using " + getFallbackExpressionTypes(project) + " for mismatched expressions " + type + " / " + otherType);
        }
        return getFallbackExpressionTypes(project);
    }

    /**
     * Called only from the static initializer, so every key is in place before getExpressionTypes
     * can first run.
     */
    private static void register(ApexExpressionTypeEvaluator expressionTypeEvaluator) {
        for (IElementType expressionElementType : expressionTypeEvaluator.getSupportedExpressions()) {
            EXPRESSION_TYPE_EVALUATORS.put(expressionElementType, expressionTypeEvaluator);
        }
    }

    /**
     * Gets the expression types for the specified expression.
     *
     * @param expression The expression.
     */
    public static Set<ApexExpressionType> getExpressionTypes(final ApexExpression expression) {
        // Results are stored on the PSI element by CachedValuesManager and recomputed when the
        // dependencies supplied by IcCacheUtil change. The computed set is also passed to an
        // ApexExpressionTypeModificationTracker as an extra dependency.
        if (expression != null && expression.isValid()) {
            return CachedValuesManager.getCachedValue(expression, new CachedValueProvider<Set<ApexExpressionType>>() {
                @Nullable
                @Override
                public CachedValueProvider.Result<Set<ApexExpressionType>> compute() {
                    final IElementType expressionElementType = expression != null ? IcPsiUtil.getElementType(expression) : null;
                    // Element kinds with no evaluator get {Object}, while a registered evaluator
                    // that returns null gets an empty set. So an unfamiliar expression kind and a
                    // familiar but unresolved one can be told apart.
                    final ApexExpressionTypeEvaluator expressionTypeEvaluator = expressionElementType != null ? EXPRESSION_TYPE_EVALUATORS.get(expressionElementType) : null;

                    Set<ApexExpressionType> expressionTypes = expressionTypeEvaluator != null ?
                            expressionTypeEvaluator.getExpressionTypes(expression) : getFallbackExpressionTypes(expression.getProject());
                    // Normalizing to an empty set means callers can iterate the result without a
                    // null check.
                    if (expressionTypes == null) {
                        expressionTypes = Collections.emptySet();
                    }

                    // The dependency list is built from the same expression the value is cached
                    // on, so editing that expression invalidates its entry.
                    return CachedValueProvider.Result.create(expressionTypes,
                            IcCacheUtil.getCacheDependencies(expression, new ApexExpressionTypeModificationTracker(expressionTypes)));
                }
            });
        }
        // Null or invalidated elements get an empty set, and nothing is cached for them.
        return Collections.emptySet();
    }

    /**
     * Gets the assignable expression types for the specified expression.
     *
     * @param expression The expression.
     */
    @NotNull
    public static List<ApexExpressionType> getAssignableExpressionTypes(@Nullable ApexExpression expression) {
        // Empty when the expression is null, invalid or untyped; otherwise the types with their
        // base types, ordered as the collection overload below orders them.
        List<ApexExpressionType> assignableTypes = new LinkedList<ApexExpressionType>();
        Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);

        if (!ContainerUtil.isEmpty(expressionTypes)) {
            ContainerUtil.addAllNotNull(assignableTypes, getAssignableExpressionTypes(expressionTypes));
        }
        return assignableTypes;
    }

    /**
     * Gets the assignable expression types for the specified expression types.
     *
     * @param expressionTypes The expression types.
     */
    @NotNull
    public static List<ApexExpressionType> getAssignableExpressionTypes(@NotNull Collection<ApexExpressionType> expressionTypes) {
        // Starts with the given types, then appends the direct base declarations of each one.
        // Bases that are added are not expanded further, because the loop walks the input
        // collection rather than the growing result. For {B}, where getBaseDeclarations of B
        // returns A and I, the list becomes [B, A, I] before sorting.
        List<ApexExpressionType> assignableTypes = new LinkedList<ApexExpressionType>();
        ContainerUtil.addAllNotNull(assignableTypes, expressionTypes);

        // Full names are compared in upper case, so Foo and FOO count as one type.
        Set<String> visitedFullNames = new HashSet<String>();

        for (ApexExpressionType type : expressionTypes) {
            ApexTypeDeclaration declaration = type.getTypeDeclaration();

            if (declaration != null) {
                String fullName = declaration.getFullName();

                if (!visitedFullNames.contains(fullName.toUpperCase())) {
                    visitedFullNames.add(fullName.toUpperCase());

                    // Only types backed by a declaration contribute bases; types known only by
                    // data type are kept but not expanded.
                    List<? extends ApexTypeDeclaration> baseDeclarations = declaration.getBaseDeclarations();

                    if (!ContainerUtil.isEmpty(baseDeclarations)) {
                        for (ApexTypeDeclaration baseDeclaration : baseDeclarations) {
                            String baseFullName = baseDeclaration.getFullName();

                            if (!visitedFullNames.contains(baseFullName.toUpperCase())) {
                                PsiElement referenceElement = type.getReferenceElement();
                                // A base type reuses the original type's reference element, or
                                // falls back to the declaration as its anchor when the type has
                                // none.
                                assignableTypes.add(new ApexExpressionType(referenceElement != null ? referenceElement : declaration, baseDeclaration));
                                visitedFullNames.add(baseFullName.toUpperCase());
                            }
                        }
                    }
                }
            }
        }
        // Collections.sort is stable, so this only moves arrays and collections ahead of
        // everything else, keeping the relative order within each group: [Foo, List<Foo>, Bar]
        // becomes [List<Foo>, Foo, Bar].
        Collections.sort(assignableTypes, new Comparator<ApexExpressionType>() {
            @Override
            public int compare(ApexExpressionType expressionType, ApexExpressionType otherExpressionType) {
                if ((expressionType.isArray() || expressionType.isCollectionType()) &&
                        !otherExpressionType.isArray() && !otherExpressionType.isCollectionType()) {
                    return -1;
                } else if ((otherExpressionType.isArray() || otherExpressionType.isCollectionType()) &&
                        !expressionType.isArray() && !expressionType.isCollectionType()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return assignableTypes;
    }

    /**
     * Gets the assignability of the specified parameters and arguments.
     *
     * @param parameters The parameters.
     * @param arguments  The arguments.
     */
    @NotNull
    public static ApexExpressionType.Assignability getAssignability(List<ApexFormalParameter> parameters, ApexArguments arguments) {
        // Parameters whose type cannot be determined add no entry to the per-parameter list, while
        // parameterCount still counts them.
        int parameterCount = parameters != null ? parameters.size() : 0;
        List<Set<ApexExpressionType>> parameterExpressionTypeSets = new ArrayList<Set<ApexExpressionType>>(parameterCount);
        for (ApexFormalParameter parameter : parameters) {
            ApexExpressionType expressionType = parameter.getExpressionType();

            if (expressionType != null) {
                parameterExpressionTypeSets.add(Collections.singleton(expressionType));
            }
        }

        // A missing argument list counts as zero arguments, so a parameterless declaration with no
        // argument list is EXACT.
        List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : Collections.<ApexArgument>emptyList();
        int argumentCount = argumentList != null ? argumentList.size() : 0;
        List<Set<ApexExpressionType>> argumentExpressionTypeSets = new ArrayList<Set<ApexExpressionType>>(argumentCount);
        for (ApexArgument argument : argumentList) {
            Set<ApexExpressionType> expressionTypes = getExpressionTypes(argument.getExpression());

            if (expressionTypes == null) {
                expressionTypes = Collections.emptySet();
            }
            argumentExpressionTypeSets.add(expressionTypes);
        }

        // Arity decides first: a different count is NONE, and zero on both sides is EXACT with no
        // type checks.
        if (parameterCount != argumentCount) {
            return ApexExpressionType.Assignability.NONE;
        }
        if (parameterCount == 0) {
            return ApexExpressionType.Assignability.EXACT;
        }
        // Positions are combined with `and`, starting from EXACT, so the weakest position decides
        // the overall match. The per-position test takes every pair from the two sets and combines
        // them with `or`.
        ApexExpressionType.Assignability assignability = ApexExpressionType.Assignability.EXACT;

        for (int i = 0; i < parameterCount; i++) {
            assignability = assignability.and(getAssignability(parameterExpressionTypeSets.get(i), argumentExpressionTypeSets.get(i)));
        }
        return assignability;
    }

    /**
     * Gets the assignability of the specified sets of expression types.
     *
     * @param expressionTypeSet      The expression types.
     * @param otherExpressionTypeSet The other expression types.
     */
    @NotNull
    public static ApexExpressionType.Assignability getAssignability(Set<ApexExpressionType> expressionTypeSet,
                                                                    Set<ApexExpressionType> otherExpressionTypeSet) {
        // Starts at NONE and combines every pair with `or`, so one good pair is enough. An empty
        // set on either side, such as an unresolved argument, leaves NONE. Each comparison asks
        // the first set's type for its assignability from the second's.
        ApexExpressionType.Assignability assignability = ApexExpressionType.Assignability.NONE;

        for (ApexExpressionType expressionType : expressionTypeSet) {
            for (ApexExpressionType otherExpressionType : otherExpressionTypeSet) {
                assignability = assignability.or(expressionType.getAssignability(otherExpressionType));
            }
        }
        return assignability;
    }

    /**
     * Gets the assignability of the specified lists of expression types.
     *
     * @param expressionTypeList      The expression types.
     * @param otherExpressionTypeList The other expression types.
     */
    @NotNull
    public static ApexExpressionType.Assignability getAssignability(List<ApexExpressionType> expressionTypeList,
                                                                    List<ApexExpressionType> otherExpressionTypeList) {
        // The non-strict form of the positional comparison below.
        return getAssignability(expressionTypeList, otherExpressionTypeList, false);
    }

    /**
     * Gets the assignability of the specified lists of expression types.
     *
     * @param expressionTypeList      The expression types
     * @param otherExpressionTypeList The other expression types
     * @param strict                  Whether a strict test is required
     */
    @NotNull
    public static ApexExpressionType.Assignability getAssignability(List<ApexExpressionType> expressionTypeList,
                                                                    List<ApexExpressionType> otherExpressionTypeList, boolean strict) {
        // Positional comparison of two type lists: a length mismatch is NONE, two empty lists are
        // EXACT, and otherwise each index is compared with the given strictness and the results
        // are combined with `and`.
        int count = expressionTypeList.size();

        if (count != otherExpressionTypeList.size()) {
            return ApexExpressionType.Assignability.NONE;
        }
        if (count == 0) {
            return ApexExpressionType.Assignability.EXACT;
        }
        ApexExpressionType.Assignability assignability = ApexExpressionType.Assignability.EXACT;

        for (int i = 0; i < count; i++) {
            assignability = assignability.and(expressionTypeList.get(i).getAssignability(otherExpressionTypeList.get(i), strict));
        }
        return assignability;
    }

    /**
     * Modifies both maps in place. declarationsByName must be keyed by getUniqueFullName for the
     * removals here to find their entries. Polymorphic matches are pruned first and wider
     * signatures second, so the second step sees the reduced map.
     */
    public static <T extends ApexDeclaration> void filterDeclarationsByAssignability(@NotNull MultiMap<String, T> declarationsByName, @NotNull MultiMap<ApexExpressionType.Assignability, T> invocationAssignabilities) {
        // If any exact match is found, filter the polymorphic matches.
        if (!ContainerUtil.isEmpty(invocationAssignabilities.get(ApexExpressionType.Assignability.EXACT))) {
            // These candidates are removed only when at least one EXACT candidate exists;
            // otherwise polymorphic matches are kept as the best available.
            Collection<T> removedFromInvocationDeclarations = invocationAssignabilities.get(ApexExpressionType.Assignability.POLYMORPHIC);

            if (removedFromInvocationDeclarations != null) {
                for (T removedFromInvocationDeclaration : removedFromInvocationDeclarations) {
                    String fullName = removedFromInvocationDeclaration.getUniqueFullName();
                    Collection<T> removedFromAllDeclarations = declarationsByName.get(fullName);

                    if (removedFromAllDeclarations != null) {
                        removedFromAllDeclarations.remove(removedFromInvocationDeclaration);
                        // Emptied names are dropped from the map, so only names that still have
                        // candidates remain as keys.
                        if (removedFromAllDeclarations.isEmpty()) {
                            declarationsByName.remove(fullName);
                        }
                    }
                }
            }
            // The POLYMORPHIC bucket is cleared as well, keeping the second map consistent with
            // the first.
            invocationAssignabilities.remove(ApexExpressionType.Assignability.POLYMORPHIC);
        }

        // If a method signature contains supertypes of another signature, filter it out.
        removeSuperfluousWideSignatures(declarationsByName, invocationAssignabilities);
    }

    /**
     * For each assignability bucket holding two or more candidates, every pair of invokable
     * declarations with the same arity is compared parameter by parameter. The wider of the two is
     * removed from declarationsByName only; the assignability buckets themselves are left as they
     * are.
     */
    private static <T extends ApexDeclaration> void removeSuperfluousWideSignatures(@NotNull MultiMap<String, T> declarationsByName, @NotNull MultiMap<ApexExpressionType.Assignability, T> invocationAssignabilities) {
        for (ApexExpressionType.Assignability assignability : invocationAssignabilities.keySet()) {
            Collection<T> assignableDeclarations = assignability != null ? invocationAssignabilities.get(assignability) : Collections.<T>emptyList();

            // A bucket with a single candidate has nothing to compare against and is skipped.
            if (assignableDeclarations != null && assignableDeclarations.size() > 1) {
                Set<T> removedDeclarations = new HashSet<T>();
                List<T> assignableDeclarationList = new ArrayList<T>(assignableDeclarations);

                for (int i = 0; i < assignableDeclarationList.size(); i++) {
                    T t = assignableDeclarationList.get(i);
                    ApexInvokableDeclaration invokableDeclaration = t instanceof ApexInvokableDeclaration ? (ApexInvokableDeclaration) t : null;
                    List<ApexFormalParameter> parameters = invokableDeclaration != null ? invokableDeclaration.getParameters() : Collections.<ApexFormalParameter>emptyList();

                    // Declarations with no parameters, and anything that is not invokable (its
                    // list is empty), are never compared or removed.
                    if (!ContainerUtil.isEmpty(parameters)) {
                        for (int j = i + 1; j < assignableDeclarationList.size(); j++) {
                            T u = assignableDeclarationList.get(j);
                            ApexInvokableDeclaration otherInvokableDeclaration = u instanceof ApexInvokableDeclaration ? (ApexInvokableDeclaration) u : null;
                            List<ApexFormalParameter> otherParameters = otherInvokableDeclaration != null ? otherInvokableDeclaration.getParameters() : Collections.<ApexFormalParameter>emptyList();

                            // Only compare signatures of the same arity.
                            if (!ContainerUtil.isEmpty(otherParameters) && parameters.size() == otherParameters.size()) {
                                // Both flags start true and can only be cleared, so positions with
                                // equal or unknown data types never decide the outcome.
                                boolean parametersIsSuperSet = true;
                                boolean superfluousParametersIsSuperSet = true;

                                for (int k = 0; k < parameters.size(); k++) {
                                    ApexFormalParameter formalParameter = parameters.get(k);
                                    ApexExpressionType expressionType = formalParameter != null ? formalParameter.getExpressionType() : null;
                                    ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;
                                    ApexFormalParameter otherFormalParameter = otherParameters.get(k);
                                    ApexExpressionType otherExpressionType = otherFormalParameter != null ? otherFormalParameter.getExpressionType() : null;
                                    ApexDataType otherDataType = otherExpressionType != null ? otherExpressionType.getDataType() : null;

                                    // For foo(Object, Integer) against foo(String, Integer), the
                                    // second position is equal and skipped. At the first, Object
                                    // isAssignableFrom String holds and the reverse does not, so
                                    // only the first flag stays true.
                                    if (dataType != null && otherDataType != null && dataType != otherDataType) {
                                        parametersIsSuperSet &= dataType.isAssignableFrom(otherDataType);
                                        superfluousParametersIsSuperSet &= otherDataType.isAssignableFrom(dataType);
                                    }
                                }
                                // When positions pull in opposite directions, both flags end
                                // false; when no position differs, both stay true. In either case
                                // neither declaration is removed.
                                if (parametersIsSuperSet && !superfluousParametersIsSuperSet) {
                                    // The first signature is wider; remove it.
                                    removedDeclarations.add(t);
                                } else if (superfluousParametersIsSuperSet && !parametersIsSuperSet) {
                                    // The second signature is wider; remove it.
                                    removedDeclarations.add(u);
                                }
                            }
                        }
                    }
                }
                // A declaration marked by several pairs is removed once, because the marks are
                // kept in a set.
                if (!ContainerUtil.isEmpty(removedDeclarations)) {
                    for (T removedDeclaration : removedDeclarations) {
                        Collection<T> declarations = declarationsByName.get(removedDeclaration.getUniqueFullName());

                        if (declarations != null) {
                            declarations.remove(removedDeclaration);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the formal parameter name and type for the parameter that the specified argument is assigned to.
     *
     * @param argument The argument.
     * @param expressionTypeContext The expression type context, if required.
     */
    @NotNull
    public static Set<Pair<String, ApexExpressionType>> getFormalParameterNamesAndExpressionTypes(@Nullable final ApexArgument argument,
                                                                                                  @Nullable final PsiElement expressionTypeContext,
                                                                                                  final boolean requiresExactMatch) {
        // Looks for an enclosing `new` expression, passing SIMPLE_REF_EXPRESSION as the boundary
        // set and a strict search from the argument.
        ApexNewExpression newExpression = argument != null ? IcPsiUtil.getParentOfType(argument, ApexNewExpression.class, CollectionUtil.set(SIMPLE_REF_EXPRESSION), true) : null;

        // Handles SObject construction with name=value arguments, such as `new Custom__c(Name__c =
        // 'x')`. The context can lie in the field name or in the value, and the pair is the field
        // name text with that field's type in both cases.
        Set<Pair<String, ApexExpressionType>> matches = ApexDeclarationReference.findFirstReferencedDeclaration(newExpression, declaration -> {
            if (declaration instanceof ApexConstructorDeclaration && SObjectUtil.isSObjectType(declaration.getContainingTypeDeclaration())) {
                ApexExpression expression = argument.getExpression();

                // Only assignment-shaped arguments qualify; positional arguments to an SObject
                // constructor fall through to the general path below.
                if (expression instanceof ApexAssignmentExpression) {
                    ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) expression;
                    ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
                    ApexExpression rhsExpression = assignmentExpression.getRhsExpression();
                    String lhsText = lhsExpression.getText();
                    Set<ApexExpressionType> expressionTypes = lhsExpression != null ? getExpressionTypes(lhsExpression) : Collections.<ApexExpressionType>emptySet();
                    ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);

                    // The strict isAncestor test means the left-hand side itself, used as the
                    // context, does not match; only elements inside it do.
                    if (expressionTypeContext != null && PsiTreeUtil.isAncestor(lhsExpression, expressionTypeContext, true)) {
                        // Use the left hand side's expression type for the left hand side.
                        return nullSafeSet(Pair.create(lhsText, expressionType));
                    }
                    if (expressionTypeContext != null && PsiTreeUtil.isAncestor(rhsExpression, expressionTypeContext, true)) {
                        // Use the left hand side's expression type for the right hand side.
                        return nullSafeSet(Pair.create(lhsText, expressionType));
                    }
                }
            }
            return null;
        });

        // A non-null result from the SObject path is returned as it is, even when nullSafeSet left
        // it empty because the field's type was unresolved.
        if (matches != null) {
            return matches;
        }

        // General path: the argument's position is matched against the parameters of every
        // invokable the call could refer to.
        matches = new LinkedHashSet<Pair<String, ApexExpressionType>>();
        ApexArguments arguments = argument != null ? IcPsiUtil.getParentOfType(argument, ApexArguments.class) : null;
        List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : null;
        // -1 when there is no argument, no enclosing argument list, or the argument is not in the
        // list; no pairs are then added.
        int index = argumentList != null ? argumentList.indexOf(argument) : -1;

        if (index > -1) {
            // System.runAs arguments always produce the same two pairs, whatever the argument's
            // position.
            if (arguments instanceof ApexSystemRunAsArguments) {
                // System.runAs arguments.
                matches.add(Pair.<String, ApexExpressionType>create("user", new ApexExpressionType(expressionTypeContext, ApexDataType.USER)));
                matches.add(Pair.<String, ApexExpressionType>create("version", new ApexExpressionType(expressionTypeContext, ApexDataType.VERSION)));
            } else {
                // Candidates come from both the `new` expression's references (constructors) and
                // the enclosing simple reference (a method call). They are kept in a set so that a
                // declaration reached through both is checked once.
                List<PsiReference> references = new LinkedList<PsiReference>();
                if (newExpression != null) {
                    ContainerUtil.addAllNotNull(references, newExpression.getReferences());
                }
                ApexSimpleRefExpression simpleRefExpression = IcPsiUtil.getParentOfType(arguments, ApexSimpleRefExpression.class);

                if (simpleRefExpression != null) {
                    ContainerUtil.addAllNotNull(references, simpleRefExpression.getReferences());
                }
                Set<ApexInvokableDeclaration> referencedDeclarations = new LinkedHashSet<ApexInvokableDeclaration>();

                for (PsiReference reference : references) {
                    for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            referencedDeclarations.add((ApexInvokableDeclaration) declaration);
                        }
                    }
                }
                for (ApexInvokableDeclaration invokableDeclaration : referencedDeclarations) {
                    List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();

                    // The `&&` groups bind before `||`. In exact mode the arity must match;
                    // otherwise a candidate may have more parameters than the call has arguments,
                    // so a call with 2 arguments against a 3-parameter method is kept.
                    if (requiresExactMatch && parameters.size() == argumentList.size() ||
                            !requiresExactMatch && parameters.size() >= argumentList.size()) {
                        // Both arity tests keep index below the parameter count, since index is
                        // less than the argument count.
                        ApexFormalParameter formalParameter = parameters.get(index);

                        if (formalParameter != null) {
                            ApexExpressionType expressionType = formalParameter.getExpressionType();

                            if (expressionType != null) {
                                // Resolve generic parameters for the declaration type.
                                ApexExpression referenceElement = newExpression != null ? newExpression :
                                        (simpleRefExpression != null ? (ApexExpression) PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class) : null);
                                // The receiver is the `new` expression or the expression just
                                // before the method name, such as `items` in `items.add(x)`. With
                                // no receiver, as in an unqualified call, the declared parameter
                                // type is used unchanged.
                                if (referenceElement != null) {
                                    expressionType = ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, referenceElement);
                                }
                                // Pairs are collected across all candidate overloads, so an
                                // argument position shared by two overloads yields two pairs.
                                ContainerUtil.addIfNotNull(matches, Pair.create(formalParameter.getName(), expressionType));
                            }
                        }
                    }
                }
            }
        }
        // Callers therefore always get at least one pair. For an argument whose callee cannot be
        // resolved, inferExpressionTypesFromContext ends up with {Object}.
        if (ContainerUtil.isEmpty(matches)) {
            // Add an unknown value.
            matches.add(Pair.<String, ApexExpressionType>create("obj", new ApexExpressionType(expressionTypeContext, ApexDataType.OBJECT)));
        }
        return matches;
    }

    /**
     * Copies the items in order and drops nulls, so a call with a single null returns an empty
     * set, never null.
     */
    @SafeVarargs
    @NotNull
    private static <T> Set<T> nullSafeSet(@NotNull T... items) {
        LinkedHashSet<T> newSet = new LinkedHashSet<T>();
        ContainerUtil.addAllNotNull(newSet, items);
        return newSet;
    }

    /**
     * Gets the likely type inferred from the specified context.
     *
     * @param origin The context for which an expression type will be found.
     * @return The expression type if only one is found.
     * @see ApexExpressionUtil#inferExpressionTypesFromContext
     */
    @Nullable
    public static ApexExpressionType inferExpressionTypeFromContext(@Nullable final PsiElement origin) {
        // Uses the exact-arity mode. More than one candidate type, or none, gives null, so callers
        // get a type only when the context is unambiguous.
        Set<ApexExpressionType> expressionTypes = inferExpressionTypesFromContext(origin, true);
        return expressionTypes.size() == 1 ? ContainerUtil.getFirstItem(expressionTypes) : null;
    }

    /**
     * Gets the likely types inferred from the specified context.
     *
     * @param origin The context for which an expression type will be found.
     * @param includeContributingParent Whether to include parents that may provide context information.
     * @see ApexExpressionUtil#inferExpressionTypeFromContext
     */
    @NotNull
    public static Set<ApexExpressionType> inferExpressionTypesFromContext(@Nullable final PsiElement origin, final boolean includeContributingParent) {
        // A null origin has no context at all.
        if (origin == null) {
            return Collections.emptySet();
        }

        // RecursionManager returns null if the same origin re-enters while its own inference is
        // running, as when an initializer's type is sought through the declaration that holds it;
        // that null becomes an empty set at the end. The checks run in a fixed order: one that
        // produces a result returns it, while one that finds its context but no type falls through
        // to the next.
        Set<ApexExpressionType> expressionTypes = RecursionManager.doPreventingRecursion(origin, true, new Computable<Set<ApexExpressionType>>() {
            @Override
            public Set<ApexExpressionType> compute() {
                // For arrays, return the array element's type.
                ApexArrayInitializer arrayInitializer = IcPsiUtil.getParentOfType(origin, ApexArrayInitializer.class, includeContributingParent);
                // The initializer's own expected type is found recursively from its surroundings,
                // such as the declared array type. When that type is an array with one type
                // parameter, the parameter is the element type.
                if (arrayInitializer != null) {
                    ApexExpressionType expressionType = inferExpressionTypeFromContext(arrayInitializer);

                    if (expressionType != null && expressionType.isArray()) {
                        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();

                        if (typeParameters != null && typeParameters.length == 1) {
                            return nullSafeSet(typeParameters[0]);
                        }
                    }
                }

                // For lists and sets
                ApexListInstanceInitializer listInstanceInitializer = IcPsiUtil.getParentOfType(origin, ApexListInstanceInitializer.class, includeContributingParent);
                // `new List<Integer>{ x }` gives Integer for x once the initializer's expected
                // List<Integer> is known; Set is handled the same way.
                if (listInstanceInitializer != null) {
                    ApexExpressionType expressionType = inferExpressionTypeFromContext(listInstanceInitializer);

                    if (expressionType != null &&
                            expressionType.isCollectionType() &&
                            (expressionType.getCollectionType() == ApexDataType.LIST ||
                                    expressionType.getCollectionType() == ApexDataType.SET)) {
                        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();

                        if (typeParameters != null && typeParameters.length == 1) {
                            return nullSafeSet(typeParameters[0]);
                        }
                    }
                }

                // For maps
                ApexMapInstanceInitializer mapInstanceInitializer = IcPsiUtil.getParentOfType(origin, ApexMapInstanceInitializer.class, includeContributingParent);
                // Map initializers expect keys at type parameter 0 and values at type parameter 1.
                if (mapInstanceInitializer != null) {
                    ApexExpressionType expressionType = inferExpressionTypeFromContext(mapInstanceInitializer);

                    if (expressionType != null &&
                            expressionType.isCollectionType() &&
                            expressionType.getCollectionType() == ApexDataType.MAP) {
                        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();

                        if (typeParameters != null && typeParameters.length == 2) {
                            // Outside any entry the key type is assumed. Inside an entry, the
                            // position of the entry expression that contains origin picks the
                            // parameter: in `new Map<String, Integer>{'a' => x}`, x gets Integer.
                            ApexMapEntryInitializer mapEntryInitializer = IcPsiUtil.getParentOfType(origin, ApexMapEntryInitializer.class);

                            if (mapEntryInitializer == null) {
                                return nullSafeSet(typeParameters[0]);
                            }
                            List<ApexExpression> mapEntryExpressions = mapEntryInitializer.getExpressionList();

                            // The size test keeps i within the two type parameters, so a malformed
                            // entry with more than two expressions is skipped.
                            if (!ContainerUtil.isEmpty(mapEntryExpressions) && mapEntryExpressions.size() <= typeParameters.length) {
                                // Use the appropriately positioned type parameter.
                                for (int i = 0; i < mapEntryExpressions.size(); i++) {
                                    if (PsiTreeUtil.isAncestor(mapEntryExpressions.get(i), origin, false)) {
                                        return nullSafeSet(typeParameters[i]);
                                    }
                                }
                            }
                        }
                    }
                }

                // An enhanced for loop
                ApexEnhancedForControl enhancedForControl = IcPsiUtil.getParentOfType(origin, ApexEnhancedForControl.class, includeContributingParent);
                // PsiTreeUtil.isAncestor is false for a null ancestor, so this block runs only
                // when an enhanced-for control exists and origin lies in its iterated expression.
                if (PsiTreeUtil.isAncestor(enhancedForControl != null ? enhancedForControl.getExpression() : null, origin, false)) {
                    ApexExpressionType objectType = new ApexExpressionType(origin, ApexDataType.OBJECT);
                    ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
                    ApexEnhancedForVariableDeclaration enhancedForVariableDeclaration = enhancedForInit != null ? enhancedForInit.getEnhancedForVariableDeclaration() : null;
                    ApexExpressionType enhancedForType  = enhancedForVariableDeclaration != null ? enhancedForVariableDeclaration.getExpressionType() : null;
                    // The loop variable's declared type is used, with Object in place of a missing
                    // or Void type. `for (String s : x)` makes x expect {List<String>,
                    // Set<String>, Iterable<String>}.
                    ApexExpressionType type = enhancedForType != null && enhancedForType.getDataType() != ApexDataType.VOID ? enhancedForType : objectType;
                    ApexExpressionType listType = new ApexExpressionType(origin, ApexDataType.LIST).typeParameters(type);
                    ApexExpressionType setType = new ApexExpressionType(origin, ApexDataType.SET).typeParameters(type);
                    ApexExpressionType iterableType = new ApexExpressionType(origin, ApexDataType.ITERABLE).typeParameters(type);

                    return nullSafeSet(listType, setType, iterableType);
                }

                // A SOQL bind expression takes the type of the field it is compared with, so
                // `WHERE Name__c = :x` gives x the type of Name__c. A bind in LIMIT or OFFSET
                // expects Integer.
                ApexSoqlBindExpr soqlBindExpr = IcPsiUtil.getParentOfType(origin, ApexSoqlBindExpr.class, includeContributingParent);
                if (soqlBindExpr != null) {
                    ApexSoqlRelationalExpr soqlRelationalExpr = IcPsiUtil.getParentOfType(soqlBindExpr, ApexSoqlRelationalExpr.class);

                    if (soqlRelationalExpr != null) {
                        ApexSoqlExprLeftHandSide lhsExpression = soqlRelationalExpr.getSoqlExprLeftHandSide();
                        ApexSobjectFieldName sobjectFieldName = lhsExpression != null ? lhsExpression.getSobjectFieldName() : null;
                        ApexSobjectIdentifier sobjectIdentifier = sobjectFieldName != null ? sobjectFieldName.getSobjectIdentifier() : null;
                        // The first resolved declaration that is an SObject field wins; if none is
                        // found, the search moves on to the checks that follow.
                        PsiReference[] references = sobjectIdentifier != null ? sobjectIdentifier.getReferences() : PsiReference.EMPTY_ARRAY;

                        for (PsiReference reference : references) {
                            for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
                                if (SObjectUtil.isSObjectField(declaration)) {
                                    ApexExpressionType expressionType = declaration.getExpressionType();

                                    return nullSafeSet(expressionType);
                                }
                            }
                        }
                    } else {
                        // These two clauses are consulted only when the bind is not inside a
                        // relational comparison.
                        ApexSoqlLimitClause soqlLimitClause = IcPsiUtil.getParentOfType(soqlBindExpr, ApexSoqlLimitClause.class);
                        ApexSoqlOffsetClause soqlOffsetClause = IcPsiUtil.getParentOfType(soqlBindExpr, ApexSoqlOffsetClause.class);

                        if (soqlLimitClause != null || soqlOffsetClause != null) {
                            return nullSafeSet(new ApexExpressionType(origin, ApexDataType.INTEGER));
                        }
                    }
                }

                // An expression operand of a DML statement, such as the target of `insert`,
                // expects either a single SObject or a List<SObject>.
                ApexDmlStatement dmlStatement = IcPsiUtil.getParentOfType(origin, ApexDmlStatement.class, includeContributingParent);
                for (ApexExpression expression : dmlStatement != null ? dmlStatement.getExpressionList() : Collections.<ApexExpression>emptyList()) {
                    if (PsiTreeUtil.isAncestor(expression, origin, false)) {
                        ApexExpressionType objectType = new ApexExpressionType(origin, ApexDataType.SOBJECT);
                        ApexExpressionType listType = new ApexExpressionType(origin, ApexDataType.LIST).typeParameters(objectType);

                        return nullSafeSet(objectType, listType);
                    }
                }

                // Arguments.
                ApexArgument argument = IcPsiUtil.getParentOfType(origin, ApexArgument.class, CollectionUtil.set(ApexTypes.ARGUMENTS), false);

                // The argument is looked up non-strictly, with ARGUMENTS as the boundary set.
                if (argument != null) {
                    // includeContributingParent doubles as requiresExactMatch, so the single-type
                    // entry point insists on equal arity while callers passing false also accept
                    // longer parameter lists.
                    Set<Pair<String, ApexExpressionType>> pairs = getFormalParameterNamesAndExpressionTypes(argument, origin, includeContributingParent);
                    Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

                    for (Pair<String, ApexExpressionType> pair : pairs) {
                        ContainerUtil.addIfNotNull(expressionTypes, pair.getSecond());
                    }
                    return expressionTypes;
                } else {
                    // When origin sits inside an argument list but not within an argument node,
                    // the last argument's position is used.
                    ApexArguments arguments = IcPsiUtil.getParentOfType(origin, ApexArguments.class, includeContributingParent);

                    if (arguments != null) {
                        List<ApexArgument> argumentList = arguments.getArgumentList();
                        ApexArgument lastArgument = argumentList != null ? ContainerUtil.getLastItem(argumentList) : null;

                        if (lastArgument != null) {
                            Set<Pair<String, ApexExpressionType>> pairs = getFormalParameterNamesAndExpressionTypes(lastArgument, origin, includeContributingParent);
                            Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

                            for (Pair<String, ApexExpressionType> pair : pairs) {
                                ContainerUtil.addIfNotNull(expressionTypes, pair.getSecond());
                            }
                            return expressionTypes;
                        }
                    }
                }

                // Variable declarations.
                ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(origin, ApexFieldDeclaration.class, includeContributingParent);
                // Origin must come after the `=` of its own variable, judged by text offsets, so
                // the variable's name never matches. The test is strict: in `x=5` the `=` ends at
                // offset 3 and `5` starts at 3, so that operand does not match here.
                if (fieldDeclaration != null) {
                    for (ApexVariableDeclaration variableDeclaration : fieldDeclaration.getVariableDeclarationList()) {
                        if (PsiTreeUtil.isAncestor(variableDeclaration, origin, false)) {
                            ASTNode node = variableDeclaration.getNode();
                            ASTNode[] astNodes = node != null ? node.getChildren(TokenSet.create(EQ)) : ASTNode.EMPTY_ARRAY;

                            for (ASTNode astNode : astNodes) {
                                PsiElement startElement = astNode.getPsi();

                                // Only the declared type of the whole field declaration is used,
                                // which every variable in a multi-variable declaration shares.
                                if (startElement != null && startElement.getTextRange().getEndOffset() < origin.getTextRange().getStartOffset()) {
                                    ApexExpressionType expressionType = fieldDeclaration.getExpressionType();

                                    return nullSafeSet(expressionType);
                                }
                            }
                        }
                    }
                }
                // Local variables follow the same rule as fields above.
                ApexLocalVariableDeclaration localVariableDeclaration = IcPsiUtil.getParentOfType(origin, ApexLocalVariableDeclaration.class, includeContributingParent);
                if (localVariableDeclaration != null) {
                    for (ApexVariableDeclaration variableDeclaration : localVariableDeclaration.getVariableDeclarationList()) {
                        if (PsiTreeUtil.isAncestor(variableDeclaration, origin, false)) {
                            ASTNode node = variableDeclaration.getNode();
                            ASTNode[] astNodes = node != null ? node.getChildren(TokenSet.create(EQ)) : ASTNode.EMPTY_ARRAY;

                            for (ASTNode astNode : astNodes) {
                                PsiElement startElement = astNode.getPsi();

                                if (startElement != null && startElement.getTextRange().getEndOffset() < origin.getTextRange().getStartOffset()) {
                                    ApexExpressionType expressionType = localVariableDeclaration.getExpressionType();

                                    return nullSafeSet(expressionType);
                                }
                            }
                        }
                    }
                }
                // The fallback inside a declaration: with exactly one variable, its initializer's
                // types are used; with no initializer, the declared type's text is checked for
                // unqualified BusinessHours, Network or Site names.
                if (fieldDeclaration != null || localVariableDeclaration != null) {
                    List<ApexVariableDeclaration> variableDeclarations = fieldDeclaration != null ? fieldDeclaration.getVariableDeclarationList() :
                            (localVariableDeclaration != null ? localVariableDeclaration.getVariableDeclarationList() : Collections.<ApexVariableDeclaration>emptyList());
                    // Several variables in one declaration skip the initializer step, and with it
                    // the Schema qualification below.
                    ApexVariableDeclaration variableDeclaration = variableDeclarations.size() == 1 ? ContainerUtil.getFirstItem(variableDeclarations) : null;
                    ApexExpression expression = variableDeclaration != null ? variableDeclaration.getExpression() : null;

                    if (expression != null) {
                        return getExpressionTypes(expression);
                    } else {
                        ApexType type = fieldDeclaration != null ? fieldDeclaration.getType() :
                                (localVariableDeclaration != null ? localVariableDeclaration.getType() : null);

                        if (type != null) {
                            String text = type.getText();
                            // Case-insensitive substring tests; they only decide whether the regex
                            // rewrites below are attempted.
                            boolean businessHoursReference = StringUtil.containsIgnoreCase(text, ApexDataType.BUSINESSHOURS.getPreferredForm());
                            boolean networkReference = StringUtil.containsIgnoreCase(text, ApexDataType.NETWORK.getPreferredForm());
                            boolean siteReference = StringUtil.containsIgnoreCase(text, ApexDataType.SITE.getPreferredForm());

                            if (businessHoursReference || networkReference || siteReference) {
                                // Qualify unqualified BusinessHours, Network and Site references with the Schema namespace.
                                String schemaText = text;

                                if (businessHoursReference) {
                                    // The name is replaced only as a whole word preceded by some
                                    // character other than a dot, which `$1` keeps. `List<N>`
                                    // gains the Schema-qualified form of N, while `Schema.N` is
                                    // left alone. A name at the very start of the text has nothing
                                    // before it to match `[^.]`, so it is left unchanged.
                                    schemaText = schemaText.replaceAll("(?ims)([^.]\\s*)\\b(" + ApexDataType.BUSINESSHOURS.getPreferredForm() + ")\\b", "$1" + ApexDataType.SCHEMA_BUSINESSHOURS.getFullPreferredForm());
                                }
                                if (networkReference) {
                                    schemaText = schemaText.replaceAll("(?ims)([^.]\\s*)\\b(" + ApexDataType.NETWORK.getPreferredForm() + ")\\b", "$1" + ApexDataType.SCHEMA_NETWORK.getFullPreferredForm());
                                }
                                if (siteReference) {
                                    schemaText = schemaText.replaceAll("(?ims)([^.]\\s*)\\b(" + ApexDataType.SITE.getPreferredForm() + ")\\b", "$1" + ApexDataType.SCHEMA_SITE.getFullPreferredForm());
                                }

                                // Only a text that actually changed is reparsed. The result
                                // includes both the element and list forms, so a Schema type T
                                // yields {T, List<T>} and a List<T> yields {List<T>, T}.
                                if (!StringUtil.equalsIgnoreCase(text, schemaText)) {
                                    // A HashSet, so callers get these types in no particular
                                    // order.
                                    Set<ApexExpressionType> results = new HashSet<ApexExpressionType>();
                                    ApexExpressionType schemaType = parseExpressionType(origin, schemaText);

                                    results.add(schemaType);

                                    if (schemaType.getDataType() == ApexDataType.SCHEMA_BUSINESSHOURS) {
                                        results.add(new ApexExpressionType(origin, ApexDataType.LIST).typeParameters(schemaType));
                                    } else if (schemaType.getDataType() == ApexDataType.SCHEMA_NETWORK) {
                                        results.add(new ApexExpressionType(origin, ApexDataType.LIST).typeParameters(schemaType));
                                    } else if (schemaType.getDataType() == ApexDataType.SCHEMA_SITE) {
                                        results.add(new ApexExpressionType(origin, ApexDataType.LIST).typeParameters(schemaType));
                                    } else if (schemaType.getDataType() == ApexDataType.LIST) {
                                        ApexExpressionType[] typeParameters = schemaType.getTypeParameters();

                                        if (typeParameters != null && typeParameters.length == 1) {
                                            ApexExpressionType typeParameter = typeParameters[0];

                                            if (typeParameter.getDataType() == ApexDataType.SCHEMA_BUSINESSHOURS) {
                                                results.add(typeParameter);
                                            } else if (typeParameter.getDataType() == ApexDataType.SCHEMA_NETWORK) {
                                                results.add(typeParameter);
                                            } else if (typeParameter.getDataType() == ApexDataType.SCHEMA_SITE) {
                                                results.add(typeParameter);
                                            }
                                        }
                                    }
                                    return results;
                                }
                            }
                        }
                    }
                }

                // The left hand side of an enclosing assignment.
                ApexExpressionStatement expressionStatement = IcPsiUtil.getParentOfType(origin, ApexExpressionStatement.class);
                // Only the nearest expression statement is considered, and only when its top
                // expression is an assignment: in `x = y`, an element inside y expects x's types.
                ApexExpression expression = expressionStatement != null ? expressionStatement.getExpression() : null;
                ApexAssignmentExpression assignmentExpression = expression instanceof ApexAssignmentExpression ? (ApexAssignmentExpression) expression : null;
                ApexExpression lhsExpression = assignmentExpression != null ? assignmentExpression.getLhsExpression() : null;
                Set<ApexExpressionType> expressionTypes = lhsExpression != null ? getExpressionTypes(lhsExpression) : Collections.<ApexExpressionType>emptySet();

                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    return expressionTypes;
                } else if (IcPsiUtil.getParentOfType(origin, ApexExpression.class, includeContributingParent) instanceof ApexLogicalExpression) {
                    return Collections.singleton(new ApexExpressionType(origin, ApexDataType.BOOLEAN));
                } else {
                    // A comparison operand expects the other side's types: in `count > x`, x gets
                    // count's types.
                    ApexRelationalExpression relationalExpression = IcPsiUtil.getParentOfType(origin, ApexRelationalExpression.class);
                    ApexExpression lhsRelationalExpression = relationalExpression != null ? relationalExpression.getLhsExpression() : null;
                    ApexExpression rhsRelationalExpression = relationalExpression != null ? relationalExpression.getRhsExpression() : null;

                    if (PsiTreeUtil.isAncestor(lhsRelationalExpression, origin, false) && rhsRelationalExpression != null) {
                        // A left hand operand. Return the type of the right hand operand.
                        return getExpressionTypes(rhsRelationalExpression);
                    } else if (PsiTreeUtil.isAncestor(rhsRelationalExpression, origin, false) && lhsRelationalExpression != null) {
                        // A right hand operand. Return the type of the left hand operand.
                        return getExpressionTypes(lhsRelationalExpression);
                    } else {
                        // Inside a throw statement the expected type is the Exception data type.
                        ApexExpression throwExpression = IcPsiUtil.getParentOfType(origin, ApexExpression.class, includeContributingParent);
                        ApexThrowStatement throwStatement = throwExpression != null ?
                                IcPsiUtil.getParentOfType(throwExpression, ApexThrowStatement.class) : null;

                        if (throwStatement != null) {
                            return Collections.singleton(new ApexExpressionType(origin, ApexDataType.EXCEPTION));
                        } else {
                            // Inside a return statement the enclosing invokable's declared type is
                            // expected; a return outside any invokable falls through.
                            ApexExpression returnExpression = IcPsiUtil.getParentOfType(origin, ApexExpression.class, includeContributingParent);
                            ApexReturnStatement returnStatement = returnExpression != null ?
                                    IcPsiUtil.getParentOfType(returnExpression, ApexReturnStatement.class) : null;
                            ApexInvokableDeclaration invocationDeclaration = returnStatement != null ?
                                    IcPsiUtil.getParentOfType(returnStatement, ApexInvokableDeclaration.class) : null;

                            if (invocationDeclaration != null) {
                                return nullSafeSet(invocationDeclaration.getExpressionType());
                            } else {
                                PsiElement conditionExpression = null;
                                // The condition is taken from the nearest enclosing if, while,
                                // do-while or classic for statement.
                                ApexStatement enclosingStatement = IcPsiUtil.getParentOfType(origin, ApexStatement.class, includeContributingParent);
                                if (enclosingStatement instanceof ApexIfStatement) {
                                    conditionExpression = ((ApexIfStatement) enclosingStatement).getIfCondition();
                                } else if (enclosingStatement instanceof ApexWhileStatement) {
                                    conditionExpression = ((ApexWhileStatement) enclosingStatement).getWhileCondition();
                                } else if (enclosingStatement instanceof ApexDoWhileStatement) {
                                    ApexWhileClause doWhileClause = ((ApexDoWhileStatement) enclosingStatement).getWhileClause();
                                    conditionExpression = doWhileClause != null ? doWhileClause.getDoWhileCondition() : null;
                                } else if (enclosingStatement instanceof ApexForStatement) {
                                    ApexForControl forControl = ((ApexForStatement) enclosingStatement).getForControl();
                                    ApexClassicForControl classicForControl = forControl != null ? forControl.getClassicForControl() : null;
                                    conditionExpression = classicForControl != null ? classicForControl.getExpression(): null;
                                }

                                // Boolean is expected only when
                                // ApexPsiUtil.hasOnlyExpressionsOfTypeBetween accepts the nesting
                                // between the condition and origin, given these kinds: references,
                                // parentheses, &&, ||, !, the comparison operators and instanceof.
                                if (conditionExpression != null && ApexPsiUtil.hasOnlyExpressionsOfTypeBetween(conditionExpression, origin,
                                        TokenSet.create(
                                                ApexTypes.REF_EXPRESSION,
                                                ApexTypes.SUB_EXPRESSION,
                                                ApexTypes.AND_EXPRESSION,
                                                ApexTypes.OR_EXPRESSION,
                                                ApexTypes.UNARY_NOT_EXPRESSION,
                                                ApexTypes.EQUALS_EXPRESSION,
                                                ApexTypes.STRICT_EQUALS_EXPRESSION,
                                                ApexTypes.NOT_EQUALS_EXPRESSION,
                                                ApexTypes.STRICT_NOT_EQUALS_EXPRESSION,
                                                ApexTypes.GREATER_THAN_EXPRESSION,
                                                ApexTypes.GREATER_THAN_EQUALS_EXPRESSION,
                                                ApexTypes.LESS_THAN_EXPRESSION,
                                                ApexTypes.LESS_THAN_EQUALS_EXPRESSION,
                                                ApexTypes.INSTANCE_OF_EXPRESSION))) {
                                    return Collections.singleton(new ApexExpressionType(origin, ApexDataType.BOOLEAN));
                                }
                            }
                        }
                    }
                }
                // No context matched.
                return Collections.emptySet();
            }
        });
        // A null here comes from the recursion guard.
        return expressionTypes != null ? expressionTypes : Collections.<ApexExpressionType>emptySet();
    }

    /**
     * Guesses the expression types for the specified origin based on its use in the code.
     *
     * @param origin The origin.
     */
    @NotNull
    public static Set<ApexExpressionType> guessExpressionTypesFromContext(@Nullable PsiElement origin) {
        // The inferred type is tried first. Only when it is missing or ambiguous is the type
        // guessed from which types declare the member used right after origin.
        Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

        if (origin != null) {
            ContainerUtil.addIfNotNull(expressionTypes, inferExpressionTypeFromContext(origin));

            if (expressionTypes.isEmpty()) {
                // The search is non-strict, so origin may itself be the qualifier, as `x` in
                // `x.getName()`.
                ApexSimpleRefExpression simpleRefExpression = IcPsiUtil.getParentOfType(origin, ApexSimpleRefExpression.class, false);

                if (simpleRefExpression != null) {
                    // Guess from the types that declare the member referenced next.
                    ApexSimpleRefExpression nextSibling = (ApexSimpleRefExpression) PsiTreeUtil.getNextSiblingOfType(simpleRefExpression, ApexSimpleRefExpression.class);
                    // The next sibling reference names the member, such as `getName` in
                    // `x.getName()`; with no next sibling there is nothing to guess from.
                    ApexIdentifier fieldIdentifier = nextSibling != null ? nextSibling.getIdentifier() : null;
                    String memberName = fieldIdentifier != null ? fieldIdentifier.getText() : null;

                    if (StringUtil.isNotEmpty(memberName)) {
                        // A call's argument count is taken from the invocation selector and
                        // compared with each candidate method's parameter count.
                        ApexSelectors selectors = nextSibling != null ? nextSibling.getSelectors() : null;
                        ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                        ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                        List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : null;
                        int count = argumentList != null ? argumentList.size() : 0;

                        // Every declaration with that short name in the search scope is a
                        // candidate, across all types.
                        Project project = simpleRefExpression.getProject();
                        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(simpleRefExpression);

                        for (ApexDeclaration declaration : StringUtil.isNotEmpty(memberName) ?
                                ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(memberName, project, searchScope) :
                                Collections.<ApexDeclaration>emptyList()) {
                            ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
                            ApexExpressionType expressionType = typeDeclaration != null ? new ApexExpressionType(simpleRefExpression, typeDeclaration) : null;

                            if (expressionType != null) {
                                // A call matches only non-static methods with the same number of
                                // parameters, while a bare member matches only non-invokable
                                // declarations such as fields and properties. `x.getName()`
                                // collects every type that declares a non-static getName with no
                                // parameters.
                                if (declaration instanceof ApexInvokableDeclaration &&
                                        !declaration.hasModifier(ApexTypes.STATIC) &&
                                        invocationSelector != null) {
                                    if (count == ((ApexInvokableDeclaration) declaration).getParameters().size()) {
                                        expressionTypes.add(expressionType);
                                    }
                                } else if (!(declaration instanceof ApexInvokableDeclaration) && invocationSelector == null) {
                                    expressionTypes.add(expressionType);
                                }
                            }
                        }

                        // Sort by type name.
                        List<ApexExpressionType> typeList = new ArrayList<ApexExpressionType>(expressionTypes);
                        // Sorted case-insensitively by declared full name, or by toString for
                        // types without a declaration; StringUtil.compare tolerates null names.
                        Collections.sort(typeList, new Comparator<ApexExpressionType>() {
                            @Override
                            public int compare(ApexExpressionType expressionType, ApexExpressionType otherExpressionType) {
                                ApexTypeDeclaration typeDeclaration = expressionType != null ? expressionType.getTypeDeclaration() : null;
                                ApexTypeDeclaration otherTypeDeclaration = otherExpressionType != null ?
                                        otherExpressionType.getTypeDeclaration() : null;
                                String name = typeDeclaration != null ?
                                        typeDeclaration.getFullName() :
                                        (expressionType != null ? expressionType.toString() : null);
                                String otherName = otherTypeDeclaration != null ?
                                        otherTypeDeclaration.getFullName() :
                                        (otherExpressionType != null ? otherExpressionType.toString() : null);

                                return StringUtil.compare(name, otherName, true);
                            }
                        });
                        // Rebuilt as a LinkedHashSet to keep the sorted order.
                        expressionTypes = new LinkedHashSet<ApexExpressionType>(typeList);
                    }
                }
            }
        }
        return expressionTypes;
    }

    /**
     * Resolves a dotted chain from bare identifiers by building a stub reference expression,
     * parented at the first identifier's parent, with one stub segment per identifier; the last
     * segment is then resolved. It returns null for an empty list or an invalid root, and
     * otherwise a set that may be empty.
     */
    @Nullable
    public static Set<ApexExpressionType> getExpressionTypes(@NotNull List<ApexIdentifier> identifiers) {
        Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();
        ApexIdentifier rootIdentifier = ContainerUtil.getFirstItem(identifiers);

        if (rootIdentifier != null && rootIdentifier.isValid()) {
            // Identifiers a, b and c give the name "a.b.c".
            String name = StringUtil.join(identifiers, identifier -> identifier.getText(), ".");
            StubApexRefExpression refExpression = new StubApexRefExpression(rootIdentifier.getParent(), name);

            for (ApexIdentifier refIdentifier : identifiers) {
                refExpression.add(new StubApexSimpleRefExpression(refExpression, refIdentifier));
            }

            final ApexSimpleRefExpressionImpl lastRefExpressionChild = (ApexSimpleRefExpressionImpl) refExpression.getLastChild();

            // The uncached lookup is used on the stub's last segment; a referenced type
            // declaration is bound to the root identifier.
            for (PsiReference reference : lastRefExpressionChild.getReferencesNoCache()) {
                for (ApexDeclaration referencedDeclaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
                    ContainerUtil.addIfNotNull(expressionTypes, referencedDeclaration instanceof ApexTypeDeclaration ?
                            new ApexExpressionType(rootIdentifier, (ApexTypeDeclaration) referencedDeclaration) :
                            referencedDeclaration.getExpressionType());
                }
            }
            return expressionTypes;
        }
        return null;
    }

    /**
     * Null when the chain is unresolved or resolves to more than one type.
     */
    @Nullable
    public static ApexExpressionType getExpressionType(@NotNull List<ApexIdentifier> identifiers) {
        Set<ApexExpressionType> expressionTypes = getExpressionTypes(identifiers);
        return ! ContainerUtil.isEmpty(expressionTypes) && expressionTypes.size() == 1 ?
                ContainerUtil.getFirstItem(expressionTypes) : null;
    }

    /**
     * Reads an SObject describe path from reference text, cached on the element. The text has
     * whitespace removed and is split on dots, and the patterns below are tried in order,
     * comparing keywords case-insensitively. It returns the object name with a data type, or null.
     */
    @Nullable
    public static Pair<String, ApexDataType> getSObjectTypeInfo(@Nullable final PsiElement refExpression) {
        if (refExpression != null) {
            return CachedValuesManager.getCachedValue(refExpression, new CachedValueProvider<Pair<String, ApexDataType>>() {
                @Nullable
                @Override
                public CachedValueProvider.Result<Pair<String, ApexDataType>> compute() {
                    // The text is read inside a read action so that the computation can run on any
                    // thread.
                    String text = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
                        @Override
                        public String compute() {
                            return refExpression.getText();
                        }
                    });

                    if (StringUtil.isNotEmpty(text)) {
                        String sobjectName = null;
                        ApexDataType dataType = null;

                        // `Foo__c . fields` matches the same patterns as `Foo__c.fields`.
                        text = text.replaceAll("(?ms)\\s", "");
                        String[] segments = text.split("\\.");

                        // Order matters. `Custom__c.SObjectType.Name__c` fails the first three
                        // tests, because segment 0 is neither Schema nor SObjectType, and matches
                        // the fourth to give ("Custom__c", SOBJECTFIELD).
                        if (segments.length > 2 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1])) {
                            // Schema.SObjectType.<sobjecttype>.
                            sobjectName = segments[2];
                            dataType = ApexDataType.DESCRIBEFIELDRESULT;
                        } else if (segments.length > 2 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[2])) {
                            // Schema.<sobjecttype>.SObjectType.
                            sobjectName = segments[1];
                            dataType = ApexDataType.DESCRIBEFIELDRESULT;
                        } else if (segments.length > 1 && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[0])) {
                            // SObjectType.<sobjecttype>.
                            sobjectName = segments[1];
                            dataType = ApexDataType.DESCRIBEFIELDRESULT;
                        } else if (segments.length > 1 && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1])) {
                            // <sobjecttype>.SObjectType.
                            sobjectName = segments[0];
                            dataType = ApexDataType.SOBJECTFIELD;
                        } else if (segments.length > 1 && "fields".equalsIgnoreCase(segments[1])) {
                            // <sobjecttype>.fields.
                            sobjectName = segments[0];
                            dataType = ApexDataType.SOBJECTFIELD;
                        }
                        // An empty object name, such as from a leading dot, gives no match.
                        if (StringUtil.isNotEmpty(sobjectName) && dataType != null) {
                            return CachedValueProvider.Result.create(Pair.create(sobjectName, dataType), IcCacheUtil.getCacheDependencies(refExpression));
                        }
                    }
                    // A miss is cached as null with the same dependencies, so repeated lookups do
                    // not split the text again until it changes.
                    return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(refExpression));
                }
            });
        }
        return null;
    }

    /**
     * The same approach as getSObjectTypeInfo, but with exact segment counts: `Schema.Custom__c`
     * and `SObjectType.Custom__c` both give ("Custom__c", DESCRIBESOBJECTRESULT).
     */
    @Nullable
    public static Pair<String, ApexDataType> getSObjectCompileTimeConstantInfo(@Nullable final PsiElement refExpression) {
        if (refExpression != null) {
            return CachedValuesManager.getCachedValue(refExpression, new CachedValueProvider<Pair<String, ApexDataType>>() {
                @Nullable
                @Override
                public CachedValueProvider.Result<Pair<String, ApexDataType>> compute() {
                    String text = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
                        @Override
                        public String compute() {
                            return refExpression.getText();
                        }
                    });

                    if (StringUtil.isNotEmpty(text)) {
                        String sobjectName = null;
                        ApexDataType dataType = null;

                        text = text.replaceAll("(?ms)\\s", "");

                        String[] segments = text.split("\\.");

                        // In the two-segment Schema form, a second segment equal to SObjectType is
                        // excluded, so `Schema.SObjectType` is not read as an object with that
                        // name.
                        if (segments.length == 3 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1])) {
                            // Schema.SObjectType.<sobjecttype>
                            sobjectName = segments[2];
                            dataType = ApexDataType.DESCRIBESOBJECTRESULT;
                        } else if (segments.length == 2 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && !ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1])) {
                            // Schema.<sobjecttype>
                            sobjectName = segments[1];
                            dataType = ApexDataType.DESCRIBESOBJECTRESULT;
                        } else if (segments.length == 2 && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[0])) {
                            // SObjectType.<sobjecttype>
                            sobjectName = segments[1];
                            dataType = ApexDataType.DESCRIBESOBJECTRESULT;
                        }
                        if (StringUtil.isNotEmpty(sobjectName) && dataType != null) {
                            return CachedValueProvider.Result.create(Pair.create(sobjectName, dataType), IcCacheUtil.getCacheDependencies(refExpression));
                        }
                    }
                    return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(refExpression));
                }
            });
        }
        return null;
    }


    /**
     * Field constants: after whitespace removal the text must be word characters joined by dots,
     * with at least two segments, so calls, indexes and generics fail and give null.
     * `SObjectType.Custom__c.fields.Name__c` gives ("Custom__c", "Name__c", DESCRIBEFIELDRESULT),
     * and `Custom__c.Name__c` gives SOBJECTFIELD.
     */
    @Nullable
    public static Trinity<String, String, ApexDataType> getFieldCompileTimeConstantInfo(@Nullable final PsiElement refExpression) {
        if (refExpression != null) {
            return CachedValuesManager.getCachedValue(refExpression, new CachedValueProvider<Trinity<String, String, ApexDataType>>() {
                @Nullable
                @Override
                public CachedValueProvider.Result<Trinity<String, String, ApexDataType>> compute() {
                    String text = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
                        @Override
                        public String compute() {
                            return refExpression.getText();
                        }
                    });

                    if (StringUtil.isNotEmpty(text)) {
                        String sobjectName = null;
                        String fieldName = null;
                        ApexDataType dataType = null;

                        text = text.replaceAll("(?ms)\\s", "");

                        // String.matches anchors the pattern at both ends, so the whole text must
                        // be a dotted word chain.
                        if (text.matches("\\w+(\\.\\w+)+")) {
                            String[] segments = text.split("\\.");

                            // Patterns are grouped by segment count and tried in order; the first
                            // match fixes the object name, field name and data type.
                            if (segments.length == 5 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1]) && "fields".equalsIgnoreCase(segments[3])) {
                                // Schema.SObjectType.<sobjecttype>.fields.<field>
                                sobjectName = segments[2];
                                fieldName = segments[4];
                                dataType = ApexDataType.DESCRIBEFIELDRESULT;
                            } else if (segments.length == 4 && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[0]) && "fields".equalsIgnoreCase(segments[2])) {
                                // SObjectType.<sobjecttype>.fields.<field>
                                sobjectName = segments[1];
                                fieldName = segments[3];
                                dataType = ApexDataType.DESCRIBEFIELDRESULT;
                            } else if (segments.length == 4 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[2])) {
                                // Schema.<sobjecttype>.SObjectType.<field>
                                sobjectName = segments[1];
                                fieldName = segments[3];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 5 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[2]) && "fields".equalsIgnoreCase(segments[3])) {
                                // Schema.<sobjecttype>.SObjectType.fields.<field>
                                sobjectName = segments[1];
                                fieldName = segments[4];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 4 && ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1]) && "fields".equalsIgnoreCase(segments[2])) {
                                // <sobjecttype>.SObjectType.fields.<field>
                                sobjectName = segments[0];
                                fieldName = segments[3];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 4 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && "fields".equalsIgnoreCase(segments[2])) {
                                // Schema.<sobjecttype>.fields.<field>
                                sobjectName = segments[1];
                                fieldName = segments[3];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 3 && ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && !ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[2])) {
                                // Schema.<sobjecttype>.<field>
                                sobjectName = segments[1];
                                fieldName = segments[2];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 3 && "fields".equalsIgnoreCase(segments[1])) {
                                // <sobjecttype>.fields.<field>
                                sobjectName = segments[0];
                                fieldName = segments[2];
                                dataType = ApexDataType.SOBJECTFIELD;
                            } else if (segments.length == 2 && !ApexDataType.SCHEMA.getPreferredForm().equalsIgnoreCase(segments[0]) && !ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[0])
                                    && !ApexDataType.SOBJECTTYPE.getPreferredForm().equalsIgnoreCase(segments[1]) && !"fields".equalsIgnoreCase(segments[1])) {
                                // <sobjecttype>.<field>
                                sobjectName = segments[0];
                                fieldName = segments[1];
                                dataType = ApexDataType.SOBJECTFIELD;
                            }
                            // The object and field names must both be non-empty for a result.
                            if (StringUtil.isNotEmpty(sobjectName) && StringUtil.isNotEmpty(fieldName) && dataType != null) {
                                // BusinessHours, Network and Site object names, matched ignoring
                                // case, are replaced by the Schema forms of their data types.
                                if (StringUtil.equalsIgnoreCase(ApexDataType.BUSINESSHOURS.getPreferredForm(), sobjectName)) {
                                    sobjectName = ApexDataType.SCHEMA_BUSINESSHOURS.getFullPreferredForm();
                                } else if (StringUtil.equalsIgnoreCase(ApexDataType.NETWORK.getPreferredForm(), sobjectName)) {
                                    sobjectName = ApexDataType.SCHEMA_NETWORK.getFullForm();
                                } else if (StringUtil.equalsIgnoreCase(ApexDataType.SITE.getPreferredForm(), sobjectName)) {
                                    sobjectName = ApexDataType.SCHEMA_SITE.getFullPreferredForm();
                                }
                                return CachedValueProvider.Result.create(Trinity.create(sobjectName, fieldName, dataType), IcCacheUtil.getCacheDependencies(refExpression));
                            }
                        }
                    }
                    return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(refExpression));
                }
            });
        }
        return null;
    }

    /**
     * Parses the specified expression type name.
     *
     * @param project        The project.
     * @param stringTypeName The string type name.
     * @return An assigned expression type.
     */
    @NotNull
    public static ApexExpressionType parseExpressionType(@NotNull Project project, @NotNull String stringTypeName) {
        // No reference element: the parsed type is returned without being rebound.
        return parseExpressionType(project, null, stringTypeName);
    }

    /**
     * Parses the specified expression type name.
     *
     * @param referenceElement The reference element assigned to the expression type.
     * @param stringTypeName   The string type name.
     * @return An assigned expression type.
     */
    @NotNull
    public static ApexExpressionType parseExpressionType(@NotNull PsiElement referenceElement, @NotNull String stringTypeName) {
        // The project comes from the element, and the result is bound to that element.
        return parseExpressionType(referenceElement.getProject(), referenceElement, stringTypeName);
    }

    /**
     * Parses the specified expression type name.
     *
     * @param project          The project.
     * @param referenceElement The psi element corresponding to the expression type, if applicable.
     * @param stringTypeName   The string type name.
     * @return An assigned expression type.
     */
    @NotNull
    private static ApexExpressionType parseExpressionType(@NotNull Project project, @Nullable PsiElement referenceElement, @NotNull String stringTypeName) {
        // The name becomes a declaration in a throwaway file, so "Map<String, List<Integer>>" is
        // parsed as `Map<String, List<Integer>> dummy;` and the variable's type carries its nested
        // type parameters.
        String fileName = "dummy.apex";
        String fileContent = stringTypeName + " dummy;";

        PsiFileFactory instance = PsiFileFactory.getInstance(project);
        PsiFile file = instance != null ? instance.createFileFromText(fileName, ApexLanguage.INSTANCE, fileContent) : null;
        // The first variable declaration found in the throwaway file is the dummy variable.
        ApexVariableDeclaration dummyVariableDeclaration = (ApexVariableDeclaration) ContainerUtil.getFirstItem(file != null ?
                PsiTreeUtil.findChildrenOfType(file, ApexVariableDeclaration.class) :
                Collections.<ApexVariableDeclaration>emptyList());

        // Text that does not parse into a variable declaration falls back to the constructor that
        // takes the name string.
        ApexExpressionType resultType = dummyVariableDeclaration != null ?
                dummyVariableDeclaration.getExpressionType() : new ApexExpressionType(project, stringTypeName);

        // Rebinding to the element goes through ApexExpressionType's copy-style constructor.
        if (referenceElement != null) {
            resultType = new ApexExpressionType(referenceElement, resultType);
        }
        return resultType;
    }

    /**
     * Gets the polymorphic relationship fields from the PolymorphicRelationshipFields.json file.
     *
     * @param project The project.
     */
    @NotNull
    public static Map<String, List<String>> getPolymorphicRelationshipFields(@NotNull final Project project) {
        // Cached on the project. The JSON resource is looked up by file name in the project search
        // scope, parsed with Gson into a map from string keys to string lists, and tied to that
        // file for invalidation. Any failure yields an empty map.
        CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(project);
        Map<String, List<String>> polymorphicRelationshipFieldsMap = cachedValuesManager.getCachedValue(project, new CachedValueProvider<Map<String, List<String>>>() {
            @Nullable
            @Override
            public Result<Map<String, List<String>>> compute() {
                try {
                    String resourceFileName = "PolymorphicRelationshipFields.json";
                    // The file is found through the file-name index rather than from a path, so it
                    // must lie inside the project's search scope.
                    PsiFile[] files = FilenameIndex.getFilesByName(project, resourceFileName,
                            IcPsiUtil.getSearchScope(project));

                    // Used only when exactly one file has that name; zero or several matches
                    // return null, and the caller then gets an empty map.
                    if (files != null && files.length == 1) {
                        PsiFile file = files[0];
                        String text = file.getText();

                        // A TypeToken keeps the generic Map<String, List<String>> type for Gson;
                        // the JSON must be an object whose values are string arrays.
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, List<String>>>() {
                        }.getType();
                        Map<String, List<String>> polymorphicRelationshipFields = gson.fromJson(text, type);
                        return CachedValueProvider.Result.create(polymorphicRelationshipFields, IcCacheUtil.getCacheDependencies(file));
                    }
                } catch (ProcessCanceledException pce) {
                    // IntelliJ cancellation must propagate, so it is rethrown rather than logged
                    // with the other failures.
                    throw pce;
                } catch (Exception e) {
                    LOG.warn("Failed to load polymorphic relationship field information.", e);
                }
                return null;
            }
        });
        // A null cached value, whether from a missing file or a parse failure, becomes an empty
        // map, so callers never see null.
        polymorphicRelationshipFieldsMap = polymorphicRelationshipFieldsMap != null ? polymorphicRelationshipFieldsMap : Collections.<String, List<String>>emptyMap();
        return polymorphicRelationshipFieldsMap;
    }

    /**
     * Gets the polymorphic type declaration containing the polymorphic type field.
     *
     * @param polymorphicFieldDeclaration The polymorphic field declaration.
     */
    @Nullable
    static ApexClassDeclaration getPolymorphicSobjectTypeDeclaration(@NotNull ApexDeclaration polymorphicFieldDeclaration) {
        // Declarations for the generic SObject type and for String are looked up through
        // ApexExpressionType; if either is missing, no synthetic type is built.
        ApexTypeDeclaration polymorphicFieldTypeDeclaration = new ApexExpressionType(polymorphicFieldDeclaration, ApexDataType.SOBJECT).getTypeDeclaration();
        ApexTypeDeclaration stringReferenceTypeDeclaration = new ApexExpressionType(polymorphicFieldDeclaration, ApexDataType.STRING).getTypeDeclaration();

        if (polymorphicFieldTypeDeclaration != null && stringReferenceTypeDeclaration != null) {
            // The synthetic global class lives in the SObject type's file and namespace, and its
            // single global field is built from the SObject and String declarations and the
            // original polymorphic field.
            final StubApexClassDeclaration polymorphicSobjectTypeDeclaration = StubApexClassDeclaration.getInstance(polymorphicFieldTypeDeclaration.getContainingFile(), null, polymorphicFieldTypeDeclaration.getNamespace(), POLYMORPHIC_SOBJECT_TYPE_NAME, null, GLOBAL);
            polymorphicSobjectTypeDeclaration.setFieldDeclarations(Collections.singleton(StubApexFieldDeclaration.getInstance(polymorphicSobjectTypeDeclaration, polymorphicFieldTypeDeclaration, stringReferenceTypeDeclaration, POLYMORPHIC_TYPE_FIELD_NAME, polymorphicFieldDeclaration, GLOBAL)));
            return polymorphicSobjectTypeDeclaration;
        }
        return null;
    }

    /**
     * Gets the polymorphic type field declaration for the specified polymorphic field.
     *
     * @param polymorphicFieldDeclaration The polymorphic field declaration.
     */
    @Nullable
    public static ApexFieldDeclaration getPolymorphicTypeFieldDeclaration(@NotNull ApexDeclaration polymorphicFieldDeclaration) {
        // A synthetic SObject type with a "Type" field indicating the actual type.
        ApexClassDeclaration polymorphicSobjectTypeDeclaration = getPolymorphicSobjectTypeDeclaration(polymorphicFieldDeclaration);
        // The field is matched by exact, case-sensitive name; a missing synthetic type gives null.
        return (ApexFieldDeclaration) ContainerUtil.find(
                polymorphicSobjectTypeDeclaration != null ?
                        polymorphicSobjectTypeDeclaration.getFieldDeclarations() :
                        Collections.<ApexFieldDeclaration>emptyList(),
                (ApexFieldDeclaration fieldDeclaration) -> POLYMORPHIC_TYPE_FIELD_NAME.equals(fieldDeclaration.getName()));
    }

    /**
     * Creates an expression from the specified project and text.
     *
     * @param project        The specified project.
     * @param expressionText The expression text.
     * @param expressionType The expression class.
     */
    @Nullable
    private static <T extends ApexExpression> T createExpression(@NotNull Project project, @NotNull String expressionText, @NotNull Class<T> expressionType) {
        // The text is parsed as a standalone Apex file, and the element of the requested class
        // starting at offset 0 is returned. Text that does not begin with such an element gives
        // null.
        return PsiTreeUtil.findElementOfClassAtOffset(ApexUtil.createApexFile(project, expressionText), 0, expressionType, true);
    }

    /**
     * Creates an expression from the specified project and source text.
     *
     * @param project        The specified project.
     * @param expressionText The expression text.
     */
    @Nullable
    public static ApexExpression createExpression(@NotNull Project project, @NotNull String expressionText) {
        // Parses any expression kind.
        return createExpression(project, expressionText, ApexExpression.class);
    }

    /**
     * Tests that the specified expression is not of void data type.
     *
     * @param expression The expression.
     */
    public static boolean isNonVoidExpression(@Nullable ApexExpression expression) {
        // Untyped expressions count as non-void, because an empty set has no Void entry; only null
        // or a Void type gives false.
        if (expression != null) {
            final Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);

            for (ApexExpressionType type : expressionTypes) {
                if (type.getDataType() == ApexDataType.VOID) {
                    return false;
                }
            }
            // Reached when no type is Void, including when there are no types at all.
            return true;
        }
        return false;
    }

    /**
     * Tests that the specified expression is iterable.
     *
     * @param expression The expression.
     */
    public static boolean isIterableExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // Arrays, Lists and Sets count; Maps do not.
                if (type.isArray() || type.getDataType() == ApexDataType.LIST || type.getDataType() == ApexDataType.SET) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a list.
     *
     * @param expression The expression.
     */
    public static boolean isListTypeExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // Arrays count as lists here, Sets do not.
                if (type.isArray() || type.getDataType() == ApexDataType.LIST) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a map.
     *
     * @param expression The expression.
     */
    public static boolean isMapTypeExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // True as soon as any of the possible types is a Map, even if others are not.
                if (type.getDataType() == ApexDataType.MAP) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a boolean.
     *
     * @param expression The expression.
     */
    public static boolean isBooleanExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // Any Boolean among the possible types is enough; negateBooleanExpression and
                // simplifyBooleanExpression rely on this test.
                if (type.getDataType() == ApexDataType.BOOLEAN) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a number.
     *
     * @param expression The expression.
     */
    public static boolean isNumericExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // Membership in ApexDataType.NUMERIC_DATA_TYPES decides; an untyped expression is
                // not numeric.
                if (ApexDataType.NUMERIC_DATA_TYPES.contains(type.getDataType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a user.
     *
     * @param expression The expression.
     */
    public static boolean isUserExpression(@Nullable ApexExpression expression) {
        if (expression != null) {
            for (ApexExpressionType type : getExpressionTypes(expression)) {
                // Tested on data type only, so just expressions typed with the User data type
                // qualify.
                if (type.getDataType() == ApexDataType.USER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests that the specified expression is a constructible type.
     *
     * @param expression The expression.
     */
    public static boolean isConstructableTypeExpression(@Nullable ApexExpression expression) {
        // True for an accessible class that declares no constructors at all, or that declares at
        // least one constructor accessible from the expression.
        return ApexDeclarationReference.hasReferencedDeclaration(expression, declaration -> {
            if (declaration instanceof ApexClassDeclaration && ApexDeclarationUtil.isAccessible(expression, declaration)) {
                List<ApexConstructorDeclaration> constructors = ((ApexClassDeclaration) declaration).getConstructorDeclarations();

                // No declared constructors is treated as constructible without further checks.
                if (ContainerUtil.isEmpty(constructors)) {
                    return true;
                } else {
                    for (ApexConstructorDeclaration constructor : constructors) {
                        if (ApexDeclarationUtil.isAccessible(expression, constructor)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Tests that the specified expression is an Sobject type.
     *
     * @param expression The expression.
     */
    public static boolean isSobjectTypeExpression(@Nullable ApexExpression expression) {
        // The expression must refer to an accessible class declaration that SObjectUtil classes as
        // an SObject type.
        return ApexDeclarationReference.hasReferencedDeclaration(expression, declaration -> {
            if (declaration instanceof ApexClassDeclaration &&
                    ApexDeclarationUtil.isAccessible(expression, declaration) &&
                    SObjectUtil.isSObjectType((ApexClassDeclaration) declaration)) {
                return true;
            }
            return false;
        });
    }

    /**
     * Tests that the specified expression is an Exception type.
     *
     * @param expression The expression.
     */
    public static boolean isExceptionTypeExpression(@Nullable ApexExpression expression) {
        // The expression must refer to an accessible class declaration that ApexDeclarationUtil
        // classes as an exception type.
        return ApexDeclarationReference.hasReferencedDeclaration(expression, declaration -> {
            if (declaration instanceof ApexClassDeclaration &&
                    ApexDeclarationUtil.isAccessible(expression, declaration) &&
                    ApexDeclarationUtil.isExceptionType((ApexClassDeclaration) declaration)) {
                return true;
            }
            return false;
        });
    }

    /**
     * Collects all ancestor expressions of the specified element for which the specified test is true.
     *
     * @param expression The element.
     * @param test       The test.
     */
    @NotNull
    public static List<ApexExpression> collectAncestorExpressions(@Nullable PsiElement expression, @Nullable Predicate<ApexExpression> test) {
        // Ancestors are listed nearest first. The first step is non-strict, so the element itself
        // counts when it is an expression; every later step is strict.
        List<ApexExpression> ancestorExpressions = new LinkedList<ApexExpression>();
        // A null test accepts every ancestor apart from the skipped segments.
        ApexExpression ancestorExpression = IcPsiUtil.getParentOfType(expression, ApexExpression.class, false);

        while (ancestorExpression != null) {
            if ((test == null || test.test(ancestorExpression)) &&

                    // Ignore trivial expressions like Class.<inner-class> and obj.<field>.
                    !(ancestorExpression instanceof ApexSimpleRefExpression && ancestorExpression.getParent() instanceof ApexRefExpression)) {
                ancestorExpressions.add(ancestorExpression);
            }
            // The walk ends at the outermost expression, when no further ApexExpression parent
            // exists.
            ancestorExpression = IcPsiUtil.getParentOfType(ancestorExpression, ApexExpression.class, true);
        }
        return ancestorExpressions;
    }

    /**
     * Expression kinds that must be wrapped before a `!` prefix keeps its meaning; references,
     * calls and literals do not need parentheses.
     */
    private static boolean needsParens(@Nullable ApexExpression expression) {
        return expression instanceof ApexBinaryExpression ||
                expression instanceof ApexLogicalExpression ||
                expression instanceof ApexRelationalExpression ||
                expression instanceof ApexInstanceOfExpression ||
                expression instanceof ApexTernaryExpression;
    }

    /**
     * Negates the specified boolean expression.
     *
     * @param expression The expression.
     * @see ApexExpressionUtil#simplifyBooleanExpression(ApexExpression, boolean)
     */
    @Nullable
    public static ApexExpression negateBooleanExpression(@Nullable ApexExpression expression) {
        // Insert parentheses and negation operator before the expression text, then simplify.
        if (!isBooleanExpression(expression)) {
            return expression;
        }

        // This flag also tells the simplifier that the parentheses were added here, so it may drop
        // them again.
        boolean parenthesized = needsParens(expression);
        String leadingParen = parenthesized ? "(" : "";
        String trailingParen = parenthesized ? ")" : "";
        // `x == 1` becomes the text `!(x == 1)`, which simplifies to `x != 1`; `a && b` ends as
        // `!a || !b`.
        return simplifyBooleanExpression(createExpression(expression.getProject(), "!" + leadingParen + expression.getText() + trailingParen), parenthesized);
    }

    /**
     * Simplifies a boolean expression by applying DeMorgan's law and removing double negations like <code>!!expression</code>.
     *
     * @param expression The expression.
     * @param isParenthesized Whether the expression is already parenthesized.
     * @see ApexExpressionUtil#negateBooleanExpression(ApexExpression)
     */
    @Nullable
    private static ApexExpression simplifyBooleanExpression(@Nullable ApexExpression expression, boolean isParenthesized) {
        // Non-boolean and untyped expressions, and null, come back as they are.
        if (!isBooleanExpression(expression)) {
            return expression;
        }

        Project project = expression.getProject();
        // The parent is taken from the expression as passed in, before any rewrite, and is used
        // only by the final parenthesis check.
        PsiElement parent = expression.getParent();
        boolean alreadyRemovedParentheses = false;

        // Check for a prefixed negation operator.
        if (expression instanceof ApexUnaryNotExpression) {
            ApexExpression childExpression = ((ApexUnaryNotExpression) expression).getExpression();
            boolean removedParentheses = false;

            // Parentheses that were already in the source, as in negating `(a && b)`, are
            // unwrapped here and put back after the rewrite, giving `(!a || !b)`.
            if (childExpression instanceof ApexSubExpression) {
                childExpression = ((ApexSubExpression) childExpression).getExpression();
                removedParentheses = !isParenthesized;
            }

            // `!!flag` collapses to `flag`. The flag set here lets the final step strip
            // parentheses, so negating `!(a && b)` gives `a && b` when the parent check allows it.
            if (childExpression instanceof ApexUnaryNotExpression) {
                // Get rid of unnecessary negations, like !!obj.getFlag().
                ApexExpression operand = ((ApexUnaryNotExpression) childExpression).getExpression();
                expression = operand;
                alreadyRemovedParentheses = true;
            } else if (childExpression instanceof ApexEqualsExpression) {
                // Each comparison is swapped for its complement. If the rebuilt text does not
                // parse as the target class, the negated form is kept unchanged.
                ApexNotEqualsExpression notEqualsExpression = transformRelationalExpression(project, (ApexEqualsExpression) childExpression,
                        ApexNotEqualsExpression.class, ApexTypes.EQEQ, "!=");
                ApexExpression newExpression = notEqualsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexStrictEqualsExpression) {
                ApexStrictNotEqualsExpression strictNotEqualsExpression = transformRelationalExpression(project, (ApexStrictEqualsExpression) childExpression,
                        ApexStrictNotEqualsExpression.class, ApexTypes.EQEQEQ, "!==");
                ApexExpression newExpression = strictNotEqualsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexNotEqualsExpression) {
                ApexEqualsExpression equalsExpression = transformRelationalExpression(project, (ApexNotEqualsExpression) childExpression,
                        ApexEqualsExpression.class, ApexTypes.NOTEQ, "==");
                ApexExpression newExpression = equalsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexStrictNotEqualsExpression) {
                ApexStrictEqualsExpression strictEqualsExpression = transformRelationalExpression(project, (ApexStrictNotEqualsExpression) childExpression,
                        ApexStrictEqualsExpression.class, ApexTypes.NOTEQEQ, "===");
                ApexExpression newExpression = strictEqualsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexGreaterThanExpression) {
                // The ordering operators swap as > to <=, >= to <, < to >= and <= to >.
                ApexLessThanEqualsExpression lessThanEqualsExpression = transformRelationalExpression(project, (ApexGreaterThanExpression) childExpression,
                        ApexLessThanEqualsExpression.class, ApexTypes.GT, "<=");
                ApexExpression newExpression = lessThanEqualsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexGreaterThanEqualsExpression) {
                ApexLessThanExpression lessThanExpression = transformRelationalExpression(project, (ApexGreaterThanEqualsExpression) childExpression,
                        ApexLessThanExpression.class, ApexTypes.GTEQ, "<");
                ApexExpression newExpression = lessThanExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexLessThanExpression) {
                ApexGreaterThanEqualsExpression greaterThanEqualsExpression = transformRelationalExpression(project, (ApexLessThanExpression) childExpression,
                        ApexGreaterThanEqualsExpression.class, ApexTypes.LT, ">=");
                ApexExpression newExpression = greaterThanEqualsExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexLessThanEqualsExpression) {
                ApexGreaterThanExpression greaterThanExpression = transformRelationalExpression(project, (ApexLessThanEqualsExpression) childExpression,
                        ApexGreaterThanExpression.class, ApexTypes.LTEQ, ">");
                ApexExpression newExpression = greaterThanExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexAndExpression) {
                // De Morgan's law: the operator flips and each operand is negated recursively by
                // transformLogicalExpression.
                ApexOrExpression orExpression = transformLogicalExpression(project, (ApexAndExpression) childExpression,
                        ApexOrExpression.class, ApexTypes.ANDAND, "||");
                ApexExpression newExpression = orExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexOrExpression) {
                ApexAndExpression andExpression = transformLogicalExpression(project, (ApexOrExpression) childExpression,
                        ApexAndExpression.class, ApexTypes.OROR, "&&");
                ApexExpression newExpression = andExpression;

                if (newExpression != null) {
                    expression = newExpression;
                }
            } else if (childExpression instanceof ApexTernaryExpression) {
                // Swap the branches of the ternary.
                ApexTernaryExpression ternaryExpression = (ApexTernaryExpression) childExpression;
                List<ApexExpression> expressionList = ternaryExpression.getExpressionList();

                // The children are the condition and the two branches, so index 1 and index 2 are
                // the branches.
                if (expressionList.size() == 3) {
                    final ApexExpression firstExpression = expressionList.get(1);
                    final ApexExpression secondExpression = expressionList.get(2);
                    ASTNode node = ternaryExpression.getNode();
                    // Child nodes are rejoined by text, with the two branch nodes' texts exchanged
                    // by identity and every other node, including the condition, `?`, `:` and
                    // whitespace, copied unchanged.
                    ApexExpression newExpression = createExpression(project, StringUtil.join(node.getChildren(null), childNode -> {
                        PsiElement psiElement = childNode.getPsi();

                        if (psiElement == firstExpression) {
                            return secondExpression.getText();
                        } else if (psiElement == secondExpression) {
                            return firstExpression.getText();
                        } else {
                            return childNode.getText();
                        }
                    }, StringUtil.EMPTY), ApexTernaryExpression.class);

                    if (newExpression != null) {
                        expression = newExpression;
                    }
                }
            }

            // Restores the source's own grouping around the rewritten expression.
            if (removedParentheses) {
                expression = createExpression(project, "(" + expression.getText() + ")");
            }
        }
        // Parentheses are stripped only when the original parent is not an enclosing
        // non-parenthesis expression, and either the inner expression does not need them or a
        // double negation was just collapsed.
        if (expression instanceof ApexSubExpression &&

                // Only remove the parentheses if the parenthesized expression is not inside another expression.
                (!(parent instanceof ApexExpression) || parent instanceof ApexSubExpression) &&

                // Only remove the parentheses if they aren't needed, unless needed parentheses were already removed.
                (!needsParens(((ApexSubExpression) expression).getExpression()) || alreadyRemovedParentheses)) {
            expression = ((ApexSubExpression) expression).getExpression();
        }
        return expression;
    }

    @Nullable
    private static <F extends ApexRelationalExpression, T extends ApexRelationalExpression> T transformRelationalExpression(@NotNull Project project,
                                                                                                                            @NotNull F fromExpression,
                                                                                                                            @NotNull Class<T> toExpressionClass,
                                                                                                                            @NotNull final IElementType fromOperatorElementType,
                                                                                                                            @NotNull final String toOperatorText) {
        // The operator node is swapped by element type and every other node is copied, so `a > b`
        // with GT becomes `a <= b`. The result is null if the text does not parse as the target
        // class.
        return createExpression(project, StringUtil.join(fromExpression.getNode().getChildren(null),
                node -> fromOperatorElementType == node.getElementType() ? toOperatorText : node.getText(),
                StringUtil.EMPTY), toExpressionClass);
    }

    @Nullable
    private static <F extends ApexLogicalExpression, T extends ApexLogicalExpression> T transformLogicalExpression(@NotNull Project project,
                                                                                                                    @NotNull F fromExpression,
                                                                                                                    @NotNull Class<T> toExpressionClass,
                                                                                                                    @NotNull final IElementType fromOperatorElementType,
                                                                                                                    @NotNull final String toOperatorText) {
        // Operands are negated as well as the operator being swapped: `a && (b || c)` becomes `!a
        // || (!b && !c)`, since the parenthesized operand keeps its own parentheses. Non-boolean
        // operands come back unchanged.
        return createExpression(project, StringUtil.join(fromExpression.getNode().getChildren(null), node -> {
            PsiElement element = node.getPsi();
            if (element instanceof ApexExpression) {
                // Only expression children are negated; the operator token and whitespace go
                // through the replacement on the other branch.
                return negateBooleanExpression((ApexExpression) element).getText();
            } else {
                return fromOperatorElementType == node.getElementType() ? toOperatorText : node.getText();
            }
        }, StringUtil.EMPTY), toExpressionClass);
    }

    /**
     * Removes fragments of expressions and, optionally, void expressions.
     *
     * @param expressions  The list of expressions.
     * @param inspectTypes Whether the types of each expression should be inspected.
     */
    public static void removeExpressionFragments(@NotNull List<ApexExpression> expressions, final boolean inspectTypes) {
        // Removes, in place, each expression for which the predicate returns true; the checks
        // below run in order and the first decisive one wins.
        expressions.removeIf(new Predicate<ApexExpression>() {
                                    @Override
                                    public boolean test(ApexExpression expression) {
                                        // A simple reference is tested both as the head of a chain
                                        // and as a segment inside one.
                                        if (expression instanceof ApexSimpleRefExpression) {
                                            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;
                                            ApexExpression previousSiblingExpression = (ApexExpression) PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);

                                            // As the head of a chain, a bare name with no call or
                                            // index selectors is dropped when it refers to a type
                                            // or a namespace.
                                            if (previousSiblingExpression == null) {
                                                if (simpleRefExpression.getSelectors() == null &&
                                                        // Filter out bare type references.
                                                        (IcPsiUtil.isReferenceTo(simpleRefExpression, new ApexPsiUtil.ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class)) ||
                                                                // Filter out bare namespace references.
                                                                IcPsiUtil.isReferenceTo(simpleRefExpression, reference -> reference instanceof ApexNamespaceReference))) {
                                                    return true;
                                                }
                                            } else if (previousSiblingExpression instanceof ApexSimpleRefExpression ||
                                                    previousSiblingExpression instanceof ApexSuperExpression ||
                                                    previousSiblingExpression instanceof ApexThisExpression) {
                                                // A qualified segment is a fragment.
                                                return true;
                                            }

                                            // A segment nested directly inside another reference,
                                            // or inside `this` or `super`, is a fragment too.
                                            PsiElement parent = simpleRefExpression.getParent();
                                            if (parent instanceof ApexSimpleRefExpression ||
                                                    parent instanceof ApexSuperExpression ||
                                                    parent instanceof ApexThisExpression) {
                                                // A nested segment is a fragment.
                                                return true;
                                            }
                                        }
                                        // Filter out qualified type references.
                                        if (expression instanceof ApexRefExpression && ((ApexRefExpression) expression).getSelectors() == null) {
                                            // A qualified type reference with no selectors, such
                                            // as `Outer.Inner`, is dropped when its last segment
                                            // refers to a type.
                                            ArrayList<ApexSimpleRefExpression> elements = new ArrayList<ApexSimpleRefExpression>(PsiTreeUtil.collectElementsOfType(expression, ApexSimpleRefExpression.class));

                                            ApexSimpleRefExpression simpleRefExpression = ContainerUtil.getLastItem(elements);
                                            if (simpleRefExpression != null && simpleRefExpression.getSelectors() == null &&
                                                    IcPsiUtil.isReferenceTo(simpleRefExpression, new ApexPsiUtil.ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class))) {
                                                return true;
                                            }
                                        }

                                        // Filter out field assignments in SObject constructor arguments.
                                        if ((expression instanceof ApexAssignmentExpression && expression.getParent() instanceof ApexArgument) ||
                                                (expression instanceof ApexSimpleRefExpression &&
                                                        expression.getParent() instanceof ApexAssignmentExpression &&
                                                        expression == ((ApexAssignmentExpression) expression.getParent()).getLhsExpression() &&
                                                        expression.getParent().getParent() instanceof ApexArgument)) {
                                            // The result is returned directly: an SObject
                                            // constructor's `Field = value` argument and its field
                                            // name are dropped, while for other constructors the
                                            // expression is kept without reaching the checks that
                                            // follow.
                                            ApexNewExpression newExpression = (ApexNewExpression) IcPsiUtil.getParentOfType(expression, ApexNewExpression.class);
                                            return ApexDeclarationReference.hasReferencedDeclaration(newExpression, declaration -> {
                                                ApexTypeDeclaration typeDeclaration = null;

                                                if (declaration instanceof ApexTypeDeclaration) {
                                                    typeDeclaration = (ApexTypeDeclaration) declaration;
                                                } else if (declaration instanceof ApexConstructorDeclaration) {
                                                    typeDeclaration = ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration();
                                                }
                                                return SObjectUtil.isSObjectType(typeDeclaration);
                                            });
                                        }
                                        // `this(...)` and `super(...)` calls are always dropped.
                                        if (expression instanceof ApexExplicitConstructorInvocationStatement) {
                                            return true;
                                        }

                                        // Inspect the types of each expression.
                                        if (inspectTypes) {
                                            // Void-typed expressions are dropped only when type
                                            // inspection is requested, since it needs type
                                            // evaluation.
                                            Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);
                                            if (!ContainerUtil.isEmpty(expressionTypes)) {
                                                for (ApexExpressionType expressionType : expressionTypes) {
                                                    if (expressionType.getDataType() == ApexDataType.VOID) {
                                                        // Skip void.
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                        // Include the expression.
                                        return false;
                                    }
                                }
        );
    }

    /**
     * Gets all of the expressions in this file that cause a mutation to the specified declaration.
     *
     * @param declaration The declaration.
     */
    @NotNull
    public static List<ApexExpression> getMutationExpressions(@NotNull ApexDeclaration declaration) {
        // Searches only the declaration's own file. A bare reference counts when it sits under a
        // ++ or -- expression, or on the left of an assignment whose left side, with whitespace
        // removed, is the name or ends with `.name`. `count++` and `this.count = 0` match,
        // `items[count] = x` does not, and any qualifier is accepted, so `other.count = 1` matches
        // too.
        String declarationName = declaration.getName();
        String selfPropertyDeclarationName = "." + declarationName;

        final List<ApexExpression> expressions = new LinkedList<ApexExpression>();

        // The search is limited to the containing file by its file scope.
        ReferencesSearch.search(declaration, GlobalSearchScope.fileScope(IcPsiUtil.getContainingFile(declaration)))
                .forEach(reference -> {
                    PsiElement refElement = reference.getElement();

                    if (refElement instanceof ApexSimpleRefExpression) {
                        ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) refElement;

                        if (simpleRefExpression.getSelectors() == null) {
                            // The nearest enclosing element of one of the ++ and -- element types.
                            PsiElement mutationExpression = IcPsiUtil.getParentOfType(simpleRefExpression, null, UNARY_MUTATION_EXPRESSION_ELEMENT_TYPES);

                            if (mutationExpression instanceof ApexExpression) {
                                expressions.add((ApexExpression) mutationExpression);
                            } else {
                                // The search for the enclosing assignment is strict, starting from
                                // the reference's parent.
                                ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(simpleRefExpression, ApexAssignmentExpression.class, true);

                                if (assignmentExpression != null) {
                                    ApexExpression leftHandSide = assignmentExpression != null ? assignmentExpression.getLhsExpression() : null;

                                    if (PsiTreeUtil.isAncestor(leftHandSide, simpleRefExpression, false)) {
                                        // All whitespace is removed, so `this . count` compares as
                                        // `this.count`.
                                        String text = leftHandSide.getText().replaceAll("\\s+", "");
                                        // Check for <property> or <qualifier>.<property>.
                                        if (text.equalsIgnoreCase(declarationName) ||
                                                StringUtil.endsWithIgnoreCase(text, selfPropertyDeclarationName)) {
                                            expressions.add(assignmentExpression);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returning true keeps the search going, so every reference is visited.
                    return true;
                });

        // Mutations are listed in the order the search reported them.
        return expressions;
    }

    /**
     * Tests whether the mutation expression is a lazy initialization of the property, guarded by a null check in its
     * read accessor.
     *
     * @param declaration        The declaration.
     * @param mutationExpression The mutation expression.
     */
    public static boolean isLazyPropertyInitialization(@NotNull ApexDeclaration declaration, @NotNull ApexExpression mutationExpression) {
        // Only properties qualify, and the mutation must lie inside a read accessor. Enclosing if
        // statements are walked outward up to that accessor, and the answer is true if any
        // condition is `==` or `===` between a null literal and the property, in either order.
        if (declaration instanceof ApexPropertyDeclaration) {
            ApexPropertyReadAccessor readAccessor = IcPsiUtil.getParentOfType(mutationExpression, ApexPropertyReadAccessor.class);

            if (readAccessor != null) {
                // The read-accessor element type marks the boundary for the if-statement search.
                Set<IElementType> ifStatementBoundaryElementTypes = Set.of(PROPERTY_READ_ACCESSOR);
                // The search is strict, so an if statement that is itself the mutation's start is
                // skipped.
                ApexIfStatement ifStatement = IcPsiUtil.getParentOfType(mutationExpression, ApexIfStatement.class, ifStatementBoundaryElementTypes, true);

                while (ifStatement != null) {
                    ApexIfCondition ifCondition = ifStatement.getIfCondition();
                    ApexExpression expression = ifCondition != null ? ifCondition.getExpression() : null;

                    // Only equality forms count; `if (cache != null)` around an assignment is not
                    // a lazy-initialization guard.
                    if (expression instanceof ApexEqualsExpression ||
                            expression instanceof ApexStrictEqualsExpression) {
                        ApexBinaryExpression binaryExpression = (ApexBinaryExpression) expression;
                        ApexExpression lhsExpression = binaryExpression.getLhsExpression();
                        ApexExpression rhsExpression = binaryExpression.getRhsExpression();

                        // Check for null == field.
                        if (lhsExpression != null && rhsExpression != null) {
                            String name = declaration.getName();
                            ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
                            String containingDeclarationName = containingTypeDeclaration != null ? containingTypeDeclaration.getName() : null;
                            String containingDeclarationFullName = containingTypeDeclaration != null ? containingTypeDeclaration.getFullName() : null;

                            // Null is recognised by its token node; the other side is compared as
                            // text with whitespace removed.
                            boolean lhsIsNull = lhsExpression instanceof ApexLiteralExpression && ((ApexLiteralExpression) lhsExpression).getNull() != null;
                            String rhsText = rhsExpression.getText().replaceAll("(?ms)\\s+", "");
                            // Accepted spellings, ignoring case, are `name`, `this.name`,
                            // `Type.name` and `FullTypeName.name`.
                            boolean rhsIsField = StringUtil.equalsIgnoreCase(name, rhsText) ||
                                    StringUtil.equalsIgnoreCase("this." + name, rhsText) ||
                                    (containingTypeDeclaration != null && StringUtil.equalsIgnoreCase(containingDeclarationName + "." + name, rhsText)) ||
                                    (containingTypeDeclaration != null && StringUtil.equalsIgnoreCase(containingDeclarationFullName + "." + name, rhsText));

                            if (lhsIsNull && rhsIsField) {
                                return true;
                            }

                            // Check for field == null.
                            String lhsText = lhsExpression.getText().replaceAll("(?ms)\\s+", "");
                            boolean lhsIsField = StringUtil.equalsIgnoreCase(name, lhsText) ||
                                    StringUtil.equalsIgnoreCase("this." + name, lhsText) ||
                                    (containingTypeDeclaration != null && StringUtil.equalsIgnoreCase(containingDeclarationName + "." + name, lhsText)) ||
                                    (containingTypeDeclaration != null && StringUtil.equalsIgnoreCase(containingDeclarationFullName + "." + name, lhsText));

                            boolean rhsIsNull = rhsExpression instanceof ApexLiteralExpression && ((ApexLiteralExpression) rhsExpression).getNull() != null;

                            if (lhsIsField && rhsIsNull) {
                                return true;
                            }
                        }
                    }

                    // Moves outward to the next enclosing if within the same accessor.
                    ifStatement = IcPsiUtil.getParentOfType(ifStatement, ApexIfStatement.class, ifStatementBoundaryElementTypes, true);
                }
            }
        }
        return false;
    }

    /**
     * Climbs to the outermost enclosing expression, and requires the reference not to be that
     * expression itself. The top expression's text must contain `__Share.RowCause.` and end with
     * the reference's text as a whole word.
     */
    public static boolean isManagedSharingRowCauseExpression(@Nullable ApexExpression expression) {
        if (expression instanceof ApexSimpleRefExpression) {
            // Make sure that the topmost parent contains __Share.RowCause.<reference>.
            ApexSimpleRefExpression referenceExpression = (ApexSimpleRefExpression) expression;
            ApexExpression topmostParentExpression = referenceExpression;

            // Stops at the first ancestor that is not an expression, such as a statement.
            while (topmostParentExpression.getParent() instanceof ApexExpression) {
                topmostParentExpression = (ApexExpression) topmostParentExpression.getParent();
            }
            // String.matches anchors at both ends and Pattern.quote escapes the name, so
            // `Custom__Share.RowCause.Manual__c` matches for reference `Manual__c`
            // case-insensitively. Because raw text is compared, whitespace around the dots
            // prevents a match.
            if (topmostParentExpression instanceof ApexExpression &&
                    topmostParentExpression != referenceExpression &&
                    topmostParentExpression.getText().matches("(?i).*?__Share\\.RowCause\\..*?\\b" + Pattern.quote(referenceExpression.getText()) + "\\b")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the text of the operator for the specified composite expression.
     *
     * @param compositeExpression The composite expression.
     */
    @Nullable
    public static String getOperatorText(@NotNull ApexCompositeExpression compositeExpression) {
        // Returns the first child token found in the operator set, such as "-" for `a - b`; a node
        // with no such child gives null.
        ASTNode node = compositeExpression.getNode();

        for (ASTNode child : node != null ? node.getChildren(null) : ASTNode.EMPTY_ARRAY) {
            if (APEX_COMPOSITE_EXPRESSION_OPERATORS_TOKEN_SET.contains(child.getElementType())) {
                return child.getText();
            }
        }
        return null;
    }

    /**
     * Gets the text of the operator for the specified logical expression.
     *
     * @param logicalExpression The logical expression.
     */
    @Nullable
    public static String getOperatorText(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // The SOQL counterpart: returns the text of the first AND or OR token among the children,
        // or null.
        ASTNode operator = logicalExpression.getNode();

        for (ASTNode child : operator != null ? operator.getChildren(null) : ASTNode.EMPTY_ARRAY) {
            if (SOQL_LOGICAL_EXPRESSION_OPERATORS_TOKEN_SET.contains(child.getElementType())) {
                return child.getText();
            }
        }
        return null;
    }

    /**
     * Tests whether the specified expression type is an array.
     *
     * @param expressionType The expression type.
     */
    public static boolean isArray(@NotNull ApexExpressionType expressionType) {
        // List and Set count as arrays here, whatever their dimensions; any other type counts only
        // when it has a positive number of array dimensions. Set<Integer> is true, while a Map
        // with no dimensions is false.
        ApexDataType collectionType = expressionType.getDataType();

        if (collectionType != null) {
            if (collectionType == ApexDataType.LIST || collectionType == ApexDataType.SET) {
                return true;
            }
        }
        // Reached for Map and every other non-List, non-Set type, including types with no data
        // type.
        return expressionType.getArrayDimensions() > 0;
    }

    /**
     * Base class for the registered evaluators. Each instance names the element types it handles,
     * register stores it under every one of them, and getExpressionTypes calls getExpressionTypes
     * on the instance found for an expression's element type.
     */
    private static abstract class ApexExpressionTypeEvaluator {
        private final IElementType[] supportedExpressions;

        /**
         * The varargs array is stored as given.
         */
        public ApexExpressionTypeEvaluator(IElementType... supportedExpressions) {
            this.supportedExpressions = supportedExpressions;
        }

        final IElementType[] getSupportedExpressions() {
            return this.supportedExpressions;
        }

        /**
         * May return null; the caller turns null into an empty set.
         */
        public abstract Set<ApexExpressionType> getExpressionTypes(ApexExpression apexExpression);

        // Applies trailing selectors (new-row, array index, .class) to each of the given types
        protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> types, ApexSelectors selectors) {
            // With no selectors the same set instance is returned.
            if (selectors == null) {
                return types;
            }
            Set<ApexExpressionType> result = new LinkedHashSet<>();
            for (ApexExpressionType type : types) {
                Project project = type.getProject();
                // A new-row selector replaces the type with List<SObject>, or, in a trigger file
                // whose trigger declares a type, with a List of that type's full name.
                if (selectors.getNewSelector() != null) {
                    type = new ApexExpressionType(selectors, project, ApexDataType.LIST).typeParameters(new ApexExpressionType(selectors, project, ApexDataType.SOBJECT));
                    PsiFile containingFile = IcPsiUtil.getContainingFile(selectors);
                    // Only trigger files narrow the element type; everywhere else it stays the
                    // generic SObject.
                    if (containingFile instanceof ApexTriggerFile) {
                        ApexTriggerDeclaration triggerDeclaration = ((ApexTriggerFile) containingFile).getTriggerDeclaration();
                        if (triggerDeclaration != null) {
                            ApexType apexType = triggerDeclaration.getType();
                            if (apexType != null) {
                                type = new ApexExpressionType(selectors, project, ApexDataType.LIST).typeParameters(new ApexExpressionType(selectors, project, apexType.getFullName()));
                            }
                        }
                    }
                }
                // Each index selector peels one level. For a List with one type parameter, the
                // parameter's name is used, along with its dimensions and no type parameters if it
                // is itself an array, or otherwise its type parameters. Any other type keeps its
                // name and drops one dimension, never below zero, so 2 becomes 1 and 0 stays 0.
                List<?> arrayIndexSelectors = selectors.getArrayIndexSelectorList();
                for (int i = 0; i < arrayIndexSelectors.size(); i++) {
                    String typeName = type.getFullTypeName();
                    int arrayDimensions = type.getArrayDimensions();
                    ApexDataType dataType = type.getDataType();
                    ApexExpressionType[] typeParameters = type.getTypeParameters();
                    int arrayDimensions2 = Math.max(arrayDimensions - 1, 0);
                    // The single-parameter List case; other data types keep the outer name and
                    // lose one array dimension.
                    if (dataType == ApexDataType.LIST && typeParameters != null && typeParameters.length == 1) {
                        ApexExpressionType typeParam = typeParameters[0];
                        typeName = typeParam.getFullTypeName();
                        typeParam.getDataType();
                        if (typeParam.isArray()) {
                            arrayDimensions2 = typeParam.getArrayDimensions();
                            typeParameters = new ApexExpressionType[0];
                        } else {
                            typeParameters = typeParam.getTypeParameters();
                        }
                    }
                    // The new type is anchored to the first type parameter's declaration when
                    // there is one, and otherwise to the selectors.
                    ApexExpressionType listTypeParam = ArrayUtil.getFirstElement(type.getTypeParameters());
                    ApexTypeDeclaration declarationForType = listTypeParam != null ? listTypeParam.getTypeDeclaration() : null;
                    PsiElement elementForType = declarationForType != null ? declarationForType : selectors;
                    type = new ApexExpressionType(elementForType, project, typeName).typeParameters(typeParameters).arrayDimensions(arrayDimensions2);
                }
                // A `.class` selector replaces whatever came before with the Type data type,
                // anchored to the Object class declaration when it can be found.
                if (selectors.getClassSelector() != null) {
                    ApexClassDeclaration classDeclaration = ApexDeclarationUtil.getObjectClassDeclaration(selectors);
                    PsiElement elementForClass = classDeclaration != null ? classDeclaration : selectors;
                    type = new ApexExpressionType(elementForClass, project, ApexDataType.TYPE);
                }
                // Results go into a LinkedHashSet, keeping input order and merging types that
                // become equal.
                result.add(type);
            }
            return result;
        }
    }
}
