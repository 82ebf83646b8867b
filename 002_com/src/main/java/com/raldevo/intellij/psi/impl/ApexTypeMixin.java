/*
 * Derives names, expression types and references for an Apex type element by checking its child
 * kinds in a fixed order: collection type, primitive type, declared type, then the raw text.
 * getExpressionType caches its result per element, with dependencies chosen by the branch taken. A
 * declared type is resolved through ApexDeclarationUtil.findTypeDeclaration, and an unresolved one
 * falls back to its text. doGetReferences copies the declared type's declaration references onto
 * this element, and canResolve relies on those.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBound;
import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexTypeMixin extends PsiReferenceCacheHolderImpl implements ApexType {

	private static final Logger LOG = Logger.getInstance(ApexTypeMixin.class);

	public ApexTypeMixin(@NotNull ASTNode type) {
		super(type);
	}

	/**
	 * The name is built from the collection element alone, so type arguments are not part of it.
	 */
	@Override
    public String getName() {
	    ApexCollectionType collectionType = getCollectionType();
		if (collectionType != null) {
			PsiElement collectionElement = collectionType.getCollectionElement();
			return ApexDataType.getPreferredForm(collectionElement.getText());
		}
		ApexPrimitiveType primitiveType = getPrimitiveType();
		if (primitiveType != null) {
			return ApexDataType.getPreferredForm(primitiveType.getText());
		}
		ApexDeclaredType declaredType = getDeclaredType();
	   // Unlike the two branches above, a declared type returns its raw text without converting it
	   // to a preferred form.
	   if (declaredType != null) {
		   return declaredType.getText();
		}
	   return getText();
    }

    public ApexExpressionType getExpressionType() {
        // An invalid element gets null with a warning, before any cached value is read or stored.
        if (!this.isValid()) {
            LOG.warn("The type element is invalid. Returning a null expression type.");
            return null;
        }
        return CachedValuesManager.getCachedValue(this, () -> {
            ApexCollectionType collectionType = this.getCollectionType();
            if (null != collectionType) {
			    // The collection type acts as both the source element and the type. Type
			    // parameters come from the collection, and the array dimension count from this
			    // element.
			    ApexExpressionType expressionType = new ApexExpressionType(collectionType, collectionType)
			    		.typeParameters(collectionType.getTypeParameters()).arrayDimensions(getArrayDimensions());
			    return CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this, collectionType));
		    }
			ApexPrimitiveType primitiveType = this.getPrimitiveType();
			if (null != primitiveType) {
				String primitiveTypeName = primitiveType.getText();
				// The primitive's text is upper-cased to match ApexDataType's constant names, so
				// "integer" is looked up as "INTEGER".
				ApexExpressionType expressionType = new ApexExpressionType(primitiveType, ApexDataType.valueOf(primitiveTypeName.toUpperCase()))
						.arrayDimensions(this.getArrayDimensions());
				return CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this, primitiveType));
			}
			ApexDeclaredType declaredType = this.getDeclaredType();
            if (declaredType != null) {
                List<ApexExpressionType> expressionTypes = new LinkedList<>();
                List<ApexExpressionType> typeParameterExpressionTypes = new LinkedList<>();
                ApexTypeParameters typeParameters = declaredType.getTypeParameters();
                if (typeParameters != null) {
                    List<ApexType> types = typeParameters.getTypeList();
                    if (!ContainerUtil.isEmpty(types)) {
                        // Each type argument computes its own expression type, so nested arguments
                        // such as a list inside a map resolve recursively; null results are
                        // skipped.
                        for (ApexType type : types) {
                            ContainerUtil.addIfNotNull(typeParameterExpressionTypes, type.getExpressionType());
                        }
                    }
                }
				String declaredTypeName = declaredType.getTypeName();
				declaredTypeName = ApexDataType.getPreferredForm(declaredTypeName);

				// The name is converted to its preferred form first and then resolved from this
				// element's context.
				ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(declaredTypeName, this);
				if (typeDeclaration != null) {
					expressionTypes.add(new ApexExpressionType(this, typeDeclaration).arrayDimensions(this.getArrayDimensions()).typeParameters(typeParameterExpressionTypes));
				}

                // The list holds one entry only when the lookup succeeded. That case depends on
                // this element and the declared type, while the text fallback depends on this
                // element alone.
                if (expressionTypes.size() == 1) {
                    ApexExpressionType expressionType = expressionTypes.get(0);
                    return CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this, declaredType));
                } else {
                    // Unresolved declared type: fall back to its text
                    ApexExpressionType expressionType = new ApexExpressionType(this, declaredType.getText()).arrayDimensions(this.getArrayDimensions()).typeParameters(typeParameterExpressionTypes);
                    return CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this));
                }
			}
            // An element with none of the three child kinds uses its own text as the type.
            ApexExpressionType expressionType = new ApexExpressionType(this, this.getText()).arrayDimensions(this.getArrayDimensions());
            return CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this));
        });
    }

	/**
	 * For a collection, the full name is the element text followed by the type parameters in angle
	 * brackets, joined with ", ". For example, "Map" with parameters rendering as "String" and
	 * "Integer" gives "Map<String, Integer>".
	 */
	public String getFullName() {
		ApexCollectionType collectionType = this.getCollectionType();
		if (collectionType != null) {
			String fullName = "";
			PsiElement collectionElement = collectionType.getCollectionElement();
			String collectionTypeName = collectionElement.getText();
			fullName += collectionTypeName;
			fullName += "<";
			List<ApexExpressionType> typeParameters = collectionType.getTypeParameters();
			fullName += StringUtil.join(typeParameters, new Function<ApexExpressionType, String>() {
				public String fun(ApexExpressionType expressionType) {
					return expressionType.toString();
				}
			}, ", ");
			fullName += ">";
			return fullName;
		}
		ApexDeclaredType declaredType = this.getDeclaredType();
		// Resolution is attempted only when a declared type with an identifier list is present.
		List<ApexIdentifier> declaredTypeIdentifiers = declaredType != null ? declaredType.getIdentifierList() : null;
		if (declaredTypeIdentifiers != null) {
			String declaredTypeName = declaredType.getTypeName();
			declaredTypeName = ApexDataType.getPreferredForm(declaredTypeName);
			ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(declaredTypeName, this);
			if (typeDeclaration != null) {
				return typeDeclaration.getFullName();
			}
		}
		// An unresolved or non-declared type uses the preferred form of its whole text.
		return ApexDataType.getPreferredForm(this.getText());
	}

	/**
	 * Counts the array bound children, for example two bounds give 2; no bounds element gives 0.
	 */
	public int getArrayDimensions() {
		ApexArrayBounds arrayBounds = this.getArrayBounds();
		List<ApexArrayBound> arrayBoundList = arrayBounds != null ? arrayBounds.getArrayBoundList() : null;
		return arrayBoundList != null ? arrayBoundList.size() : 0;
	}

	public boolean canResolve() {
		// A type without a declared part counts as resolvable; a declared one needs at least one
		// reference.
		return this.getDeclaredType() == null || !ArrayUtil.isEmpty(getReferences());
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		// Collection and primitive types have no references.
		ApexDeclaredType declaredType = getDeclaredType();
		if (declaredType == null) {
			return Collections.emptyList();
		}

		// Re-anchor the declared type's references onto this element
		List<PsiReference> references = new LinkedList<>();
		ApexDeclaration typeDeclaration = null;
		List<PsiReference> declaredTypeReferences = declaredType.findReferences(true);
		for (PsiReference declaredTypeReference : declaredTypeReferences) {
			if (declaredTypeReference instanceof ApexDeclarationReference) {
				ApexDeclarationReference declarationReference = (ApexDeclarationReference) declaredTypeReference;
				PsiElement element = declarationReference.getElement();
				TextRange textRangeOffset = declarationReference.getRangeInElement();
				// The reference's range is shifted from its own element into this element's
				// coordinates. For example, an element starting 5 characters into this type with a
				// range of 0 to 3 becomes 5 to 8.
				int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, element) + textRangeOffset.getStartOffset();
				int endOffset = startOffset + textRangeOffset.getLength();
				TextRange textRange = new TextRange(startOffset, endOffset);
				Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

				if (typeDeclaration == null) {
					typeDeclaration = ContainerUtil.iterateAndGetLastItem(declarations);
				}
				// The new reference keeps the original element and its declarations, but uses the
				// shifted range anchored on this type.
				references.add(new ApexDeclarationReference(this, element, textRange, declarations));
			}
		}
		return references;
	}

	@Override
	public String toString() {
		// The debug text adds the computed name to the default element description.
		return super.toString() + " = " + this.getName();
	}

}
