/*
 * Supplies a structure view model that shows nothing: one root with no children, text or icon, and
 * no groupers, sorters or filters. Every method returns a fixed empty, false or null value and
 * keeps no state, so the shared INSTANCE can serve any caller that needs a model but has no
 * structure to show.
 */
package com.raldevo.intellij.common.structureView;

import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyStructureViewModel
    implements StructureViewModel
{
    /**
     * Private so that callers use INSTANCE; the object has no fields, so one instance is enough
     * for all callers.
     */
    private EmptyStructureViewModel() {}

    @Nullable
    @Override
    public Object getCurrentEditorElement() {
        // No element is ever tied to the caret, so the editor position never selects anything in
        // the tree.
        return null;
    }

    /**
     * Listener registration is ignored: nothing is stored and the model never changes, so no event
     * is ever sent to a listener.
     */
    @Override
    public void addEditorPositionListener(@NotNull FileEditorPositionListener fileEditorPositionListener) {
    }

    @Override
    public void removeEditorPositionListener(@NotNull FileEditorPositionListener fileEditorPositionListener) {
    }

    @Override
    public void addModelListener(@NotNull ModelListener modelListener) {
    }

    @Override
    public void removeModelListener(@NotNull ModelListener modelListener) {
    }

    @NotNull
    @Override
    public StructureViewTreeElement getRoot() {
        // Each call builds a new anonymous root. Its null value, empty presentation and zero
        // children give the view a bare root with nothing below it.
        return new StructureViewTreeElement() {
            @Override
            public Object getValue() {
                return null;
            }

            @NotNull
            @Override
            public ItemPresentation getPresentation() {
                return new ItemPresentation() {
                    @Nullable
                    @Override
                    public String getPresentableText() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public String getLocationString() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public Icon getIcon(boolean b) {
                        return null;
                    }
                };
            }

            @NotNull
            @Override
            public TreeElement[] getChildren() {
                return new TreeElement[0];
            }

            @Override
            public void navigate(boolean b) {

            }

            // Both navigation checks report false, which matches navigate doing nothing.
            @Override
            public boolean canNavigate() {
                return false;
            }

            @Override
            public boolean canNavigateToSource() {
                return false;
            }
        };
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean shouldEnterElement(Object o) {
        return false;
    }

    /**
     * All three customisation arrays are empty, so there is no grouping, sorting or filtering to
     * offer.
     */
    @NotNull
    @Override
    public Grouper[] getGroupers() {
        return new Grouper[0];
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        return new Sorter[0];
    }

    @NotNull
    @Override
    public Filter[] getFilters() {
        return new Filter[0];
    }

    public static final EmptyStructureViewModel INSTANCE = new EmptyStructureViewModel();
}
