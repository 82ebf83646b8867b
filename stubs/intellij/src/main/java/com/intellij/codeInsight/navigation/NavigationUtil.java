// Stand-in for the IntelliJ Platform: popups that navigate to a chosen PSI element.
package com.intellij.codeInsight.navigation;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.psi.NavigatablePsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class NavigationUtil {
    private NavigationUtil() {}

    public static @NotNull JBPopup getPsiElementPopup(NavigatablePsiElement @NotNull [] elements, String title) {
        return JBPopupFactory.getInstance().createPopupChooserBuilder(Arrays.asList(elements))
                .setTitle(title)
                .setNamerForFiltering(NavigatablePsiElement::getName)
                .setItemChosenCallback(element -> element.navigate(true))
                .createPopup();
    }
}
