/*
 * Adds bundled JavaScript resource directories to the IDE's index on editions other than
 * Community. Each path from `SimpleJavaScriptUtil.VISUALFORCE_INCLUDES`, plus `/javascript/aura`,
 * is resolved against this class's resources and turned into a virtual file.
 */
package com.raldevo.intellij.completion;

import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.indexing.IndexableSetContributor;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptIndexedRootsProvider extends IndexableSetContributor {

    @NotNull
    @Override
    public Set<VirtualFile> getAdditionalRootsToIndex() {
        Set<VirtualFile> roots = new HashSet<>();
        // On Community edition the set stays empty, so nothing extra is indexed.
        if (!RaldeVoPlatformUtil.isCommunityEdition()) {
            String[] includes = ArrayUtil.mergeArrays(SimpleJavaScriptUtil.VISUALFORCE_INCLUDES, new String[] { "/javascript/aura" });
            for (String include : includes) {
                // A path missing from the plugin resources gives a null URL and is skipped.
                URL url = SimpleJavaScriptIndexedRootsProvider.class.getResource(include);
                if (url != null) {
                    String urlString = VfsUtil.convertFromUrl(url);
                    VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(urlString);
                    // A URL that the virtual file system can't resolve gives null and is left out
                    // of the set.
                    ContainerUtil.addIfNotNull(roots, virtualFile);
                }
            }
        }
        return roots;
    }

}
