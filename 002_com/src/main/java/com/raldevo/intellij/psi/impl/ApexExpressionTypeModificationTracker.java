/*
 * Reports a modification count equal to the number of held expression types that are still valid,
 * so the count drops when one of them becomes invalid. Null entries are left out when the set is
 * copied.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApexExpressionTypeModificationTracker implements ModificationTracker {
    private final Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();

    public ApexExpressionTypeModificationTracker(Set<ApexExpressionType> expressionTypes) {
        ContainerUtil.addAllNotNull(this.expressionTypes, expressionTypes);
    }

    @Override
    public long getModificationCount() {
        int modificationCount = 0;
        for (ApexExpressionType expressionType : expressionTypes) {
            modificationCount += expressionType.isValid() ? 1 : 0;
        }
        return modificationCount;
    }
}
