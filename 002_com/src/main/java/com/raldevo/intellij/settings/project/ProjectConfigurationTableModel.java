/*
 * Backs a Swing table with one row per module that has a RaldeVo facet state, where the user picks
 * a connection, an official namespace and a development package for each module. buildModel reads
 * the project's connections and facet states into ModuleConfigurationRow objects. getValueAt and
 * setValueAt read and edit those rows, and getConnections folds the rows back into one
 * RaldeVoConnection per connection name. The set of connection names being generated is shared
 * state that only affects the offline symbol table cell. Edits call refresh, which posts
 * fireTableDataChanged to run later instead of firing it inline.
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

public class ProjectConfigurationTableModel extends AbstractTableModel {
    /**
     * These indexes must match the order in ModuleConfigurationColumn.valueOf, because
     * isCellEditable, getValueAt and setValueAt switch on the raw int while names, classes and
     * default editability come from the enum.
     */
    public static final int COLUMN_MODULE = 0;
    public static final int COLUMN_CONNECTION = 1;
    public static final int COLUMN_ORGANIZATION_NAMESPACE = 2;
    public static final int COLUMN_OFFICIAL_NAMESPACE = 3;
    public static final int COLUMN_DEVELOPMENT_PACKAGE = 4;
    public static final int COLUMN_OFFLINE_SYMBOL_TABLE = 5;

    private final Project project;
    /**
     * Holds one row per module, sorted by module name; buildModel replaces the whole list, so
     * edits held here are lost on rebuild.
     */
    private List<ModuleConfigurationRow> moduleConfigurationRows = new ArrayList<ModuleConfigurationRow>();
    /**
     * Holds the connection names whose offline symbol table is being generated; only setGenerating
     * changes it, only the offline symbol table cell reads it, and buildModel does not clear it.
     */
    private final Set<String> generatingConnectionNames = new HashSet<String>();

    public ProjectConfigurationTableModel(@NotNull Project project) {
        this.project = project;

        buildModel();
    }

    private void buildModel() {
        // Lets the connection name stored in a facet state be resolved; if two connections share a
        // name, the one that comes later from the locator replaces the earlier entry.
        Map<String, RaldeVoConnection> connectionsByName = new HashMap<String, RaldeVoConnection>();

        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
            connectionsByName.put(connection.getConnectionName(), connection);
        }

        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
        List<Module> modules = new ArrayList<Module>(facetStatesByModule.keySet());
        // Orders modules by name ignoring case, so modules "beta", "Alpha" give rows Alpha, beta.
        modules.sort(new Comparator<Module>() {
            @Override
            public int compare(Module module1, Module module2) {
                return StringUtil.compare(module1.getName(), module2.getName(), true);
            }
        });

        moduleConfigurationRows = new ArrayList<ModuleConfigurationRow>(modules.size());

        for (Module module : modules) {
            RaldeVoModuleFacetState facetState = facetStatesByModule.get(module);
            // A module whose facet state is null gets no row at all.
            if (facetState != null) {
                RaldeVoConnection connection = connectionsByName.get(facetState.getConnectionName());
                ModuleConfigurationRow moduleConfigurationRow = new ModuleConfigurationRow(module);
                // When the facet names a connection that is not found, the row is still added with
                // no connection, so its namespace, package and symbol table cells stay empty and
                // only the connection cell is editable.
                if (connection != null) {
                    moduleConfigurationRow.setConnectionConfig(connection.config());
                    DevelopmentPackageExt developmentPackage = facetState.getDevelopmentPackage(module);
                    // The development package's namespace takes precedence; the connection's
                    // default official namespace is used only when the module has no package.
                    String officialNamespace = developmentPackage != null
                            ? developmentPackage.getNamespace() : connection.getDefaultOfficialNamespace();
                    moduleConfigurationRow.setOfficialNamespace(officialNamespace);
                    moduleConfigurationRow.setDevelopmentPackage(developmentPackage);

                    // Set the offline symbol table file
                    String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                    // The stored path is wrapped as a File without checking that it exists,
                    // whereas setValueAt re-resolves the file from disk when the connection
                    // changes.
                    if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                        File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                        moduleConfigurationRow.setOfflineSymbolTableFile(offlineSymbolTableFile);
                    }
                }

                moduleConfigurationRows.add(moduleConfigurationRow);
            }
        }
    }

    @Override
    public int getRowCount() {
        return moduleConfigurationRows.size();
    }

    @Override
    public int getColumnCount() {
        // Column count comes from the enum size, which is six.
        return ModuleConfigurationColumn.values().length;
    }

    @Nullable
    @Override
    public String getColumnName(int columnIndex) {
        // valueOf(int) throws IllegalArgumentException for any index outside 0 to 5.
        ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
        return column.getColumnName();
    }

    @Nullable
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
        return column.getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_OFFICIAL_NAMESPACE:
                // The Official Namespace column is not editable if the module is using an SFDX connection or if the
                // effective Organization Namespace is not set
                RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION);
                if (connectionConfig == null || connectionConfig.isSfdx()) {
                    return false;
                }
                else {
                    // For a non-SFDX connection whose effective organization namespace is null or
                    // empty this returns false, so the official namespace cannot be typed until an
                    // organization namespace exists.
                    String organizationNamespace = getEffectiveOrganizationNamespace(moduleConfigurationRows.get(rowIndex));
                    return StringUtil.isNotEmpty(organizationNamespace);
                }

            case COLUMN_DEVELOPMENT_PACKAGE:
                // The Development Package column is not editable when the connection is not set
                connectionConfig = (RaldeVoConnectionConfig) getValueAt(rowIndex, COLUMN_CONNECTION);
                return connectionConfig != null;

            default:
                ModuleConfigurationColumn column = ModuleConfigurationColumn.valueOf(columnIndex);
                // Reached for the module, connection, organization namespace and offline symbol
                // table columns, where the enum's fixed flag decides; only the connection column
                // among these is editable.
                return column.isEditable();
        }
    }

    @Nullable
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex must be in range; an out-of-range index makes the list throw
        // IndexOutOfBoundsException.
        ModuleConfigurationRow moduleConfigurationRow = moduleConfigurationRows.get(rowIndex);
        RaldeVoConnectionConfig connectionConfig = moduleConfigurationRow.getConnectionConfig();

        switch (columnIndex) {
            case COLUMN_MODULE:
                return moduleConfigurationRow.getModule();

            case COLUMN_CONNECTION:
                return connectionConfig;

            case COLUMN_ORGANIZATION_NAMESPACE:
                // Computed on every read rather than stored, so it follows the current connection
                // and SFDX state.
                return getEffectiveOrganizationNamespace(moduleConfigurationRow);

            case COLUMN_OFFICIAL_NAMESPACE:
                return moduleConfigurationRow.getOfficialNamespace();

            case COLUMN_DEVELOPMENT_PACKAGE:
                return moduleConfigurationRow.getDevelopmentPackage();

            case COLUMN_OFFLINE_SYMBOL_TABLE:
                // A new status object is built on each read; generating is true only when the row
                // has a connection whose name is in generatingConnectionNames.
                return new OfflineSymbolTableStatus(
                        moduleConfigurationRow.getOfflineSymbolTableFile(),
                        connectionConfig != null && generatingConnectionNames.contains(connectionConfig.getConnectionName()));

            default:
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }

    @Nullable
    private String getEffectiveOrganizationNamespace(@Nullable ModuleConfigurationRow moduleConfigurationRow) {
        if (moduleConfigurationRow != null) {
            RaldeVoConnectionConfig connectionConfig = moduleConfigurationRow.getConnectionConfig();
            if (connectionConfig != null) {
                // If SFDX is configured, prefer the namespace from the module's SFDX project
                if (SfdxUtil.hasSfdxConfig()) {
                    Module module = moduleConfigurationRow.getModule();
                    if (module != null) {
                        SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
                        if (sfdxProject != null) {
                            return sfdxProject.namespace;
                        }
                    }
                }

                return connectionConfig.getOrganizationNamespace();
            }
        }

        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ModuleConfigurationRow moduleConfigurationRow = moduleConfigurationRows.get(rowIndex);

        switch (columnIndex) {
            case COLUMN_CONNECTION:
                RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
                // Choosing a section header entry from the editor leaves the row unchanged and
                // fires no refresh.
                if (!RaldeVoConnectionConfigTableCellEditor.isSectionHeader(connectionConfig)) {
                    moduleConfigurationRow.setConnectionConfig(connectionConfig);
                    // Switching connections drops the development package and re-resolves the
                    // offline symbol table file for the new connection, but the official namespace
                    // value is kept.
                    moduleConfigurationRow.setDevelopmentPackage(null);
                    moduleConfigurationRow.setOfflineSymbolTableFile(getOfflineSymbolTableFile(connectionConfig));

                    refresh();
                }
                break;

            case COLUMN_OFFICIAL_NAMESPACE:
                String officialNamespace = (String) value;
                // No validation is done here; isCellEditable is what keeps this column from being
                // edited for SFDX or unset connections.
                moduleConfigurationRow.setOfficialNamespace(officialNamespace);

                refresh();
                break;

            case COLUMN_DEVELOPMENT_PACKAGE:
                DevelopmentPackageExt developmentPackage = (DevelopmentPackageExt) value;
                moduleConfigurationRow.setDevelopmentPackage(developmentPackage);

                refresh();
                break;

            default:
                // Reached for the module, organization namespace and offline symbol table columns,
                // which isCellEditable never reports as editable.
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }

    @Nullable
    private File getOfflineSymbolTableFile(@Nullable RaldeVoConnectionConfig connectionConfig) {
        File offlineSymbolTableIoFile = null;

        if (connectionConfig != null) {
            VirtualFile projectDir = project.getBaseDir();
            VirtualFile libraryDir = projectDir.findChild("RaldeVo");
            if (libraryDir != null && libraryDir.exists()) {
                String connectionDirName = FileUtil.sanitizeFileName(connectionConfig.getConnectionName());
                VirtualFile connectionDir = libraryDir.findChild(connectionDirName);
                if (connectionDir != null && connectionDir.exists()) {
                    VirtualFile offlineSymbolTableFile = connectionDir.findChild("OfflineSymbolTable.zip");
                    if (offlineSymbolTableFile != null && offlineSymbolTableFile.exists()) {
                        offlineSymbolTableIoFile = VfsUtil.virtualToIoFile(offlineSymbolTableFile);
                    }
                }
            }
        }

        return offlineSymbolTableIoFile;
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
        Map<String, RaldeVoConnection> connectionsByName = new HashMap<String, RaldeVoConnection>();

        for (ModuleConfigurationRow moduleConfigurationRow : moduleConfigurationRows) {
            RaldeVoConnectionConfig connectionConfig = moduleConfigurationRow.getConnectionConfig();
            if (connectionConfig != null) {
                String connectionName = connectionConfig.getConnectionName();
                RaldeVoConnection connection = connectionsByName.get(connectionName);
                if (connection == null) {
                    connection = new RaldeVoConnection();
                    connection.setConnectionName(connectionName);

                    File offlineSymbolTableFile = moduleConfigurationRow.getOfflineSymbolTableFile();
                    if (offlineSymbolTableFile != null) {
                        connection.setOfflineSymbolTablePath(offlineSymbolTableFile.getAbsolutePath());
                    }

                    connectionsByName.put(connectionName, connection);
                }

                Module module = moduleConfigurationRow.getModule();
                DevelopmentPackageExt developmentPackage = moduleConfigurationRow.getDevelopmentPackage();
                if (developmentPackage == null) {
                    connection.setDefaultModuleName(module.getName());
                    connection.setDefaultOfficialNamespace(moduleConfigurationRow.getOfficialNamespace());
                }
                else {
                    connection.setDefaultModuleName(null);
                    connection.setDefaultOfficialNamespace(null);

                    developmentPackage.setModuleName(module.getName());
                    developmentPackage.setNamespace(moduleConfigurationRow.getOfficialNamespace());
                    connection.getDevelopmentPackages().add(developmentPackage);
                }
            }
        }

        List<RaldeVoConnection> connections = new ArrayList<RaldeVoConnection>(connectionsByName.values());
        // Connection names are compared with case, unlike the case-ignoring module sort in
        // buildModel.
        connections.sort(new Comparator<RaldeVoConnection>() {
            @Override
            public int compare(RaldeVoConnection connection1, RaldeVoConnection connection2) {
                return StringUtil.compare(connection1.getConnectionName(), connection2.getConnectionName(), false);
            }
        });

        return connections;
    }

    /**
     * Fires no table event, so a caller that needs the status cell redrawn must call refresh.
     */
    public void setGenerating(@NotNull String connectionName, boolean generating) {
        if (generating) {
            generatingConnectionNames.add(connectionName);
        }
        else {
            generatingConnectionNames.remove(connectionName);
        }
    }

    /**
     * Updates every row whose connection name equals connectionName, matched through the row's
     * summary connection; rows with no connection config have a null name and never match. No
     * table event is fired.
     */
    public void setOfflineSymbolTableFile(@NotNull String connectionName, @Nullable File offlineSymbolTableFile) {
        for (ModuleConfigurationRow moduleConfigurationRow : moduleConfigurationRows) {
            RaldeVoConnection connection = moduleConfigurationRow.getConnection();
            if (connection != null && StringUtil.equals(connectionName, connection.getConnectionName())) {
                moduleConfigurationRow.setOfflineSymbolTableFile(offlineSymbolTableFile);
            }
        }
    }

    /**
     * Because fireTableDataChanged runs later through invokeLater, listeners see the change only
     * after the current call, such as setValueAt, has returned.
     */
    public void refresh() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                fireTableDataChanged();
            }
        });
    }

    /**
     * Reloads rows from the project's saved connections and facet states, discarding unsaved edits
     * while leaving the generating set untouched.
     */
    public void rebuild() {
        buildModel();
        refresh();
    }

    /**
     * Mutable edit state for one module; the table reads and writes these fields, and nothing here
     * is saved until getConnections builds connections from them.
     */
    private static class ModuleConfigurationRow {
        private Module module;
        private RaldeVoConnectionConfig connectionConfig;
        private String officialNamespace;
        private DevelopmentPackageExt developmentPackage;
        private File offlineSymbolTableFile;

        public ModuleConfigurationRow(@NotNull Module module) {
            setModule(module);
        }

        @NotNull
        public Module getModule() {
            return this.module;
        }

        public void setModule(@NotNull Module module) {
            this.module = module;
        }

        @Nullable
        public RaldeVoConnectionConfig getConnectionConfig() {
            return connectionConfig;
        }

        public void setConnectionConfig(@Nullable RaldeVoConnectionConfig connectionConfig) {
            this.connectionConfig = connectionConfig;
        }

        @Nullable
        public String getOfficialNamespace() {
            return officialNamespace;
        }

        public void setOfficialNamespace(@Nullable String officialNamespace) {
            this.officialNamespace = officialNamespace;
        }

        @Nullable
        public DevelopmentPackageExt getDevelopmentPackage() {
            return developmentPackage;
        }

        public void setDevelopmentPackage(@Nullable DevelopmentPackageExt developmentPackage) {
            this.developmentPackage = developmentPackage;
        }

        @Nullable
        public File getOfflineSymbolTableFile() {
            return offlineSymbolTableFile;
        }

        public void setOfflineSymbolTableFile(@Nullable File offlineSymbolTableFile) {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
        }

        @NotNull
        public RaldeVoConnection getConnection() {
            RaldeVoConnection connection = new RaldeVoConnection();

            if (connectionConfig != null) {
                connection.setConnectionName(connectionConfig.getConnectionName());
            }

            if (module != null) {
                connection.setDefaultModuleName(module.getName());
            }

            if (offlineSymbolTableFile != null && offlineSymbolTableFile.canRead()) {
                connection.setOfflineSymbolTablePath(offlineSymbolTableFile.getAbsolutePath());
            }

            return connection;
        }
    }

    /**
     * Immutable value for the offline symbol table cell, pairing the file, which may be null, with
     * whether generation is running for the row's connection.
     */
    public static class OfflineSymbolTableStatus {
        public final File offlineSymbolTableFile;
        public final boolean generating;

        public OfflineSymbolTableStatus(File offlineSymbolTableFile, boolean generating) {
            this.offlineSymbolTableFile = offlineSymbolTableFile;
            this.generating = generating;
        }
    }

    /**
     * Gives each column its header text, cell class and default editability; isCellEditable
     * overrides the flag for the official namespace and development package columns.
     */
    private enum ModuleConfigurationColumn {
        MODULE("Module", Module.class, false),
        CONNECTION("Connection", RaldeVoConnectionConfig.class, true),
        ORGANIZATION_NAMESPACE("Organization Namespace", String.class, false),
        OFFICIAL_NAMESPACE("Official Namespace", String.class, true),
        DEVELOPMENT_PACKAGE("Development Package", DevelopmentPackageExt.class, true),
        OFFLINE_SYMBOL_TABLE("Offline Symbol Table", File.class, false);

        private final String columnName;
        private final Class<?> columnClass;
        private final boolean editable;

        ModuleConfigurationColumn(String columnName, Class<?> columnClass, boolean editable) {
            this.columnName = columnName;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        public String getColumnName() {
            return columnName;
        }

        public Class<?> getColumnClass() {
            return columnClass;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * Maps the int column constants to constants explicitly instead of using
         * values()[ordinal], and throws IllegalArgumentException for any other index.
         */
        public static ModuleConfigurationColumn valueOf(int ordinal) {
            switch (ordinal) {
                case COLUMN_MODULE:
                    return MODULE;
                case COLUMN_CONNECTION:
                    return CONNECTION;
                case COLUMN_ORGANIZATION_NAMESPACE:
                    return ORGANIZATION_NAMESPACE;
                case COLUMN_OFFICIAL_NAMESPACE:
                    return OFFICIAL_NAMESPACE;
                case COLUMN_DEVELOPMENT_PACKAGE:
                    return DEVELOPMENT_PACKAGE;
                case COLUMN_OFFLINE_SYMBOL_TABLE:
                    return OFFLINE_SYMBOL_TABLE;
                default:
                    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + ModuleConfigurationColumn.class.getSimpleName());
            }
        }
    }
}
