/*
 * Splits the entries of a map initializer onto separate lines. It takes the entries from the
 * initializer's map-entry-initializers node and gives braces as start and end texts.
 * AbstractApexOnSeparateLinesQuickFix performs the layout.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMapInitializerEntriesOnSeparateLinesQuickFix
    extends AbstractApexOnSeparateLinesQuickFix<ApexMapInstanceInitializer, ApexMapEntryInitializer>
{
  public ApexMapInitializerEntriesOnSeparateLinesQuickFix()
  {
    super(ApexMapInstanceInitializer.class, ApexMapEntryInitializer.class, "map initializer entry");
  }
  @Override
  @NotNull
  protected List<ApexMapEntryInitializer> getItems(@NotNull final ApexMapInstanceInitializer mapInitializer)
  {
    // This node may be absent, so it is null-checked before its entries are read.
    final ApexMapEntryInitializers initializers = mapInitializer.getMapEntryInitializers();
    // A missing node yields an empty list instead of null, so callers see no entries.
    final List<ApexMapEntryInitializer> list = initializers != null ? initializers.getMapEntryInitializerList() : Collections.<ApexMapEntryInitializer>emptyList();
    return list;
  }
  @Override
  @NotNull
  protected String getNewListStart(@NotNull final ApexMapInstanceInitializer mapInitializer,
                                                 @NotNull final List<ApexMapEntryInitializer> entries)
  {
    // Opening and closing braces bracket the rebuilt entries, so the initializer keeps its
    // delimiters.
    return "{";
  }
  @Override
  @NotNull
  protected String getNewListEnd(@NotNull final ApexMapInstanceInitializer mapInitializer,
                                               @NotNull final List<ApexMapEntryInitializer> entries)
  {
    return "}";
  }
}
