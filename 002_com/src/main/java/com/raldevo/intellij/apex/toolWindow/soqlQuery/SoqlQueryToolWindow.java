/*
 * Runs the SOQL query in this tool window's editor and shows the result in a table and a tree,
 * which sit in tabs above a console that echoes the query and prints status and errors. Before a
 * run, validate checks four things in a fixed order: syntax, result-set size, unconstrained
 * sub-queries and unconstrained Blob fields. Any of these checks can stop the run when the user
 * answers No. execute then calls executeQuery, which uses the Partner or Tooling API depending on
 * the saved document's tooling flag, and flattens the returned records into ordered field maps.
 * Those maps feed the table model or, when exportFile is set, a CSV file. The tooling flag is kept
 * in two places, the saved document and the PSI file, and several methods below keep the two in
 * step.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectField;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySavedDocument;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.CloseTabAction;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.ExecuteAction;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.LoadAction;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.NewTabAction;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.RenameAction;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow.SaveAction;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.client.QueryResultProcessorAdapter;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.common.ui.EditorTextFieldHyperlinkInfo;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.common.ui.MultiFontCellRenderer;
import com.raldevo.intellij.common.ui.TableColumnAdjuster;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcDomUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.table.JBTable;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.FileContentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Specializes the generic REPL tool window for SOQL files, SOQL settings and SOQL saved documents.
 * validate, execute, fileLoaded, setFilename, getSettings and createToolbarButtonGroup are the
 * overrides through which the base class drives this window.
 */
public class SoqlQueryToolWindow
        extends AbstractApexReplToolWindow<SoqlQueryFileType, SoqlQuerySettings, SoqlQueryToolWindow, SoqlQuerySavedDocument> {
    private static final Logger LOG = Logger.getInstance(SoqlQueryToolWindow.class);

    public static final String DISPLAY_NAME = "SOQL Query";
    /**
     * ID and DISPLAY_NAME hold the same string, so the window is identified and titled by the same
     * text.
     */
    public static final String ID = DISPLAY_NAME;

    /**
     * These indexes match the order in which the constructor calls addTab ("Table" first, then
     * "Tree"). Reordering the tabs means changing these constants too.
     */
    private static final int TABLE_VIEW_TAB_INDEX = 0;
    private static final int TREE_VIEW_TAB_INDEX = 1;

    /**
     * Key used for the record Id in each flattened record map. It is also the table column header
     * and a key in the reference-Id map.
     */
    private static final String ID_FIELD_NAME = "Id";

    /**
     * Matches error lines such as "ERROR at Row:1:Column:15". Group 1 becomes row 1 and group 2
     * becomes column 15, and showErrorMessage uses them to build a link into the editor. Negative
     * numbers are accepted by the pattern.
     */
    private static final Pattern ERROR_PATTERN = Pattern
            .compile("ERROR\\s+at\\s+Row:(-?\\d+):Column:(-?\\d+)");
    /**
     * Finds indexed reference segments in flattened field names. For "Contacts[0].LastName" it
     * captures "Contacts", and for "A[0].B[1].C" repeated find() calls capture "A" and then "B".
     */
    private static final Pattern REFERENCE_NAME_PATTERN = Pattern.compile("\\b(\\w+)\\[\\d+]\\.");

    /**
     * Stored in upper case because the FROM object name is upper-cased before the lookup, so
     * "UserRecordAccess" is matched too. Queries on these objects skip the COUNT pre-check.
     */
    private static final Set<String> VALIDATE_QUERY_RESULT_SET_SIZE_EXCLUSIONS = CollectionUtil
            .set("METADATACOMPONENTDEPENDENCY", "PLATFORMEVENTUSAGEMETRIC", "USERRECORDACCESS");
    /**
     * Largest number of flattened records for which the tree is expanded automatically. With 1001
     * or more records, a notification is shown instead.
     */
    private static final int MAX_AUTO_EXPAND_RESULT_SET_SIZE = 1000;

    /**
     * Vertical splitter: the first component is the Table/Tree tabbed pane and the second is the
     * console. Its proportion is stored in the workspace SOQL settings.
     */
    @NotNull
    private final OnePixelSplitter queryResultsSplitter;
    @NotNull
    final JBTabbedPane queryResultsTabbedPane;
    @NotNull
    private final JBScrollPane queryResultsTableScrollPane;
    @NotNull
    final JBTable queryResultsTable;
    @NotNull
    final SimpleToolWindowPanel queryResultsTreeToolWindowPanel;
    @NotNull
    private final JBScrollPane queryResultsTreeScrollPane;
    @NotNull
    final Tree queryResultsTree;
    @NotNull
    private final ConsoleViewImpl queryResultsConsoleView;

    /**
     * When non-null, the next execute writes a CSV to this file instead of updating the table and
     * tree. The finally block in execute resets it to null, so it applies to only one run.
     */
    File exportFile = null;

    /**
     * Builds the results UI in this order: splitter, table, tree with its toolbar, tabbed pane,
     * then console. It finally schedules tooling-flag inference or application, depending on the
     * saved document.
     */
    SoqlQueryToolWindow(@NotNull Project project, @NotNull SoqlQueryToolWindowFactory toolWindowFactory,
                        @NotNull SoqlQuerySavedDocument savedDocument) {
        super(LOG, project, toolWindowFactory, ID, SoqlQueryFileType.INSTANCE, DISPLAY_NAME, IcNotificationUtil.SOQL_QUERY,
                savedDocument);

        // create the results splitter
        final SoqlQuerySettings soqlQuerySettings = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings().getSoqlQuerySettings();
        // The splitter opens at the last saved proportion. The listener writes every later change
        // back, so the layout persists across sessions.
        queryResultsSplitter = new OnePixelSplitter(true, soqlQuerySettings.getResultsSplitterProportion());
        queryResultsSplitter.addPropertyChangeListener(Splitter.PROP_PROPORTION, e -> {
            final Object newValue = e.getNewValue();
            // The property event carries an Object, and only Float values are stored. Any other
            // value is ignored.
            if (newValue instanceof Float) {
                final Float resultsSplitterProportion = (Float) newValue;
                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings()
                        .getSoqlQuerySettings().setResultsSplitterProportion(resultsSplitterProportion);
            }
        });
        getResultsPanel().add(queryResultsSplitter, BorderLayout.CENTER);

        // create the query results table and add it to a scroll pane
        queryResultsTable = new JBTable();
        // Cell selection is limited to one contiguous interval. Auto-resize is turned off so wide
        // result sets scroll horizontally instead of squeezing columns.
        queryResultsTable.setCellSelectionEnabled(true);
        queryResultsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        queryResultsTable.setAutoResizeMode(JBTable.AUTO_RESIZE_OFF);
        queryResultsTable
                .setDefaultRenderer(String.class, new MultiFontCellRenderer(IcUiUtil.getEditorFont()));
        queryResultsTable.addMouseListener(new SoqlQueryResultsTableMouseListener(this));
        queryResultsTable.setMaxItemsForSizeCalculation(1);

        // Columns size themselves to their content and keep adjusting as the data changes, but no
        // column grows wider than 300 pixels.
        TableColumnAdjuster queryResultsTableColumnAdjuster = new TableColumnAdjuster(queryResultsTable);
        queryResultsTableColumnAdjuster.setDynamicAdjustment(true);
        queryResultsTableColumnAdjuster.setMaxWidth(300);

        queryResultsTableScrollPane = new JBScrollPane(queryResultsTable);
        queryResultsTableScrollPane.setHorizontalScrollBarPolicy(JBScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // create the query results tree and add it to a scroll pane and toolbar
        queryResultsTree = new Tree();
        // The root is hidden, so top-level records show as the first visible level.
        // getTreeRowCount counts these children of the root.
        queryResultsTree.setRootVisible(false);
        queryResultsTree.setCellRenderer(new SoqlQueryResultCellRenderer());
        queryResultsTree.addMouseListener(new SoqlQueryResultsTreeMouseListener(this));

        queryResultsTreeScrollPane = new JBScrollPane(queryResultsTree);
        queryResultsTreeScrollPane.setHorizontalScrollBarPolicy(JBScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        queryResultsTreeToolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        queryResultsTreeToolWindowPanel.setContent(queryResultsTreeScrollPane);

        // Tree-only toolbar with the expand-all and collapse-all actions. It is separate from the
        // main toolbar built in createToolbarButtonGroup.
        DefaultActionGroup treeToolbarButtonGroup = new BgtDefaultActionGroup();
        treeToolbarButtonGroup.add(new ExpandAllAction(this));
        treeToolbarButtonGroup.add(new CollapseAllAction(this));

        // The toolbar place string includes the saved document's name, so each query tab registers
        // its own toolbar place.
        ActionToolbar treeToolbar = ActionManager.getInstance()
                .createActionToolbar(
                        SoqlQueryToolWindow.class.getSimpleName() + ".treeView." + savedDocument.getName(),
                        treeToolbarButtonGroup, false);
        // The tree panel is the toolbar's target component, so the expand and collapse actions get
        // their context from the tree view.
        treeToolbar.setTargetComponent(queryResultsTreeToolWindowPanel);

        JPanel treeToolbarPanel = new JPanel(new GridLayout());
        treeToolbarPanel.add(treeToolbar.getComponent(), BorderLayout.CENTER);
        queryResultsTreeToolWindowPanel.setToolbar(treeToolbarPanel);

        // create the query results tabbed pane and add the table and tree
        queryResultsTabbedPane = new JBTabbedPane();
        queryResultsTabbedPane.setTabComponentInsets(JBUI.emptyInsets());
        queryResultsTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
        queryResultsTabbedPane
                .addTab("Table", AllIcons.Actions.GroupBy, queryResultsTableScrollPane);
        queryResultsTabbedPane
                .addTab("Tree", AllIcons.Actions.ShowAsTree, queryResultsTreeToolWindowPanel);
        // Selecting the table tab is deferred to a later event-dispatch cycle rather than done
        // while the components are still being assembled.
        SwingUtilities.invokeLater(() -> queryResultsTabbedPane.setSelectedIndex(TABLE_VIEW_TAB_INDEX));

        queryResultsSplitter.setFirstComponent(queryResultsTabbedPane);

        // create the console view and add it to the lower half of the results splitter
        queryResultsConsoleView = new ConsoleViewImpl(project, true);
        // The filter receives a method reference, not a fixed config. It therefore sees whichever
        // connection is selected when console output is processed.
        queryResultsConsoleView.addMessageFilter(new SalesforceIdFilter(project, this::getSelectedConnectionConfig));
        queryResultsSplitter.setSecondComponent(queryResultsConsoleView.getComponent());
        // The console is registered with the project's Disposer, so it is released when the
        // project closes.
        Disposer.register(project, queryResultsConsoleView);

        // infer the tooling API option from a non-empty query if it isn't set; otherwise apply it
        if (!savedDocument.isUseToolingApi() && !StringUtil.isEmpty(savedDocument.getBody())) {
            DumbService.getInstance(project).smartInvokeLater(this::inferUseToolingApi);
        } else if (savedDocument.isUseToolingApi()) {
            DumbService.getInstance(project).smartInvokeLater(this::updateUseToolingApi);
        }
    }

    /**
     * Parses the editor text into a throwaway Apex file and reads the SObject type of its query.
     * It stores whether that type is a Tooling API object as the document's flag, then schedules
     * updateUseToolingApi to apply it. A missing editor, empty text or no query passes null to
     * isToolingSObjectType, and whatever that returns becomes the flag.
     */
    private void inferUseToolingApi() {
        EditorTextField editorTextField = getEditorTextField();
        final String soqlQueryString = editorTextField != null ? editorTextField.getText() : null;
        // PSI creation must run inside a read action. The Computable returns the file out of
        // runReadAction.
        PsiFile file = StringUtil.isNotEmpty(soqlQueryString) ? ApplicationManager.getApplication()
                .runReadAction((Computable<PsiFile>) () -> ApexUtil
                        .createApexFile(getProject(), soqlQueryString)) : null;
        ApexSoqlQuery soqlQuery = file != null ? PsiTreeUtil.getChildOfType(file, ApexSoqlQuery.class) : null;
        ApexTypeDeclaration sobjectType = soqlQuery != null ? SObjectUtil.getSObjectType(soqlQuery) : null;
        boolean useToolingApi = SObjectUtil.isToolingSObjectType(sobjectType);
        // The flag is written before updateUseToolingApi is scheduled, because that method reads
        // it back from the saved document.
        getSavedDocument().setUseToolingApi(useToolingApi);
        DumbService.getInstance(getProject()).smartInvokeLater(this::updateUseToolingApi);
    }

    /**
     * Applies the saved document's tooling flag to the editor's PSI file. When the flag is true,
     * it first confirms that the offline symbol table knows the Tooling namespace's ApexClass
     * type. If that type is missing, the user is warned and the flag is reset to false, with the
     * PSI file left untouched.
     */
    final void updateUseToolingApi() {
        boolean useToolingApi = getSavedDocument().isUseToolingApi();
        if (useToolingApi) {
            Project project = getProject();
            // The Tooling namespace's ApexClass type is the probe: if it resolves, the Tooling API
            // SObjects are taken to be present in the symbol table.
            String toolingApexClassName =
                    ApexSystemNamespace.TOOLINGAPI.getPreferredForm() + "." + ApexClass.class.getSimpleName();
            ApexTypeDeclaration sobjectDeclaration = ApplicationManager.getApplication()
                    .runReadAction((Computable<ApexTypeDeclaration>) () -> ApexTypeDeclarationStubIndex.INSTANCE
                            .findDeclaration(project, toolingApexClassName));
            if (sobjectDeclaration == null) {
                // The warning is queued with invokeLater because this method can run outside a UI
                // callback. The flag is reset at once, without waiting for the dialog to close.
                ApplicationManager.getApplication().invokeLater(() -> Messages.showWarningDialog(project,
                        "The Tooling API SObjects were not found in the offline symbol table for connection '" +
                                getSelectedConnectionConfig().getConnectionName() +
                                "'. You must regenerate the connection's offline symbol table before executing queries against the Tooling API.",
                        "Illuminated Cloud"));
                getSavedDocument().setUseToolingApi(false);
                return;
            }
        }
        PsiFile psiFile = getFile();
        // The PSI flag is changed only when it differs from the saved one. The reparse rebuilds
        // the file's PSI so references resolve under the new setting.
        if (psiFile != null && SoqlUtil.isUseToolingApi(psiFile) != useToolingApi) {
            SoqlUtil.setUseToolingApi(psiFile, useToolingApi);
            Project project = getProject();
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);
            if (virtualFile != null) {
                FileContentUtil.reparseFiles(project, Collections.singleton(virtualFile), true);
            }
        }
    }

    @Nullable
    private PsiFile getFile() {
        Project project = getProject();
        Document document = getEditorTextField().getDocument();
        return document != null ? PsiDocumentManager.getInstance(project).getPsiFile(document) : null;
    }

    @Override
    protected void fileLoaded() {
        super.fileLoaded();
        DumbService.getInstance(getProject()).smartInvokeLater(this::inferUseToolingApi);
    }

    @Override
    protected void setFilename(@NotNull String filename) {
        super.setFilename(filename);
        // copy the "use tooling API" property to the new name
        final PsiFile file = getFile();
        final boolean useToolingApi = getSavedDocument().isUseToolingApi();
        if (file != null && SoqlUtil.isUseToolingApi(file) != useToolingApi) {
            SoqlUtil.setUseToolingApi(file, useToolingApi);
        }
    }

    @NotNull
    @Override
    protected DefaultActionGroup createToolbarButtonGroup() {
        final DefaultActionGroup toolbarButtonGroup = new BgtDefaultActionGroup();
        toolbarButtonGroup.add(new ExecuteAction());
        toolbarButtonGroup.add(new ExportAction(this));
        toolbarButtonGroup.addSeparator();
        toolbarButtonGroup.add(new NewTabAction());
        toolbarButtonGroup.add(new CloseTabAction());
        toolbarButtonGroup.addSeparator();
        toolbarButtonGroup.add(new CopyResultsAction(this));
        toolbarButtonGroup.addSeparator();
        toolbarButtonGroup.add(new LoadAction());
        toolbarButtonGroup.add(new SaveAction());
        toolbarButtonGroup.add(new RenameAction());
        toolbarButtonGroup.addSeparator();
        toolbarButtonGroup.add(new ToggleUseToolingApiAction(this));
        toolbarButtonGroup.add(new ConfigAction(this));
        return toolbarButtonGroup;
    }

    @NotNull
    @Override
    protected SoqlQuerySettings getSettings() {
        return RaldeVoWorkspaceSettings.getInstance(getProject()).getProjectWorkspaceSettings()
                .getSoqlQuerySettings();
    }

    @Override
    protected boolean validate(@NotNull PsiFile psiFile) {
        List<ApexSoqlQuery> queries = PsiTreeUtil.getChildrenOfTypeAsList(psiFile, ApexSoqlQuery.class);
        if (queries.size() != 1) {
            ApplicationManager.getApplication().invokeLater(() -> Messages
                    .showErrorDialog(getProject(), "No SOQL query found.", "Illuminated Cloud"));
            return false;
        }

        // The checks short-circuit left to right, so a query refused at the syntax prompt never
        // triggers the COUNT round-trip in validateQueryResultSetSize.
        ApexSoqlQuery soqlQuery = ContainerUtil.getFirstItem(queries);
        return validateQuerySyntax(soqlQuery) && validateQueryResultSetSize(soqlQuery) &&
                validateUnconstrainedSubqueries(soqlQuery) && validateUnconstrainedBlobQueries(soqlQuery);
    }

    /**
     * Prompts only when syntax validation is enabled and the query PSI contains error elements.
     * invokeAndWait blocks this thread until the user answers, and the Ref carries the answer out
     * of the UI lambda.
     */
    private boolean validateQuerySyntax(@NotNull ApexSoqlQuery soqlQuery) {
        final SoqlQuerySettings soqlQuerySettings = getSettings();
        if (soqlQuerySettings.isValidateQuerySyntax() && PsiTreeUtil.hasErrorElements(soqlQuery)) {
            Ref<Integer> ref = Ref.create();
            ApplicationManager.getApplication().invokeAndWait(() -> ref.set(Messages
                    .showYesNoDialog(getProject(),
                            "The SOQL query does not appear valid. Would you still like to execute it?",
                            "Illuminated Cloud",
                            Messages.getQuestionIcon())));
            Integer answer = ref.get();
            // A missing answer is handled like No, so the query runs only on an explicit Yes.
            if (answer == null || answer == Messages.NO) {
                return false;
            }
        }
        return true;
    }

    /**
     * Estimates how many rows the query would return by running a COUNT version of it, and asks
     * before running when that is above the configured maximum. The check is skipped for COUNT
     * queries, excluded objects, disabled settings, small LIMITs, no connection, no select items,
     * unsupported aggregate errors and malformed count queries.
     */
    private boolean validateQueryResultSetSize(@NotNull ApexSoqlQuery soqlQuery) {
        final ApexSoqlSelectClause selectClause = soqlQuery.getSoqlSelectClause();
        final ApexSoqlSelectItems selectItemsElement = selectClause != null ? selectClause.getSoqlSelectItems() : null;
        final List<ApexSoqlSelectAggregate> soqlSelectAggregates = selectItemsElement != null ? selectItemsElement
                .getSoqlSelectAggregateList() : Collections.emptyList();
        // A select list with a COUNT aggregate is already a count query, so there is nothing to
        // pre-count.
        for (ApexSoqlSelectAggregate soqlSelectAggregate : soqlSelectAggregates) {
            if (soqlSelectAggregate.getSoqlCountAggregate() != null) {
                return true;
            }
        }
        final ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
        final List<ApexSoqlFromObjectAndAlias> fromObjectAndAliases = fromClause != null ? fromClause
                .getSoqlFromObjectAndAliasList() : Collections.emptyList();
        for (ApexSoqlFromObjectAndAlias objectAndAlias : fromObjectAndAliases) {
            final ApexSoqlFromObject fromObject = objectAndAlias.getSoqlFromObject();
            final ApexSobjectType sobjectTypeElement = fromObject != null ? fromObject.getSobjectType() : null;
            final String sobjectTypeName = sobjectTypeElement != null ? sobjectTypeElement.getText() : null;
            // Objects in the exclusion set, and names ending in "__b" in any case, skip the count
            // entirely. For example, "Foo__B" returns true here.
            if (sobjectTypeName != null &&
                    (VALIDATE_QUERY_RESULT_SET_SIZE_EXCLUSIONS.contains(sobjectTypeName.toUpperCase()) ||
                            StringUtil.endsWithIgnoreCase(sobjectTypeName, "__b"))) {
                // some objects throw an exception during a count
                return true;
            }
        }
        final ApexSoqlLimitClause limitClause = soqlQuery.getSoqlLimitClause();
        final PsiElement limitLiteralElement = limitClause != null ? limitClause.getIntegerLiteral() : null;
        final String limitLiteralText = limitLiteralElement != null ? limitLiteralElement.getText() : null;
        // MAX_VALUE stands for "no usable LIMIT". It stays in place when there is no LIMIT clause
        // or when the literal does not parse as an int, for example a value above 2147483647.
        int limitLiteralInt = Integer.MAX_VALUE;
        if (StringUtil.isNotEmpty(limitLiteralText)) {
            try {
                limitLiteralInt = Integer.parseInt(limitLiteralText);
            } catch (NumberFormatException e) {
                //continue
            }
        }
        final SoqlQuerySettings soqlQuerySettings = getSettings();
        // The check runs if either size setting is on. Only when both are off does it return
        // early.
        if (!soqlQuerySettings.isValidateQueryResultSetSize() &&
                !soqlQuerySettings.isValidateUnconstrainedQueryResultSetSize()) {
            return true; // we're not going to validate
        }
        // A LIMIT at or below the maximum already bounds the result. For example, LIMIT 200 with a
        // maximum of 1000 returns true with no count query.
        if (limitClause != null && limitLiteralInt <= soqlQuerySettings.getMaximumQueryResultSetSize()) {
            return true; // limited result set smaller than maximum size so not going to validate
        }
        if (getSelectedConnectionConfig() == null || selectItemsElement == null) {
            return true; // we can't validate the count if we can't execute or if there's no select items
        }
        // PSI text ranges are offsets within the whole file. Shifting left by the query's start
        // makes them index into queryText.
        final int queryElementOffset = soqlQuery.getTextRange().getStartOffset();
        final TextRange selectItemsTextRange = selectItemsElement.getTextRange()
                .shiftLeft(queryElementOffset);
        final ApexSoqlOrderByClause orderByClause = soqlQuery.getSoqlOrderByClause();
        final ApexSoqlGroupByClause groupByClause = soqlQuery.getSoqlGroupByClause();
        String queryText = soqlQuery.getText();
        // COUNT() is the plain row count. With GROUP BY present, COUNT(Id) is used and Id is later
        // removed from the grouping.
        String countText = "COUNT()";
        if (groupByClause != null) {
            countText = "COUNT(Id)";
        }
        // Replaces the select items with the count text and drops the ORDER BY. For example,
        // "SELECT Id, Name FROM Account ORDER BY Name" becomes "SELECT COUNT() FROM Account " plus
        // whatever text follows the ORDER BY clause.
        String countQuery = queryText.substring(0, selectItemsTextRange.getStartOffset()) +
                countText;
        if (orderByClause != null) {
            final TextRange orderByTextRange = orderByClause
                    .getTextRange().shiftLeft(queryElementOffset);
            countQuery += queryText.substring(selectItemsTextRange.getEndOffset(), orderByTextRange.getStartOffset());
            countQuery += queryText.substring(orderByTextRange.getEndOffset());
        } else {
            countQuery += queryText.substring(selectItemsTextRange.getEndOffset());
        }
        // Removes Id from the grouped fields in either position. For example, "GROUP BY Id, Type"
        // becomes "GROUP BY  Type" and "GROUP BY Type, Id" becomes "GROUP BY Type". The result is
        // swapped back into countQuery by plain text replacement.
        if (groupByClause != null) {
            final String groupByClauseText = groupByClause.getText();
            // remove {"Id",} and ",{"Id"} if present
            final String newGroupByClauseText = groupByClauseText.replaceAll("(?im)\\bId\\s*,", "")
                    .replaceAll("(?im),\\s*Id\\b", "");
            countQuery = countQuery.replace(groupByClauseText, newGroupByClauseText);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Executing COUNT query:\n" + countQuery);
        }

        final String finalCountQuery = countQuery;
        Ref<SoqlQueryResults> ref = Ref.create();
        // The count runs as a cancellable modal task, so the user sees "Counting Rows" progress
        // while the validating thread waits.
        ProgressManager.getInstance()
                .run(new Task.Modal(getProject(), "Counting Rows", true) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        ref.set(executeQuery(getSelectedConnectionConfig(), finalCountQuery, progressIndicator));
                    }
                });
        SoqlQueryResults results = ref.get();
        if (StringUtil.isNotEmpty(results.errorMessage)) {
            // Object kinds that reject aggregate queries report these error texts. They skip the
            // size check and let the real query run.
            if (StringUtil.contains(results.errorMessage, "BIG_OBJECT_UNSUPPORTED_OPERATION") ||
                    StringUtil.contains(results.errorMessage, "EXTERNAL_OBJECT_EXCEPTION") ||
                    StringUtil.contains(results.errorMessage, "EXTERNAL_OBJECT_UNSUPPORTED_EXCEPTION") ||
                    StringUtil.contains(results.errorMessage, "Aggregate functions not supported")) {
                // these object types do not support aggregate queries
                return true;
            } else if (StringUtil.contains(results.errorMessage, "MALFORMED_QUERY")) {
                // A count query that this text rewriting made invalid is only logged, together
                // with the count text, and size validation is skipped.
                LOG.warn("Failed to validate the query result set size due to:\n" +
                        results.errorMessage + "\nCount query was:\n" +
                        countQuery + "\nSkipping query result set size validation.");
                return true;
            } else {
                // Any other count error is shown in a cleared console, and the query is not
                // executed.
                queryResultsConsoleView.clear();
                showErrorMessage(results);
                return false;
            }
        }
        int resultSetSize;
        // The estimate is the smaller of the LIMIT and the count. For example, LIMIT 50000 with
        // 1200 matching rows gives 1200, which still prompts when the maximum is 1000.
        if (limitLiteralInt < Integer.MAX_VALUE) {
            resultSetSize = Math.min(limitLiteralInt, results.count);
        } else {
            resultSetSize = results.count;
        }
        if (resultSetSize > soqlQuerySettings.getMaximumQueryResultSetSize()) {
            // ask if the user wants to execute the query
            Ref<Integer> ref2 = Ref.create();
            ApplicationManager.getApplication().invokeAndWait(() -> ref2.set(Messages
                    .showYesNoDialog(getProject(), "The SOQL query would return " +
                                    resultSetSize + " rows which is more than the configured maximum result set size of " +
                                    soqlQuerySettings.getMaximumQueryResultSetSize() +
                                    ". This can result in slow query result transfer and processing times. " +
                                    "Would you still like to execute it?",
                            "Illuminated Cloud",
                            Messages.getQuestionIcon())));
            Integer answer = ref2.get();
            if (answer == null || answer == Messages.NO) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks before running when sub-queries may be unbounded. When the outer query has no WHERE and
     * no LIMIT, every sub-query counts as unconstrained. Otherwise, the first sub-query that lacks
     * both clauses triggers the prompt.
     */
    private boolean validateUnconstrainedSubqueries(@NotNull ApexSoqlQuery soqlQuery) {
        final SoqlQuerySettings soqlQuerySettings = getSettings();
        if (!soqlQuerySettings.isValidateUnconstrainedSubqueries()) {
            return true; // we're not going to validate
        }

        @SuppressWarnings("unchecked")
        final Collection<ApexSoqlSelectSubquery> unconstrainedSelects = PsiTreeUtil
                .collectElementsOfType(soqlQuery, ApexSoqlSelectSubquery.class);
        if (ContainerUtil.isEmpty(unconstrainedSelects)) {
            return true; // there are no sub-queries
        }

        boolean isUnconstrained;
        final ApexSoqlWhereClause whereClause = soqlQuery.getSoqlWhereClause();
        final ApexSoqlLimitClause limitClause = soqlQuery.getSoqlLimitClause();

        // For example, "SELECT Id, (SELECT Id FROM Contacts) FROM Account WHERE Name = 'x'"
        // prompts because the sub-query has no WHERE or LIMIT. Adding "LIMIT 5" inside the
        // sub-query removes the prompt.
        if (whereClause != null || limitClause != null) {
            // examine sub-queries
            isUnconstrained = false;
            for (ApexSoqlSelectSubquery unconstrainedSelect : unconstrainedSelects) {
                final ApexSoqlSubquery soqlSubquery = unconstrainedSelect.getSoqlSubquery();
                final ApexSoqlQuery subquery = soqlSubquery != null ? soqlSubquery.getSoqlQuery() : null;
                final ApexSoqlWhereClause subqueryWhereClause = subquery != null ? subquery.getSoqlWhereClause() : null;
                final ApexSoqlLimitClause subqueryLimitClause = subquery != null ? subquery.getSoqlLimitClause() : null;
                if (subqueryWhereClause == null && subqueryLimitClause == null) {
                    isUnconstrained = true;
                    break;
                }
            }
        } else {
            // sub-queries are unconstrained since the parent query is unconstrained
            isUnconstrained = true;
        }

        if (isUnconstrained) {
            // ask if the user wants to execute the query
            Ref<Integer> ref = Ref.create();
            ApplicationManager.getApplication().invokeAndWait(() -> ref.set(Messages
                    .showYesNoDialog(getProject(), "The SOQL query includes sub-queries, and some " +
                                    "of the queries do not include WHERE or LIMIT clauses. This can result in " +
                                    "slow query result transfer and processing times. " +
                                    "Would you still like to execute it?",
                            "Illuminated Cloud",
                            Messages.getQuestionIcon())));
            Integer answer = ref.get();
            if (answer == null || answer == Messages.NO) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks every select list, the outer one and those in sub-queries, and asks before running
     * when a selected field resolves to a Blob-typed SObject field whose own query has neither
     * WHERE nor LIMIT.
     */
    private boolean validateUnconstrainedBlobQueries(@NotNull ApexSoqlQuery soqlQuery) {
        final SoqlQuerySettings soqlQuerySettings = getSettings();
        if (!soqlQuerySettings.isValidateUnconstrainedBlobQueries()) {
            return true; // we're not going to validate
        }

        @SuppressWarnings("unchecked")
        final Collection<ApexSoqlSelectItems> selectItemsCollection = PsiTreeUtil
                .collectElementsOfType(soqlQuery, ApexSoqlSelectItems.class);
        for (ApexSoqlSelectItems selectItems : selectItemsCollection) {
            List<ApexSoqlSelectField> selectFields = selectItems.getSoqlSelectFieldList();
            // A select list with no field list is skipped, so a list made only of aggregates or
            // sub-queries never prompts here.
            if (selectFields == null) {
                continue;
            }

            // Field types cannot be resolved during dumb mode or indexing. The user answers one
            // prompt for the first qualifying select list, and that answer is the result, with no
            // further Blob checks. Only Yes continues.
            if (DumbService.isDumb(getProject()) || IndexMonitor.isIndexing()) {
                // ask if the user wants to execute the query
                Ref<Integer> ref = Ref.create();
                ApplicationManager.getApplication().invokeAndWait(() -> ref.set(Messages
                        .showYesNoDialog(getProject(), "Unconstrained queries cannot be validated " +
                                        "for selection of Blob fields while indexing is in progress. " +
                                        "Would you still like to execute the query without this validation?",
                                "Illuminated Cloud",
                                Messages.getQuestionIcon())));
                return ref.get() == Messages.YES;
            } else {
                for (ApexSoqlSelectField selectField : selectFields) {
                    final ApexSobjectFieldName sobjectFieldName = selectField.getSobjectFieldName();
                    final ApexSobjectIdentifier sobjectIdentifier = sobjectFieldName != null ? sobjectFieldName
                            .getSobjectIdentifier() : null;
                    // The predicate is tested against the declaration that the field identifier
                    // resolves to. It is true only for a Blob-typed SObject field whose enclosing
                    // query lacks both WHERE and LIMIT.
                    if (ApexDeclarationReference.hasReferencedDeclaration(sobjectIdentifier, declaration -> {
                        if (SObjectUtil.isSObjectField(declaration)) {
                            ApexExpressionType expressionType = declaration.getExpressionType();
                            if (expressionType != null && expressionType.getDataType() == ApexDataType.BLOB) {
                                // The nearest query ancestor of the field is used, so a Blob field
                                // inside a sub-query is judged by that sub-query's clauses, not
                                // the outer query's.
                                ApexSoqlQuery soqlSubQuery = IcPsiUtil
                                        .getParentOfType(selectField, ApexSoqlQuery.class);
                                final ApexSoqlWhereClause subqueryWhereClause = soqlSubQuery != null ? soqlSubQuery
                                        .getSoqlWhereClause() : null;
                                final ApexSoqlLimitClause subqueryLimitClause = soqlSubQuery != null ? soqlSubQuery
                                        .getSoqlLimitClause() : null;
                                return subqueryWhereClause == null && subqueryLimitClause == null;
                            }
                        }
                        return false;
                    })) {
                        // ask if the user wants to execute the query
                        Ref<Integer> ref = Ref.create();
                        ApplicationManager.getApplication().invokeAndWait(() -> ref.set(Messages
                                .showYesNoDialog(getProject(), "The SOQL query includes Blob fields " +
                                                "but does not specify WHERE or LIMIT clauses. This can result in " +
                                                "very slow query result transfer and processing times. " +
                                                "Would you still like to execute it?",
                                        "Illuminated Cloud",
                                        Messages.getQuestionIcon())));
                        Integer answer = ref.get();
                        if (answer == null || answer == Messages.NO) {
                            return false;
                        } else {
                            // After a Yes, the rest of this select list is not checked. Other
                            // select lists are still examined and may prompt again.
                            break;
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void execute(@NotNull final RaldeVoConnectionConfig connectionConfig,
                           @NotNull final String soqlQueryString,
                           @NotNull final ProgressIndicator progressIndicator) {
        // echo the query to the query results console
        printDocumentText(queryResultsConsoleView, soqlQueryString);

        // clear current results
        final TableModel queryResultsTableModel = queryResultsTable.getModel();
        // Clearing is queued on the UI thread and only touches models this window installed. The
        // original empty models are left alone.
        if (queryResultsTableModel instanceof SoqlQueryResultsTableModel) {
            final SoqlQueryResultsTableModel soqlQueryResultsTableModel =
                    (SoqlQueryResultsTableModel) queryResultsTableModel;
            ApplicationManager.getApplication().invokeLater(soqlQueryResultsTableModel::clear);
        }
        if (queryResultsTree.getModel() instanceof SoqlQueryResultsTreeModel) {
            ApplicationManager.getApplication()
                    .invokeLater(() -> queryResultsTree.setModel(new SoqlQueryResultsTreeModel(Collections.emptyList())));
        }
        try {
            // execute the query
            SoqlQueryResults soqlQueryResults = executeQuery(connectionConfig, soqlQueryString, progressIndicator);

            if (StringUtil.isNotEmpty(soqlQueryResults.errorMessage)) {
                showErrorMessage(soqlQueryResults);
                return;
            }

            // no error so obtain the results
            if (ContainerUtil.isEmpty(soqlQueryResults.sobjects)) {
                if (soqlQueryResults.count > 0) {
                    queryResultsConsoleView.print(soqlQueryResults.count + " rows would be returned.\n", ConsoleViewContentType.SYSTEM_OUTPUT);
                } else {
                    queryResultsConsoleView.print("No rows returned.\n", ConsoleViewContentType.SYSTEM_OUTPUT);
                }
                return;
            } else {
                queryResultsConsoleView.print(
                        soqlQueryResults.sobjects.size() + " rows returned.\n",
                        ConsoleViewContentType.SYSTEM_OUTPUT);
            }

            // build field map with all columns for all records including null values
            Set<String> fieldNames = new LinkedHashSet<>();
            // Collects every value seen for the Id column and for each "*.Id" column. It is
            // set-valued, so repeated values collapse to a single entry.
            MultiMap<String, String> referenceIds = MultiMap.createLinkedSet();
            final List<Map<String, String>> sobjects = new ArrayList<>(soqlQueryResults.sobjects.size());
            for (SObject sobject : soqlQueryResults.sobjects) {
                Map<String, String> record = new LinkedHashMap<>();
                // The Id is inserted first into an insertion-ordered map and set, so Id is the
                // first column whenever any record has a non-empty Id.
                final String idValue = sobject.getId();
                if (StringUtil.isNotEmpty(idValue)) {
                    record.put(ID_FIELD_NAME, idValue);
                    fieldNames.add(ID_FIELD_NAME);
                    referenceIds.putValue(ID_FIELD_NAME, idValue);
                }
                for (Object any : sobject.getAny()) {
                    if (any instanceof Node) {
                        // Each XML child element is flattened into name/value pairs. Adding the
                        // names to the LinkedHashSet makes columns appear in the order they are
                        // first seen across all records.
                        Map<String, String> nodeValues = IcDomUtil.getNodeValues((Node) any);

                        fieldNames.addAll(nodeValues.keySet());
                        record.putAll(nodeValues);

                        for (Map.Entry<String, String> entry : nodeValues.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            // Only keys ending in ".Id" are tracked here. For example, "Owner.Id"
                            // is tracked but "OwnerId" is not.
                            if (StringUtil.endsWith(key, ".Id")) {
                                referenceIds.putValue(key, value);
                            }
                        }
                    }
                }

                sobjects.add(record);
            }
            // remove ID columns that have no non-null values
            for (Map.Entry<String, Collection<String>> referenceIdsEntry : referenceIds.entrySet()) {
                String key = referenceIdsEntry.getKey();
                Collection<String> values = referenceIdsEntry.getValue();
                // A column whose only collected value is null is dropped from the column set and
                // from every record. For example, "Owner.Id" being null on all three records
                // collapses to {null} and is removed.
                if (values.isEmpty() || (values.size() == 1 && ContainerUtil.getFirstItem(values) == null)) {
                    fieldNames.remove(key);
                    for (Map<String, String> record : sobjects) {
                        record.remove(key);
                    }
                }
            }
            // remove entire parent object records
            removeReferenceFields(fieldNames, sobjects);

            if (exportFile == null) {
                // build the table model to display data to the user
                List<ColumnInfo> columnList = new ArrayList<>(fieldNames.size());
                for (String fieldName : fieldNames) {
                    columnList.add(new SoqlQueryResultsTableModel.FieldNameColumnInfo(fieldName));
                }
                final SoqlQueryResultsTableModel queryResultsTableModel2 =
                        new SoqlQueryResultsTableModel(columnList.toArray(new ColumnInfo[0]), sobjects);
                // The models are built on this background thread but installed through
                // invokeLater, so Swing components are only changed on the UI thread.
                ApplicationManager.getApplication().invokeLater(() -> queryResultsTable.setModel(queryResultsTableModel2));

                ApplicationManager.getApplication().invokeLater(() -> {
                    // The tree is built from the raw SObject list, not the flattened maps, so it
                    // keeps the nested record structure.
                    queryResultsTree.setModel(new SoqlQueryResultsTreeModel(soqlQueryResults.sobjects));
                    if (sobjects.size() <= MAX_AUTO_EXPAND_RESULT_SET_SIZE) {
                        IcTreeUtil.expandAll(queryResultsTree);
                    } else {
                        IcNotificationUtil.notify(getProject(), "Large Result Set",
                                "This is a large result set. The tree view was not auto-expanded.",
                                NotificationType.INFORMATION, IcNotificationUtil.SOQL_QUERY);
                    }
                });
            } else {
                export(fieldNames, sobjects, progressIndicator);
            }
        } catch (ProcessCanceledException e) {
            // canceled
        } catch (Exception e) {
            IcExceptionUtil.handleError(getProject(), e);
        } finally {
            // Runs on success, error and cancellation alike, so a requested export never carries
            // over to a later run.
            exportFile = null;
        }
    }

    /**
     * Writes fieldNames as a CSV header followed by one row per record, in set order. It then
     * reports the path in the console, refreshes the file in the VFS, opens it in an editor and
     * selects it in the project view when it lies under the project base directory.
     */
    private void export(@NotNull Set<String> fieldNames, @NotNull List<Map<String, String>> sobjects,
                        @NotNull ProgressIndicator progressIndicator) {
        progressIndicator.setText("Exporting " + sobjects.size() + " rows to '" + exportFile.getName() + "'");
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(0);
        // One progress step per row plus one for the header. For example, 4 rows give 5 steps, and
        // the bar reaches 0.2 after the header.
        double totalSteps = sobjects.size() + 1;
        double stepNumber = 0;
        try (FileWriter out = new FileWriter(exportFile, RaldeVoConstants.DEFAULT_ENCODING);
             BufferedWriter writer = new BufferedWriter(out)) {
            // Header names are CSV-escaped the same way as values, so a name containing a comma or
            // quote is wrapped in quotes.
            writer.write(StringUtil.join(fieldNames, s -> StringEscapeUtils.escapeCsv(s), ",") +
                    System.lineSeparator());
            progressIndicator.setFraction(++stepNumber / totalSteps);
            for (Map<String, String> sobject : sobjects) {
                List<String> values = new ArrayList<>(fieldNames.size());
                for (String fieldName : fieldNames) {
                    String value = sobject.get(fieldName);
                    // Missing or empty values are written as "" so every row has one cell per
                    // header column. Non-empty values get CSV quoting only when they contain a
                    // comma, quote or line break.
                    values.add(StringUtil.isNotEmpty(value) ? StringEscapeUtils.escapeCsv(value) : "\"\"");
                }
                writer.write(StringUtil.join(values, ",") + System.lineSeparator());
                progressIndicator.setFraction(++stepNumber / totalSteps);
            }
        } catch (IOException e) {
            IcExceptionUtil.handleError(getProject(), e);
        }
        queryResultsConsoleView.print("Exported result set to '" + exportFile.getAbsolutePath() + "'.\n", ConsoleViewContentType.SYSTEM_OUTPUT);
        // The VFS lookup refreshes from disk, so a newly created file can be found. Opening it and
        // selecting it in the project view happen later on the UI thread.
        VirtualFile virtualFile = VfsUtil.findFileByIoFile(exportFile, true);
        if (virtualFile != null) {
            virtualFile.refresh(true, false);
            ApplicationManager.getApplication().invokeLater(() -> {
                FileEditorManager.getInstance(getProject()).openFile(virtualFile, true, true);
                VirtualFile baseDir = IcProjectUtil.getBaseDir(getProject());
                if (baseDir != null && VfsUtil.isAncestor(baseDir, virtualFile, true)) {
                    ProjectView.getInstance(getProject()).select(null, virtualFile, true);
                }
            });
        }
    }

    @NotNull
    final SoqlQueryResults executeQuery(@NotNull RaldeVoConnectionConfig connectionConfig,
                                        @NotNull String soqlQueryString,
                                        @NotNull ProgressIndicator progressIndicator) {
        // remove the comments from the SOQL query
        soqlQueryString = soqlQueryString.replaceAll("(?m)^\\s*//.*?$", "");
        soqlQueryString = soqlQueryString.replaceAll("(?ms)/\\*.*?\\*/", "");

        SoqlQueryResults soqlQueryResults;
        try {
            // get the client and log in if necessary
            double totalSteps = 3;
            double stepNumber = 0;
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(stepNumber / totalSteps);
            final ForceComApiClient client = connectionConfig.getClient();
            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction(++stepNumber / totalSteps);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Initializing the partner API");
            client.getPartnerApi();
            progressIndicator.setFraction(++stepNumber / totalSteps);
            progressIndicator.checkCanceled();
            // The flag is read from the saved document at execution time, so a toggle made before
            // this point affects the run.
            boolean useToolingApi = getSavedDocument().isUseToolingApi();
            progressIndicator.setText("Executing " + (useToolingApi ? "Tooling API " : "") + "SOQL query");
            soqlQueryResults = !useToolingApi ? executeWithPartnerApi(connectionConfig, soqlQueryString) :
                    executeWithToolingApi(connectionConfig, soqlQueryString);
            progressIndicator.setFraction(++stepNumber / totalSteps);
            progressIndicator.checkCanceled();
        } catch (ProcessCanceledException e) {
            // Cancellation is re-thrown rather than turned into an error result, so callers can
            // tell a cancelled run from a failed one.
            throw e;
        } catch (Exception e) {
            soqlQueryResults = new SoqlQueryResults(e.getMessage());
        }

        return soqlQueryResults;
    }

    @Nullable
    private SoqlQueryResults executeWithPartnerApi(@NotNull RaldeVoConnectionConfig connectionConfig,
                                                   @NotNull String soqlQueryString) {
        final String substitutedSoqlQueryString =
                NamespaceUtil.substituteNamespaces(getProject(), connectionConfig, soqlQueryString);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Executing query against " + connectionConfig.getConnectionId() +
                    " using the Partner API:\n" + substitutedSoqlQueryString);
        }

        // A one-element array lets the anonymous callback store the count, since a lambda cannot
        // assign a local variable.
        final Integer[] resultCount = new Integer[1];
        List<SObject> sobjects = new LinkedList<>();
        ForceComApiClient client = connectionConfig.getClient();
        client.runWithClient(() -> {
            PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(
                    client, false, isUseDefaultNamespace());
            processor.process(substitutedSoqlQueryString, new QueryResultProcessorAdapter<SObject>() {
                @Override
                public void processSize(int count) {
                    resultCount[0] = count;
                }

                @Override
                public void processItem(SObject sobject) {
                    sobjects.add(sobject);
                }
            });
            return null;
        });

        if (LOG.isDebugEnabled()) {
            LOG.debug("Query returned " + (resultCount[0] != null ?
                    resultCount[0] : sobjects.size()) + " results.");
        }

        return new SoqlQueryResults(resultCount[0] != null ? resultCount[0] : 0, sobjects);
    }

    @Nullable
    private SoqlQueryResults executeWithToolingApi(@NotNull RaldeVoConnectionConfig connectionConfig,
                                                   @NotNull String soqlQueryString) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Executing query against " + connectionConfig.getConnectionId() +
                    " using the Tooling API:\n" + soqlQueryString);
        }

        // The select field names are parsed once before the query runs, so adapt can keep those
        // fields even when their values come back as self-closing XML tags.
        final Set<String> selectFieldNames = getSelectFieldNames(soqlQueryString);
        final Integer[] resultCount = new Integer[1];
        List<SObject> sobjects = new LinkedList<>();
        ForceComApiClient client = connectionConfig.getClient();
        client.runWithClient(() -> {
            ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);
            processor.process(soqlQueryString, new QueryResultProcessorAdapter<com.sforce.soap.tooling.sobject.SObject>() {
                @Override
                public void processSize(int count) {
                    resultCount[0] = count;
                }

                @Override
                public void processItem(com.sforce.soap.tooling.sobject.SObject sobject) {
                    sobjects.add(adapt(sobject, selectFieldNames));
                }
            });
            return null;
        });

        if (LOG.isDebugEnabled()) {
            LOG.debug("Query returned " + (resultCount[0] != null ? resultCount[0] : sobjects.size()) + " results.");
        }

        return new SoqlQueryResults(resultCount[0] != null ? resultCount[0] : 0, sobjects);
    }

    @NotNull
    private Set<String> getSelectFieldNames(@NotNull String soqlQueryString) {
        // get the select field names
        Set<String> selectFieldNames = new LinkedHashSet<>();
        final PsiFile soqlFile = ApplicationManager.getApplication()
                .runReadAction((Computable<PsiFile>) () -> ApexUtil
                        .createApexFile(getProject(), soqlQueryString));
        final ApexSoqlQuery soqlQuery = PsiTreeUtil.getChildOfType(soqlFile, ApexSoqlQuery.class);
        final ApexSoqlSelectClause selectClause = soqlQuery != null ? soqlQuery.getSoqlSelectClause() : null;
        final ApexSoqlSelectItems selectItems = selectClause != null ? selectClause.getSoqlSelectItems() : null;
        final List<ApexSoqlSelectField> selectFields = selectItems != null ?
                selectItems.getSoqlSelectFieldList() : Collections.emptyList();
        for (ApexSoqlSelectField selectField : selectFields) {
            final ApexSobjectFieldName sobjectFieldName = selectField.getSobjectFieldName();
            if (sobjectFieldName != null) {
                selectFieldNames.add(ApplicationManager.getApplication().runReadAction((Computable<String>) sobjectFieldName::getText));
            }
        }
        return selectFieldNames;
    }

    @NotNull
    private List<SObject> adapt(@NotNull List<com.sforce.soap.tooling.sobject.SObject> toolingSobjects,
                                @NotNull Set<String> selectFieldNames) {
        List<SObject> sobjects = new ArrayList<>(toolingSobjects.size());
        for (com.sforce.soap.tooling.sobject.SObject toolingSobject : toolingSobjects) {
            sobjects.add(adapt(toolingSobject, selectFieldNames));
        }
        return sobjects;
    }

    @NotNull
    private SObject adapt(com.sforce.soap.tooling.sobject.SObject toolingSobject,
                          @NotNull Set<String> selectFieldNames) {
        try {
            // adapt by writing the Tooling SObject as XML and reading it back as a partner SObject
            String toolingXml = IcXmlUtil
                    .writeXmlDocument(toolingSobject, "http://soap.sforce.com/2006/04/metadata");
            // turn self-closing tags of selected fields into empty elements
            toolingXml = toolingXml.replaceAll("(?i)<(" +
                    StringUtil.join(selectFieldNames, "|") + ")\\s+.*?/>", "<$1></$1>");
            // remove any remaining self-closing tags
            toolingXml = toolingXml.replaceAll("<\\w+\\s+.*?/>", "");
            // convert to an SObject
            SObject sobject = IcXmlUtil.readXmlDocument(toolingXml, SObject.class);
            // Id and type are copied explicitly. The type is the Tooling class's simple name, for
            // example "ApexClass".
            sobject.setId(toolingSobject.getId());
            sobject.setType(toolingSobject.getClass().getSimpleName());
            return sobject;
        } catch (Exception e) {
            // On any conversion failure, the record still appears, carrying only its Id and type,
            // so the result count is preserved.
            LOG.warn("Failed to adapt Tooling SObject with ID " + toolingSobject.getId() + ".", e);
            SObject sobject = new SObject();
            sobject.setId(toolingSobject.getId());
            sobject.setType(toolingSobject.getClass().getSimpleName());
            return sobject;
        }
    }

    /**
     * Prints each line of the error message to the console. Lines that match the row/column
     * pattern become links that move the editor caret to that position. If splitByLines returns
     * null, nothing is printed.
     */
    private void showErrorMessage(@NotNull SoqlQueryResults soqlQueryResults) {
        final String[] errorLines = StringUtil.splitByLines(soqlQueryResults.errorMessage);
        if (errorLines != null) {
            queryResultsConsoleView.print("\n", ConsoleViewContentType.ERROR_OUTPUT);
            for (String errorLine : errorLines) {
                final Matcher errorMatcher = ERROR_PATTERN.matcher(errorLine);
                if (errorMatcher.find()) {
                    // Both groups are integer-only by the pattern's construction (an optional
                    // minus sign and digits), so parseInt receives only digit text. For example,
                    // "Row:2:Column:7" links to row 2, column 7.
                    int rowOffset = Integer.parseInt(errorMatcher.group(1));
                    int colOffset = Integer.parseInt(errorMatcher.group(2));
                    queryResultsConsoleView.printHyperlink(errorLine + "\n",
                            new EditorTextFieldHyperlinkInfo(getEditorTextField(),
                                    rowOffset, colOffset));
                } else {
                    queryResultsConsoleView.print(errorLine + "\n", ConsoleViewContentType.ERROR_OUTPUT);
                }
            }
        }
    }

    /**
     * Collects every reference name that appears as "Name[n]." in any field name, then removes a
     * field of exactly that name from the column set and from each record. Indexed child fields
     * such as "Contacts[0].LastName" stay.
     */
    private static void removeReferenceFields(@NotNull Set<String> fieldNames, @NotNull List<Map<String, String>> sobjects) {
        Set<String> topLevelReferenceNames = new HashSet<>();
        for (String fieldName : fieldNames) {
            final Matcher matcher = REFERENCE_NAME_PATTERN.matcher(fieldName);
            while (matcher.find()) {
                final String topLevelName = matcher.group(1);
                topLevelReferenceNames.add(topLevelName);
            }
        }
        for (String topLevelReferenceName : topLevelReferenceNames) {
            fieldNames.remove(topLevelReferenceName);
            for (Map<String, String> sobject : sobjects) {
                sobject.remove(topLevelReferenceName);
            }
        }
    }

    /**
     * Counts the top-level records in the tree, meaning the direct children of its hidden root.
     * Returns 0 when the tree holds no SoqlQueryResultsTreeModel or its root is not a
     * DefaultMutableTreeNode.
     */
    final int getTreeRowCount() {
        int treeRowCount;
        final TreeModel treeModel = queryResultsTree.getModel();
        final SoqlQueryResultsTreeModel soqlQueryResultsTreeModel = treeModel instanceof SoqlQueryResultsTreeModel ?
                (SoqlQueryResultsTreeModel) treeModel : null;
        final Object treeRoot = soqlQueryResultsTreeModel != null ?
                soqlQueryResultsTreeModel.getRoot() : null;
        final DefaultMutableTreeNode treeNode = treeRoot instanceof DefaultMutableTreeNode ?
                (DefaultMutableTreeNode) treeRoot : null;
        if (treeNode != null) {
            treeRowCount = treeNode.getChildCount();
        } else {
            treeRowCount = 0;
        }
        return treeRowCount;
    }
}
