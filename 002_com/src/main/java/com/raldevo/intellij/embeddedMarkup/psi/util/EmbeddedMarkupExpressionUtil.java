/*
 * Works out the Apex expression types of embedded-markup expressions by looking up an evaluator
 * for each expression's PSI element type in a static table. The public getExpressionTypes does the
 * lookup and falls back to a single Object type when no evaluator matches. Evaluators call back
 * into it for inner expressions, the last part of a reference chain, array elements and arithmetic
 * operands. Reference-like evaluators then narrow the result for index selectors, while the array
 * and arithmetic evaluators merge operand types into one numeric type through
 * getCommonExpressionType. The table is filled once in the static initializer and only read
 * afterwards.
 */
package com.raldevo.intellij.embeddedMarkup.psi.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLiteralExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSubExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupExpressionUtil implements EmbeddedMarkupTypes {

	private static final Logger LOG = Logger.getInstance(EmbeddedMarkupExpressionUtil.class);

	/**
	 * Maps each element type to its evaluator. Registering a second evaluator for the same element
	 * type would replace the first, because register uses a plain put.
	 */
	private static final Map<IElementType, EmbeddedMarkupExpressionTypeEvaluator> EXPRESSION_TYPE_EVALUATORS = new HashMap<>();

	static {
		// sub expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(SUB_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// The inner expression's types are returned as they are, with no selector
				// adjustment at this level.
				return EmbeddedMarkupExpressionUtil.getExpressionTypes((( EmbeddedMarkupSubExpression ) expression).getExpression());
			}
		});

		// ref expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(REF_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				EmbeddedMarkupRefExpression ref = ( EmbeddedMarkupRefExpression ) expression;
				// Only the last expression in the list decides the type, so for a chain like a.b.c
				// the result comes from c alone. Selectors on the ref are applied in both
				// branches.
				List < EmbeddedMarkupExpression > list = ref.getExpressionList();
				if (!ContainerUtil.isEmpty(list)) {
					return adjustForSelectors(EmbeddedMarkupExpressionUtil.getExpressionTypes(ContainerUtil.getLastItem(list)), ref.getSelectorList());
				} else {
					return adjustForSelectors(getFallbackExpressionTypes(expression.getProject()), ref.getSelectorList());
				}
			}
		});

		// simple ref expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(SIMPLE_REF_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {

				// Types from every resolved reference are gathered here. If nothing resolves, the
				// result is an empty set rather than the Object fallback.
				Set<ApexExpressionType> expressionTypes = new HashSet<>();

				EmbeddedMarkupSimpleRefExpression simpleRef = ( EmbeddedMarkupSimpleRefExpression ) expression;

				for (PsiReference reference : simpleRef.getReferences()) {
					if (reference instanceof ApexDeclarationReference) {
						for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
							// For a method, a preceding sibling expression (the receiver) lets
							// ApexParameterizedTypeUtil resolve the return type against it, for
							// example a generic return. Without a receiver, the declared return
							// type is used.
							if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
								final ApexInvokableDeclaration invokableDeclaration = ( ApexInvokableDeclaration ) declaration;
								final EmbeddedMarkupExpression expr = PsiTreeUtil.getPrevSiblingOfType(simpleRef, EmbeddedMarkupExpression.class);
								if (expr != null) {
									ContainerUtil.addAllNotNull(expressionTypes, ApexParameterizedTypeUtil.getReturnTypes(invokableDeclaration, expr));
								} else {
									ContainerUtil.addIfNotNull(expressionTypes, invokableDeclaration.getExpressionType());
								}
							} else if (declaration instanceof ApexTypeDeclaration) {
								final ApexTypeDeclaration typeDeclaration = ( ApexTypeDeclaration ) declaration;
								// A reference to a type declaration becomes a type that points at
								// that declaration and is anchored to this simple ref element.
								expressionTypes.add(new ApexExpressionType(simpleRef, typeDeclaration));
							} else {
								expressionTypes.add(declaration.getExpressionType());
							}
						}
					} else if (reference instanceof PsiElementReference) {
						// References that are not Apex declarations can still supply a type if
						// they are PsiElementReference instances.
						ContainerUtil.addIfNotNull(expressionTypes, (( PsiElementReference ) reference).getExpressionType());
					}
				}

				// With no selectors the set is returned unchanged. With selectors, each type may
				// be unwrapped by index selectors.
				return adjustForSelectors(expressionTypes, simpleRef.getSelectorList());

			}
		});

		// array expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(ARRAY_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// An array literal yields one type shared by all its elements, for example Decimal
				// for [1, 2.5]. If the elements don't agree on a numeric type, Object is used.
				List < EmbeddedMarkupExpression > list = (( EmbeddedMarkupArrayExpression ) expression).getExpressionList();
				if (!ContainerUtil.isEmpty(list)) {
					return Collections.singleton(
						getCommonExpressionType(expression.getProject(), list, getFallbackExpressionType(expression.getProject()))
					);
				}
				// An empty array has no elements to inspect, so it falls back to Object.
				return getFallbackExpressionTypes(expression.getProject());
			}
		});

		// function expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(FUNCTION_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				EmbeddedMarkupFunctionName functionName = (( EmbeddedMarkupFunctionExpression ) expression).getFunctionName();
				if (functionName != null) {
					// The return type comes from the function's name. An unknown name or a missing
					// function name ends in the Object fallback.
					ApexDataType dataType = EmbeddedMarkupLanguageElement.getFunctionReturnType(functionName.getName());
					if (dataType != null) {
						return Collections.singleton(new ApexExpressionType(expression.getProject(), dataType));
					}
				}
				return getFallbackExpressionTypes(expression.getProject());
			}
		});

		// global variable expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(GLOBAL_VARIABLE_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				EmbeddedMarkupGlobalVariableExpression globalVariableExpression = ( EmbeddedMarkupGlobalVariableExpression ) expression;
				final Set<ApexExpressionType> types = new HashSet<>();
				// Only the last element in the subtree that holds a reference cache is resolved.
				// Each declaration it refers to adds its expression type.
				ApexDeclarationReference.visitReferencedDeclarations(ArrayUtil.getLastElement(PsiTreeUtil.collectElements(globalVariableExpression,
					element -> element instanceof PsiReferenceCacheHolder
				)), ( reference, declaration ) -> {
					ContainerUtil.addIfNotNull(types, declaration.getExpressionType());
					return true;
				});
				// An unresolved global variable yields Object rather than an empty set.
				if (!ContainerUtil.isEmpty(types)) {
					return types;
				}
				return getFallbackExpressionTypes(expression.getProject());
			}
		});

		// boolean comparison expression evaluators
		register(new EmbeddedMarkupExpressionTypeEvaluator(
			EQUALS_EXPRESSION,
			NOT_EQUALS_EXPRESSION,
			LESS_THAN_EXPRESSION,
			GREATER_THAN_EXPRESSION,
			LESS_THAN_EQUALS_EXPRESSION,
			GREATER_THAN_EQUALS_EXPRESSION
		) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// Comparisons are always Boolean, whatever their operand types are.
				return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
			}
		});

		// boolean logic expression evaluators
		register(new EmbeddedMarkupExpressionTypeEvaluator(OR_EXPRESSION, AND_EXPRESSION, UNARY_NOT_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// Logical operators are always Boolean; operand types are not inspected.
				return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
			}
		});

		// arithmetic expression evaluators
		register(new EmbeddedMarkupExpressionTypeEvaluator(
			PLUS_EXPRESSION,
			MINUS_EXPRESSION,
			MULTIPLY_EXPRESSION,
			DIVIDE_EXPRESSION,
			EXPONENT_EXPRESSION,
			UNARY_PLUS_EXPRESSION,
			UNARY_MINUS_EXPRESSION
		) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// Collects the direct operand expressions in source order, skipping operator
				// tokens and other non-expression children.
				List < EmbeddedMarkupExpression > list = new LinkedList<>();
				for (PsiElement ele : expression.getChildren()) {
					if (ele instanceof EmbeddedMarkupExpression) {
						list.add(( EmbeddedMarkupExpression ) ele);
					}
				}
				// Operands are merged into one numeric type, with Decimal as the fallback. For
				// example 1 + 2 gives Integer, 1 + 2.5 gives Decimal, and 'a' + 1 gives Decimal
				// because String is not numeric.
				return Collections.singleton(
					getCommonExpressionType(expression.getProject(), list, new ApexExpressionType(expression, ApexDataType.DECIMAL))
				);
			}
		});

		// concat expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(CONCAT_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				// Concatenation always yields String.
				return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
			}
		});

		// literal expression evaluator
		register(new EmbeddedMarkupExpressionTypeEvaluator(LITERAL_EXPRESSION) {
			@Override
			public Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
				EmbeddedMarkupLiteralExpression literalExpression = ( EmbeddedMarkupLiteralExpression ) expression;
				// Literal kinds are checked in order: integer, floating point, either string
				// quoting, boolean, then null. A literal matching none of them gets Object.
				if (literalExpression.getIntegerLiteral() != null) {
					return Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
				} else if (literalExpression.getFloatingPointLiteral() != null) {
					return Collections.singleton(new ApexExpressionType(expression, ApexDataType.DECIMAL));
				} else if (literalExpression.getStringLiteralQuot() != null || literalExpression.getStringLiteralApos() != null) {
					return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
				} else if (literalExpression.getTrue() != null || literalExpression.getFalse() != null) {
					return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
				} else if (literalExpression.getNull() != null) {
					return Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL));
				}
				return getFallbackExpressionTypes(expression.getProject());
			}
		});
	}

	private EmbeddedMarkupExpressionUtil() {
		//private constructor
	}

	/**
	 * Object is the catch-all type whenever inference cannot decide.
	 */
	static ApexExpressionType getFallbackExpressionType(Project project) {
		return new ApexExpressionType(project, ApexDataType.OBJECT);
	}

	static Set<ApexExpressionType> getFallbackExpressionTypes(Project project) {
		return Collections.singleton(getFallbackExpressionType(project));
	}

	static ApexExpressionType getCommonExpressionType(
		Project project,
		List < EmbeddedMarkupExpression > expressions,
		ApexExpressionType fallback
	) {

		// A null or empty list skips inference and returns the fallback.
		if (expressions != null && expressions.size() != 0) {

			// Starts at Integer, so a list of only Integer operands stays Integer. Integer results
			// match no branch below and leave the common type unchanged.
			ApexExpressionType commonType = new ApexExpressionType(project, ApexDataType.INTEGER);
			Set<IElementType> elementTypes = new LinkedHashSet<>();

			expressionLoop:
			for (EmbeddedMarkupExpression expression : expressions) {
				IElementType elementType = IcPsiUtil.getElementType(expression);
				elementTypes.add(elementType);

				for (ApexExpressionType expressionType : getExpressionTypes(expression)) {

					// Decimal replaces the current type unless it is already Double. So Integer
					// then Decimal gives Decimal.
					if (expressionType.getDataType() == ApexDataType.DECIMAL && commonType.getDataType() != ApexDataType.DOUBLE) {
						commonType = new ApexExpressionType(expression, ApexDataType.DECIMAL); // Decimal
					} else if (expressionType.getDataType() == ApexDataType.DOUBLE) {
						// Double always takes over, so Integer then Double gives Double.
						commonType = new ApexExpressionType(expression, ApexDataType.DOUBLE); // Double
					} else if (expressionType.getDataType() == ApexDataType.LONG && commonType.getDataType() == ApexDataType.INTEGER) {
						commonType = new ApexExpressionType(expression, ApexDataType.LONG); // Long
					} else if (expressionType.getDataType() != ApexDataType.INTEGER) {
						// Any other type, such as String, Boolean or Object, abandons the whole
						// list and returns the fallback.
						commonType = fallback;
						break expressionLoop;
					}

				}

				// Stops once the common type reaches the fallback's data type. With the arithmetic
				// fallback Decimal, the operands after the first Decimal are not examined.
				if (commonType.getDataType() == fallback.getDataType()) {
					break;
				}

			}

			// The guard avoids building the message string when debug logging is off.
			if (LOG.isDebugEnabled()) {
				LOG.debug("Using " + commonType + " for expressions of type " + elementTypes);
			}

			return commonType;

		} else if (LOG.isDebugEnabled()) {
			LOG.debug("Using " + fallback + " for empty expression list.");
		}

		return fallback;
	}

	/**
	 * One evaluator can serve several element types; each of them maps to the same instance.
	 */
	private static void register(EmbeddedMarkupExpressionTypeEvaluator evaluator) {
		for (IElementType type : evaluator.getSupportedExpressions()) {
			EXPRESSION_TYPE_EVALUATORS.put(type, evaluator);
		}
	}

	/**
	 * Element types without a registered evaluator, such as unknown expression kinds, get the
	 * single Object fallback.
	 */
	public static Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
		final IElementType type = expression != null ? IcPsiUtil.getElementType(expression) : null;
		final EmbeddedMarkupExpressionTypeEvaluator evaluator = type != null ? EXPRESSION_TYPE_EVALUATORS.get(type) : null;
		return evaluator != null ? evaluator.getExpressionTypes(expression) : getFallbackExpressionTypes(expression.getProject());
	}

	/**
	 * Base for per-kind evaluators. It holds the element types it handles and shares selector
	 * narrowing with the reference evaluators.
	 */
	abstract static class EmbeddedMarkupExpressionTypeEvaluator {

		private final IElementType[] supportedExpressions;

		public EmbeddedMarkupExpressionTypeEvaluator(IElementType... supportedExpressions) {
			this.supportedExpressions = supportedExpressions;
		}

		public final IElementType[] getSupportedExpressions() {
			return supportedExpressions;
		}

		public abstract Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression);

		/**
		 * Each type is paired with each selector. Non-index selectors keep the type as it is, and
		 * the LinkedHashSet drops duplicates while keeping insertion order.
		 */
		protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> types, List < EmbeddedMarkupSelector > selectors) {
			if (ContainerUtil.isEmpty(selectors)) {
				return types;
			} else {
				Set<ApexExpressionType> adjustedTypes = new LinkedHashSet<>();
				for (ApexExpressionType t : types) {
					for (EmbeddedMarkupSelector selector : selectors) {
						if (selector.getArrayIndexSelector() != null) {

							// adjust type name and dimension
							String fullTypeName = t.getFullTypeName();
							int arrays = t.getArrayDimensions();

							// Use the generic type parameter if we have a list
							ApexDataType dataType = t.getDataType();
							ApexExpressionType[] typeParameters = t.getTypeParameters();
							if (dataType == ApexDataType.LIST) {
								// A List with exactly one type parameter is replaced by its
								// element type. For example List<String> with [0] gives String,
								// and List<Integer[]> gives Integer with one dimension. A List
								// without exactly one parameter keeps its own name and dimensions.
								if (typeParameters != null && typeParameters.length == 1) {
									ApexExpressionType element = typeParameters[0];
									fullTypeName = element.getFullTypeName();
									dataType = element.getDataType();
									typeParameters = element.getTypeParameters();
									arrays = element.getArrayDimensions();
								}

							} else {
								// adjust the array dimension
								arrays = Math.max(arrays - 1, 0);
							}
							// The type is rebuilt from the chosen type name, parameters and
							// dimensions, anchored to the original reference element and project.
							adjustedTypes.add(new ApexExpressionType(t.getReferenceElement(), t.getProject(), fullTypeName).typeParameters(typeParameters).arrayDimensions(arrays));
						} else {
							// just add what we have
							adjustedTypes.add(t);
						}
					}
				}
				return adjustedTypes;
			}
		}

	}

}
