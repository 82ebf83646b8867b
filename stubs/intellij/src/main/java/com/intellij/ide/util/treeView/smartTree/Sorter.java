// Stand-in for the IntelliJ Platform: orders the nodes of a structure tree.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.Comparator;

public interface Sorter extends TreeAction {
    Sorter ALPHA_SORTER = new Sorter() {
        @Override
        public Comparator<?> getComparator() {
            // Other elements sort by toString here; IntelliJ uses their presentable text.
            return Comparator.comparing((Object o) -> o instanceof SortableTreeElement ? ((SortableTreeElement) o).getAlphaSortKey() : o.toString(),
                                        String.CASE_INSENSITIVE_ORDER);
        }

        @Override
        public boolean isVisible() { return true; }

        @Override
        public @NotNull ActionPresentation getPresentation() {
            return new ActionPresentation() {
                @Override
                public @NotNull String getText() { return "Sort Alphabetically"; }

                @Override
                public String getDescription() { return "Sort alphabetically"; }

                // IntelliJ shows a sort icon here.
                @Override
                public Icon getIcon() { return null; }
            };
        }

        @Override
        public @NotNull String getName() { return "ALPHA_COMPARATOR"; }
    };

    Comparator<?> getComparator();

    boolean isVisible();
}
