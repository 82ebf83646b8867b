/*
 * Builds a reference graph among the given members and uses it to warn when a member is left
 * unchecked while a checked member refers to it. The constructor indexes members by declaration,
 * walks each member's reference-holding elements and records edges in both directions.
 * checkForProblems and getTooltipText read only the dependents side. They filter by each
 * dependent's checked state at the moment of the call, so results follow later setChecked calls
 * without rebuilding the graph.
 */
package com.raldevo.intellij.apex.refactoring.memberInfo;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.AbstractMemberInfoModel;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of {@link com.intellij.refactoring.classMembers.MemberInfoModel} for Apex.
 */
public class ApexMemberInfoModel extends AbstractMemberInfoModel<ApexDeclaration, ApexMemberInfo> {
    /**
     * Keeps track of which member infos are referenced by other member infos.
     */
    private final MultiMap<ApexMemberInfo, ApexMemberInfo> dependentsByMemberInfo = MultiMap.createLinkedSet();
    /**
     * Reverse of dependentsByMemberInfo: for each member, the members it refers to. Both maps use
     * linked sets, so repeated references between the same pair add only one edge.
     */
    private final MultiMap<ApexMemberInfo, ApexMemberInfo> dependenciesByMemberInfo = MultiMap.createLinkedSet();

    public ApexMemberInfoModel(@NotNull List<ApexMemberInfo> memberInfos) {
        Map<ApexDeclaration, ApexMemberInfo> memberInfoByDeclaration = new HashMap<>();

        for (ApexMemberInfo memberInfo : memberInfos) {
            ApexDeclaration member = memberInfo.getMember();
            // A member with no declaration cannot be a reference target, so it is left out of the
            // index.
            if (member != null) {
                memberInfoByDeclaration.put(member, memberInfo);
            }
        }

        for (ApexMemberInfo memberInfo : memberInfos) {
            // Every reference-caching element inside the member's subtree is visited, so
            // references from nested code count toward that member.
            Collection<PsiReferenceCacheHolder> referenceCacheHolders = PsiTreeUtil.collectElementsOfType(memberInfo.getMember(), PsiReferenceCacheHolder.class);
            for (PsiReferenceCacheHolder referenceCacheHolder : referenceCacheHolders) {
                ApexDeclarationReference.visitReferencedDeclarations(referenceCacheHolder, (ref, decl) -> {
                    ApexMemberInfo referencedMemberInfo = memberInfoByDeclaration.get(decl);
                    // References to declarations that are not in the supplied list add no edge.
                    if (referencedMemberInfo != null) {
                        dependenciesByMemberInfo.putValue(memberInfo, referencedMemberInfo);
                        dependentsByMemberInfo.putValue(referencedMemberInfo, memberInfo);
                    }
                    return true;
                });
            }
        }
    }

    @Override
    public int checkForProblems(@NotNull ApexMemberInfo memberInfo) {
        // Checked members never warn. Only an unchecked member can be left behind by the members
        // that use it.
        if (!memberInfo.isChecked()) {
            // Warn if the member is unchecked while something else that is checked refers to it.
            int count = getCheckedDependents(memberInfo).size();
            // Example: A is unchecked, and B and C both refer to it, but only B is checked. The
            // count is then 1 and the result is WARNING.
            if (count > 0) {
                return WARNING;
            }
        }

        return OK;
    }

    @Override
    public String getTooltipText(ApexMemberInfo memberInfo) {
        if (!memberInfo.isChecked()) {
            // Show which other members use the member that we're tracking.
            Set<ApexMemberInfo> checkedDependents = getCheckedDependents(memberInfo);
            if (!checkedDependents.isEmpty()) {
                // A set, so two dependents with the same name yield one entry in the message.
                Set<String> names = new HashSet<>();
                for (ApexMemberInfo dependentInfo : checkedDependents) {
                    ApexDeclaration member = dependentInfo.getMember();
                    // Falls back to the row's display name when the dependent has no declaration.
                    names.add(member != null ? member.getName() : dependentInfo.getDisplayName());
                }
                // The names are joined with "and" into the "used by" message. Because they come
                // from a HashSet, their order in the text is not fixed.
                return RefactoringBundle.message("used.by.0", IcStringUtil.formatOptionList(new ArrayList<>(names), "and"));
            }
        }
        return super.getTooltipText(memberInfo);
    }

    @NotNull
    private Set<ApexMemberInfo> getCheckedDependents(@NotNull ApexMemberInfo memberInfo) {
        // The linked set keeps dependents in the order their edges were recorded in the
        // constructor.
        Set<ApexMemberInfo> checkedDependents = new LinkedHashSet<>();
        for (ApexMemberInfo dependent : dependentsByMemberInfo.get(memberInfo)) {
            if (dependent.isChecked()) {
                checkedDependents.add(dependent);
            }
        }
        //noinspection ConstantConditions
        return checkedDependents;
    }
}
