package com.raldevo.intellij.toolwindow;

import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains a collection of utility functions relative to the {@link EditorTextField} class.
 */
public final class EditorTextFieldUtil {

    private EditorTextFieldUtil() {
    }

    /**
     * Retrieve all selected text for each defined caret (this enables multi selection with the same content).
     *
     * @param editorTextField The {@link EditorTextField} to extract selected text from.
     * @return All selected text for the entered {@link EditorTextField}
     */
    @NotNull
    public static String getSelectedText(@NotNull final EditorTextField editorTextField) {
        // Selections are concatenated with no separator. The result is "" when nothing is
        // selected, never null.
        String text = "";

        final CaretModel caretModel = editorTextField.getCaretModel();
        if (caretModel != null) {
            final List<Caret> carets = caretModel.getAllCarets();
            if (!ContainerUtil.isEmpty(carets)) {
                for (final Caret caret : carets) {
                    final String selectedText = caret.getSelectedText();
                    if (StringUtil.isNotEmpty(selectedText)) {
                        text += selectedText;
                    }
                }
            }
        }

        return text;
    }

    /**
     * Installs a container listener on the {@link EditorTextField} which synchronizes the settings of its editor
     * with the global editor settings when the editor is created.
     *
     * @param editorTextField The {@link EditorTextField} to add the necessary {@link java.awt.event.ContainerListener}.
     */
    public static void configureEditor(@NotNull final EditorTextField editorTextField) {
        // Removing first keeps exactly one listener after repeated calls. This works because the
        // same shared instance is both removed and added.
        editorTextField.removeContainerListener(EditorTextFieldContainerListener.INSTANCE);
        editorTextField.addContainerListener(EditorTextFieldContainerListener.INSTANCE);
    }

    /**
     * Synchronizes the {@link EditorSettings} of the underlying editor with the global
     * {@link EditorSettingsExternalizable} (mouse wheel font size change and line numbers display).
     */
    private static class EditorTextFieldContainerListener extends ContainerAdapter {
        /**
         * The listener holds no state, so one instance serves every field.
         */
        public static final EditorTextFieldContainerListener INSTANCE = new EditorTextFieldContainerListener();

        @Override
        public void componentAdded(final ContainerEvent e) {
            final Container container = e.getContainer();
            // Events from any other container are ignored.
            if (container instanceof EditorTextField) {
                final EditorTextField editorTextField = (EditorTextField)container;
                final Editor editor = editorTextField.getEditor();
                if (editor != null) {
                    final Component wrapper = e.getChild();
                    // If component is the same as the editor one -> editor has just been created
                    // update settings
                    final JComponent editorComponent = editor.getComponent();
                    // Settings are copied only when the editor's own component is added, so other
                    // children are ignored. Global changes made later reach this field only when
                    // its editor is created again.
                    if (wrapper == editorComponent) {
                        final EditorSettings editorSettings = editor.getSettings();
                        if (editorSettings != null) {
                            final EditorSettingsExternalizable settings = EditorSettingsExternalizable.getInstance();
                            if (settings != null) {
                                // Mouse wheel font size related
                                final boolean wheelFontChangeEnabled = settings.isWheelFontChangeEnabled();
                                editorSettings.setWheelFontChangeEnabled(wheelFontChangeEnabled);
                                // Line numbers visibility
                                final boolean lineNumbersShown = settings.isLineNumbersShown();
                                editorSettings.setLineNumbersShown(lineNumbersShown);
                            }
                        }
                    }
                }
            }
        }
    }
}
