/*
 * Loads the DataWeave SVG icon and scales it by 16 divided by its height, so the icon is 16 pixels
 * high.
 */
package com.raldevo.intellij.dataweave.fileType;

import com.intellij.ui.IconManager;
import com.intellij.util.IconUtil;

import javax.swing.Icon;

interface DataWeaveScriptFileTypeIcons {
    Icon RAW_ICON = IconManager.getInstance().getIcon("/images/dataweave_icon.svg", DataWeaveScriptFileType.class);
    Icon FILE_TYPE_ICON = IconUtil.scale(RAW_ICON, null, (float) (16.0 / RAW_ICON.getIconHeight()));
}
