/*
 * Resolves a collection type in the PSI tree to the declaration of its standard collection type.
 * getCollectionElement and getTypeParameters read whichever list, map or set child is present,
 * checked in that order. References come from a PsiReferenceCache whose doGetReferences calls
 * findReferences. findReferences looks the declaration up in a per-module map keyed by the
 * upper-cased type name. The map is created lazily under a class-level lock, and entries whose PSI
 * is no longer valid are resolved again.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mixin adapter for <tt>ApexCollectionTypeImpl</tt>
 */
public abstract class ApexCollectionTypeMixin extends ASTWrapperPsiElement implements ApexCollectionType, PsiReferenceCache.PsiReferenceCacheHolder {

    private static final Logger LOG = Logger.getInstance(ApexCollectionTypeMixin.class);

    /**
     * Module-scoped key, so each module holds its own map of resolved collection type
     * declarations.
     */
    private static final Key<Map<String,ApexTypeDeclaration>> APEX_COLLECTION_TYPES_KEY = RaldeVoKeyUtil.createModuleKey("APEX_COLLECTION_TYPES");

    public ApexCollectionTypeMixin(@NotNull final ASTNode collectionType) {
        super(collectionType);
    }

    @Override
    public PsiElement getCollectionElement() {
        // List is checked before map, then set, so the first match wins; null is returned when
        // none is present.
        if (getListCollection() != null) {
            return getListCollection().getList();
        }
        else if (getMapCollection() != null) {
            return getMapCollection().getMap();
        }
        else if (getSetCollection() != null) {
            return getSetCollection().getSet();
        }
        return null;
    }

    @Override
    public List<ApexExpressionType> getTypeParameters() {
        ApexTypeParameters typeParameters = null;
        if (getListCollection() != null) {
            typeParameters = getListCollection().getTypeParameters();
        }
        else if (getMapCollection() != null) {
            typeParameters = getMapCollection().getTypeParameters();
        }
        else if (getSetCollection() != null) {
            typeParameters = getSetCollection().getTypeParameters();
        }

        final List<ApexType> typeList;
        // A null or empty type list gives an empty list. Otherwise each type becomes an expression
        // type in order, so a map with two type arguments yields two entries.
        if (typeParameters != null && !ContainerUtil.isEmpty((typeList = typeParameters.getTypeList()))) {
            final List<ApexExpressionType> typeParamExprList = new ArrayList<ApexExpressionType>(typeList.size());
            for (final ApexType type : typeList) {
                typeParamExprList.add(type.getExpressionType());
            }
            return typeParamExprList;
        }
        return Collections.emptyList();
    }


    /**
     * Gets the PSI reference from this element, returning the first reference in the returned array if more than one
     * are returned from <tt>getReferences</tt>, <tt>null</tt> otherwise.
     *
     * @return instance of <tt>PsiReference</tt> for this element, or <tt>null</tt>
     *
     * @see com.raldevo.intellij.psi.impl.ApexCollectionTypeMixin#getReferences()
     */
    @Override
    public PsiReference getReference() {
        // Both reference getters delegate to the cache, which computes its result through
        // ApexCollectionTypeReferenceCache.doGetReferences.
        return referenceCache.getReference();
    }


    /**
     * Gets all PSI references from this element.
     *
     * @return array of <tt>PsiReference</tt> instances if references are found, an empty array otherwise.
     *
     * @see com.raldevo.intellij.psi.impl.ApexCollectionTypeReferenceCache#doGetReferences()
     */
    @Override
    @NotNull
    public PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }


    /** Cache for references to dataType */
    private final PsiReferenceCache referenceCache = new ApexCollectionTypeReferenceCache(this, this);


    /**
     * Builds at most one reference, spanning the collection keyword's text relative to context. An
     * empty list comes back when the element is null, no declaration resolves, or an
     * IllegalArgumentException is caught and logged as a warning.
     */
    public static List<PsiReference> findReferences(final PsiElement context, final PsiElement collectionElement) {
        try {
            if (collectionElement != null) {
                final String collectionTypeName = collectionElement.getText();
                final ApexTypeDeclaration typeDecl = getCollectionTypeDeclaration(collectionTypeName, context);
                if (typeDecl != null) {
                    // The range is relative to context; if the keyword starts at offset 0 and is 4
                    // characters long, the range is [0, 4).
                    final int beginOffset = ApexPsiUtil.getStartOffsetInAncestor(context, collectionElement);
                    final int endOffset = beginOffset + collectionElement.getTextLength();
                    final TextRange localRefOffset = new TextRange(beginOffset, endOffset);
                    final ApexDeclarationReference declReference = new ApexDeclarationReference(context,
                                                                                                collectionElement,
                                                                                                localRefOffset,
                                                                                                Collections.singleton(
                                                                                                        typeDecl));
                    return Collections.<PsiReference>singletonList(declReference);

                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("No declaration found for collection type " + collectionTypeName);
                }
            }
        } catch (IllegalArgumentException ex) {
            LOG.warn(ex);
        }

        return Collections.emptyList();
    }


    /**
     * Get the declaration for the given collection type.  Declarations for standard collection types are kept and
     * cached on a module level for performance.
     *
     * @param collectionTypeName Simple name of the collection type to look for.
     * @param referenceElement   PsiElement to use as a reference point.
     *
     * @return declaration for the given data type
     */
    @Nullable
    private static ApexTypeDeclaration getCollectionTypeDeclaration(@NotNull final String collectionTypeName,
                                                                    @NotNull final PsiElement referenceElement) {

        ApexTypeDeclaration collectionTypeDecl = null;

        final Module module;
        // With no module, nothing is cached and null is returned.
        if ((module = ApexPsiUtil.findModuleForPsiElement(referenceElement)) != null) {

            // Check if the collection types have been resolved before
            Map<String,ApexTypeDeclaration> collectionTypeDeclMap;
            // Double-checked creation: the first read skips the lock, and the second read under
            // the lock makes sure only one map is installed per module.
            if ((collectionTypeDeclMap = module.getUserData(APEX_COLLECTION_TYPES_KEY)) == null) {
                synchronized (ApexCollectionTypeMixin.class) {
                    if ((collectionTypeDeclMap = module.getUserData(APEX_COLLECTION_TYPES_KEY)) == null) {
                        collectionTypeDeclMap = new HashMap<String, ApexTypeDeclaration>();
                        module.putUserData(APEX_COLLECTION_TYPES_KEY, collectionTypeDeclMap);
                    }
                }
            }

            // Upper-casing makes the lookup case-insensitive, so "list" and "List" share the key
            // "LIST".
            final String uppercaseDataType = collectionTypeName.toUpperCase();
            // A missing entry or one whose PSI is no longer valid triggers resolution again,
            // re-checked under the lock.
            if ((collectionTypeDecl = collectionTypeDeclMap.get(uppercaseDataType)) == null || !collectionTypeDecl.isValid()) {
                synchronized (ApexCollectionTypeMixin.class) {

                    final ApexDataType apexDataType;
                    final ApexExpressionType expressionType;
                    if ((collectionTypeDecl = collectionTypeDeclMap.get(uppercaseDataType)) == null || !collectionTypeDecl.isValid()) {
                        // The original name, not the upper-cased key, is passed to ApexDataType; a
                        // null result leaves the declaration null.
                        if ((apexDataType = ApexDataType.getInstance(collectionTypeName)) != null) {
                            expressionType = new ApexExpressionType(referenceElement, apexDataType);
                        } else {
                            expressionType = null;
                        }
                        collectionTypeDecl = expressionType != null ? expressionType.getTypeDeclaration() : null;

                        // Only successful lookups are stored, so an unresolved name is retried on
                        // later calls.
                        if (collectionTypeDecl != null) {
                            // Save collection type declaration for future use
                            collectionTypeDeclMap.put(uppercaseDataType, collectionTypeDecl);
                        }
                    }
                }
            }
        }

        return collectionTypeDecl;
    }
}
