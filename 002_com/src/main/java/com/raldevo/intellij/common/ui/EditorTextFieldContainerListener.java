/*
 * Copies two application-wide editor preferences, mouse-wheel font zoom and line-number display,
 * into the editor of an EditorTextField at the moment that editor's component is added to the
 * field. One shared, stateless instance is used, so a field can remove and re-add it without
 * ending up with duplicates.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable;
import com.intellij.ui.EditorTextField;

import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * ContainerListener that listens on EditorTextFields and applies the application's editor settings to them.
 */
class EditorTextFieldContainerListener extends ContainerAdapter {
    /**
     * Shared by every configured field; it holds no state, so sharing is harmless.
     */
    public static final EditorTextFieldContainerListener INSTANCE = new EditorTextFieldContainerListener();

    private EditorTextFieldContainerListener() {
    }

    @Override
    public void componentAdded(final ContainerEvent e) {
        final Container container = e.getContainer();
        if (container instanceof EditorTextField) {
            final Editor editor = ((EditorTextField)container).getEditor();
            // Only the event that adds the editor's own component applies the settings; other
            // children added to the field are ignored.
            if (editor != null && e.getChild() == editor.getComponent()) {
                final EditorSettings editorSettings = editor.getSettings();
                if (editorSettings != null) {
                    final EditorSettingsExternalizable editorSettingsHelper = EditorSettingsExternalizable.getInstance();
                    // If the application settings are unavailable, the editor keeps its own
                    // defaults.
                    if (editorSettingsHelper != null) {
                        editorSettings.setWheelFontChangeEnabled(editorSettingsHelper.isWheelFontChangeEnabled());
                        editorSettings.setLineNumbersShown(editorSettingsHelper.isLineNumbersShown());
                    }
                }
            }
        }
    }
}
