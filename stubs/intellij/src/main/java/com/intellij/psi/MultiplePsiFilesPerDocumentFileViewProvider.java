// Stand-in for the IntelliJ Platform: a view provider with one PSI file per language of the document.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiplePsiFilesPerDocumentFileViewProvider implements FileViewProvider {
    private final PsiManager manager;
    private final VirtualFile virtualFile;
    private final boolean physical;
    private final Map<Language, PsiFile> roots = new HashMap<>();

    protected MultiplePsiFilesPerDocumentFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical) {
        this.manager = manager;
        this.virtualFile = virtualFile;
        this.physical = physical;
    }

    @Override public PsiManager getManager() { return manager; }
    @Override public VirtualFile getVirtualFile() { return virtualFile; }
    @Override public boolean isPhysical() { return physical; }

    @Override
    public CharSequence getContents() {
        try {
            // Reads the bytes from disk on every call, where the platform takes the text of an
            // open document first.
            return new String(virtualFile.contentsToByteArray(), virtualFile.getCharset());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized PsiFile getPsi(Language target) {
        if (!getLanguages().contains(target)) return null;
        PsiFile file = roots.get(target);
        if (file == null && (file = createFile(target)) != null) roots.put(target, file);
        return file;
    }

    @Override
    public List<PsiFile> getAllFiles() {
        List<PsiFile> files = new ArrayList<>();
        for (Language language : getLanguages()) {
            PsiFile file = getPsi(language);
            if (file != null) files.add(file);
        }
        return files;
    }

    protected abstract PsiFile createFile(Language lang);

    protected abstract MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile fileCopy);
}
