/*
 * Gives a type element in Apex source its name, full name, array dimension count, resolved
 * expression type and references. Each of getName, getFullName and getExpressionType checks the
 * element's shape in the same order: collection type, then primitive type, then declared type,
 * then the raw text as a last resort. The expression type is cached per element with
 * CachedValuesManager, and its cache dependencies include the child element it was built from. For
 * declared types, the preferred form of the name is looked up through
 * ApexDeclarationUtil.findTypeDeclaration, and type parameters are resolved recursively through
 * their own getExpressionType. References are copies of the declared child's
 * ApexDeclarationReferences, with ranges moved into this element's coordinates, held in a
 * PsiReferenceCache.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The accessors getCollectionType, getPrimitiveType, getDeclaredType and getArrayBounds come from
 * ApexType and are left to subclasses; the checks here rely on them returning null when the
 * element does not have that shape.
 */
public abstract class ApexTypeMixin extends ASTWrapperPsiElement implements ApexType, PsiReferenceCache.PsiReferenceCacheHolder {

  private static final Logger LOG = Logger.getInstance(ApexTypeMixin.class);

  public ApexTypeMixin(@NotNull final ASTNode type) {
    super(type);
  }

  /**
   * For collections and primitives the name leaves out type parameters and array bounds, because
   * only the collection keyword or primitive text is used. A declared type keeps its full text,
   * including any generic arguments written inside it.
   */
  @Override
  public String getName() {
    // the ApexName of a collection or primitive type is the preferred form of its text
    final ApexCollectionType collectionElement;
    if ((collectionElement = getCollectionType()) != null) {
      return ApexDataType.getPreferredForm(collectionElement.getCollectionElement().getText());
    }

    final ApexPrimitiveType primitiveElement;
    if ((primitiveElement = getPrimitiveType()) != null) {
      return ApexDataType.getPreferredForm(primitiveElement.getText());
    }

    // the ApexName of a declared type is its text
    final ApexDeclaredType declaredTypeElement;
    if ((declaredTypeElement = getDeclaredType()) != null) {
      return declaredTypeElement.getText();
    }

    // the ApexName of anything else is its entire text
    return getText();
  }

  @Override
  public ApexExpressionType getExpressionType() {
    // An invalid element returns null before the project or the cache is touched, so callers must
    // handle a null expression type.
    if (!isValid()) {
      LOG.warn("The type element is invalid. Returning a null expression type.");
      return null;
    }

    return CachedValuesManager.getManager(this.getProject()).getCachedValue(
        this, new CachedValueProvider<ApexExpressionType>() {
          @Nullable
          @Override
          public Result<ApexExpressionType> compute() {
            final ApexCollectionType collectionElement;
            if ((collectionElement = getCollectionType()) != null) {
              final ApexExpressionType collectionElementType;
              // The collection element serves as both the anchor and the type source; the type
              // parameters come from the collection element, while the array dimensions come from
              // this outer element.
              collectionElementType = new ApexExpressionType(collectionElement, collectionElement)
                  .typeParameters(collectionElement.getTypeParameters())
                  .arrayDimensions(getArrayDimensions());
              return Result.create(collectionElementType, ApexPsiUtil.getCacheDependencies(ApexTypeMixin.this, collectionElement));
            }

            // primitive type
            final ApexPrimitiveType primitiveElement;
            if ((primitiveElement = getPrimitiveType()) != null) {
              // Enum.valueOf needs the exact constant name, so the text is upper-cased first, for
              // example "Integer" becomes "INTEGER"; text that names no constant throws
              // IllegalArgumentException.
              final ApexDataType primitiveType = ApexDataType.valueOf(primitiveElement.getText().toUpperCase());
              final ApexExpressionType primitiveTypeExpression;
              primitiveTypeExpression = new ApexExpressionType(primitiveElement, primitiveType)
                  .arrayDimensions(getArrayDimensions());

              return Result.create(primitiveTypeExpression, ApexPsiUtil.getCacheDependencies(ApexTypeMixin.this, primitiveElement));
            }

            // not primitive type
            final ApexDeclaredType typeElement;
            if ((typeElement = getDeclaredType()) != null) {
              final List<ApexExpressionType> types = new LinkedList<>();
              // get the parameter types
              final List<ApexExpressionType> typeParameters = new LinkedList<>();
              final ApexTypeParameters typeParametersElement;
              if ((typeParametersElement = typeElement.getTypeParameters()) != null) {
                final List<ApexType> typeParameterTypeElements = typeParametersElement.getTypeList();
                if (!ContainerUtil.isEmpty(typeParameterTypeElements)) {
                  for (ApexType typeParameterTypeElement : typeParameterTypeElements) {
                    // Each parameter resolves through its own cached getExpressionType; a null
                    // result, such as from an invalid parameter, is dropped, so this list can be
                    // shorter than the written parameter list.
                    ContainerUtil.addIfNotNull(typeParameters, typeParameterTypeElement.getExpressionType());
                  }
                }
              }

              final String typeName = typeElement.getTypeName();
              final String preferredName = ApexDataType.getPreferredForm(typeName);
              // get the Apex type
              final ApexTypeDeclaration nonMemberTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(preferredName, ApexTypeMixin.this);

              if (nonMemberTypeDeclaration != null) {
                // just a type
                types.add(new ApexExpressionType(ApexTypeMixin.this, nonMemberTypeDeclaration)
                    .arrayDimensions(getArrayDimensions())
                    .typeParameters(typeParameters));
              }

              // The list holds at most one entry, so this branch runs exactly when the lookup
              // found nothing. In that case the result is a text-based type that still carries the
              // array dimensions and type parameters.
              if (types.size() != 1) {
                // no type declaration was found, so fall back to the type's text
                return Result.create(new ApexExpressionType(ApexTypeMixin.this, typeElement.getText())
                                         .arrayDimensions(getArrayDimensions())
                                         .typeParameters(typeParameters), ApexPsiUtil.getCacheDependencies(ApexTypeMixin.this));
              }

              return Result.create(types.get(0), ApexPsiUtil.getCacheDependencies(ApexTypeMixin.this, typeElement));
            }

            // unknown
            return Result.create(new ApexExpressionType(ApexTypeMixin.this, getText())
                                     .arrayDimensions(getArrayDimensions()), ApexPsiUtil.getCacheDependencies(ApexTypeMixin.this));
          }
        }
    );
  }

  @Override
  public String getFullName() {
    // the full ApexName is a bit more complicated because of deeply-nested parameterized types
    ApexDeclaredType declaredTypeElement;
    List<?> identifierElements;

    // collection (e.g. List<Integer>)
    final ApexCollectionType collectionElement;
    // The string is built from the raw collection text, not its preferred form. With a collection
    // element "Map" and two parameters it gives "Map<" + first.toString() + ", " +
    // second.toString() + ">".
    if ((collectionElement = getCollectionType()) != null) {
      String str = "";
      str += collectionElement.getCollectionElement().getText();
      str += "<";
      final List<ApexExpressionType> typeParameters = collectionElement.getTypeParameters();
      str += StringUtil.join(typeParameters, new Function<ApexExpressionType, String>() {
        @Override
        public String fun(final ApexExpressionType type) {
          return type.toString();
        }
      }, ", ");
      str += ">";
      return str;
    }

    // A declared type is only resolved when it has an identifier list; the resolved declaration
    // then supplies the full name, so a short written name can yield a longer qualified one.
    if ((identifierElements = ((declaredTypeElement = getDeclaredType()) != null) ? declaredTypeElement.getIdentifierList() : null) != null) {
      final String typeName = declaredTypeElement.getTypeName();
      final String preferredName = ApexDataType.getPreferredForm(typeName);
      final ApexTypeDeclaration typeElement = ApexDeclarationUtil.findTypeDeclaration(preferredName, this);
      if (typeElement != null) {
        return typeElement.getFullName();
      }
    }

    // The fallback uses the whole element text, so any array brackets stay in the returned name.
    return ApexDataType.getPreferredForm(getText());
  }

  @Override
  public int getArrayDimensions() {
    final ApexArrayBounds arrayBounds;
    final List<?> arrayBoundList;
    // The result is the number of array bound children, for example 2 for a type written with two
    // bracket pairs; it is 0 when there is no bounds element or its list is null.
    if ((arrayBoundList = ((arrayBounds = getArrayBounds()) != null) ? arrayBounds.getArrayBoundList() : null) != null) {
      return arrayBoundList.size();
    }
    return 0;
  }

  @Override
  public @Nullable PsiReference getReference() {
    return referenceCache.getReference();
  }

  @Override
  public @NotNull PsiReference[] getReferences() {
    // The cache's result is checked because this method promises never to return null.
    final @NotNull PsiReference[] references = referenceCache.getReferences();
    if (references == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexTypeMixin", "getReferences"));
    }
    return references;
  }

  /**
   * The cache owns the computed references; doGetReferences builds them, and the two getters above
   * only read through the cache.
   */
  private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
      // get the original references
      final ApexDeclaredType declaredTypeElement;
      if ((declaredTypeElement = getDeclaredType()) == null) {
        return Collections.emptyList();
      }

      // copy the declaration references of the declared type
      final List<PsiReference> referenceCopies = new LinkedList<>();
      ApexDeclaration declaration = null;
      // each copied range is shifted to be relative to this type element
      for (PsiReference reference : declaredTypeElement.findReferences(true)) {
        if (reference instanceof ApexDeclarationReference) {
          final ApexDeclarationReference apexDeclarationReference =
              (ApexDeclarationReference) reference;
          final PsiElement element = apexDeclarationReference.getElement();
          final TextRange rangeInElement = apexDeclarationReference.getRangeInElement();
          // The range is rebased onto this element. For example, if the reference's element starts
          // 5 characters into this type and its range in that element is [2,6), the adjusted range
          // is [7,11).
          final int startOffset = ApexPsiUtil.getStartOffsetInAncestor(ApexTypeMixin.this, element) +
              rangeInElement.getStartOffset();
          final TextRange adjustedRange = new TextRange(startOffset, startOffset + rangeInElement.getLength());
          final Collection<? extends ApexDeclaration> nameIdentifiers = apexDeclarationReference.getDeclarations();
          if (declaration == null) {
            declaration = ContainerUtil.iterateAndGetLastItem(nameIdentifiers);
          }
          // The copy is anchored on this type element but keeps the original element and the same
          // candidate declarations, so resolving it gives the same targets.
          referenceCopies.add(new ApexDeclarationReference(ApexTypeMixin.this, element,
              adjustedRange, nameIdentifiers));
        }
      }

      return referenceCopies;
    }
  };

  @Override
  public String toString() {
    // The name from getName is appended so that debug output shows which type the element denotes.
    return super.toString() + " = " + this.getName();
  }
}
