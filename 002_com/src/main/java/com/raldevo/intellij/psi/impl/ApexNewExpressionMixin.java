/*
 * Gives a `new` expression its created type and the references for the type and the constructor it
 * calls. The created type is taken from the first child present, in this order: primitive type,
 * declared type, then the list, map or set collection keyword. References begin as those of that
 * type. When the expression carries call arguments and the type resolves to a class with
 * constructors, the reference to that class is swapped for one to the constructors that best match
 * the arguments. On the adapting paths, namespace and declaration references are re-created with
 * this expression as their element and their ranges shifted into it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSetCollection;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reference building in doGetReferences depends on getConstructedType and
 * getConstructedTypeReferences checking the children in the same order as getCreatedName.
 */
public abstract class ApexNewExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexNewExpression {
	private static final Logger LOG = Logger.getInstance(ApexNewExpressionMixin.class);

	public ApexNewExpressionMixin(@NotNull ASTNode newExpression) {
		super(newExpression);
	}

	@Override
	public PsiElement getCreatedName() {
		// Each branch falls through to the next when its child is absent. For a collection, it
		// also falls through when the collection has no keyword element.
		final ApexPrimitiveType primitiveType = getPrimitiveType();

		if (primitiveType != null) {
			return primitiveType;
		}

		final ApexDeclaredType declaredType = getDeclaredType();

		if (declaredType != null) {
			return declaredType;
		}

		final ApexListCollection listCollection = getListCollection();

		if (listCollection != null) {
			PsiElement list = listCollection.getList();

			if (list != null) {
				return list;
			}
		}

		final ApexMapCollection mapCollection = getMapCollection();

		if (mapCollection != null) {
			final PsiElement map = mapCollection.getMap();

			if (map != null) {
				return map;
			}
		}

		final ApexSetCollection setCollection = getSetCollection();

		if (setCollection != null) {
			final PsiElement set = setCollection.getSet();

			if (set != null) {
				return set;
			}
		}

		// If no type child is found, the expression itself stands in as the created name.
		return this;
	}

	/**
	 * Only collection creations yield type parameters; primitive and declared types always give an
	 * empty list.
	 */
	@Override
	public List<ApexExpressionType> getTypeParameters() {
		ApexTypeParameters typeParameters = null;

		// List is checked before map and set, and only the first collection found is read.
		if (getListCollection() != null) {
			typeParameters = getListCollection().getTypeParameters();
		} else if (getMapCollection() != null) {
			typeParameters = getMapCollection().getTypeParameters();
		} else if (getSetCollection() != null) {
			typeParameters = getSetCollection().getTypeParameters();
		}

		if (typeParameters != null) {
			final List<ApexType> types = typeParameters.getTypeList();

			// For `new Map<String, Integer>()`, the two type arguments give a two-element list of
			// expression types in source order. A missing or empty type-parameter list gives the
			// empty list instead.
			if (!ContainerUtil.isEmpty(types)) {
				final List<ApexExpressionType> parameterExpressionTypes = new ArrayList<>(types.size());

				for (ApexType type : types) {
					parameterExpressionTypes.add(type.getExpressionType());
				}

				return parameterExpressionTypes;
			}
		}

		return Collections.emptyList();
	}

	@Override
	public boolean canResolve() {
		// A primitive type counts as resolvable even when the inherited check would say no.
		return getPrimitiveType() != null || super.canResolve();
	}

	@NotNull
	@Override
	public TextRange getReferenceTextRange() {
		final PsiElement constructedType = getConstructedType();
		// Uses the constructed type's text range when there is one, so the reference covers the
		// type rather than the whole expression.
		final TextRange range = (constructedType != null) ? constructedType.getTextRange() : super.getReferenceTextRange();

		return range;
	}

	/**
	 * Returns the type references unchanged when there are no call arguments or no constructed
	 * type. Returns an empty list when no declaration matches the type's name or the match is not
	 * a class.
	 */
	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		/*
		 * If there is a constructed type reference, adapt it to accommodate an
		 * ApexConstructorDeclaration.
		 */
		List<PsiReference> references = getConstructedTypeReferences();

		// Each link in the selectors, invocation and arguments chain may be absent; any missing
		// link leaves arguments null.
		ApexSelectors selectors = getSelectors();
		ApexInvocationSelector invocationSelector = (selectors != null) ? selectors.getInvocationSelector() : null;
		ApexArguments arguments = (invocationSelector != null) ? invocationSelector.getArguments() : null;

		if (arguments == null) {
			return references; // try not to resolve all constructors if we don't even have a constructor call
		}

		/*
		 * Get the type declaration of the constructed type.
		 */
		PsiElement constructedType = getConstructedType();

		if (constructedType == null) {
			LOG.warn("No constructed type found for new expression: " + getText());
			return references;
		}

		// Whitespace is stripped before the simple-name conversion, so text such as `Foo . Bar` is
		// compared as `Foo.Bar`.
		String constructedTypeName = constructedType.getText().replaceAll("\\s+", "");
		constructedTypeName = ApexLanguage.toSimpleName(getProject(), constructedTypeName);

		PsiReference constructedTypeReference = null;
		ApexDeclaration constructedTypeDeclaration = null;

		// Only the first reference and declaration whose name matches are kept; the break at the
		// end of the outer loop stops the search once one is found.
		for (PsiReference reference : references) {
			if (reference instanceof ApexDeclarationReference) {
				ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
				Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

				for (ApexDeclaration declaration : declarations) {
					// Declaration names are made namespace-relative so they can be compared with
					// the simple name computed above.
					String declarationName = ApexLanguage.toNamespaceRelativeName(getProject(), declaration.getName());

					// Names are compared without regard to case.
					if (StringUtil.equalsIgnoreCase(constructedTypeName, declarationName)) {
						constructedTypeReference = reference;
						constructedTypeDeclaration = declaration;
						break;
					}
				}
			}

			if (constructedTypeReference != null) {
				break;
			}
		}

		if (constructedTypeDeclaration == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Failed to find a declaration for " + constructedTypeName + " in "
						+ getContainingFile().getName());
			}

			// The empty list here drops the type references along with any constructor reference.
			return Collections.emptyList();
		} else if (!(constructedTypeDeclaration instanceof ApexClassDeclaration)) {
			LOG.warn("The declaration for " + constructedTypeName + " is not a class declaration");
			return Collections.emptyList();
		}

		/*
		 * If the constructed type declaration has no constructors, then just return the original
		 * references adapted to this expression.
		 */
		List<PsiReference> constructorReferences = new ArrayList<>(references.size());
		// After the instanceof check above, this cast cannot fail.
		ApexClassDeclaration classDeclaration = (ApexClassDeclaration) constructedTypeDeclaration;
		List<ApexConstructorDeclaration> constructorDeclarations = (classDeclaration != null)
				? classDeclaration.getConstructorDeclarations() : Collections.emptyList();

		// With no declared constructors, every reference keeps its own declarations and is only
		// re-homed onto this expression.
		if (constructorDeclarations.isEmpty()) {
			for (PsiReference reference : references) {
				constructorReferences.add(adaptReference(reference));
			}

			return constructorReferences;
		}

		/*
		 * Gather the constructor declarations by name and by the score of the invocation.
		 */
		final MultiMap<String, ApexConstructorDeclaration> constructorDeclarationsByName = new LinkedSetBasedMultiMap<>();
		// Each constructor is stored twice: once under its unique full name and once under its
		// score against the call arguments.
		final MultiMap<Integer, ApexConstructorDeclaration> constructorDeclarationsByScore = new LinkedSetBasedMultiMap<>();

		for (ApexConstructorDeclaration constructorDeclaration : constructorDeclarations) {
			constructorDeclarationsByName.putValue(constructorDeclaration.getUniqueFullName(), constructorDeclaration);

			List<ApexFormalParameter> formalParameters = constructorDeclaration.getParameters();
			// The score compares this constructor's formal parameters with the call's arguments.
			int invocationScore = ApexExpressionUtil.score(formalParameters, arguments);

			constructorDeclarationsByScore.putValue(invocationScore, constructorDeclaration);
		}

		/*
		 * Filter the declarations by their invocation scores.
		 */
		ApexExpressionUtil.filterDeclarationsByScores(constructorDeclarationsByName, constructorDeclarationsByScore);

		/*
		 * Adapt every reference to this expression; the constructed type reference is replaced by
		 * one to the remaining constructor declarations.
		 */
		for (PsiReference reference : references) {
			// Identity comparison: only the one reference chosen above is retargeted; all others
			// are adapted with their declarations unchanged.
			if (reference != constructedTypeReference) {
				constructorReferences.add(adaptReference(reference));
			} else {
				// This cast holds because constructedTypeReference is only ever assigned from an
				// ApexDeclarationReference. Only the constructors left in the name map after
				// filtering become its targets.
				ApexDeclarationReference declarationReference = (ApexDeclarationReference) constructedTypeReference;

				constructorReferences.add(adaptReference(declarationReference, constructorDeclarationsByName.values()));
			}
		}

		return constructorReferences;
	}

	/**
	 * Unlike getCreatedName, a collection branch returns the collection's keyword element even
	 * when that element is null, without trying the remaining children. Null means no type child
	 * exists.
	 */
	private PsiElement getConstructedType() {
		if (getPrimitiveType() != null) {
			return getPrimitiveType();
		} else if (getDeclaredType() != null) {
			return getDeclaredType();
		} else if (getListCollection() != null) {
			return getListCollection().getList();
		} else if (getMapCollection() != null) {
			return getMapCollection().getMap();
		} else if (getSetCollection() != null) {
			return getSetCollection().getSet();
		}

		return null;
	}

	/**
	 * Gets the references associated with the type being constructed.
	 *
	 * @return the references to the constructed type
	 */
	private List<PsiReference> getConstructedTypeReferences() {
		// A declared type supplies its own references directly. A primitive type reaches the final
		// check with no element and so yields an empty list.
		if (getDeclaredType() != null) {
			return getDeclaredType().findReferences(true);
		}

		PsiElement collectionElement = null;

		if (getListCollection() != null) {
			collectionElement = getListCollection().getList();
		} else if (getMapCollection() != null) {
			collectionElement = getMapCollection().getMap();
		} else if (getSetCollection() != null) {
			collectionElement = getSetCollection().getSet();
		}

		if (collectionElement == null) {
			return Collections.emptyList();
		}

		// Collection types get their references from ApexCollectionTypeMixin, based on this
		// expression and the collection keyword.
		return ApexCollectionTypeMixin.findReferences(this, collectionElement);
	}

	/**
	 * Re-creates namespace and declaration references with this expression as their element;
	 * other references are returned unchanged.
	 *
	 * @param reference the reference to be adapted
	 * @return the adapted reference
	 */
	private PsiReference adaptReference(PsiReference reference) {
		if (reference instanceof ApexNamespaceReference) {
			ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;

			// Only the owning element changes; the namespace element is carried over.
			return new ApexNamespaceReference(this, namespaceReference.getNamespaceElement());
		} else if (reference instanceof ApexDeclarationReference) {
			ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;

			return adaptReference(declarationReference);
		} else {
			return reference;
		}
	}

	/**
	 * Re-creates the declaration reference with this expression as its element, keeping its
	 * declarations.
	 *
	 * @param declarationReference the reference to be adapted
	 * @return the adapted reference
	 */
	private ApexDeclarationReference adaptReference(ApexDeclarationReference declarationReference) {
		return adaptReference(declarationReference, declarationReference.getDeclarations());
	}

	/**
	 * Re-creates the declaration reference with this expression as its element and the original
	 * range shifted to be relative to this expression.
	 *
	 * @param declarationReference the reference to be adapted
	 * @param declarations the declarations to use for the adapted reference
	 * @return the adapted reference
	 */
	private ApexDeclarationReference adaptReference(final ApexDeclarationReference declarationReference,
			final Collection<? extends ApexDeclaration> declarations) {
		final PsiElement declarationType = declarationReference.getElement();
		final TextRange textRangeOffset = declarationReference.getRangeInElement();
		// The new start adds the original element's offset inside this expression to the
		// reference's start within that element. For `new Foo.Bar()`, the type element sits at
		// offset 4 and `Bar` at 4..7 within it, so the start is 8.
		final int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, declarationType) + textRangeOffset.getStartOffset();
		// The length is kept, so the example above gives the range 8..11.
		final int endOffset = startOffset + textRangeOffset.getLength();
		final TextRange textRange = new TextRange(startOffset, endOffset);
		return new ApexDeclarationReference(this, declarationType, textRange, declarations);
	}
}
