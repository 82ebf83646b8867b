/*
 * Toolbar action that writes the Apex logs selected in the analyzer table to files in a directory
 * the user picks. update enables it only when the product is licensed and at least one row is
 * selected. actionPerformed collects the selected logs and asks for a directory, then hands the
 * list to a cancellable background task. That task fetches each log body through the window's
 * connection client and writes it as ApexLog_<start time>.log, adding a sequence suffix when start
 * times repeat. The table, root panel, project and connection config all come from the owning
 * LogAnalyzerToolWindow.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

class SaveLogsAction extends BgtAction implements DumbAware
{
    private static final String DIALOG_TITLE = "Save Logs";
    private static final String APEX_LOG_FILE_PREFIX = "ApexLog_";
    private static final String APEX_LOG_FILE_SUFFIX = ".log";

    /**
     * Owning window; supplies logTable, rootPanel, project and the connection config used while
     * saving.
     */
    final LogAnalyzerToolWindow toolWindow;

    SaveLogsAction(LogAnalyzerToolWindow window)
    {
        super("Save Log(s)", "Saves the selected logs as local files.", AllIcons.Actions.MenuSaveall);
        toolWindow = window;
        // Binds Alt+S to this action, but only while focus is inside the window's root panel.
        registerCustomShortcutSet(
                KeyEvent.VK_S, KeyEvent.ALT_DOWN_MASK, window.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        saveLogs();
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        Presentation presentation = event.getPresentation();

        ListSelectionModel selectionModel = toolWindow.logTable.getSelectionModel();
        // A missing selection model counts as nothing selected, which disables the action.
        int selectionCount = selectionModel == null ? 0 : selectionModel.getSelectedItemsCount();

        presentation.setEnabled(LicenseValidator.isProductEnabled() && selectionCount > 0);
    }

    /**
     * Maps each selected view row to its model row so sorting or filtering in the table cannot
     * pick the wrong log. Rows whose model lookup returns null are skipped, and a table whose
     * model is not a LogAnalyzerTableModel yields an empty list.
     */
    @NotNull
    private List<ApexLog> getSelectedLogs()
    {
        List<ApexLog> selectedLogs = new LinkedList<ApexLog>();

        ListSelectionModel selectionModel = toolWindow.logTable.getSelectionModel();
        int[] selectedIndices = selectionModel == null ? new int[0] : selectionModel.getSelectedIndices();

        if (selectedIndices != null && selectedIndices.length > 0)
        {
            TableModel tableModel = toolWindow.logTable.getModel();
            LogAnalyzerTableModel model = tableModel instanceof LogAnalyzerTableModel
                    ? (LogAnalyzerTableModel) tableModel
                    : null;

            if (model != null)
            {
                for (int selectedRow : selectedIndices)
                {
                    ApexLog apexLog = model.getApexLog(
                            toolWindow.logTable.convertRowIndexToModel(selectedRow));
                    ContainerUtil.addIfNotNull(selectedLogs, apexLog);
                }
            }
        }

        return selectedLogs;
    }

    private void saveLogs()
    {
        final List<ApexLog> selectedLogs = getSelectedLogs();

        // A second guard besides update, because the selection can change between the enablement
        // check and the click.
        if (ContainerUtil.isEmpty(selectedLogs))
        {
            Messages.showMessageDialog(
                    toolWindow.project, "One or more logs must be selected.",
                    DIALOG_TITLE, Messages.getWarningIcon());
        }
        else
        {
            // Directory-only chooser: files and jars cannot be picked and only one folder can be
            // chosen.
            FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);

            // A cancelled chooser returns an empty array, whose first element is null, so the save
            // stops silently.
            final VirtualFile targetDirectory = ArrayUtil.getFirstElement(FileChooserFactory.getInstance()
                    .createFileChooser(descriptor, toolWindow.project, toolWindow.rootPanel)
                    .choose(toolWindow.project, VirtualFile.EMPTY_ARRAY));

            if (targetDirectory != null && targetDirectory.isDirectory())
            {
                final File targetDirIo = VfsUtil.virtualToIoFile(targetDirectory);

                if (targetDirIo != null)
                {
                    // Without a connection config no log bodies can be fetched, so nothing happens
                    // and no message is shown.
                    final RaldeVoConnectionConfig connectionConfig = toolWindow.getConnectionConfig();

                    if (connectionConfig != null)
                    {
                        ProgressManager progressManager = ProgressManager.getInstance();
                        // Runs off the UI thread with a Cancel button, because every log body is a
                        // separate server request.
                        progressManager.run(new Task.Backgroundable(toolWindow.project, "Saving Logs", true)
                        {
                            @Override
                            public void run(@NotNull ProgressIndicator progressIndicator)
                            {
                                progressIndicator.setIndeterminate(false);

                                // Each path already used in this run is mapped to the next suffix
                                // to try; files already in the directory are not checked.
                                Map<String, Integer> currentFileNames = new HashMap<String, Integer>();

                                for (int i = 0; i < selectedLogs.size(); i++)
                                {
                                    // Cancelling stops before the next log; files already written
                                    // are kept.
                                    if (progressIndicator.isCanceled())
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        ApexLog apexLog = selectedLogs.get(i);
                                        // The body is fetched by log id on this background thread
                                        // before the file name is worked out.
                                        String logBody = ApexLogUtil.getApexLogBody(connectionConfig.getClient(), apexLog.getId());
                                        // Characters not allowed in Windows file names (\ / : * ?
                                        // " < > |) become underscores, so a time such as 10:15:00
                                        // becomes 10_15_00.
                                        String date = apexLog.getStartTime().toString().replaceAll("[\\\\/:*?\"<>|]", "_");

                                        String fileName = APEX_LOG_FILE_PREFIX + date + APEX_LOG_FILE_SUFFIX;
                                        String fullPath = new File(targetDirIo, fileName).getPath();

                                        Integer sequence = currentFileNames.get(fullPath);

                                        // Trace for three logs with the same start time T. The
                                        // first gets ApexLog_T.log and its path maps to 1. The
                                        // second reads 1, tries ApexLog_T_1.log, finds it unused
                                        // and stores 2 under that new path. The third again reads
                                        // 1 from the base path, skips the taken _1 and lands on
                                        // ApexLog_T_2.log.
                                        if (sequence == null)
                                        {
                                            currentFileNames.put(fullPath, 1);
                                        }
                                        else
                                        {
                                            // Logs with the same start time get a sequence number appended
                                            while (true)
                                            {
                                                fileName = APEX_LOG_FILE_PREFIX + date + "_" + (sequence++) + APEX_LOG_FILE_SUFFIX;
                                                fullPath = new File(targetDirIo, fileName).getPath();
                                                if (!currentFileNames.containsKey(fullPath))
                                                {
                                                    break;
                                                }
                                            }

                                            currentFileNames.put(fullPath, sequence);
                                        }

                                        // Fraction rises after each log, so the 2nd of 4 logs
                                        // shows 0.5.
                                        progressIndicator.setFraction((i + 1) * 1f / selectedLogs.size());
                                        progressIndicator.setText("Saving Log " + (i + 1) + " of " + selectedLogs.size() + "...");
                                        progressIndicator.setText2(apexLog.getRequest() + " - " + apexLog.getStartTime());

                                        try
                                        {
                                            final File logFile = new File(fullPath);
                                            FileUtil.writeToFile(logFile, logBody);
                                            // Final local so the anonymous Runnable below can
                                            // capture the chosen directory.
                                            final VirtualFile logDirectory = targetDirectory;

                                            // Refreshes the virtual file system on the UI thread
                                            // so the IDE sees the new file. The refresh is
                                            // asynchronous and does not recurse into subfolders.
                                            ApplicationManager.getApplication().invokeLater(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    logDirectory.refresh(true, false);
                                                }
                                            });

                                            // The notification goes out once, after the first file
                                            // is written, and already reports the total count of
                                            // selected logs.
                                            if (i == 0)
                                            {
                                                IcNotificationUtil.notify(toolWindow.project, DIALOG_TITLE,
                                                        "Successfully saved the " + (selectedLogs.size() == 1
                                                                ? "selected log " + logFile.getName()
                                                                : selectedLogs.size() + " selected logs")
                                                                + " to " + targetDirectory.getPath(),
                                                        NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                                            }
                                        }
                                        catch (IOException logSaveException)
                                        {
                                            // A failed write shows the error, and the loop then
                                            // moves on to the next log.
                                            Messages.showErrorDialog(
                                                    toolWindow.project, "An error occurred while saving the log."
                                                            + "\n\n" + logSaveException.getMessage(),
                                                    DIALOG_TITLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
