/*
 * Splits the entries of a list or set initializer onto separate lines. It has the same entry
 * filtering and brace delimiters as the one-line variant. It passes these to
 * AbstractApexOnSeparateLinesQuickFix, which does the layout.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexListInitializerEntriesOnSeparateLinesQuickFix
    extends AbstractApexOnSeparateLinesQuickFix<ApexListInstanceInitializer, PsiElement>
{
  public ApexListInitializerEntriesOnSeparateLinesQuickFix()
  {
    super(ApexListInstanceInitializer.class, PsiElement.class, "list/set initializer entry");
  }

  @Override
  @NotNull
  protected List<PsiElement> getItems(@NotNull final ApexListInstanceInitializer listInstanceInitializer)
  {
    // Keeps only nested list initializers and expressions from the base class's children, in
    // source order. Any other element the base class yields is dropped, so it never becomes a line
    // of its own.
    final List<PsiElement> children = new LinkedList<PsiElement>();
    for (PsiElement child : super.getItems(listInstanceInitializer))
    {
      if (child instanceof ApexListInstanceInitializer || child instanceof ApexExpression)
      {
        children.add(child);
      }
    }
    return children;
  }
  @Override
  @NotNull
  protected String getNewListStart(@NotNull final ApexListInstanceInitializer listInstanceInitializer,
                                                 @NotNull final List<PsiElement> entries)
  {
    // The opening and closing braces are given back as the list's start and end texts, so the
    // rebuilt initializer keeps its delimiters.
    return "{";
  }
  @Override
  @NotNull
  protected String getNewListEnd(@NotNull final ApexListInstanceInitializer listInstanceInitializer,
                                               @NotNull final List<PsiElement> entries)
  {
    return "}";
  }
}
