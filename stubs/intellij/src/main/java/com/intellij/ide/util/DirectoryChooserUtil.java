// Stand-in for the IntelliJ Platform: picks the target directory of a view.
package com.intellij.ide.util;

import com.intellij.ide.IdeView;
import com.intellij.psi.PsiDirectory;

public final class DirectoryChooserUtil {
    private DirectoryChooserUtil() {}

    public static PsiDirectory getOrChooseDirectory(IdeView view) { return view.getOrChooseDirectory(); }
}
