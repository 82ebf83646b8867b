/*
 * Works out which Apex types an embedded-markup expression may have, as a set, because one
 * expression can resolve to several declarations. During class initialization, a static map from
 * PSI element type to evaluator is filled. getExpressionTypes looks up the evaluator for an
 * expression's element type and delegates to it, falling back to Object when no evaluator is
 * registered. Many evaluators call back into getExpressionTypes for nested expressions, so the
 * type of a whole expression is built up recursively from its parts. Evaluators that see
 * array-index selectors narrow the result, and numeric and array expressions merge their parts
 * into one widened type through getCommonExpressionType.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupArrayExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupLiteralExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSubExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements EmbeddedMarkupTypes only so that the element type constants such as REF_EXPRESSION
 * can be used unqualified in the registrations below.
 */
public class EmbeddedMarkupExpressionUtil implements EmbeddedMarkupTypes {

    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupExpressionUtil.class);

    /**
     * Strategy for one or more expression element types: the constructor lists the element types
     * it handles, and register maps each of them to this instance.
     */
    private abstract static class EmbeddedMarkupExpressionTypeEvaluator {

        /**
         * The element types this evaluator answers for, as passed to the constructor. These become
         * the keys under which it is stored in EXPRESSION_TYPE_EVALUATORS.
         */
        private final IElementType[] supportedExpressions;

        public EmbeddedMarkupExpressionTypeEvaluator(IElementType... supportedExpressions) {
            super();
            this.supportedExpressions = supportedExpressions;
        }

        public final IElementType[] getSupportedExpressions() {
            return supportedExpressions;
        }

        /**
         * Receives an expression whose element type is one of supportedExpressions, so
         * implementations cast it to the matching PSI interface without checking.
         */
        public abstract Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression);

        /**
         * Applies the selectors that follow a reference to each candidate type. Each selector is
         * applied to the original candidate, not to the result of the previous selector, so the
         * output holds one entry per candidate and selector pair. With no selectors the input set
         * is returned as is.
         */
        protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> expressionTypes, List<EmbeddedMarkupSelector> selectors) {
            if (ContainerUtil.isEmpty(selectors)) {
                return expressionTypes;
            }

            final Set<ApexExpressionType> adjustedExpressionTypes = new LinkedHashSet<ApexExpressionType>();
            for(ApexExpressionType expressionType : expressionTypes) {
                for(EmbeddedMarkupSelector selector : selectors) {
                    // An array-index selector strips one level of collection, so Integer[] becomes
                    // Integer and List<String> becomes String.
                    if (selector.getArrayIndexSelector() != null) {
                        String fullTypeName = expressionType.getFullTypeName();
                        int arrayDimensions = expressionType.getArrayDimensions();
                        ApexDataType dataType = expressionType.getDataType();
                        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();

                        // A List is unwrapped to its single type parameter, taking that
                        // parameter's name, data type, own type parameters and dimensions. A List
                        // whose type parameters are missing or not exactly one is rebuilt with its
                        // own values unchanged.
                        if (dataType == ApexDataType.LIST) {
                            if (typeParameters != null && typeParameters.length == 1) {
                                ApexExpressionType typeParameter = typeParameters[0];
                                fullTypeName = typeParameter.getFullTypeName();
                                dataType = typeParameter.getDataType();
                                typeParameters = typeParameter.getTypeParameters();
                                arrayDimensions = typeParameter.getArrayDimensions();
                            }
                        } else {
                            // Non-List types lose one array dimension, clamped at zero, so
                            // indexing a scalar still yields the scalar. For example, 2 becomes 1
                            // and 0 stays 0.
                            arrayDimensions = Math.max(arrayDimensions - 1, 0);
                        }

                        // The narrowed type keeps the original reference element and project, so
                        // only the type name, type parameters and dimensions change.
                        ApexExpressionType adjustedExpressionType = new ApexExpressionType(expressionType.getReferenceElement(), expressionType.getProject(), fullTypeName)
                            .typeParameters(typeParameters)
                            .arrayDimensions(arrayDimensions);
                        adjustedExpressionTypes.add(adjustedExpressionType);
                    } else {
                        // Selectors other than an array index leave the candidate type as it is.
                        adjustedExpressionTypes.add(expressionType);
                    }
                }
            }
            return adjustedExpressionTypes;
        }
    }

    /**
     * Keyed by PSI element type. It is written only by register during class initialization and
     * only read afterwards. A type with no entry gets the Object fallback.
     */
    private static final Map<IElementType, EmbeddedMarkupExpressionTypeEvaluator> EXPRESSION_TYPE_EVALUATORS = new HashMap<IElementType, EmbeddedMarkupExpressionTypeEvaluator>();

    static {
        // A parenthesized sub-expression has exactly the types of the expression it wraps.
        register(new EmbeddedMarkupExpressionTypeEvaluator(SUB_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupSubExpression subExpression = (EmbeddedMarkupSubExpression) expression;
                Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(subExpression.getExpression());
                return expressionTypes;
            }
        });

        // In a reference chain the overall type is the type of the last expression in the chain.
        // Array-index selectors on the chain are then applied to that type.
        register(new EmbeddedMarkupExpressionTypeEvaluator(REF_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupRefExpression refExpression = (EmbeddedMarkupRefExpression) expression;
                List<EmbeddedMarkupExpression> expressions = refExpression.getExpressionList();

                // An empty expression list still goes through selector adjustment, so indexing an
                // unresolvable chain yields the adjusted Object fallback.
                if (!ContainerUtil.isEmpty(expressions)) {
                    EmbeddedMarkupExpression lastExpression = ContainerUtil.getLastItem(expressions);
                    Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(lastExpression);
                    return adjustForSelectors(expressionTypes, refExpression.getSelectorList());
                } else {
                    Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
                    return adjustForSelectors(expressionTypes, refExpression.getSelectorList());
                }
            }
        });

        // Collects types from every resolved reference of a simple name. If nothing resolves, the
        // result is an empty set rather than Object, because the empty set passes through selector
        // adjustment unchanged.
        register(new EmbeddedMarkupExpressionTypeEvaluator(SIMPLE_REF_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                Set<ApexExpressionType> expressionTypes = new HashSet<ApexExpressionType>();
                EmbeddedMarkupSimpleRefExpression simpleRefExpression = (EmbeddedMarkupSimpleRefExpression) expression;
                for(PsiReference reference : simpleRefExpression.getReferences()) {
                    if (reference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                        for (ApexDeclaration declaration : declarations) {
                            // Method and interface-method declarations resolve to what the call
                            // returns, not to the declaration's own type.
                            if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
                                ApexInvokableDeclaration methodDeclaration = (ApexInvokableDeclaration) declaration;
                                // The nearest preceding sibling expression is taken as the
                                // receiver of the call. When it exists, ApexParameterizedTypeUtil
                                // computes the return types relative to it. Otherwise the method's
                                // declared expression type is used, and a null type is skipped.
                                EmbeddedMarkupExpression referenceExpression = (EmbeddedMarkupExpression) PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, EmbeddedMarkupExpression.class);
                                if (referenceExpression != null) {
                                    ContainerUtil.addAllNotNull(expressionTypes, ApexParameterizedTypeUtil.getReturnTypes(methodDeclaration, referenceExpression));
                                } else {
                                    ContainerUtil.addIfNotNull(expressionTypes, methodDeclaration.getExpressionType());
                                }
                            } else if (declaration instanceof ApexTypeDeclaration) {
                                // A reference to a type declaration yields a type built from that
                                // declaration, anchored at this reference expression.
                                ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                                expressionTypes.add(new ApexExpressionType(simpleRefExpression, typeDeclaration));
                            } else {
                                expressionTypes.add(declaration.getExpressionType());
                            }
                        }
                    } else if (reference instanceof PsiElementReference) {
                        // Non-declaration references supply their expression type directly, and a
                        // null type is dropped.
                        PsiElementReference elementReference = (PsiElementReference) reference;
                        ApexExpressionType expressionType = elementReference.getExpressionType();
                        ContainerUtil.addIfNotNull(expressionTypes, expressionType);
                    }
                }
                // Selectors are applied once to the union of all resolved types.
                return adjustForSelectors(expressionTypes, simpleRefExpression.getSelectorList());
            }
        });

        // An array literal takes the common widened type of its elements with Object as the
        // default, returned as a single type. An empty array literal yields Object.
        register(new EmbeddedMarkupExpressionTypeEvaluator(ARRAY_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupArrayExpression arrayExpression = (EmbeddedMarkupArrayExpression) expression;
                List<EmbeddedMarkupExpression> arrayElementExpressions = arrayExpression.getExpressionList();
                if (!ContainerUtil.isEmpty(arrayElementExpressions)) {
                    ApexExpressionType expressionType = getCommonExpressionType(expression.getProject(), arrayElementExpressions, getFallbackExpressionType(expression.getProject()));
                    return Collections.singleton(expressionType);
                }
                return getFallbackExpressionTypes(expression.getProject());
            }
        });

        // A function call's type comes from the fixed FUNCTION_RETURN_TYPES table keyed by
        // function name. A missing name or a name absent from the table yields Object.
        register(new EmbeddedMarkupExpressionTypeEvaluator(FUNCTION_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupFunctionExpression functionExpression = (EmbeddedMarkupFunctionExpression) expression;
                EmbeddedMarkupFunctionName functionName = functionExpression.getFunctionName();
                if (functionName != null) {
                    ApexDataType returnType = EmbeddedMarkupLanguageElement.FUNCTION_RETURN_TYPES.get(functionName.getName());
                    if (returnType != null) {
                        ApexExpressionType expressionType = new ApexExpressionType(expression.getProject(), returnType);
                        return Collections.singleton(expressionType);
                    }
                }

                return getFallbackExpressionTypes(expression.getProject());
            }
        });

        // A global variable is typed from the last reference-cache holder found inside it, using
        // the declared types of whatever that reference resolves to.
        register(new EmbeddedMarkupExpressionTypeEvaluator(GLOBAL_VARIABLE_EXPRESSION) {
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupGlobalVariableExpression globalVariableExpression = (EmbeddedMarkupGlobalVariableExpression) expression;
                // collectElements walks the subtree, the expression itself included, and keeps the
                // elements that hold a reference cache, in tree order.
                PsiElement[] referenceCacheHolders = PsiTreeUtil.collectElements(globalVariableExpression, new PsiElementFilter() {
                    public boolean isAccepted(PsiElement element) {
                        return element instanceof PsiReferenceCache.PsiReferenceCacheHolder;
                    }
                });
                if (referenceCacheHolders != null && referenceCacheHolders.length > 0) {
                    // Only the last holder in tree order is consulted. The holders before it do
                    // not contribute to the type.
                    PsiElement lastReferenceCacheHolder =referenceCacheHolders[referenceCacheHolders.length - 1];
                    PsiReference reference = lastReferenceCacheHolder.getReference();
                    if (reference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                        if (!ContainerUtil.isEmpty(declarations)) {
                            Set<ApexExpressionType> expressionTypes = new HashSet<ApexExpressionType>();
                            for(ApexDeclaration declaration : declarations) {
                                ContainerUtil.addIfNotNull(expressionTypes, declaration.getExpressionType());
                            }

                            // When there are no declarations, or every declaration has a null
                            // type, the evaluator falls through to the Object fallback below.
                            if (!ContainerUtil.isEmpty(expressionTypes)) {
                                return expressionTypes;
                            }
                        }
                    }
                }

                return getFallbackExpressionTypes(expression.getProject());
            }
        });

        //boolean comparison functions
        register(new EmbeddedMarkupExpressionTypeEvaluator(EQUALS_EXPRESSION, NOT_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION, GREATER_THAN_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION) {
            // Every comparison operator yields Boolean, whatever its operand types.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        //boolean functions
        register(new EmbeddedMarkupExpressionTypeEvaluator(OR_EXPRESSION, AND_EXPRESSION, UNARY_NOT_EXPRESSION) {
            // Logical and, or and not always yield Boolean without inspecting their operands.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
            }
        });

        //numeric functions
        register(new EmbeddedMarkupExpressionTypeEvaluator(PLUS_EXPRESSION, MINUS_EXPRESSION, MULTIPLY_EXPRESSION, DIVIDE_EXPRESSION, EXPONENT_EXPRESSION, UNARY_PLUS_EXPRESSION, UNARY_MINUS_EXPRESSION) {
            // Arithmetic operators take the widened common type of their operands, defaulting to
            // Decimal when an operand is not numeric.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                final List<EmbeddedMarkupExpression> operands = new LinkedList<EmbeddedMarkupExpression>();
                // Only direct child expressions are operands. Operator tokens and other
                // non-expression children are skipped, and nested operators are typed through the
                // recursive lookup.
                for(PsiElement child : expression.getChildren()) {
                    if (child instanceof EmbeddedMarkupExpression) {
                        operands.add((EmbeddedMarkupExpression) child);
                    }
                }

                return Collections.singleton(getCommonExpressionType(expression.getProject(), operands, new ApexExpressionType(expression, ApexDataType.DECIMAL)));
            }
        });

        //string functions
        register(new EmbeddedMarkupExpressionTypeEvaluator(CONCAT_EXPRESSION) {
            // Concatenation always yields String.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
            }
        });

        //literals
        register(new EmbeddedMarkupExpressionTypeEvaluator(LITERAL_EXPRESSION) {
            // A literal is typed by whichever token it contains, checked in the order integer,
            // floating point, quoted or apostrophe string, true or false, then null.
            @Override
            public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
                EmbeddedMarkupLiteralExpression literalExpression = (EmbeddedMarkupLiteralExpression) expression;
                if (literalExpression.getIntegerLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
                    return expressionTypes;
                } else if (literalExpression.getFloatingPointLiteral() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.DECIMAL));
                    return expressionTypes;
                } else if (literalExpression.getStringLiteralQuot() != null || literalExpression.getStringLiteralApos() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
                    return expressionTypes;
                } else if (literalExpression.getTrue() != null || literalExpression.getFalse() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
                    return expressionTypes;
                } else if (literalExpression.getNull() != null) {
                    Set<ApexExpressionType> expressionTypes = Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL));
                    return expressionTypes;
                }

                // A literal holding none of the recognized tokens yields Object.
                Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
                return expressionTypes;
            }
        });
    }

    /**
     * Holds static helpers only and is never instantiated.
     */
    private EmbeddedMarkupExpressionUtil() {
    }

    /**
     * Object typed with only the project and no reference element. It is used wherever no more
     * specific type can be inferred.
     */
    private static ApexExpressionType getFallbackExpressionType(Project project) {
        return new ApexExpressionType(project, ApexDataType.OBJECT);
    }

    /**
     * Returns the fallback as a one-element set, so callers always get the same shape as a normal
     * evaluator result.
     */
    private static Set<ApexExpressionType> getFallbackExpressionTypes(Project project) {
        return Collections.singleton(getFallbackExpressionType(project));
    }

    /**
     * Merges the types of several expressions into one numeric type by widening from Integer.
     * Decimal replaces anything but Double, Double replaces anything, and Long replaces only
     * Integer. Any other candidate forces the default and stops all further scanning. An empty or
     * null list returns the default directly.
     */
    private static ApexExpressionType getCommonExpressionType(Project project, List<EmbeddedMarkupExpression> expressions, ApexExpressionType defaultExpressionType) {
        if (expressions != null && expressions.size() != 0) {
            // Scanning starts at Integer, so a list whose candidates are all Integer ends as
            // Integer. For example, [1, 2L] gives Integer, then Long.
            ApexExpressionType commonExpressionType = new ApexExpressionType(project, ApexDataType.INTEGER);
            Set<IElementType> expressionElementTypes = new LinkedHashSet<IElementType>();
            // Labelled so that a non-numeric candidate found in the inner loop can end the scan
            // over the remaining expressions at once.
            expressionLoop:
            for(EmbeddedMarkupExpression expression : expressions) {
                // The element types are recorded only for the debug message below.
                IElementType expressionElementType = ApexPsiUtil.getElementType(expression);
                expressionElementTypes.add(expressionElementType);
                Set<ApexExpressionType> expressionTypes = getExpressionTypes(expression);
                for(ApexExpressionType expressionType : expressionTypes) {
                    // Decimal does not override Double, so Double wins when both appear before the
                    // scan stops. For example, with the default Object, [2.5 as Double, 1.5 as
                    // Decimal] stays Double.
                    if (expressionType.getDataType() == ApexDataType.DECIMAL && commonExpressionType.getDataType() != ApexDataType.DOUBLE) {
                        // A widened type is anchored at the expression that caused the widening.
                        commonExpressionType = new ApexExpressionType(expression, ApexDataType.DECIMAL);
                    } else if (expressionType.getDataType() == ApexDataType.DOUBLE) {
                        // Double is the widest numeric type here and replaces the current type
                        // unconditionally.
                        commonExpressionType = new ApexExpressionType(expression, ApexDataType.DOUBLE);
                    } else if (expressionType.getDataType() == ApexDataType.LONG && commonExpressionType.getDataType() == ApexDataType.INTEGER) {
                        // Long widens only from Integer, so an operand that is already Decimal or
                        // Double is not narrowed back.
                        commonExpressionType = new ApexExpressionType(expression, ApexDataType.LONG);
                    } else if (expressionType.getDataType() != ApexDataType.INTEGER) {
                        // A candidate outside these numeric cases makes the whole list take the
                        // default. For example, an array literal containing a string becomes
                        // Object.
                        commonExpressionType = defaultExpressionType;
                        break expressionLoop;
                    }
                }

                // The scan also stops after any expression that brings the common type to the
                // default's data type. With the Decimal default, [1, 2.5, x] stops at 2.5 and x is
                // never typed.
                if (commonExpressionType.getDataType() == defaultExpressionType.getDataType()) {
                    break;
                }
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + commonExpressionType + " for expressions of type " + expressionElementTypes);
            }
            return commonExpressionType;
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using " + defaultExpressionType + " for empty expression list.");
            }
            return defaultExpressionType;
        }
    }

    /**
     * Maps every element type the evaluator supports to it. Registering the same element type
     * again replaces the earlier evaluator.
     */
    private static void register(EmbeddedMarkupExpressionTypeEvaluator expressionTypeEvaluator) {
        IElementType[] supportedExpressions = expressionTypeEvaluator.getSupportedExpressions();
        for (IElementType supportedExpression : supportedExpressions) {
            EXPRESSION_TYPE_EVALUATORS.put(supportedExpression, expressionTypeEvaluator);
        }
    }

    /**
     * Entry point: chooses the evaluator by the expression's PSI element type and returns its set.
     * An element type without a registered evaluator yields the single Object fallback.
     */
    public static Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
        final IElementType elementType = expression != null ? ApexPsiUtil.getElementType(expression) : null;
        final EmbeddedMarkupExpressionTypeEvaluator expressionTypeEvaluator = elementType != null ? EXPRESSION_TYPE_EVALUATORS.get(elementType) : null;
        return expressionTypeEvaluator != null ? expressionTypeEvaluator.getExpressionTypes(expression) : getFallbackExpressionTypes(expression.getProject());
    }
}
