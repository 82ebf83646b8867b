/*
 * Joins the entries of a list or set initializer onto one line. getItems narrows the children that
 * the base class finds to the real entries. The start and end hooks wrap the rebuilt text in
 * braces. getBeforeNewListElement tells AbstractApexOnOneLineQuickFix which element precedes the
 * initializer, skipping whitespace.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexListInitializerEntriesOnOneLineQuickFix
    extends AbstractApexOnOneLineQuickFix<ApexListInstanceInitializer, PsiElement>
{
  public ApexListInitializerEntriesOnOneLineQuickFix()
  {
    super(ApexListInstanceInitializer.class, PsiElement.class, "list/set initializer entry");
  }

  @Override
  @NotNull
  protected List<PsiElement> getItems(@NotNull final ApexListInstanceInitializer listInstanceInitializer)
  {
    // Filters what the base class returns down to nested list initializers and expressions, so any
    // other child it yields is not treated as an entry. The LinkedList keeps the source order.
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
  protected String getNewListStart(@NotNull final ApexListInstanceInitializer initializer,
                                                 @NotNull final List<PsiElement> initializers)
  {
    // Braces are returned here and in the end hook because the rebuilt text replaces the whole
    // initializer, including its delimiters.
    return "{";
  }

  @Override
  @NotNull
  protected String getNewListEnd(@NotNull final ApexListInstanceInitializer initializer,
                                               @NotNull final List<PsiElement> initializers)
  {
    return "}";
  }

  @Override
  @Nullable
  protected PsiElement getBeforeNewListElement(@NotNull final ApexListInstanceInitializer listInstanceInitializer)
  {
    // Gives the nearest preceding element that is not whitespace, or null if there is none.
    return PsiTreeUtil.skipWhitespacesBackward(listInstanceInitializer);
  }
}
