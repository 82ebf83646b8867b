/*
 * Links a file reference in embedded markup to the PSI files it may point to. The candidate files
 * are given at construction: multiResolve returns every one, resolve returns a file only when
 * exactly one remains, and completion returns nothing.
 */
package com.raldevo.intellij.psi.reference;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  /**
   * Insertion-ordered and free of duplicates; nulls from the caller's collection are skipped by
   * addAllNotNull.
   */
  private final Set<PsiFile> files = new LinkedHashSet<PsiFile>();

  public EmbeddedMarkupFileReference(PsiElement element, TextRange textRange, Collection<? extends PsiFile> files) {
    super(element, textRange);
    ContainerUtil.addAllNotNull(this.files, files);
  }

  /**
   * Returns one result per stored file, in the order the files were supplied.
   */
  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> resolveResults = new ArrayList<ResolveResult>(files.size());
    for (PsiFile file : files) {
      resolveResults.add(new PsiElementResolveResult(file));
    }

    ResolveResult[] results = resolveResults.toArray(new ResolveResult[resolveResults.size()]);
    return results;
  }

  /**
   * Returns null both when no file matched and when several did.
   */
  @Override
  @Nullable
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(false);
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  /**
   * No completion variants are produced for file references.
   */
  @Override
  @NotNull
  public Object[] getVariants() {
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this).append(files).toString();
  }
}
