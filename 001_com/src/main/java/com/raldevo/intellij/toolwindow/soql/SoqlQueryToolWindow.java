/*
 * Runs a SOQL query typed into the tab's editor against a chosen connection and shows the rows in
 * a table above a console, with messages and errors in the console. execute takes a progress
 * indicator and steps through login, partner API setup and the query itself, collecting record
 * batches and then either printing error lines or building a new table model. It hands all table
 * changes to invokeLater. The split between table and console comes from the project's
 * SoqlQuerySettings and is written back there whenever it moves. The static newTab builds a fresh
 * instance and adds it as a tab of the tool window registered under ID.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.raldevo.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.toolwindow.AbstractToolWindow;
import com.raldevo.intellij.toolwindow.EditorTextFieldHyperlinkInfo;
import com.raldevo.intellij.ui.OnePixelSplitter;
import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.ContainerUtil;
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
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.table.JBTable;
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
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;

/**
 * Tool window for running SOQL queries.
 */
public class SoqlQueryToolWindow extends AbstractToolWindow {

    /**
     * Passed to the superclass as this window's id and used by newTab to look up the tool window;
     * if no tool window has this id, newTab returns null.
     */
    public static final String ID = "SOQL Query";

    /**
     * Column key under which each record's id is stored in the row map, next to the field names
     * read from the record's nodes.
     */
    private static final String ID_FIELD_NAME = "Id";

    /**
     * Finds the position in a server error line such as "ERROR at Row:2:Column:15", capturing 2
     * and 15 so the line can link to that spot in the editor.
     */
    private static final Pattern ERROR_PATTERN = Pattern.compile("ERROR\\s+at\\s+Row:(\\d+):Column:(\\d+)");

    private final OnePixelSplitter queryResultsSplitter;

    private final JScrollPane queryResultsScrollPane;
    final JBTable queryResultsTable;
    private final ConsoleViewImpl queryResultsConsoleView;

    public SoqlQueryToolWindow(final Project project, String initialQuery, boolean fixed) {
        // getSettings is static because it runs in the super(...) argument list, before the
        // instance exists.
        super(project, SoqlQueryToolWindow.ID, getSettings(project), initialQuery, fixed);

        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        SoqlQuerySettings settings = projectSettings.getSoqlQuerySettings();
        queryResultsSplitter = new OnePixelSplitter(true, settings.getResultsSplitterProportion());
        // Saves every new splitter proportion into the project settings so the next window opens
        // with the same split; settings are looked up again on each event instead of reusing the
        // ones read above.
        queryResultsSplitter.addPropertyChangeListener(
                "proportion",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent event) {
                        Object newValue = event.getNewValue();
                        // Only Float values are saved; events carrying any other value type are
                        // ignored.
                        if (newValue instanceof Float) {
                            Float newProportion = (Float) newValue;
                            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(
                                    project
                            );
                            SoqlQuerySettings settings = projectSettings.getSoqlQuerySettings();
                            settings.setResultsSplitterProportion(newProportion);
                        }
                    }
                }
        );
        getResultsPanel().add(queryResultsSplitter, BorderLayout.CENTER);

        queryResultsTable = new JBTable();
        queryResultsTable.setFont(RaldeVoUIUtil.getEditorFont());
        queryResultsTable.setCellSelectionEnabled(true);
        // Restricts a selection to one contiguous block of cells.
        queryResultsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        queryResultsScrollPane = new JBScrollPane(queryResultsTable);
        queryResultsSplitter.setFirstComponent(queryResultsScrollPane);

        queryResultsConsoleView = new ConsoleViewImpl(project, true);
        queryResultsSplitter.setSecondComponent(queryResultsConsoleView.getComponent());
        // Ties the console's lifetime to the project so it is disposed with it.
        Disposer.register(project, queryResultsConsoleView);
    }

    /**
     * Falls back to a new default SoqlQuerySettings when the project has no settings instance.
     */
    private static SoqlQuerySettings getSettings(Project project) {
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        if (projectSettings != null) {
            return projectSettings.getSoqlQuerySettings();
        } else {
            return new SoqlQuerySettings();
        }
    }


    @Override
    protected void execute(
            final RaldeVoConnection connection,
            final String query,
            @NotNull ProgressIndicator progressIndicator
    ) {
        // Echoes the raw query, comments included, before running it; the (?m) flag below makes ^
        // and $ match at each line, so only lines that begin with // after optional whitespace are
        // removed, and text after // on a line that starts with SOQL stays.
        printDocumentText(queryResultsConsoleView, query);

        // Strip line comments before running the query
        String soql = query.replaceAll("(?m)^\\s*//.*?$","");

        // Old rows are cleared only if the table already holds a results model; the clear runs
        // later on the event thread, since the table model is a Swing object.
        TableModel tableModel = queryResultsTable.getModel();
        if (tableModel instanceof SoqlQueryResultsTableModel) {
            final SoqlQueryResultsTableModel currentModel = (SoqlQueryResultsTableModel) tableModel;
            ApplicationManager.getApplication().invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            currentModel.clear();
                        }
                    }
            );
        }

        try {
            // Progress moves in thirds: 0 before login, 1/3 after login, 2/3 once the partner API
            // is ready, and 1 after the query; checkCanceled between steps stops the run if the
            // user cancelled.
            progressIndicator.setFraction(0d);
            final ForceComApiClient client = connection.getClient();
            progressIndicator.setText("Logging in as " + connection.getUsername());
            client.loginIfNecessary();

            progressIndicator.setFraction(0.3333333333333333);

            progressIndicator.checkCanceled();

            progressIndicator.setText("Initializing the partner API");
            // Called for its setup side effect; the returned API object is not used here.
            client.getPartnerApi();
            progressIndicator.setFraction(0.6666666666666666);

            progressIndicator.checkCanceled();

            progressIndicator.setText("Executing SOQL query");
            // Namespace tokens are resolved for this connection's name before the query is sent.
            final String substitutedQuery = NamespaceUtil.substituteNamespaces(getProject(), connection.getName(), soql);
            // One-element array so the anonymous processor can write the total; only the first
            // setTotalSize call is kept, so later batches cannot change it.
            final Integer[] numResultsHolder = new Integer[1];
            // Collects records across all batches in arrival order; null entries in a batch are
            // skipped.
            final List<SObject> results = new LinkedList<SObject>();
            String errorMessage = null;
            // Exceptions from running the query become a console message instead of going to the
            // outer handler.
            try {
                client.runWithClient(new ThrowableComputable<Void, Exception>() {
                    @Override
                    public Void compute() {

                        PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(client);
                        processor.process(
                                substitutedQuery,
                                new PartnerQueryResultBatchProcessor<SObject>() {
                                    @Override
                                    public void setTotalSize(int totalSize) {
                                        if (numResultsHolder[0] == null) {
                                            numResultsHolder[0] = totalSize;
                                        }
                                    }

                                    @Override
                                    public void process(@NotNull List<SObject> batch) {
                                        ContainerUtil.addAllNotNull(results, batch);
                                    }
                                }
                        );

                        return null;
                    }
                });
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }

            progressIndicator.setFraction(1d);

            progressIndicator.checkCanceled();

            // Splits the message into lines; lines matching ERROR_PATTERN are printed as
            // hyperlinks to that row and column in the editor, all others as plain error output.
            if (StringUtil.isNotEmpty(errorMessage)) {
                String[] lines = StringUtil.splitByLines(errorMessage);
                if (lines != null) {
                    queryResultsConsoleView.print("\n", ConsoleViewContentType.ERROR_OUTPUT);
                    for (String line : lines) {
                        Matcher m = ERROR_PATTERN.matcher(line);
                        if (m.find()) {
                            Integer row = Integer.valueOf(m.group(1));
                            Integer column = Integer.valueOf(m.group(2));
                            queryResultsConsoleView.printHyperlink(
                                    line + "\n",
                                    new EditorTextFieldHyperlinkInfo(getEditorTextField(), row, column)
                            );
                        } else {
                            queryResultsConsoleView.print(
                                    line + "\n",
                                    ConsoleViewContentType.ERROR_OUTPUT
                            );
                        }
                    }
                }
            } else {
                // A query can report a positive total with no records, for example a total of 5
                // and an empty list prints "5 rows would be returned."; a null or zero total
                // prints "No rows returned.".
                if (ContainerUtil.isEmpty(results)) {
                    if (numResultsHolder[0] != null && numResultsHolder[0] > 0) {
                        queryResultsConsoleView.print(
                                numResultsHolder[0] + " rows would be returned.\n",
                                ConsoleViewContentType.SYSTEM_OUTPUT
                        );
                    } else {
                        queryResultsConsoleView.print(
                                "No rows returned.\n",
                                ConsoleViewContentType.SYSTEM_OUTPUT
                        );
                    }
                } else {
                    queryResultsConsoleView.print(
                            results.size() + " rows returned.\n",
                            ConsoleViewContentType.SYSTEM_OUTPUT
                    );

                    // Columns are the union of field names over all records in first-seen order,
                    // so records with different fields each get their columns; a record lacking a
                    // field simply has no entry in its map.
                    Set<String> fieldNames = new LinkedHashSet<String>();
                    List<Map<String,Object>> dataModel = new ArrayList<Map<String, Object>>(results.size());
                    for (SObject result : results) {
                        Map<String,Object> data = new LinkedHashMap<String, Object>();
                        String id = result.getId();
                        // The id is added only when non-empty, so records without one add no "Id"
                        // entry.
                        if (StringUtil.isNotEmpty(id)) {
                            data.put(ID_FIELD_NAME, id);
                            fieldNames.add(ID_FIELD_NAME);
                        }
                        // Only DOM Node entries of getAny are read; each is flattened into
                        // name/value pairs, and a later key overwrites an earlier one in the same
                        // row.
                        for (Object any : result.getAny()) {
                            if (any instanceof Node) {
                                Node node = (Node) any;
                                Map<String,Object> nodeData = RaldeVoDomUtil.getNodeValues(node);
                                fieldNames.addAll(nodeData.keySet());
                                data.putAll(nodeData);
                            }
                        }
                        dataModel.add(data);
                    }
                    // One FieldNameColumnInfo per collected field name, in the same order as the
                    // set.
                    List<ColumnInfo<Map<String,Object>,?>> columnInfos = new ArrayList<ColumnInfo<Map<String,Object>, ?>>(fieldNames.size());
                    for (String fieldName : fieldNames) {
                        columnInfos.add(new SoqlQueryResultsTableModel.FieldNameColumnInfo(fieldName));
                    }
                    final SoqlQueryResultsTableModel newModel = new SoqlQueryResultsTableModel(
                            columnInfos.toArray(
                                    new ColumnInfo[columnInfos.size()]
                            ),
                            dataModel
                    );
                    // The finished model is swapped in on the event thread, replacing the one
                    // cleared earlier.
                    ApplicationManager.getApplication().invokeLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                    queryResultsTable.setModel(newModel);
                                }
                            }
                    );
                }
            }
        } catch (Exception e) {
            // Failures outside the query call itself, such as login, partner API setup or building
            // the table, go to the shared error handler rather than the console.
            RaldeVoExceptionUtil.handleError(getProject(), e);
        }
    }

    @Override
    protected Content newTab(String title, String description, String initialQuery, boolean fixed) {
        return newTab(
                getProject(),
                title,
                description,
                initialQuery,
                fixed
        );
    }

    /**
     * Returns null when the tool window manager, the tool window or its content manager is
     * missing. Fixed tabs cannot be closed, and the editor gets focus when the tab is selected.
     * The content is registered for disposal with the project. It is added and selected only
     * inside the show callback, yet returned at once, so the caller may get it before it is
     * attached.
     */
    public static Content newTab(
            final Project project,
            String title,
            String description,
            String initialQuery,
            boolean fixed
    ) {
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager == null) {
            return null;
        }
        ToolWindow toolWindow = toolWindowManager.getToolWindow(SoqlQueryToolWindow.ID);
        if (toolWindow == null) {
            return null;
        }
        final ContentManager contentManager = toolWindow.getContentManager();
        if (contentManager == null) {
            return null;
        }
        SoqlQueryToolWindow toolWindowContent = new SoqlQueryToolWindow(project, initialQuery, fixed);
        final Content content = contentManager.getFactory().createContent(toolWindowContent.getRootComponent(), title, true);
        content.setCloseable(!fixed);
        content.setPreferredFocusableComponent(toolWindowContent.getEditorTextField());
        content.setDisplayName(title);
        content.setDescription(description);
        Disposer.register(project, content);
        toolWindow.show(
                new Runnable() {
                    @Override
                    public void run() {
                        contentManager.addContent(content);
                        contentManager.setSelectedContentCB(content, true);
                    }
                }
        );
        return content;
    }
}
