/*
 * Resolves the List, Map or Set keyword of a collection type to that collection's type
 * declaration, and exposes the type arguments as expression types. doGetReferences decides whether
 * references apply at all, and findReferences builds one reference spanning the keyword.
 * getCollectionTypeDeclaration finds the declaration through ApexDataType and caches it by
 * upper-cased name in a map. That map is stored as user data on the module, or on the project when
 * no module is found, and an entry is rebuilt once its declaration is no longer valid.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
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

/**
 * Mixin for collection types (List, Map, Set); the collection keyword gets a reference that resolves to the
 * collection's type declaration.
 */
public abstract class ApexCollectionTypeMixin extends PsiReferenceCacheHolderImpl implements ApexCollectionType {
  private static final Logger LOG = Logger.getInstance(ApexCollectionTypeMixin.class);

  /**
   * Key for the per-holder map from upper-cased collection name to its type declaration.
   */
  private static final Key<Map<String,ApexTypeDeclaration>> APEX_COLLECTION_TYPES_KEY = RaldeVoKeyUtil.createModuleKey("APEX_COLLECTION_TYPES");

  public ApexCollectionTypeMixin(@NotNull ASTNode collectionType) {
    super(collectionType);
  }

  @Override
  @SuppressWarnings({"ConstantConditions"})
  public PsiElement getCollectionElement() {
    // Returns the keyword of the first collection child present, checked as list, then map, then
    // set, and null when there is none.
    if (getListCollection() != null) {
      return getListCollection().getList();
    }
    if (getMapCollection() != null) {
      return getMapCollection().getMap();
    }
    if (getSetCollection() != null) {
      return getSetCollection().getSet();
    }
    return null;
  }

  @Override
  @SuppressWarnings({"ConstantConditions"})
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

    // Each type argument is converted in order, so Map<String, Account> gives two expression
    // types. A missing or empty parameter list gives an empty list rather than null.
    if (typeParameters != null) {
      List<ApexType> types = typeParameters.getTypeList();
      if (!ContainerUtil.isEmpty(types)) {
        List<ApexExpressionType> parameterExpressionTypes = new ArrayList<ApexExpressionType>(types.size());
        for (ApexType type : types) {
          parameterExpressionTypes.add(type.getExpressionType());
        }
        return parameterExpressionTypes;
      }
    }

    return Collections.emptyList();
  }


  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // Ignore collection types within query expressions unless they're inside a bind expression.
    ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(this, ApexQueryExpression.class);
    if (queryExpression != null) {
      ApexSoqlBindExpr soqlBindExpression = ApexPsiUtil.getParentOfType(this, ApexSoqlBindExpr.class);
      // The nearest bind expression must lie inside the nearest query. For example, a collection
      // type directly in a query nested inside another query's bind expression finds that outer
      // bind, which is not inside the inner query, so no references are produced.
      if (soqlBindExpression == null || !PsiTreeUtil.isAncestor(queryExpression, soqlBindExpression, false)) {
        return Collections.emptyList();
      }
    }
    List<PsiReference> references = findReferences(this, getCollectionElement());
    return references;
  }

  /**
   * Public and static so other elements can attach the same kind of reference. Any
   * IllegalArgumentException raised while finding the declaration or the offsets is logged and
   * yields no references.
   */
  public static List<PsiReference> findReferences(PsiElement referenceElement, PsiElement collectionElement) {
    try {
      if (collectionElement == null) {
        return Collections.emptyList();
      }

      // Collection elements identify their collection type.
      String collectionTypeName = collectionElement.getText();
      ApexTypeDeclaration collectionTypeDeclaration = getCollectionTypeDeclaration(collectionTypeName, referenceElement);
      if (collectionTypeDeclaration != null) {
        // The range is relative to referenceElement. For example, for Map<String,Integer> with the
        // keyword at the start, startOffset is 0 and the range is (0, 3).
        int startOffset = ApexPsiUtil.getStartOffsetInAncestor(referenceElement, collectionElement);
        int endOffset = startOffset + collectionElement.getTextLength();
        TextRange textRange = new TextRange(startOffset, endOffset);
        // The reference resolves to exactly one target, the declaration found for the collection
        // name.
        return Collections.singletonList((PsiReference)new ApexDeclarationReference(referenceElement, collectionElement, textRange,
                                                                                   Collections.singleton(collectionTypeDeclaration)));
      }
      else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("No declaration found for collection type " + collectionTypeName);
        }
      }
    }
    catch (IllegalArgumentException e) {
      LOG.warn(e);
      return Collections.emptyList();
    }
    return Collections.emptyList();
  }

  @Nullable
  private static ApexTypeDeclaration getCollectionTypeDeclaration(@NotNull String collectionTypeName, @NotNull PsiElement referenceElement) {
    ApexTypeDeclaration collectionTypeDeclaration = null;

    // Collection type declarations are cached per module, or per project when there's no module.
    Module module = ApexPsiUtil.findModuleForPsiElement(referenceElement);
    UserDataHolder userDataHolder = module != null ? module : referenceElement.getProject();
    Map<String,ApexTypeDeclaration> collectionTypesByName = userDataHolder.getUserData(APEX_COLLECTION_TYPES_KEY);

    // Double-checked creation of the cache map.
    if (collectionTypesByName == null) {
      // Re-reads under the class lock so that two callers that both saw no map install only one;
      // later reads go through the same holder.
      synchronized (ApexCollectionTypeMixin.class) {
        collectionTypesByName = userDataHolder.getUserData(APEX_COLLECTION_TYPES_KEY);
        if (collectionTypesByName == null) {
          collectionTypesByName = new HashMap<>();
          userDataHolder.putUserData(APEX_COLLECTION_TYPES_KEY, collectionTypesByName);
        }
      }
    }
    // Upper-casing makes the lookup case-insensitive, so list and List share one entry.
    String collectionTypeKey = collectionTypeName.toUpperCase();
    collectionTypeDeclaration = collectionTypesByName.get(collectionTypeKey);

    // A cached declaration whose isValid returns false is treated like a missing entry and looked
    // up again.
    if (collectionTypeDeclaration == null || !collectionTypeDeclaration.isValid()) {
      synchronized (ApexCollectionTypeMixin.class) {
        collectionTypeDeclaration = collectionTypesByName.get(collectionTypeKey);
        // Checked again under the lock so only one caller rebuilds a missing or stale entry.
        if (collectionTypeDeclaration == null || !collectionTypeDeclaration.isValid()) {
          // Find the expression type for the collection type name (List, Map, or Set).
          ApexDataType dataType = ApexDataType.getInstance(collectionTypeName);
          ApexExpressionType expressionType = dataType != null ? new ApexExpressionType(referenceElement, dataType) : null;
          collectionTypeDeclaration = expressionType != null ? expressionType.getTypeDeclaration() : null;
          // Failed lookups are not stored, so a name with no declaration is looked up again on
          // every call.
          if (collectionTypeDeclaration != null) {
            collectionTypesByName.put(collectionTypeKey, collectionTypeDeclaration);
          }
        }
      }
    }

    return collectionTypeDeclaration;
  }
}
