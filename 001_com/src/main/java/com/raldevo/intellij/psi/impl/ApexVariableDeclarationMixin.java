/*
 * Supplies shared behavior for a variable declarator that sits inside either a field declaration
 * or a local variable declaration. Most methods find the nearest enclosing ApexFieldDeclaration or
 * ApexLocalVariableDeclaration through ApexPsiUtil.getParentOfType and delegate to it. These
 * enclosing declarations supply the type name, the modifiers and annotations, and the expression
 * type. The expression type is cached per element, and its cache depends on the enclosing
 * declaration and on the resolved type declaration. Visibility scope, icon and presentation text
 * are all derived from the same container lookup.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassicForInit;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexVariableDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexVariableDeclarationMixin extends ApexDeclarationMixin<ApexVariableDeclarationStub> implements ApexVariableDeclaration {

  private static final Logger LOG = Logger.getInstance(ApexVariableDeclarationMixin.class);

  public ApexVariableDeclarationMixin(@NotNull final ASTNode variableDeclaration) {
    super(variableDeclaration);
  }

  // construct from stub
  public ApexVariableDeclarationMixin(final ApexVariableDeclarationStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * The field container is checked first; any declarator that is not inside a field is treated as
   * a local, and it relies on a local container being present.
   */
  @Override
  public String getDeclarationTypeName() {
    if (isFieldDeclaration()) {
      return getFieldDeclaration().getDeclarationTypeName();
    }

    return getLocalVariableDeclaration().getDeclarationTypeName();
  }

  @Override
  public ApexClassDeclaration getContainingTypeDeclaration() {
    // The cast requires the containing type declaration from the superclass to be a class
    // declaration, and otherwise throws ClassCastException.
    return (ApexClassDeclaration) super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    // Every declarator handled here reports VARIABLE, whether it belongs to a field or to a local.
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexFieldDeclaration getFieldDeclaration() {
    return ApexPsiUtil.getParentOfType(this, ApexFieldDeclaration.class);
  }

  @Override
  public ApexLocalVariableDeclaration getLocalVariableDeclaration() {
    return ApexPsiUtil.getParentOfType(this, ApexLocalVariableDeclaration.class);
  }

  @Override
  public boolean isFieldDeclaration() {
    // The result is true whenever a field declaration encloses this element at any depth found by
    // getParentOfType.
    if (getFieldDeclaration() != null) return true;
    return false;
  }

  @Override
  public boolean isLocalVariableDeclaration() {
    if (getLocalVariableDeclaration() != null) return true;
    return false;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // An invalid element returns null before it reaches the cache.
    if (!isValid()) {
      LOG.warn("The type element is invalid. Returning a null expression type.");
      return null;
    }

    return CachedValuesManager.getManager(this.getProject()).getCachedValue(
        this, new CachedValueProvider<ApexExpressionType>() {
          @Nullable
          @Override
          public Result<ApexExpressionType> compute() {
            ApexLocalVariableDeclaration localVariableElement;
            ApexFieldDeclaration fieldDeclarationElement;
            // Unlike getDeclarationTypeName, the local container is checked before the field
            // container here. The type is taken from the enclosing declaration, so all declarators
            // in one statement share it.
            if ((localVariableElement = getLocalVariableDeclaration()) != null) {
              final ApexExpressionType expressionElement = localVariableElement.getExpressionType();
              // The cache is tied to the enclosing declaration and to the resolved type
              // declaration, so editing either of them recomputes the type.
              return Result.create(expressionElement,
                                   ApexPsiUtil.getCacheDependencies(ApexVariableDeclarationMixin.this, localVariableElement,
                                                        expressionElement.getTypeDeclaration()));
            }
            else if ((fieldDeclarationElement = getFieldDeclaration()) != null) {
              final ApexExpressionType expressionElement = fieldDeclarationElement.getExpressionType();
              return Result.create(expressionElement,
                                   ApexPsiUtil.getCacheDependencies(ApexVariableDeclarationMixin.this, fieldDeclarationElement,
                                                        expressionElement.getTypeDeclaration()));
            }

            return null;
          }
        }
    );
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    final ApexFieldDeclaration fieldDeclaration;
    if ((fieldDeclaration = getFieldDeclaration()) != null) {
      // Only fields can return annotations; a local variable always gets null here.
      return fieldDeclaration.getFieldAnnotations();
    }
    return null;
  }

  @Override
  protected PsiElement getModifiersElement() {
    final ApexFieldDeclaration fieldDeclaration;
    if ((fieldDeclaration = getFieldDeclaration()) != null) {
      // Fields and locals keep their modifiers on different child elements, so the lookup follows
      // whichever container is found first.
      return fieldDeclaration.getFieldModifiers();
    }

    final ApexLocalVariableDeclaration localVariableDeclaration;
    if ((localVariableDeclaration = getLocalVariableDeclaration()) != null) {
      return localVariableDeclaration.getVariableModifiers();
    }

    return null;
  }

  @Override
  public PsiElement getVisibilityContext() {
    // local variables are only visible inside the scope they are declared in
    final ApexLocalVariableDeclaration localVariableDeclaration;
    if ((localVariableDeclaration = getLocalVariableDeclaration()) != null) {
      final PsiElement parent;
      // A variable declared in a classic for initializer is scoped to the whole for statement,
      // which includes its condition, update and body. Any other local is scoped to the nearest
      // enclosing code block.
      if ((parent = localVariableDeclaration.getParent()) instanceof ApexClassicForInit) {
        return ApexPsiUtil.getParentOfType(parent, ApexForStatement.class);
      }
      return ApexPsiUtil.getParentOfType(this, ApexCodeBlock.class);
    }
    // field declaration
    return super.getVisibilityContext();
  }

  @Override
  public Icon getElementIcon() {
    // if the container is an sobject then return the sobject field icon
    final ApexClassDeclaration containingTypeDeclaration;
    if ((containingTypeDeclaration = getContainingTypeDeclaration()) != null) {
      // A variable inside an SObject type gets the SObject field icon, while every other case,
      // locals included, gets the plain field icon.
      if (ApexLanguage.isSObjectType(containingTypeDeclaration)) {
        return RaldeVoIcons.SOBJECT_FIELD_ICON;
      }
    }

    return RaldeVoIcons.FIELD_ICON;
  }

  @Override
  @Nullable
  public String getPresentableText() {
    final StringBuilder presentation = new StringBuilder();
    final String     name       = getName();
    final String     typeName   = doGetExpressionType().toString();

    // The result takes the form name + " : " + the toString of the resolved expression type.
    return presentation.append(name).append(" : ").append(typeName).toString();
  }
}
