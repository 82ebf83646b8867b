// Stand-in for the IntelliJ Platform: is told when member infos are checked or unchecked.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

public interface MemberInfoChangeListener<T extends PsiElement, M extends MemberInfoBase<T>> {
    void memberInfoChanged(MemberInfoChange<T, M> event);
}
