// Stand-in for the IntelliJ Platform: queries the <fileBasedIndex> extensions of plugin.xml; this stand-in indexes the project's files on each query.
package com.intellij.util.indexing;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.w3c.dom.Element;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileBasedIndex {
    private static final FileBasedIndex INSTANCE = new FileBasedIndex();
    private Map<ID<?, ?>, FileBasedIndexExtension<?, ?>> extensions;

    public static FileBasedIndex getInstance() { return INSTANCE; }

    public interface InputFilter {
        boolean acceptInput(VirtualFile file);
    }

    public interface ValueProcessor<V> {
        boolean process(VirtualFile file, V value);
    }

    /**
     * Empty in this stub, while IntelliJ queues the file for reindexing; here every query rescans
     * from scratch anyway.
     */
    public void requestReindex(VirtualFile file) {}

    /**
     * Empty in this stub, while IntelliJ marks the index for a full rebuild.
     */
    public void scheduleRebuild(ID<?, ?> indexId, Throwable e) {}

    public <K, V> boolean processValues(ID<K, V> indexId, K dataKey, VirtualFile inFile, ValueProcessor<? super V> processor, GlobalSearchScope filter) {
        for (Map.Entry<VirtualFile, Map<K, V>> entry : index(indexId, filter.getProject(), filter).entrySet()) {
            if (inFile != null && !inFile.equals(entry.getKey())) continue;
            Map<K, V> data = entry.getValue();
            if (data.containsKey(dataKey) && !processor.process(entry.getKey(), data.get(dataKey))) return false;
        }
        return true;
    }

    public <K, V> List<V> getValues(ID<K, V> indexId, K dataKey, GlobalSearchScope filter) {
        List<V> result = new ArrayList<>();
        processValues(indexId, dataKey, null, (file, value) -> result.add(value), filter);
        return result;
    }

    public <K, V> Collection<VirtualFile> getContainingFiles(ID<K, V> indexId, K dataKey, GlobalSearchScope filter) {
        Set<VirtualFile> result = new LinkedHashSet<>();
        processValues(indexId, dataKey, null, (file, value) -> result.add(file), filter);
        return result;
    }

    public <K> Collection<K> getAllKeys(ID<K, ?> indexId, Project project) {
        Set<K> result = new LinkedHashSet<>();
        processAllKeys(indexId, result::add, project);
        return result;
    }

    public <K> boolean processAllKeys(ID<K, ?> indexId, Processor<? super K> processor, Project project) {
        for (Map<K, ?> data : index(indexId, project, GlobalSearchScope.allScope(project)).values()) {
            for (K key : data.keySet()) if (!processor.process(key)) return false;
        }
        return true;
    }

    public <K, V> boolean processFilesContainingAllKeys(ID<K, V> indexId, Collection<? extends K> dataKeys, GlobalSearchScope filter,
                                                        Condition<? super V> valueChecker, Processor<? super VirtualFile> processor) {
        for (Map.Entry<VirtualFile, Map<K, V>> entry : index(indexId, filter.getProject(), filter).entrySet()) {
            Map<K, V> data = entry.getValue();
            boolean all = true;
            for (K key : dataKeys) {
                if (!data.containsKey(key) || valueChecker != null && !valueChecker.value(data.get(key))) all = false;
            }
            if (all && !processor.process(entry.getKey())) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private <K, V> Map<VirtualFile, Map<K, V>> index(ID<K, V> indexId, Project project, GlobalSearchScope scope) {
        Map<VirtualFile, Map<K, V>> result = new LinkedHashMap<>();
        FileBasedIndexExtension<K, V> extension = (FileBasedIndexExtension<K, V>) extensions().get(indexId);
        // Only files under the project base directory are ever walked, so library, SDK and
        // contributed roots inside the scope are never indexed, unlike IntelliJ.
        if (extension == null || project == null || project.getBaseDir() == null) return result;
        collect(project, extension, project.getBaseDir(), scope, result);
        return result;
    }

    private <K, V> void collect(Project project, FileBasedIndexExtension<K, V> extension, VirtualFile dir, GlobalSearchScope scope,
                                Map<VirtualFile, Map<K, V>> out) {
        for (VirtualFile f : dir.getChildren()) {
            if (f.isDirectory()) collect(project, extension, f, scope, out);
            // The extension's version, key descriptor, value externalizer and dependsOnFileContent
            // are never consulted in this stub; IntelliJ uses the version to decide when stored
            // data must be rebuilt.
            if ((!f.isDirectory() || extension.indexDirectories()) && scope.contains(f) && extension.getInputFilter().acceptInput(f)) {
                Map<K, V> data = extension.getIndexer().map(new Content(project, f));
                if (data != null && !data.isEmpty()) out.put(f, data);
            }
        }
    }

    private synchronized Map<ID<?, ?>, FileBasedIndexExtension<?, ?>> extensions() {
        if (extensions == null) {
            extensions = new LinkedHashMap<>();
            for (Element e : LanguageExtension.declarations("fileBasedIndex")) {
                FileBasedIndexExtension<?, ?> extension = (FileBasedIndexExtension<?, ?>) LanguageExtension.singletonOrNew(e.getAttribute("implementation"));
                extensions.put(extension.getName(), extension);
            }
        }
        return extensions;
    }

    private static final class Content extends UserDataHolderBase implements FileContent {
        private final Project project;
        private final VirtualFile file;

        Content(Project project, VirtualFile file) {
            this.project = project;
            this.file = file;
            putUserData(IndexingDataKeys.VIRTUAL_FILE, file);
        }

        @Override public VirtualFile getFile() { return file; }
        @Override public String getFileName() { return file.getName(); }
        @Override public Project getProject() { return project; }
        @Override public PsiFile getPsiFile() { return PsiManager.getInstance(project).findFile(file); }
        @Override public CharSequence getContentAsText() { return new String(getContent(), StandardCharsets.UTF_8); }

        @Override
        public byte[] getContent() {
            try {
                return file.isDirectory() ? new byte[0] : file.contentsToByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
