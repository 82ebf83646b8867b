/*
 * A "Comments" code style tab for Apex that embeds the platform's CommenterForm in a padded panel.
 * Resetting, checking for changes and applying all go straight to the form. The tab offers no
 * preview: preview text and highlighter are null and the right margin is zero.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.codeStyle.CommenterForm;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommenterFormPanel extends CodeStyleAbstractPanel
{
    /**
     * Empty-border padding in pixels: 5 above and below the form, and 10 to its left and right.
     */
    private static final int TOP_BOTTOM_MARGIN = 5;
    private static final int LEFT_RIGHT_MARGIN = 10;

    private final CommenterForm commenterForm;
    private final JPanel        rootPanel;

    public CommenterFormPanel(
        @NotNull
        final CodeStyleSettings settings)
    {
        // The same settings object is passed as both settings arguments of the base panel.
        super(ApexLanguage.INSTANCE, settings, settings);

        commenterForm = new CommenterForm(ApexLanguage.INSTANCE);

        rootPanel = new JPanel();

        rootPanel.setBorder(BorderFactory.createEmptyBorder(
            TOP_BOTTOM_MARGIN,
            LEFT_RIGHT_MARGIN,
            TOP_BOTTOM_MARGIN,
            LEFT_RIGHT_MARGIN));

        rootPanel.setLayout(new BorderLayout());
        // The form's panel sits in CENTER, so it fills everything inside the border.
        rootPanel.add(commenterForm.getCommenterPanel(), BorderLayout.CENTER);
    }

    @Nullable
    @Override
    public JComponent getPanel()
    {
        return rootPanel;
    }

    @NotNull
    @Override
    protected String getTabTitle()
    {
        return "Comments";
    }

    @Override
    protected int getRightMargin()
    {
        return 0;
    }

    @Nullable
    @Override
    protected EditorHighlighter createHighlighter(
        @NotNull
        final EditorColorsScheme scheme)
    {
        // No highlighter is built, which matches the null preview text below.
        return null;
    }

    @NotNull
    @Override
    protected FileType getFileType()
    {
        return ApexClassFileType.INSTANCE;
    }

    @NonNls
    @Nullable
    @Override
    protected String getPreviewText()
    {
        return null;
    }

    @Override
    public boolean isModified
        (final CodeStyleSettings settings)
    {
        // Changes are judged only by the form against the given settings; the base panel's own
        // isModified is not called.
        return commenterForm.isModified(settings);
    }

    @Override
    public void apply
        (@NotNull
         final CodeStyleSettings settings)
    {
        // Writes only the form's comment options; super.apply is not called.
        commenterForm.apply(settings);
    }

    @Override
    protected void resetImpl
        (@NotNull
         final CodeStyleSettings settings)
    {
        // Loads the form's controls from the given settings, mirroring apply.
        commenterForm.reset(settings);
    }
}
