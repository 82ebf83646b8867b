/*
 * Builds the references an implemented-interfaces clause exposes by lifting each declared type's
 * references up to this node. doGetReferences overrides the hook of PsiReferenceCacheHolderImpl:
 * for each declared type it keeps only ApexDeclarationReference results, shifts their text ranges
 * into this clause's coordinates and carries over their resolved declarations. Within one type,
 * the reference at the last index becomes an ApexDerivedDeclarationReference and the earlier ones
 * stay plain declaration references.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexImplementedInterfacesMixin extends PsiReferenceCacheHolderImpl
  implements ApexImplementedInterfaces
{
  public ApexImplementedInterfacesMixin(@NotNull ASTNode implementedInterfaces)
  {
	    super(implementedInterfaces);
	    if (implementedInterfaces == null)
		      reportNull(0);
	  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences()
  {
    // A null or empty list returns an empty collection straight away.
    List<ApexDeclaredType> ids = getDeclaredTypeList();
    if(ContainerUtil.isEmpty(ids))
    {
      return Collections.emptyList();
    }

	List<PsiReference> results = new LinkedList<>();

    for (ApexDeclaredType id : ids) {
        final List<PsiReference> refs = id.findReferences(false);
        final int len = refs.size();
        // idx counts every reference, skipped ones included, so it stays in step with len.
        int idx = 0;
        for (PsiReference ref2 : refs) {
          if (!(ref2 instanceof ApexDeclarationReference)) {
            idx++;
            continue;
          }
          final ApexDeclarationReference ref = (ApexDeclarationReference) ref2;
          final PsiElement element = ref.getElement();
          final TextRange rangeVar = ref.getRangeInElement();
          // Moves the range from its own element into this clause: if the element starts 12
          // characters into the clause and the range starts at 3 within the element, the new range
          // starts at 15 and keeps its length.
          int start = ApexPsiUtil.getStartOffsetInAncestor(this, element) + rangeVar.getStartOffset();
          final int end = start + rangeVar.getLength();
          final TextRange range = new TextRange(start, end);

          Collection<? extends ApexDeclaration> decls = ref.getDeclarations();
          // For three declaration references, indices 0 and 1 stay plain and 2 becomes derived; if
          // the final entry is not an ApexDeclarationReference it was skipped above, and that type
          // adds no derived reference.
          if(idx < len -1)
          {
            results.add(new ApexDeclarationReference(this, element, range, decls));
          }
          else
          {
			final ApexDerivedDeclarationReference apexDerivedDeclarationReference = new ApexDerivedDeclarationReference(this, element, range, decls);
            results.add(apexDerivedDeclarationReference);
          }

          idx++;
        }
    }

    return results;
  }

  private static void reportNull(int n)
  {
    // Called only from the constructor, so the message always names the implementedInterfaces
    // parameter of <init>.
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "implementedInterfaces", "com/raldevo/intellij/psi/impl/ApexImplementedInterfacesMixin", "<init>" }));
  }
}
