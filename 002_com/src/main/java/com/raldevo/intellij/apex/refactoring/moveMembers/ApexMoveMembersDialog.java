/*
 * Collects a move-members request by showing the source declaration, an editable target class name
 * and a table of every movable member of the source, with the members passed in preselected. The
 * constructor builds and orders the member infos before init() creates the panels, which read both
 * those infos and the target-name editor. Each edit in the editor refreshes targetClassName and
 * revalidates the buttons. On OK, doAction validates the name and, if no error comes back, hands
 * an ApexMoveMembersProcessor an options object that reads the table, the visibility panel and the
 * editor whenever it is asked.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberInfo;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberInfoModel;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberSelectionPanel;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberSelectionTable;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.psi.PsiElementOrderComparator;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.RecentsManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveMembersDialog extends RefactoringDialog {
    private final ApexDeclaration sourceParentDeclaration;
    private final MoveCallback moveCallback;
    /**
     * One entry per movable body declaration of the source, not only the preselected ones, kept in
     * source order.
     */
    private final List<ApexMemberInfo> memberInfos;
    final ApexClassNameComboBox targetClassNameEditor;
    /**
     * Mirrors the editor text: it is set in the constructor and refreshed by the document
     * listener, and validateInputData checks this field while the options object reads the editor
     * directly.
     */
    String targetClassName;
    private ApexMemberInfoModel memberInfoModel;
    ApexMemberSelectionTable memberSelectionTable;
    ApexMoveMembersVisibilityPanel visibilityPanel;

    public ApexMoveMembersDialog(@NotNull Project project, @NotNull ApexDeclaration sourceDeclaration, @Nullable ApexClassDeclaration targetClassDeclaration, @NotNull Collection<ApexDeclaration> memberDeclarations, @Nullable MoveCallback callback) {
        super(project, true, true);
        this.sourceParentDeclaration = sourceDeclaration;
        this.moveCallback = callback;
        this.setTitle(RefactoringBundle.message("move.members.title"));
        // The size given is only an initial capacity; the list can grow past it, since it holds
        // every movable member of the source.
        this.memberInfos = new ArrayList(memberDeclarations.size());
        Iterator bodyDeclarationIterator = getBodyDeclarations(this.sourceParentDeclaration).iterator();

        while (bodyDeclarationIterator.hasNext()) {
            ApexDeclaration bodyDeclaration = (ApexDeclaration) bodyDeclarationIterator.next();
            // Nonmovable declarations, such as instance fields, are left out of the table
            // entirely; each movable one starts checked only if it was in the passed collection.
            if (ApexMoveMembersHandler.isMovableMemberDeclaration(bodyDeclaration)) {
                this.memberInfos.add(new ApexMemberInfo(bodyDeclaration, memberDeclarations.contains(bodyDeclaration)));
            }
        }

        // Sorting by each member's place in the PSI tree makes the table follow the order of the
        // source text.
        this.memberInfos.sort(new PsiElementOrderComparator<>(ApexMemberInfo::getMember));
        // Without a target class the editor starts empty, so validation reports that no
        // destination was given until the user types one.
        this.targetClassName = targetClassDeclaration != null ? targetClassDeclaration.getFullName() : "";
        this.targetClassNameEditor = new ApexClassNameComboBox(project, this.targetClassName, ApexMoveMembersUtil.RECENTS_KEY, this.sourceParentDeclaration);
        // init() builds the panels through createNorthPanel and createCenterPanel, which use
        // memberInfos and targetClassNameEditor, so both must be assigned before this call.
        this.init();
    }

    @NotNull
    private static List<ApexDeclaration> getBodyDeclarations(@NotNull ApexDeclaration parentDeclaration) {
        // Only classes and triggers contribute body declarations; any other declaration yields an
        // empty list, leaving the member table empty.
        List<ApexDeclaration> bodyDeclarations = parentDeclaration instanceof ApexClassDeclaration ? ((ApexClassDeclaration) parentDeclaration).getBodyDeclarations() : (parentDeclaration instanceof ApexTriggerDeclaration ? ((ApexTriggerDeclaration) parentDeclaration).getBodyDeclarations() : Collections.emptyList());

        return bodyDeclarations;
    }

    @NotNull
    protected String getRefactoringId() {
        return "MoveMember";
    }

    @NonNls
    @Nullable
    protected String getDimensionServiceKey() {
        // Derived from the class name, so every instance of this dialog shares one stored size and
        // position.
        return "#" + ApexMoveMembersDialog.class.getName();
    }

    protected String getHelpId() {
        return "refactoring.moveMembers";
    }

    @Nullable
    protected JComponent createNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        Box verticalBox = Box.createVerticalBox();
        JPanel moveFromPanelLayout = new JPanel(new BorderLayout());
        JTextField fullNameTextField = new JTextField();
        fullNameTextField.setText(sourceParentDeclaration.getFullName());
        fullNameTextField.setEditable(false);
        moveFromPanelLayout.add(new JLabel(RefactoringBundle.message("move.members.move.members.from.label")), "North");
        moveFromPanelLayout.add(fullNameTextField, "Center");
        verticalBox.add(moveFromPanelLayout);
        verticalBox.add(Box.createVerticalStrut(10));
        JPanel toPanelLayout = new JPanel(new BorderLayout());
        JLabel label = new JLabel(RefactoringBundle.message("move.members.to.fully.qualified.name.label"));
        label.setLabelFor(this.targetClassNameEditor);
        toPanelLayout.add(label, "North");
        toPanelLayout.add(this.targetClassNameEditor, "Center");
        verticalBox.add(toPanelLayout);
        // Keeps targetClassName in step with each edit and re-runs button validation after every
        // change.
        this.targetClassNameEditor.getDocument().addDocumentListener(new DocumentListener() {
            public void documentChanged(@NotNull DocumentEvent event) {
                ApexMoveMembersDialog.this.targetClassName = ApexMoveMembersDialog.this.targetClassNameEditor.getText();
                ApexMoveMembersDialog.this.validateButtons();
            }
        });
        panel.add(verticalBox, "Center");
        panel.add(Box.createVerticalStrut(10), "South");
        // Validates once for the initial name, because the listener only fires on later edits.
        this.validateButtons();
        return panel;
    }

    @Nullable
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        String title = RefactoringBundle.message("move.members.members.to.be.moved.border.title");
        ApexMemberSelectionPanel memberSelectionPanel = new ApexMemberSelectionPanel(title, this.memberInfos, null);
        this.memberSelectionTable = memberSelectionPanel.getTable();
        this.memberInfoModel = new ApexMemberInfoModel(this.memberInfos);
        // Feeds the model one change covering every member info before the table is attached, so
        // the model starts from the initial selection.
        this.memberInfoModel.memberInfoChanged(new MemberInfoChange(this.memberInfos));
        memberSelectionPanel.getTable().setMemberInfoModel(this.memberInfoModel);
        // Registering the model as a listener lets later checkbox changes in the table reach it.
        memberSelectionPanel.getTable().addMemberInfoChangeListener(this.memberInfoModel);
        panel.add(memberSelectionPanel, "Center");
        this.visibilityPanel = new ApexMoveMembersVisibilityPanel(this.getProject(), true, true);
        // Starts with a null visibility; getMemberVisibility passes on whatever the panel holds
        // when the processor asks.
        this.visibilityPanel.setVisibility(null);
        panel.add(this.visibilityPanel, "East");
        return panel;
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return this.targetClassNameEditor;
    }

    protected void doAction() {
        String errorString = this.validateInputData();
        if (errorString != null) {
            // An empty error string means the problem was already reported to the user
            if (errorString.length() != 0) {
                CommonRefactoringUtil.showErrorMessage(RefactoringBundle.message("move.members.title"), errorString, "refactoring.moveMembers", this.myProject);
            }

        } else {
            // The anonymous options object reads the dialog's components each time a getter is
            // called, so the processor sees the state at the moment it asks rather than a copy
            // taken here.
            this.invokeRefactoring(new ApexMoveMembersProcessor(this.getProject(), this.moveCallback, new ApexMoveMembersOptions() {
                @NotNull
                public Collection<ApexDeclaration> getSelectedMembers() {
                    // Unwraps each selected member info into its declaration; if nothing is
                    // checked the result is an empty list.
                    Collection<ApexMemberInfo> selectedMemberInfos = ApexMoveMembersDialog.this.memberSelectionTable.getSelectedMemberInfos();
                    List<ApexDeclaration> memberDeclarations = new ArrayList(selectedMemberInfos.size());
                    Iterator memberInfoIterator = selectedMemberInfos.iterator();

                    while (memberInfoIterator.hasNext()) {
                        ApexMemberInfo memberInfo = (ApexMemberInfo) memberInfoIterator.next();
                        memberDeclarations.add(memberInfo.getMember());
                    }

                    return memberDeclarations;
                }

                @Nullable
                public String getMemberVisibility() {
                    return ApexMoveMembersDialog.this.visibilityPanel.getVisibility();
                }

                @NotNull
                public String getTargetClassName() {
                    // Reads the editor text directly instead of targetClassName; the document
                    // listener keeps the two equal.
                    String targetClassNameText = ApexMoveMembersDialog.this.targetClassNameEditor.getText();

                    return targetClassNameText;
                }
            }, this.isOpenInEditor()));
        }
    }

    @Nullable
    private String validateInputData() {
        // Checks run in a fixed order and the first failure wins: empty name, target not a class,
        // nested target, name not matching the target's full name, target equal to source, then
        // read-only target.
        if (StringUtil.isEmpty(this.targetClassName)) {
            return RefactoringBundle.message("no.destination.class.specified");
        } else {
            ApexTypeDeclaration outputClassDeclaration = ApexDeclarationSearch.findTypeDeclaration(this.targetClassName, this.getProject());
            if (outputClassDeclaration == null) {
                // If no type with this name exists, createTargetClass is asked for one, and its
                // result goes through the same checks below; a null result fails the class check.
                outputClassDeclaration = ApexMoveMembersUtil.createTargetClass(this.getProject(), this.sourceParentDeclaration, this.targetClassName);
            }

            if (!(outputClassDeclaration instanceof ApexClassDeclaration)) {
                return "Target must be an Apex class";
            } else if (((ApexClassDeclaration) outputClassDeclaration).getContainingTypeDeclaration() != null) {
                return "Cannot move to an inner class";
            } else if (!StringUtil.equalsIgnoreCase(this.targetClassName, outputClassDeclaration.getFullName())) {
                return RefactoringBundle.message("0.is.not.a.legal.fq.name", this.targetClassName);
            } else if (StringUtil.equalsIgnoreCase(this.sourceParentDeclaration.getFullName(), this.targetClassName)) {
                return RefactoringBundle.message("source.and.destination.classes.should.be.different");
            } else if (!CommonRefactoringUtil.checkReadOnlyStatus(this.myProject, outputClassDeclaration)) {
                // checkReadOnlyStatus shows its own message when the file cannot be made writable,
                // hence the empty string that doAction does not display again.
                return "";
            } else {
                // The name joins the recent entries only after every check passes, so rejected
                // names never show up in the editor's history under RECENTS_KEY.
                RecentsManager.getInstance(this.myProject).registerRecentEntry(ApexMoveMembersUtil.RECENTS_KEY, this.targetClassName);
                return null;
            }
        }
    }
}
