package com.raldevo.intellij.psi.impl;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Modification count derived from how many of the tracked expression types are still valid.
 */
public class ApexExpressionTypeModificationTracker implements ModificationTracker {

  private final Set<ApexExpressionType> expressionTypes = new LinkedHashSet<ApexExpressionType>();

  public ApexExpressionTypeModificationTracker(final Set<ApexExpressionType> types) {
    // Null entries are dropped, and the types are copied, so later changes to the caller's set are
    // not tracked.
    ContainerUtil.addAllNotNull(expressionTypes, types);
  }

  @Override
  public long getModificationCount() {
    int counter = 0;
    for (ApexExpressionType type : expressionTypes) {
      // we increase mod count in case of validness changes
      if (type.isValid()) counter++;
    }
    // The count moves only when a type's validity flips; for example, three types with one
    // invalidated gives 2.
    return counter;
  }
}
