// Stand-in for the IntelliJ Platform: a member info model with no problems and no tooltips.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

public abstract class AbstractMemberInfoModel<T extends PsiElement, M extends MemberInfoBase<T>> implements MemberInfoModel<T, M> {
    @Override
    public int checkForProblems(M member) { return OK; }

    @Override
    public String getTooltipText(M member) { return null; }

    @Override
    public void memberInfoChanged(MemberInfoChange<T, M> event) {}
}
