// Stand-in for the IntelliJ Platform: text made of differently styled fragments.
package com.intellij.openapi.roots.ui.util;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class CompositeAppearance {
    private final StringBuilder text = new StringBuilder();
    private final DequeEnd ending = new DequeEnd();

    public @NotNull DequeEnd getEnding() { return ending; }

    public @NotNull String getText() { return text.toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompositeAppearance && Objects.equals(getText(), ((CompositeAppearance) o).getText()); }

    @Override
    public int hashCode() { return getText().hashCode(); }

    public class DequeEnd {
        /**
         * The attributes are dropped, so equality compares only the plain text, unlike the
         * platform, which keeps each fragment's style.
         */
        public void addText(@NotNull String text, @Nullable TextAttributes attributes) { CompositeAppearance.this.text.append(text); }
    }
}
