// Stand-in for the IntelliJ Platform: checks a typed directory name and, when the dialog closes, creates the directories it names.
package com.intellij.ide.actions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFileSystemItem;

import java.util.StringTokenizer;

public class CreateDirectoryOrPackageHandler implements InputValidatorEx {
    private final PsiDirectory directory;
    private final String delimiters;
    private PsiFileSystemItem created;

    /**
     * The isDirectory and project arguments are ignored, so package names split by the delimiters
     * also become plain directories; IntelliJ treats isDirectory false as package creation.
     */
    public CreateDirectoryOrPackageHandler(Project project, PsiDirectory directory, boolean isDirectory, String delimiters) {
        this.directory = directory;
        this.delimiters = delimiters;
    }

    @Override
    public String getErrorText(String inputString) {
        return new StringTokenizer(inputString, delimiters).hasMoreTokens() ? null : "Enter a directory name";
    }

    @Override
    public boolean canClose(String inputString) {
        if (!checkInput(inputString)) return false;
        created = ApplicationManager.getApplication().runWriteAction((com.intellij.openapi.util.Computable<PsiDirectory>) () -> {
            PsiDirectory dir = directory;
            for (StringTokenizer names = new StringTokenizer(inputString, delimiters); names.hasMoreTokens(); ) {
                String name = names.nextToken();
                PsiDirectory existing = dir.findSubdirectory(name);
                dir = existing != null ? existing : dir.createSubdirectory(name);
            }
            return dir;
        });
        return true;
    }

    public PsiFileSystemItem getCreatedElement() { return created; }
}
