/*
 * Wraps one Apex declaration as a selectable row for member-selection refactorings and keeps its
 * own checked flag. The display name and the static flag come from the declaration itself.
 * Override and abstract conversion stay fixed off.
 */
package com.raldevo.intellij.apex.refactoring.memberInfo;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.refactoring.classMembers.MemberInfoBase;

import org.jetbrains.annotations.NotNull;

/**
 * Class for member selection of Apex declarations.
 */
public class ApexMemberInfo extends MemberInfoBase<ApexDeclaration> {

    /**
     * Selection state read by the model and the table. It starts as the value passed to the
     * constructor and changes only through setChecked.
     */
    private boolean checked;

    public ApexMemberInfo(@NotNull ApexDeclaration member, boolean checked) {
        super(member);
        setChecked(checked);
    }

    public ApexDeclaration getMember() {
        return super.getMember();
    }

    public void updateMember(ApexDeclaration member) {
        super.updateMember(member);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDisplayName() {
        return getMember().getPresentableText();
    }

    public boolean isStatic() {
        return getMember().hasModifier(ApexTypes.STATIC);
    }

    /**
     * Always false, so no member is reported as overriding anything.
     */
    public Boolean getOverrides() {
        return false;
    }

    public boolean isToAbstract() {
        return false;
    }

    /**
     * Ignores its argument, so isToAbstract keeps returning false.
     */
    public void setToAbstract(boolean toAbstract) {
    }
}
