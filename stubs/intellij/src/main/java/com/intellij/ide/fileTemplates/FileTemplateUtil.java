// Stand-in for the IntelliJ Platform: creates files from file templates.
package com.intellij.ide.fileTemplates;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class FileTemplateUtil {
    private FileTemplateUtil() {}

    /** Writes fileName.extension into the directory with every ${KEY} of the template text replaced (NAME is the file name). */
    public static PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, Properties properties, @NotNull PsiDirectory directory)
            throws Exception {
        Properties values = new Properties(properties);
        values.setProperty("NAME", fileName);
        String text = template.getText();
        for (String key : values.stringPropertyNames()) text = text.replace("${" + key + "}", values.getProperty(key));
        String name = template.getExtension().isEmpty() ? fileName : fileName + "." + template.getExtension();
        var file = directory.getVirtualFile().createChildData(FileTemplateUtil.class, name);
        file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
        return PsiManager.getInstance(directory.getProject()).findFile(file);
    }
}
