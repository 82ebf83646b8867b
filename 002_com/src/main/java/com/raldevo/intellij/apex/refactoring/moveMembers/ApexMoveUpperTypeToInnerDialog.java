/*
 * Dialog that moves an Apex type into another top-level class. The user types a target class name;
 * on OK, the name is validated, a missing class can be created on request, and an
 * ApexMoveUpperTypeToInnerProcessor is invoked with options that read back from this dialog. The
 * package-visible fields are shared with the document listener, which writes targetClassName, and
 * with the options object, which reads the type and the editor.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.RecentsManager;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveUpperTypeToInnerDialog extends RefactoringDialog {
    final ApexTypeDeclaration typeDeclaration;
    private final MoveCallback moveCallback;
    final ApexClassNameComboBox targetClassNameEditor;
    /**
     * Stays null until the first edit in the editor; validateInputData treats null the same as an
     * empty name.
     */
    String targetClassName;

    public ApexMoveUpperTypeToInnerDialog(@NotNull Project project, @NotNull ApexTypeDeclaration typeDeclaration, @Nullable MoveCallback moveCallback) {
        super(project, true, true);
        this.typeDeclaration = typeDeclaration;
        this.moveCallback = moveCallback;
        this.setTitle("Move " + StringUtil.capitalize(typeDeclaration.getDeclarationTypeName()));
        // targetClassName has not been assigned yet in the constructor, so the editor always
        // starts with empty text.
        this.targetClassNameEditor = new ApexClassNameComboBox(project, this.targetClassName != null ? this.targetClassName : "", ApexMoveMembersUtil.RECENTS_KEY, typeDeclaration);
        // init builds the panels, so the editor must exist before this call because
        // createNorthPanel adds it and attaches a listener to it.
        this.init();
    }

    @NotNull
    protected String getRefactoringId() {
        return "MoveType";
    }

    @NonNls
    @Nullable
    protected String getDimensionServiceKey() {
        return "#" + ApexMoveUpperTypeToInnerDialog.class.getName();
    }

    protected String getHelpId() {
        return "refactoring.moveMembers";
    }

    @Nullable
    protected JComponent createNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        JPanel subPanel = new JPanel(new BorderLayout());
        JLabel targetClassLabel = new JLabel(RefactoringBundle.message("move.members.to.fully.qualified.name.label"));
        targetClassLabel.setLabelFor(this.targetClassNameEditor);
        subPanel.add(targetClassLabel, "North");
        subPanel.add(this.targetClassNameEditor, "Center");
        box.add(subPanel);
        // Without this listener, targetClassName would stay null and validation would always
        // report that no destination is given.
        this.targetClassNameEditor.getDocument().addDocumentListener(new ApexMoveUpperTypeTargetNameListener(this));
        panel.add(box, "Center");
        panel.add(Box.createVerticalStrut(10), "South");
        this.validateButtons();
        return panel;
    }

    @Nullable
    protected JComponent createCenterPanel() {
        // An empty center, because all input sits in the north panel.
        return new JPanel();
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return this.targetClassNameEditor;
    }

    protected void doAction() {
        // Validation has three outcomes: null starts the refactoring, an empty string stops
        // silently because the problem was already shown, and any other text is shown as an error.
        String errorMessage = this.validateInputData();
        if (errorMessage != null) {
            if (errorMessage.length() != 0) {
                CommonRefactoringUtil.showErrorMessage("Move " + StringUtil.capitalize(this.typeDeclaration.getDeclarationTypeName()), errorMessage, "refactoring.moveMembers", this.myProject);
            }

        } else {
            this.invokeRefactoring(new ApexMoveUpperTypeToInnerProcessor(this.getProject(), this.moveCallback, new ApexMoveUpperTypeMembersOptions(this), this.isOpenInEditor()));
        }
    }

    @Nullable
    private String validateInputData() {
        if (StringUtil.isEmpty(this.targetClassName)) {
            return RefactoringBundle.message("no.destination.class.specified");
        } else {
            ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(this.targetClassName, this.getProject());
            if (declaration == null) {
                declaration = ApexMoveMembersUtil.createTargetClass(this.getProject(), this.typeDeclaration, this.targetClassName);
            }

            if (!(declaration instanceof ApexClassDeclaration)) {
                return "Target must be an Apex class";
            } else if (declaration.getContainingTypeDeclaration() != null) {
                return "Cannot move to an inner class";
            } else if (!StringUtil.equalsIgnoreCase(this.targetClassName, declaration.getFullName())) {
                return RefactoringBundle.message("0.is.not.a.legal.fq.name", this.targetClassName);
            } else if (StringUtil.equalsIgnoreCase(this.typeDeclaration.getFullName(), this.targetClassName)) {
                return RefactoringBundle.message("source.and.destination.classes.should.be.different");
            } else if (!CommonRefactoringUtil.checkReadOnlyStatus(this.myProject, declaration)) {
                // Empty message: the read-only problem has already been reported to the user
                return "";
            } else {
                // Recording happens only here, after every check has passed, so rejected names
                // never enter the recents list.
                RecentsManager.getInstance(this.myProject).registerRecentEntry(ApexMoveMembersUtil.RECENTS_KEY, this.targetClassName);
                return null;
            }
        }
    }
}
