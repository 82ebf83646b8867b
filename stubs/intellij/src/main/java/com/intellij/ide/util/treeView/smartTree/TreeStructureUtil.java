// Stand-in for the IntelliJ Platform: structure tree helpers.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.ui.PlaceHolder;

public final class TreeStructureUtil {
    public static final String STRUCTURE_VIEW_POPUP_PLACE = "StructureViewPopup";

    private TreeStructureUtil() {}

    public static boolean isInStructureViewPopup(Object model) {
        return model instanceof PlaceHolder && STRUCTURE_VIEW_POPUP_PLACE.equals(((PlaceHolder) model).getPlace());
    }
}
