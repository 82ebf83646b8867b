/*
 * Gives a property accessor body its scope as a code block. Its statements are its direct
 * statement children, and it is named "$get" or "$set" by the enclosing accessor. Its owner is the
 * nearest enclosing declaration owner. Inside a set accessor it also exposes an implicit value
 * parameter typed like the property, collected before the inherited code-block declarations.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyAccessorCodeBlockMixin extends ApexCodeBlockMixin {

  public ApexPropertyAccessorCodeBlockMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<ApexStatement> getStatementList() {
    // Only direct children are returned; statements nested inside them are not included.
    List<ApexStatement> result = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStatement.class);
    return result;
  }

  @Override
  public String getDeclarationOwnerName() {
    // Read and write accessors are named $get/$set as declaration owners
    ApexPropertyReadAccessor propertyReadAccessor = IcPsiUtil.getParentOfType(this, ApexPropertyReadAccessor.class);
    if (propertyReadAccessor != null) {
      return "$get";
    }
    ApexPropertyWriteAccessor propertyWriteAccessor = IcPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class);
    if (propertyWriteAccessor != null) {
      return "$set";
    }
    // Reached only when neither accessor encloses the block; callers must use this class inside an
    // accessor.
    throw new IllegalStateException("Failed to find a read or write accessor for property accessor code block.");
  }

  @Override
  public ApexDeclarationOwner getDeclarationOwner() {
    return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    ApexPropertyWriteAccessor writeAccessor = IcPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class);
    if (writeAccessor != null) {
      // In the write accessor, expose an implicit 'value' parameter of the same type as the property
      ApexPropertyDeclaration propertyDeclaration = IcPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class);
      // With no enclosing property declaration the value parameter gets a null type.
      ApexExpressionType propDeclarationType = (propertyDeclaration != null ? propertyDeclaration.getExpressionType() : null);

      // The parameter is built fresh on each call, anchored to the write accessor and named
      // "value".
      StubApexFormalParameter valueParam = new StubApexFormalParameter(writeAccessor, propDeclarationType, "value");
      collector.collect(valueParam);
    }
    // Runs after the value parameter so the inherited declarations are collected as well.
    super.collectVisibleDeclarations(collector);
  }
}
