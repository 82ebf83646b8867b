/*
 * Resolves a primitive type keyword to the Apex type declaration it names, except where the word
 * acts as an identifier. doGetReferences first excludes four contexts: a query (outside any bind
 * inside it), a simple reference expression, a variable's name identifier, and a switch enum
 * constant. Otherwise it looks up the declaration in a map held in the module's user data, or the
 * project's when no module is found, keyed by upper-cased text. Missing or invalidated entries are
 * rebuilt from ApexDataType under a lock on this class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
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

public abstract class ApexPrimitiveTypeMixin extends PsiReferenceCacheHolderImpl implements ApexPrimitiveType {

  private static final Logger LOG = Logger.getInstance(ApexPrimitiveTypeMixin.class);

  /**
   * Holds a name-to-declaration map per module, or per project when there is no module, filled
   * lazily by getPrimitiveTypeDeclaration.
   */
  private static final Key<Map<String, ApexTypeDeclaration>> APEX_PRIMITIVE_TYPES_KEY = IcKeyUtil.createModuleKey("APEX_PRIMITIVE_TYPES");

  public ApexPrimitiveTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  private boolean isInQueryBindExpression() {
    final ApexQueryExpression parentQueryExpr = IcPsiUtil.getParentOfType(this, ApexQueryExpression.class);
    if (parentQueryExpr != null) {
      final ApexSoqlBindExpr parentBindExpr = IcPsiUtil.getParentOfType(this, ApexSoqlBindExpr.class);
      // True when nested in a query expression and not inside a bind expression that lies within
      // that same query; a bind expression that encloses the whole query does not count.
      if (parentBindExpr == null || !PsiTreeUtil.isAncestor(parentQueryExpr, parentBindExpr, false)) {
        return true;
      }
    }
    return false;
  }

  private boolean isInSimpleRefExpression() {
    final ApexExpression parentExpression = IcPsiUtil.getParentOfType(this, ApexExpression.class);
    final ApexSimpleRefExpression simpleRefExpr = IcPsiUtil.getParentOfType(this, ApexSimpleRefExpression.class);
    // True when an enclosing simple reference expression has no closer expression between it and
    // this node. A keyword inside a type-parameter list that belongs to that reference still
    // counts as a primitive.
    if (simpleRefExpr != null && !PsiTreeUtil.isAncestor(simpleRefExpr, parentExpression, true)) {
      final ApexTypeParameters parentTypeParams = IcPsiUtil.getParentOfType(this, ApexTypeParameters.class);
      if (parentTypeParams == null || !PsiTreeUtil.isAncestor(simpleRefExpr, parentTypeParams, false)) {
        return true;
      }
    }
    return false;
  }

  private boolean isInVariableDeclarationNameIdentifier() {
    PsiElement parent = getParent();
    // Only the direct parent is checked: it must be a name identifier whose own parent is a
    // variable declaration.
    if (parent instanceof ApexNameIdentifier && parent.getParent() instanceof ApexVariableDeclaration) return true;
    return false;
  }

  private boolean isInSwitchEnumConstant() {
    return IcPsiUtil.getParentOfType(this, ApexSwitchEnumConstant.class) != null;
  }

  @Override
  public boolean canResolve() {
    // The four contexts report true even though doGetReferences returns no references for them.
    // getReferences is evaluated last, only when every context check is false.
    return isInQueryBindExpression() ||
            isInSimpleRefExpression() ||
            isInVariableDeclarationNameIdentifier() ||
            isInSwitchEnumConstant() ||
            !ArrayUtil.isEmpty(getReferences());
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // Ignore query binds, simple refs, and switch statement enum identifiers, they're rather not primitives
    // Ignore variable name identifier declarations..they aren't primitives
    if (isInQueryBindExpression() || isInSimpleRefExpression() || isInVariableDeclarationNameIdentifier() || isInSwitchEnumConstant()) {
      return Collections.emptyList();
    }

    try {
      // Look up the declaration for this primitive type
      String primitiveTypeName = getText();
      ApexTypeDeclaration typeDeclaration = getPrimitiveTypeDeclaration(primitiveTypeName);

      if (typeDeclaration != null) {
        // The reference spans the whole element text, from offset 0 to its length.
        TextRange range = new TextRange(0, getTextLength());
        return Collections.singleton(new ApexDeclarationReference(this, range, Collections.singleton(typeDeclaration)));
      }
      else if (LOG.isDebugEnabled()) {
        LOG.debug("No declaration found for primitive type " + primitiveTypeName);
      }
    }
    catch (IllegalArgumentException e) {
      // Primitive refs are unreliable, log the exception and return no references
      LOG.warn(e);
    }

    return Collections.emptyList();
  }

  @Nullable
  private ApexTypeDeclaration getPrimitiveTypeDeclaration(@NotNull String primitiveTypeName) {
    ApexPrimitiveType primitiveType = this;
    UserDataHolder module = IcPsiUtil.findModuleForPsiElement(primitiveType);
    // Module-level storage gives each module its own map; elements with no module share the
    // project's map.
    UserDataHolder obj = (module != null ? module : getProject());
    Map<String, ApexTypeDeclaration> primitivesMap = obj.getUserData(APEX_PRIMITIVE_TYPES_KEY);
    if (primitivesMap == null) {
      // Re-reading inside the lock means two threads that both saw null create only one map.
      synchronized (ApexPrimitiveTypeMixin.class) {
        primitivesMap = obj.getUserData(APEX_PRIMITIVE_TYPES_KEY);
        if (primitivesMap == null) {
          primitivesMap = new HashMap<>();
          obj.putUserData(APEX_PRIMITIVE_TYPES_KEY, primitivesMap);
        }
      }
    }

    // Upper-casing makes "string" and "String" share one entry.
    String key = primitiveTypeName.toUpperCase();
    ApexTypeDeclaration typeDeclaration = primitivesMap.get(key);
    // A cached declaration whose PSI is no longer valid is treated like a miss and rebuilt.
    if (typeDeclaration == null || !typeDeclaration.isValid()) {
      synchronized (ApexPrimitiveTypeMixin.class) {
        typeDeclaration = primitivesMap.get(key);
        if (typeDeclaration == null || !typeDeclaration.isValid()) {

          // Get the primitive expression type instance
          ApexDataType primitiveDataType = ApexDataType.getInstance(primitiveTypeName);
          // This element is passed as context when building the expression type.
          ApexExpressionType primitiveExpressionType = (primitiveDataType != null ? new ApexExpressionType(primitiveType, primitiveDataType) : null);

          // Get the type declaration for the primitive
          typeDeclaration = (primitiveExpressionType != null ? primitiveExpressionType.getTypeDeclaration() : null);

          if (typeDeclaration != null) {
            primitivesMap.put(key, typeDeclaration);
          }
        }
      }
    }

    return typeDeclaration;
  }
}
