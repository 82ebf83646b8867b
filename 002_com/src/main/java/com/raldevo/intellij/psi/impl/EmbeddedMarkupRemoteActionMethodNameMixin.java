/*
 * Resolves a remote action method name to Apex method declarations. doGetReferences first calls
 * getClassDeclaration, which climbs to the enclosing remoteaction global variable, resolves its
 * class name reference and accepts the result only when it is a single class declaration. The
 * method name text is then compared case-insensitively with that class's methods, and only methods
 * carrying a RemoteAction annotation are kept. All matches go into one reference spanning the
 * whole element, and a failure at any step yields an empty list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mixin for <code>EmbeddedMarkupRemoteActionMethodName</code> PSI.
 */
public abstract class EmbeddedMarkupRemoteActionMethodNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupRemoteActionMethodName {

  public EmbeddedMarkupRemoteActionMethodNameMixin(@NotNull ASTNode remoteActionMethodName) {
    super(remoteActionMethodName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // An empty list, never null, is returned when nothing resolves, so callers see no references
    // rather than an error.
    List<PsiReference> references = new LinkedList<>();
    ApexClassDeclaration classDeclaration = getClassDeclaration(this);
    if (classDeclaration != null) {
      String methodName = getText();
      List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
      if (!ContainerUtil.isEmpty(methodDeclarations)) {
        // Only methods with the given name that are annotated with @RemoteAction are referenced
        List<ApexMethodDeclaration> remoteActionMethodDeclarations = new LinkedList<>();
        for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
          // The comparison ignores case, so the text getAccounts matches a declaration named
          // GETACCOUNTS.
          if (StringUtil.equalsIgnoreCase(methodName, methodDeclaration.getName())) {
            ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
            // A method with the right name but without annotations, or without a RemoteAction
            // annotation among them, is left out.
            if (methodAnnotations != null && !ContainerUtil.isEmpty(methodAnnotations.getRemoteActionAnnotationList())) {
              remoteActionMethodDeclarations.add(methodDeclaration);
            }
          }
        }
        if (!ContainerUtil.isEmpty(remoteActionMethodDeclarations)) {
          // The range is relative to this element and covers all of it: for the text getData it
          // runs from 0 to 7.
          TextRange textRange = new TextRange(0, getTextLength());
          // Several annotated overloads with the same name produce one reference with several
          // targets rather than one reference each.
          references.add(new ApexDeclarationReference(this, textRange, remoteActionMethodDeclarations));
        }
      }
    }
    return references;
  }

  @Nullable
  public static ApexClassDeclaration getClassDeclaration(@Nullable PsiElement referenceElement) {
    ApexClassDeclaration classDeclaration = null;
    // Without an enclosing remoteaction global variable there is no class to search, and null is
    // returned.
    EmbeddedMarkupRemoteActionGlobalVariable remoteActionGlobalVariable = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupRemoteActionGlobalVariable.class);
    if (remoteActionGlobalVariable != null) {
      EmbeddedMarkupClassName className = remoteActionGlobalVariable.getClassName();
      if (className != null) {
        PsiReference classNameReference = className.getReference();
        // Only a declaration reference exposes its resolved declarations; any other kind of
        // reference, or none, leaves the result null.
        if (classNameReference instanceof ApexDeclarationReference) {
          ApexDeclarationReference declarationReference = (ApexDeclarationReference)classNameReference;
          Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
          // Only an unambiguously resolved class declaration is used
          if (!ContainerUtil.isEmpty(declarations) && declarations.size() == 1) {
            ApexDeclaration classDeclarationCandidate = ContainerUtil.getFirstItem(declarations);
            // A single resolved declaration that is not a class declaration also yields null.
            if (classDeclarationCandidate instanceof ApexClassDeclaration) {
              classDeclaration = (ApexClassDeclaration)classDeclarationCandidate;
            }
          }
        }
      }
    }
    return classDeclaration;
  }
}
