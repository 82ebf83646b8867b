// Stand-in for the IntelliJ Platform: the template data language chosen per file (none chosen here).
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class TemplateDataLanguageMappings {
    private static final TemplateDataLanguageMappings INSTANCE = new TemplateDataLanguageMappings();

    public static TemplateDataLanguageMappings getInstance(Project project) { return INSTANCE; }

    /** The language mapped to the file, or null for the default. */
    public Language getMapping(VirtualFile file) { return null; }
}
