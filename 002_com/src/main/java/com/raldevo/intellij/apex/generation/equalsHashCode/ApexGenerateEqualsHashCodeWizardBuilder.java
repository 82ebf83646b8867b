/*
 * Supplies the base equals/hashCode wizard with the Apex class, its candidate fields and three
 * member-selection panels. The constructor wraps every field in a preselected member info, and the
 * equals and hashCode panels are both built on that one list. It also builds two lookup maps keyed
 * by declaration, each holding its own fresh infos: selected ones for hashCode and unselected ones
 * for non-null. When the base wizard calls the update methods with a selection, they translate
 * each chosen member through these maps and refill the matching table. Equals and hashCode panels
 * exist only when their flag is set, but the non-null panel always exists.
 */
package com.raldevo.intellij.apex.generation.equalsHashCode;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberInfo;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberSelectionPanel;
import com.intellij.codeInsight.generation.ui.AbstractGenerateEqualsWizard;
import com.intellij.refactoring.ui.AbstractMemberSelectionPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class ApexGenerateEqualsHashCodeWizardBuilder extends AbstractGenerateEqualsWizard.Builder<ApexClassDeclaration,
        ApexDeclaration, ApexMemberInfo> {
    private final ApexClassDeclaration classDeclaration;
    /**
     * One preselected info per field, in the order of fieldDeclarations.
     */
    private final List<ApexMemberInfo> memberInfos;
    private final ApexMemberSelectionPanel equalsPanel;
    private final ApexMemberSelectionPanel hashCodePanel;
    private final ApexMemberSelectionPanel nonNullPanel;
    /**
     * Per-declaration infos for the hashCode table, created selected; left empty when hashCode is
     * not generated.
     */
    private final HashMap<ApexDeclaration, ApexMemberInfo> fieldsToHashCode;
    /**
     * Per-declaration infos for the non-null table, created unselected, so no field counts as
     * non-null until the user ticks it.
     */
    private final HashMap<ApexDeclaration, ApexMemberInfo> fieldsToNonNull;

    ApexGenerateEqualsHashCodeWizardBuilder(@NotNull ApexClassDeclaration classDeclaration, boolean
            generateEquals, boolean generateHashCode, @NotNull List<ApexDeclaration> fieldDeclarations) {
        super();
        this.classDeclaration = classDeclaration;

        memberInfos = new ArrayList<>(fieldDeclarations.size());
        for (ApexDeclaration dcl : fieldDeclarations) {
            ApexMemberInfo m = new ApexMemberInfo(dcl, true);
            memberInfos.add(m);
        }

        if (generateEquals) {
            equalsPanel = new ApexMemberSelectionPanel("Choose &fields to be included in equals()", memberInfos, null);
        } else {
            equalsPanel = null;
        }

        if (generateHashCode) {
            hashCodePanel = new ApexMemberSelectionPanel("Choose &fields to be included in hashCode()", memberInfos,
                    null);
            fieldsToHashCode = getMemberInfosByFieldDeclaration(fieldDeclarations, true);
        } else {
            hashCodePanel = null;
            fieldsToHashCode = new HashMap<>();
        }

        // Starts with no rows; its table is filled only by updateNonNullMemberInfos.
        nonNullPanel = new ApexMemberSelectionPanel("Select all non-null &fields", Collections.emptyList(), null);
        fieldsToNonNull = getMemberInfosByFieldDeclaration(fieldDeclarations, false);
    }

    @NotNull
    private static HashMap<ApexDeclaration, ApexMemberInfo> getMemberInfosByFieldDeclaration(@NotNull List<ApexDeclaration> fieldDeclarations, boolean selected) {
        HashMap<ApexDeclaration, ApexMemberInfo> result = new HashMap<>();
        for (ApexDeclaration dcl : fieldDeclarations) {
            result.put(dcl, new ApexMemberInfo(dcl, selected));
        }

        return result;
    }

    @Override
    protected ApexClassDeclaration getPsiClass() {
        return classDeclaration;
    }

    @Override
    protected List<ApexMemberInfo> getClassFields() {
        return memberInfos;
    }

    @Override
    protected Map<ApexDeclaration, ApexMemberInfo> getFieldsToHashCode() {
        return fieldsToHashCode;
    }

    @Override
    protected Map<ApexDeclaration, ApexMemberInfo> getFieldsToNonNull() {
        return fieldsToNonNull;
    }

    @Override
    protected AbstractMemberSelectionPanel<ApexDeclaration, ApexMemberInfo> getEqualsPanel() {
        return equalsPanel;
    }

    @Override
    protected AbstractMemberSelectionPanel<ApexDeclaration, ApexMemberInfo> getHashCodePanel() {
        return hashCodePanel;
    }

    @Override
    protected AbstractMemberSelectionPanel<ApexDeclaration, ApexMemberInfo> getNonNullPanel() {
        return nonNullPanel;
    }

    /**
     * Rebuilds the hashCode table from the given selection, reusing the map's stored info for each
     * member so a field's check state stays the same across repeated updates. Does nothing when
     * hashCode is not being generated.
     */
    @Override
    protected void updateHashCodeMemberInfos(Collection<? extends ApexMemberInfo> selectedMemberInfos) {
        if (hashCodePanel != null) {
            List<ApexMemberInfo> memberInfos = new ArrayList<>(selectedMemberInfos.size());
            for (ApexMemberInfo selected : selectedMemberInfos) {
                memberInfos.add(fieldsToHashCode.get(selected.getMember()));
            }
            hashCodePanel.getTable().setMemberInfos(memberInfos);
        }
    }

    /**
     * Same translation for the non-null table, run regardless of the flags. For example, a
     * selection of fields a and b fills the table with the two unselected infos stored for a and
     * b.
     */
    @Override
    protected void updateNonNullMemberInfos(Collection<? extends ApexMemberInfo> selectedMemberInfos) {
        List<ApexMemberInfo> memberInfos = new ArrayList<>(selectedMemberInfos.size());
        for (ApexMemberInfo selected : selectedMemberInfos) {
            memberInfos.add(fieldsToNonNull.get(selected.getMember()));
        }
        nonNullPanel.getTable().setMemberInfos(memberInfos);
    }
}
