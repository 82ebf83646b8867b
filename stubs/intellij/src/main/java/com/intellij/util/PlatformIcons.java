// Stand-in for the IntelliJ Platform: common node icons (blank 16x16 icons here).
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

public interface PlatformIcons {
    Icon FOLDER_ICON = EmptyIcon.create(16);
    Icon PACKAGE_LOCAL_ICON = EmptyIcon.create(16);
    Icon PRIVATE_ICON = EmptyIcon.create(16);
    Icon PROTECTED_ICON = EmptyIcon.create(16);
    Icon PUBLIC_ICON = EmptyIcon.create(16);
}
