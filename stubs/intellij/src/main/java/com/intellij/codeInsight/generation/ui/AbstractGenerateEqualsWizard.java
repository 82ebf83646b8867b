// Stand-in for the IntelliJ Platform: the dialog choosing the fields of generated equals() and hashCode() and the non-null fields (one page here).
package com.intellij.codeInsight.generation.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import com.intellij.refactoring.ui.AbstractMemberSelectionPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class AbstractGenerateEqualsWizard<C extends PsiElement, M extends PsiElement, I extends MemberInfoBase<M>> extends DialogWrapper {
    protected final AbstractMemberSelectionPanel<M, I> myEqualsPanel;
    protected final AbstractMemberSelectionPanel<M, I> myHashCodePanel;
    protected final AbstractMemberSelectionPanel<M, I> myNonNullPanel;

    protected AbstractGenerateEqualsWizard(Project project, Builder<C, M, I> builder) {
        super(project);
        myEqualsPanel = builder.getEqualsPanel();
        myHashCodePanel = builder.getHashCodePanel();
        myNonNullPanel = builder.getNonNullPanel();
        // The hash code fields follow the equals fields, and the non-null choices follow both.
        Runnable update = () -> {
            if (myEqualsPanel != null) builder.updateHashCodeMemberInfos(myEqualsPanel.getTable().getSelectedMemberInfos());
            AbstractMemberSelectionPanel<M, I> source = myEqualsPanel != null ? myEqualsPanel : myHashCodePanel;
            if (source != null) builder.updateNonNullMemberInfos(source.getTable().getSelectedMemberInfos());
        };
        update.run();
        if (myEqualsPanel != null) myEqualsPanel.getTable().addMemberInfoChangeListener(event -> update.run());
        else if (myHashCodePanel != null) myHashCodePanel.getTable().addMemberInfoChangeListener(event -> update.run());
        setTitle("Generate equals() and hashCode()");
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        if (myEqualsPanel != null) panel.add(myEqualsPanel);
        if (myHashCodePanel != null) panel.add(myHashCodePanel);
        panel.add(myNonNullPanel);
        return panel;
    }

    public abstract static class Builder<C extends PsiElement, M extends PsiElement, I extends MemberInfoBase<M>> {
        protected abstract C getPsiClass();

        protected abstract List<I> getClassFields();

        protected abstract Map<M, I> getFieldsToHashCode();

        protected abstract Map<M, I> getFieldsToNonNull();

        protected abstract AbstractMemberSelectionPanel<M, I> getEqualsPanel();

        protected abstract AbstractMemberSelectionPanel<M, I> getHashCodePanel();

        protected abstract AbstractMemberSelectionPanel<M, I> getNonNullPanel();

        protected abstract void updateHashCodeMemberInfos(Collection<? extends I> equalsMemberInfos);

        protected abstract void updateNonNullMemberInfos(Collection<? extends I> equalsMemberInfos);
    }
}
