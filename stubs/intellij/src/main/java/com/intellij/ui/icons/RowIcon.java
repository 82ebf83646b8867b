// Stand-in for the IntelliJ Platform: an icon made of icons side by side.
package com.intellij.ui.icons;

import javax.swing.Icon;

public interface RowIcon extends Icon {
    int getIconCount();

    Icon getIcon(int index);

    void setIcon(Icon icon, int index);
}
