/*
 * Checks which keys the two Apex name indexers produce for a parsed class file. A small local
 * adapter wraps the PSI file as the FileContent that indexers take, and the indexer of each
 * index's singleton maps that content to its keys. The general index covers every declaration
 * name, while the type index covers only class names; each name appears once as typed and once
 * with a "CI:" prefix in upper case.
 */
package com.raldevo.intellij.apex.index;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.indexing.FileContent;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Apex name indexes, as plugin.xml registers them, key a class file by its declarations' names, exact and case-insensitive. */
class ApexDeclarationShortNameIndexTest {

    /**
     * Adapts a PSI file to FileContent for a direct indexer call; no virtual file or project backs
     * it, so both return null, and the bytes come from the PSI text in the default charset.
     */
    private static FileContent content(PsiFile file) {
        class Content extends UserDataHolderBase implements FileContent {
            @Override public VirtualFile getFile() { return null; }
            @Override public String getFileName() { return file.getName(); }
            @Override public Project getProject() { return null; }
            @Override public PsiFile getPsiFile() { return file; }
            @Override public CharSequence getContentAsText() { return file.getText(); }
            @Override public byte[] getContent() { return file.getText().getBytes(); }
        }
        return new Content();
    }

    @Test
    void classFileIsIndexedByItsDeclarationNames(@TempDir Path folder) {
        // Only an application is installed here, without the settings services the other tests
        // register.
        ApplicationManager.setApplication(new ApplicationImpl());
        FileContent file = content(PsiFileFactory.getInstance(new ProjectImpl(folder.toFile())).createFileFromText("AccountService.cls", ApexLanguage.INSTANCE, """
                public class AccountService {
                    private Integer total;
                    public void load() { }
                    class Line { }
                }
                """));
        // containsAll lets this index add further keys; each of the four names must give both its
        // exact form and its upper-case "CI:" form, for example "total" gives "total" and
        // "CI:TOTAL".
        assertTrue(ApexDeclarationShortNameIndex.INSTANCE.getIndexer().map(file).keySet()
                .containsAll(Set.of("AccountService", "CI:ACCOUNTSERVICE", "total", "CI:TOTAL", "load", "CI:LOAD", "Line", "CI:LINE")));
        // An exact match: the type index keys the outer and the nested class, and never the field
        // "total" or the method "load".
        assertEquals(Set.of("AccountService", "CI:ACCOUNTSERVICE", "Line", "CI:LINE"),
                ApexTypeDeclarationShortNameIndex.INSTANCE.getIndexer().map(file).keySet());
    }
}
