/*
 * Holds the property-specific behaviour behind the generated property declaration node. The
 * property is labelled as a property, typed as a variable, and given its expression type from its
 * declared type. Its annotations and modifiers come from the matching child elements, which the
 * base declaration logic reads. The read and write accessors are fetched from the stub when one is
 * present, otherwise from the parsed property body. Folding and descendant-declaration collection
 * both use those accessors, read accessor first, and skip any accessor without a code block. It
 * also builds the icon flags, the display text and a dummy snippet used to stand in for a renamed
 * declaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexPropertyDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexPropertyDeclarationMixin extends ApexDeclarationMixin<ApexPropertyDeclarationStub> implements ApexPropertyDeclaration, Foldable, ApexDeclarationOwner {
  public ApexPropertyDeclarationMixin(@NotNull ASTNode propertyDeclaration) {
    super(propertyDeclaration);
    if (propertyDeclaration == null) {
      $$$reportNull$$$0(0);
    }
  }

  public ApexPropertyDeclarationMixin(ApexPropertyDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public String getDeclarationTypeName() {
    // The label comes from the platform language bundle key "terms.property", so it follows the
    // IDE's localisation rather than a fixed string.
    return LangBundle.message("terms.property");
  }

  @Override
  public ApexClassDeclaration getContainingTypeDeclaration() {
    // Narrows the inherited result with a cast: a property is expected to sit in a class, and any
    // other containing type would raise ClassCastException here.
    return (ApexClassDeclaration) super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // Returns null when there is no type child, so callers of the expression type must handle
    // null.
    final ApexType type = getType();
    return type != null ? type.getExpressionType() : null;
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    return getPropertyAnnotations();
  }

  @Override
  protected PsiElement getModifiersElement() {
    return getPropertyModifiers();
  }

  /**
   * With a stub, the accessor comes from the stub's children of the PROPERTY_READ_ACCESSOR element
   * type, and a result counts only when exactly one comes back; zero or several give null. Without
   * a stub, it comes from the parsed property body, which may itself be absent.
   */
  private ApexPropertyReadAccessor getReadAccessor() {
    ApexPropertyDeclarationStub stub = getStub(this);
    if (stub != null) {
      ApexPropertyReadAccessor[] propertyReadAccessors = stub.getChildrenByType(ApexTypes.PROPERTY_READ_ACCESSOR, new ApexPropertyReadAccessor[1]);
      return propertyReadAccessors != null && propertyReadAccessors.length == 1 ? propertyReadAccessors[0] : null;
    } else {
      ApexPropertyBody propertyBody = getPropertyBody();
      return propertyBody != null ? propertyBody.getPropertyReadAccessor() : null;
    }
  }

  /**
   * Mirrors getReadAccessor for PROPERTY_WRITE_ACCESSOR, with the same rule that only a single
   * stub child is accepted.
   */
  private ApexPropertyWriteAccessor getWriteAccessor() {
    ApexPropertyDeclarationStub stub = getStub(this);
    if (stub != null) {
      ApexPropertyWriteAccessor[] propertyWriteAccessors = stub.getChildrenByType(ApexTypes.PROPERTY_WRITE_ACCESSOR, new ApexPropertyWriteAccessor[1]);
      return propertyWriteAccessors != null && propertyWriteAccessors.length == 1 ? propertyWriteAccessors[0] : null;
    } else {
      ApexPropertyBody propertyBody = getPropertyBody();
      return propertyBody != null ? propertyBody.getPropertyWriteAccessor() : null;
    }
  }

  /**
   * Adds bits to the caller's flags instead of replacing them. For example, a property that is
   * both final and static, starting from 0, returns 0x400 | 0x200 = 0x600.
   */
  protected int setElementIconFlags(int flags) {
    if (this.hasModifier(FINAL)) {
      // final icon flag
      flags |= 0x400;
    }

    if ((this.hasModifier(STATIC))) {
      // static icon flag
      flags |= 0x200;
    }

    return flags;
  }

  @Override
  public Icon getElementIcon() {
    return RaldeVoIcons.PROPERTY_ICON;
  }

  /**
   * Shows the name and type as "name : type", where the type part is the toString of the
   * expression type.
   */
  @Nullable
  public String getPresentableText() {
    StringBuilder presentableText = new StringBuilder();
    String name = this.getName();
    String type = this.doGetExpressionType().toString();
    presentableText.append(name).append(" : ").append(type);
    return presentableText.toString();
  }

  public PsiElement getFoldableElement() {
    return this.getPropertyBody();
  }

  /**
   * Only accessors with a code block are folding targets, so a bare "get;" or "set;" adds nothing.
   * The result holds zero, one or two elements, read accessor before write accessor.
   */
  public PsiElement[] getFoldableChildren() {
    List<PsiElement> foldableChildren = new ArrayList<>();
    ApexPropertyReadAccessor readAccessor = this.getReadAccessor();
    ApexPropertyAccessorCodeBlock codeBlock;
    if (readAccessor != null) {
      codeBlock = readAccessor.getPropertyAccessorCodeBlock();
      if (codeBlock != null) {
        foldableChildren.add(readAccessor);
      }
    }

    ApexPropertyWriteAccessor writeAccessor = this.getWriteAccessor();
    if (writeAccessor != null) {
      codeBlock = writeAccessor.getPropertyAccessorCodeBlock();
      if (codeBlock != null) {
        foldableChildren.add(writeAccessor);
      }
    }

    return foldableChildren.toArray(new PsiElement[foldableChildren.size()]);
  }

  public String getDeclarationOwnerName() {
    return this.getName();
  }

  /**
   * Gathers declarations made inside the statement lists of the accessor code blocks, read
   * accessor first and then write accessor; accessors without a block add none.
   */
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    List<ApexDeclaration> declarations = new LinkedList<>();
    ApexPropertyAccessorCodeBlock codeBlock;
    ApexPropertyReadAccessor readAccessor = this.getReadAccessor();
    if (readAccessor != null) {
      codeBlock = readAccessor.getPropertyAccessorCodeBlock();
      if (codeBlock != null) {
        declarations.addAll(ApexCodeBlockMixin.getDescendantDeclarations(codeBlock.getStatementList()));
      }
    }

    ApexPropertyWriteAccessor writeAccessor = this.getWriteAccessor();
    if (writeAccessor != null) {
      codeBlock = writeAccessor.getPropertyAccessorCodeBlock();
      if (codeBlock != null) {
        declarations.addAll(ApexCodeBlockMixin.getDescendantDeclarations(codeBlock.getStatementList()));
      }
    }

    return declarations;
  }

  /**
   * Records this property first and then continues with its declaration owner, so the collector
   * sees this property before anything in the enclosing scopes.
   */
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    collector.collect(this);
    collector.collectVisibleDeclarations(this.getDeclarationOwner());
  }

  /**
   * For a new name "count" this returns "count{ get; set; }"; a null name is reported as an
   * IllegalArgumentException before the concatenation runs.
   */
  @NotNull
  public String getDummyDeclarationCodeSnippet(@NotNull String newName) {
    if (newName == null) {
      $$$reportNull$$$0(1);
    }

    String snippet = newName + "{ get; set; }";
    if (snippet == null) {
      $$$reportNull$$$0(2);
    }

    return snippet;
  }

  /**
   * Index 0 reports a null AST node passed to the constructor ("<init>"), index 1 a null newName
   * passed to getDummyDeclarationCodeSnippet, and both throw IllegalArgumentException. Index 2
   * reports a null snippet result with a two-argument message and an IllegalStateException;
   * unknown indexes take the constructor message.
   */
  private static void $$$reportNull$$$0(int index) {
    String format;
    switch (index) {
      case 0:
      case 1:
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 2:
        format = "@NotNull method %s.%s must not return null";
    }

    Object[] args;
    switch (index) {
      case 0:
      case 1:
      default:
        args = new Object[3];
        break;
      case 2:
        args = new Object[2];
    }

    switch (index) {
      case 0:
      default:
        args[0] = "propertyDeclaration";
        break;
      case 1:
        args[0] = "newName";
        break;
      case 2:
        args[0] = "com/raldevo/intellij/psi/impl/ApexPropertyDeclarationMixin";
    }

    switch (index) {
      case 0:
      case 1:
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexPropertyDeclarationMixin";
        break;
      case 2:
        args[1] = "getDummyDeclarationCodeSnippet";
    }

    switch (index) {
      case 0:
      default:
        args[2] = "<init>";
        break;
      case 1:
        args[2] = "getDummyDeclarationCodeSnippet";
        break;
      case 2:
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 0:
      case 1:
      default:
        exception = new IllegalArgumentException(message);
        break;
      case 2:
        exception = new IllegalStateException(message);
    }

    throw exception;
  }
}
