/*
 * Records one reference to a method parameter found during a change-signature refactoring, pairing
 * the old formal parameter with its new ApexParameterInfo, or with null when the parameter is
 * dropped. The static helpers match a change info's new parameter list to the method's current
 * parameters by each entry's old index. One helper returns the pairs whose name changed. The other
 * returns the old parameters that no new entry points back to.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.refactoring.AbstractApexUsageInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodParameterUsageInfo extends AbstractApexUsageInfo {
    private final ApexFormalParameter formalParameter;
    /**
     * Null means the parameter has no counterpart in the new signature; isRemoved depends on this
     * and isRenamed treats it as not renamed.
     */
    private final ApexParameterInfo newParameter;

    public ApexMethodParameterUsageInfo(@NotNull PsiReference reference, @NotNull ApexFormalParameter formalParameter, @Nullable ApexParameterInfo newParameter) {
        super(reference);
        this.formalParameter = formalParameter;
        this.newParameter = newParameter;
    }

    public ApexMethodParameterUsageInfo(@NotNull PsiReference reference, @NotNull ApexFormalParameter formalParameter) {
        // Builds a usage for a removed parameter: with no new info, isRemoved returns true and
        // isRenamed returns false.
        this(reference, formalParameter, null);
    }

    @NotNull
    public ApexFormalParameter getFormalParameter() {
        return this.formalParameter;
    }

    @Nullable
    public ApexParameterInfo getNewParameter() {
        return this.newParameter;
    }

    public boolean isRenamed() {
        return isRenamed(this.formalParameter, this.newParameter);
    }

    public boolean isRemoved() {
        return this.newParameter == null;
    }

    public String getTooltipText() {
        return "Method parameter usage";
    }

    /**
     * The name comparison ignores case, so "count" to "Count" is not a rename, and an empty or
     * missing new name never counts as one.
     */
    private static boolean isRenamed(@NotNull ApexFormalParameter formalParameter, @Nullable ApexParameterInfo newParameter) {
        String oldParameterName = formalParameter.getName();
        String newParameterName = newParameter != null ? newParameter.getName() : null;
        return StringUtil.isNotEmpty(newParameterName) && !StringUtil.equalsIgnoreCase(oldParameterName, newParameterName);
    }

    @NotNull
    public static Set<Pair<ApexFormalParameter, ApexParameterInfo>> getRenamedParameters(@NotNull ApexChangeInfo apexChangeInfo) {
        Set<Pair<ApexFormalParameter, ApexParameterInfo>> renamedParameterSet = new HashSet<>();
        ApexInvokableDeclaration method = apexChangeInfo.getMethod();
        List<? extends ApexFormalParameter> oldParameterList = method.getParameters();
        // Entries that are not ApexParameterInfo are skipped, as are old indexes outside the old
        // list, including -1 for added parameters. Example: old (a, b) and new [entry with old
        // index 1 named "c", entry with old index -1] gives {(b, c)}.
        for (Object p : apexChangeInfo.getNewParameters()) {
            if (p instanceof ApexParameterInfo) {
                ApexParameterInfo newParameter = (ApexParameterInfo)p;
                int oldIndex = newParameter.getOldIndex();
                if (oldIndex > -1 && oldIndex < oldParameterList.size()) {
                  ApexFormalParameter oldParameter = oldParameterList.get(oldIndex);
                  if (oldParameter != null && isRenamed(oldParameter, newParameter)) {
                      renamedParameterSet.add(Pair.create(oldParameter, newParameter));
                  }
                }
            }
        }

        return renamedParameterSet;
    }

    @NotNull
    public static Set<ApexFormalParameter> getRemovedParameters(@NotNull ApexChangeInfo apexChangeInfo) {
        Set<ApexFormalParameter> removedParameters = new HashSet<>();
        ApexInvokableDeclaration method = apexChangeInfo.getMethod();
        List<? extends ApexFormalParameter> oldParameterList = new ArrayList<>(method.getParameters());
        // Holds every old position that some new entry still refers to; any old parameter whose
        // position is absent counts as removed.
        Set<Integer> newParametersAsOldIndexes = new HashSet<>();
        for (ApexParameterInfo newParameter : apexChangeInfo.getNewParameters()) {
            int oldIndex = newParameter.getOldIndex();
            if (oldIndex > -1 && oldIndex < oldParameterList.size()) {
                newParametersAsOldIndexes.add(oldIndex);
            }
        }

        // Example: old (a, b, c) with new old indexes {0, 2} gives {b}; null entries in the old
        // list are skipped, and the HashSet keeps no order.
        for (int i = 0; i < oldParameterList.size(); i++) {
            if (!newParametersAsOldIndexes.contains(i)) {
                ContainerUtil.addIfNotNull(removedParameters, oldParameterList.get(i));
            }
        }

        return removedParameters;
    }
}
