/*
 * Context filter that accepts an element only when IcPsiUtil reports an element type that is among
 * those given to the constructor. The context argument is ignored.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

public class ContextElementTypeFilter implements ContextFilter {

  private final Set<IElementType> contextElementTypes;

  public ContextElementTypeFilter(IElementType... elementTypes) {
    this.contextElementTypes = new HashSet<>();
    // Null entries in the arguments are dropped and duplicates collapse in the set, so an empty or
    // all-null argument list rejects every element.
    ContainerUtil.addAllNotNull(contextElementTypes, elementTypes);
  }

  @Override
  public boolean accept(PsiElement element, PsiElement context) {
    // A null element, or one with no element type, is always rejected.
    if(element == null) return false;
    IElementType elementType = IcPsiUtil.getElementType(element);
    return elementType != null && contextElementTypes.contains(elementType);
  }

}
