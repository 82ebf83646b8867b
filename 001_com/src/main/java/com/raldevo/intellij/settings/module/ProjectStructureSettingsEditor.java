/*
 * Customizes the project structure dialog: the content pane gets an empty border, and the bottom
 * button panel is set off by a thin translucent line over ten pixels of top padding.
 */
package com.raldevo.intellij.settings.module;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.ui.border.CustomLineBorder;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.Nullable;

final class ProjectStructureSettingsEditor extends SingleConfigurableEditor {

    ProjectStructureSettingsEditor(
            final Project project,
            final Configurable configurable,
            final String dimensionServiceKey) {
        super(project, configurable, dimensionServiceKey);
    }

    @Nullable
    @Override
    protected final Border createContentPaneBorder() {
        return new EmptyBorder(0, 0, 0, 0);
    }

    @Nullable
    @Override
    protected final JComponent createSouthPanel() {
        final JComponent southComponent = super.createSouthPanel();
        assert southComponent != null;

        // The line is drawn on the top edge only, with a lighter gray for the light theme and a
        // darker gray for the dark theme, both at alpha 128 of 255, which is about half opacity.
        final Border lineBorder = new CustomLineBorder(new JBColor(Gray._153.withAlpha(128), Gray._100.withAlpha(128)), 1, 0, 0, 0);

        final Border border = new CompoundBorder(lineBorder, new EmptyBorder(10, 5, 5, 5));

        southComponent.setBorder(border);

        return southComponent;
    }

}
