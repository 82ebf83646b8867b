/*
 * Joins the entries of a map initializer onto one line. Entries come from the initializer's
 * map-entry-initializers node rather than from raw children. Braces form the start and end texts.
 * The element before the initializer is found by skipping whitespace backward. All of this is
 * handed to AbstractApexOnOneLineQuickFix.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMapInitializerEntriesOnOneLineQuickFix
    extends AbstractApexOnOneLineQuickFix<ApexMapInstanceInitializer, ApexMapEntryInitializer>
{
  public ApexMapInitializerEntriesOnOneLineQuickFix()
  {
    super(ApexMapInstanceInitializer.class, ApexMapEntryInitializer.class, "map initializer entry");
  }

  @Override
  @NotNull
  protected List<ApexMapEntryInitializer> getItems(@NotNull final ApexMapInstanceInitializer mapInitializer)
  {
    // The entries node can be missing, so it is checked for null.
    final ApexMapEntryInitializers initializers = mapInitializer.getMapEntryInitializers();
    // When the node is absent, an empty list is returned, so callers never get null and see no
    // entries to join.
    final List<ApexMapEntryInitializer> list = initializers != null ? initializers.getMapEntryInitializerList() : Collections.<ApexMapEntryInitializer>emptyList();
    return list;
  }

  @Override
  @NotNull
  protected String getNewListStart(@NotNull final ApexMapInstanceInitializer mapInitializer,
                                                 @NotNull final List<ApexMapEntryInitializer> entries)
  {
    // The rebuilt text is enclosed in braces, matching the end hook below.
    return "{";
  }

  @Override
  @NotNull
  protected String getNewListEnd(@NotNull final ApexMapInstanceInitializer mapInitializer,
                                               @NotNull final List<ApexMapEntryInitializer> entries)
  {
    return "}";
  }

  @Override
  @Nullable
  protected PsiElement getBeforeNewListElement(@NotNull final ApexMapInstanceInitializer mapInitializer)
  {
    // The nearest non-whitespace element before the map initializer, or null when nothing precedes
    // it.
    return PsiTreeUtil.skipWhitespacesBackward(mapInitializer);
  }
}
