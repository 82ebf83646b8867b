// Stand-in for the IntelliJ Platform: the model behind a structure view.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Listener methods and dispose do nothing here and getCurrentEditorElement gives null; the
 * platform leaves these abstract for each model to implement.
 */
public interface StructureViewModel {
    @NotNull StructureViewTreeElement getRoot();

    Sorter @NotNull [] getSorters();

    default @NotNull Collection<NodeProvider<?>> getNodeProviders() { return java.util.Collections.emptyList(); }

    default Object getCurrentEditorElement() { return null; }

    default void addEditorPositionListener(@NotNull FileEditorPositionListener listener) {}

    default void removeEditorPositionListener(@NotNull FileEditorPositionListener listener) {}

    default void addModelListener(@NotNull ModelListener listener) {}

    default void removeModelListener(@NotNull ModelListener listener) {}

    default void dispose() {}

    default boolean shouldEnterElement(Object element) { return false; }

    default com.intellij.ide.util.treeView.smartTree.Grouper @NotNull [] getGroupers() { return new com.intellij.ide.util.treeView.smartTree.Grouper[0]; }

    default com.intellij.ide.util.treeView.smartTree.Filter @NotNull [] getFilters() { return new com.intellij.ide.util.treeView.smartTree.Filter[0]; }

    interface ElementInfoProvider extends StructureViewModel {
        boolean isAlwaysShowsPlus(StructureViewTreeElement element);

        boolean isAlwaysLeaf(StructureViewTreeElement element);
    }
}
