/*
 * Asks the user for a CSV file to export SOQL query results into, proposing a name derived from
 * the selected tab. It then stores the chosen file on the tool window and calls its execute
 * method. The action is enabled only while licensed and the query editor holds non-empty text.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.ui.content.Content;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public final class ExportAction extends BgtAction implements DumbAware {

    final SoqlQueryToolWindow toolWindow;

    public ExportAction(SoqlQueryToolWindow tw) {
        super("Export", "Export", AllIcons.Nodes.DataTables);
        this.toolWindow = tw;
        // The shortcut combines the platform menu modifier with Alt, Shift and Enter, and it is
        // registered on the tool window's root component.
        this.registerCustomShortcutSet(KeyEvent.VK_ENTER, IcUiUtil.getMenuShortcutKeyMask() | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, toolWindow.getRootComponent());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {

        // default the export file name from the file URL in the selected tab's description, otherwise from the
        // tab name
        String defaultFileName = null;
        Content t = this.toolWindow.getSelectedContent();
        if (t != null) {
            String desc = t.getDescription();
            // A description ending in "]" is not treated as a file URL; any other non-empty
            // description is looked up as one, so a URL for Accounts.soql yields Accounts.csv.
            if (StringUtil.isNotEmpty(desc) && !StringUtil.endsWith(desc, "]")) {
                // the description is a file URL, so use that file's name
                VirtualFile vf = VirtualFileManager.getInstance().findFileByUrl(desc);
                if (vf != null) {
                    defaultFileName = vf.getNameWithoutExtension() + ".csv";
                }
            }
            // Falls back to the sanitized tab name when the description is empty, ends with "]",
            // or names no file that can be found; with no selected tab the dialog gets a null
            // default name.
            if (defaultFileName == null) {
                defaultFileName = FileUtil.sanitizeFileName(t.getTabName()) + ".csv";
            }
        }

        final VirtualFile startDir = IcProjectUtil.getBaseDir(this.toolWindow.getProject());
        final FileSaverDescriptor fsd = new FileSaverDescriptor("Export SOQL Query Results", "Choose the file into which the SOQL query results should be exported", "csv");
        final FileSaverDialog d = FileChooserFactory.getInstance().createSaveFileDialog(fsd, this.toolWindow.getProject());
        final VirtualFileWrapper w = d.save(startDir, defaultFileName);
        // A null wrapper means the save dialog was dismissed, so no export runs. exportFile is
        // assigned before execute, so it is already in place when execute runs.
        if (w != null) {
            this.toolWindow.exportFile = w.getFile();
            this.toolWindow.execute();
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(this.toolWindow.getEditorTextField().getText()));
    }

}
