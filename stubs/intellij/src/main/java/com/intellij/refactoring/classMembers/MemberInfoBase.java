// Stand-in for the IntelliJ Platform: a class member offered in a refactoring's member table, with its checked state.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

public abstract class MemberInfoBase<T extends PsiElement> {
    private T member;
    private boolean checked;

    public MemberInfoBase(T member) { this.member = member; }

    public T getMember() { return member; }

    public void updateMember(T member) { this.member = member; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }

    public abstract String getDisplayName();
}
