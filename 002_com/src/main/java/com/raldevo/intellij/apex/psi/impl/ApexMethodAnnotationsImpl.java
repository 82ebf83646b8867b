/*
 * Gives the PSI node for a method's annotation section typed access to the annotations it holds,
 * with one list per annotation kind. Each getter filters this node's direct children by a PSI
 * interface, so callers can read the section without walking the tree themselves. Visits go
 * through accept, which sends Apex visitors to their method-annotation callback and leaves other
 * visitors to the generic element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexFutureAnnotation;
import com.raldevo.intellij.apex.psi.ApexHttpDeleteAnnotation;
import com.raldevo.intellij.apex.psi.ApexHttpGetAnnotation;
import com.raldevo.intellij.apex.psi.ApexHttpPatchAnnotation;
import com.raldevo.intellij.apex.psi.ApexHttpPostAnnotation;
import com.raldevo.intellij.apex.psi.ApexHttpPutAnnotation;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotation;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexReadOnlyAnnotation;
import com.raldevo.intellij.apex.psi.ApexRemoteActionAnnotation;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.apex.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps one AST node and keeps no state of its own, so every result is worked out again from the
 * current children on each call.
 */
public class ApexMethodAnnotationsImpl extends ASTWrapperPsiElement implements ApexMethodAnnotations {
  public ApexMethodAnnotationsImpl(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * Entry point for double dispatch with Apex-specific visitors: this method only names the
   * callback, and the visitor decides what to do with the node.
   */
  public void accept(
      @NotNull final ApexVisitor visitor) {
    visitor.visitMethodAnnotations(this);
  }


  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors, such as generic tree walkers, still reach this node
    // because the fallback gives them the ordinary element visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }


  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
    // Only direct children are matched, in source order, and an empty list comes back when none
    // match. An annotation wrapped inside some other node would not be found by this lookup.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // Repeated annotations are not merged: a section holding this annotation twice yields a list
    // of two elements, so a presence check should test for emptiness rather than for a size of
    // one.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexFutureAnnotation> getFutureAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexHttpDeleteAnnotation> getHttpDeleteAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpDeleteAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexHttpGetAnnotation> getHttpGetAnnotationList() {
    // The HTTP verb getters are independent of each other: a method annotated for both GET and
    // POST shows up in both lists, and nothing here enforces a single verb.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpGetAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexHttpPatchAnnotation> getHttpPatchAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPatchAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexHttpPostAnnotation> getHttpPostAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPostAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexHttpPutAnnotation> getHttpPutAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPutAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotation> getInvocableMethodAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexReadOnlyAnnotation> getReadOnlyAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexReadOnlyAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexRemoteActionAnnotation> getRemoteActionAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexRemoteActionAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexTestSetupAnnotation> getTestSetupAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestSetupAnnotation.class);
  }


  @Override
  @NotNull
  public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
    // The list is built from the children present at call time, so a caller that keeps it will not
    // see later edits.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
  }
}
