// Stand-in for the IntelliJ Platform: a message dialog: icon, message and one button per option.
package com.intellij.openapi.ui.messages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class MessageDialog extends DialogWrapper {
    protected String myMessage;
    protected String[] myOptions;
    protected int myDefaultOptionIndex;
    protected Icon myIcon;

    public MessageDialog(Project project, boolean canBeParent) { super(project, canBeParent); }

    /**
     * The focused option, the do-not-ask text and the help ID are ignored here; IntelliJ uses
     * them.
     */
    protected void _init(String title, String message, String[] options, int defaultOptionIndex, int focusedOptionIndex, Icon icon,
                         String doNotAskText, String helpId) {
        setTitle(title);
        myMessage = message;
        myOptions = options;
        myDefaultOptionIndex = defaultOptionIndex;
        myIcon = icon;
        init();
    }

    protected JPanel createIconPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        if (myIcon != null) panel.add(new JLabel(myIcon), BorderLayout.WEST);
        return panel;
    }

    protected static JComponent createMessageComponent(String message) {
        JEditorPane pane = new JEditorPane("text/html", message);
        pane.setEditable(false);
        return pane;
    }

    @Override
    protected JComponent createCenterPanel() { return myMessage == null ? null : new JLabel(myMessage); }
}
