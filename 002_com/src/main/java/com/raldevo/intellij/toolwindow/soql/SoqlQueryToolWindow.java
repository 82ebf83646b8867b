/*
 * Tool window tab that runs a SOQL query against a chosen connection and shows the outcome in a
 * vertical splitter: returned records in a table above, and the echoed query, row counts and
 * errors in a console below. The static newTab builds a window, wraps its root component in a
 * Content that is closeable unless it is the default tab, and adds it once the tool window is
 * shown. execute strips comment lines, logs in and gathers every batch of records. It then either
 * prints the errors, prints a count, or turns the records into a new SoqlQueryResultsTableModel.
 * Table models are only swapped or cleared through invokeLater, and the splitter's proportion is
 * saved to workspace settings on each change.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.raldevo.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.toolwindow.AbstractToolWindow;
import com.raldevo.intellij.toolwindow.EditorTextFieldHyperlinkInfo;
import com.raldevo.intellij.ui.MultiFontCellRenderer;
import com.raldevo.intellij.ui.TableColumnAdjuster;
import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.NamespaceUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.partner.sobject.SObject;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;

public class SoqlQueryToolWindow extends AbstractToolWindow {

  /**
   * Used both as the tool window id passed to the base class and to look up the tool window in
   * newTab.
   */
  public static final String ID = "SOQL Query";
  private static final String ID_FIELD_NAME = "Id";
  /**
   * Matches Salesforce error lines such as "ERROR at Row:2:Column:15", capturing 2 and 15 for the
   * editor hyperlink.
   */
  private static final Pattern ERROR_PATTERN = Pattern.compile("ERROR\\s+at\\s+Row:(\\d+):Column:(\\d+)");

  private final OnePixelSplitter queryResultsSplitter;
  private final JScrollPane queryResultsScrollPane;
  private final JBTable queryResultsTable;
  private final ConsoleViewImpl queryResultsConsoleView;

  private SoqlQueryToolWindow(final Project project, String existingDocumentText, boolean defaultTab) {
    super(project, ID, getSettings(project), existingDocumentText, defaultTab);

    RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
    ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
    SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();

    // The splitter starts at the proportion saved from the last change, so new tabs reopen with
    // the user's last split.
    queryResultsSplitter = new OnePixelSplitter(true, soqlQuerySettings.getResultsSplitterProportion());
    // Every proportion change is written back to the project workspace settings, which the
    // constructor reads for the next tab.
    queryResultsSplitter.addPropertyChangeListener(OnePixelSplitter.PROP_PROPORTION, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        if (newValue instanceof Float) {
          Float newProportion = (Float) newValue;

          RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
          ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
          SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
          soqlQuerySettings.setResultsSplitterProportion(newProportion);
        }
      }
    });

    getResultsPanel().add(queryResultsSplitter, BorderLayout.CENTER);

    queryResultsTable = new JBTable();
    queryResultsTable.setCellSelectionEnabled(true);
    queryResultsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    // With auto-resize off, columns keep their own widths and the horizontal scroll bar set below
    // appears when they overflow.
    queryResultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    queryResultsTable.setDefaultRenderer(String.class, new MultiFontCellRenderer(RaldeVoUIUtil.getEditorFont()));
    TableColumnAdjuster tableColumnAdjuster = new TableColumnAdjuster(queryResultsTable);
    tableColumnAdjuster.setDynamicAdjustment(true);
    tableColumnAdjuster.setMaxWidth(300);
    
    queryResultsScrollPane = new JBScrollPane(queryResultsTable);
    queryResultsScrollPane.setHorizontalScrollBarPolicy(JBScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    queryResultsSplitter.setFirstComponent(queryResultsScrollPane);

    queryResultsConsoleView = new ConsoleViewImpl(project, true);
    queryResultsSplitter.setSecondComponent(queryResultsConsoleView.getComponent());
    // Registered with the project so the console is disposed when the project closes.
    Disposer.register(project, queryResultsConsoleView);
  }

  /**
   * Static because the constructor needs the settings as a super argument, before any instance
   * method may be called.
   */
  private static SoqlQuerySettings getSettings(Project project) {
    RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
    ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
    SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
    return soqlQuerySettings;
  }

  @Override
  protected void execute(RaldeVoConnectionConfig connectionConfig, String soqlQuery, @NotNull ProgressIndicator progressIndicator) {
    // The query is echoed as typed, before comment lines are stripped.
    printDocumentText(queryResultsConsoleView, soqlQuery);

    // Removes lines whose first non-blank characters are //, e.g. "// draft\nSELECT Id FROM
    // Account" becomes "\nSELECT Id FROM Account"; a // after query text on the same line is kept.
    soqlQuery = soqlQuery.replaceAll("(?m)^\\s*//.*?$", "");

    TableModel tableModel = queryResultsTable.getModel();
    // The table starts with a default JBTable model, so there is only something to clear after a
    // previous query has installed a results model; clearing is posted to the UI thread like every
    // other model change here.
    if (tableModel instanceof SoqlQueryResultsTableModel) {
      final SoqlQueryResultsTableModel queryResultsTableModel = (SoqlQueryResultsTableModel) tableModel;
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          queryResultsTableModel.clear();
        }
      });
    }

    try {
      // Three steps (login, API setup and query) move the fraction through 0, 1/3, 2/3 and 1.
      double numSteps = 3.0;
      double currentStep = 0.0;

      progressIndicator.setFraction(currentStep / numSteps);

      final ForceComApiClient client = connectionConfig.getClient();

      progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
      client.loginIfNecessary();
      progressIndicator.setFraction(++currentStep / numSteps);
      // A cancellation thrown here is a runtime exception, so it reaches the outer catch and
      // handleError.
      progressIndicator.checkCanceled();

      progressIndicator.setText("Initializing the partner API");
      client.getPartnerApi();
      progressIndicator.setFraction(++currentStep / numSteps);
      progressIndicator.checkCanceled();

      progressIndicator.setText("Executing SOQL query");

      // Namespaces are substituted for this connection only in the query that is sent; the console
      // shows the unsubstituted text.
      final String developmentSoqlQuery = NamespaceUtil.substituteNamespaces(getProject(), connectionConfig.getConnectionName(), soqlQuery);

      // A one-element array lets the anonymous batch processor record the total, since it can only
      // capture final locals.
      final Integer[] numResultsHolder = new Integer[1];
      final List<SObject> allResults = new LinkedList<SObject>();
      String errorMessage = null;
      // Query failures are caught here and kept as a message, so they are printed to the console
      // below rather than passed to handleError like login failures.
      try {
        client.runWithClient(new ThrowableComputable<Void, Exception>() {
          @Override
          public Void compute() throws Exception {
            PartnerQueryResultProcessor queryResultProcessor = new PartnerQueryResultProcessor(client);

            queryResultProcessor.process(developmentSoqlQuery, new PartnerQueryResultBatchProcessor<SObject>() {
              @Override
              public void setTotalSize(int numResults) {
                // Only the first reported total is kept; later batches cannot overwrite it.
                if (numResultsHolder[0] == null) {
                  numResultsHolder[0] = numResults;
                }
              }

              @Override
              public void process(@NotNull List<SObject> results) throws Exception {
                // Batches accumulate in order, with null entries dropped.
                ContainerUtil.addAllNotNull(allResults, results);
              }
            });

            return null;
          }
        });
      }
      catch (Exception e) {
        errorMessage = e.getMessage();
      }

      progressIndicator.setFraction(++currentStep / numSteps);
      progressIndicator.checkCanceled();

      // Each error line is printed; a line naming a row and column becomes a hyperlink into the
      // editor, e.g. "ERROR at Row:1:Column:8" jumps to row 1, column 8.
      if (StringUtil.isNotEmpty(errorMessage)) {
        String[] errorMessageLines = StringUtil.splitByLines(errorMessage);
        if (errorMessageLines != null) {
          queryResultsConsoleView.print("\n", ConsoleViewContentType.ERROR_OUTPUT);
          for (String errorMessageLine : errorMessageLines) {
            Matcher matcher = ERROR_PATTERN.matcher(errorMessageLine);
            if (matcher.find()) {
              Integer line = Integer.valueOf(matcher.group(1));
              Integer column = Integer.valueOf(matcher.group(2));
              queryResultsConsoleView.printHyperlink(errorMessageLine + "\n", new EditorTextFieldHyperlinkInfo(getEditorTextField(), line, column));
            }
            else {
              queryResultsConsoleView.print(errorMessageLine + "\n", ConsoleViewContentType.ERROR_OUTPUT);
            }
          }
        }
      }
      else if (ContainerUtil.isEmpty(allResults)) {
        // No records but a positive total, e.g. 42, prints "42 rows would be returned."; a null or
        // zero total prints the no-rows message.
        if (numResultsHolder[0] != null && numResultsHolder[0] > 0) {
          queryResultsConsoleView.print(numResultsHolder[0] + " rows would be returned." + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
        }
        else {
          queryResultsConsoleView.print("No rows returned." + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
        }
      }
      else {
        queryResultsConsoleView.print(allResults.size() + " rows returned." + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

        // The insertion-ordered set gives one column per distinct field across all rows, in
        // first-seen order, with Id first whenever the first row has an Id.
        Set<String> fieldNames = new LinkedHashSet<String>();
        List<Map<String, String>> sobjects = new ArrayList<Map<String, String>>(allResults.size());
        for (SObject result : allResults) {
          Map<String, String> sobject = new LinkedHashMap<String, String>();

          String sobjectId = result.getId();
          if (StringUtil.isNotEmpty(sobjectId)) {
            sobject.put(ID_FIELD_NAME, sobjectId);
            fieldNames.add(ID_FIELD_NAME);
          }

          // Only DOM Node values are read; each node's name-value map from RaldeVoDomUtil is
          // merged into the row, so a repeated key keeps its last value.
          List<Object> rawFieldValues = result.getAny();
          for (Object rawFieldValue : rawFieldValues) {
            if (rawFieldValue instanceof Node) {
              Node node = (Node) rawFieldValue;

              Map<String, String> nodeValues = RaldeVoDomUtil.getNodeValues(node);
              fieldNames.addAll(nodeValues.keySet());

              sobject.putAll(nodeValues);
            }
          }

          sobjects.add(sobject);
        }

        List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>(fieldNames.size());
        for (String fieldName : fieldNames) {
          columnInfos.add(new SoqlQueryResultsTableModel.FieldNameColumnInfo(fieldName));
        }

        // The model is built here and only installed on the table through invokeLater.
        final SoqlQueryResultsTableModel treeTableModel = new SoqlQueryResultsTableModel(columnInfos.toArray(new ColumnInfo[columnInfos.size()]), sobjects);

        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            queryResultsTable.setModel(treeTableModel);
          }
        });
      }
    }
    catch (Exception e) {
      // Failures outside the query call, such as login or cancellation, go to handleError rather
      // than to the console.
      RaldeVoExceptionUtil.handleError(getProject(), e);
    }
  }

  @Override
  protected Content newTab(String displayName, String filePath, String soqlQuery, boolean defaultTab) {
    return newTab(getProject(), displayName, filePath, soqlQuery, defaultTab);
  }

  /**
   * Returns null when the tool window manager, the tool window with this ID, or its content
   * manager is missing; otherwise returns the content before it has been added.
   */
  public static Content newTab(Project project, String displayName, String filePath, String soqlQuery, boolean defaultTab) {
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    if (toolWindowManager != null) {
      ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);
      if (toolWindow != null) {
        final ContentManager contentManager = toolWindow.getContentManager();
        if (contentManager != null) {
          SoqlQueryToolWindow soqlQueryToolWindow = new SoqlQueryToolWindow(project, soqlQuery, defaultTab);
          final Content content = contentManager.getFactory().createContent(soqlQueryToolWindow.getRootComponent(), displayName, true);

          // The default tab cannot be closed; other tabs can.
          content.setCloseable(!defaultTab);

          EditorTextField editorTextField = soqlQueryToolWindow.getEditorTextField();
          // Focus goes to the query editor when the tab is selected.
          content.setPreferredFocusableComponent(editorTextField);

          content.setDisplayName(displayName);
          // The description holds the file path, which SoqlQueryAction fills with the file's URL.
          content.setDescription(filePath);

          Disposer.register(project, content);

          // The content is added and selected only in the callback that runs after the window is
          // shown.
          toolWindow.show(new Runnable() {
            @Override
            public void run() {
              contentManager.addContent(content);
              contentManager.setSelectedContentCB(content, true);
            }
          });

          return content;
        }
      }
    }
    return null;
  }
}
