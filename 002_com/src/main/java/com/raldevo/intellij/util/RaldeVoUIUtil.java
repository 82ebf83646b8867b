/*
 * Small UI helpers on the IntelliJ Platform: a font taken from the global editor color scheme,
 * closing the dialog that holds keyboard focus, telling whether a refresh must be asynchronous,
 * raising the console buffer setting before a console is built, and a centered notice panel. The
 * methods share no state beyond the logger and the buffer minimum.
 */
package com.raldevo.intellij.util;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.application.ex.ApplicationEx;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Computable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoUIUtil {

    private static final Logger LOG = Logger.getInstance(RaldeVoUIUtil.class);

    /**
     * Smallest console cycle buffer, in kilobytes, that createConsoleViewWithSufficientBuffer
     * enforces; 5120 KB is 5 MB.
     */
    private static final int MIN_CONSOLE_BUFFER_SIZE_KB = 5120;

    private RaldeVoUIUtil() { }

    @NotNull
    public static Font getEditorFont() {

        EditorColorsScheme scheme = EditorColorsManager.getInstance().getGlobalScheme();
        Font font = new Font(scheme.getEditorFontName(), Font.PLAIN, scheme.getEditorFontSize());
        return font;
    }

    /**
     * Finds the dialog wrapper around the component that has keyboard focus and closes it as if OK
     * had been pressed. It does nothing when no component has focus or the focused component is
     * not in a dialog.
     */
    public static void closeDialogIfNecessary() {

        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner != null) {
            DialogWrapper dialogWrapper = DialogWrapper.findInstance(focusOwner);
            if (dialogWrapper != null) {
                dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
            }
        }
    }

    /**
     * True only when the current thread holds the read lock and is not the event dispatch thread.
     * If the application is unavailable and throws IllegalStateException, the result stays false.
     */
    public static boolean asyncRefreshOnly() {
        boolean asyncRefreshOnly = false;
        try {
            ApplicationEx application = ApplicationManagerEx.getApplicationEx();
            asyncRefreshOnly = application.holdsReadLock() && !SwingUtilities.isEventDispatchThread();
        }
        catch (IllegalStateException e) {
            // Ignore.
        }
        return asyncRefreshOnly;
    }

    // Ensures the console cycle buffer is large enough for larger Apex logs before creating the console view.
    @NotNull
    public static <T extends ConsoleView> T createConsoleViewWithSufficientBuffer(@NotNull Computable<T> consoleCreator) {

        UISettings uiSettings = UISettings.getInstance();

        int consoleCycleBufferSizeKb = uiSettings.getConsoleCycleBufferSizeKb();
        boolean overrideConsoleCycleBufferSize = uiSettings.getOverrideConsoleCycleBufferSize();
        // Forces the override on even when the stored size is already large enough. For example,
        // override on with 2048 KB and override off with 8192 KB both end as override on with 5120
        // KB. A larger size with the override on is left unchanged.
        if (consoleCycleBufferSizeKb < MIN_CONSOLE_BUFFER_SIZE_KB || !overrideConsoleCycleBufferSize) {

            LOG.info("Overriding the console cycle buffer size to " + MIN_CONSOLE_BUFFER_SIZE_KB + " KB to facilitate display of larger Apex logs.");
            uiSettings.setOverrideConsoleCycleBufferSize(true);
            uiSettings.setConsoleCycleBufferSizeKb(MIN_CONSOLE_BUFFER_SIZE_KB);
            // Fires the change event before compute() runs, so the settings are already updated
            // when the console is built.
            uiSettings.fireUISettingsChanged();
        }
        T view = consoleCreator.compute();
        return view;
    }

    @NotNull
    public static JPanel createProductDisabledNotificationPanel() {

        JLabel productDisabledNotificationLabel = new JLabel("Illuminated Cloud features are disabled due to an invalid license or inactive subscription.");
        productDisabledNotificationLabel.setHorizontalAlignment(SwingConstants.CENTER);
        productDisabledNotificationLabel.setVerticalAlignment(SwingConstants.CENTER);
        // A disabled label draws its text in the greyed-out style.
        productDisabledNotificationLabel.setEnabled(false);

        JPanel productDisabledNotificationPanel = new JPanel();
        productDisabledNotificationPanel.setLayout(new BorderLayout());
        productDisabledNotificationPanel.add(productDisabledNotificationLabel, BorderLayout.CENTER);
        return productDisabledNotificationPanel;
    }
}
