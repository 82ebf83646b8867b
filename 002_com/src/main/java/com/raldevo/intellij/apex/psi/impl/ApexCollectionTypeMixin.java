/*
 * Resolves the list, map or set keyword of an Apex collection type to its type declaration, and
 * turns the declared type arguments into expression types. doGetReferences picks the keyword token
 * through getCollectionElement and passes it to findReferences. findReferences looks up the
 * declaration through getCollectionTypeDeclaration and wraps it in a single
 * ApexDeclarationReference. Found declarations are cached in a map keyed by the upper-cased
 * keyword text. That map is stored as user data on the module of the element, or on the project
 * when there is no module, and every instance guards it with one class-wide lock.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexCollectionTypeMixin extends PsiReferenceCacheHolderImpl implements ApexCollectionType {
    private static final Logger LOG = Logger.getInstance(ApexCollectionTypeMixin.class);
    /**
     * User-data key for the per-module or per-project map from upper-cased collection keyword text
     * to its resolved declaration.
     */
    private static final Key<Map<String, ApexTypeDeclaration>> APEX_COLLECTION_TYPES_KEY = IcKeyUtil.createModuleKey("APEX_COLLECTION_TYPES");


    public ApexCollectionTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiElement getCollectionElement() {
        if (getListCollection() != null) {
            return getListCollection().getList();
        } else if (getMapCollection() != null) {
            return getMapCollection().getMap();
        } else if (getSetCollection() != null) {
            return getSetCollection().getSet();
        }

        return null;
    }

    @Override
    public List<ApexExpressionType> getTypeParameters(@NotNull PsiElement referenceElement) {
        ApexTypeParameters typeParameters = null;

        if (getListCollection() != null) {
            typeParameters = getListCollection().getTypeParameters();
        } else if (getMapCollection() != null) {
            typeParameters = getMapCollection().getTypeParameters();
        } else if (getSetCollection() != null) {
            typeParameters = getSetCollection().getTypeParameters();
        }

        if (typeParameters != null) {
            List<ApexType> typeList = typeParameters.getTypeList();

            if (!ContainerUtil.isEmpty(typeList)) {
                List<ApexExpressionType> result = new ArrayList<ApexExpressionType>(typeList.size());

                for (ApexType apexType : typeList) {
                    result.add(apexType.getExpressionType(referenceElement));
                }

                return result;
            }
        }

        return Collections.emptyList();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        var queryExpression = IcPsiUtil.getParentOfType(this, ApexQueryExpression.class);
        if (queryExpression != null) {
            var soqlBindExpr = IcPsiUtil.getParentOfType(this, ApexSoqlBindExpr.class);
            // The non-strict isAncestor check rejects a bind expression that encloses the query
            // instead of lying inside it; outside any query the element is always resolved.
            if (soqlBindExpr == null || !PsiTreeUtil.isAncestor(queryExpression, soqlBindExpr, false)) {
                // Inside a SOQL query, only collection types within a bind expression of that query get references
                return Collections.emptyList();
            }
        }

        return findReferences(this, getCollectionElement());
    }

    /**
     * Produces at most one reference; a null element, a name with no declaration, or an
     * IllegalArgumentException raised during lookup all yield an empty list, and only the
     * exception is logged as a warning.
     */
    public static List<PsiReference> findReferences(PsiElement referenceElement, PsiElement collectionElement) {
        try {
            if (collectionElement == null) return Collections.emptyList();

            String name = collectionElement.getText();

            ApexTypeDeclaration typeDeclaration = getCollectionTypeDeclaration(name, referenceElement);
            if (typeDeclaration != null) {
                ApexDeclarationReference reference = new ApexDeclarationReference(referenceElement, collectionElement, Collections.singleton(typeDeclaration));
                return Collections.singletonList((PsiReference) reference);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No declaration found for collection type " + name);
                }
            }
        } catch (IllegalArgumentException ex) {
            LOG.warn(ex);
        }

        return Collections.emptyList();
    }

    @Nullable
    private static ApexTypeDeclaration getCollectionTypeDeclaration(@NotNull String collectionTypeName, @NotNull PsiElement referenceElement) {
        ApexTypeDeclaration typeDeclaration = null;
        UserDataHolder container = IcPsiUtil.findModuleForPsiElement(referenceElement);
        // Elements outside any module share a single map held on the project.
        if (container == null) container = referenceElement.getProject();
        Map<String, ApexTypeDeclaration> typeDeclarationMap = container.getUserData(APEX_COLLECTION_TYPES_KEY);
        // The map is created lazily, and the second read inside the lock stops two threads from
        // each installing their own map and dropping the other's entries.
        if (typeDeclarationMap == null) {
            synchronized (ApexCollectionTypeMixin.class) {
                typeDeclarationMap = container.getUserData(APEX_COLLECTION_TYPES_KEY);
                if (typeDeclarationMap == null) {
                    container.putUserData(APEX_COLLECTION_TYPES_KEY, typeDeclarationMap = new HashMap<String, ApexTypeDeclaration>());
                }
            }
        }

        // Upper-casing makes lookups case-insensitive, so "List" and "LIST" both use the key
        // "LIST".
        String collectionTypeKey = collectionTypeName.toUpperCase();

        typeDeclaration = typeDeclarationMap.get(collectionTypeKey);
        // Entries whose PSI is no longer valid are resolved again instead of being returned.
        if (typeDeclaration == null || !typeDeclaration.isValid()) {
            synchronized (ApexCollectionTypeMixin.class) {
                typeDeclaration = typeDeclarationMap.get(collectionTypeKey);

                if (typeDeclaration == null || !typeDeclaration.isValid()) {
                    // A name that ApexDataType does not recognise gives a null data type, so
                    // nothing is resolved and null is returned.
                    ApexDataType dataType = ApexDataType.getInstance(collectionTypeName);
                    ApexExpressionType expressionType = (dataType != null) ? new ApexExpressionType(referenceElement, dataType) : null;
                    typeDeclaration = (expressionType != null) ? expressionType.getTypeDeclaration() : null;

                    // Only successful lookups are cached, so a name that fails to resolve is
                    // retried on every call.
                    if (typeDeclaration != null) {
                        typeDeclarationMap.put(collectionTypeKey, typeDeclaration);
                    }
                }
            }
        }

        return typeDeclaration;
    }
}
