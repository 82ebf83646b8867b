/*
 * Lays out a titled, scrollable member-selection table. A separator carrying the title sits above
 * a scroll pane that holds an ApexMemberSelectionTable built from the given members. Callers reach
 * that table through getTable to read or change selections.
 */
package com.raldevo.intellij.apex.refactoring.memberInfo;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.refactoring.ui.AbstractMemberSelectionPanel;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SeparatorFactory;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel implementation of {@link com.intellij.refactoring.ui.AbstractMemberSelectionPanel}.
 *
 */
public class ApexMemberSelectionPanel extends AbstractMemberSelectionPanel<ApexDeclaration, ApexMemberInfo> {

    private final ApexMemberSelectionTable memberSelectionTable;

    public ApexMemberSelectionPanel(@NotNull String title, @NotNull List<ApexMemberInfo> memberInfos, @Nullable String abstractColumnHeader) {
        setLayout(new BorderLayout());

        // No model is passed, so the table runs without ApexMemberInfoModel's dependency warnings.
        // The abstract column header is passed through unchanged and may be null.
        memberSelectionTable = new ApexMemberSelectionTable(memberInfos, null, abstractColumnHeader);

        JScrollPane memberSelectionScrollPane = ScrollPaneFactory.createScrollPane(memberSelectionTable);

        // The separator is tied to the table as its labelled component, and the border layout puts
        // it on top with the scroll pane filling the rest.
        add(SeparatorFactory.createSeparator(title, memberSelectionTable), BorderLayout.NORTH);
        add(memberSelectionScrollPane, BorderLayout.CENTER);
    }

    public ApexMemberSelectionTable getTable() {
        return memberSelectionTable;
    }
}
