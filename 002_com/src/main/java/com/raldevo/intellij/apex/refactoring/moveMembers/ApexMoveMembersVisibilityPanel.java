/*
 * Radio-button panel for choosing the visibility of moved Apex members. It shows optional escalate
 * and as-is choices, then private, public and global, all in one button group. Every button shares
 * one item listener, which routes selections through panelStateChanged into the base class's
 * stateChanged. getVisibility maps the selected button to the project's Apex form of a visibility,
 * to the literal EscalateVisible, or to null; setVisibility goes the other way by matching
 * preferred forms, ignoring case.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.BundleBase;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.ui.VisibilityPanelBase;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ui.JBUI;

import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveMembersVisibilityPanel extends VisibilityPanelBase<String> {
    private final Project project;
    /**
     * Together with the next field, this stays null unless the constructor was asked to show the
     * button, and every later use checks for null.
     */
    private JRadioButton asIsRadioButton;
    private JRadioButton escalateRadioButton;
    private final JRadioButton privateRadioButton;
    private final JRadioButton publicRadioButton;
    private final JRadioButton globalRadioButton;

    public ApexMoveMembersVisibilityPanel(@NotNull Project project, boolean showAsIs, boolean showEscalate) {
        this(project, showAsIs, showEscalate, RefactoringBundle.message("visibility.border.title"));
    }

    public ApexMoveMembersVisibilityPanel(@NotNull Project project, boolean showAsIs, boolean showEscalate, String title) {
        this.project = project;
        this.setBorder(IdeBorderFactory.createTitledBorder(title, true, JBUI.insets(7, 10, 10, 0)));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // One group makes the buttons mutually exclusive, so at most one is selected when
        // getVisibility reads them.
        ButtonGroup group = new ButtonGroup();
        // A single listener instance serves every button, and it reacts only to selection events.
        ItemListener itemListener = new ApexMoveMembersVisibilityListener(this);
        if (showEscalate) {
            this.escalateRadioButton = new JRadioButton();
            this.escalateRadioButton.setText(RefactoringBundle.getEscalateVisibility());
            this.escalateRadioButton.addItemListener(itemListener);
            this.add(this.escalateRadioButton);
            group.add(this.escalateRadioButton);
        }

        if (showAsIs) {
            this.asIsRadioButton = new JRadioButton();
            this.asIsRadioButton.setText(RefactoringBundle.getVisibilityAsIs());
            this.asIsRadioButton.addItemListener(itemListener);
            this.add(this.asIsRadioButton);
            group.add(this.asIsRadioButton);
        }

        this.privateRadioButton = new JRadioButton();
        this.privateRadioButton.setText(RefactoringBundle.getVisibilityPrivate());
        this.privateRadioButton.addItemListener(itemListener);
        // Only the three fixed buttons are made non-focusable; the escalate and as-is buttons keep
        // the default focus behaviour.
        this.privateRadioButton.setFocusable(false);
        this.add(this.privateRadioButton);
        group.add(this.privateRadioButton);

        this.publicRadioButton = new JRadioButton();
        this.publicRadioButton.setText(RefactoringBundle.getVisibilityPublic());
        this.publicRadioButton.addItemListener(itemListener);
        this.publicRadioButton.setFocusable(false);
        this.add(this.publicRadioButton);
        group.add(this.publicRadioButton);

        this.globalRadioButton = new JRadioButton();
        // Global has no bundle text, so its label is given here, with the ampersand marking the
        // mnemonic letter.
        this.globalRadioButton.setText(BundleBase.replaceMnemonicAmpersand("&Global"));
        this.globalRadioButton.addItemListener(itemListener);
        this.globalRadioButton.setFocusable(false);
        this.add(this.globalRadioButton);
        group.add(this.globalRadioButton);

    }

    /**
     * Lets the separate listener class call the base class's stateChanged, which passes the event
     * on to the panel's change listeners.
     */
    final void panelStateChanged(ChangeEvent e) {
        this.stateChanged(e);
    }

    @Nullable
    public String getVisibility() {
        if (this.globalRadioButton.isSelected()) {
            return ApexDeclaration.Visibility.GLOBAL.getApexForm(project);
        } else if (this.publicRadioButton.isSelected()) {
            return ApexDeclaration.Visibility.PUBLIC.getApexForm(project);
        } else if (this.privateRadioButton.isSelected()) {
            return ApexDeclaration.Visibility.PRIVATE.getApexForm(project);
        } else {
            return this.escalateRadioButton != null && this.escalateRadioButton.isSelected() ? "EscalateVisible" : null;
        }
    }

    /**
     * Matches the value against each preferred form, ignoring case, so "PUBLIC" selects the public
     * button. Any other value, including null, selects escalate if it is shown, else as-is if it
     * is shown, else leaves the selection unchanged.
     */
    public void setVisibility(@Nullable String value) {
        if (ApexDeclaration.Visibility.GLOBAL.getPreferredForm().equalsIgnoreCase(value)) {
            this.globalRadioButton.setSelected(true);
        } else if (ApexDeclaration.Visibility.PUBLIC.getPreferredForm().equalsIgnoreCase(value)) {
            this.publicRadioButton.setSelected(true);
        } else if (ApexDeclaration.Visibility.PRIVATE.getPreferredForm().equalsIgnoreCase(value)) {
            this.privateRadioButton.setSelected(true);
        } else if (this.escalateRadioButton != null) {
            this.escalateRadioButton.setSelected(true);
        } else if (this.asIsRadioButton != null) {
            this.asIsRadioButton.setSelected(true);
        }

    }

    /**
     * Disables the private, public, escalate and as-is buttons and makes global the enabled,
     * selected choice; the selection reaches change listeners through the shared item listener.
     */
    public void disableAllButPublic() {
        this.privateRadioButton.setEnabled(false);
        this.publicRadioButton.setEnabled(false);
        if (this.escalateRadioButton != null) {
            this.escalateRadioButton.setEnabled(false);
        }

        if (this.asIsRadioButton != null) {
            this.asIsRadioButton.setEnabled(false);
        }

        this.globalRadioButton.setEnabled(true);
        this.globalRadioButton.setSelected(true);
    }
}
