/*
 * Collects the annotation children of an interface-annotations node and exposes four annotation
 * kinds as separate lists. Each getter filters the direct children by one annotation type and
 * keeps their order, so a node with no annotation of a kind yields an empty list for it. Visitors
 * are sent to visitInterfaceAnnotations, and every contract failure goes through reportNull, whose
 * index tells which parameter or getter failed.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexInterfaceAnnotations;
import com.raldevo.intellij.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceAnnotationsImpl extends ASTWrapperPsiElement implements ApexInterfaceAnnotations {
  public ApexInterfaceAnnotationsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitInterfaceAnnotations(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-Apex visitors use the generic ASTWrapperPsiElement behaviour.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // Empty list, not null, when there is no such annotation; annotations nested deeper than one
    // level are not included.
    List deprecatedAnnotationList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    if (deprecatedAnnotationList == null) {
      reportNull(2);
    }
    return deprecatedAnnotationList;
  }

  @NotNull
  public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
    // Same filtering as above, for namespace-accessible annotations.
    List namespaceAccessibleAnnotationList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
    if (namespaceAccessibleAnnotationList == null) {
      reportNull(3);
    }
    return namespaceAccessibleAnnotationList;
  }

  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    // Same filtering, for suppress-warnings annotations.
    List suppressWarningsAnnotationList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    if (suppressWarningsAnnotationList == null) {
      reportNull(4);
    }
    return suppressWarningsAnnotationList;
  }

  @NotNull
  public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
    // Same filtering, for test-visible annotations.
    List testVisibleAnnotationList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
    if (testVisibleAnnotationList == null) {
      reportNull(5);
    }
    return testVisibleAnnotationList;
  }

  private static void reportNull(int n) {
    // Indices 2 to 5 match the four list getters in the order they are declared and give
    // return-value messages; any other index is treated as the visitor parameter of accept.
    String str = (n == 2) || (n == 3) || (n == 4) || (n == 5) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";

    String str1 = (n == 2) || (n == 3) || (n == 4) || (n == 5) ? "com/raldevo/intellij/psi/impl/ApexInterfaceAnnotationsImpl" : "visitor";

    // Example: n = 4 selects getSuppressWarningsAnnotationList, giving "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexInterfaceAnnotationsImpl.getSuppressWarningsAnnotationList
    // must not return null".
    String str2 = n == 2 ? "getDeprecatedAnnotationList" : n == 3 ? "getNamespaceAccessibleAnnotationList" : n == 4 ? "getSuppressWarningsAnnotationList" : n == 5 ? "getTestVisibleAnnotationList" : "com/raldevo/intellij/psi/impl/ApexInterfaceAnnotationsImpl";

    // Two format arguments for return messages, three for the parameter message that also names
    // accept.
    Object[] arrayOfObject = new Object[(n == 2) || (n == 3) || (n == 4) || (n == 5) ? 2 : 3];
    arrayOfObject[0] = str1;
    arrayOfObject[1] = str2;
    if ((n != 2) && (n != 3) && (n != 4) && (n != 5))
      arrayOfObject[2] = "accept";
    String str3 = String.format(str, arrayOfObject);

    // Return failures become IllegalStateException and parameter failures
    // IllegalArgumentException, as in the other node classes.
    throw (n == 2) || (n == 3) || (n == 4) || (n == 5) ? new IllegalStateException(str3) : new IllegalArgumentException(str3);
  }
}
