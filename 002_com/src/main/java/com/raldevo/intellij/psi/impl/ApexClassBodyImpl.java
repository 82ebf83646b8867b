/*
 * Represents the body of a class as an AST-backed PSI element and exposes its members grouped by
 * kind. An Apex visitor is dispatched to visitClassBody. Each of the eight getters returns the
 * direct children of one member type: inner classes, constructors, enums, fields, interfaces,
 * methods, properties and static initializers. Every list keeps source order within its own kind,
 * but the lists are independent, so the order of, say, a field relative to a method is not
 * available from them. Null visitors and null results are reported through one shared throwing
 * helper.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStaticInitializer;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassBodyImpl extends ASTWrapperPsiElement implements ApexClassBody {
  public ApexClassBodyImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Rejects a null visitor, then calls visitClassBody with this body.
   */
  public void accept(@NotNull final ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassBody(this);
  }

  /**
   * An ApexVisitor takes the typed path; any other PsiElementVisitor is handled by the superclass.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Lists only class declarations directly under this body. Classes declared inside those inner
   * classes are not included, because they are children of their own bodies.
   */
  @NotNull
  public List<ApexClassDeclaration> getClassDeclarationList() {
    final List<ApexClassDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexClassDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(2);
    }
    return list;
  }

  /**
   * Each constructor, overloads included, is a separate entry, in source order; the list is empty
   * when the class declares none.
   */
  @NotNull
  public List<ApexConstructorDeclaration> getConstructorDeclarationList() {
    final List<ApexConstructorDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexConstructorDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(3);
    }
    return list;
  }

  /**
   * Returns the direct enum declaration children of the body, or an empty list.
   */
  @NotNull
  public List<ApexEnumDeclaration> getEnumDeclarationList() {
    final List<ApexEnumDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(4);
    }
    return list;
  }

  /**
   * Contains one entry per field declaration node found directly in the body.
   */
  @NotNull
  public List<ApexFieldDeclaration> getFieldDeclarationList() {
    final List<ApexFieldDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFieldDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(5);
    }
    return list;
  }

  /**
   * Returns the interfaces declared directly in this body, in source order.
   */
  @NotNull
  public List<ApexInterfaceDeclaration> getInterfaceDeclarationList() {
    final List<ApexInterfaceDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(6);
    }
    return list;
  }

  /**
   * Overloaded methods appear as separate entries; methods of nested types are not included, since
   * only direct children are collected.
   */
  @NotNull
  public List<ApexMethodDeclaration> getMethodDeclarationList() {
    final List<ApexMethodDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMethodDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(7);
    }
    return list;
  }

  /**
   * Property declarations are kept apart from field declarations; each kind comes only from its
   * own getter.
   */
  @NotNull
  public List<ApexPropertyDeclaration> getPropertyDeclarationList() {
    final List<ApexPropertyDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexPropertyDeclaration.class);
    if (list == null) {
      $$$reportNull$$$0(8);
    }
    return list;
  }

  /**
   * Returns every static initializer block directly in the body, in source order; several blocks
   * give several entries.
   */
  @NotNull
  public List<ApexStaticInitializer> getStaticInitializerList() {
    final List<ApexStaticInitializer> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStaticInitializer.class);
    if (list == null) {
      $$$reportNull$$$0(9);
    }
    return list;
  }

  /**
   * Variants 0 and 1 fall to the default branch and throw IllegalArgumentException for the visitor
   * argument of accept. Variants 2 through 9 map in order to the eight list getters and throw
   * IllegalStateException; for example, variant 7 names getMethodDeclarationList. The helper
   * always throws.
   */
  @SuppressWarnings({"ConstantConditions", "IncompatibleEnvironmentQuery"})
  private static void $$$reportNull$$$0(final int variant) {
    final String methodName;
    final RuntimeException exception;
    switch (variant) {
      default:
        methodName = "accept";
        exception = new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 2:
        methodName = "getClassDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 3:
        methodName = "getConstructorDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 4:
        methodName = "getEnumDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 5:
        methodName = "getFieldDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 6:
        methodName = "getInterfaceDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 7:
        methodName = "getMethodDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 8:
        methodName = "getPropertyDeclarationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
        break;
      case 9:
        methodName = "getStaticInitializerList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassBodyImpl", methodName));
    }
    throw exception;
  }
}
