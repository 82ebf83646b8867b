package com.raldevo.intellij.unittest;

import com.raldevo.client.ParsedApexLog;
import com.intellij.execution.actions.ConsoleActionsPostProcessor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Provides post processing of the action tool bar for the Apex unit test console.
 * It simply adds the ability to only display the USER_DEBUG system.debug statements
 * or all of the log contents.
 */
public class ApexUnitTestConsoleActionsPostProcessor extends ConsoleActionsPostProcessor {

  private static final Logger LOG = Logger.getInstance(ApexUnitTestConsoleActionsPostProcessor.class);

  @NotNull
  @Override
  public AnAction[] postProcess(@NotNull ConsoleView consoleView, @NotNull AnAction[] actions) {
    // The toggle is only added while an Apex unit test console is being created, and only when
    // that console has an editor. Filtering reads and replaces the editor's text.
    if (ApexUnitTestRunProfileState.isCreatingApexUnitTestConsoleView() && consoleView instanceof ConsoleViewImpl) {
      ConsoleViewImpl consoleViewImpl = (ConsoleViewImpl) consoleView;
      Editor editor = consoleViewImpl.getEditor();
      if (editor != null) {
        AnAction userDebugToolbarAction = new UserDebugOnlyToolbarAction(consoleViewImpl);
        AnAction[] postProcessedActions = ArrayUtil.append(actions, userDebugToolbarAction);
        return postProcessedActions;
      }
    }

    // Any other console keeps its actions as the superclass returns them.
    return ApexUnitTestConsoleActionsPostProcessor.super.postProcess(consoleView, actions);
  }

  private static class UserDebugOnlyToolbarAction extends ToggleAction implements DumbAware {

    /**
     * Matches a line starting with "Apex log for " followed by a line of one or more '='
     * characters. MULTILINE lets ^ and $ match at each line boundary.
     */
    private static final Pattern HEADER_PATTERN = Pattern.compile("^Apex log for [^\n]+\n=+$", Pattern.MULTILINE);
    private static final String USER_DEBUG_PATTERN = "|USER_DEBUG|";

    private final ConsoleViewImpl consoleView;
    private boolean selected = false;
    private String fullEditorContents = null;
    private boolean isChangingFilter = false;

    private UserDebugOnlyToolbarAction(@NotNull ConsoleViewImpl consoleView) {
      super();
      this.consoleView = consoleView;

      // Any console change the filter did not make leaves the saved full text stale, so that copy
      // is dropped and the toggle is unselected. A change caused by setConsoleViewText is skipped
      // once, and the flag is reset.
      this.consoleView.addChangeListener((contentType) -> {
        if (!isChangingFilter) {
          // reset back to false since we are changing the contents of the window
          clearFilter(false);

        } else {
          // reset so that it can be hit again this time
          isChangingFilter = false;
        }
      }, this.consoleView);

      // set the presentation
      Presentation presentation = getTemplatePresentation();
      presentation.setText("Debug Only");
      presentation.setDescription("When selected, only USER_DEBUG level log entries are displayed.");
      presentation.setIcon(AllIcons.General.Filter);

      // register the keys for this action
      registerCustomShortcutSet(KeyEvent.VK_D,
          KeyEvent.ALT_DOWN_MASK,
          consoleView);
    }

    @Override
    public boolean isSelected(AnActionEvent event) {
      return selected;
    }

    @Override
    public void setSelected(AnActionEvent event, boolean selected) {
      if (selected) {
        // perform the filter
        applyFilter();
      } else {
        // the user pressed the button to undo the filter so set the contents back to the previous state
        clearFilter(true);
      }
    }

    private void applyFilter() {
      this.selected = true;

      Editor editor = consoleView.getEditor();
      Document document = editor.getDocument();
      // Saved so that turning the filter off can restore the unfiltered output.
      fullEditorContents = document.getText();
      try {
        StringBuilder sb = new StringBuilder();

        Matcher headerMatcher = HEADER_PATTERN.matcher(fullEditorContents);

        int startIdx = 0;
        while (startIdx < fullEditorContents.length() && headerMatcher.find(startIdx)) {
          // format each of the headers and the then the contents of the log filtered for USER_DEBUG
          sb.append("\n");
          int headerStartIdx = headerMatcher.start();
          int headerEndIdx = headerMatcher.end();
          String header = fullEditorContents.substring(headerStartIdx, headerEndIdx);
          sb.append(header).append("\n");

          // get the start of the log
          int logStartIdx = headerEndIdx + 1;

          // now get out the next chunk of text so we can parse it for the USER_DEBUG statements only
          int endIdx;
          // This moves the same matcher to the next header. The loop's find(startIdx) later finds
          // that header again, because startIdx lands on its start. For example, a next header at
          // offset 500 gives endIdx 499 and then startIdx 500.
          if (headerMatcher.find(logStartIdx)) {
            // we found another header so the end of the log is where the next one starts (and don't forget to skip
            // the newline character because we start at the start index and don't want a newline at the top).
            endIdx = headerMatcher.start() - 1;
          } else {
            // there is no other header so the end of the log is the end of the file.
            endIdx = fullEditorContents.length();
          }

          String logContents = fullEditorContents.substring(logStartIdx, endIdx);

          ParsedApexLog parsedApexLog = ParsedApexLog.parse(logContents);
          // If the chunk cannot be parsed, only its "Apex log for" header appears in the filtered
          // text.
          if (parsedApexLog != null) {
            ParsedApexLog.ApexLogHeader logHeader = parsedApexLog.getHeader();
            sb.append(logHeader.toString()).append("\n");

            List<ParsedApexLog.ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
            for (ParsedApexLog.ApexLogExecutionUnit executionUnit : executionUnits) {
              List<ParsedApexLog.ApexLogEntry> logEntries = executionUnit.getLogEntries();
              for (ParsedApexLog.ApexLogEntry logEntry : logEntries) {
                String logEntryString = logEntry.toString();

                // only write out the message if it has the USER_DEBUG key
                if (StringUtil.contains(logEntryString, USER_DEBUG_PATTERN)) {
                  sb.append(logEntryString).append("\n");
                }
              }
            }
          }

          // continue searching after the end of this log
          startIdx = endIdx + 1;
        }

        // build the string from everything we found
        String filteredEditorContents = sb.toString();

        // update the text
        setConsoleViewText(filteredEditorContents);

      } catch (Exception e) {
        // something must have gone wrong during the parse, report the error and restore the console to the full contents
        LOG.error("Failed to parse the unit test output for filtering by USER_DEBUG.", e);
        // Any exception during filtering unselects the toggle and puts the original text back.
        selected = false;
        if (fullEditorContents != null) {
          setConsoleViewText(fullEditorContents);
          fullEditorContents = null;
        }
      }
    }

    /**
     * Pass true to write the saved text back to the console, as when the user turns the filter
     * off. Pass false when the console already holds new content and only the saved copy should be
     * dropped.
     */
    private void clearFilter(boolean borrowedSetConsoleTextLogic) {
      this.selected = false;

      // make sure we have something to set things to!
      if (fullEditorContents != null) {
        if (borrowedSetConsoleTextLogic) {
          setConsoleViewText(fullEditorContents);
        }
        fullEditorContents = null;
      }
    }

    private void setConsoleViewText(@NotNull String filteredEditorContents) {
      // set the flag before the clear is called, which will fire the change event
      isChangingFilter = true;
      consoleView.clear();
      consoleView.print(filteredEditorContents, ConsoleViewContentType.NORMAL_OUTPUT);
    }

  }

}
