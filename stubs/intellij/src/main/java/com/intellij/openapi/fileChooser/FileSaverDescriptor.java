// Stand-in for the IntelliJ Platform: what a save-file dialog asks for: title, description and file extensions.
package com.intellij.openapi.fileChooser;

public class FileSaverDescriptor extends FileChooserDescriptor {
    public FileSaverDescriptor(String title, String description, String... extensions) {
        super(true, false, false, false, false, false);
    }
}
