package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A modification tracker based on how many of a set of expression types are still valid.
 */
public class ApexExpressionTypeModificationTracker implements ModificationTracker {

  /**
   * Own copy, so later changes to the caller's set do not affect the count; the linked set keeps
   * order and drops duplicates.
   */
  private final Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();

  /**
   * Constructor.
   *
   * @param expressionTypes A set of expression types.
   */
  public ApexExpressionTypeModificationTracker(Set<ApexExpressionType> expressionTypes) {
    // Null entries are skipped, so the loop below never sees a null type.
    ContainerUtil.addAllNotNull(this.expressionTypes, expressionTypes);
  }

  @Override
  public long getModificationCount() {
    // The count changes when tracked types become invalid, which drops dependent cached values;
    // e.g. three types with one invalidated go from 3 to 2.
    int validCount = 0;
    for (ApexExpressionType expressionType : expressionTypes) {
      if (expressionType.isValid()) {
        validCount += 1;
      }
    }
    return validCount;
  }
}
