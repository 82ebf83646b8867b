/*
 * Gives the names used for test suite files. The suffix is ".testSuite", or ".testSuite-meta.xml"
 * when SfdxUtil.isSfdxProject reports an SFDX project. Both isInstance overloads compare the end
 * of the file name with that suffix, ignoring case. They differ only in how they find the project.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This represents the *.testSuite file type (or *.testSuite-meta.xml if using the SFDX structure).
 *
 */
public class TestSuiteFileType {

    private final static String DEFAULT_EXTENSION = "testSuite";

    public final static String TEST_SUITES_DIRECTORY_NAME = "testSuites";

    /**
     * Returns the extension without a leading dot; getDotDefaultExtension adds it. The "-meta.xml"
     * part is appended only for SFDX projects.
     */
    @NotNull
    public static String getDefaultExtension(Project project){
        //check for SFDX project
        return SfdxUtil.isSfdxProject(project) ? DEFAULT_EXTENSION + "-meta.xml" : DEFAULT_EXTENSION;
    }

    @NotNull
    public static String getDotDefaultExtension(Project project) {
        return "." + getDefaultExtension(project);
    }


    public static boolean isInstance(@Nullable PsiFile file) {
        if(file == null) {
            return false;
        }
        // Uses the project that owns the PSI file to choose the suffix.
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(file.getProject()));
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null){
            return false;
        }
        // A VirtualFile has no project, so one is guessed from the open projects. The guess may be
        // null, and it is passed as it is to choose the suffix.
        Project project = ProjectLocator.getInstance().guessProjectForFile(file);
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(project));
    }
}
