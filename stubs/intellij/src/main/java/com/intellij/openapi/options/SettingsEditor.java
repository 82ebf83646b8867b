// Stand-in for the IntelliJ Platform: an editor for one settings object (e.g. a run configuration).
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
    private JComponent component;

    protected abstract void resetEditorFrom(@NotNull Settings s);

    protected abstract void applyEditorTo(@NotNull Settings s) throws ConfigurationException;

    protected abstract @NotNull JComponent createEditor();

    protected void disposeEditor() {}

    /**
     * Does nothing in this stub; the platform's version watches the component so that edits are
     * reported as editor state changes.
     */
    protected final void installWatcher(JComponent component) {}

    protected final void uninstallWatcher() {}

    public final void resetFrom(Settings s) { resetEditorFrom(s); }

    public final void applyTo(Settings s) throws ConfigurationException { applyEditorTo(s); }

    public final @NotNull JComponent getComponent() {
        if (component == null) component = createEditor();
        return component;
    }

    @Override
    public final void dispose() { disposeEditor(); }
}
