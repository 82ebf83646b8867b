/*
 * Backs a Swing table that shows one row per module with facet state and lets the user choose each
 * module's connection, official namespace and development package. The constructor and rebuild
 * read the saved connections and facet states into a list of mutable rows. Cell edits change only
 * those rows, and getConnections later folds them back into connection objects for saving. The
 * rows and the set of connection names whose symbol tables are being generated are the shared
 * state, and every edit through setValueAt ends in refresh, which fires the table change later on
 * the event thread.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectConfigurationTableModel extends AbstractTableModel {
    
    /**
     * These indexes must match the ordinals that ModuleConfigurationColumn.valueOf(int) maps,
     * because getValueAt, setValueAt and isCellEditable switch on the raw ints while the column
     * name, class and default editability come from the enum.
     */
    public static final int COLUMN_MODULE = 0, COLUMN_CONNECTION = 1, COLUMN_ORGANIZATION_NAMESPACE = 2, COLUMN_OFFICIAL_NAMESPACE = 3, COLUMN_DEVELOPMENT_PACKAGE = 4, COLUMN_OFFLINE_SYMBOL_TABLE = 5;
    
    private final Project project;
    /**
     * Not final because buildModel replaces the whole list, so any row index held from before a
     * rebuild may point at a different module.
     */
    private List<ModuleConfigurationRow> moduleConfigurationRows = new ArrayList<>();
    /**
     * Keyed only by connection name, so two connections of different types that share a name also
     * share the generating flag. It is read each time getValueAt builds the symbol table cell.
     */
    private final Set<String> generatingConnectionNames = new HashSet<>();
    
    public ProjectConfigurationTableModel(@NotNull Project project) {
        this.project = project;
        
        // No change event is fired here, since a freshly built model has no listeners yet.
        buildModel();
    }
    
    /**
     * Reads saved connections and facet states from the project and rebuilds the rows in
     * module-name order, so unsaved edits are lost.
     */
    private void buildModel() {
        
        // Get saved Illuminated Cloud connections. We'll need these for lookups.
        Map<ConnectionId, RaldeVoConnection> connectionMap = new HashMap<>();
        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
            // If two connections report the same id, the later one overwrites the earlier in the
            // lookup map.
            connectionMap.put(connection.getConnectionId(), connection);
        }
        
        // Get Illuminated Cloud-enabled modules
        Map<Module, RaldeVoModuleFacetState> moduleFacetStates = RaldeVoModuleFacetState.getAll(project);
        
        // Sort the modules
        List<Module> modules = new ArrayList<>(moduleFacetStates.keySet());
        // Case-insensitive, so a module named "apex" sorts before "Beta".
        modules.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true));
        
        // Build the model
        moduleConfigurationRows = new ArrayList<>(modules.size());
        for (Module module : modules) {
            RaldeVoModuleFacetState moduleFacetState = moduleFacetStates.get(module);
            // The keys come from this same map, so this skips only modules whose map entry holds a
            // null state.
            if (moduleFacetState == null) {
                continue;
            }
            
            // Get the module's connection if it has already been associated
            RaldeVoConnection connection = connectionMap.get(ConnectionId.create(moduleFacetState.getConnectionName(), moduleFacetState.getConnectionType()));
            
            // A row is added even when no saved connection matches, leaving its connection,
            // namespace, package and symbol table cells empty.
            ModuleConfigurationRow row = new ModuleConfigurationRow(module);
            if (connection != null) {
                
                // Populate values for the module
                row.setConnectionConfig(connection.config());
                
                // Find a development package associated with the connection and module
                DevelopmentPackageExt developmentPackage = moduleFacetState.getDevelopmentPackage(module);
                
                // Add the official namespace
                row.setOfficialNamespace(developmentPackage != null ? developmentPackage.getNamespace() : connection.getDefaultOfficialNamespace());
                
                // Set the development package, which may be null
                row.setDevelopmentPackage(developmentPackage);
                
                // Set the offline symbol table, if we have one
                String symbolTablePath = connection.getOfflineSymbolTablePath();
                // A null or empty stored path leaves the row's symbol table file null rather than
                // creating a File for "".
                if (StringUtil.isNotEmpty(symbolTablePath)) {
                    row.setOfflineSymbolTableFile(new File(symbolTablePath));
                }
                
            }
            moduleConfigurationRows.add(row);
        }
        
    }
    
    @Override
    public int getRowCount() {
        return moduleConfigurationRows.size();
    }
    
    @Override
    public int getColumnCount() {
        return ModuleConfigurationColumn.values().length;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        // The enum's int lookup throws IllegalArgumentException for any index outside 0 to 5.
        return ModuleConfigurationColumn.valueOf(columnIndex).getColumnName();
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return ModuleConfigurationColumn.valueOf(columnIndex).getColumnClass();
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Editability of the official namespace and development package cells depends on the row's
        // current connection, so it can change after the connection cell is edited.
        switch (columnIndex) {
            case COLUMN_OFFICIAL_NAMESPACE:
                // Official namespace is editable only when a connection is set, its effective type
                // is not SFDX, and its organization namespace is non-empty. For example, a
                // connection with no organization namespace keeps this cell read-only.
                RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION);
                // Cannot specify official namespace for SFDX connections or ones that do not use a namespace
                return connection != null && connection.getEffectiveConnectionType() != ConnectionType.SFDX && StringUtil.isNotEmpty(getEffectiveOrganizationNamespace(moduleConfigurationRows.get(rowIndex)));
            case COLUMN_DEVELOPMENT_PACKAGE:
                // A development package can be picked only once the row has a connection to take
                // it from.
                return (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION) != null;
            default:
                // For the remaining columns the enum flag decides: only the connection column is
                // true among them.
                return ModuleConfigurationColumn.valueOf(columnIndex).isEditable();
        }
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ModuleConfigurationRow row = moduleConfigurationRows.get(rowIndex);
        RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
        switch (columnIndex) {
            case COLUMN_MODULE:
                return row.getModule();
            case COLUMN_CONNECTION:
                return connectionConfig;
            case COLUMN_ORGANIZATION_NAMESPACE:
                return getEffectiveOrganizationNamespace(row);
            case COLUMN_OFFICIAL_NAMESPACE:
                return row.getOfficialNamespace();
            case COLUMN_DEVELOPMENT_PACKAGE:
                return row.getDevelopmentPackage();
            case COLUMN_OFFLINE_SYMBOL_TABLE:
                // A fresh status object is built on each read, pairing the row's file with whether
                // its connection name is in the generating set.
                return new OfflineSymbolTableStatus(row.getOfflineSymbolTableFile(), connectionConfig != null && generatingConnectionNames.contains(connectionConfig.getConnectionName()));
            default:
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }
    
    @Nullable
    private String getEffectiveOrganizationNamespace(@Nullable ModuleConfigurationRow row) {
        if (row != null) {
            RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
            if (connectionConfig != null) {
                return connectionConfig.getOrganizationNamespace();
            }
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ModuleConfigurationRow row = moduleConfigurationRows.get(rowIndex);
        switch (columnIndex) {
            case COLUMN_CONNECTION:
                RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
                // Section header entries offered by the connection editor are ignored, so choosing
                // one leaves the row and the table unchanged.
                if (!RaldeVoConnectionConfigTableCellEditor.isSectionHeader(connectionConfig)) {
                    
                    // Apply to the edited row
                    RaldeVoConnection oldConnection = getConnection(rowIndex);
                    row.setConnectionConfig(connectionConfig);
                    // The development package belonged to the previous connection, so it is
                    // cleared and the symbol table file is looked up again for the new connection.
                    row.setDevelopmentPackage(null);
                    row.setOfflineSymbolTableFile(getOfflineSymbolTableFile(connectionConfig));
                    
                    if (connectionConfig != null && oldConnection != null) {
                        
                        // Gather a list of rows that should also be updated
                        List<Integer> updateRows = new ArrayList<>(getRowCount());
                        for (int i = 0; i < getRowCount(); i++) {
                            // Matching uses Objects.equals on connections rebuilt from each row,
                            // so which rows count as sharing the old connection depends on
                            // RaldeVoConnection's equals.
                            if (rowIndex != i && Objects.equals(getConnection(i), oldConnection)) {
                                updateRows.add(i);
                            }
                        }
                        
                        if (!updateRows.isEmpty()) {
                            
                            // Would you like to apply the updated connection to all other rows?
                            if (Messages.showYesNoDialog(project, "Would you like to update all modules that use connection '" + oldConnection.getConnectionName() + "' to use connection '" + connectionConfig.getConnectionName() + "'?", "Illuminated Cloud", Messages.getQuestionIcon()) == Messages.YES) {
                                
                                // Update the rows
                                for (Integer updateRow : updateRows) {
                                    // The loop reuses the row variable; the edited row has already
                                    // been updated above and is not in updateRows.
                                    row = moduleConfigurationRows.get(updateRow);
                                    row.setConnectionConfig(connectionConfig);
                                    row.setDevelopmentPackage(null);
                                    row.setOfflineSymbolTableFile(getOfflineSymbolTableFile(connectionConfig));
                                }
                                
                            }
                            
                        }
                        
                    }
                    
                    // Called whether or not the user accepted the dialog, so the edited row is
                    // always redrawn.
                    refresh();
                    
                }
                break;
            case COLUMN_OFFICIAL_NAMESPACE:
                // The value is stored as given, including null when the editor clears it.
                row.setOfficialNamespace((String) value);
                refresh();
                break;
            case COLUMN_DEVELOPMENT_PACKAGE:
                row.setDevelopmentPackage((DevelopmentPackageExt) value);
                refresh();
                break;
            default:
                // The module, organization namespace and symbol table columns are read-only, so a
                // write to them is treated as an error.
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }
    
    @Nullable
    private File getOfflineSymbolTableFile(@Nullable RaldeVoConnectionConfig connectionConfig) {
        File offlineSymbolTableFile = null;
        if (connectionConfig != null) {
            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
            VirtualFile icFolder = baseDir.findChild("RaldeVo");
            if (icFolder != null && icFolder.exists()) {
                VirtualFile connectionFolder = icFolder.findChild(FileUtil.sanitizeFileName(connectionConfig.getConnectionName()));
                if (connectionFolder != null && connectionFolder.exists()) {
                    VirtualFile symbolTableFile = connectionFolder.findChild("OfflineSymbolTable.zip");
                    if (symbolTableFile != null && symbolTableFile.exists()) {
                        offlineSymbolTableFile = VfsUtil.virtualToIoFile(symbolTableFile);
                    }
                }
            }
        }
        return offlineSymbolTableFile;
    }
    
    @NotNull
    public Module getModule(int rowIndex) {
        // Out-of-range indexes, including -1 from a table with no selection, raise
        // IllegalStateException rather than an index exception from the list.
        if (rowIndex >= 0 && rowIndex < moduleConfigurationRows.size()) {
            return moduleConfigurationRows.get(rowIndex).getModule();
        }
        throw new IllegalStateException("Invalid row index " + rowIndex);
    }
    
    @NotNull
    public RaldeVoConnection getConnection(int rowIndex) {
        if (rowIndex >= 0 && rowIndex < moduleConfigurationRows.size()) {
            return moduleConfigurationRows.get(rowIndex).getConnection();
        }
        throw new IllegalStateException("Invalid row index " + rowIndex);
    }
    
    @NotNull
    public List<RaldeVoConnection> getConnections() {
        
        Map<ConnectionId, RaldeVoConnection> connectionMap = new HashMap<>();
        for (ModuleConfigurationRow row : moduleConfigurationRows) {
            RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
            if (connectionConfig != null) {
                
                ConnectionId connectionId = connectionConfig.getConnectionId();
                RaldeVoConnection connection = connectionMap.get(connectionId);
                if (connection == null) {
                    // Only the first row for an id creates the connection; later rows with that id
                    // reuse it, and their symbol table files are not consulted.
                    connection = RaldeVoConnection.forConnectionConfig(project, connectionConfig);
                    
                    // Set the offline symbol table path
                    File offlineSymbolTableFile = row.getOfflineSymbolTableFile();
                    if (offlineSymbolTableFile != null) {
                        connection.setOfflineSymbolTablePath(offlineSymbolTableFile.getAbsolutePath());
                    }
                    
                    connectionMap.put(connectionId, connection);
                }
                
                Module module = row.getModule();
                String officialNamespace = row.getOfficialNamespace();
                DevelopmentPackageExt developmentPackage = row.getDevelopmentPackage();
                if (developmentPackage == null) {
                    
                    connection.setDefaultModuleName(module.getName());
                    connection.setDefaultOfficialNamespace(officialNamespace);
                    
                } else {
                    
                    // Clear the connection defaults and associate the module
                    // and namespace with the development package instead
                    connection.setDefaultModuleName(null);
                    // A row with a development package clears defaults that an earlier row on the
                    // same connection may have set.
                    connection.setDefaultOfficialNamespace(null);
                    
                    developmentPackage.setModuleName(module.getName());
                    developmentPackage.setNamespace(officialNamespace);
                    // Each row with a package appends it to the connection's list, so the
                    // connection collects every module's package.
                    connection.getDevelopmentPackages().add(developmentPackage);
                    
                }
                
            }
        }
        List<RaldeVoConnection> connections = new ArrayList<>(connectionMap.values());
        
        // Sort by connection name
        connections.sort((o1, o2) -> StringUtil.compare(o1.getConnectionName(), o2.getConnectionName(), false));
        
        return connections;
    }
    
    /**
     * Sets the "generating" status for offline symbol tables on the given
     * connection.
     *
     * @param connectionName connection name
     * @param generating     generating state
     */
    public void setGenerating(@NotNull String connectionName, boolean generating) {
        if (generating) {
            generatingConnectionNames.add(connectionName);
        } else {
            generatingConnectionNames.remove(connectionName);
        }
    }
    
    /**
     * Sets the given offline symbol table file for the given connection.
     *
     * @param connectionName         connection name
     * @param offlineSymbolTableFile symbol table
     */
    public void setOfflineSymbolTableFile(@NotNull String connectionName, @Nullable File offlineSymbolTableFile) {
        for (ModuleConfigurationRow row : moduleConfigurationRows) {
            RaldeVoConnection connection = row.getConnection();
            if (connection != null && StringUtil.equals(connectionName, connection.getConnectionName())) {
                row.setOfflineSymbolTableFile(offlineSymbolTableFile);
            }
        }
    }
    
    /**
     * For each row whose config is not valid, looks for saved configs with the same name. One
     * candidate is taken as is. With several, the first of the same type wins, except that in an
     * SFDX module SFDX candidates are set aside, and one is used only if it is the sole SFDX match
     * and no type match was found. Returns true if any row changed and does not fire a table
     * event.
     */
    public boolean repair() {
        boolean repaired = false;
        
        // A linked set keeps the saved order, which decides the first same-type match, and holds
        // each config once.
        MultiMap<String, RaldeVoConnectionConfig> connectionMap = MultiMap.createLinkedSet();
        for (RaldeVoConnectionConfig connectionConfig : RaldeVoConnectionConfig.getConnectionConfigs(project, ConnectionType.ALL)) {
            connectionMap.putValue(connectionConfig.getConnectionName(), connectionConfig);
        }
        // With no saved connections at all, nothing can be repaired and false is returned.
        if (!connectionMap.isEmpty()) {
            for (ModuleConfigurationRow row : moduleConfigurationRows) {
                RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
                if (connectionConfig != null && !connectionConfig.isValid()) {
                    Collection<RaldeVoConnectionConfig> alternatives = connectionMap.get(connectionConfig.getConnectionName());
                    // A name with no saved configs yields an empty collection, so such rows are
                    // left as they are.
                    if (alternatives.size() == 1) {
                        row.setConnectionConfig(ContainerUtil.getFirstItem(alternatives));
                        repaired = true;
                    } else if (alternatives.size() > 1) {
                        boolean sfdx = SfdxUtil.isSfdxModule(row.getModule());
                        boolean rowRepaired = false;
                        List<RaldeVoConnectionConfig> matchingSfdxConnectionConfigs = new LinkedList<>();
                        for (RaldeVoConnectionConfig alternative : alternatives) {
                            if (sfdx && alternative.isSfdx()) {
                                matchingSfdxConnectionConfigs.add(alternative);
                            } else if (connectionConfig.getConnectionType() == alternative.getConnectionType()) {
                                row.setConnectionConfig(alternative);
                                rowRepaired = true;
                                break;
                            }
                        }
                        // Fall back to the only matching SFDX connection for this row
                        if (!rowRepaired && matchingSfdxConnectionConfigs.size() == 1) {
                            row.setConnectionConfig(ContainerUtil.getFirstItem(matchingSfdxConnectionConfigs));
                            rowRepaired = true;
                        }
                        // A row with several candidates but no type match and not exactly one SFDX
                        // match stays unchanged.
                        repaired |= rowRepaired;
                    }
                }
            }
        }
        
        return repaired;
    }
    
    public void refresh() {
        // Deferred with invokeLater so listeners are told on the event thread after the current
        // edit finishes, not during setValueAt.
        ApplicationManager.getApplication().invokeLater(this::fireTableDataChanged);
    }
    
    /**
     * Discards every unsaved row edit, reloading from saved state, then redraws.
     */
    public void rebuild() {
        buildModel();
        refresh();
    }
    

    /**
     * The constant order must match the COLUMN_* indexes, since valueOf(int) maps index to
     * constant and getColumnCount uses the constant count.
     */
    enum ModuleConfigurationColumn
    {
        MODULE("Module", Module.class, false),
        CONNECTION("Connection", RaldeVoConnectionConfig.class, true),
        ORGANIZATION_NAMESPACE("Organization Namespace", String.class, false),
        OFFICIAL_NAMESPACE("Official Namespace", String.class, true),
        DEVELOPMENT_PACKAGE("Development Package", DevelopmentPackageExt.class, true),
        /**
         * The symbol table column is declared as File, while getValueAt returns an
         * OfflineSymbolTableStatus for it.
         */
        OFFLINE_SYMBOL_TABLE("Offline Symbol Table", File.class, false);

        private final String columnName;
        private final Class<?> columnClass;
        private final boolean editable;

        private ModuleConfigurationColumn(final String columnName, final Class<?> columnClass, final boolean editable) {
            this.columnName = columnName;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public Class<?> getColumnClass() {
            return this.columnClass;
        }

        public boolean isEditable() {
            return this.editable;
        }

        /**
         * Overloads the built-in valueOf(String) with an explicit index mapping, throwing for any
         * value outside 0 to 5.
         */
        public static ModuleConfigurationColumn valueOf(final int ordinal) {
            switch (ordinal) {
                case 0: {
                    return ModuleConfigurationColumn.MODULE;
                }
                case 1: {
                    return ModuleConfigurationColumn.CONNECTION;
                }
                case 2: {
                    return ModuleConfigurationColumn.ORGANIZATION_NAMESPACE;
                }
                case 3: {
                    return ModuleConfigurationColumn.OFFICIAL_NAMESPACE;
                }
                case 4: {
                    return ModuleConfigurationColumn.DEVELOPMENT_PACKAGE;
                }
                case 5: {
                    return ModuleConfigurationColumn.OFFLINE_SYMBOL_TABLE;
                }
                default: {
                    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + ModuleConfigurationColumn.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Mutable holder for one module's edited settings; only the module is required, and every
     * other field may be null until chosen.
     */
    static class ModuleConfigurationRow
    {
        private Module module;
        private RaldeVoConnectionConfig connectionConfig;
        private String officialNamespace;
        private DevelopmentPackageExt developmentPackage;
        private File offlineSymbolTableFile;

        ModuleConfigurationRow(@NotNull final Module module) {
            this.setModule(module);
        }

        @NotNull
        public Module getModule() {
            return this.module;
        }

        public void setModule(@NotNull final Module module) {
            this.module = module;
        }

        @Nullable
        public RaldeVoConnectionConfig getConnectionConfig() {
            return this.connectionConfig;
        }

        public void setConnectionConfig(@Nullable final RaldeVoConnectionConfig connectionConfig) {
            this.connectionConfig = connectionConfig;
        }

        @Nullable
        public String getOfficialNamespace() {
            return this.officialNamespace;
        }

        public void setOfficialNamespace(@Nullable final String officialNamespace) {
            this.officialNamespace = officialNamespace;
        }

        @Nullable
        final DevelopmentPackageExt getDevelopmentPackage() {
            return this.developmentPackage;
        }

        final void setDevelopmentPackage(@Nullable final DevelopmentPackageExt developmentPackage) {
            this.developmentPackage = developmentPackage;
        }

        @Nullable
        public File getOfflineSymbolTableFile() {
            return this.offlineSymbolTableFile;
        }

        public void setOfflineSymbolTableFile(@Nullable final File offlineSymbolTableFile) {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
        }

        /**
         * Builds a new connection on every call: from the config when one is set, or an empty one
         * otherwise. It always gets the row's module as default module name, and the symbol table
         * path is set only if the file exists and can be read. getConnections, by contrast, copies
         * the path without checking.
         */
        @NotNull
        public RaldeVoConnection getConnection() {
            final Project project = (this.module != null) ? this.module.getProject() : null;
            final RaldeVoConnection connection = (this.connectionConfig != null) ? RaldeVoConnection.forConnectionConfig(project, this.connectionConfig) : new RaldeVoConnection();
            if (this.module != null) {
                connection.setDefaultModuleName(this.module.getName());
            }
            if (this.offlineSymbolTableFile != null && this.offlineSymbolTableFile.canRead()) {
                connection.setOfflineSymbolTablePath(this.offlineSymbolTableFile.getAbsolutePath());
            }
            return connection;
        }
    }

    /**
     * Value shown in the symbol table column, combining the file, which may be null, with whether
     * generation is running for the row's connection name.
     */
    public static class OfflineSymbolTableStatus
    {
        public final File offlineSymbolTableFile;
        public final boolean generating;

        OfflineSymbolTableStatus(final File offlineSymbolTableFile, final boolean generating) {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
            this.generating = generating;
        }
    }
}
