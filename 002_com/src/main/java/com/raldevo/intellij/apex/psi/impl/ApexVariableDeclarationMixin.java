/*
 * Shared behaviour for a single variable declarator, whether it sits in a field declaration or a
 * local variable declaration. Most queries find the enclosing field or local declaration with a
 * parent lookup and delegate to it, so type, raw type, modifiers, annotations and visibility all
 * come from that parent. The expression type is cached on this element and depends on this
 * element, the enclosing declaration and the resolved type declaration. Deletion removes the whole
 * enclosing declaration when this is its only declarator; otherwise it removes only this
 * declarator and one adjoining comma.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexVariableDeclarationStub;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexVariableDeclarationMixin extends ApexDeclarationMixin<ApexVariableDeclarationStub> implements ApexVariableDeclaration {

  /**
   * Used only to warn when an expression type is requested for an invalidated element.
   */
  private static final Logger LOG = Logger.getInstance(ApexVariableDeclarationMixin.class);

  public ApexVariableDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  public ApexVariableDeclarationMixin(ApexVariableDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public boolean isMemberDeclaration() {
    // A variable counts as a member exactly when an enclosing field declaration is found.
    return isFieldDeclaration();
  }

  @Override
  public boolean isLocalDeclaration() {
    return isLocalVariableDeclaration();
  }

  @Override
  public String getDeclarationTypeName() {
    // The field check comes first here, so the local branch is taken only when no enclosing field
    // declaration exists.
    return isFieldDeclaration() ? getFieldDeclaration().getDeclarationTypeName() : getLocalVariableDeclaration().getDeclarationTypeName();
  }

  @Override
  public ApexClassDeclaration getContainingTypeDeclaration() {
    // Narrows the inherited containing type to a class declaration, which getElementIcon needs for
    // its SObject check.
    return (ApexClassDeclaration) super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexFieldDeclaration getFieldDeclaration() {
    // Nothing is stored: each call repeats the parent search, and every is/get method below builds
    // on this lookup or its local counterpart.
    return IcPsiUtil.getParentOfType(this, ApexFieldDeclaration.class);
  }

  @Override
  public ApexLocalVariableDeclaration getLocalVariableDeclaration() {
    return IcPsiUtil.getParentOfType(this, ApexLocalVariableDeclaration.class);
  }

  @Override
  public boolean isFieldDeclaration() {
    return getFieldDeclaration() != null;
  }

  @Override
  public boolean isLocalVariableDeclaration() {
    return getLocalVariableDeclaration() != null;
  }

  @Override
  public ApexType getType() {
    // The local declaration is checked before the field, the reverse of getDeclarationTypeName, so
    // if both are found the local type wins.
    final ApexLocalVariableDeclaration localVariableDeclaration = getLocalVariableDeclaration();
    if (localVariableDeclaration != null) {
      return localVariableDeclaration.getType();
    }
    final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
    if (fieldDeclaration != null) {
      return fieldDeclaration.getType();
    }
    // Reached when the declarator is inside neither kind of declaration.
    return null;
  }

  @Override
  public String getRawType() {
    final ApexLocalVariableDeclaration localVariableDeclaration = getLocalVariableDeclaration();
    if (localVariableDeclaration != null) {
      return localVariableDeclaration.getRawType();
    }
    final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
    if (fieldDeclaration != null) {
      return fieldDeclaration.getRawType();
    }
    return null;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // An element removed from the tree is not queried further, so callers get null and a warning
    // is logged.
    if (!isValid()) {
      LOG.warn("The type element is invalid. Returning a null expression type.");
      return null;
    }
    // The computed type is cached on this element and recomputed when any dependency from
    // IcCacheUtil changes, that is this element, the enclosing declaration or the type declaration
    // the result points to. Edits to the referenced type therefore also refresh it.
    return CachedValuesManager.getCachedValue(this, () -> {
      ApexExpressionType result = null;

      final ApexLocalVariableDeclaration localVariableDeclaration = getLocalVariableDeclaration();
      if (localVariableDeclaration != null) {
        result = localVariableDeclaration.getExpressionType();
        return CachedValueProvider.Result.create(result, IcCacheUtil.getCacheDependencies(ApexVariableDeclarationMixin.this, localVariableDeclaration, result.getTypeDeclaration()));
      }
      final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
      if (fieldDeclaration != null) {
        result = fieldDeclaration.getExpressionType();
        return CachedValueProvider.Result.create(result, IcCacheUtil.getCacheDependencies(ApexVariableDeclarationMixin.this, fieldDeclaration, result.getTypeDeclaration()));
      }

      return null;
    });
  }

  @Override
  public PsiElement getAnnotationsElement() {
    // Annotations only exist on field declarations, so a local variable always gets null here.
    final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
    if (fieldDeclaration != null) {
      return fieldDeclaration.getFieldAnnotations();
    }
    return null;
  }

  @Override
  public PsiElement getModifiersElement() {
    // A field's modifiers take priority; a local variable falls back to its own variable modifiers
    // element.
    final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
    if (fieldDeclaration != null) {
      return fieldDeclaration.getFieldModifiers();
    }
    final ApexLocalVariableDeclaration localVariableDeclaration = getLocalVariableDeclaration();
    if (localVariableDeclaration != null) {
      return localVariableDeclaration.getVariableModifiers();
    }
    return null;
  }

  // TODO Check usages, since we are throwing out the default here.
  @Override
  // TODO Replace with visitor?
  public void delete() {
    // Filled from the enclosing declaration's declarator list; its size and first item decide
    // between deleting the whole declaration and deleting only this declarator with one comma.
    List<ApexVariableDeclaration> siblingDeclarations = new LinkedList<>();

    ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(this, ApexFieldDeclaration.class);
    if (fieldDeclaration != null) {
      ContainerUtil.addAllNotNull(siblingDeclarations, fieldDeclaration.getVariableDeclarationList());
      // As the only declarator, deleting it alone would leave a field declaration with no name, so
      // the whole field declaration is removed instead.
      if (siblingDeclarations.size() == 1) {
        fieldDeclaration.delete();
        return;
      }

    } else {
      ApexLocalVariableDeclaration localVariableDeclaration = IcPsiUtil.getParentOfType(this, ApexLocalVariableDeclaration.class);
      if (localVariableDeclaration != null) {
        ContainerUtil.addAllNotNull(siblingDeclarations, localVariableDeclaration.getVariableDeclarationList());
        if (siblingDeclarations.size() == 1) {
          ApexLocalVariableDeclarationStatement localVariableDeclarationStatement = IcPsiUtil.getParentOfType(localVariableDeclaration, ApexLocalVariableDeclarationStatement.class);
          // Deletes the enclosing statement when one is found, so the statement disappears as a
          // whole; otherwise it deletes the local declaration itself.
          Objects.<PsiElement>requireNonNullElse(localVariableDeclarationStatement, localVariableDeclaration).delete();
          return;
        }
      }
    }

    // Example: in "Integer a, b, c;", deleting a removes the comma after it and leaves "b, c",
    // while deleting b or c removes the comma before it and leaves "a, c" or "a, b".
    if (!ContainerUtil.isEmpty(siblingDeclarations)) {
      // The first declarator has no comma before it, so its trailing comma is the one to remove.
      if (Comparing.equal(this, ContainerUtil.getFirstItem(siblingDeclarations))) {
        PsiElement nextSibling =  IcPsiUtil.getNextNonWhitespaceSibling(this);
        if (nextSibling != null && IcPsiUtil.getElementType(nextSibling) == ApexTypes.COMMA) {
          nextSibling.delete();
        }
      } else {
        PsiElement prevSibling =  IcPsiUtil.getPreviousNonWhitespaceSibling(this);
        if (prevSibling != null && IcPsiUtil.getElementType(prevSibling) == ApexTypes.COMMA) {
          prevSibling.delete();
        }
      }
    }
    // Removes this declarator's own node once the comma is handled; reached only when other
    // declarators remain or no enclosing declaration was found.
    super.delete();
  }

  @Override // TODO: This is only used on field declarations?
  public @NotNull ApexDeclaration.Visibility getVisibility() {
    // Fields report their declared visibility; any variable that has no enclosing field
    // declaration is reported as private.
    final ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
    if (fieldDeclaration != null) {
      return fieldDeclaration.getVisibility();
    }
    return ApexDeclaration.Visibility.PRIVATE; // TODO is this right?
  }

  @Override
  public Icon getElementIcon() {
    ApexClassDeclaration typeDeclaration = getContainingTypeDeclaration();
    // Variables in a type that SObjectUtil recognises as an SObject type get the SObject field
    // icon, and this check takes priority over the field or local distinction.
    if (typeDeclaration != null && SObjectUtil.isSObjectType(typeDeclaration)) {
      return SobjectFileType.FIELD_ICON;
    }

    return isFieldDeclaration() ? AllIcons.Nodes.Field : AllIcons.Nodes.Variable;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    StringBuilder sb = new StringBuilder();
    String name = getName();
    // The text is the name, a spaced colon, then the expression type's string form, for example a
    // variable count gives "count : " followed by that type text.
    String type = doGetExpressionType().toString();
    sb.append(name).append(" : ").append(type);
    return sb.toString();
  }

  @Nullable
  @Override
  protected PsiElement getCommentedElement() {
    // Returns null, so no element is offered as the commented element for a variable declarator.
    return null;
  }
}
