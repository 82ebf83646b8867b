// Stand-in for the IntelliJ Platform: what a file chooser may pick.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
    private final boolean chooseFiles;
    private final boolean chooseFolders;
    private final boolean chooseMultiple;

    /**
     * The three jar flags are ignored in this stub; the platform's descriptor keeps them and uses
     * them to decide whether jars can be picked.
     */
    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
        this.chooseMultiple = chooseMultiple;
    }

    public boolean isChooseFiles() { return chooseFiles; }

    public boolean isChooseFolders() { return chooseFolders; }

    public boolean isChooseMultiple() { return chooseMultiple; }
}
