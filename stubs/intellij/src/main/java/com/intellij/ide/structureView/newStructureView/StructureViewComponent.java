// Stand-in for the IntelliJ Platform: the tree component of a structure view.
package com.intellij.ide.structureView.newStructureView;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewModel;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.HashMap;
import java.util.Map;

public class StructureViewComponent extends JPanel implements StructureView {
    private final StructureViewModel model;
    private final Map<String, Boolean> activeActions = new HashMap<>();

    /**
     * Model is only stored; the platform builds a tree of its nodes.
     */
    public StructureViewComponent(@NotNull StructureViewModel model) { this.model = model; }

    public void setActionActive(String name, boolean state) { activeActions.put(name, state); }

    @Override
    public JComponent getComponent() { return this; }

    @Override
    public void dispose() {}
}
