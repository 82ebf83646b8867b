// Stand-in for the IntelliJ Platform: the base of PSI elements that compute their icons.
package com.intellij.psi.impl;

import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;

import javax.swing.Icon;

public abstract class ElementBase extends UserDataHolderBase implements Iconable {
    @Override
    public Icon getIcon(int flags) { return getElementIcon(flags); }

    protected Icon getElementIcon(int flags) { return null; }

    public static RowIcon createLayeredIcon(Iconable instance, Icon icon, int flags) {
        return IconManager.getInstance().createLayeredIcon(instance, icon, flags);
    }
}
