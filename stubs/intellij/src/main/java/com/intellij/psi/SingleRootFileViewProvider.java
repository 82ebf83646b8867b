// Stand-in for the IntelliJ Platform: a view provider of a file in one language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

public class SingleRootFileViewProvider implements FileViewProvider {
    private final PsiManager manager;
    private final VirtualFile file;
    private final boolean eventSystemEnabled;
    private final Language language;
    private PsiFile psi;

    public SingleRootFileViewProvider(PsiManager manager, VirtualFile file, boolean eventSystemEnabled) {
        this(manager, file, eventSystemEnabled, languageOf(file));
    }

    public SingleRootFileViewProvider(PsiManager manager, VirtualFile file, boolean eventSystemEnabled, Language language) {
        this.manager = manager;
        this.file = file;
        this.eventSystemEnabled = eventSystemEnabled;
        this.language = language;
    }

    private static Language languageOf(VirtualFile file) {
        if (file instanceof LightVirtualFile light && light.getLanguage() != null) return light.getLanguage();
        FileType type = file.getFileType();
        return type instanceof LanguageFileType lft ? lft.getLanguage() : Language.ANY;
    }

    public boolean isEventSystemEnabled() { return eventSystemEnabled; }

    public void forceCachedPsi(PsiFile psiFile) { psi = psiFile; }

    @Override public PsiManager getManager() { return manager; }
    @Override public VirtualFile getVirtualFile() { return file; }
    @Override public Language getBaseLanguage() { return language; }
    @Override public Set<Language> getLanguages() { return Set.of(language); }
    @Override public List<PsiFile> getAllFiles() { return List.of(getPsi(language)); }
    @Override public boolean isPhysical() { return eventSystemEnabled; }

    @Override
    public CharSequence getContents() {
        if (file instanceof LightVirtualFile light) return light.getContent();
        try {
            // Decodes as UTF-8 whatever the file's charset, unlike IntelliJ, which uses the
            // charset of the file.
            return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized PsiFile getPsi(Language target) {
        if (target != language) return null;
        if (psi == null) {
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
            psi = definition == null ? null : definition.createFile(this);
        }
        return psi;
    }
}
