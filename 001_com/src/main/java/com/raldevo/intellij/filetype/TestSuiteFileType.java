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
 * This is a utility class for dealing with Apex test suite files
 */
public class TestSuiteFileType {
    /**
     * SFDX projects append "-meta.xml" to this extension. Example: "All.testSuite" becomes
     * "All.testSuite-meta.xml".
     */
    private static final String DEFAULT_EXTENSION = "testSuite";

    public static final String TEST_SUITES_DIRECTORY_NAME = "testSuites";

    /**
     * Retrieves the file extension for Apex test suite files
     *
     * @param project the current IntelliJ project
     * @return the Apex test suite file extension
     */
    @NotNull
    public static String getDefaultExtension(final Project project) {
        if (SfdxUtil.isSfdxProject(project)) {
            return DEFAULT_EXTENSION + "-meta.xml";
        } else {
            return DEFAULT_EXTENSION;
        }
    }

    /**
     * Retrieves the file extension for Apex test suite files with a dot in front of it
     *
     * @param project the current IntelliJ project
     * @return the Apex test suite file extension
     */
    @NotNull
    public static String getDotDefaultExtension(final Project project) {
        // The result is ".testSuite" or ".testSuite-meta.xml", depending on the project kind.
        final String dotDefaultExtension = "." + getDefaultExtension(project);

        if (dotDefaultExtension == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/filetype/TestSuiteFileType", "getDotDefaultExtension"));
        }

        return dotDefaultExtension;
    }

    /**
     * Check if this PSI file is an Apex test suite file
     *
     * @param file the PSI file to check
     * @return true if it is an Apex test suite file
     */
    public static boolean isInstance(@Nullable final PsiFile file) {
        // No file means that it is definitely not a test suite
        if (file == null) {
            return false;
        }

        // Determine whether the file ends with the test suite extension
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(file.getProject()));
    }

    /**
     * Check if this virtual file is an Apex test suite file
     *
     * @param virtualFile the virtual file to check
     * @return true if it is an Apex test suite file
     */
    public static boolean isInstance(@Nullable final VirtualFile virtualFile) {
        // No file means that it is definitely not a test suite
        if (virtualFile == null) {
            return false;
        }

        // A virtual file carries no project, so the project it is guessed to belong to decides
        // which of the two extensions applies.
        final Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);

        // Determine whether the file ends with the test suite extension
        return StringUtil.endsWithIgnoreCase(virtualFile.getName(), getDotDefaultExtension(project));
    }
}
