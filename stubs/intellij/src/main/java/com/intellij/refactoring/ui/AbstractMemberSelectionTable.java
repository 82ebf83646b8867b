// Stand-in for the IntelliJ Platform: a table of member infos with a check box, icon and name per row.
package com.intellij.refactoring.ui;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.classMembers.MemberInfoChangeListener;
import com.intellij.refactoring.classMembers.MemberInfoModel;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractMemberSelectionTable<T extends PsiElement, M extends MemberInfoBase<T>> extends JTable {
    protected static final Icon EMPTY_OVERRIDE_ICON = EmptyIcon.create(16);
    private final List<M> memberInfos = new ArrayList<>();
    private final List<MemberInfoChangeListener<T, M>> listeners = new ArrayList<>();
    private MemberInfoModel<T, M> memberInfoModel;

    /**
     * abstractColumnHeader is ignored and the model has only the check box and name columns; the
     * platform table also shows an abstract column through getAbstractColumnValue, which this stub
     * never calls.
     */
    public AbstractMemberSelectionTable(Collection<M> memberInfos, MemberInfoModel<T, M> memberInfoModel, String abstractColumnHeader) {
        this.memberInfos.addAll(memberInfos);
        this.memberInfoModel = memberInfoModel;
        setModel(new AbstractTableModel() {
            @Override public int getRowCount() { return AbstractMemberSelectionTable.this.memberInfos.size(); }

            @Override public int getColumnCount() { return 2; }

            @Override public Class<?> getColumnClass(int column) { return column == 0 ? Boolean.class : String.class; }

            // Every row's check box is editable here, where the platform table first asks the
            // member info model whether that member is enabled.
            @Override public boolean isCellEditable(int row, int column) { return column == 0; }

            @Override public Object getValueAt(int row, int column) {
                M info = AbstractMemberSelectionTable.this.memberInfos.get(row);
                return column == 0 ? info.isChecked() : info.getDisplayName();
            }

            @Override public void setValueAt(Object value, int row, int column) {
                M info = AbstractMemberSelectionTable.this.memberInfos.get(row);
                info.setChecked(Boolean.TRUE.equals(value));
                fireMemberInfoChange(List.of(info));
            }
        });
    }

    public void setMemberInfos(Collection<M> memberInfos) {
        this.memberInfos.clear();
        this.memberInfos.addAll(memberInfos);
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    public void setMemberInfoModel(MemberInfoModel<T, M> memberInfoModel) { this.memberInfoModel = memberInfoModel; }

    public void addMemberInfoChangeListener(MemberInfoChangeListener<T, M> listener) { listeners.add(listener); }

    public Collection<M> getSelectedMemberInfos() {
        List<M> selected = new ArrayList<>();
        for (M info : memberInfos) if (info.isChecked()) selected.add(info);
        return selected;
    }

    private void fireMemberInfoChange(Collection<M> changed) {
        MemberInfoChange<T, M> event = new MemberInfoChange<>(changed);
        for (MemberInfoChangeListener<T, M> listener : listeners) listener.memberInfoChanged(event);
        repaint();
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        return memberInfoModel == null || row < 0 ? null : memberInfoModel.getTooltipText(memberInfos.get(row));
    }

    protected abstract Object getAbstractColumnValue(M memberInfo);

    protected abstract boolean isAbstractColumnEditable(int rowIndex);

    protected abstract void setVisibilityIcon(M memberInfo, RowIcon icon);

    protected abstract Icon getOverrideIcon(M memberInfo);
}
