/*
 * Widens the resolve scope of certain files with bundled JavaScript so references into those
 * libraries resolve. getAdditionalResolveScope picks one set by context. Aura bundle markup or
 * JavaScript gets every JavaScript file under the Aura resource directory. LWC bundle JavaScript,
 * and TypeScript files outside bundles in projects where IcProjectUtil.isRaldeVoProject holds and
 * that are not Salesforce Functions content, get the LWC include roots. Visualforce files get the
 * Visualforce include roots. Each set is built once by a lazy getter and then shared by all
 * instances and projects through static fields. Returning null means no widening.
 */
package com.raldevo.intellij.javascript.completion;

import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.ResolveScopeEnlarger;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds the bundled JavaScript includes to the resolve scope of Aura, LWC, TypeScript and Visualforce files.
 */
public class SimpleJavaScriptResolveScopeEnlarger extends ResolveScopeEnlarger {
	/**
	 * These fields are null until first built, and volatile so a thread that sees a non-null list
	 * also sees the contents filled in before assignment. Nothing resets them, so resources
	 * unresolved on the first build stay missing.
	 */
	private static volatile List<VirtualFile> AURA_INCLUDE_FILES = null;
	private static volatile List<VirtualFile> LWC_INCLUDE_FILES = null;
	private static volatile List<VirtualFile> VISUALFORCE_INCLUDE_FILES = null;

	@Nullable
	@Override
	public SearchScope getAdditionalResolveScope(@NotNull VirtualFile virtualFile, @NotNull Project project) {
		// Do not index while license is not validated
		if (LicenseValidator.isProductEnabled()) {
			// Do not index root data directories in Community Edition
			if (!IcPlatformUtil.isCommunityEdition()) {
				// Is file part of lightning bundle
				if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
					// The type is looked up only for bundle content; a bundle that is neither AURA
					// nor LWC matches no branch and falls through to null.
					LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
					// Aura additional includes
					if (lightningBundleType == LightningBundleType.AURA &&
						(AuraFileType.isInstance(virtualFile) || IcJavaScriptUtil.isJavaScriptFile(virtualFile))
					) {
						// An empty list skips the return and the method ends with null; because
						// the branches form an else-if chain, the other branches are not tried.
						List<VirtualFile> resolveScopeAdditionFiles = getAuraIncludeFiles();
						if (!ContainerUtil.isEmpty(resolveScopeAdditionFiles)) {
							// The shared cached list is passed as a new ArrayList copy rather than
							// as itself.
							return GlobalSearchScope.filesScope(project, new ArrayList<>(resolveScopeAdditionFiles));
						}
					}
					// LWC additional includes
					else if (lightningBundleType == LightningBundleType.LWC && IcJavaScriptUtil.isJavaScriptFile(virtualFile)) {
						List<VirtualFile> resolveScopeAdditionFiles = getLwcIncludeFiles();
						if (!ContainerUtil.isEmpty(resolveScopeAdditionFiles)) {
							return GlobalSearchScope.filesScope(project, new ArrayList<>(resolveScopeAdditionFiles));
						}
					}
				}
				// LWC types
				else if (
					TypeScriptFileType.INSTANCE.equals(virtualFile.getFileType()) &&
					IcProjectUtil.isRaldeVoProject(project) &&
					!SalesforceFunctionsUtil.isSalesforceFunctionContent(virtualFile)
				) {
					// TypeScript files outside lightning bundles reuse the LWC roots, so the LWC
					// includes resolve there too.
					List<VirtualFile> resolveScopeAdditionFiles = getLwcIncludeFiles();
					if (!ContainerUtil.isEmpty(resolveScopeAdditionFiles)) {
						return GlobalSearchScope.filesScope(project, new ArrayList<>(resolveScopeAdditionFiles));
					}
				}
				// Visualforce additional includes
				else if (VisualforceFileType.isInstance(virtualFile)) {
					// Visualforce files are matched only when they are not lightning bundle
					// content, because the bundle branch is checked first.
					List<VirtualFile> resolveScopeAdditionFiles = getVisualforceIncludeFiles();
					if (!ContainerUtil.isEmpty(resolveScopeAdditionFiles)) {
						return GlobalSearchScope.filesScope(project, new ArrayList<>(resolveScopeAdditionFiles));
					}
				}
			}
		}

		return null;
	}

	@NotNull
	private static List<VirtualFile> getAuraIncludeFiles() {
		// The first, unsynchronized read avoids locking once the list exists, and the second check
		// inside the lock stops two threads that both saw null from building the list twice. All
		// three getters lock the same class monitor, so their first builds run one at a time.
		if (AURA_INCLUDE_FILES == null) {
			synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
				if (AURA_INCLUDE_FILES == null) {
					// Populate fully before publishing to other threads
					List<VirtualFile> auraIncludeFiles = new LinkedList<>();
					// Unlike the other sets, Aura resolves one directory and expands it:
					// collectChildrenRecursively returns every descendant, directories included,
					// and removeIf keeps only JavaScript files.
					URL dir = SimpleJavaScriptResolveScopeEnlarger.class.getResource("/javascript/aura");
					if (dir != null) {
						String path = VfsUtil.convertFromUrl(dir);
						VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(path);
						if (root != null) {
							// Filter to just JavaScript files
							List<VirtualFile> virtualFiles = VfsUtil.collectChildrenRecursively(root);
							virtualFiles.removeIf(file -> !IcJavaScriptUtil.isJavaScriptFile(file));
							ContainerUtil.addAllNotNull(auraIncludeFiles, virtualFiles);
						}
					}
					// The list is assigned even when empty, so a missing resource directory is
					// remembered and not retried; callers then see an empty list and return null.
					AURA_INCLUDE_FILES = auraIncludeFiles;
				}
			}
		}
		return AURA_INCLUDE_FILES;
	}

	@NotNull
	private static List<VirtualFile> getLwcIncludeFiles() {
		if (LWC_INCLUDE_FILES == null) {
			synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
				if (LWC_INCLUDE_FILES == null) {
					// Populate fully before publishing to other threads
					List<VirtualFile> lwcIncludeFiles = new LinkedList<>();
					// Each LWC include path adds at most one root, file or directory, without
					// expanding it; missing resources are skipped.
					for (String include : IcJavaScriptUtil.LWC_INCLUDES) {
						URL jsLibUrl = SimpleJavaScriptResolveScopeEnlarger.class.getResource(include);
						if (jsLibUrl != null) {
							String path = VfsUtil.convertFromUrl(jsLibUrl);
							VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(path);
							ContainerUtil.addIfNotNull(lwcIncludeFiles, root);
						}
					}
					LWC_INCLUDE_FILES = lwcIncludeFiles;
				}
			}
		}
		return LWC_INCLUDE_FILES;
	}

	@NotNull
	private static List<VirtualFile> getVisualforceIncludeFiles() {
		if (VISUALFORCE_INCLUDE_FILES == null) {
			synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
				if (VISUALFORCE_INCLUDE_FILES == null) {
					// Populate fully before publishing to other threads
					List<VirtualFile> visualforceIncludeFiles = new ArrayList<>(IcJavaScriptUtil.VISUALFORCE_INCLUDES.length);
					for (String include : IcJavaScriptUtil.VISUALFORCE_INCLUDES) {
						URL jsLibUrl = SimpleJavaScriptResolveScopeEnlarger.class.getResource(include);
						if (jsLibUrl != null) {
							String path = VfsUtil.convertFromUrl(jsLibUrl);
							VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(path);
							ContainerUtil.addIfNotNull(visualforceIncludeFiles, root);
						}
					}
					VISUALFORCE_INCLUDE_FILES = visualforceIncludeFiles;
				}
			}
		}
		return VISUALFORCE_INCLUDE_FILES;
	}
}
