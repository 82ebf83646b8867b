// Stand-in for the IntelliJ Platform: looks up PSI by stub index keys; this stand-in builds the stubs of the project's files on each query.
package com.intellij.psi.stubs;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IStubFileElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;

public class StubIndex {
    private static final StubIndex INSTANCE = new StubIndex();

    public static StubIndex getInstance() { return INSTANCE; }

    /**
     * Empty here, while the platform's StubIndex schedules a rebuild of its indexes.
     */
    public void forceRebuild(Throwable e) {}

    /**
     * Unlike the platform, which reads a stored index, each call builds the stubs of every
     * in-scope file under the project base dir.
     */
    public static <Key, Psi extends PsiElement> Collection<Psi> getElements(StubIndexKey<Key, Psi> indexKey, Key key, Project project,
                                                                            GlobalSearchScope scope, Class<Psi> requiredClass) {
        List<Psi> result = new ArrayList<>();
        INSTANCE.process(indexKey, project, scope, (value, psi) -> {
            if (Objects.equals(value, key) && requiredClass.isInstance(psi)) result.add(requiredClass.cast(psi));
        });
        return result;
    }

    public <K> Collection<K> getAllKeys(StubIndexKey<K, ?> indexKey, Project project) {
        Collection<K> keys = new LinkedHashSet<>();
        process(indexKey, project, GlobalSearchScope.allScope(project), (value, psi) -> keys.add(value));
        return keys;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <K> void process(StubIndexKey<K, ?> indexKey, Project project, GlobalSearchScope scope, BiConsumer<K, PsiElement> consumer) {
        // With no project or no base dir, every query here gives nothing.
        if (project == null || project.getBaseDir() == null) return;
        List<VirtualFile> files = new ArrayList<>();
        collect(project.getBaseDir(), scope, files);
        for (VirtualFile f : files) {
            PsiFile file = PsiManager.getInstance(project).findFile(f);
            if (file == null) continue;
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
            if (definition == null || !(definition.getFileNodeType() instanceof IStubFileElementType<?> fileType)) continue;
            StubElement root = fileType.getBuilder().buildStubTree(file);
            index(root, new IndexSink() {
                @Override
                public <Psi extends PsiElement, K2> void occurrence(StubIndexKey<K2, Psi> key, K2 value) {
                    if (key == indexKey) consumer.accept((K) value, currentPsi);
                }
            });
        }
    }

    private PsiElement currentPsi;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void index(StubElement stub, IndexSink sink) {
        for (Object child : stub.getChildrenStubs()) {
            StubElement c = (StubElement) child;
            currentPsi = c.getPsi();
            if (c.getStubType() != null) c.getStubType().indexStub(c, sink);
            index(c, sink);
        }
    }

    private static void collect(VirtualFile dir, GlobalSearchScope scope, List<VirtualFile> out) {
        for (VirtualFile f : dir.getChildren()) {
            if (f.isDirectory()) collect(f, scope, out);
            else if (scope.contains(f)) out.add(f);
        }
    }
}
