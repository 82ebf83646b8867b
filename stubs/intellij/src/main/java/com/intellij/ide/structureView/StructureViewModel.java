// Stand-in for the IntelliJ Platform: the model behind a structure view.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface StructureViewModel {
    @NotNull StructureViewTreeElement getRoot();

    Sorter @NotNull [] getSorters();

    @NotNull Collection<NodeProvider<?>> getNodeProviders();

    interface ElementInfoProvider extends StructureViewModel {
        boolean isAlwaysShowsPlus(StructureViewTreeElement element);

        boolean isAlwaysLeaf(StructureViewTreeElement element);
    }
}
