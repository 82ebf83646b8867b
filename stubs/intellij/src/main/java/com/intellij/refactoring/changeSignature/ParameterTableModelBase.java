// Stand-in for the IntelliJ Platform: the Change Signature parameter table: one item per parameter, with type, name and default value columns.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ParameterTableModelBase<P extends ParameterInfo, TableItem extends ParameterTableModelItemBase<P>> extends ListTableModel<TableItem> {
    protected final PsiElement myTypeContext;
    protected final PsiElement myDefaultValueContext;

    public ParameterTableModelBase(PsiElement typeContext, PsiElement defaultValueContext, ColumnInfo... columnInfos) {
        super(columnInfos, new ArrayList<>());
        myTypeContext = typeContext;
        myDefaultValueContext = defaultValueContext;
    }

    protected abstract TableItem createRowItem(@Nullable P parameterInfo);

    public void setParameterInfos(List<? extends P> parameterInfos) {
        getItems().clear();
        for (P parameterInfo : parameterInfos) getItems().add(createRowItem(parameterInfo));
        fireTableDataChanged();
    }

    public static class TypeColumn<P extends ParameterInfo, TableItem extends ParameterTableModelItemBase<P>> extends ColumnInfo<TableItem, PsiCodeFragment> {
        /**
         * The project and file type are ignored here; the platform builds code-fragment cell
         * editors from them.
         */
        public TypeColumn(Project project, FileType fileType) { super("Type"); }

        @Override
        public PsiCodeFragment valueOf(TableItem item) { return item.typeCodeFragment; }
    }

    public static class NameColumn<P extends ParameterInfo, TableItem extends ParameterTableModelItemBase<P>> extends ColumnInfo<TableItem, String> {
        /**
         * NameColumn here does not override setValue, so unlike the platform it never writes an
         * edited name back through setName.
         */
        public NameColumn(Project project) { super("Name"); }

        @Override
        public String valueOf(TableItem item) { return item.parameter.getName(); }
    }

    public static class DefaultValueColumn<P extends ParameterInfo, TableItem extends ParameterTableModelItemBase<P>> extends ColumnInfo<TableItem, PsiCodeFragment> {
        public DefaultValueColumn(Project project, FileType fileType) { super("Default value"); }

        @Override
        public PsiCodeFragment valueOf(TableItem item) { return item.defaultValueCodeFragment; }
    }
}
