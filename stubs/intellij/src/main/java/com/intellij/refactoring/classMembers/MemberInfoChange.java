// Stand-in for the IntelliJ Platform: the member infos whose checked state changed.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

import java.util.Collection;

public class MemberInfoChange<T extends PsiElement, M extends MemberInfoBase<T>> {
    private final Collection<M> changedMembers;

    public MemberInfoChange(Collection<M> changedMembers) { this.changedMembers = changedMembers; }

    public Collection<M> getChangedMembers() { return changedMembers; }
}
