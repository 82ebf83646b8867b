/*
 * Supplies the IDE indexer with extra roots taken from JavaScript resources on this class's
 * classpath. The Visualforce include paths, the Aura directory and the LWC include paths are each
 * looked up as a resource, converted to a VFS URL and added when the virtual file is found.
 * Nothing is added while the product is disabled or on Community Edition, so in those cases the
 * indexer gets an empty set.
 */
package com.raldevo.intellij.javascript.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.IndexableSetContributor;

import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the bundled Visualforce, Aura and LWC JavaScript resources as additional roots to index.
 */
public class SimpleJavaScriptIndexedRootsProvider extends IndexableSetContributor {
	@NotNull
	@Override
	public Set<VirtualFile> getAdditionalRootsToIndex() {
		// A fresh set is built on each call; returning it empty is the result in the disabled and
		// Community Edition cases.
		Set<VirtualFile> additionalRoots = new HashSet<>();
		// Do not index while license is not validated
		if (LicenseValidator.isProductEnabled()) {
			// Do not index root data directories in Community Edition
			if (!IcPlatformUtil.isCommunityEdition()) {
				List<String> includes = new LinkedList<>();
				// addAllNotNull skips null entries in the include arrays, so only real paths reach
				// the lookup loop.
				ContainerUtil.addAllNotNull(includes, IcJavaScriptUtil.VISUALFORCE_INCLUDES);
				ContainerUtil.addAllNotNull(includes, new String[]{"/javascript/aura"});
				ContainerUtil.addAllNotNull(includes, IcJavaScriptUtil.LWC_INCLUDES);
				for (String include : includes) {
					// Paths are resolved from the classpath root; a path that is not bundled
					// yields null and is skipped rather than failing.
					URL jsLibUrl = SimpleJavaScriptIndexedRootsProvider.class.getResource(include);
					if (jsLibUrl != null) {
						// convertFromUrl turns the resource URL into a form VirtualFileManager can
						// look up, and a null from findFileByUrl is dropped by addIfNotNull.
						String path = VfsUtil.convertFromUrl(jsLibUrl);
						VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(path);
						ContainerUtil.addIfNotNull(additionalRoots, root);
					}
				}
			}
		}

		return additionalRoots;
	}
}
