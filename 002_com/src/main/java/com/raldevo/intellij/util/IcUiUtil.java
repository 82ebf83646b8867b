/*
 * UI helpers built on the IntelliJ platform and Swing. Font and dark-theme checks read the global
 * editor color scheme. Console creation raises the shared console buffer setting before the
 * supplied creator runs. An embedded editor field backed by an in-memory file answers data
 * requests with its own PSI file and the named element at the caret. The remaining helpers style
 * link-like buttons, remove tool window padding, and bind single-keystroke shortcuts of registered
 * actions to a component.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.common.ui.ConfiguredEditorTextField;
import com.raldevo.intellij.common.ui.EditorTextFieldUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.ide.ui.UISettings;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;

import org.jetbrains.annotations.NotNull;

public final class IcUiUtil {
    /**
     * Used only to record when the console buffer setting is overridden.
     */
    private static final Logger LOG = Logger.getInstance(IcUiUtil.class);

    // This is roughly 25 MB.
    private static final int MIN_CONSOLE_BUFFER_SIZE_KB = 25 * 1024;
    
    private IcUiUtil() {}

    @NotNull
    public static Font getEditorFont() {
        EditorColorsScheme activeScheme = EditorColorsManager.getInstance().getGlobalScheme();
        return new Font(activeScheme.getEditorFontName(), Font.PLAIN, activeScheme.getEditorFontSize());
    }

    /**
     * Finds the dialog that contains the current keyboard focus owner and closes it with the OK
     * exit code. Nothing happens when no component has focus or the focus is not inside a
     * DialogWrapper.
     */
    public static void closeDialogIfNecessary() {
        Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        DialogWrapper dialog = component != null ? DialogWrapper.findInstance(component) : null;

        if (dialog != null) {
            dialog.close(DialogWrapper.OK_EXIT_CODE);
        }
    }

    public static boolean asyncRefreshOnly() {
        try {
            // True only when this thread holds the read lock and is not the event dispatch thread.
            // An IllegalStateException raised while asking is treated as false.
            return ApplicationManagerEx.getApplicationEx().holdsReadLock() && !SwingUtilities.isEventDispatchThread();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @NotNull
    public static <T extends ConsoleView> T createConsoleViewWithSufficientBuffer(@NotNull Computable<T> consoleCreator) {
        final UISettings uiSettings = UISettings.getInstance();
        final int consoleCycleBufferSizeKb = uiSettings.getConsoleCycleBufferSizeKb();
        final boolean overrideConsoleCycleBufferSize = uiSettings.getOverrideConsoleCycleBufferSize();
        if (consoleCycleBufferSizeKb < MIN_CONSOLE_BUFFER_SIZE_KB || !overrideConsoleCycleBufferSize) {
            LOG.info("Overriding the console cycle buffer size to " + MIN_CONSOLE_BUFFER_SIZE_KB + " KB to facilitate display of larger Apex logs.");

            uiSettings.setOverrideConsoleCycleBufferSize(true);
            uiSettings.setConsoleCycleBufferSizeKb(MIN_CONSOLE_BUFFER_SIZE_KB);
            uiSettings.fireUISettingsChanged();
        }

        final T consoleView = consoleCreator.compute();

        return consoleView;
    }
    
    @NotNull
    public static String getConsoleText(@NotNull ConsoleView consoleView) {
        JComponent consoleViewComponent = consoleView.getComponent();
        // Text is read only when the view's component is itself a ConsoleViewImpl; any other
        // console yields "".
        ConsoleViewImpl consoleViewImpl =
                consoleViewComponent instanceof ConsoleViewImpl ? (ConsoleViewImpl) consoleViewComponent : null;
        String consoleViewText = consoleViewImpl != null ? consoleViewImpl.getText() : "";

        return consoleViewText;
    }
    
    @NotNull
    public static JPanel createProductDisabledNotificationPanel() {
        JLabel label = new JLabel("Illuminated Cloud features are disabled due to an invalid license or inactive subscription.");
        
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setEnabled(false);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        
        return panel;
    }
    
    @NotNull
    public static EditorTextField createLightweightApexEditor(@NotNull Project project, 
            @NotNull ApexSourceFileType fileType, @NotNull String filename) {
        LightVirtualFile icBodyVirtualFile =
                new LightVirtualFile(filename, ApexLanguage.INSTANCE, "");
        Document icBodyDocument = FileDocumentManager.getInstance().getDocument(icBodyVirtualFile);

        EditorTextField icBody = new ConfiguredEditorTextField(icBodyDocument, project, fileType, false, false) {
            @Override
            public Object getData(@NotNull String dataId) {
                Project project = getProject();
                Document document = getDocument();
                // Looking up the PSI file needs read access, so the lookup is wrapped in
                // runReadAction.
                PsiFile psiFile = ApplicationManager.getApplication()
                        .runReadAction((Computable<PsiFile>) () -> PsiDocumentManager.getInstance(project).getPsiFile(document));

                if (LangDataKeys.PSI_ELEMENT.is(dataId) && psiFile != null) {
                    // Without a realized editor there is no caret. The offset then stays -1, no
                    // element lookup is made, and PSI_ELEMENT is answered with null.
                    CaretModel caretModel = getEditor() != null ? getCaretModel() : null;
                    int offset = caretModel != null ? caretModel.getOffset() : -1;
                    PsiElement elementAtOffset = offset > -1 ? psiFile.findElementAt(offset) : null;
                    // The leaf token at the caret is passed to IcPsiUtil.getParentOfType with
                    // PsiNamedElement.class so that a named element is reported instead of the raw
                    // token.
                    return elementAtOffset != null ? IcPsiUtil.getParentOfType(elementAtOffset, PsiNamedElement.class, false) : elementAtOffset;
                }

                if (LangDataKeys.CONTEXT_LANGUAGES.is(dataId)) {
                    return new Language[] { ApexLanguage.INSTANCE };
                }

                if (CommonDataKeys.PSI_FILE.is(dataId)) {
                    return psiFile;
                }

                return super.getData(dataId);
            }
        };

        EditorTextFieldUtil.configureEditor(icBody);

        return icBody;
    }

    public static void moveToTop(@NotNull EditorTextField editorTextField) {
        // The caret is moved to offset 0 first. Scrolling is done only when getEditor returns an
        // editor.
        editorTextField.setCaretPosition(0);
        Editor editor = editorTextField.getEditor();
        if (editor != null) {
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        }
    }
    
    public static int getMenuShortcutKeyMask() {
        // Returns the platform's modifier mask for menu shortcuts, which is Command on macOS and
        // Control on most other systems.
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }
    
    public static void configureHyperlinkButton(@NotNull JButton button, @NotNull JPanel parentPanel) {
        ButtonUI buttonUI = null;

        try {
            // The platform link button UI is loaded by name and built through its no-argument
            // constructor. Any failure, such as the class not existing, is swallowed and leaves
            // buttonUI null.
            Class<?> buttonUiClass = Class.forName("com.intellij.ui.components.DefaultLinkButtonUI");
            Constructor<?> buttonUiConstructor = buttonUiClass != null ? buttonUiClass.getDeclaredConstructor() : null;
            Object buttonUiObj = buttonUiConstructor != null ? buttonUiConstructor.newInstance() : null;
            buttonUI = buttonUiObj instanceof ButtonUI ? (ButtonUI) buttonUiObj : null;
        } catch (Exception ignore) {}

        if (buttonUI != null) {
            button.setUI(buttonUI);
        } else {
            // The fallback imitates a link: no border, fill or focus ring, a hand cursor, and a
            // transparent background that matches parentPanel.
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setCursor(new Cursor(Cursor.HAND_CURSOR));
            button.setFocusPainted(false);
            button.setOpaque(false);
            button.setBackground(parentPanel.getBackground());
        }
    }

    @NotNull
    public static SimpleToolWindowPanel createBorderlessSimpleToolWindowPanel(boolean vertical) {
        // Both the zero insets override and the empty border are applied, so the panel adds no
        // padding around its content.
        SimpleToolWindowPanel toolWindowPanel = new SimpleToolWindowPanel(vertical, true) {
            @Override
            public Insets getInsets() {
                return new JBInsets(0, 0, 0, 0);
            }
        };
        
        toolWindowPanel.setBorder(JBUI.Borders.empty());
        
        return toolWindowPanel;
    }

    /**
     * Calling this method will cause the ComboBox to only fire an ItemEvent when the selection changes AND
     * when it is "committed" (E.g. user clicks an option or hits the Enter key to select the item). This will
     * prevent ItemEvents from being fired up and down the list as the user navigates with the keyboard arrows,
     * but before committing a selection.
     */
    public static void setFiresItemEventOnCommitOnly(@NotNull ComboBox<?> comboBox) {
        // This prevents this ComboBox from firing ItemEvent events up and down the list until a selection is
        // committed.
        // See the internal class javax.swing.plaf.basic.BasicComboBoxUI.Handler for the usage of
        // "JComboBox.isTableCellEditor" here.
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    /**
     * Looks up the action by ID and binds actionListener, with actionId as the command, to each of
     * its keyboard shortcuts while the component has focus. Two-keystroke shortcuts and
     * non-keyboard shortcuts are skipped. An unknown action ID or an action with no shortcuts
     * registers nothing.
     */
    public static void registerKeyboardActionListener(@NotNull JComponent component, @NotNull String actionId,
            @NotNull ActionListener actionListener) {
        ActionManager instance = ActionManager.getInstance();
        AnAction action = instance.getAction(actionId);
        ShortcutSet shortcutSet = action != null ? action.getShortcutSet() : null;
        Shortcut[] shortcuts = shortcutSet != null ? shortcutSet.getShortcuts() : new Shortcut[0];

        for (Shortcut shortcut : shortcuts) {
            if (shortcut instanceof KeyboardShortcut) {
                KeyboardShortcut keyboardShortcut = (KeyboardShortcut) shortcut;
                KeyStroke firstKeyStroke = keyboardShortcut.getFirstKeyStroke();
                KeyStroke secondKeyStroke = keyboardShortcut.getSecondKeyStroke();
    
                if (firstKeyStroke != null && secondKeyStroke == null) {
                    component.registerKeyboardAction(actionListener, actionId, firstKeyStroke, JComponent.WHEN_FOCUSED);
                }
            }
        }
    }
    
    public static boolean isDarkTheme() {
        EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
        // Darkness is judged from the editor scheme's default background color, not from the
        // look-and-feel.
        boolean isDarkTheme = ColorUtil.isDark(colorsScheme.getDefaultBackground());
        return isDarkTheme;
    }
}
