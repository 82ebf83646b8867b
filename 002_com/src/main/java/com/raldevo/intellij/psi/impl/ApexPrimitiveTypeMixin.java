/*
 * Gives primitive type keywords a reference to a type declaration, except in three contexts where
 * canResolve and doGetReferences both skip the lookup. For other keywords, the element text is
 * resolved through getPrimitiveTypeDeclaration. That method keeps a name-to-declaration map in the
 * user data of the element's module, or of the project when no module is found.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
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
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexPrimitiveTypeMixin extends PsiReferenceCacheHolderImpl implements ApexPrimitiveType
{
  private static final Logger LOG = Logger.getInstance(ApexPrimitiveTypeMixin.class);
  /**
   * Key for the map from upper-cased type name to declaration, stored on a module or project.
   */
  private static final Key<Map<String, ApexTypeDeclaration>> APEX_PRIMITIVE_TYPES_KEY = RaldeVoKeyUtil.createModuleKey("APEX_PRIMITIVE_TYPES");

  public ApexPrimitiveTypeMixin(@NotNull final ASTNode primitiveType)
  {
    super(primitiveType);
  }

  /**
   * True inside an ApexQueryExpression unless the nearest ApexSoqlBindExpr lies within that query.
   * A bind expression enclosing the whole query does not count, and with strict false the query
   * itself would count as its own ancestor.
   */
  private boolean isInQueryBindExpression()
  {
    final ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(this, ApexQueryExpression.class);
    if (queryExpression != null)
    {
      final ApexSoqlBindExpr soqlBindExpression = ApexPsiUtil.getParentOfType(this, ApexSoqlBindExpr.class);
      if (soqlBindExpression == null || !PsiTreeUtil.isAncestor(queryExpression, soqlBindExpression, false))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * True inside an ApexSimpleRefExpression unless the nearest ApexTypeParameters lie within that
   * reference.
   */
  private boolean isInSimpleRefExpression()
  {
    final ApexSimpleRefExpression simpleRefExpression = ApexPsiUtil.getParentOfType(this, ApexSimpleRefExpression.class);
    if (simpleRefExpression != null)
    {
      final ApexTypeParameters typeParameters = ApexPsiUtil.getParentOfType(this, ApexTypeParameters.class);
      if (typeParameters == null || !PsiTreeUtil.isAncestor(simpleRefExpression, typeParameters, false))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks only parent and grandparent: true when this element is the name identifier of a
   * variable declaration.
   */
  private boolean isInVariableDeclarationNameIdentifier()
  {
    final PsiElement parent = getParent();
    if (parent instanceof ApexNameIdentifier)
    {
      final PsiElement grandparent = parent.getParent();
      if (grandparent instanceof ApexVariableDeclaration)
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean canResolve()
  {
    // Short-circuit order means getReferences is consulted only outside the three contexts. Inside
    // them this returns true although doGetReferences yields no reference.
    return isInQueryBindExpression()
        || isInSimpleRefExpression()
        || isInVariableDeclarationNameIdentifier()
        || !ArrayUtil.isEmpty(getReferences());
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences()
  {
    if (isInQueryBindExpression() || isInSimpleRefExpression() || isInVariableDeclarationNameIdentifier())
    {
      return Collections.emptyList();
    }
    try
    {
      final String primitiveTypeName = getText();
      final ApexTypeDeclaration primitiveTypeDeclaration = getPrimitiveTypeDeclaration(primitiveTypeName);
      if (primitiveTypeDeclaration != null)
      {
        // The reference covers the whole element, e.g. TextRange(0, 7) for the text Integer, and
        // targets only that one declaration.
        final TextRange textRange = new TextRange(0, getTextLength());
        return Collections.<PsiReference>singleton(
            new ApexDeclarationReference(this, textRange, Collections.singleton(primitiveTypeDeclaration))
        );
      }
      else if (LOG.isDebugEnabled())
      {
        LOG.debug("No declaration found for primitive type " + primitiveTypeName);
      }
    }
    catch (IllegalArgumentException e)
    {
      // An IllegalArgumentException from the lookup is logged as a warning and handled like a
      // missing declaration.
      LOG.warn(e);
      return Collections.emptyList();
    }
    return Collections.emptyList();
  }

  @Nullable
  private ApexTypeDeclaration getPrimitiveTypeDeclaration(@NotNull final String primitiveTypeName)
  {
    ApexTypeDeclaration primitiveTypeDeclaration = null;
    // Cache the primitive types on the module, or on the project if there is no module
    Module module = ApexPsiUtil.findModuleForPsiElement(this);
    final UserDataHolder userDataHolder = module != null ? module : getProject();
    Map<String, ApexTypeDeclaration> primitiveTypesByName = userDataHolder.getUserData(APEX_PRIMITIVE_TYPES_KEY);
    // Double-checked creation: an unlocked read first, then a re-read under the class-wide lock,
    // so concurrent first callers install just one map.
    if (primitiveTypesByName == null)
    {
      synchronized (ApexPrimitiveTypeMixin.class)
      {
        primitiveTypesByName = userDataHolder.getUserData(APEX_PRIMITIVE_TYPES_KEY);
        if (primitiveTypesByName == null)
        {
          primitiveTypesByName = new HashMap<>();
          userDataHolder.putUserData(APEX_PRIMITIVE_TYPES_KEY, primitiveTypesByName);
        }
      }
    }
    // Upper-casing makes integer, Integer and INTEGER share one entry. ApexDataType.getInstance
    // still receives the name as written.
    final String primitiveTypeKey = primitiveTypeName.toUpperCase();
    primitiveTypeDeclaration = primitiveTypesByName.get(primitiveTypeKey);
    // An entry is rebuilt when it is absent or its declaration is no longer valid. The locked
    // re-read keeps two threads from both building it.
    if (primitiveTypeDeclaration == null || !primitiveTypeDeclaration.isValid())
    {
      synchronized (ApexPrimitiveTypeMixin.class)
      {
        primitiveTypeDeclaration = primitiveTypesByName.get(primitiveTypeKey);
        if (primitiveTypeDeclaration == null || !primitiveTypeDeclaration.isValid())
        {
          // If getInstance returns null, or the expression type has no declaration, nothing is
          // cached. The name is then retried on every call, and null is returned.
          final ApexDataType dataType = ApexDataType.getInstance(primitiveTypeName);
          final ApexExpressionType primitiveType = dataType != null ? new ApexExpressionType(this, dataType) : null;
          primitiveTypeDeclaration = primitiveType != null ? primitiveType.getTypeDeclaration() : null;
          if (primitiveTypeDeclaration != null)
          {
            primitiveTypesByName.put(primitiveTypeKey, primitiveTypeDeclaration);
          }
        }
      }
    }
    return primitiveTypeDeclaration;
  }
}
