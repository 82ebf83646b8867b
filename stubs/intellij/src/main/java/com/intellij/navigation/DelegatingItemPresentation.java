// Stand-in for the IntelliJ Platform: an item presentation that passes through to another.
package com.intellij.navigation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class DelegatingItemPresentation implements ColoredItemPresentation {
    private final ItemPresentation base;

    public DelegatingItemPresentation(@NotNull ItemPresentation base) { this.base = base; }

    @Override
    public String getPresentableText() { return base.getPresentableText(); }

    @Override
    public String getLocationString() { return base.getLocationString(); }

    @Override
    public Icon getIcon(boolean unused) { return base.getIcon(unused); }

    @Override
    public @Nullable TextAttributesKey getTextAttributesKey() {
        return base instanceof ColoredItemPresentation ? ((ColoredItemPresentation) base).getTextAttributesKey() : null;
    }
}
