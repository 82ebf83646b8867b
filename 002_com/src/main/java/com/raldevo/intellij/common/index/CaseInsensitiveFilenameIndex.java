/*
 * Builds a file-based index whose keys are upper-cased file names and whose values are empty, so
 * that Apex sources, embedded markup, static resources and LWC meta XML files accepted by the
 * input filter can be found by name regardless of case. A lookup upper-cases the requested name
 * and collects the matching virtual files in the given scope. It skips invalid ones and keeps
 * either files or directories, as the isDirectory flag asks, converting each to its PSI object.
 * The results are returned as an array.
 */
package com.raldevo.intellij.common.index;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors.CollectProcessor;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndex.InputFilter;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CaseInsensitiveFilenameIndex extends ScalarIndexExtension<String> {

    public static final CaseInsensitiveFilenameIndex INSTANCE = new CaseInsensitiveFilenameIndex();

    @NonNls
    public static final ID<String, Void> INDEX_ID = ID.create(CaseInsensitiveFilenameIndex.class.getSimpleName());

    /**
     * The IDE rebuilds stored index data when this number changes, so it must be raised whenever
     * the key format or input filter changes.
     */
    public static final int INDEX_VERSION = 2021011500;

    private final DataIndexer<String, Void, FileContent> dataIndexer = new MyDataIndexer();

    private final InputFilter inputFilter = new MyInputFilter();

    private final KeyDescriptor<String> keyDescriptor = new EnumeratorStringDescriptor();

    @Override
    @NotNull
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    @NotNull
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return dataIndexer;
    }

    @Override
    @NotNull
    public KeyDescriptor<String> getKeyDescriptor() {
        return keyDescriptor;
    }

    @Override
    @NotNull
    public InputFilter getInputFilter() {
        return inputFilter;
    }

    @Override
    public boolean dependsOnFileContent() {
        // Keys come from the file name alone, so file contents never need to be loaded for
        // indexing.
        return false;
    }

    @Override
    public boolean indexDirectories() {
        // Directories are handed to the indexer as well, which is what lets lookups with
        // isDirectory true find anything.
        return true;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    public PsiFile[] getFilesByName(final Project project, String name, final GlobalSearchScope scope) {
        // The cast holds because, with isDirectory false, the collected items are copied into a
        // PsiFile array.
        return (PsiFile[]) getFilesByName(project, name.toUpperCase(), scope, false);
    }

    private boolean processFilesByName(@NotNull String name, boolean isDirectory, @NotNull Processor<? super PsiFileSystemItem> processor, @NotNull GlobalSearchScope scope, @NotNull Project project) {
        // A set merges repeated reports of the same file from the index.
        final Set<VirtualFile> files = new THashSet<>();
        FileBasedIndex.getInstance().processValues(INDEX_ID, name, null, (file, value) -> {
            files.add(file);
            return true;
        }, scope);
        if (files.isEmpty()) {
            // False here means the index held no entry for the name; otherwise the result is true
            // if the processor stopped early or received at least one item.
            return false;
        } else {
            int count = 0;

            for (VirtualFile virtualFile : files) {
                if (!virtualFile.isValid()) {
                    continue;
                }
                // Only regular files pass when isDirectory is false, and only directories when it
                // is true. A virtual file with no PSI counterpart is skipped and not counted.
                if (!isDirectory && !virtualFile.isDirectory()) {
                    PsiFile file = IcFileUtil.findFile(project, virtualFile);
                    if (file != null) {
                        if (!processor.process(file)) {
                            // A processor returning false ends the search at once, and the search
                            // is then reported as successful.
                            return true;
                        }

                        ++count;
                    }
                } else if (isDirectory && virtualFile.isDirectory()) {
                    PsiDirectory directory = IcFileUtil.findDirectory(project, virtualFile);
                    if (directory != null) {
                        if (!processor.process(directory)) {
                            return true;
                        }

                        ++count;
                    }
                }
            }

            return count > 0;
        }
    }

    public PsiFileSystemItem[] getFilesByName(final Project project, String name, @NotNull GlobalSearchScope scope, boolean isDirectory) {
        SmartList list = new SmartList();
        // The boolean result is discarded. CollectProcessor adds each item to the list and always
        // continues, so every valid match in scope is gathered.
        this.processFilesByName(name.toUpperCase(), isDirectory, new CollectProcessor(list), scope, project);
        // The array type follows the flag, so the PsiFile[] cast in the three-argument overload
        // works.
        return isDirectory?(PsiFileSystemItem[])ArrayUtil.toObjectArray(list, PsiFileSystemItem.class):(PsiFileSystemItem[])list.toArray(new PsiFile[0]);
    }

    static class MyDataIndexer implements DataIndexer<String, Void, FileContent> {
        // Keys are upper-cased file names so lookups are case-insensitive
        @Override
        @NotNull
        public Map<String, Void> map(@NotNull FileContent inputData) {
            // For example, "Foo.cls" is stored under "FOO.CLS", matching a lookup for "foo.cls"
            // once it is upper-cased.
            Map<String, Void> map = IndexMonitor.index(() ->
                    Collections.singletonMap(inputData.getFileName().toUpperCase(), null));
            return map;
        }
    }

    static class MyInputFilter implements InputFilter {
        @Override
        public boolean acceptInput(@NotNull VirtualFile file) {
            // Only Apex source files pass true as the second argument to isSourceFile; embedded
            // markup and static resources pass false.
            if (ApexSourceFileType.isInstance(file.getFileType()) || EmbeddedMarkupFileType.isInstance(file) || StaticResourceFileTypeDetector.isInstance(file)) {
                return IcIndexUtil.getInstance().isSourceFile(file, ApexSourceFileType.isInstance(file.getFileType()));
            } else if (MetaXmlFileType.isInstance(file) && file.getPath().contains("/lwc/")) {
                return IcIndexUtil.getInstance().isSourceFile(file, false);
            } else {
                return false;
            }
        }
    }
}
