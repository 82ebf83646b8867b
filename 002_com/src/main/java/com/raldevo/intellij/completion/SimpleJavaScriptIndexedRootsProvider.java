/*
 * Supplies extra roots to index: the bundled Visualforce JavaScript include resources plus the
 * /javascript/aura resource. Each path is resolved through the class loader, converted to a VFS
 * URL and looked up in the virtual file system. Nothing is added when the product is not enabled
 * or the IDE is Community Edition.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.IndexableSetContributor;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptIndexedRootsProvider extends IndexableSetContributor {

    @Override
    @NotNull
    public Set<VirtualFile> getAdditionalRootsToIndex() {
        final Set<VirtualFile> roots = new HashSet<>();
        if (LicenseValidator.isProductEnabled() && !RaldeVoPlatformUtil.isCommunityEdition()) {
            // Appends the Aura directory to the Visualforce include paths, so the directory itself
            // is added as a root.
            final String[] includes = ArrayUtil.mergeArrays(SimpleJavaScriptUtil.VISUALFORCE_INCLUDES,
                    new String[]{"/javascript/aura"});
            for (String include : includes) {
                final URL includeUrl = SimpleJavaScriptIndexedRootsProvider.class.getResource(include);
                // A resource missing from the plugin class path yields null and is skipped.
                if (includeUrl != null) {
                    // Converts the class loader URL into the form that VirtualFileManager accepts.
                    final String includeFileUrl = VfsUtil.convertFromUrl(includeUrl);
                    final VirtualFile matchedVirtualFile = VirtualFileManager.getInstance().findFileByUrl(includeFileUrl);
                    // When the VFS cannot find the file, findFileByUrl returns null, and that
                    // entry is dropped.
                    ContainerUtil.addIfNotNull(roots, matchedVirtualFile);
                }
            }
        }
        // The set is empty when the product is disabled or nothing resolved.
        return roots;
    }
}
