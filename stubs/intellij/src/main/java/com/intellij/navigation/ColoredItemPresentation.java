// Stand-in for the IntelliJ Platform: an item presentation with its own text style.
package com.intellij.navigation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.Nullable;

public interface ColoredItemPresentation extends ItemPresentation {
    @Nullable TextAttributesKey getTextAttributesKey();
}
