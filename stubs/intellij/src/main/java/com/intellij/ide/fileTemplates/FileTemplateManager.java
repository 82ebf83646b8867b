// Stand-in for the IntelliJ Platform: a project's file templates (no internal templates are bundled here) and the default template variables.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.util.Properties;

public class FileTemplateManager {
    private static final FileTemplateManager INSTANCE = new FileTemplateManager();

    public static FileTemplateManager getInstance(Project project) { return INSTANCE; }

    /** Null: the plug-in ships no internal template resources here. */
    public @Nullable FileTemplate getInternalTemplate(String templateName) { return null; }

    /** The user's templates; none here. */
    public FileTemplate[] getAllTemplates() { return new FileTemplate[0]; }

    public Properties getDefaultProperties() {
        Properties properties = new Properties();
        properties.setProperty("USER", System.getProperty("user.name", ""));
        return properties;
    }
}
