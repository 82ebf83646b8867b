/*
 * Works out which Apex types an expression can evaluate to, returning a set because several
 * candidates may be possible. A static registry maps each PSI element type to an evaluator.
 * getExpressionTypes picks the evaluator for an expression, caches its answer on that element, and
 * evaluators call back into getExpressionTypes for their operands before adjustForSelectors
 * rewrites the result for trailing selectors. Other helpers merge operand types by a numeric
 * ranking or by assignability and shared implemented types, score argument lists against parameter
 * lists and prune overload candidates, infer an expected type from the enclosing declaration or
 * assignment, and parse type names and SObject describe expressions. Polymorphic relationship
 * targets are read from a JSON file in the project and cached per project.
 */
package com.raldevo.intellij.psi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexArrayBound;
import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexBitwiseAndExpression;
import com.raldevo.intellij.psi.ApexBitwiseOrExpression;
import com.raldevo.intellij.psi.ApexCastExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassSelector;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexPlusExpression;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSizedArrayBound;
import com.raldevo.intellij.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.psi.ApexSubExpression;
import com.raldevo.intellij.psi.ApexSuperExpression;
import com.raldevo.intellij.psi.ApexTernaryExpression;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.ApexXorExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexExpressionTypeModificationTracker;
import com.raldevo.intellij.psi.impl.ApexSimpleRefExpressionImpl;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.stub.StubApexRefExpression;
import com.raldevo.intellij.psi.stub.StubApexSimpleRefExpression;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing ApexTypes lets the evaluator registrations below name element types such as
 * QUERY_EXPRESSION without qualifying them.
 */
public class ApexExpressionUtil implements ApexTypes {
    /**
     * Used only for debug traces of merge decisions and for a warning when the polymorphic
     * relationship file cannot be read.
     */
    private static final Logger LOG = Logger.getInstance(ApexExpressionUtil.class);
    /**
     * Upper-cased names of the trigger context members that evaluate to a list of the trigger's
     * SObject type. Callers upper-case the declaration name before the lookup, so the source
     * spelling's case does not matter.
     */
    private static final Set<String> TRIGGER_LIST_COLLECTION_METHODS = new LinkedHashSet<String>(Arrays.asList("OLD", "NEW"));
    /**
     * Upper-cased names of the trigger context members that evaluate to a map from ID to the
     * trigger's SObject type.
     */
    private static final Set<String> TRIGGER_MAP_COLLECTION_METHODS = new LinkedHashSet<String>(Arrays.asList("OLDMAP", "NEWMAP"));
    /**
     * Union of the list and map names, used as the first gate in the simple reference evaluator
     * before it picks the list or map shape. Static fields initialise in textual order, so both
     * sets above are already filled when this initializer copies them.
     */
    private static final Set<String> TRIGGER_COLLECTION_METHODS = new LinkedHashSet<String>() {{
        addAll(TRIGGER_LIST_COLLECTION_METHODS);
        addAll(TRIGGER_MAP_COLLECTION_METHODS);
    }};
    /**
     * Widening ranks used by getCommonExpressionType: a higher rank replaces a lower one, so
     * Integer (1) combined with Decimal (4) gives Decimal. Any data type missing from this map,
     * such as String or Object, has no rank and makes the merge give up and return its default
     * type.
     */
    private static final Map<ApexDataType, Integer> DATA_TYPE_RANKINGS = new HashMap<ApexDataType, Integer>() {{
        put(ApexDataType.DATETIME, 6);
        put(ApexDataType.DATE, 5);
        put(ApexDataType.DECIMAL, 4);
        put(ApexDataType.DOUBLE, 3);
        put(ApexDataType.LONG, 2);
        put(ApexDataType.INTEGER, 1);
    }};

    /**
     * Only static helpers live here, so instantiation is blocked.
     */
    private ApexExpressionUtil() {}

    /**
     * Base for the per-element-type evaluators. Each instance names the element types it handles,
     * register stores it under each one, and getExpressionTypes dispatches on the expression's
     * element type.
     */
    private static abstract class ApexExpressionTypeEvaluator {
        /**
         * The element types this evaluator claims. The registry is a plain map, so a later
         * registration for the same element type replaces an earlier one.
         */
        private final IElementType[] supportedExpressions;

        public ApexExpressionTypeEvaluator(IElementType... supportedExpressions) {
            this.supportedExpressions = supportedExpressions;
        }

        public final IElementType[] getSupportedExpressions() {
            return supportedExpressions;
        }

        /**
         * Returns the candidate types for an expression of one of the supported element types.
         * Null is allowed; getExpressionTypes turns it into an empty set before caching.
         */
        public abstract @Nullable Set<ApexExpressionType> getExpressionTypes(ApexExpression expression);

        /**
         * Rewrites each candidate type for the selectors that follow the expression, in a fixed
         * order: the new selector first, then one step per array index selector, then the class
         * selector, which overrides whatever came before. With no selectors the input set is
         * returned as it is.
         */
        protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> expressionTypes, @Nullable ApexSelectors selectors) {
            if (selectors == null) return expressionTypes;

            // Insertion order is kept so that callers taking the first candidate still see the
            // candidates in the order the evaluator produced them.
            Set<ApexExpressionType> adjustedExpressionTypes = new LinkedHashSet<ApexExpressionType>();

            for (ApexExpressionType expressionType : expressionTypes) {
                Project project = expressionType.getProject();
                PsiElement referenceElement = expressionType.getReferenceElement();

                // With a new selector and a known reference element, the candidate becomes
                // List<SObject>. Inside a trigger file whose trigger declares a type it becomes a
                // list of that type instead, for example List<Account> for a trigger on Account.
                ApexNewSelector newSelector = selectors.getNewSelector();
                if (newSelector != null && referenceElement != null) {
                    expressionType = new ApexExpressionType(referenceElement, project, ApexDataType.LIST)
                            .typeParameters(new ApexExpressionType(referenceElement, project, ApexDataType.SOBJECT));

                    // The file is looked up from the candidate's reference element, not from the
                    // expression, so the trigger refinement depends on where that element lives.
                    PsiFile containingFile = ApexPsiUtil.getContainingFile(referenceElement);
                    if (containingFile instanceof ApexTriggerFile) {
                        ApexTriggerFile triggerFile = (ApexTriggerFile) containingFile;
                        ApexTriggerDeclaration triggerDeclaration = triggerFile.getTriggerDeclaration();
                        if (triggerDeclaration != null) {
                            ApexType triggerType = triggerDeclaration.getType();
                            if (triggerType != null) {
                                expressionType = new ApexExpressionType(referenceElement, project, ApexDataType.LIST)
                                        .typeParameters(new ApexExpressionType(referenceElement, project, triggerType.getFullName()));
                            }
                        }
                    }
                }

                // Each index selector removes one level. For example, List<List<Account>> followed
                // by two index selectors goes to List<Account> after the first and to Account
                // after the second, because each pass starts from the type built in the previous
                // pass.
                List<ApexArrayIndexSelector> arrayIndexSelectors = selectors.getArrayIndexSelectorList();
                for (int i = 0; i < arrayIndexSelectors.size(); i++) {
                    String fullTypeName = expressionType.getFullTypeName();
                    int arrayDimensions = expressionType.getArrayDimensions();
                    ApexDataType dataType = expressionType.getDataType();
                    ApexExpressionType[] typeParameters = expressionType.getTypeParameters();

                    // For an array type, indexing removes one dimension. The count is clamped at
                    // zero so that indexing a non-array does not produce a negative dimension
                    // count.
                    arrayDimensions = Math.max(arrayDimensions - 1, 0);

                    // A List with exactly one type parameter is indexed by taking that element
                    // type's name, data type and parameters. Any other type keeps its name and
                    // only loses a dimension.
                    if (dataType == ApexDataType.LIST && typeParameters != null && typeParameters.length == 1) {
                        ApexExpressionType typeParameter = typeParameters[0];
                        fullTypeName = typeParameter.getFullTypeName();
                        dataType = typeParameter.getDataType();

                        // If the list element is itself an array, its dimension count replaces the
                        // decremented one and type parameters are cleared, because the array shape
                        // is carried by the dimensions.
                        if (typeParameter.isArray()) {
                            arrayDimensions = typeParameter.getArrayDimensions();
                            typeParameters = new ApexExpressionType[0];
                        } else {
                            typeParameters = typeParameter.getTypeParameters();
                        }
                    }

                    // The candidate is rebuilt from the full type name, so the next index selector
                    // and the later class selector both see the reduced type.
                    expressionType = new ApexExpressionType(referenceElement, project, fullTypeName)
                            .typeParameters(typeParameters)
                            .arrayDimensions(arrayDimensions);
                }

                // A class selector makes the expression a Type value regardless of what the
                // expression and any indexing produced.
                ApexClassSelector classSelector = selectors.getClassSelector();
                if (classSelector != null) {
                    expressionType = new ApexExpressionType(referenceElement, project, ApexDataType.TYPE);
                }

                adjustedExpressionTypes.add(expressionType);
            }

            return adjustedExpressionTypes;
        }
    }

    /**
     * Registry from element type to evaluator. The field initializer sits before the static block
     * in the source, so the map exists when register runs during class initialisation.
     * getExpressionTypes only reads it.
     */
    private static final Map<IElementType, ApexExpressionTypeEvaluator> EXPRESSION_TYPE_EVALUATORS = new HashMap<IElementType, ApexExpressionTypeEvaluator>();

    static {
        // QUERY_EXPRESSION
        register(new ApexExpressionTypeEvaluator(QUERY_EXPRESSION) {
            // Aggregate queries, meaning those with GROUP BY or any aggregate select item, give
            // List<AggregateResult>, except a lone COUNT() with no field, which gives Integer.
            // Other SOQL queries give both List<X> and X for the FROM object X, so the result
            // matches either a list or a single record. SOSL gives List<List<SObject>>.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // [SELECT ...] or [FIND ...]
                ApexQueryExpression queryExpression = (ApexQueryExpression) expression;
                // A missing SOQL part falls through to the SOSL check, and then to the generic
                // List<SObject> at the end.
                ApexSoqlQuery soqlQuery = queryExpression.getSoqlQuery();
                if (soqlQuery != null) {
                    ApexSoqlSelectClause selectClause = soqlQuery.getSoqlSelectClause();
                    if (selectClause != null) {
                        ApexSoqlSelectItems selectItems = selectClause.getSoqlSelectItems();
                        if (selectItems != null) {
                            ApexSoqlGroupByClause groupByClause = soqlQuery.getSoqlGroupByClause();
                            List<ApexSoqlSelectAggregate> aggregates = selectItems.getSoqlSelectAggregateList();

                            // ContainerUtil.isEmpty treats a null aggregate list as empty, so a
                            // query with neither GROUP BY nor aggregates goes on to the plain
                            // SELECT handling below.
                            if (groupByClause != null || !ContainerUtil.isEmpty(aggregates)) {
                                // [SELECT AGGREGATE...]
                                Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

                                // Only a single aggregate can be a bare COUNT(). COUNT(Id), or
                                // COUNT() alongside other aggregates, stays an AggregateResult
                                // list.
                                if (aggregates.size() == 1) {
                                    ApexSoqlSelectAggregate aggregate = ContainerUtil.getFirstItem(aggregates);
                                    ApexSoqlCountAggregate countAggregate = aggregate.getSoqlCountAggregate();
                                    if (countAggregate != null) {
                                        ApexSobjectFieldName sobjectFieldName = countAggregate.getSobjectFieldName();
                                        if (sobjectFieldName == null) {
                                            // [SELECT COUNT()]
                                            expressionTypes.add(new ApexExpressionType(expression, ApexDataType.INTEGER));
                                        }
                                    }
                                }

                                // Reached for every aggregate query except the bare COUNT() case,
                                // which has already added Integer.
                                if (ContainerUtil.isEmpty(expressionTypes)) {
                                    expressionTypes.add(new ApexExpressionType(expression, ApexDataType.LIST)
                                            .typeParameters(new ApexExpressionType(expression, ApexDataType.AGGREGATERESULT)));
                                }

                                return adjustForSelectors(expressionTypes, queryExpression.getSelectors());
                            }
                        }
                    }

                    // [SELECT ...]
                    String sobjectTypeName = ApexDataType.SOBJECT.getFullPreferredForm();
                    // The element type defaults to SObject in its preferred spelling when the FROM
                    // object cannot be read. Otherwise the identifier text is used, or the whole
                    // SObject type text when there is no identifier.
                    ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
                    if (fromClause != null) {
                        ApexSoqlFromObject fromObject = fromClause.getSoqlFromObject();
                        if (fromObject != null) {
                            ApexSobjectType sobjectType = fromObject.getSobjectType();
                            if (sobjectType != null) {
                                PsiElement identifier = sobjectType.getIdent();
                                if (identifier != null) {
                                    sobjectTypeName = identifier.getText();
                                } else {
                                    sobjectTypeName = sobjectType.getText();
                                }
                            }
                        }
                    }

                    // Both the list and the single-record form are returned. A HashSet is used
                    // here, so callers cannot rely on which of the two comes first.
                    Set<ApexExpressionType> expressionTypes = new HashSet<ApexExpressionType>();
                    expressionTypes.add(new ApexExpressionType(expression, ApexDataType.LIST)
                            .typeParameters(new ApexExpressionType(expression, sobjectTypeName)));
                    expressionTypes.add(new ApexExpressionType(expression, sobjectTypeName));

                    return adjustForSelectors(expressionTypes, queryExpression.getSelectors());
                }
                else if (queryExpression.getSoslQuery() != null) {
                    // [FIND ...]
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.LIST)
                            .typeParameters(new ApexExpressionType(expression, ApexDataType.LIST).typeParameters(
                                    new ApexExpressionType(expression, ApexDataType.SOBJECT.getFullPreferredForm()))));

                    // The SOSL result is a list of per-object lists, one per returned object kind,
                    // each typed as plain SObject.
                    return adjustForSelectors(expressionTypes, queryExpression.getSelectors());
                }

                // TODO: missed a scenario?
                Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.LIST)
                        .typeParameters(new ApexExpressionType(expression, ApexDataType.SOBJECT.getFullPreferredForm())));

                // Reached when the query expression holds neither a SOQL nor a SOSL query, and
                // gives the generic List<SObject>.
                return adjustForSelectors(expressionTypes, queryExpression.getSelectors());
            }
        });

        // TERNARY_EXPRESSION
        register(new ApexExpressionTypeEvaluator(TERNARY_EXPRESSION) {
            // Operand 0 is the condition and operands 1 and 2 are the branches. Every pairing of a
            // true-branch candidate with a false-branch candidate is merged through
            // getCommonExpressionTypes, and all results are collected. A missing branch resolves
            // to an empty set, so the loop adds nothing and the result is empty.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> '?' <expr> : <expr>
                ApexTernaryExpression ternaryExpression = (ApexTernaryExpression) expression;
                Project project = expression.getProject();
                List<ApexExpression> expressions = ternaryExpression.getExpressionList();
                // Missing branches become null, which getExpressionTypes maps to an empty set
                // rather than an error.
                int numExpressions = expressions != null ? expressions.size() : 0;
                ApexExpression trueExpression = numExpressions > 1 ? expressions.get(1) : null;
                ApexExpression falseExpression = numExpressions > 2 ? expressions.get(2) : null;

                Set<ApexExpressionType> commonExpressionTypes = new HashSet<ApexExpressionType>();
                Set<ApexExpressionType> trueExpressionTypes = ApexExpressionUtil.getExpressionTypes(trueExpression);
                Set<ApexExpressionType> falseExpressionTypes = ApexExpressionUtil.getExpressionTypes(falseExpression);

                for (ApexExpressionType trueExpressionType : trueExpressionTypes) {
                    for (ApexExpressionType falseExpressionType : falseExpressionTypes) {
                        // One true-branch candidate and two false-branch candidates give two
                        // merges, and their union is the ternary's type set.
                        ContainerUtil.addAllNotNull(commonExpressionTypes, getCommonExpressionTypes(project, trueExpressionType, falseExpressionType));
                    }
                }

                return commonExpressionTypes;
            }
        });

        // ASSIGNMENT_EXPRESSION
        register(new ApexExpressionTypeEvaluator(ASSIGNMENT_EXPRESSION) {
            // The value of an assignment is typed by its right-hand side (operand 1), not by its
            // target, so a = b has b's types. With no right-hand side the set is empty.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <lhsExpr> <assignment op> <expr>
                // <lhsExpr> '=' <expr>
                ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) expression;
                List<ApexExpression> expressions = assignmentExpression.getExpressionList();
                int numExpressions = expressions != null ? expressions.size() : 0;
                ApexExpression assignmentValueExpression = numExpressions > 1 ? expressions.get(1) : null;

                return assignmentValueExpression != null ? ApexExpressionUtil.getExpressionTypes(assignmentValueExpression) : Collections.emptySet();
            }
        });

        // CAST_EXPRESSION
        register(new ApexExpressionTypeEvaluator(CAST_EXPRESSION) {
            // A primitive cast maps the keyword's upper-cased text straight to an ApexDataType
            // constant, so (integer) x becomes INTEGER. Enum.valueOf throws when the text names no
            // constant. A declared type uses that type's own expression type, and a cast with
            // neither falls back to Object.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // '(' <type> ')' | '(' primitivetype ')'
                Set<ApexExpressionType> expressionTypes = new HashSet<ApexExpressionType>();

                ApexCastExpression castExpression = (ApexCastExpression) expression;
                ApexPrimitiveType primitiveType = castExpression.getPrimitiveType();
                if (primitiveType != null) {
                    String primitiveTypeName = primitiveType.getText();
                    expressionTypes.add(new ApexExpressionType(expression, ApexDataType.valueOf(primitiveTypeName.toUpperCase())));
                } else if (castExpression.getType() != null) {
                    expressionTypes.addAll(getApexExpressionTypes(castExpression.getType()));
                } else {
                    expressionTypes.add(getFallbackExpressionType(expression.getProject()));
                }

                return expressionTypes;
            }
        });

        // SUB_EXPRESSION
        register(new ApexExpressionTypeEvaluator(SUB_EXPRESSION) {
            // A sub-expression takes its inner expression's types and then applies its own
            // selectors, so indexing a parenthesised list yields the element type.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> <selectors>
                ApexSubExpression subExpression = (ApexSubExpression) expression;
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(subExpression.getExpression());
                return adjustForSelectors(expressionTypes, subExpression.getSelectors());
            }
        });

        // REF_EXPRESSION
        register(new ApexExpressionTypeEvaluator(REF_EXPRESSION) {
            // For a dotted chain a.b.c the type is that of the last segment. That segment, as a
            // simple reference, resolves against its preceding sibling, so the chain's meaning
            // flows through it. The selectors of the whole chain are applied afterwards.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr>.<expr>
                ApexRefExpression refExpression = (ApexRefExpression) expression;
                List<ApexExpression> expressions = refExpression.getExpressionList();
                if (!ContainerUtil.isEmpty(expressions)) {
                    ApexExpression lastExpression = ContainerUtil.getLastItem(expressions);

                    Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(lastExpression);
                    return adjustForSelectors(expressionTypes, refExpression.getSelectors());
                }

                // An empty chain falls back to Object, with selectors still applied.
                Set<ApexExpressionType> expressionTypes = getFallbackExpressionTypes(expression.getProject());
                return adjustForSelectors(expressionTypes, refExpression.getSelectors());
            }
        });

        // SIMPLE_REF_EXPRESSION
        register(new ApexExpressionTypeEvaluator(SIMPLE_REF_EXPRESSION) {
            // Resolves every declaration reference on the symbol and maps each declaration by
            // kind. The branches run in order, and the first one that matches a declaration
            // decides how that declaration contributes. Results from all references and
            // declarations are pooled into one set before selectors are applied.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                Set<ApexExpressionType> expressionTypes = new HashSet<ApexExpressionType>();

                // <symbol> <arguments>
                ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;

                // Only ApexDeclarationReference instances contribute. Any other reference kind on
                // the element is ignored.
                for (PsiReference reference : simpleRefExpression.getReferences()) {
                    if (reference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

                        for (ApexDeclaration declaration : declarations) {
                            if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
                                ApexInvokableDeclaration methodDeclaration = (ApexInvokableDeclaration) declaration;

                                // The qualifier is the nearest earlier expression sibling, for
                                // example the a in a.m(). When it is present, the return type is
                                // resolved relative to it through ApexParameterizedTypeUtil;
                                // otherwise the method's declared type is used.
                                ApexExpression referenceExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                                if (referenceExpression != null) {
                                    ContainerUtil.addAllNotNull(expressionTypes, ApexParameterizedTypeUtil.getReturnTypes(methodDeclaration, referenceExpression));
                                } else {
                                    ContainerUtil.addIfNotNull(expressionTypes, methodDeclaration.getExpressionType());
                                }
                            } else if (declaration instanceof ApexFormalParameter && declaration.getParent() instanceof ApexFormalParameters) {
                                // Only parameters whose parent is a formal parameter list take
                                // this path. Like methods, they are resolved against a preceding
                                // sibling expression when there is one, and otherwise use their
                                // declared type.
                                ApexFormalParameter formalParameter = (ApexFormalParameter) declaration;

                                ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                                if (previousExpression != null) {
                                    ContainerUtil.addAllNotNull(expressionTypes, ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, previousExpression));
                                } else {
                                    ContainerUtil.addIfNotNull(expressionTypes, formalParameter.getExpressionType());
                                }
                            } else if (declaration instanceof ApexTypeDeclaration) {
                                // A reference to a type name evaluates to that type itself, tied
                                // to this reference for later resolution.
                                ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                                expressionTypes.add(new ApexExpressionType(simpleRefExpression, typeDeclaration));
                            } else if (ApexLanguage.isSObjectField(declaration)) {
                                // For an SObject field, the polymorphic relationship data lists
                                // the possible target objects under the upper-cased full field
                                // name, and each target that resolves to a type declaration is
                                // added. The declared type is added only when the pooled set is
                                // still empty. A type added for an earlier declaration or
                                // reference therefore suppresses this fallback.
                                String declarationFullName = declaration.getFullName();
                                Map<String, List<String>> polymorphicRelationshipFields = getPolymorphicRelationshipFields(simpleRefExpression.getProject());

                                // Keys are looked up upper-cased, so the JSON must use upper-case
                                // field names for this lookup to find them.
                                List<String> relationshipTargetFullNames = polymorphicRelationshipFields.get(declarationFullName.toUpperCase());
                                if (relationshipTargetFullNames != null) {
                                    for (String relationshipTargetFullName : relationshipTargetFullNames) {
                                        ApexTypeDeclaration declarationTarget = ApexDeclarationUtil.findTypeDeclaration(relationshipTargetFullName, simpleRefExpression);
                                        if (declarationTarget != null) {
                                            expressionTypes.add(new ApexExpressionType(simpleRefExpression, declarationTarget));
                                        }
                                    }
                                }

                                if (expressionTypes.isEmpty()) {
                                    expressionTypes.add(declaration.getExpressionType());
                                }
                            } else if (declaration instanceof ApexVariableDeclaration
                                       && ((ApexVariableDeclaration) declaration).isFieldDeclaration()
                                       && ApexDataType.isInstance(declaration.getContainingTypeDeclaration(), ApexDataType.TRIGGER)
                                       && ApexTriggerFileType.isInstance(ApexPsiUtil.getContainingFile(simpleRefExpression))
                                       && TRIGGER_COLLECTION_METHODS.contains(StringUtil.toUpperCase(declaration.getName()))) {
                                // '.new' or '.old' or '.newMap' or '.oldMap'
                                ApexTriggerFile triggerFile = (ApexTriggerFile) ApexPsiUtil.getContainingFile(simpleRefExpression);
                                // Reached only for field declarations of the built-in trigger type
                                // whose upper-cased name is NEW, OLD, NEWMAP or OLDMAP, referenced
                                // from a file that ApexTriggerFileType.isInstance accepts. That
                                // check backs the cast above. The element type comes from the
                                // containing file's trigger declaration.
                                ApexTriggerDeclaration triggerDeclaration = triggerFile.getTriggerDeclaration();
                                ApexType triggerType = triggerDeclaration != null ? triggerDeclaration.getType() : null;
                                String triggerTypeFullName = triggerType != null ? triggerType.getFullName() : null;

                                // For a trigger on Account, Trigger.new gives List<Account> and
                                // Trigger.newMap gives Map<ID, Account>. With no readable trigger
                                // type, nothing is added here.
                                if (StringUtil.isNotEmpty(triggerTypeFullName)) {
                                    if (TRIGGER_LIST_COLLECTION_METHODS.contains(StringUtil.toUpperCase(declaration.getName()))) {
                                        expressionTypes.add(new ApexExpressionType(simpleRefExpression, ApexDataType.LIST).typeParameters(
                                                new ApexExpressionType(simpleRefExpression, simpleRefExpression.getProject(), triggerTypeFullName)));
                                    } else if (TRIGGER_MAP_COLLECTION_METHODS.contains(StringUtil.toUpperCase(declaration.getName()))) {
                                        expressionTypes.add(new ApexExpressionType(simpleRefExpression, ApexDataType.MAP).typeParameters(
                                                new ApexExpressionType(simpleRefExpression, ApexDataType.ID),
                                                new ApexExpressionType(simpleRefExpression, simpleRefExpression.getProject(), triggerTypeFullName)));
                                    }
                                }

                                // Falls back to the field's declared type when the trigger type
                                // was missing, as long as nothing else is pooled yet.
                                if (ContainerUtil.isEmpty(expressionTypes)) {
                                    expressionTypes.add(declaration.getExpressionType());
                                }
                            } else {
                                // Every other declaration kind, such as local variables and plain
                                // fields, contributes its declared type.
                                expressionTypes.add(declaration.getExpressionType());
                            }
                        }
                    }
                }

                return adjustForSelectors(expressionTypes, simpleRefExpression.getSelectors());
            }
        });

        // THIS_EXPRESSION
        register(new ApexExpressionTypeEvaluator(THIS_EXPRESSION) {
            // When this has a child expression, as in this.name, the result is that child's type.
            // A child containing the completion dummy identifier is skipped, so while a member
            // name is being completed the type of this itself is returned.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // 'this' <expr>
                ApexThisExpression thisExpression = (ApexThisExpression) expression;
                ApexExpression childExpression = PsiTreeUtil.findChildOfType(thisExpression, ApexExpression.class);
                if (childExpression != null && !StringUtil.contains(childExpression.getText(), CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
                    return ApexExpressionUtil.getExpressionTypes(childExpression);
                }

                // The child path above returns without applying selectors here; only the bare this
                // case applies them.
                ApexTypeDeclaration thisTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(thisExpression);
                if (thisTypeDeclaration != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, thisTypeDeclaration));
                    return adjustForSelectors(expressionTypes, thisExpression.getSelectors());
                }

                // Outside any type declaration there is no answer; getExpressionTypes caches this
                // null as an empty set.
                return null;
            }
        });

        // SUPER_EXPRESSION
        register(new ApexExpressionTypeEvaluator(SUPER_EXPRESSION) {
            // Same as this, but a bare super resolves to the base class of the enclosing class. It
            // returns null when there is no enclosing class or no base class.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // 'super' <expr>
                ApexSuperExpression superExpression = (ApexSuperExpression) expression;
                ApexExpression childExpression = PsiTreeUtil.findChildOfType(superExpression, ApexExpression.class);
                if (childExpression != null && !StringUtil.contains(childExpression.getText(), CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
                    return ApexExpressionUtil.getExpressionTypes(childExpression);
                }

                ApexClassDeclaration thisClassDeclaration = ApexPsiUtil.getContainingClassDeclaration(superExpression);
                ApexClassDeclaration baseClassDeclaration = thisClassDeclaration != null ? thisClassDeclaration.getBaseClassDeclaration() : null;
                if (baseClassDeclaration != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, baseClassDeclaration));
                    return adjustForSelectors(expressionTypes, superExpression.getSelectors());
                }

                return null;
            }
        });

        // ==
        // ===
        // !=
        // !==
        // >
        // >=
        // <=
        // <
        // 'instanceof'
        register(new ApexExpressionTypeEvaluator(EQUALS_EXPRESSION, STRICT_EQUALS_EXPRESSION,
                NOT_EQUALS_EXPRESSION, STRICT_NOT_EQUALS_EXPRESSION,
                GREATER_THAN_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION,
                INSTANCE_OF_EXPRESSION) {
            // Every equality, comparison and instanceof form is Boolean whatever its operands are,
            // so operands are not evaluated.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> <equality op> <expr>
                // <expr> <comparison op> <expr>
                // <expr> 'instanceof' <type>
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        // '&&'
        // '||'
        // '!'
        // 'not'
        register(new ApexExpressionTypeEvaluator(AND_EXPRESSION, OR_EXPRESSION, UNARY_NOT_EXPRESSION, UNARY_COMP_EXPRESSION) {
            // Logical and unary-not forms are Boolean without looking at their operands.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> '&&' <expr>
                // <expr> '||' <expr>
                // '!' <expr>
                // 'not' <expr>
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        // '&'
        // '|'
        // '^'
        register(new ApexExpressionTypeEvaluator(BITWISE_AND_EXPRESSION, BITWISE_OR_EXPRESSION, XOR_EXPRESSION) {
            // When both operands each resolve to exactly one type and share the same data type
            // among Integer, Long and Boolean, that operand type is returned. For example, 1 & 2
            // gives Integer. Otherwise all three candidates are returned, since a bitwise operator
            // can yield any of them.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> '&' <expr>
                // <expr> '|' <expr>
                // <expr> '^' <expr>
                List<ApexExpression> expressions = Collections.emptyList();
                // Each bitwise element type has its own PSI interface, so the operand list is
                // fetched per class. An unexpected class leaves the list empty and goes to the
                // three-candidate fallback.
                if (expression instanceof ApexBitwiseAndExpression) {
                    ApexBitwiseAndExpression bitwiseAndExpression = (ApexBitwiseAndExpression) expression;
                    expressions = bitwiseAndExpression.getExpressionList();
                } else if (expression instanceof ApexBitwiseOrExpression) {
                    ApexBitwiseOrExpression bitwiseOrExpression = (ApexBitwiseOrExpression) expression;
                    expressions = bitwiseOrExpression.getExpressionList();
                } else if (expression instanceof ApexXorExpression) {
                    ApexXorExpression xorExpression = (ApexXorExpression) expression;
                    expressions = xorExpression.getExpressionList();
                }

                // Exactly two operands are required. A partially parsed expression with fewer also
                // gets the three-candidate fallback.
                if (expressions != null && expressions.size() == 2) {
                    ApexExpression lhsExpression = expressions.get(0);
                    ApexExpression rhsExpression = expressions.get(1);

                    Set<ApexExpressionType> lhsExpressionTypes = ApexExpressionUtil.getExpressionTypes(lhsExpression);
                    // An ambiguous left side with more than one candidate is not narrowed, and the
                    // right side is not evaluated at all in that case.
                    if (lhsExpressionTypes != null && lhsExpressionTypes.size() == 1) {
                        ApexExpressionType lhsExpressionType = ContainerUtil.getFirstItem(lhsExpressionTypes);
                        ApexDataType lhsDataType = lhsExpressionType.getDataType();

                        if (lhsDataType != null) {
                            Set<ApexExpressionType> rhsExpressionTypes = ApexExpressionUtil.getExpressionTypes(rhsExpression);
                            if (rhsExpressionTypes != null && rhsExpressionTypes.size() == 1) {
                                ApexExpressionType rhsExpressionType = ContainerUtil.getFirstItem(rhsExpressionTypes);
                                ApexDataType rhsDataType = rhsExpressionType.getDataType();

                                if (rhsDataType != null && lhsDataType == rhsDataType
                                        && (lhsDataType == ApexDataType.INTEGER || lhsDataType == ApexDataType.LONG || lhsDataType == ApexDataType.BOOLEAN)) {
                                    return Collections.singleton(lhsExpressionType);
                                }
                            }
                        }
                    }
                }

                // Order among the three fallback candidates is not defined because a HashSet holds
                // them.
                return new HashSet<ApexExpressionType>(Arrays.asList(
                        new ApexExpressionType(expression, ApexDataType.INTEGER),
                        new ApexExpressionType(expression, ApexDataType.LONG),
                        new ApexExpressionType(expression, ApexDataType.BOOLEAN)
                ));
            }
        });

        // '+'
        register(new ApexExpressionTypeEvaluator(PLUS_EXPRESSION) {
            // Merges operand types by rank with String as the default. 1 + 2.5 gives Decimal,
            // while 'a' + 1 gives String, because String has no rank and the merge stops at the
            // default. An empty operand list also gives String.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> '+' <expr>
                ApexPlusExpression plusExpression = (ApexPlusExpression) expression;
                List<ApexExpression> operands = plusExpression.getExpressionList();

                return Collections.singleton(getCommonExpressionType(expression.getProject(), operands, new ApexExpressionType(expression, ApexDataType.STRING)));
            }
        });

        // '-'
        // '*'
        // '/'
        // '%'
        // '<<'
        // '>>'
        // '>>>'
        // unary plus
        // unary minus
        // pre increment
        // pre decrement
        // post increment
        // post decrement
        register(new ApexExpressionTypeEvaluator(MINUS_EXPRESSION, MULTIPLY_EXPRESSION, DIVIDE_EXPRESSION, MODULO_EXPRESSION,
                LSHIFT_EXPRESSION, RSHIFT_EXPRESSION, URSHIFT_EXPRESSION,
                UNARY_PLUS_EXPRESSION, UNARY_MINUS_EXPRESSION,
                PRE_INCREMENT_EXPRESSION, PRE_DECREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION, POST_DECREMENT_EXPRESSION) {
            // Collects every direct ApexExpression child, which is one for unary and increment
            // forms and two for binary ones, and merges them by rank with Decimal as the default.
            // 3 * 4 gives Integer, and a Date minus an Integer gives Date, since rank 5 beats rank
            // 1. Any unranked operand gives Decimal.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <expr> '-' <expr>
                // <expr> '*' <expr>
                // <expr> '/' <expr>
                // <expr> '%' <expr>
                // <expr> '<<' <expr>
                // <expr> '>>' <expr>
                // <expr> '>>>' <expr>
                // '+' <expr>
                // '-' <expr>
                // '++' <expr>
                // '--' <expr>
                // <expr> '++'
                // <expr> '--'
                List<ApexExpression> operands = new LinkedList<ApexExpression>();
                // Operands are found by scanning child elements, not through a typed getter, so
                // one evaluator can serve all these element types.
                PsiElement[] children = expression.getChildren();
                for (PsiElement child : children) {
                    if (child instanceof ApexExpression) {
                        operands.add((ApexExpression) child);
                    }
                }

                return Collections.singleton(getCommonExpressionType(expression.getProject(), operands, new ApexExpressionType(expression, ApexDataType.DECIMAL)));
            }
        });

        // LITERAL_EXPRESSION
        register(new ApexExpressionTypeEvaluator(LITERAL_EXPRESSION) {
            // The literal kinds are tested in a fixed order, and the first one present decides. A
            // floating point literal is typed as Decimal, not Double. An unrecognised literal
            // falls back to Object. Selectors are applied in every case.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // <literal>
                ApexLiteralExpression literalExpression = (ApexLiteralExpression) expression;

                if (literalExpression.getBooleanLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
                    return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
                }
                if (literalExpression.getFloatingPointLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.DECIMAL));
                    return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
                }
                if (literalExpression.getIntegerLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
                    return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
                }
                if (literalExpression.getNull() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL));
                    return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
                }
                if (literalExpression.getStringLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
                    return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
                }

                Set<ApexExpressionType> expressionTypes = getFallbackExpressionTypes(expression.getProject());
                return adjustForSelectors(expressionTypes, literalExpression.getSelectors());
            }
        });

        // NEW_EXPRESSION
        register(new ApexExpressionTypeEvaluator(NEW_EXPRESSION) {
            // Counts array dimensions first, then picks the shape: a List, Map or Set keyword with
            // the written type parameters, a primitive type, or a declared type. Anything else
            // falls back to Object. The same dimension count is attached to whichever shape is
            // chosen.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
                // 'new' <creator>
                ApexNewExpression newExpression = (ApexNewExpression) expression;

                // Zero dimensions means a plain, non-array instance.
                int arrayDimensions = 0;
                ApexArrayInstanceInitializer arrayInstanceInitializer = newExpression.getArrayInstanceInitializer();
                ApexArrayBounds arrayBounds = arrayInstanceInitializer != null ? arrayInstanceInitializer.getArrayBounds() : null;
                // Unsized bounds are counted when present. Sized bounds are only consulted when
                // there are none, so new String[5] counts one dimension from its sized bound.
                if (arrayBounds != null) {
                    List<ApexArrayBound> arrayBoundList = arrayBounds.getArrayBoundList();
                    if (arrayBoundList != null) {
                        arrayDimensions = arrayBoundList.size();
                    }
                } else {
                    ApexSizedArrayBounds sizedArrayBounds = arrayInstanceInitializer != null ? arrayInstanceInitializer.getSizedArrayBounds() : null;
                    if (sizedArrayBounds != null) {
                        List<ApexSizedArrayBound> sizedArrayBoundList = sizedArrayBounds.getSizedArrayBoundList();
                        if (sizedArrayBoundList != null) {
                            arrayDimensions = sizedArrayBoundList.size();
                        }
                    }
                }

                // For new Map<Id, Account>() these are the Id and Account types, attached
                // unchanged to the MAP result.
                List<ApexExpressionType> typeParameters = newExpression.getTypeParameters();

                if (newExpression.getListCollection() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.LIST)
                            .typeParameters(typeParameters).arrayDimensions(arrayDimensions));
                    return adjustForSelectors(expressionTypes, newExpression.getSelectors());
                }
                if (newExpression.getMapCollection() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.MAP)
                            .typeParameters(typeParameters).arrayDimensions(arrayDimensions));
                    return adjustForSelectors(expressionTypes, newExpression.getSelectors());
                }
                if (newExpression.getSetCollection() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.SET)
                            .typeParameters(typeParameters).arrayDimensions(arrayDimensions));
                    return adjustForSelectors(expressionTypes, newExpression.getSelectors());
                }
                ApexPrimitiveType primitiveType = newExpression.getPrimitiveType();
                if (primitiveType != null) {
                    String primitiveTypeName = primitiveType.getText();
                    // The primitive keyword is passed upper-cased as a type name, not looked up
                    // through ApexDataType.
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, primitiveTypeName.toUpperCase()));
                    // The loop applies the dimension count to the type already placed in the
                    // singleton set; the return value of arrayDimensions is not used.
                    if (arrayDimensions > 0) {
                        // array of a primitive type
                        for (ApexExpressionType expressionType : expressionTypes) {
                            expressionType.arrayDimensions(arrayDimensions);
                        }
                    }
                    return adjustForSelectors(expressionTypes, newExpression.getSelectors());
                }
                ApexDeclaredType declaredType = newExpression.getDeclaredType();
                if (declaredType != null) {
                    // Insertion order puts the resolved declaration first, ahead of the text-only
                    // type, so callers that take the first item prefer the resolved form.
                    Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

                    String declaredTypeName = declaredType.getTypeName();
                    ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(declaredTypeName, newExpression);
                    if (typeDeclaration != null) {
                        expressionTypes.add(new ApexExpressionType(expression, typeDeclaration).arrayDimensions(arrayDimensions));
                    }
                    // A type built from the declared type's full text is added even when
                    // resolution succeeded, so a type that does not resolve still has a named
                    // candidate.
                    expressionTypes.add(new ApexExpressionType(expression, declaredType.getText()).arrayDimensions(arrayDimensions));

                    return adjustForSelectors(expressionTypes, newExpression.getSelectors());
                }

                Set<ApexExpressionType> expressionTypes = getFallbackExpressionTypes(expression.getProject());
                return adjustForSelectors(expressionTypes, newExpression.getSelectors());
            }
        });
    }

    /**
     * The fallback is Object built from the project alone, with no reference element.
     * adjustForSelectors therefore skips the new-selector rewrite for it and builds its other
     * rewrites with a null element.
     */
    private static ApexExpressionType getFallbackExpressionType(Project project) {
        return new ApexExpressionType(project, ApexDataType.OBJECT);
    }

    private static Set<ApexExpressionType> getFallbackExpressionTypes(Project project) {
        return Collections.singleton(getFallbackExpressionType(project));
    }

    /**
     * Starts from Integer, the lowest rank, and walks the operands. A ranked candidate with a
     * higher rank replaces the current type, equal or lower ranks change nothing, and an unranked
     * candidate switches to the default and stops. An empty or null operand list returns the
     * default directly. For 2 * 3.0 with a Decimal default: Integer keeps the seed, then Decimal
     * (4 > 1) takes over.
     */
    private static ApexExpressionType getCommonExpressionType(Project project, List<ApexExpression> expressions, ApexExpressionType defaultExpressionType) {
        if (expressions == null || expressions.size() == 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + defaultExpressionType + " for empty expression list.");
            }

            return defaultExpressionType;
        }

        // Seeding with Integer means a list of all-Integer operands stays Integer, and an operand
        // with no candidate types leaves the seed in place.
        ApexExpressionType commonExpressionType =  new ApexExpressionType(project, ApexDataType.INTEGER);
        // Collected only for the debug message. The element types play no part in the decision.
        Set<IElementType> expressionElementTypes = new LinkedHashSet<IElementType>();

        expressionLoop: for (ApexExpression expression : expressions) {
            IElementType expressionElementType = ApexPsiUtil.getElementType(expression);
            expressionElementTypes.add(expressionElementType);

            Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);
            for (ApexExpressionType expressionType : expressionTypes) {
                ApexDataType expressionDataType = expressionType.getDataType();
                ApexDataType commonExpressionDataType = commonExpressionType.getDataType();

                Integer expressionRanking = expressionDataType != null ? DATA_TYPE_RANKINGS.get(expressionDataType) : null;
                Integer commonExpressionRanking = commonExpressionDataType != null ? DATA_TYPE_RANKINGS.get(commonExpressionDataType) : null;

                // A ranked candidate meeting a ranked current type replaces it only when strictly
                // higher. When two candidates of the same operand are both ranked, the higher of
                // them wins.
                if (expressionRanking != null
                        && commonExpressionRanking != null
                        && expressionRanking > commonExpressionRanking) {
                    commonExpressionType = expressionType;
                } else if (expressionRanking == null) {
                    // TODO: improve the expression type ranking system
                    commonExpressionType = defaultExpressionType;
                    break expressionLoop;
                }
            }

            // The walk also stops once the current data type equals the default's. Operands after
            // that point are not examined, even one whose rank is higher than the default's.
            if (commonExpressionType.getDataType() == defaultExpressionType.getDataType()) {
                break expressionLoop;
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Using " + commonExpressionType + " for expressions of type " + expressionElementTypes);
        }

        return commonExpressionType;
    }

    /**
     * Compares each neighbouring pair. When both data types are known and one is assignable from
     * the other, the single type returned is decided by isAssignableFrom's direction. When a data
     * type is missing, type declarations and NULL are handled: a declaration paired with NULL
     * gives the declaration, and two declarations give their shared implemented types. The first
     * mismatched pair with no such result returns Object.
     */
    private static Set<ApexExpressionType> getCommonExpressionTypes(Project project, ApexExpressionType... expressionTypes) {
        if (expressionTypes == null || expressionTypes.length == 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + getFallbackExpressionTypes(project) + " for empty expression list.");
            }

            // No inputs give the Object fallback, not an empty set.
            return getFallbackExpressionTypes(project);
        }

        for (int i = 0; i < expressionTypes.length - 1; i++) {
            ApexExpressionType expressionType1 = expressionTypes[i];
            ApexExpressionType expressionType2 = expressionTypes[i + 1];

            // Identity comparison: only the very same instance counts as a match. Two equal but
            // distinct objects go through the full merge.
            if (expressionType1 != expressionType2) {
                ApexDataType dataType1 = expressionType1.getDataType();
                ApexDataType dataType2 = expressionType2.getDataType();

                if (dataType1 != null && dataType2 != null) {
                    // When the first data type is assignable from the second, the second candidate
                    // is returned, and the reverse test returns the first. Neither holding falls
                    // through to the Object fallback below.
                    if (dataType1.isAssignableFrom(dataType2)) {
                        return Collections.singleton(expressionType2);
                    } else if (dataType2.isAssignableFrom(dataType1)) {
                        return Collections.singleton(expressionType1);
                    }
                } else {
                    // Reached when at least one side lacks a data type, which is the case for
                    // types known only by their declaration.
                    ApexTypeDeclaration typeDeclaration1 = expressionType1.getTypeDeclaration();
                    if (typeDeclaration1 != null || dataType1 == ApexDataType.NULL) {
                        ApexTypeDeclaration typeDeclaration2 = expressionType2.getTypeDeclaration();
                        if (typeDeclaration2 != null || dataType2 == ApexDataType.NULL) {
                            // A declared type next to the null literal keeps the declared type, so
                            // cond ? myObj : null gives myObj's type.
                            if (typeDeclaration1 != null && dataType2 == ApexDataType.NULL) {
                                return Collections.singleton(expressionType1);
                            } else if (typeDeclaration2 != null && dataType1 == ApexDataType.NULL) {
                                return Collections.singleton(expressionType2);
                            }

                            // A side without a declaration contributes no implemented types, so
                            // its pairing cannot find a shared type and falls to Object.
                            List<ApexTypeDeclaration> implementedTypeDeclarations1 = typeDeclaration1 != null ? typeDeclaration1.getAllImplementedTypeDeclarations() : Collections.<ApexTypeDeclaration>emptyList();
                            List<ApexTypeDeclaration> implementedTypeDeclarations2 = typeDeclaration2 != null ? typeDeclaration2.getAllImplementedTypeDeclarations() : Collections.<ApexTypeDeclaration>emptyList();
                            Set<ApexExpressionType> commonExpressionTypes = new LinkedHashSet<ApexExpressionType>();

                            for (ApexTypeDeclaration implementedTypeDeclaration1 : implementedTypeDeclarations1) {
                                String implementedTypeName1 = implementedTypeDeclaration1.getFullName();

                                for (ApexTypeDeclaration implementedTypeDeclaration2 : implementedTypeDeclarations2) {
                                    String implementedTypeName2 = implementedTypeDeclaration2.getFullName();

                                    // Names are compared ignoring case, following Apex's
                                    // case-insensitive identifiers. Each shared implemented type
                                    // is tied to the first candidate's reference element.
                                    if (StringUtil.equalsIgnoreCase(implementedTypeName1, implementedTypeName2)) {
                                        commonExpressionTypes.add(new ApexExpressionType(expressionType1.getReferenceElement(), implementedTypeDeclaration1));
                                    }
                                }
                            }

                            if (!commonExpressionTypes.isEmpty()) {
                                return commonExpressionTypes;
                            }
                        }
                    }
                }

                // Reached for two known but mutually unassignable data types, and for declarations
                // with nothing in common.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Using " + getFallbackExpressionTypes(project) + " for mismatched expressions " + Arrays.toString(expressionTypes));
                }
                return getFallbackExpressionTypes(project);
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Using " + expressionTypes[0] + " for expressions " + Arrays.toString(expressionTypes));
        }

        // Only reached when every neighbouring pair was the same instance, so the first entry
        // stands for all.
        return Collections.singleton(expressionTypes[0]);
    }

    /**
     * A type node contributes its single declared expression type.
     */
    private static Set<ApexExpressionType> getApexExpressionTypes(ApexType type) {
        return Collections.singleton(type.getExpressionType());
    }

    /**
     * Maps each element type the evaluator claims to that evaluator, so one instance can serve
     * many operators.
     */
    private static void register(ApexExpressionTypeEvaluator expressionTypeEvaluator) {
        IElementType[] supportedExpressions = expressionTypeEvaluator.getSupportedExpressions();

        for (IElementType supportedExpression : supportedExpressions) {
            EXPRESSION_TYPE_EVALUATORS.put(supportedExpression, expressionTypeEvaluator);
        }
    }

    /**
     * Null or invalid elements give an empty set. Otherwise the result is cached on the element
     * until the dependencies from ApexPsiUtil.getCacheDependencies or the tracker built from the
     * result report a change. Element types with no evaluator get Object, and a null from an
     * evaluator is stored as an empty set. Evaluators call this method for operands, so each
     * nested expression gets its own cached entry.
     */
    public static @Nullable Set<ApexExpressionType> getExpressionTypes(@Nullable final ApexExpression expression) {
        if (expression == null || !expression.isValid()) return Collections.emptySet();

        return CachedValuesManager.getCachedValue(expression, () -> {
            IElementType elementType = expression != null ? ApexPsiUtil.getElementType(expression) : null;
            ApexExpressionTypeEvaluator expressionTypeEvaluator = elementType != null ? EXPRESSION_TYPE_EVALUATORS.get(elementType) : null;
            Set<ApexExpressionType> expressionTypes = expressionTypeEvaluator != null ? expressionTypeEvaluator.getExpressionTypes(expression) : getFallbackExpressionTypes(expression.getProject());

            if (expressionTypes == null) {
                expressionTypes = Collections.emptySet();
            }

            return CachedValueProvider.Result.create(expressionTypes, ApexPsiUtil.getCacheDependencies(expression, new ApexExpressionTypeModificationTracker(expressionTypes)));
        });
    }

    /**
     * Returns the expression's own candidates followed by their base types, ordered by the
     * list-building method below. An expression with no candidate types gives an empty list, never
     * null.
     */
    public static @NotNull List<ApexExpressionType> getAssignableExpressionTypes(@Nullable ApexExpression expression) {
        List<ApexExpressionType> assignableExpressionTypes = new LinkedList<ApexExpressionType>();
        Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);

        if (!ContainerUtil.isEmpty(expressionTypes)) {
            ContainerUtil.addAllNotNull(assignableExpressionTypes, getAssignableExpressionTypes(expressionTypes));
        }

        return assignableExpressionTypes;
    }

    /**
     * Get all the assignable {@link ApexExpressionType}s for the provided {@link ApexExpressionType} list.
     *
     * @param expressionTypes list of {@link ApexExpressionType}s for which to get all the assignable {@link ApexExpressionType}s.
     * @return all the assignable {@link ApexExpressionType}s for the provided {@link ApexExpressionType} list.
     */
    public static @NotNull List<ApexExpressionType> getAssignableExpressionTypes(@NotNull Collection<ApexExpressionType> expressionTypes) {
        // The input types come first, followed by each declaration's base declarations. For Foo
        // whose bases are Bar and Baz, the list becomes Foo, Bar, Baz before sorting. A base name
        // already seen is skipped, and bases added here are not expanded further by this loop.
        List<ApexExpressionType> assignableExpressionTypes = new LinkedList<ApexExpressionType>();
        ContainerUtil.addAllNotNull(assignableExpressionTypes, expressionTypes);

        // Holds upper-cased names of expanded declarations and of added bases, so repeats are
        // recognised across candidates. Input types themselves are added without this check.
        Set<String> typeNames = new HashSet<String>();
        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();

            if (typeDeclaration != null) {
                String typeName = typeDeclaration.getFullName();

                // Only the first candidate with a given declaration name expands its bases. A
                // later candidate with the same name adds nothing extra.
                if (!typeNames.contains(typeName.toUpperCase())) {
                    typeNames.add(typeName.toUpperCase());

                    List<? extends ApexTypeDeclaration> baseTypeDeclarations = typeDeclaration.getBaseDeclarations();
                    if (!ContainerUtil.isEmpty(baseTypeDeclarations)) {
                        for (ApexTypeDeclaration baseTypeDeclaration : baseTypeDeclarations) {
                            String baseTypeName = baseTypeDeclaration.getFullName();

                            if (!typeNames.contains(baseTypeName.toUpperCase())) {
                                PsiElement referenceElement = expressionType.getReferenceElement();
                                // A base type needs an anchor element, and the declaration itself
                                // serves when the candidate has none.
                                if (referenceElement == null) {
                                    referenceElement = typeDeclaration;
                                }

                                ApexExpressionType baseExpressionType = new ApexExpressionType(referenceElement, baseTypeDeclaration);
                                assignableExpressionTypes.add(baseExpressionType);
                                typeNames.add(baseTypeName.toUpperCase());
                            }
                        }
                    }
                }
            }
        }

        // Collections.sort is stable, so this moves array and collection types ahead of all others
        // while keeping the earlier order within each group.
        Collections.sort(assignableExpressionTypes, new Comparator<ApexExpressionType>() {
            @Override
            public int compare(ApexExpressionType expressionType1, ApexExpressionType expressionType2) {
                if ((expressionType1.isArray() || expressionType1.isCollectionType())
                        && !(expressionType2.isArray() || expressionType2.isCollectionType())) {
                    return -1;
                } else if ((expressionType2.isArray() || expressionType2.isCollectionType())
                        && !(expressionType1.isArray() || expressionType1.isCollectionType())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return assignableExpressionTypes;
    }

    /**
     * Returns 0 when the parameter and argument counts differ, and 100 when both are zero.
     * Otherwise it sums, for each position, the best pairing score divided by the parameter count,
     * and raises a total of 0 to 25. Two parameters scoring 100 and 50 give 50 + 25 = 75.
     */
    public static int score(List<ApexFormalParameter> formalParameters, ApexArguments arguments) {
        int numParameters = formalParameters != null ? formalParameters.size() : 0;
        List<Set<ApexExpressionType>> parameterTypes = new ArrayList<Set<ApexExpressionType>>(numParameters);
        // Parameters without an expression type are not added, so the parameter type list can be
        // shorter than the parameter count.
        for (ApexFormalParameter formalParameter : formalParameters) {
            ApexExpressionType expressionType = formalParameter.getExpressionType();
            if (expressionType != null) {
                parameterTypes.add(Collections.singleton(expressionType));
            }
        }

        // Absent arguments count as an empty list, so a call with no arguments matches a method
        // with no parameters at 100.
        List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : Collections.<ApexArgument>emptyList();
        int numArguments = argumentList != null ? argumentList.size() : 0;
        List<Set<ApexExpressionType>> argumentTypes = new ArrayList<Set<ApexExpressionType>>(numArguments);
        for (ApexArgument argument : argumentList) {
            Set<ApexExpressionType> argumentExpressionTypes = ApexExpressionUtil.getExpressionTypes(argument.getExpression());
            // An argument whose type is unknown contributes an empty set and scores 0 at its
            // position.
            if (argumentExpressionTypes == null) {
                argumentExpressionTypes = Collections.emptySet();
            }
            argumentTypes.add(argumentExpressionTypes);
        }

        if (numParameters != numArguments) {
            return 0;
        } else if (numParameters == 0) {
            return 100;
        }

        int signatureScore = 0;
        for (int i = 0; i < numParameters; i++) {
            Set<ApexExpressionType> parameterExpressionTypes = parameterTypes.get(i);
            Set<ApexExpressionType> argumentExpressionTypes = argumentTypes.get(i);
            // Division happens per term and truncates, so three perfect positions give 33 * 3 =
            // 99, not 100. Only a zero-parameter match scores exactly 100 here.
            signatureScore += score(parameterExpressionTypes, argumentExpressionTypes) / numParameters;
        }

        // a matching argument count scores at least 25
        if (signatureScore == 0) {
            signatureScore = 25;
        }

        return signatureScore;
    }

    /**
     * Takes the best score over every pairing of a parameter candidate with an argument candidate.
     * An empty set on either side scores 0.
     */
    private static int score(Set<ApexExpressionType> parameterExpressionTypes, Set<ApexExpressionType> argumentExpressionTypes) {
        int score = 0;

        for (ApexExpressionType parameterExpressionType : parameterExpressionTypes) {
            for (ApexExpressionType argumentExpressionType : argumentExpressionTypes) {
                score = Math.max(score, parameterExpressionType.scoreAssignment(argumentExpressionType));
            }
        }

        return score;
    }


    /**
     * Same positional averaging for two type lists: 0 on a length mismatch, 100 when both are
     * empty, and otherwise the sum of truncated per-position assignment scores. There is no raise
     * to 25, so a total of 0 stays 0.
     */
    public static int score(List<ApexExpressionType> expressionTypes, List<ApexExpressionType> otherExpressionTypes) {
        int score = 0;

        int numExpressionTypes = expressionTypes.size();
        int numOtherExpressionTypes = otherExpressionTypes.size();
        if (numExpressionTypes != numOtherExpressionTypes) {
            return score;
        } else if (numExpressionTypes == 0) {
            return 100;
        }

        for (int i = 0; i < numExpressionTypes; i++) {
            ApexExpressionType expressionType = expressionTypes.get(i);
            ApexExpressionType otherExpressionType = otherExpressionTypes.get(i);
            score += expressionType.scoreAssignment(otherExpressionType) / numExpressionTypes;
        }

        return score;
    }

    /**
     * <p>
     * Used to filter <code>declarationsByName</code> from a signature match score
     * of <code>invocationScores</code>.
     * </p>
     *
     * <p>
     * Essentially, this avoids including declarations in
     * <code>declarationsByName</code> that do not meet some threshold score
     * as determined from <code>invocationScores</code>.
     * </p>
     *
     * @param declarationsByName a {@link MultiMap} of uniquely named declarations organized by name; this is modified
     *                           by this method to filter out unqualified declarations
     * @param invocationScores   a {@link MultiMap} where key is the signature match score and value is the list of
     *                           declarations matching the score; the key is used to determine a qualifying score
     */
    public static <T extends ApexDeclaration> void filterDeclarationsByScores(MultiMap<String, T> declarationsByName, MultiMap<Integer, T> invocationScores) {
        // With one distinct score or none, nothing is removed. When the best score is 100, every
        // declaration scoring below 100 is removed. Otherwise the best score falls into the 75, 50
        // or 25 band, and every declaration below that band's floor is removed. For scores 25 and
        // 60 the floor is 50, so the 25-scored ones go; for 25 and 30 the floor is 25 and nothing
        // goes.
        Set<Integer> scores = invocationScores.keySet();

        if (scores.size() > 1) {
            List<Integer> sortedScores = new ArrayList<Integer>(scores);
            Collections.sort(sortedScores);

            // Scores are sorted ascending, so the last one is the highest and the first is the
            // lowest.
            int highestScore = ContainerUtil.getLastItem(sortedScores).intValue();

            if (highestScore == 100) {
                for (Integer score : sortedScores) {
                    if (score != 100) {
                        Collection<T> declarations = invocationScores.get(score);
                        for (T declaration : declarations) {
                            // Removal looks up the declaration's unique full name and removes only
                            // that declaration, so other entries under the same name stay.
                            Collection<T> declarationsForName = declarationsByName.get(declaration.getUniqueFullName());
                            if (declarationsForName != null) {
                                declarationsForName.remove(declaration);
                            }
                        }
                    }
                }
            } else {
                int highestScoreThreshold = 0;
                if (highestScore >= 75) {
                    highestScoreThreshold = 75;
                } else if (highestScore >= 50) {
                    highestScoreThreshold = 50;
                } else {
                    highestScoreThreshold = 25;
                }

                int lowestScore = sortedScores.get(0).intValue();

                // If even the lowest score reaches the floor, there is nothing to remove and the
                // loop is skipped.
                if (lowestScore < highestScoreThreshold) {
                    for (Integer score : sortedScores) {
                        if (score.intValue() < highestScoreThreshold) {
                            Collection<T> declarations = invocationScores.get(score);
                            for (T declaration : declarations) {
                                Collection<T> declarationsForName = declarationsByName.get(declaration.getUniqueFullName());
                                if (declarationsForName != null) {
                                    declarationsForName.remove(declaration);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the type the surrounding code expects at this element. It checks, in this order, an
     * enclosing array initializer (using the element type of the initializer's own expected array
     * type), then an enclosing field declaration, then a local variable declaration, then an
     * assignment statement's target. It returns null when none apply.
     */
    public static ApexExpressionType inferExpressionTypeFromContext(PsiElement currentElement) {
        ApexArrayInitializer arrayInitializer = ApexPsiUtil.getParentOfType(currentElement, ApexArrayInitializer.class);
        if (arrayInitializer != null) {
            ApexExpressionType arrayExpressionType = inferExpressionTypeFromContext(arrayInitializer);
            // When the array's expected type is not an array with exactly one type parameter, the
            // search goes on to the enclosing declarations, which return their whole type.
            if (arrayExpressionType != null && arrayExpressionType.isArray()) {
                ApexExpressionType[] typeParameters = arrayExpressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length == 1) {
                    return typeParameters[0];
                }
            }
        }

        // The field check runs before the local variable check, whichever of the two is nearer to
        // the element.
        ApexFieldDeclaration fieldDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexFieldDeclaration.class);
        if (fieldDeclaration != null) {
            ApexExpressionType expressionType = fieldDeclaration.getExpressionType();
            return expressionType;
        }

        ApexLocalVariableDeclaration localVariableDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexLocalVariableDeclaration.class);
        if (localVariableDeclaration != null) {
            ApexExpressionType expressionType = localVariableDeclaration.getExpressionType();
            return expressionType;
        }

        ApexExpressionStatement expressionStatement = ApexPsiUtil.getParentOfType(currentElement, ApexExpressionStatement.class);
        if (expressionStatement != null) {
            ApexExpression expression = expressionStatement.getExpression();

            // Only a plain assignment statement gives context. The first candidate of the
            // left-hand side is returned even when it has several.
            if (expression instanceof ApexAssignmentExpression) {
                ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) expression;

                ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
                Set<ApexExpressionType> expressionTypes = getExpressionTypes(lhsExpression);

                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
                    return expressionType;
                }
            }
        }

        return null;
    }

    /**
     * Builds a throwaway reference chain from the identifiers, such as Schema.Account for two
     * identifiers, with one stub simple reference per identifier, all placed under the first
     * identifier's parent. It then resolves the last stub. Type declarations are wrapped with the
     * first identifier as the reference element, and other declarations give their own type. An
     * empty list gives null.
     */
    public static @Nullable Set<ApexExpressionType> getExpressionTypes(@NotNull List<ApexIdentifier> identifiers) {
        Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();
        ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(identifiers);

        if (firstIdentifier == null) {
            return null;
        }

        // Identifier texts are joined with dots, matching how the chain would be written in
        // source.
        String refExpressionText = StringUtil.join(identifiers, element -> ((PsiElement) element).getText(), ".");

        StubApexRefExpression refExpression = new StubApexRefExpression(firstIdentifier.getParent(), refExpressionText);
        for (ApexIdentifier identifier : identifiers) {
            StubApexSimpleRefExpression simpleRefExpression = new StubApexSimpleRefExpression(refExpression, identifier);
            refExpression.add(simpleRefExpression);
        }

        // References are computed without the cache, since this stub tree is built fresh on each
        // call.
        ApexSimpleRefExpressionImpl lastSimpleRefExpression = (ApexSimpleRefExpressionImpl) refExpression.getLastChild();
        Collection<? extends PsiReference> references = lastSimpleRefExpression.getReferencesNoCache();

        if (!ContainerUtil.isEmpty(references)) {
            for (PsiReference reference : references) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                    if (!ContainerUtil.isEmpty(declarations)) {
                        for (ApexDeclaration declaration : declarations) {
                            ApexExpressionType expressionType = declaration instanceof ApexTypeDeclaration ? new ApexExpressionType(firstIdentifier, (ApexTypeDeclaration) declaration) : declaration.getExpressionType();
                            ContainerUtil.addIfNotNull(expressionTypes, expressionType);
                        }
                    }
                }
            }
        }

        return expressionTypes;
    }

    /**
     * Gives a single type only when resolution is unambiguous. Zero or several candidates give
     * null.
     */
    public static @Nullable ApexExpressionType getExpressionType(@NotNull List<ApexIdentifier> identifiers) {
        Set<ApexExpressionType> expressionTypes = getExpressionTypes(identifiers);
        return !ContainerUtil.isEmpty(expressionTypes) && expressionTypes.size() == 1 ? ContainerUtil.getFirstItem(expressionTypes) : null;
    }

    /**
     * Recognises SObject describe expressions and returns the SObject name with the describe kind.
     * Schema.Account.SObjectType gives (Account, DESCRIBEFIELDRESULT), Account.SObjectType.Name
     * gives (Account, SOBJECTFIELD), and Account.Fields gives (Account, SOBJECTFIELD). Null, empty
     * or unrecognised input returns null.
     */
    public static @Nullable Pair<String, ApexDataType> getSObjectTypeInfo(@Nullable String compileTimeConstantExpression) {
        if (StringUtil.isNotEmpty(compileTimeConstantExpression)) {
            // Line breaks and the whitespace around them are removed before splitting, so a chain
            // broken across lines still splits cleanly. The prefix and suffix tests below run on
            // the original text; only the split uses the stripped text.
            String[] nameComponents = compileTimeConstantExpression.replaceAll("\\s*\\n+\\s*", "").split("\\.");

            // The branches are tried in order, so SObjectType.Account.Fields matches the
            // SObjectType prefix branch and gives (Account, DESCRIBEFIELDRESULT) before the Fields
            // suffix branch is reached.
            if (StringUtil.startsWithIgnoreCase(compileTimeConstantExpression, ApexDataType.SOBJECTTYPE.getFullKeyForm() + ".") && nameComponents.length > 2) {
                // <qualified sobjecttype>.sobjectname
                return Pair.create(nameComponents[2], ApexDataType.DESCRIBEFIELDRESULT);
            } else if (StringUtil.startsWithIgnoreCase(compileTimeConstantExpression, ApexDataType.SCHEMA.getPreferredForm())
                    && StringUtil.endsWithIgnoreCase(compileTimeConstantExpression, "." + ApexDataType.SOBJECTTYPE.getPreferredForm())) {
                // apex.schema.sobjectname.sobjecttype | Schema.SObjectName.SObjectType
                if (nameComponents.length > 1) {
                    return Pair.create(nameComponents[1], ApexDataType.DESCRIBEFIELDRESULT);
                }
            } else if (StringUtil.startsWithIgnoreCase(compileTimeConstantExpression, ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                // sobjecttype.sobjectname | SObjectType.SObjectName
                if (nameComponents.length > 1) {
                    return Pair.create(nameComponents[1], ApexDataType.DESCRIBEFIELDRESULT);
                }
            } else if (StringUtil.containsIgnoreCase(compileTimeConstantExpression, "." + ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                // sobjectname.sobjecttype.sobjectfield | SObjectName.SObjectType.SObjectField
                if (nameComponents.length > 0) {
                    return Pair.create(nameComponents[0], ApexDataType.SOBJECTFIELD);
                }
            } else if (StringUtil.endsWithIgnoreCase(compileTimeConstantExpression, ".fields") && nameComponents.length > 1) {
                // sobjectname.fields | SObjectName.Fields
                return Pair.create(nameComponents[0], ApexDataType.SOBJECTFIELD);
            }
        }

        return null;
    }

    /**
     * Parses a type name by wrapping it as a declaration, for example Map<Id, Account> dummy;, in
     * an in-memory Apex file and taking the first variable declaration's type, which keeps the
     * generic parameters. When no declaration is parsed, a type built from the raw string is
     * returned.
     */
    public static @NotNull ApexExpressionType parseExpressionType(@NotNull final Project project, @NotNull String stringTypeName) {
        String filename = "dummy.apex";
        String declarationStatement = stringTypeName + " dummy;";
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        // Without a file factory the parse is skipped and the raw-string type is used.
        PsiFile file = fileFactory != null ? fileFactory.createFileFromText(filename, ApexLanguage.getInstance(), declarationStatement) : null;

        Collection<ApexVariableDeclaration> variableDeclarations = file != null ? PsiTreeUtil.findChildrenOfType(file, ApexVariableDeclaration.class) : Collections.<ApexVariableDeclaration>emptyList();
        ApexVariableDeclaration variableDeclaration = ContainerUtil.getFirstItem(variableDeclarations);

        ApexExpressionType expressionType = variableDeclaration != null ? variableDeclaration.getExpressionType() : new ApexExpressionType(project, stringTypeName);
        return expressionType;
    }

    /**
     * Loads a JSON object that maps field names to lists of target object names from a file named
     * PolymorphicRelationshipFields.json in the project's search scope. The result is cached on
     * the project and tied to that file's dependencies. A missing file, several matches, or a read
     * or parse failure gives an empty map.
     */
    public static @NotNull Map<String, List<String>> getPolymorphicRelationshipFields(@NotNull Project project) {
        Map<String, List<String>> result = CachedValuesManager.getManager(project).getCachedValue(project, () -> {
            try {
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(project);
                PsiFile[] files = FilenameIndex.getFilesByName(project, "PolymorphicRelationshipFields.json", searchScope);

                // Zero matches or more than one give no data rather than a guess about which file
                // to read.
                if (files == null || files.length != 1) {
                    return null;
                }

                PsiFile polymorphicRelationshipFieldsFile = files[0];
                String polymorphicRelationshipFieldsJson = polymorphicRelationshipFieldsFile.getText();
                Gson gson = new Gson();
                // A TypeToken keeps the generic Map<String, List<String>> type so that Gson builds
                // string lists instead of untyped values.
                Type deserializeType = new TypeToken<Map<String, List<String>>>() {
                }.getType();
                Map<String, List<String>> polymorphicRelationshipFields = gson.fromJson(polymorphicRelationshipFieldsJson, deserializeType);

                return CachedValueProvider.Result.create(polymorphicRelationshipFields, ApexPsiUtil.getCacheDependencies(polymorphicRelationshipFieldsFile));
            } catch (Exception e) {
                // Any failure while loading is logged as a warning and treated as having no
                // polymorphic data.
                LOG.warn("Failed to load polymorphic relationship field information.", e);
            }

            return null;
        });

        // Null is replaced by an empty map so callers can look up keys without a null check.
        return result != null ? result : Collections.<String, List<String>>emptyMap();
    }
}
