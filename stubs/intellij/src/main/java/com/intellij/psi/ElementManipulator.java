// Stand-in for the IntelliJ Platform: changes the text of an element, used by rename and injection.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface ElementManipulator<T extends PsiElement> {
    T handleContentChange(T element, TextRange range, String newContent);

    T handleContentChange(T element, String newContent);

    TextRange getRangeInElement(T element);
}
