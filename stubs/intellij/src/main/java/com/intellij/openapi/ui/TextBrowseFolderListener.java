// Stand-in for the IntelliJ Platform: the browse action of a text field with a browse button.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextBrowseFolderListener implements ActionListener {
    private final FileChooserDescriptor descriptor;
    TextFieldWithBrowseButton field;

    public TextBrowseFolderListener(FileChooserDescriptor descriptor) { this.descriptor = descriptor; }

    /**
     * Returns null here, so the chooser does not start at the path typed in the field, as
     * IntelliJ's does.
     */
    protected VirtualFile getInitialFile() { return null; }

    protected void onFileChosen(VirtualFile chosenFile) { field.setText(chosenFile.getPath()); }

    @Override
    public void actionPerformed(ActionEvent e) {
        VirtualFile file = FileChooser.chooseFile(descriptor, field, null, getInitialFile());
        if (file != null) onFileChosen(file);
    }
}
