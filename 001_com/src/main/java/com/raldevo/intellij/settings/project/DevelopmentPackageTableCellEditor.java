/*
 * A table cell editor that offers the development packages of the row's connection as combo box
 * choices, plus a null entry shown as <default>. getTableCellEditorComponent stores the connection
 * from column 1 of the edited row in a field for the duration of the superclass call and clears it
 * in a finally block. getComboBoxItems calls getDevelopmentPackages, which reads that field, so
 * packages are found only when items are requested during that call; at any other time an empty
 * list is returned. Packages are fetched through a modal, cancellable task that logs in and
 * queries DevelopmentPackageVersion, and the result is cached per connection name.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.raldevo.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ExceptionUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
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
     * Package-private and mutable; holds the edited row's connection only while
     * getTableCellEditorComponent runs, and is null otherwise.
     */
    RaldeVoConnectionConfig connectionConfig = null;

    /**
     * Keyed by connection name; a list is stored after every load, even one that failed or was
     * cancelled, but a cached list that ContainerUtil.isEmpty reports as empty is treated as a
     * miss and fetched again.
     */
    private final Map<String, List<DevelopmentPackageExt>> cachedDevelopmentPackagesByConnectionName = new HashMap<String,
            List<DevelopmentPackageExt>>();

    public DevelopmentPackageTableCellEditor(@NotNull final Project project) {
        this.project = project;
    }

    @Override
    protected ColoredListCellRenderer getListCellRenderer() {
        // A new renderer instance is created on every call.
        return new ColoredListCellRenderer() {

            @Override
            protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean focus) {
                // Null, the default-package entry added by getComboBoxItems, goes to the else
                // branch; every row gets the package icon either way.
                if (value instanceof DevelopmentPackageExt) {
                    final DevelopmentPackageExt devPackage = (DevelopmentPackageExt) value;
                    this.append(devPackage.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    // For a managed package named Core this reads "Core (Managed)", with the
                    // suffix in gray and not marked as main text.
                    this.append(" (" + (devPackage.isManaged() ? "Managed" : "Unmanaged") + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                } else {
                    this.append("<default>",
                            SimpleTextAttributes.SYNTHETIC_ATTRIBUTES,
                            true);
                }
                this.setIcon(RaldeVoIcons.PACKAGE_ICON);
            }
        };
    }

    @Override
    @NotNull
    protected List<DevelopmentPackageExt> getComboBoxItems() {
        // Start with an empty entry for the default package
        final List<DevelopmentPackageExt> items = new LinkedList<DevelopmentPackageExt>();
        items.add(null);
        items.addAll(this.getDevelopmentPackages());
        // The sort ignores case; StringUtil.compare puts a null name before any other, so the
        // default entry normally sorts first.
        Collections.sort(items, new Comparator<DevelopmentPackageExt>() {
            @Override
            public int compare(DevelopmentPackageExt e1, DevelopmentPackageExt e2) {
                final String name1 = e1 != null ? e1.getName() : null;
                final String name2 = e2 != null ? e2.getName() : null;
                return StringUtil.compare(name1, name2, true);
            }
        });
        return items;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        try {
            // Remember the connection of the edited row while the editor loads its items
            final TableModel tableModel = table.getModel();
            // Only a ProjectConfigurationTableModel is read; with any other model the field stays
            // null and only the default entry is offered.
            if (tableModel instanceof ProjectConfigurationTableModel) {
                final ProjectConfigurationTableModel model = (ProjectConfigurationTableModel) tableModel;
                // Column 1 is cast straight to RaldeVoConnectionConfig; any other type there
                // throws ClassCastException, and the finally block still clears the field.
                this.connectionConfig = (RaldeVoConnectionConfig) model.getValueAt(row, 1);
            }
            return super.getTableCellEditorComponent(table, value, selected, row, column);
        } finally {
            this.connectionConfig = null;
        }
    }

    @NotNull
    private List<DevelopmentPackageExt> getDevelopmentPackages() {

        // On a cache miss, the task fills this same list and the list is then stored in the cache,
        // so the caller receives the cached list itself.
        final LinkedList<DevelopmentPackageExt> packages = new LinkedList<DevelopmentPackageExt>();
        if (this.connectionConfig != null) {

            List<DevelopmentPackageExt> cachedDevPackages = this.cachedDevelopmentPackagesByConnectionName.get(this.connectionConfig.getConnectionName());
            if (!ContainerUtil.isEmpty(cachedDevPackages)) {
                // On a cache hit the packages are copied into a new list, so the cache's own list
                // is not handed out.
                ContainerUtil.addAllNotNull(packages, cachedDevPackages);
            } else {
                // With true the modal dialog can be cancelled; run returns only after the task
                // ends, so the list is complete, or partial after an error, before it is cached.
                ProgressManager.getInstance().run(new Task.Modal(DevelopmentPackageTableCellEditor.this.project, "Loading Development Packages", true) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        // The fraction is set before each step: 0.0 before creating the client,
                        // 0.25 before login, 0.5 before the partner API, 0.75 before the query and
                        // 1.0 after it.
                        progressIndicator.setFraction(0.0);
                        try {

                            // The field is read inside the task; it is still set here because the
                            // modal run returns before the finally block in
                            // getTableCellEditorComponent nulls it.
                            String username = DevelopmentPackageTableCellEditor.this.connectionConfig.getUsername();

                            // Try to create the client
                            progressIndicator.setText("Creating a client for connection '" + DevelopmentPackageTableCellEditor.this.connectionConfig.getConnectionName() + "'");
                            ForceComApiClient client = DevelopmentPackageTableCellEditor.this.connectionConfig.getClient();
                            // checkCanceled throws ProcessCanceledException once the user cancels,
                            // which ends the task through the catch below between steps.
                            ProgressManager.checkCanceled();

                            // Now try to login
                            progressIndicator.setFraction(0.25);
                            progressIndicator.setText("Logging in as " + username);
                            client.loginIfNecessary();
                            ProgressManager.checkCanceled();

                            // Now try to initialize the partner API
                            progressIndicator.setFraction(0.5);
                            progressIndicator.setText("Initializing the partner API");
                            client.getPartnerApi();
                            ProgressManager.checkCanceled();

                            // Retrieve the development package versions
                            progressIndicator.setFraction(0.75);
                            progressIndicator.setText("Retrieving all development packages");
                            PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(client, true);
                            String query = "SELECT Id, Name, Description, IsManaged FROM DevelopmentPackageVersion";
                            // Each batch appends its packages to the same list; the reported total
                            // size is ignored, since progress is not tracked per record.
                            processor.process(query, new PartnerQueryResultBatchProcessor<SObject>() {

                                @Override
                                public void setTotalSize(int totalSize) {

                                }

                                @Override
                                public void process(@NotNull List<SObject> batch) {
                                    for (SObject sObject : batch) {
                                        final DevelopmentPackageExt devPackage = new DevelopmentPackageExt();

                                        // Query fields arrive as DOM nodes whose local names are
                                        // matched case-insensitively against the selected columns;
                                        // Id is not copied, and a field with no child node stays
                                        // unset.
                                        List<Object> queryResultProperties = sObject.getAny();
                                        for (Object object : queryResultProperties) {
                                            if (object instanceof Node) {
                                                Node node = (Node) object;
                                                final String localName = node.getLocalName();
                                                Node child = node.getFirstChild();
                                                if (child != null) {
                                                    // Get the value for the node
                                                    final String value = child.getNodeValue();
                                                    // Set the appropriate field based on the property name
                                                    if ("name".equalsIgnoreCase(localName)) {
                                                        devPackage.setName(value);
                                                    } else if ("description".equalsIgnoreCase(localName)) {
                                                        devPackage.setDescription(value);
                                                    } else if ("isManaged".equalsIgnoreCase(localName)) {
                                                        // Boolean.valueOf returns true only for the text
                                                        // "true" in any case, so any other value counts as
                                                        // unmanaged.
                                                        devPackage.setManaged(Boolean.valueOf(value));
                                                    }
                                                }
                                            }
                                        }
                                        packages.add(devPackage);
                                    }
                                }
                            });
                            progressIndicator.setFraction(1.0);

                            // This sort fixes the order stored in the cache; getComboBoxItems
                            // sorts again after adding the default entry.
                            Collections.sort(packages, new Comparator<DevelopmentPackageExt>() {
                                @Override
                                public int compare(DevelopmentPackageExt e1, DevelopmentPackageExt e2) {
                                    return StringUtil.compare(e1.getName(), e2.getName(), true);
                                }
                            });

                        } catch (Exception e) {
                            // Check if this is a cancellation exception (in which case we do nothing)
                            if (!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                                // Reports the failure; the list keeps any batches that arrived
                                // before it, and that partial list is still cached below.
                                RaldeVoExceptionUtil.handleError(e, "Connection Failed");
                            }
                        }
                    }
                });

                this.cachedDevelopmentPackagesByConnectionName.put(this.connectionConfig.getConnectionName(), packages);

            }
        }
        return packages;
    }
}
