// Stand-in for the IntelliJ Platform: the PSI of a directory of the virtual file system.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.util.ArrayList;
import java.util.List;

public class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
    private final PsiManager manager;
    private final VirtualFile file;

    public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
        this.manager = manager;
        this.file = file;
    }

    @Override public ASTNode getNode() { return null; }
    @Override public VirtualFile getVirtualFile() { return file; }
    @Override public String getName() { return file.getName(); }
    /**
     * Throws here, unlike the platform, which renames the directory in the virtual file system.
     */
    @Override public PsiElement setName(String name) { throw new UnsupportedOperationException(); }
    @Override public PsiManager getManager() { return manager; }
    @Override public Project getProject() { return manager.getProject(); }
    @Override public Language getLanguage() { return Language.ANY; }
    @Override public PsiFile getContainingFile() { return null; }
    @Override public boolean isValid() { return file.isValid(); }
    @Override public String getText() { return null; }
    @Override public TextRange getTextRange() { return null; }
    @Override public int getTextLength() { return -1; }
    @Override public int getTextOffset() { return -1; }
    @Override public int getStartOffsetInParent() { return -1; }
    @Override public PsiElement findElementAt(int offset) { return null; }
    @Override public PsiElement getNextSibling() { return null; }
    @Override public PsiElement getPrevSibling() { return null; }
    @Override public PsiDirectory getParentDirectory() { return manager.findDirectory(file.getParent()); }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> result = new ArrayList<>();
        for (VirtualFile child : file.getChildren()) {
            PsiElement psi = child.isDirectory() ? manager.findDirectory(child) : manager.findFile(child);
            if (psi != null) result.add(psi);
        }
        return result.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override public PsiElement getFirstChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[0]; }
    @Override public PsiElement getLastChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[c.length - 1]; }

    @Override
    public PsiDirectory[] getSubdirectories() {
        List<PsiDirectory> result = new ArrayList<>();
        for (VirtualFile child : file.getChildren()) if (child.isDirectory()) result.add(manager.findDirectory(child));
        return result.toArray(PsiDirectory.EMPTY_ARRAY);
    }

    @Override
    public PsiFile[] getFiles() {
        List<PsiFile> result = new ArrayList<>();
        for (VirtualFile child : file.getChildren()) {
            PsiFile psi = child.isDirectory() ? null : manager.findFile(child);
            if (psi != null) result.add(psi);
        }
        return result.toArray(PsiFile.EMPTY_ARRAY);
    }

    @Override
    public PsiDirectory findSubdirectory(String name) {
        VirtualFile child = file.findChild(name);
        return child != null && child.isDirectory() ? manager.findDirectory(child) : null;
    }

    @Override
    public PsiFile findFile(String name) {
        VirtualFile child = file.findChild(name);
        return child != null && !child.isDirectory() ? manager.findFile(child) : null;
    }

    @Override public boolean equals(Object o) { return o instanceof PsiDirectoryImpl d && d.file.equals(file); }
    @Override public int hashCode() { return file.hashCode(); }
    @Override public String toString() { return "PsiDirectory:" + file.getPath(); }
}
