/*
 * Builds a file-based index whose keys are paths, relative to the SFDX project root, of files and
 * directories below that root; entries carry no value. The input filter admits only files strictly
 * under the root of an SFDX module. The indexer repeats the root check using the project-aware
 * module lookup and emits one key or none. Because the index ignores file content, keys reflect
 * only which files exist and where.
 */
package com.raldevo.intellij.sfdx.forceignore.index;

import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ForceIgnoreFilePathIndex extends ScalarIndexExtension<String> {

    public static final ForceIgnoreFilePathIndex INSTANCE = new ForceIgnoreFilePathIndex();

    @NonNls
    public static final ID<String, Void> INDEX_ID = ID.create(ForceIgnoreFilePathIndex.class.getSimpleName());

    /**
     * The platform rebuilds the stored index whenever this number changes, so bump it when the key
     * format changes.
     */
    public static final int INDEX_VERSION = 2022110900;

    private final MyDataIndexer dataIndexer = new MyDataIndexer();

    private final MyInputFilter inputFilter = new MyInputFilter();

    private final EnumeratorStringDescriptor keyDescriptor = new EnumeratorStringDescriptor();

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @NotNull
    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return dataIndexer;
    }

    @NotNull
    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
        return keyDescriptor;
    }

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return inputFilter;
    }

    /**
     * Keys come from location alone, so edits inside a file never trigger re-indexing.
     */
    @Override
    public boolean dependsOnFileContent() {
        return false;
    }

    /**
     * Directories are fed to the filter and indexer too, which is where the trailing '/' keys come
     * from.
     */
    @Override
    public boolean indexDirectories() {
        return true;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    /**
     * Indexes each file or directory by its path relative to the SFDX project root; directories end in '/'.
     */
    private static class MyDataIndexer implements DataIndexer<String, Void, FileContent> {

        @NotNull
        @Override
        public Map<String, Void> map(@NotNull final FileContent inputData) {
            return IndexMonitor.index((Computable<Map<String, Void>>) () -> {
                final Project project = inputData.getProject();
                final VirtualFile virtualFile = inputData.getFile();
                final Module module = IcFileUtil.findModuleForFile(virtualFile, project);
                final VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
                // The strict ancestor check excludes the root itself, which would otherwise map to
                // an empty relative path.
                if (sfdxProjectRoot != null && VfsUtil.isAncestor(sfdxProjectRoot, virtualFile, true)) {
                    final String relativePath = VfsUtil.getRelativePath(virtualFile, sfdxProjectRoot, '/');
                    if (relativePath != null) {
                        // With root /p, the directory /p/force-app/main becomes "force-app/main/"
                        // and the file /p/sfdx-project.json becomes "sfdx-project.json".
                        final String path = virtualFile.isDirectory() ? relativePath + "/" : relativePath;
                        // A scalar index stores keys only, so the value is null.
                        return Collections.singletonMap(path, null);
                    }
                }
                // Files outside the root, or in a module without an SFDX root, contribute no key.
                return Collections.emptyMap();
            });
        }
    }

    private static class MyInputFilter implements FileBasedIndex.InputFilter {

        @Override
        public boolean acceptInput(@NotNull final VirtualFile file) {
            // Here the module is found from the file alone, without the project that the indexer
            // passes.
            final Module module = IcFileUtil.findModuleForFile(file);
            if (SfdxUtil.isSfdxModule(module)) {
                final VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
                return sfdxProjectRoot != null && VfsUtil.isAncestor(sfdxProjectRoot, file, true);
            }
            return false;
        }
    }
}
