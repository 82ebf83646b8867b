// Stand-in for the IntelliJ Platform: a dialog choosing class members from a list.
package com.intellij.ide.util;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

public class MemberChooser<T extends ClassMember> extends DialogWrapper {
    private final JList<T> list;
    private final boolean allowEmptySelection;
    private final JComponent headerPanel;
    private final JComponent[] optionControls;

    public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, @NotNull Project project) {
        this(elements, allowEmptySelection, allowMultiSelection, project, null, null);
    }

    public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, @NotNull Project project,
                         @Nullable JComponent headerPanel, JComponent @Nullable [] optionControls) {
        super(project, true);
        this.allowEmptySelection = allowEmptySelection;
        this.headerPanel = headerPanel;
        this.optionControls = optionControls;
        // A flat list of member texts in this stub, unlike IntelliJ, which shows members in a tree
        // with icons, grouped by class.
        list = new JList<>(elements);
        list.setSelectionMode(allowMultiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focused) {
                return super.getListCellRendererComponent(l, ((ClassMember) value).getText(), index, selected, focused);
            }
        });
        if (elements.length > 0) list.setSelectionInterval(0, allowMultiSelection ? elements.length - 1 : 0);
        list.addListSelectionListener(e -> setOKActionEnabled(this.allowEmptySelection || !list.isSelectionEmpty()));
    }

    /**
     * Does nothing in this stub, unlike IntelliJ, which shows or hides a Copy JavaDoc checkbox.
     */
    public void setCopyJavadocVisible(boolean visible) {}

    /** The chosen members; null when the dialog was not confirmed. */
    public @Nullable List<T> getSelectedElements() { return isOK() ? list.getSelectedValuesList() : null; }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        if (headerPanel != null) panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        if (optionControls != null && optionControls.length > 0) {
            JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
            for (JComponent control : optionControls) options.add(control);
            panel.add(options, BorderLayout.SOUTH);
        }
        return panel;
    }
}
