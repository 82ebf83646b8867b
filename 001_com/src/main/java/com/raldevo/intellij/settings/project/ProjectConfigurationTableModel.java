/*
 * Swing table model that shows one row per module with a RaldeVo facet: its connection,
 * organization and official namespaces, development package and offline symbol table. The
 * constructor and rebuild call buildModel, which loads saved connections and facet states into
 * ModuleConfigurationRow objects sorted by module name. Table edits arrive through setValueAt and
 * change those rows in place, and getConnections folds the rows back into one RaldeVoConnection
 * per connection name. The row list and the set of connection names currently generating a symbol
 * table are shared by every accessor. Changes reach the view through refresh, which queues
 * fireTableDataChanged with invokeLater.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectConfigurationTableModel extends AbstractTableModel
{
    /**
     * Column indexes used by getValueAt, setValueAt and isCellEditable.
     * ModuleConfigurationColumn.valueOf maps each index to its enum constant, so a new column
     * needs an index here, a case there and an enum constant.
     */
    public static final int COLUMN_MODULE = 0;
    public static final int COLUMN_CONNECTION = 1;
    public static final int COLUMN_ORGANIZATION_NAMESPACE = 2;
    public static final int COLUMN_OFFICIAL_NAMESPACE = 3;
    public static final int COLUMN_DEVELOPMENT_PACKAGE = 4;
    public static final int COLUMN_OFFLINE_SYMBOL_TABLE = 5;

    private final Project project;

    /**
     * Replaced as a whole by each buildModel call, so rebuild throws away any edits not yet read
     * back through getConnections.
     */
    private List<ModuleConfigurationRow> moduleConfigurationRows = new ArrayList<>();
    /**
     * Keyed by connection name rather than by row, so every row sharing a connection shows the
     * generating state. rebuild does not clear it.
     */
    private final Set<String> generatingConnectionNames = new HashSet<>();

    public ProjectConfigurationTableModel(@NotNull final Project project)
    {
        super();
        this.project = project;
        buildModel();
    }

    /**
     * Joins saved connections to module facet states by connection name. A module whose facet
     * names no known connection still gets a row, but with only the module set. This leaves that
     * row's connection cell empty, so every column except the connection stays read-only.
     */
    private void buildModel()
    {
        final Map<String, RaldeVoConnection> connectionsByName = new HashMap<>();
        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(this.project)) {
            // If two saved connections share a name, the later one in the locator's order replaces
            // the earlier one.
            connectionsByName.put(connection.getConnectionName(), connection);
        }

        final Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(this.project);
        final List<Module> modules = new ArrayList<>(facetStates.keySet());
        modules.sort(new Comparator<Module>() {
            @Override
            public int compare(Module module1, Module module2) {
                // The true argument makes the sort ignore case, so "alpha" and "Beta" sort as
                // alpha, Beta rather than by character code.
                return StringUtil.compare(module1.getName(), module2.getName(), true);
            }
        });

        this.moduleConfigurationRows = new ArrayList<>(modules.size());
        for (Module module : modules) {
            final RaldeVoModuleFacetState moduleFacetState = facetStates.get(module);
            if (moduleFacetState == null) {
                continue;
            }

            final RaldeVoConnection connection = connectionsByName.get(moduleFacetState.getConnectionName());
            final ModuleConfigurationRow row = new ModuleConfigurationRow(module);
            if (connection != null) {
                row.setConnectionConfig(connection.config());

                // Use the development package's namespace or fall back to the default official namespace
                final DevelopmentPackageExt developmentPackage = moduleFacetState.getDevelopmentPackage(module);
                row.setOfficialNamespace(developmentPackage != null ?
                    developmentPackage.getNamespace() :
                    connection.getDefaultOfficialNamespace());
                row.setDevelopmentPackage(developmentPackage);

                // The stored path is used as is, without checking that the file exists. This
                // differs from setValueAt, which looks the file up on disk.
                final String symbolTablePath = connection.getOfflineSymbolTablePath();
                if (StringUtil.isNotEmpty(symbolTablePath)) {
                    row.setOfflineSymbolTableFile(new File(symbolTablePath));
                }
            }
            this.moduleConfigurationRows.add(row);
        }
    }

    @Override
    public int getRowCount()
    {
        return this.moduleConfigurationRows.size();
    }

    @Override
    public int getColumnCount()
    {
        // Column count follows the enum size, so the enum and the COLUMN_ constants must stay in
        // step or valueOf will throw for the extra index.
        return ModuleConfigurationColumn.values().length;
    }

    @Override
    public String getColumnName(final int columnIndex)
    {
        final ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
        return column.getColumnName();
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex)
    {
        final ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
        return column.getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Editability depends on the row's current values, not only on the column's static flag.
        switch (columnIndex) {
            case COLUMN_OFFICIAL_NAMESPACE: {
                final RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION);
                // SFDX connections and rows with no connection never allow the official namespace
                // to be edited.
                if (connection == null || connection.isSfdx()) {
                    return false;
                }

                final ModuleConfigurationRow row = this.moduleConfigurationRows.get(rowIndex);
                // The official namespace can be edited only when an organization namespace exists.
                // For example, a non-SFDX connection whose org namespace is empty leaves the cell
                // read-only.
                final String orgNamespace = getEffectiveOrganizationNamespace(row);
                return StringUtil.isNotEmpty(orgNamespace);
            }
            case COLUMN_DEVELOPMENT_PACKAGE: {
                final RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION);
                // A development package can be picked only after a connection is chosen.
                return (connection != null);
            }
            default: {
                // Handles the module, connection, organization namespace and symbol table columns.
                // Of these, only CONNECTION is flagged editable in the enum.
                final ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
                return column.isEditable();
            }
        }
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        Object value = null;

        final ModuleConfigurationRow row = this.moduleConfigurationRows.get(rowIndex);
        final RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
        switch (columnIndex) {
            case COLUMN_MODULE: {
                value = row.getModule();
                break;
            }
            case COLUMN_CONNECTION: {
                value = connectionConfig;
                break;
            }
            case COLUMN_ORGANIZATION_NAMESPACE: {
                // Computed on every read rather than stored in the row, so it follows changes to
                // the connection or to the SFDX project.
                value = getEffectiveOrganizationNamespace(row);
                break;
            }
            case COLUMN_OFFICIAL_NAMESPACE: {
                value = row.getOfficialNamespace();
                break;
            }
            case COLUMN_DEVELOPMENT_PACKAGE: {
                value = row.getDevelopmentPackage();
                break;
            }
            case COLUMN_OFFLINE_SYMBOL_TABLE: {
                // Rows with no connection never show as generating.
                final boolean generating = (connectionConfig != null && generatingConnectionNames.contains(connectionConfig.getConnectionName()));
                // A new status object is built on each call. The file may be null when no symbol
                // table is known.
                value = new OfflineSymbolTableStatus(row.getOfflineSymbolTableFile(), generating);
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
            }
        }
        return value;
    }

    @Nullable
    private String getEffectiveOrganizationNamespace(@Nullable final ModuleConfigurationRow row)
    {
        final String orgNamespace;
        if (row != null) {
            final RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
            if (connectionConfig != null) {
                if (SfdxUtil.hasSfdxConfig()) {
                    final Module module = row.getModule();
                    final SfdxProject sfdxProject = (module != null ? SfdxUtil.getSfdxProject(module) : null);
                    // If the SFDX project exists but its namespace is null, the result is null:
                    // the code does not fall back to the connection in that case.
                    orgNamespace = (sfdxProject != null ? sfdxProject.namespace : connectionConfig.getOrganizationNamespace());
                } else {
                    orgNamespace = connectionConfig.getOrganizationNamespace();
                }
            } else {
                orgNamespace = null;
            }
        } else {
            orgNamespace = null;
        }
        return orgNamespace;
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex)
    {
        // Only the connection, official namespace and development package columns accept edits.
        // Any other index throws, which matches isCellEditable returning false for them.
        final ModuleConfigurationRow row = this.moduleConfigurationRows.get(rowIndex);
        switch (columnIndex) {
            case COLUMN_CONNECTION: {
                final RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) value;
                // Section header entries offered by the connection editor are skipped, so the row
                // keeps its previous connection.
                if (!RaldeVoConnectionConfigTableCellEditor.isSectionHeader(connection)) {
                    row.setConnectionConfig(connection);
                    // A development package belongs to one connection, so switching connections
                    // clears it. The official namespace is kept as it was.
                    row.setDevelopmentPackage(null);
                    // The symbol table file is looked up on disk for the new connection and may
                    // become null.
                    row.setOfflineSymbolTableFile(getOfflineSymbolTableFile(connection));
                    // Each edit schedules a repaint of the whole table, because one change can
                    // alter the editability or values of other cells.
                    refresh();
                }
                break;
            }
            case COLUMN_OFFICIAL_NAMESPACE: {
                row.setOfficialNamespace((String) value);
                refresh();
                break;
            }
            case COLUMN_DEVELOPMENT_PACKAGE: {
                row.setDevelopmentPackage((DevelopmentPackageExt) value);
                refresh();
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
            }
        }
    }

    /**
     * Looks for <project base dir>/RaldeVo/<sanitized connection
     * name>/OfflineSymbolTable.zip, using the sanitized name of a connection named "My Org".
     * Returns null if any level is missing.
     */
    @Nullable
    private File getOfflineSymbolTableFile(@Nullable final RaldeVoConnectionConfig connectionConfig)
    {
        File file = null;
        if (connectionConfig != null) {
            // The base directory is assumed to be non-null. The lookup stops at the first missing
            // level and leaves the result null.
            final VirtualFile baseDir = this.project.getBaseDir();
            final VirtualFile cloudDir = baseDir.findChild("RaldeVo");
            if (cloudDir != null && cloudDir.exists()) {
                // The sanitized connection name must match the folder name used where the symbol
                // table is written, or the zip will not be found.
                final String connectionName = FileUtil.sanitizeFileName(connectionConfig.getConnectionName());
                final VirtualFile connectionDir = cloudDir.findChild(connectionName);
                if (connectionDir != null && connectionDir.exists()) {
                    final VirtualFile zipFile = connectionDir.findChild("OfflineSymbolTable.zip");
                    if (zipFile != null && zipFile.exists()) {
                        file = VfsUtil.virtualToIoFile(zipFile);
                    }
                }
            }
        }
        return file;
    }

    @NotNull
    public RaldeVoConnection getConnection(final int row)
    {
        // An out-of-range index throws IllegalStateException rather than the list's own
        // IndexOutOfBoundsException.
        if (row < 0 || row >= this.moduleConfigurationRows.size()) {
            throw new IllegalStateException("Invalid row index " + row);
        }

        // Returns a newly built connection for that row, not one of the connections produced by
        // getConnections.
        return this.moduleConfigurationRows.get(row).getConnection();
    }

    @NotNull
    public List<RaldeVoConnection> getConnections()
    {
        // Rows are visited in module-name order, and the first row seen for a connection name
        // decides that connection's symbol table path.
        final Map<String, RaldeVoConnection> connectionsByName = new HashMap<>();
        for (ModuleConfigurationRow row : this.moduleConfigurationRows) {
            final RaldeVoConnectionConfig connectionConfig = row.getConnectionConfig();
            if (connectionConfig == null) {
                continue;
            }

            final String connectionName = connectionConfig.getConnectionName();
            RaldeVoConnection connection = connectionsByName.get(connectionName);
            if (connection == null) {
                connection = new RaldeVoConnection();
                connection.setConnectionName(connectionName);

                final File symbolTableFile = row.getOfflineSymbolTableFile();
                if (symbolTableFile != null) {
                    connection.setOfflineSymbolTablePath(symbolTableFile.getAbsolutePath());
                }

                connectionsByName.put(connectionName, connection);
            }

            final Module module = row.getModule();
            final DevelopmentPackageExt developmentPackage = row.getDevelopmentPackage();
            // Later rows overwrite the defaults set by earlier rows. For example, with rows A (no
            // package) and B (a package) on the same connection, A sets the default module to A,
            // then B resets it to null. Processing them in the other order would leave A as the
            // default.
            if (developmentPackage == null) {
                connection.setDefaultModuleName(module.getName());
                connection.setDefaultOfficialNamespace(row.getOfficialNamespace());
            } else {
                connection.setDefaultModuleName(null);
                connection.setDefaultOfficialNamespace(null);
                // The row's DevelopmentPackageExt object itself is changed and added, not a copy.
                // Calling this method twice adds the same package again to the new connection
                // objects.
                developmentPackage.setModuleName(module.getName());
                developmentPackage.setNamespace(row.getOfficialNamespace());
                connection.getDevelopmentPackages().add(developmentPackage);
            }
        }

        final List<RaldeVoConnection> connections = new ArrayList<>(connectionsByName.values());
        connections.sort(new Comparator<RaldeVoConnection>() {
            @Override
            public int compare(RaldeVoConnection connection1, RaldeVoConnection connection2) {
                // Unlike the module sort in buildModel, this sort is case-sensitive, because the
                // false argument turns off ignore-case.
                return StringUtil.compare(connection1.getConnectionName(), connection2.getConnectionName(), false);
            }
        });
        return connections;
    }

    /**
     * Only updates the set and does not fire any table events. Callers call refresh to show the
     * change.
     */
    public void setGenerating(@NotNull final String connectionName, final boolean generating)
    {
        if (generating) {
            this.generatingConnectionNames.add(connectionName);
        } else {
            this.generatingConnectionNames.remove(connectionName);
        }
    }

    /**
     * Updates every row whose connection name matches, since several modules can share one
     * connection. Like setGenerating, it does not call refresh itself.
     */
    public void setOfflineSymbolTableFile(@NotNull final String connectionName, @Nullable final File symbolTableFile)
    {
        for (ModuleConfigurationRow row : this.moduleConfigurationRows) {
            final RaldeVoConnection connection = row.getConnection();
            if (connection == null) {
                continue;
            }

            // Compares against a connection built from the row's own config, so rows with no
            // connection config do not match a given name.
            if (StringUtil.equals(connectionName, connection.getConnectionName())) {
                row.setOfflineSymbolTableFile(symbolTableFile);
            }
        }
    }

    public void refresh()
    {
        // Queued on the application's event dispatch thread with invokeLater, so callers on
        // background threads can update the model and still have the view notified on the UI
        // thread, after the current event finishes.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }

    public void rebuild()
    {
        // The rows are replaced at once, before the table is told about the change.
        buildModel();
        refresh();
    }

    /**
     * Enumeration of all the columns in the module configuration table model.
     */
    private static enum ModuleConfigurationColumn
    {
        MODULE("Module", Module.class, false),
        CONNECTION("Connection", RaldeVoConnectionConfig.class, true),
        ORGANIZATION_NAMESPACE("Organization Namespace", String.class, false),
        OFFICIAL_NAMESPACE("Official Namespace", String.class, true),
        DEVELOPMENT_PACKAGE("Development Package", DevelopmentPackageExt.class, true),
        /**
         * Declares File as the class, while getValueAt returns an OfflineSymbolTableStatus for
         * this column.
         */
        OFFLINE_SYMBOL_TABLE("Offline Symbol Table", File.class, false);

        private final String columnName;
        private final Class<?> columnClass;
        private final boolean editable;

        private ModuleConfigurationColumn(String columnName, Class<?> columnClass, boolean editable)
        {
            this.columnName = columnName;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        public final String getColumnName()
        {
            return this.columnName;
        }

        public final Class<?> getColumnClass()
        {
            return this.columnClass;
        }

        public final boolean isEditable()
        {
            return this.editable;
        }

        /**
         * Overloads the enum's built-in valueOf(String) to map a table column index to a constant.
         * It uses the COLUMN_ constants rather than ordinal(), and any index from 6 up or below 0
         * throws IllegalArgumentException.
         */
        public static ModuleConfigurationColumn valueOf(int ordinal)
        {
            ModuleConfigurationColumn column;
            switch (ordinal) {
                case ProjectConfigurationTableModel.COLUMN_MODULE: {
                    column = MODULE;
                    break;
                }
                case ProjectConfigurationTableModel.COLUMN_CONNECTION: {
                    column = CONNECTION;
                    break;
                }
                case ProjectConfigurationTableModel.COLUMN_ORGANIZATION_NAMESPACE: {
                    column = ORGANIZATION_NAMESPACE;
                    break;
                }
                case ProjectConfigurationTableModel.COLUMN_OFFICIAL_NAMESPACE: {
                    column = OFFICIAL_NAMESPACE;
                    break;
                }
                case ProjectConfigurationTableModel.COLUMN_DEVELOPMENT_PACKAGE: {
                    column = DEVELOPMENT_PACKAGE;
                    break;
                }
                case ProjectConfigurationTableModel.COLUMN_OFFLINE_SYMBOL_TABLE: {
                    column = OFFLINE_SYMBOL_TABLE;
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + ModuleConfigurationColumn.class.getSimpleName());
                }
            }
            return column;
        }
    }

    /**
     * Holds the editable state of one table row. buildModel fills it from saved data, and
     * setValueAt changes it.
     */
    static class ModuleConfigurationRow
    {
        private Module module;
        private RaldeVoConnectionConfig connectionConfig;
        private String officialNamespace;
        private DevelopmentPackageExt developmentPackage;
        private File offlineSymbolTableFile;

        public ModuleConfigurationRow(@NotNull final Module module)
        {
            super();
            setModule(module);
        }

        @NotNull
        public Module getModule()
        {
            return this.module;
        }

        public void setModule(@NotNull final Module module)
        {
            this.module = module;
        }

        @Nullable
        public RaldeVoConnectionConfig getConnectionConfig()
        {
            return this.connectionConfig;
        }

        public void setConnectionConfig(@Nullable final RaldeVoConnectionConfig connectionConfig)
        {
            this.connectionConfig = connectionConfig;
        }

        @Nullable
        public String getOfficialNamespace()
        {
            return this.officialNamespace;
        }

        public void setOfficialNamespace(@Nullable final String officialNamespace)
        {
            this.officialNamespace = officialNamespace;
        }

        @Nullable
        public DevelopmentPackageExt getDevelopmentPackage()
        {
            return this.developmentPackage;
        }

        public void setDevelopmentPackage(@Nullable final DevelopmentPackageExt developmentPackage)
        {
            this.developmentPackage = developmentPackage;
        }

        @Nullable
        public File getOfflineSymbolTableFile()
        {
            return this.offlineSymbolTableFile;
        }

        public void setOfflineSymbolTableFile(@Nullable final File offlineSymbolTableFile)
        {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
        }

        @NotNull
        public RaldeVoConnection getConnection()
        {
            final RaldeVoConnection connection = new RaldeVoConnection();
            if (this.connectionConfig != null) {
                connection.setConnectionName(this.connectionConfig.getConnectionName());
            }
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
     * Value shown in the offline symbol table column, pairing the known zip file, which may be
     * null, with whether generation is running for the row's connection.
     */
    public static class OfflineSymbolTableStatus
    {
        public final File offlineSymbolTableFile;
        public final boolean generating;

        public OfflineSymbolTableStatus(final File offlineSymbolTableFile, final boolean generating)
        {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
            this.generating = generating;
        }
    }
}
