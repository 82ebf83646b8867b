/*
 * Reports API version numbers that disagree with one governing version, where apiVersionSource
 * picks whether that version comes from the module's connection, its sfdx-project.json
 * sourceApiVersion, its package.xml version element, or a built-in default. buildVisitor first
 * warns, against the file being inspected, when the configured sfdx-project.json or package.xml
 * cannot be found. It then returns a visitor that classifies each file and runs at most one file
 * check, plus an optional check of the connection. Every file check ends in the six-argument
 * verifyApiVersion, which resolves the governing version, compares the two versions as plain
 * strings and attaches quick fixes. The public settings fields are written by the options panel
 * listener, and ignoredFilePaths is also written by the ignore quick fix.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.SortedList;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InconsistentApiVersionInspection extends LocalInspectionTool {

	/**
	 * Frame width in pixels below which useShortMessage picks the short labels.
	 */
	private static final int SHORT_MESSAGE_FRAME_WIDTH_THRESHOLD = 1900;
	private static final String PACKAGE_XML_VERSION_ELEMENT_NAME = "version";
	private static final String METADATA_XML_VERSION_ELEMENT_NAME = "apiVersion";
	private static final String SFDX_PROJECT_JSON_VERSION_PROPERTY_NAME = "sourceApiVersion";

	/**
	 * Chooses which version every comparison treats as governing. It also switches off the check
	 * that would compare that source with itself.
	 */
	@SuppressWarnings({"WeakerAccess", "unused"})
	public ApiVersionSource apiVersionSource = ApiVersionSource.CONNECTION;

	/**
	 * Enables comparing the module connection's version with the governing version. It has no
	 * effect while the connection is itself the governing source.
	 */
	@SuppressWarnings({"WeakerAccess", "unused"})
	public boolean verifyConnection = true;

	@SuppressWarnings({"WeakerAccess", "unused"})
	public boolean verifySfdxProjectJson = true;

	@SuppressWarnings({"WeakerAccess", "unused"})
	public boolean verifyPackageXml = true;

	@SuppressWarnings({"WeakerAccess", "unused"})
	public boolean verifyMetadataXml = true;

	/**
	 * Paths, as returned by VirtualFile.getPath, of XML files whose own version is not checked.
	 * The list keeps itself ordered by a case-insensitive comparator.
	 */
	@SuppressWarnings({"WeakerAccess", "unused"})
	public List<String> ignoredFilePaths = new SortedList<>(String::compareToIgnoreCase);

	@Nullable
	@Override
	public String getStaticDescription() {
		return "This inspection helps ensure that the API version is set and used " +
			"consistently across a project based on a specified authoritative API version number, " +
			"either the latest supported API version, the one specified explicitly " +
			"for the associated connection, or the one specified in sfdx-project.json." +
			"\n\n" +
			"The quick fixes for this inspection help to align API version numbers consistently " +
			"and to designate certain files with expected inconsistent API versions as ignored " +
			"by this inspection.";
	}

	@NotNull
	@SuppressWarnings("NullableProblems")
	@Override
	public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
		// With the product disabled no file is visited and nothing is reported.
		if (LicenseValidator.isProductDisabled()) {
			return PsiElementVisitor.EMPTY_VISITOR;
		}

		PsiFile psiFile = holder.getFile();

		// The missing-source warnings below are raised once per visitor build, before any file is
		// visited. They cover the whole inspected file and name the module, or the file when no
		// module is found.
		Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
		if (apiVersionSource == ApiVersionSource.SFDX_PROJECT_JSON) {
			VirtualFile sfdxVirtualFile = module != null ? SfdxUtil.getSfdxProjectFile(module) : null;
			if (sfdxVirtualFile == null) {
				String message = "Inconsistent API version inspection is configured against sfdx-project.json but no such file is found for " + (module != null ? "module '" + module.getName() + "'" : "file '" + psiFile.getName() + "'") + ".";
				ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(psiFile, psiFile.getTextRange(),
					message,
					ProblemHighlightType.WARNING, holder.isOnTheFly());
				holder.registerProblem(problemDescriptor);
			}
		} else if (apiVersionSource == ApiVersionSource.PACKAGE_XML) {
			XmlFile packageXmlFile = getPackageXmlFile(psiFile);
			if (packageXmlFile == null) {
				String message = "Inconsistent API version inspection is configured against package.xml but no such file is found for " + (module != null ? "module '" + module.getName() + "'" : "file '" + psiFile.getName() + "'") + ".";
				ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(psiFile, psiFile.getTextRange(),
					message,
					ProblemHighlightType.WARNING, holder.isOnTheFly());
				holder.registerProblem(problemDescriptor);
			}
		}

		return new PsiElementVisitor() {
			@Override
			public void visitFile(@NotNull PsiFile file) {
				if (
					Objects.equals(file.getFileType(), HtmlFileType.INSTANCE) &&
					EmbeddedMarkupUtil.getEmbeddedMarkupFile(file) != null
				) {
					// Skip HTML files that have an embedded markup file
					return;
				}

				// Files with no backing virtual file are skipped, because every later check needs
				// a path or a file name.
				VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
				if (virtualFile == null) {
					return;
				}

				Project project = file.getProject();

				boolean isSfdxProjectJson =
					file instanceof JsonFile &&
					"sfdx-project.json".equals(virtualFile.getName());

				boolean isPackageXmlFile =
					file instanceof XmlFile &&
					IcMetadataUtil.isPackageXmlFile(virtualFile);

				boolean isSourceFile = IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
				// A meta XML companion is looked up only for source files. A file without a
				// companion leaves metaXmlFile null, and that rules out the last dispatch branch.
				VirtualFile metaXmlVirtualFile = isSourceFile
					? MetaXmlFileType.getMetaXmlFile(project, virtualFile)
					: null;
				PsiFile metaXmlFile = metaXmlVirtualFile != null
					? IcFileUtil.findFile(project, metaXmlVirtualFile)
					: null;

				// This check runs independently of the else-if chain below, so one file can get
				// both a connection warning and a file warning. Comparing the connection with
				// itself is pointless, so the CONNECTION source excludes this check.
				if (
					verifyConnection &&
					apiVersionSource != ApiVersionSource.CONNECTION &&
					(isSfdxProjectJson || isPackageXmlFile || isSourceFile)
				) {
					verifyConnectionApiVersion(holder, file);
				}
				// The chain runs only the first branch that matches. sfdx-project.json and
				// package.xml are never checked when they are the governing source, because they
				// would only match themselves. Any other XML file is checked for its own
				// apiVersion element. A source file is checked through its meta XML companion, but
				// only on the fly. Both XML branches skip paths listed in ignoredFilePaths.
				if (verifySfdxProjectJson &&
					apiVersionSource != ApiVersionSource.SFDX_PROJECT_JSON &&
					isSfdxProjectJson
				) {
					verifySfdxProjectJsonApiVersion(holder, (JsonFile) file);
				} else if (
					verifyPackageXml &&
					apiVersionSource != ApiVersionSource.PACKAGE_XML &&
					isPackageXmlFile
				) {
					verifyPackageXmlApiVersion(holder, (XmlFile) file);
				} else if (
					verifyMetadataXml &&
					file instanceof XmlFile &&
					!isPackageXmlFile &&
					!ignoredFilePaths.contains(virtualFile.getPath())
				) {
					verifyMetadataXmlApiVersion(holder, (XmlFile) file);
				} else if (
					holder.isOnTheFly() &&
					verifyMetadataXml &&
					metaXmlFile instanceof XmlFile &&
					!ignoredFilePaths.contains(metaXmlVirtualFile.getPath())
				) {
					verifyMetaXmlApiVersion(holder, file, (XmlFile) metaXmlFile);
				}
			}
		};
	}

	/**
	 * Compares the module connection's API version with the governing version and reports a
	 * warning over the whole target file when the two strings differ. Nothing is reported when
	 * either version is missing. The quick fixes either move a non-SFDX connection to the
	 * governing version or rewrite the governing file's version to match the connection.
	 */
	final void verifyConnectionApiVersion(@NotNull ProblemsHolder holder, @NotNull PsiFile targetFile) {
		Project project = holder.getProject();
		// This literal is kept only when apiVersionSource is neither SFDX_PROJECT_JSON nor
		// PACKAGE_XML. Those two sources replace it, and a missing source file makes it null,
		// which suppresses the warning.
		String governingApiVersion = "60.0";
		if (apiVersionSource == ApiVersionSource.SFDX_PROJECT_JSON) {
			JsonStringLiteral sfdxApiVersionStringLiteral = getSfdxProjectJsonApiVersion(targetFile);
			governingApiVersion = sfdxApiVersionStringLiteral != null ? sfdxApiVersionStringLiteral.getValue() : null;
		} else if (apiVersionSource == ApiVersionSource.PACKAGE_XML) {
			XmlTagValue packageXmlVersionTagValue = getPackageXmlApiVersion(targetFile);
			governingApiVersion = packageXmlVersionTagValue != null ? packageXmlVersionTagValue.getTrimmedText() : null;
		}

		String connectionApiVersion = getConnectionApiVersion(targetFile);
		if (governingApiVersion == null || connectionApiVersion == null || governingApiVersion.equals(connectionApiVersion)) {
			return;
		}

		List<LocalQuickFix> quickFixes = new LinkedList<>();
		Module targetModule = IcPsiUtil.findModuleForPsiElement(targetFile);
		RaldeVoConnection connection = targetModule != null ? RaldeVoConnectionLocator.getConnection(targetModule) : null;
		// Connections of SFDX type get no fix that edits the connection.
		if (connection != null && (connection.getConnectionType() != ConnectionType.SFDX)) {
			quickFixes.add(new ChangeConnectionApiVersionQuickFix(project, connection, governingApiVersion));
		}
		if (apiVersionSource == ApiVersionSource.SFDX_PROJECT_JSON) {
			JsonStringLiteral sfdxApiVersionStringLiteral = getSfdxProjectJsonApiVersion(targetFile);
			PsiFile sfdxPsiFile = sfdxApiVersionStringLiteral != null ? IcPsiUtil.getContainingFile(sfdxApiVersionStringLiteral) : null;
			if (sfdxPsiFile != null) {
				quickFixes.add(new ChangeFileApiVersionQuickFix(sfdxPsiFile, sfdxApiVersionStringLiteral.getTextRange(), connectionApiVersion));
			}
		} else if (apiVersionSource == ApiVersionSource.PACKAGE_XML) {
			XmlFile packageXmlFile = getPackageXmlFile(targetFile);
			XmlTagValue packageXmlVersionTagValue = packageXmlFile != null ? getMetadataXmlFileVersion(packageXmlFile, PACKAGE_XML_VERSION_ELEMENT_NAME) : null;
			if (packageXmlVersionTagValue != null) {
				quickFixes.add(new ChangeFileApiVersionQuickFix(packageXmlFile, packageXmlVersionTagValue.getTextRange(), connectionApiVersion));
			}
		}

		// With the frame 1600 pixels wide the short labels are used. At 1920 pixels, or when no
		// frame is found, the long labels are used.
		boolean useShortMessage = useShortMessage(project);
		String connectionLongLabel = useShortMessage
			? ApiVersionSource.CONNECTION.shortLabel
			: ApiVersionSource.CONNECTION.label;
		String governingLongLabel = useShortMessage
			? apiVersionSource.shortLabel
			: apiVersionSource.label;

		holder.registerProblem(
			holder.getManager().createProblemDescriptor(
				targetFile,
				targetFile.getTextRange(),
				StringUtil.capitalize(connectionLongLabel) +
					" API version " + connectionApiVersion +
					" does not match " + governingLongLabel + " API version " +
					governingApiVersion +
					".",
				ProblemHighlightType.WARNING,
				holder.isOnTheFly(),
				quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)
			)
		);
	}

	/**
	 * Checks the sourceApiVersion literal of the module's sfdx-project.json. It passes that
	 * literal's range so the warning and the replacement both target the quoted value.
	 */
	final void verifySfdxProjectJsonApiVersion(@NotNull ProblemsHolder holder, @NotNull JsonFile sfdxProjectJsonFile) {
		JsonStringLiteral sfdxProjectJsonVersionStringLiteral = getSfdxProjectJsonApiVersion(sfdxProjectJsonFile);
		if (sfdxProjectJsonVersionStringLiteral != null) {
			String apiVersion = sfdxProjectJsonVersionStringLiteral.getValue();
			TextRange textRange = sfdxProjectJsonVersionStringLiteral.getTextRange();
			verifyApiVersion(holder, sfdxProjectJsonFile, textRange, apiVersion);
		}
	}

	/**
	 * Checks the version element under the package.xml root.
	 */
	final void verifyPackageXmlApiVersion(@NotNull ProblemsHolder holder, @NotNull XmlFile packageXmlFile) {
		verifyApiVersion(holder, packageXmlFile, PACKAGE_XML_VERSION_ELEMENT_NAME);
	}

	/**
	 * Checks the apiVersion element directly under the root of a metadata XML file.
	 */
	final void verifyMetadataXmlApiVersion(@NotNull ProblemsHolder holder, @NotNull XmlFile metadataXmlFile) {
		verifyApiVersion(holder, metadataXmlFile, METADATA_XML_VERSION_ELEMENT_NAME);
	}

	/**
	 * Reads the version from the meta XML companion but places the warning over the whole source
	 * file. The edits, however, go into the companion. A companion with no apiVersion element is
	 * not reported.
	 */
	final void verifyMetaXmlApiVersion(@NotNull ProblemsHolder holder, @NotNull PsiFile metadataFile, @NotNull XmlFile metaXmlFile) {
		XmlTagValue metaXmlFileVersionTagValue = getMetadataXmlFileVersion(metaXmlFile, METADATA_XML_VERSION_ELEMENT_NAME);
		if (metaXmlFileVersionTagValue != null) {
			verifyApiVersion(
				holder,
				metadataFile,
				metadataFile.getTextRange(),
				metaXmlFile,
				metaXmlFileVersionTagValue.getTextRange(),
				metaXmlFileVersionTagValue.getTrimmedText()
			);
		}
	}

	/**
	 * Looks up the first child of the root whose name is versionElementName. A file without that
	 * element is not reported.
	 */
	private void verifyApiVersion(
		@NotNull ProblemsHolder holder,
		@NotNull XmlFile metaXmlFile,
		@NotNull String versionElementName
	) {
		XmlTagValue metaXmlFileVersionTagValue = getMetadataXmlFileVersion(metaXmlFile, versionElementName);
		if (metaXmlFileVersionTagValue != null) {
			String apiVersion = metaXmlFileVersionTagValue.getTrimmedText();
			TextRange textRange = metaXmlFileVersionTagValue.getTextRange();
			verifyApiVersion(holder, metaXmlFile, textRange, apiVersion);
		}
	}

	/**
	 * Used when the file that holds the version is also where the warning appears.
	 */
	private void verifyApiVersion(
		@NotNull ProblemsHolder holder,
		@NotNull PsiFile versionFile,
		@NotNull TextRange versionTextRange,
		@NotNull String apiVersion
	) {
		verifyApiVersion(holder, versionFile, versionTextRange, versionFile, versionTextRange, apiVersion);
	}

	/**
	 * Central comparison. The governing version is resolved relative to versionFile's module, then
	 * compared with apiVersion as an exact string. For example, "60" against "60.0" is reported as
	 * a mismatch. A null governing version, such as a missing sfdx-project.json, suppresses the
	 * warning.
	 */
	private void verifyApiVersion(
		@NotNull ProblemsHolder holder,
		@NotNull PsiFile annotationFile,
		@NotNull TextRange annotationTextRange,
		@NotNull PsiFile versionFile,
		@NotNull TextRange versionTextRange,
		@NotNull String apiVersion
	) {
		Project project = holder.getProject();
		String governingApiVersion = "60.0";
		if (apiVersionSource == ApiVersionSource.CONNECTION) {
			governingApiVersion = getConnectionApiVersion(versionFile);
		} else if (apiVersionSource == ApiVersionSource.SFDX_PROJECT_JSON) {
			JsonStringLiteral sfdxApiVersionStringLiteral = getSfdxProjectJsonApiVersion(versionFile);
			governingApiVersion = sfdxApiVersionStringLiteral != null ? sfdxApiVersionStringLiteral.getValue() : null;
		} else if (apiVersionSource == ApiVersionSource.PACKAGE_XML) {
			XmlTagValue packageXmlVersionTagValue = getPackageXmlApiVersion(versionFile);
			governingApiVersion = packageXmlVersionTagValue != null ? packageXmlVersionTagValue.getTrimmedText() : null;
		}

		if (governingApiVersion == null || governingApiVersion.equals(apiVersion)) {
			return;
		}

		List<LocalQuickFix> quickFixes = new LinkedList<>();
		// The first fix rewrites versionFile's version to the governing version. The fixes after
		// it go the other way and set the governing source to this file's version.
		quickFixes.add(new ChangeFileApiVersionQuickFix(versionFile, versionTextRange, governingApiVersion));
		if (apiVersionSource == ApiVersionSource.CONNECTION) {
			Module targetModule = IcPsiUtil.findModuleForPsiElement(annotationFile);
			RaldeVoConnection connection = targetModule != null ? RaldeVoConnectionLocator.getConnection(targetModule) : null;
			if (connection != null && (connection.getConnectionType() != ConnectionType.SFDX)) {
				quickFixes.add(new ChangeConnectionApiVersionQuickFix(project, connection, apiVersion));
			}
		} else if (apiVersionSource == ApiVersionSource.SFDX_PROJECT_JSON && !"sfdx-project.json".equals(versionFile.getName())) {
			JsonStringLiteral sfdxApiVersionStringLiteral = getSfdxProjectJsonApiVersion(versionFile);
			PsiFile sfdxPsiFile = sfdxApiVersionStringLiteral != null ? IcPsiUtil.getContainingFile(sfdxApiVersionStringLiteral) : null;
			if (sfdxPsiFile != null) {
				quickFixes.add(new ChangeFileApiVersionQuickFix(sfdxPsiFile, sfdxApiVersionStringLiteral.getTextRange(), apiVersion));
			}
		} else if (apiVersionSource == ApiVersionSource.PACKAGE_XML) {
			XmlFile packageXmlFile = getPackageXmlFile(versionFile);
			XmlTagValue packageXmlVersionTagValue = packageXmlFile != null ? getMetadataXmlFileVersion(packageXmlFile, PACKAGE_XML_VERSION_ELEMENT_NAME) : null;
			if (packageXmlVersionTagValue != null) {
				quickFixes.add(new ChangeFileApiVersionQuickFix(packageXmlFile, packageXmlVersionTagValue.getTextRange(), apiVersion));
			}
		}

		// Only XML files other than package.xml can be ignored
		if (versionFile instanceof XmlFile && !"package.xml".equals(versionFile.getName())) {
			quickFixes.add(new IgnoreMetadataXmlFileQuickFix(this, versionFile, apiVersion));
		}

		// Only the governing source label changes with the frame width; the "File API version"
		// prefix stays the same.
		String longLabel = useShortMessage(project)
			? apiVersionSource.shortLabel
			: apiVersionSource.label;

		holder.registerProblem(
			holder.getManager().createProblemDescriptor(
				annotationFile,
				annotationTextRange,
				"File API version " + apiVersion +
					" does not match " + longLabel + " API version " +
					governingApiVersion +
					".",
				ProblemHighlightType.WARNING,
				holder.isOnTheFly(),
				quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY)
			)
		);
	}

	/**
	 * Returns false when no frame, root component or bounds is available, which selects the long
	 * messages.
	 */
	public static boolean useShortMessage(@NotNull Project project) {
		IdeFrame frame = WindowManagerEx.getInstanceEx().findFrameFor(project);
		JComponent rootComponent = frame != null ? frame.getComponent() : null;
		Rectangle frameBounds = rootComponent != null ? rootComponent.getBounds() : null;
		return frameBounds != null && frameBounds.width < SHORT_MESSAGE_FRAME_WIDTH_THRESHOLD;
	}

	@Nullable
	private static String getConnectionApiVersion(@NotNull PsiFile file) {
		Module targetModule = IcPsiUtil.findModuleForPsiElement(file);
		RaldeVoConnection connection = targetModule != null ? RaldeVoConnectionLocator.getConnection(targetModule) : null;
		return connection != null ? connection.config().getApiVersion() : null;
	}

	@Nullable
	private JsonStringLiteral getSfdxProjectJsonApiVersion(@NotNull PsiFile file) {
		Module targetModule = IcPsiUtil.findModuleForPsiElement(file);
		VirtualFile sfdxVirtualFile = targetModule != null ? SfdxUtil.getSfdxProjectFile(targetModule) : null;
		PsiFile sfdxFile = sfdxVirtualFile != null ? IcFileUtil.findFile(targetModule.getProject(), sfdxVirtualFile) : null;
		if (sfdxFile instanceof JsonFile) {
			JsonValue rootValue = ((JsonFile) sfdxFile).getTopLevelValue();
			if (rootValue instanceof JsonObject) {
				for (JsonProperty jsonProperty : ((JsonObject) rootValue).getPropertyList()) {
					if (SFDX_PROJECT_JSON_VERSION_PROPERTY_NAME.equals(jsonProperty.getName())) {
						JsonValue versionElement = jsonProperty.getValue();
						if (versionElement instanceof JsonStringLiteral) {
							JsonStringLiteral versionStringLiteral = (JsonStringLiteral) versionElement;
							return versionStringLiteral;
						}
						// Only the first matching property is considered
						return null;
					}
				}
			}
		}
		return null;
	}

	@Nullable
	private XmlFile getPackageXmlFile(@NotNull PsiFile psiFile) {
		Project project = psiFile.getProject();
		RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(psiFile);
		ModuleContents moduleContents = state != null ? state.getModuleContents() : null;
		String packageXmlRelativePath = moduleContents != null ? moduleContents.getPackageXmlRelativePath() : null;
		VirtualFile packageXmlFile = packageXmlRelativePath != null ? IcMetadataUtil.getPackageXmlFile(project, packageXmlRelativePath) : null;
		PsiFile packageXmlPsiFile = packageXmlFile != null ? IcFileUtil.findFile(project, packageXmlFile) : null;
		return packageXmlPsiFile instanceof XmlFile ? (XmlFile) packageXmlPsiFile : null;
	}

	@Nullable
	private XmlTagValue getPackageXmlApiVersion(@NotNull PsiFile versionFile) {
		XmlFile packageXmlFile = getPackageXmlFile(versionFile);
		return packageXmlFile != null ? getMetadataXmlFileVersion(packageXmlFile, PACKAGE_XML_VERSION_ELEMENT_NAME) : null;
	}

	@Nullable
	private XmlTagValue getMetadataXmlFileVersion(@NotNull XmlFile xmlFile, @NotNull String versionElementName) {
		XmlTag rootXmlTag = xmlFile.getRootTag();
		for (XmlTag xmlTag : rootXmlTag != null ? rootXmlTag.getSubTags() : XmlTag.EMPTY) {
			if (versionElementName.equals(xmlTag.getName())) {
				return xmlTag.getValue();
			}
		}
		return null;
	}

	@Nullable
	public JComponent createOptionsPanel() {
		return AbstractApexLocalInspection.wrapOptionsPanel(
			new InconsistentApiVersionInspectionOptionsPanel(
				apiVersionSource,
				verifyConnection,
				verifySfdxProjectJson,
				verifyPackageXml,
				verifyMetadataXml,
				ignoredFilePaths,
				new InconsistentApiVersionInspectionOptionsPanelListener() {
					@Override
					public void apiVersionSourceSet(@NotNull ApiVersionSource apiVersionSource) {
						InconsistentApiVersionInspection.this.apiVersionSource = apiVersionSource;
					}

					@Override
					public void verifyConnectionSet(boolean verifyConnection) {
						InconsistentApiVersionInspection.this.verifyConnection = verifyConnection;
					}

					@Override
					public void verifySfdxProjectJsonSet(boolean verifySfdxProjectJson) {
						InconsistentApiVersionInspection.this.verifySfdxProjectJson = verifySfdxProjectJson;
					}

					@Override
					public void verifyPackageXmlSet(boolean verifyPackageXml) {
						InconsistentApiVersionInspection.this.verifyPackageXml = verifyPackageXml;
					}

					@Override
					public void verifyMetadataXmlSet(boolean verifyMetadataXml) {
						InconsistentApiVersionInspection.this.verifyMetadataXml = verifyMetadataXml;
					}

					@Override
					public void ignoredFilePathsSet(@NotNull List<String> ignoredFilePaths) {
						// The list is cleared and refilled in place rather than replaced, so the
						// instance shared with the ignore quick fix keeps its comparator.
						InconsistentApiVersionInspection.this.ignoredFilePaths.clear();
						InconsistentApiVersionInspection.this.ignoredFilePaths.addAll(ignoredFilePaths);
					}
				}
			).$$$getRootComponent$$$()
		);
	}

	/**
	 * Quick fix that adds a file's path to the owning inspection's ignoredFilePaths. After that,
	 * the visitor's XML branches skip that file.
	 */
	static class IgnoreMetadataXmlFileQuickFix extends AbstractInconsistentFileApiVersionQuickFix {
		private final InconsistentApiVersionInspection inspection;
		private final String apiVersion;

		/**
		 * apiVersion is used only in the fix's displayed name.
		 */
		IgnoreMetadataXmlFileQuickFix(@NotNull InconsistentApiVersionInspection inspection, @NotNull PsiFile file, String apiVersion) {
			super(file);
			this.inspection = inspection;
			this.apiVersion = apiVersion;
		}

		@Nls(capitalization = Nls.Capitalization.Sentence)
		@NotNull
		@Override
		public String getName() {
			// The short form omits the file name. The long form quotes the name, or falls back to
			// the word "file" when no name is available.
			String fileName = getFileName();
			String message = useShortMessage()
				? "Ignore file API version " + apiVersion
				: "Ignore API version " + apiVersion + " for " + (fileName != null ? "'" + fileName + "'" : "file");
			return message;
		}

		@Nls(capitalization = Nls.Capitalization.Sentence)
		@NotNull
		@Override
		public String getFamilyName() {
			return "Ignore API version for file";
		}

		@Override
		public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
			// Does nothing when the file is gone or has no virtual file. The stored path is the
			// same form the visitor compares against.
			PsiFile file = getFile();
			VirtualFile virtualFile = file != null ? IcPsiUtil.getVirtualFile(file) : null;
			if (virtualFile != null) {
				String filePath = virtualFile.getPath();
				inspection.ignoredFilePaths.add(filePath);
			}
		}
	}

}
