// Stand-in for the IntelliJ Platform: creates PSI files from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;

public class PsiFileFactory {
    private final Project project;

    protected PsiFileFactory(Project project) { this.project = project; }

    public static PsiFileFactory getInstance(Project project) {
        PsiFileFactory service = project == null ? null : project.getService(PsiFileFactory.class);
        return service != null ? service : new PsiFileFactory(project);
    }

    public PsiFile createFileFromText(String name, Language language, CharSequence text) {
        PsiManager manager = project == null ? null : PsiManager.getInstance(project);
        return new SingleRootFileViewProvider(manager, new LightVirtualFile(name, language, text), false, language).getPsi(language);
    }

    public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
        PsiManager manager = project == null ? null : PsiManager.getInstance(project);
        Language language = ((LanguageFileType) fileType).getLanguage();
        return new SingleRootFileViewProvider(manager, new LightVirtualFile(name, fileType, text), false, language).getPsi(language);
    }

    /**
     * eventSystemEnabled and markAsCopy are ignored, so the file is never physical, unlike
     * IntelliJ, which honours both flags.
     */
    public PsiFile createFileFromText(String name, Language language, CharSequence text, boolean eventSystemEnabled, boolean markAsCopy) {
        return createFileFromText(name, language, text);
    }

    /**
     * modificationStamp and eventSystemEnabled are ignored here and in the next overload, unlike
     * IntelliJ, which uses them for the new file.
     */
    public PsiFile createFileFromText(String name, FileType fileType, CharSequence text, long modificationStamp, boolean eventSystemEnabled) {
        return createFileFromText(name, fileType, text);
    }

    public PsiFile createFileFromText(String name, FileType fileType, CharSequence text, long modificationStamp, boolean eventSystemEnabled, boolean markAsCopy) {
        return createFileFromText(name, fileType, text);
    }

    public PsiFile createFileFromText(Language language, CharSequence text) { return createFileFromText("dummy", language, text); }
}
