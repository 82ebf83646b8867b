/*
 * Wraps a delegate object as a tree node payload and turns it into IDE presentation data.
 * Subclasses supply the text and icon, and may override hooks for a location string, a text
 * attributes key or simple text attributes. getPresentation calls all of these on every request
 * and combines them into a fresh PresentationData. Navigation is fixed off, so nodes never open
 * source.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LogTreeTableNodeData<T> implements NavigationItem {
    protected static final String UNKNOWN_VALUE = "<unknown>";

    @NotNull
    private final T delegate;

    protected LogTreeTableNodeData(@NotNull T delegate) {
        this.delegate = delegate;
    }

    @NotNull
    public final T getDelegate() {
        return this.delegate;
    }

    @Nullable
    protected TextAttributesKey getTextAttributesKey() {
        return null;
    }

    /**
     * @return the text displayed in the tree node.
     */
    @Nullable
    protected abstract String getPresentableText();

    /**
     * @return Simple Text Attributes (optional) for formatting the presentable text.
     */
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return null;
    }

    @Nullable
    protected String getLocationString() {
        return null;
    }

    protected abstract Icon getIcon();

    // NavigationItem methods

    @Override
    @Nullable
    public final String getName() {
        // The name comes from the delegate's runtime class, not its content, so every node
        // wrapping the same delegate type reports the same name.
        return this.delegate.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public final ItemPresentation getPresentation() {
        // The hooks are called on every request with nothing cached, so a subclass whose values
        // change shows the new text the next time the node is rendered.
        String presentableText = getPresentableText();
        String locationString = getLocationString();
        Icon icon = getIcon();
        TextAttributesKey attrsKey = getTextAttributesKey();
        PresentationData presentationData = new PresentationData(presentableText, locationString, icon, attrsKey);

        // When a subclass supplies simple attributes, the same presentable text is also added as a
        // coloured fragment with those attributes. Otherwise only the plain text and the optional
        // attributes key are set.
        SimpleTextAttributes simpleTextAttributes = getSimpleTextAttributes();
        if (simpleTextAttributes != null) {
            presentationData.addText(presentableText, simpleTextAttributes);
        }

        return presentationData;
    }

    /**
     * Empty because canNavigate and canNavigateToSource both return false, and these methods are
     * final so subclasses cannot enable navigation.
     */
    @Override
    public final void navigate(boolean requestFocus) {
        // no-op
    }

    @Override
    public final boolean canNavigate() {
        return false;
    }

    @Override
    public final boolean canNavigateToSource() {
        return false;
    }

}
