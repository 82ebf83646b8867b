// Stand-in for the IntelliJ Platform: the UI of one parameter info item.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

import java.awt.Color;

public interface ParameterInfoUIContext {
    String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                        boolean strikeout, boolean isDisabledBeforeHighlight, Color background);

    Color getDefaultParameterColor();

    PsiElement getParameterOwner();
}
