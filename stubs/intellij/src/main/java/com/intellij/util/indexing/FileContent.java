// Stand-in for the IntelliJ Platform: a file handed to an indexer.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface FileContent extends UserDataHolder {
    VirtualFile getFile();

    String getFileName();

    Project getProject();

    PsiFile getPsiFile();

    CharSequence getContentAsText();

    byte[] getContent();
}
