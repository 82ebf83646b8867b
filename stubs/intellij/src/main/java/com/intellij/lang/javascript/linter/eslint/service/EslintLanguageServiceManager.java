// Stand-in for the IntelliJ Platform: the ESLint services of a project (none run here).
package com.intellij.lang.javascript.linter.eslint.service;

import com.intellij.openapi.project.Project;

public class EslintLanguageServiceManager {
    private static final EslintLanguageServiceManager INSTANCE = new EslintLanguageServiceManager();

    public static EslintLanguageServiceManager getInstance(Project project) { return INSTANCE; }

    public void terminateServices() {}
}
