/*
 * Provides a table cell combo-box editor for choosing a development package per row, fetching the
 * packages from that row's connection and caching them by connection name.
 * getTableCellEditorComponent reads the row's connection from column 1 and holds it only while the
 * superclass call runs. getComboBoxItems puts a null entry, meaning the default, in front of the
 * packages from getDevelopmentPackages. On a cache miss, a cancellable modal task logs in, queries
 * DevelopmentPackageVersion records through the partner API and turns each record into a
 * DevelopmentPackageExt.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.raldevo.intellij.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;

public class DevelopmentPackageTableCellEditor extends ComboBoxCellEditor<DevelopmentPackageExt> {
    private final Project project;
    /**
     * Connection of the row being edited. It is non-null only inside getTableCellEditorComponent,
     * which clears it in a finally block, so at any other time getDevelopmentPackages finds it
     * null and returns an empty list.
     */
    RaldeVoConnectionConfig connectionConfig = null;
    /**
     * Package lists keyed by connection name. An entry is stored after every fetch attempt, but an
     * empty one (a failed or cancelled fetch, or no packages) does not count as a hit, so that
     * connection is fetched again next time.
     */
    private final Map<String, List<DevelopmentPackageExt>> cachedDevelopmentPackagesByConnectionName = new HashMap<>();

    public DevelopmentPackageTableCellEditor(@NotNull Project project) {
        super();
        this.project = project;
    }

    @Override
    protected ColoredListCellRenderer getListCellRenderer()
    {
        return new ColoredListCellRenderer() {
            @Override
            protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected,
                                                 boolean hasFocus) {
                if (value instanceof DevelopmentPackageExt) {
                    DevelopmentPackageExt devPack = (DevelopmentPackageExt) value;
                    append(devPack.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    // Shows, for example, "Utils (Managed)": the name in regular text followed by
                    // the managed flag in gray.
                    append(" (" + (devPack.isManaged() ? "Managed" : "Unmanaged") + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                } else {
                    // The null entry added by getComboBoxItems stands for the default package.
                    append("<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                }
                setIcon(AllIcons.Nodes.Package);
            }
        };
    }

    @NotNull
    @Override
    protected List<DevelopmentPackageExt> getComboBoxItems() {
        List<DevelopmentPackageExt> items = new LinkedList<>();
        // The null item is the "<default>" choice; the comparator orders null before any name, so
        // after sorting it comes first.
        items.add(null);
        items.addAll(getDevelopmentPackages());
        items.sort(DevelopmentPackageExtComparator.INSTANCE);
        return items;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        try {
            TableModel model = table.getModel();
            if (model instanceof ProjectConfigurationTableModel) {
                // Column 1 of ProjectConfigurationTableModel is taken to hold the row's connection
                // config; any other table model leaves the field null, so only the default entry
                // is offered.
                connectionConfig = (RaldeVoConnectionConfig) ((ProjectConfigurationTableModel) model).getValueAt(row, 1);
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        } finally {
            // Cleared even if the superclass throws, so one row's connection is never carried into
            // a later edit of another row.
            connectionConfig = null;
        }
    }

    @NotNull
    private List<DevelopmentPackageExt> getDevelopmentPackages()
    {
        List<DevelopmentPackageExt> developmentPackages = new LinkedList<>();

        if (connectionConfig != null) {
            List<DevelopmentPackageExt> cachedPackages =
                    cachedDevelopmentPackagesByConnectionName.get(connectionConfig.getConnectionName());
            // A cache hit copies the stored packages into a fresh list, skipping nulls, so adding
            // the null item and sorting never alter the cached list.
            if (!ContainerUtil.isEmpty(cachedPackages)) {
                ContainerUtil.addAllNotNull(developmentPackages, cachedPackages);
            } else {
                // ProgressManager.run with a Task.Modal blocks until the task finishes, so
                // developmentPackages is filled, and connectionConfig is still set, when the cache
                // put below runs.
                ProgressManager.getInstance().run(
                    new Task.Modal(project, "Loading Development Packages", true) {
                        @Override
                        public void run(@NotNull ProgressIndicator indicator) {
                            indicator.setFraction(0);
                            try {
                                String user = connectionConfig.getUsername();
                                indicator.setText("Creating a client for connection '" +
                                        connectionConfig.getConnectionName() + "'");
                                ForceComApiClient client = connectionConfig.getClient();
                                // Each checkCanceled throws ProcessCanceledException when the user
                                // cancels, which ends the fetch before its next stage.
                                ProgressManager.checkCanceled();

                                // Attempt to login.
                                indicator.setFraction(0.25);
                                indicator.setText("Logging in as " + user);
                                client.loginIfNecessary();
                                ProgressManager.checkCanceled();

                                // Initialize the partner api.
                                indicator.setFraction(0.50);
                                indicator.setText("Initializing the partner API");
                                client.getPartnerApi();
                                ProgressManager.checkCanceled();

                                indicator.setFraction(0.75);
                                indicator.setText("Retrieving all development packages");

                                PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(client, true);
                                // Each batch of query results goes to process below; the total
                                // size callback does nothing, so the progress bar stays at 0.75
                                // until the query completes.
                                processor.process("SELECT Id, Name, Description, IsManaged FROM DevelopmentPackageVersion",
                                        new PartnerQueryResultBatchProcessor<SObject>() {
                                            @Override
                                            public void setTotalSize(int totalSize) {
                                            }

                                            @Override
                                            public void process(@NotNull List<SObject> results) {
                                                for (SObject result : results) {
                                                    DevelopmentPackageExt developmentPackageExt = new DevelopmentPackageExt();
                                                    // Fields arrive as XML nodes matched by local name,
                                                    // ignoring case. A field with no child text node,
                                                    // such as a null value, is skipped and keeps the new
                                                    // object's default.
                                                    for (Object o : result.getAny()) {
                                                        if (o instanceof Node) {
                                                            Node node = (Node) o;
                                                            String name = node.getLocalName();
                                                            Node firstChild = node.getFirstChild();
                                                            if (firstChild != null) {
                                                                String value = firstChild.getNodeValue();
                                                                if ("name".equalsIgnoreCase(name)) {
                                                                    developmentPackageExt.setName(value);
                                                                } else if ("description".equalsIgnoreCase(name)) {
                                                                    developmentPackageExt.setDescription(value);
                                                                } else if ("isManaged".equalsIgnoreCase(name)) {
                                                                    developmentPackageExt.setManaged(Boolean.parseBoolean(value));
                                                                }
                                                            }
                                                        }
                                                    }
                                                    developmentPackages.add(developmentPackageExt);
                                                }
                                            }
                                        }
                                );
                                indicator.setFraction(1.0);
                                developmentPackages.sort(DevelopmentPackageExtComparator.INSTANCE);
                            } catch (Exception ex) {
                                // Cancellation ends the task without a message; any other failure
                                // is reported under "Connection Failed", and the packages gathered
                                // so far are still cached and returned.
                                if (!ExceptionUtil.causedBy(ex, ProcessCanceledException.class)) {
                                    IcExceptionUtil.handleError(ex, "Connection Failed");
                                }
                            }
                        }
                    }
                );
                cachedDevelopmentPackagesByConnectionName.put(connectionConfig.getConnectionName(), developmentPackages);
            }
        }

        return developmentPackages;
    }
}
