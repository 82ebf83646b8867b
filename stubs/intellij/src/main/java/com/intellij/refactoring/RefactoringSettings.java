// Stand-in for the IntelliJ Platform: the remembered refactoring options.
package com.intellij.refactoring;

public class RefactoringSettings {
    private static final RefactoringSettings INSTANCE = new RefactoringSettings();
    public boolean SAFE_DELETE_SEARCH_IN_COMMENTS = true;
    public boolean SAFE_DELETE_SEARCH_IN_NON_JAVA = true;

    public static RefactoringSettings getInstance() { return INSTANCE; }
}
