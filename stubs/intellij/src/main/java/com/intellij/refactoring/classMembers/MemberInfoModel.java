// Stand-in for the IntelliJ Platform: judges member infos of a member table: problems (OK, WARNING, ERROR) and tooltips.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

public interface MemberInfoModel<T extends PsiElement, M extends MemberInfoBase<T>> extends MemberInfoChangeListener<T, M> {
    int OK = 0;
    int WARNING = 1;
    int ERROR = 2;

    int checkForProblems(M member);

    String getTooltipText(M member);
}
