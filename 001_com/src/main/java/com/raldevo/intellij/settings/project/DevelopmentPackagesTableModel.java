/*
 * Backs the table that maps each development package of a project to an IDE module. Row 0 is a
 * synthetic "<default>" row whose only editable cell is the Module column, and it stores
 * defaultModuleName. Rows from 1 onward show the package list, so row r reads package r-1 of the
 * list after it has been sorted. Modules are stored by name and turned back into Module objects on
 * each read by scanning the project's modules, so a name that matches no module shows as an empty
 * cell.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.Nullable;

public class DevelopmentPackagesTableModel extends AbstractTableModel {

    /**
     * Column indices used by the switches below; each must equal the index that
     * DevelopmentPackageField.valueOf maps to the same field.
     */
    public static final int COLUMN_NAME      = 0;
    public static final int COLUMN_MANAGED   = 1;
    public static final int COLUMN_NAMESPACE = 2;
    public static final int COLUMN_MODULE    = 3;

    /**
     * May be null, in which case no module name resolves and every Module cell reads null.
     */
    private final Project project;

    /**
     * An empty string means no default module; setting the default row's module to null stores ""
     * here.
     */
    private String defaultModuleName = "";

    /**
     * Replaced rather than refilled by setDevelopmentPackages, and sorted in place on each call to
     * getDevelopmentPackages.
     */
    private List<DevelopmentPackageExt> developmentPackages = new LinkedList<DevelopmentPackageExt>();

    public DevelopmentPackagesTableModel(Project project) {
        super();
        this.project = project;
    }

    public String getDefaultModuleName() {
        return this.defaultModuleName;
    }

    public void setDefaultModuleName(String defaultModuleName) {
        this.defaultModuleName = defaultModuleName;
    }

    /**
     * Sorts the live list in place by the packages' natural order and returns it, so row positions
     * follow that order whatever order the packages were supplied in.
     */
    public List<DevelopmentPackageExt> getDevelopmentPackages() {
        Collections.sort(this.developmentPackages);
        return this.developmentPackages;
    }

    public void setDevelopmentPackages(List<DevelopmentPackageExt> developmentPackages) {
        // Copies the list so the caller's list is neither sorted nor changed by later edits; the
        // package objects themselves are shared.
        this.developmentPackages = new ArrayList<DevelopmentPackageExt>(developmentPackages);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        // One extra row for the default entry: three packages give four rows, with the packages at
        // rows 1 to 3.
        return developmentPackages.size()+1;
    }

    @Override
    public int getColumnCount() {
        return DevelopmentPackageField.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        DevelopmentPackageField field = DevelopmentPackageField.valueOf(columnIndex);
        return field.getColumnName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        DevelopmentPackageField field = DevelopmentPackageField.valueOf(columnIndex);
        return field.getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The first row of the table represents the 'default' module for all packages that aren't mapped
        // to a specific module name
        if (rowIndex == 0) {
            if (columnIndex == COLUMN_MODULE) {
                return true;
            } else {
                return false;
            }
        }
        // All other rows use the metadata from the enum to determine editability
        else {
            // For package rows this makes Namespace and Module editable and Name and Managed
            // read-only.
            DevelopmentPackageField field = DevelopmentPackageField.valueOf(columnIndex);
            return field.isEditable();
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The first row of the table represents the 'default' module for all packages that aren't mapped
        // to a specific module name
        if (rowIndex == 0) {
            switch (columnIndex) {
                case COLUMN_NAME:
                    return "<default>";

                case COLUMN_MANAGED:
                    return false;

                case COLUMN_NAMESPACE:
                    return "";

                case COLUMN_MODULE:
                    // The name is resolved on every read, so a module renamed or removed after
                    // being chosen makes this cell read null.
                    return getModule(this.defaultModuleName);

                default:
                    throw new IllegalArgumentException("Invalid column index " + columnIndex);
            }
        }

        // All rows after the first represent the actual packages listed for the project
        else {
            List<DevelopmentPackageExt> developmentPackages = getDevelopmentPackages();
            // Row 1 maps to index 0 of the sorted list; row 0 never reaches this branch.
            DevelopmentPackageExt developmentPackage = developmentPackages.get(rowIndex-1);
            switch (columnIndex) {
                case COLUMN_NAME:
                    return developmentPackage.getName();

                case COLUMN_MANAGED:
                    return developmentPackage.isManaged();

                case COLUMN_NAMESPACE:
                    return developmentPackage.getNamespace();

                case COLUMN_MODULE:
                    return getModule(developmentPackage);

                default:
                    throw new IllegalArgumentException("Invalid column index " + columnIndex);
            }
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The first row of the table represents the 'default' module for all packages that aren't mapped
        // to a specific module name
        if (rowIndex == 0) {
            // The only editable column for the first row is the Module
            if (columnIndex == COLUMN_MODULE) {
                Module module = (Module)aValue;
                // Only the module's name is kept.
                this.defaultModuleName = module != null ? module.getName() : "";
            }
        }
        // Rows representing the actual packages in the project accept values for every column.
        else {
            List<DevelopmentPackageExt> developmentPackages = getDevelopmentPackages();
            DevelopmentPackageExt developmentPackage = developmentPackages.get(rowIndex-1);
            switch (columnIndex) {
                case COLUMN_NAME:
                    developmentPackage.setName((String)aValue);
                    break;

                case COLUMN_MANAGED:
                    developmentPackage.setManaged((Boolean)aValue);
                    break;

                case COLUMN_NAMESPACE:
                    developmentPackage.setNamespace((String)aValue);
                    break;

                case COLUMN_MODULE:
                    // Goes through setModule, which stores the module's name, or null, on the
                    // matching package.
                    setModule(developmentPackage, (Module)aValue);
                    break;

                default:
                    throw new IllegalArgumentException("Invalid column index " + columnIndex);
            }
        }
        // No matter what changed, update the table row/column that changed to repaint it
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private Module getModule(DevelopmentPackageExt developmentPackage) {
        return getModule(developmentPackage.getModuleName());
    }

    @Nullable
    private Module getModule(String moduleName) {
        // Returns null for a null or empty name, a null project, or a name that matches no module;
        // otherwise the first module whose name matches exactly is returned.
        if (StringUtil.isNotEmpty(moduleName) && project != null) {
            ModuleManager moduleManager = ModuleManager.getInstance(project);
            for (Module module : moduleManager.getModules()) {
                if (StringUtil.equals(moduleName, module.getName())) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Sets the module name on the first package in the list that equals the given one; when called
     * from setValueAt the given package is a list element itself, so that same object is updated.
     */
    private void setModule(DevelopmentPackageExt developmentPackage, Module value) {
        for (DevelopmentPackageExt nextDevelopmentPackage : this.developmentPackages) {
            if (ObjectUtils.equals(nextDevelopmentPackage, developmentPackage)) {
                nextDevelopmentPackage.setModuleName(value != null ? value.getName() : null);
                break;
            }
        }
    }

    public enum DevelopmentPackageField {

        /**
         * Name and Managed are shown but not editable in package rows; Namespace and Module can be
         * edited.
         */
        NAME      ("Name", String.class, false),
        MANAGED   ("Managed", Boolean.class, false),
        NAMESPACE ("Namespace", String.class, true),
        MODULE    ("Module", Module.class, true);

        private final String columnName;
        private final Class<?> columnClass;
        private final boolean editable;

        private DevelopmentPackageField(String columnName, Class<?> columnClass, boolean editable) {
            this.columnName = columnName;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        public final String getColumnName() {
            return columnName;
        }

        public final Class<?> getColumnClass() {
            return columnClass;
        }

        public final boolean isEditable() {
            return editable;
        }

        /**
         * Maps a column index to its field in declaration order, overloading the enum's built-in
         * valueOf(String); anything outside 0 to 3 throws IllegalArgumentException.
         */
        public static DevelopmentPackageField valueOf(int ordinal) {
            switch(ordinal) {

                case 0:
                    return NAME;

                case 1:
                    return MANAGED;

                case 2:
                    return NAMESPACE;

                case 3:
                    return MODULE;

                default:
                    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + DevelopmentPackageField.class.getSimpleName());
            }
        }

    }

}
