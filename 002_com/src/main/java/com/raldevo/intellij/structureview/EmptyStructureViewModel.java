/*
 * Supplies a structure view model with nothing in it. A single shared instance answers every query
 * with null, false or an empty array. Its root element has no value, no presentation text or icon
 * and no children, and it cannot be navigated. Listener registration and disposal do nothing, so
 * callers can add and remove listeners in any order without effect, and the shared instance can be
 * handed out again and again.
 */
package com.raldevo.intellij.structureview;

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

/**
 * A {@link StructureViewModel} which does NONE of the things.
 */
public final class EmptyStructureViewModel implements StructureViewModel {

    /**
     * Shared instance: the model holds no state, so one object serves every caller.
     */
    public static final EmptyStructureViewModel INSTANCE = new EmptyStructureViewModel();

    /**
     * Private, so the shared instance is the only one.
     */
    private EmptyStructureViewModel() {
    }

    @Nullable
    @Override
    public Object getCurrentEditorElement() {
        // No element ever matches the editor caret position in this model.
        return null;
    }

    /**
     * Listeners are dropped rather than stored, so nothing is ever notified and removal needs no
     * matching add.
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

    @Override
    @NotNull
    public StructureViewTreeElement getRoot() {
        // A new anonymous root is built on each call, but it holds no state, so any two roots
        // behave the same.
        return new StructureViewTreeElement() {
            @Override
            public Object getValue() {
                return null;
            }

            @Override
            public void navigate(boolean requestFocus) {
            }

            @Override
            public boolean canNavigate() {
                return false;
            }

            @Override
            public boolean canNavigateToSource() {
                return false;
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
                    public Icon getIcon(boolean unused) {
                        return null;
                    }
                };
            }

            @NotNull
            public TreeElement[] getChildren() {
                // An empty child array leaves the tree showing only the blank root.
                return new TreeElement[0];
            }
        };
    }

    /**
     * Nothing is held, so disposing the shared instance leaves it usable for later callers.
     */
    @Override
    public void dispose() {
    }

    @Override
    public boolean shouldEnterElement(Object element) {
        // Returning false means no element is ever treated as one to descend into.
        return false;
    }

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

}
