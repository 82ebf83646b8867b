/*
 * Defines the templates offered when creating an SFDX project; each carries a display label, the
 * template argument passed to the create command, and an optional extra post-processor. After a
 * create response with status 0, postProcess runs a default step and then the template's own step,
 * if it has one. The default step sets the scratch org name in project-scratch-def.json to the
 * project directory's name. The recommended template's step then deletes created files that are
 * not on a retain list, removes empty directories except the package source directories, and
 * updates an existing .gitignore.
 */
package com.raldevo.intellij.sfdx.model;

import com.raldevo.intellij.sfdx.command.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcGitUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum SfdxProjectTemplate {
	STANDARD,
	EMPTY,
	ANALYTICS,
	/**
	 * Reuses STANDARD's argument, so the command creates a standard project and only the
	 * post-processor makes this template differ.
	 */
	RECOMMENDED(
		"Illuminated Cloud",
		STANDARD,
		SfdxRecommendedProjectTemplatePostProcessor.INSTANCE
	);
	
	public final String label;
	public final String argument;
	public final SfdxProjectTemplatePostProcessor postProcessor;
	
	SfdxProjectTemplate() {
		// For example, STANDARD gets the label "Standard" and the argument "standard".
		this.label = StringUtil.capitalize(this.name().toLowerCase());
		this.argument = this.name().toLowerCase();
		this.postProcessor = null;
	}
	
	SfdxProjectTemplate(
		@NotNull String label,
		@NotNull SfdxProjectTemplate argumentTemplate,
		@Nullable SfdxProjectTemplatePostProcessor postProcessor
	) {
		this.label = label;
		// Works because STANDARD is declared earlier, so it is already constructed when
		// RECOMMENDED reads its argument.
		this.argument = argumentTemplate.argument;
		this.postProcessor = postProcessor;
	}
	
	/**
	 * Display order, which puts RECOMMENDED first, unlike the declaration order that values()
	 * returns.
	 */
	public static SfdxProjectTemplate[] orderedValues() {
		return new SfdxProjectTemplate[] { RECOMMENDED, STANDARD, EMPTY, ANALYTICS };
	}
	
	public void postProcess(@Nullable SfdxForceProjectCreateResponse response) {
		// Nothing runs for a null response or a nonzero status, and the default step always runs
		// before the template-specific one.
		if (response != null && response.status == 0) {
			SfdxDefaultProjectTemplatePostProcessor.INSTANCE.postProcess(response);
			if (this.postProcessor != null) {
				this.postProcessor.postProcess(response);
			}
		}
	}
	
	interface SfdxProjectTemplatePostProcessor {
		void postProcess(@NotNull SfdxForceProjectCreateResponse response);
	}
	
	static class SfdxDefaultProjectTemplatePostProcessor implements SfdxProjectTemplatePostProcessor {
		private final static Logger LOG = Logger.getInstance(SfdxDefaultProjectTemplatePostProcessor.class);
		
		private static final String PROJECT_SCRATCH_DEF_JSON_FILENAME = "project-scratch-def.json";
		/**
		 * Group 1 captures everything up to the value's opening quote and group 2 captures its
		 * closing quote, so "$1name$2" replaces only the value; the lazy .*? stops at the first
		 * quote after the opening one.
		 */
		private static final String DEFAULT_ORG_NAME_PATTERN = "(\"orgName\"\\s*:\\s*\").*?(\")";
		
		static final SfdxDefaultProjectTemplatePostProcessor INSTANCE = new SfdxDefaultProjectTemplatePostProcessor();
		
		private SfdxDefaultProjectTemplatePostProcessor() {}
		
		@Override
		public void postProcess(@NotNull SfdxForceProjectCreateResponse response) {
			final String outputDir = response.result.outputDir;
			final File outputDirectory = new File(outputDir);
			if (outputDirectory.exists() && outputDirectory.isDirectory()) {
				final List<String> created = response.result.created;
				if (!ContainerUtil.isEmpty(created)) {
					for (final String createdPath : created) {
						final File createdFile = new File(outputDirectory, createdPath);
						if (PROJECT_SCRATCH_DEF_JSON_FILENAME.equals(createdFile.getName())) {
							File projectDir = createdFile.getParentFile();
							// Climbs to the ancestor whose parent is outputDirectory, which is the
							// top-level project folder. For example, with outputDir /w and
							// "MyProj/config/project-scratch-def.json", it steps from config to
							// MyProj, giving the org name "MyProj".
							while (projectDir != null && !Objects.equals(projectDir.getParentFile(), outputDirectory)) {
								projectDir = projectDir.getParentFile();
							}
							// projectDir is null here when the climb passed the file system root
							// without reaching outputDirectory.
							if (projectDir != null && Objects.equals(projectDir.getParentFile(), outputDirectory)) {
								final String orgName = projectDir.getName();
								try {
									// replaceFirst rewrites only the first orgName entry in the
									// file.
									FileUtil.writeToFile(
										createdFile,
										FileUtil.loadFile(createdFile).replaceFirst(
											DEFAULT_ORG_NAME_PATTERN,
											"$1" + orgName + "$2"
										)
									);
									LOG.info("Changed the default scratch org name to '" + orgName + "' in '" + createdFile.getAbsolutePath() + "'.");
									// Stops after the first successful rewrite, which also skips
									// the final warning; after an IOException the loop goes on to
									// later entries.
									return;
								}
								catch (IOException e) {
									LOG.warn("Failed to change the org name in '" + createdFile.getAbsolutePath() + "'.", e);
								}
							} else {
								LOG.warn("Failed to find the project directory.");
							}
						}
					}
					LOG.warn("Failed to find '" + PROJECT_SCRATCH_DEF_JSON_FILENAME + "' in the created project.");
				} else {
					LOG.warn("No created file paths found in the response.");
				}
			} else {
				LOG.warn("Failed to find output directory '" + outputDir + "'.");
			}
		}
	}
	
	static class SfdxRecommendedProjectTemplatePostProcessor implements SfdxProjectTemplatePostProcessor {
		private final static Logger LOG = Logger.getInstance(SfdxRecommendedProjectTemplatePostProcessor.class);
		
		static final SfdxRecommendedProjectTemplatePostProcessor INSTANCE = new SfdxRecommendedProjectTemplatePostProcessor();
		
		/**
		 * Created files with one of these names are kept; every other created regular file is
		 * deleted.
		 */
		private final static Set<String> RETAIN_FILE_NAMES = CollectionUtil.set(
			"project-scratch-def.json",
			"sfdx-project.json",
			"package.json",
			".forceignore",
			"jest.config.js",
			"package.xml",
			".eslintrc.json",
			".eslintignore",
			".gitignore",
			"README.md"
		);
		
		private SfdxRecommendedProjectTemplatePostProcessor() {
		
		}
		
		@Override
		public void postProcess(@NotNull SfdxForceProjectCreateResponse response) {
			// Any exception is only logged as a warning, so a failure during cleanup never reaches
			// the caller.
			try {
				final Set<VirtualFile> virtualFiles = new LinkedHashSet<>();
				
				if (LOG.isDebugEnabled()) {
					LOG.debug(
						"Post-processing SFDX project creation:\n" +
						IcDebugUtil.DEBUG_GSON.toJson(response)
					);
				} else {
					LOG.info("Post-processing SFDX project creation.");
				}
				
				final String outputDir = response.result.outputDir;
				final File outputDirectory = new File(outputDir);
				if (outputDirectory.exists() && outputDirectory.isDirectory()) {
					final List<String> created = response.result.created;
					if (!ContainerUtil.isEmpty(created)) {
						for (final String createdPath : created) {
							final File createdFile = new File(outputDirectory, createdPath);
							// VirtualFiles are collected before any deletion, so deleted files
							// still count when the common ancestor is computed later.
							ContainerUtil.addIfNotNull(virtualFiles, VfsUtil.findFileByIoFile(createdFile, true));

							LOG.info("  Checking to see whether created file '" + createdFile.getPath() + "' should be retained.");
							// Missing paths and directories are kept here; empty directories are
							// pruned afterwards from the common ancestor.
							if (!createdFile.exists() || createdFile.isDirectory() || RETAIN_FILE_NAMES.contains(createdFile.getName())) {
								LOG.info("    Retaining created file '" + createdFile.getPath() + "'.");
							} else {
								if (createdFile.delete()) {
									LOG.info("    Nope. Deleted it.");
								} else {
									LOG.warn("Failed to delete created file '" + createdFile.getPath() + "'.");
								}
							}
						}
					} else {
						LOG.warn("  No created file paths found.");
					}
				} else {
					LOG.warn("  Failed to find the output directory '" + outputDir + "', or it is not a directory.");
				}
				
				if (!ContainerUtil.isEmpty(virtualFiles)) {
					// The common ancestor of all created files is used as the project root.
					final VirtualFile commonAncestor = VfsUtil.getCommonAncestor(virtualFiles);
					if (commonAncestor != null) {
						final Set<VirtualFile> packageDirectories = getPackageDirectories(commonAncestor);
						LOG.info("  Found the following package directories: { " + StringUtil.join(
							packageDirectories,
							VirtualFile::getPath,
							", "
						) + " }");
						// Passing the package directories as exclusions keeps their folders even
						// when they are empty.
						IcFileUtil.removeEmptyDirectories(
							commonAncestor,
							directory -> !packageDirectories.contains(directory)
						);
						// The .gitignore is updated only when the created project already contains
						// one.
						final VirtualFile gitIgnoreFile = commonAncestor.findChild(".gitignore");
						if (gitIgnoreFile != null) {
							LOG.info("  Updating '" + gitIgnoreFile.getPath() + "'.");
							IcGitUtil.createOrUpdateGitIgnore(commonAncestor);
						}
					}
				}
			} catch (Exception e) {
				LOG.warn(e);
			}
		}
		
		@NotNull
		private Set<VirtualFile> getPackageDirectories(@NotNull VirtualFile projectDir) {
			final Set<VirtualFile> packageDirectories = new LinkedHashSet<>();
			final SfdxProject sfdxProject = SfdxUtil.getSfdxProject(projectDir);
			if (sfdxProject != null && !ContainerUtil.isEmpty(sfdxProject.packageDirectories)) {
				for (final SfdxProject.PackageDirectory directory : sfdxProject.packageDirectories) {
					final VirtualFile packageDirectory = projectDir.findFileByRelativePath(directory.path);
					if (packageDirectory != null) {
						if ("default".equals(packageDirectory.getName())) {
							packageDirectories.add(packageDirectory);
						} else {
							final VirtualFile mainDirectory = VfsUtil.findRelativeFile(packageDirectory, "main", "default");
							if (mainDirectory != null) {
								packageDirectories.add(mainDirectory);
							}
							final VirtualFile testDirectory = VfsUtil.findRelativeFile(packageDirectory, "test", "default");
							if (testDirectory != null) {
								packageDirectories.add(testDirectory);
							}
							if (mainDirectory == null && testDirectory == null) {
								packageDirectories.add(packageDirectory);
							}
						}
					}
				}
			}
			return packageDirectories;
		}
	}
}
