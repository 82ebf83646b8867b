/*
 * Adds two toolbar actions to the console of an Apex unit test run: a toggle that cuts the console
 * down to USER_DEBUG log entries, and an action that opens the console's log text in a Log
 * Analyzer tab. postProcess attaches both only when ApexUnitTestRunProfileState reports that an
 * Apex unit test console is being created and the console is a ConsoleViewImpl with an editor. The
 * toggle keeps the unfiltered text so it can put it back. A change listener on the console drops
 * that saved copy when new run output arrives. The analyzer action strips runner and header lines,
 * then finds the run configuration named like the selected Run tool window tab to supply a
 * connection and log levels.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogExecutionUnit;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerToolWindow;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.execution.RunManager;
import com.intellij.execution.actions.ConsoleActionsPostProcessor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ObservableConsoleView;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestConsoleActionsPostProcessor extends ConsoleActionsPostProcessor {
    static final Logger LOG = Logger.getInstance(ApexUnitTestConsoleActionsPostProcessor.class);

    @NotNull
    @Override
    public AnAction[] postProcess(@NotNull ConsoleView consoleView, @NotNull AnAction[] actions) {
        // Any other console, or one without an editor yet, gets the actions unchanged from the
        // superclass.
        if (ApexUnitTestRunProfileState.isCreatingApexUnitTestConsoleView() && consoleView instanceof ConsoleViewImpl) {
            final ConsoleViewImpl impl = (ConsoleViewImpl) consoleView;
            if (impl.getEditor() != null) {
                // Debug Only is appended first and Show in Log Analyzer second, so both follow the
                // existing actions in that order.
                return ArrayUtil.append(ArrayUtil.append(actions, new UserDebugOnlyToolbarAction(impl)), new ShowInLogAnalyzerToolbarAction(impl));
            }
        }

        return super.postProcess(consoleView, actions);
    }

    /**
     * Replaces the console text with a filtered copy when selected and reprints the saved original
     * when deselected; its state lives in selected, fullEditorContents and isChangingFilter.
     */
    static class UserDebugOnlyToolbarAction extends BgtToggleAction implements DumbAware {

        /**
         * Matches one log section header: a line starting with "Apex log for " followed by a line
         * made only of '=' characters. MULTILINE lets ^ and $ match at line boundaries, so each
         * section in the console is found.
         */
        private static final Pattern HEADER_PATTERN    = Pattern.compile("^Apex log for [^\n]+\n=+$", Pattern.MULTILINE);
        /**
         * Used as a plain substring test on each entry's text, not as a regex.
         */
        private static final String  USER_DEBUG_PATTERN = "|USER_DEBUG|";

        private final ConsoleViewImpl consoleView;
        private       boolean         selected           = false;
        /**
         * Unfiltered console text saved while the filter is on; null means there is nothing to
         * restore.
         */
        private       String          fullEditorContents = null;

        /**
         * Set just before the filter reprints the console so the listener can tell that reprint
         * apart from new run output; the listener resets it on the first textAdded it sees.
         */
        boolean isChangingFilter = false;

        UserDebugOnlyToolbarAction(@NotNull final ConsoleViewImpl consoleView) {
            this.consoleView = consoleView;
            // Registered with the console as parent disposable, so the listener goes away with the
            // console.
            consoleView.addChangeListener(new ObservableConsoleView.ChangeListener() {
                @Override
                public void textAdded(@NotNull final String text, @NotNull final ConsoleViewContentType type) {
                    // Output the filter did not print itself means the run is still writing; the
                    // filter switches off without reprinting, which keeps the new text and
                    // discards the now stale saved copy.
                    if (!isChangingFilter) {
                        clearFilter(false);
                    } else {
                        isChangingFilter = false;
                    }
                }
            }, consoleView);
            final Presentation templatePresentation = getTemplatePresentation();
            templatePresentation.setText("Debug Only");
            templatePresentation.setDescription("When selected, only USER_DEBUG level log entries are displayed.");
            templatePresentation.setIcon(AllIcons.General.Filter);
            // Alt+D, bound on the console component.
            registerCustomShortcutSet(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK, consoleView);
        }

        @Override
        public boolean isSelected(@NotNull final AnActionEvent actionEvent) {
            return selected;
        }

        @Override
        public void setSelected(@NotNull final AnActionEvent actionEvent, final boolean newSelectedState) {
            if (newSelectedState) {
                applyFilter();
            } else {
                clearFilter(true);
            }
        }

        /**
         * The current document text is read again each time the filter is switched on, so output
         * added since the last toggle is included.
         */
        private void applyFilter() {
            selected = true;
            final Editor editor = consoleView.getEditor();
            fullEditorContents = editor.getDocument().getText();
            try {
                final StringBuilder fullFilteredText = new StringBuilder();
                final Matcher logHeaderMatcher = HEADER_PATTERN.matcher(fullEditorContents);
                int searchStartOffset = 0;
                int filteredContentStart;
                int filteredContentEnd;
                // Each pass handles one section: the header match, then a body from the character
                // after the header to one before the next header, or to the end of the text.
                // Example: header ends at 40 and the next starts at 500, so the body is
                // substring(41, 499) and the next search begins at 500.
                while (searchStartOffset < fullEditorContents.length() && logHeaderMatcher.find(searchStartOffset)) {
                    fullFilteredText.append("\n");
                    filteredContentStart = logHeaderMatcher.start();
                    filteredContentEnd = logHeaderMatcher.end();
                    fullFilteredText.append(fullEditorContents.substring(filteredContentStart, filteredContentEnd)).append("\n");
                    filteredContentStart = filteredContentEnd + 1;
                    // This find moves the matcher ahead, but the loop calls find again at
                    // searchStartOffset, which is that next header's start, so the header is
                    // matched once more there.
                    filteredContentEnd = logHeaderMatcher.find(filteredContentStart) ? logHeaderMatcher.start() - 1 : fullEditorContents.length();
                    final ParsedApexLog parsedLog = ParsedApexLog.parse(fullEditorContents.substring(filteredContentStart, filteredContentEnd));
                    // When the body does not parse, only the header lines of that section are
                    // kept.
                    if (parsedLog != null) {
                        fullFilteredText.append(parsedLog.getHeader()).append("\n");
                        for (final ApexLogExecutionUnit executionUnit : parsedLog.getExecutionUnits()) {
                            for (final ApexLogEntry logEntry : executionUnit.getLogEntries()) {
                                final String logLine = logEntry.toString();
                                // The test and the printed line both come from the entry's
                                // toString, so the filtered view shows that rendering, not the raw
                                // console line.
                                if (StringUtil.contains(logLine, USER_DEBUG_PATTERN)) {
                                    fullFilteredText.append(logLine).append("\n");
                                }
                            }
                        }
                    }
                    searchStartOffset = filteredContentEnd + 1;
                }
                // Text with no header at all yields an empty builder, so the console is cleared.
                setConsoleViewText(fullFilteredText.toString());
            } catch (final Exception e) {
                // Exception occurred so disable the filter
                LOG.error("Failed to parse the unit test output for filtering by USER_DEBUG.", e);
                // Any failure turns the filter off and reprints the saved text, so the console is
                // not left empty or half filtered.
                selected = false;
                if (fullEditorContents != null) {
                    setConsoleViewText(fullEditorContents);
                    fullEditorContents = null;
                }
            }
        }

        /**
         * With resetEditorText true the saved text is reprinted. Either way the saved copy is
         * released and the toggle reads as off. With nothing saved, only the selected flag
         * changes.
         */
        final void clearFilter(final boolean resetEditorText) {
            selected = false;
            if (fullEditorContents != null) {
                if (resetEditorText) {
                    setConsoleViewText(fullEditorContents);
                }
                fullEditorContents = null;
            }
        }

        private void setConsoleViewText(@NotNull final String filteredEditorContents) {
            // Must come before print, because the printed text reaches the change listener, which
            // would otherwise treat it as new output and clear the filter state.
            isChangingFilter = true;
            consoleView.clear();
            consoleView.print(filteredEditorContents, ConsoleViewContentType.NORMAL_OUTPUT);
        }
    }

    /**
     * Sends the console's log text, without the runner preamble and section headers, to a new
     * log-only Log Analyzer tab.
     */
    static class ShowInLogAnalyzerToolbarAction extends BgtAction implements DumbAware {

        private final ConsoleViewImpl consoleView;

        ShowInLogAnalyzerToolbarAction(@NotNull final ConsoleViewImpl consoleView) {
            this.consoleView = consoleView;
            final Presentation templatePresentation = getTemplatePresentation();
            templatePresentation.setText("Show in Log Analyzer");
            templatePresentation.setDescription("Opens the current log in the Log Analyzer.");
            templatePresentation.setIcon(AllIcons.ToolbarDecorator.Export);
            // Alt+O, bound on the console component.
            registerCustomShortcutSet(KeyEvent.VK_O, InputEvent.ALT_DOWN_MASK, consoleView);
        }

        @Override
        public void actionPerformed(@NotNull final AnActionEvent event) {
            @Nullable final String logText = consoleView.getText();
            if (StringUtil.isNotEmpty(logText)) {
                final List<String> logLines = new LinkedList<>();
                // Separators stay on each line, so the lines left after removal join back into the
                // original layout.
                ContainerUtil.addAllNotNull(logLines, StringUtil.splitByLinesKeepSeparators(logText));
                // Drop the test runner preamble and the log header lines
                logLines.removeIf(line -> StringUtil.startsWith(line, "Testing started at ") ||
                        StringUtil.startsWith(line, "Using connection '") ||
                        StringUtil.startsWith(line, "Apex log for ") ||
                        StringUtil.trim(line).matches("^=+$"));
                // trimLeading drops the blank lines left at the start once the preamble is gone.
                @NonNls final String contents = StringUtil.trimLeading(StringUtil.join(logLines.toArray(new String[0])));

                final Project project = event.getProject();
                // The display name of the tab selected in the Run tool window becomes the analyzer
                // tab title and the key for finding the run configuration; with no window, content
                // manager or selection the title is "Apex Unit Test Results".
                final ToolWindow runToolWindow = ToolWindowManager.getInstance(project) == null ?
                        null : ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.RUN);
                final ContentManager contentManager = runToolWindow == null ? null : runToolWindow.getContentManager();
                final Content selectedContent = contentManager == null ? null : contentManager.getSelectedContent();
                final String runConfigName = selectedContent == null ? "Apex Unit Test Results" : selectedContent.getDisplayName();

                RaldeVoConnectionConfig connectionConfig = null;
                final Map<LogCategory, ApexLogLevel> levels = new HashMap<>();
                if (selectedContent != null) {
                    // Only Apex unit test configurations are searched; the first whose name equals
                    // the tab name is used and the loop stops.
                    for (final RunConfiguration runConfig : RunManager.getInstance(project).getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance())) {
                        if (StringUtil.equals(selectedContent.getDisplayName(), runConfig.getName())) {
                            final ApexUnitTestRunConfiguration unitTestRunConfig = (ApexUnitTestRunConfiguration) runConfig;
                            final String associatedConnectionName = unitTestRunConfig.getConnectionName();
                            final RaldeVoConnectionConfig.ConnectionType connectionType = unitTestRunConfig.getConnectionType();
                            // A connection is looked up only when both a name and a type are set;
                            // otherwise connectionConfig stays null while the levels are still
                            // filled in.
                            if (StringUtil.isNotEmpty(associatedConnectionName) && connectionType != null) {
                                connectionConfig = RaldeVoConnectionConfig.getConnection(project, associatedConnectionName, connectionType);
                            }
                            levels.put(LogCategory.APEX_CODE, unitTestRunConfig.getApexLogLevel());
                            levels.put(LogCategory.APEX_PROFILING, unitTestRunConfig.getProfilingLogLevel());
                            levels.put(LogCategory.CALLOUT, unitTestRunConfig.getCalloutsLogLevel());
                            levels.put(LogCategory.DB, unitTestRunConfig.getDatabaseLogLevel());
                            levels.put(LogCategory.NBA, unitTestRunConfig.getNbaLogLevel());
                            levels.put(LogCategory.SYSTEM, unitTestRunConfig.getSystemLogLevel());
                            levels.put(LogCategory.VALIDATION, unitTestRunConfig.getValidationLogLevel());
                            levels.put(LogCategory.VISUALFORCE, unitTestRunConfig.getVisualforceLogLevel());
                            levels.put(LogCategory.WAVE, unitTestRunConfig.getWaveLogLevel());
                            levels.put(LogCategory.WORKFLOW, unitTestRunConfig.getWorkflowLogLevel());
                            break;
                        }
                    }
                }
                // Runs even when no configuration matched, passing a null connection and an empty
                // level map.
                LogAnalyzerToolWindow.newLogOnlyTab(project, connectionConfig, levels, runConfigName, contents, -1, null);
            }
        }

        @Override
        public void update(@NotNull final AnActionEvent event) {
            final String editorText = consoleView.getText();
            // Enabled only while the console holds at least one log header; this is checked on
            // every update, so the state follows the console text as it grows or is cleared.
            event.getPresentation().setEnabled(StringUtil.contains(editorText, "Apex log for "));
        }
    }
}
