/*
 * Computes, for one module and file, the metadata describes paired with names, for IntelliJ's
 * cached-value mechanism. It keeps only the file's URL, resolves it again on each compute, and
 * hands the cache both the result and the dependency objects that IcMetadataUtil reports, so the
 * cached list is recomputed when those change. getCacheKey supplies the key to store the value
 * under.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MetadataDescribesAndNamesCachedValueProvider implements CachedValueProvider<List<Pair<DescribeMetadataObject, String>>> {

    private final Module module;
    private final String virtualFileUrl;
    private final MetadataDescribeIndex metadataDescribeIndex;
    private final boolean includeChildTypesWithParentType;

    MetadataDescribesAndNamesCachedValueProvider(@Nullable Module module,
                                                 @NotNull VirtualFile virtualFile,
                                                 @NotNull MetadataDescribeIndex metadataDescribeIndex,
                                                 boolean includeChildTypesWithParentType) {
        this.module = module;
        // Because only the URL is held, each compute looks the file up again.
        this.virtualFileUrl = virtualFile.getUrl();
        this.metadataDescribeIndex = metadataDescribeIndex;
        this.includeChildTypesWithParentType = includeChildTypesWithParentType;
    }

    final @NotNull Key<CachedValue<List<Pair<DescribeMetadataObject, String>>>> getCacheKey() {
        return IcKeyUtil.createProjectKey("MetadataDescribesAndNames::" + this.virtualFileUrl + "::" + this.includeChildTypesWithParentType);
    }

    @Override
    public @Nullable
    CachedValueProvider.Result<List<Pair<DescribeMetadataObject, String>>> compute() {
        final VirtualFileManager virtualFileManager = VirtualFileManager.getInstance();
        final VirtualFile virtualFile = virtualFileManager.findFileByUrl(this.virtualFileUrl);
        // Returns null when the URL no longer resolves to a file.
        if (virtualFile == null) {
            return null;
        }
        Pair<List<Pair<DescribeMetadataObject, String>>, Set<Object>> pair = IcMetadataUtil.getMetadataDescribesAndNamesWithDependencies(this.module, virtualFile, metadataDescribeIndex , includeChildTypesWithParentType);
        // The first element of the pair is the cached list, and the second supplies the
        // dependencies, turned into the array that Result.create takes.
        return CachedValueProvider.Result.create(pair.getFirst(), pair.getSecond().toArray());
    }

}
