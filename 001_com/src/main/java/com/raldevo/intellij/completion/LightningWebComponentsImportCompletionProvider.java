/*
 * Offers import completions inside the JavaScript files of Lightning Web Component bundles.
 * addCompletions filters on the bundle type and file type. Outside a from clause it suggests a
 * local binding name derived from the module path. Inside a from-clause string it tries each
 * module family in a fixed order: Apex members, schema objects and fields, static resources,
 * content assets, labels, custom components, then bundled standard modules. Every helper re-reads
 * the typed prefix through getPrefix. A helper that recognises a full path in its own family calls
 * stopHere, so the later helpers add nothing.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.AuraEnabledApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsImportCompletionProvider extends CompletionProvider<CompletionParameters> {
	/**
	 * Runs for every completion request, so the cheap checks come first. The product flag, bundle
	 * membership, bundle type and file type each return early before any PSI or index work is
	 * done.
	 */
	@Override
	protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
			@NotNull CompletionResultSet resultSet) {
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		PsiFile originalFile = parameters.getOriginalFile();
		Project project = originalFile.getProject();
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(originalFile);
		if (!LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
			return;
		}

		// Only LWC bundles continue, because Aura bundles share the bundle-content check but use a
		// different import syntax.
		LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
		if (bundleType != LightningBundleType.LWC) {
			return;
		}

		if (!SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
			return;
		}

		PsiElement position = parameters.getPosition();

		// Choosing between the two modes depends on whether the caret sits inside the module-path
		// part of an import.
		ES6FromClause fromClause = ApexPsiUtil.getParentOfType(position, ES6FromClause.class);
		if (fromClause == null) {
			addDefaultImport(position, resultSet);
		} else {
			// The string-literal token set comes from the caret language's parser definition.
			// Without a parser definition, or when the caret token is not a string, nothing is
			// added inside a from clause.
			Language language = position.getLanguage();
			ParserDefinition parserDefinition = language != null ?
					LanguageParserDefinitions.INSTANCE.forLanguage(language) : null;
			TokenSet stringLiteralElementTypes = parserDefinition != null ?
					parserDefinition.getStringLiteralElements() : null;
			if (stringLiteralElementTypes != null && stringLiteralElementTypes.contains(ApexPsiUtil.getElementType(position))) {
				// The order matters. With an empty or bare-word prefix every helper adds its
				// "@salesforce/..." folder root, so all roots show together. Once the prefix names
				// a full family path, that helper stops the result set and the remaining helpers
				// are skipped.
				addAuraEnabledApexDeclarations(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				addSObjectsAndFields(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				addStaticResources(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				addContentAssets(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				addLabels(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				addCustomComponents(parameters, resultSet);
				if (resultSet.isStopped()) {
					return;
				}

				// This is reached only when no earlier helper stopped, for example with
				// "lightning/" or "@salesforce/" prefixes.
				addStandardModules(parameters, resultSet);
			}
		}
	}

	@NotNull
	private static String getPrefix(@NotNull CompletionParameters parameters) {
		PsiElement originalPosition = parameters.getOriginalPosition();
		int offset = parameters.getOffset();
		int offsetInOriginalPosition = offset - originalPosition.getTextRange().getStartOffset();
		String text = originalPosition.getText();
		String typedText = text.substring(0, offsetInOriginalPosition);
		// Only one leading delimiter is removed, so the closing quote after the caret is never
		// part of the result because of the substring above.
		String typedTextWithoutStringQuote = typedText.replaceFirst("^['\"{]", "");
		return typedTextWithoutStringQuote;
	}

	/**
	 * Suggests a binding name for an import that has no name yet, such as "import | from
	 * 'c/myComp'". The name is derived from the last segment of the module path.
	 */
	private void addDefaultImport(PsiElement position, @NotNull CompletionResultSet resultSet) {
		ES6ImportDeclaration importDeclaration = ApexPsiUtil.getParentOfType(position, ES6ImportDeclaration.class);
		if (importDeclaration != null) {
			int offsetInImportDeclaration = ApexPsiUtil.getStartOffsetInAncestor(importDeclaration, position);
			if (offsetInImportDeclaration >= 0) {
				String importText = importDeclaration.getText();
				// The completion dummy identifier is removed so the regex sees the text as the
				// user wrote it.
				importText = StringUtil.replace(importText, CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
				if (StringUtil.isNotEmpty(importText)) {
					// The caret must lie after the "import" keyword and before "from", and the
					// declaration must have nothing between them but whitespace.
					if (importText.matches("import\\s+from.*")
							&& importText.lastIndexOf("import", offsetInImportDeclaration) >= 0
							&& importText.indexOf("from") > offsetInImportDeclaration) {
						ES6FromClause fromClause = (ES6FromClause) PsiTreeUtil.findChildOfType(importDeclaration,
								ES6FromClause.class);
						if (fromClause != null) {
							String referenceString = StringUtil.unquoteString(fromClause.getReferenceText());
							// The greedy match keeps only the text after the last slash or dot.
							// "c/myComp" gives "myComp", and
							// "@salesforce/schema/Account.Rating__c" gives "Rating__c".
							String filenameWithExtension = referenceString.replaceFirst("^.*[/.]([^/.]+)", "$1");
							// A trailing custom-metadata suffix is removed case-insensitively.
							// "Rating__c" becomes "Rating". A namespaced "ns__Field__c" first
							// becomes "ns__Field", and the next step then gives "nsField".
							String filenameWithoutExtension = filenameWithExtension
									.replaceFirst("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE])$", "");
							String importName = filenameWithoutExtension.replaceAll("__", "");
							if (StringUtil.isNotEmpty(importName)) {
								LookupElementBuilder lookupElement = LookupElementBuilder.create(importName)
										.withPresentableText(importName).withCaseSensitivity(true)
										.withIcon(AllIcons.Nodes.Variable);
								resultSet.addElement(lookupElement);
							}
						}
					}
				}
			}
		}
	}

	private void addAuraEnabledApexDeclarations(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		// "[@\w]*" also matches the empty string, so the root is offered as soon as the literal is
		// opened.
		if (prefix.matches("^[@\\w]*")) {
			String schemaPath = "@salesforce/apex/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			resultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/\\w*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/apex/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/apex/\\w*")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			Project project = originalPosition.getProject();
			GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(originalPosition);
			// The matcher is case-insensitive and camel-hump based, so "MyCo" matches
			// "MyController".
			resultSet = resultSet
					.withPrefixMatcher(new CamelHumpMatcher(resultSet.getPrefixMatcher().getPrefix(), false));
			// The set removes types returned under more than one short name before they are sorted
			// for stable display.
			Set<ApexTypeDeclaration> declarations = new HashSet<>();
			for (String shortName : AuraEnabledApexDeclarationShortNameIndex.INSTANCE.getAllNames(project)) {
				Collection<ApexTypeDeclaration> typeDeclarations = AuraEnabledApexDeclarationShortNameIndex.INSTANCE
						.getTypeDeclarations(shortName, project, scope);
				ContainerUtil.addAllNotNull(declarations, typeDeclarations);
			}
			List<ApexTypeDeclaration> sortedDeclarations = new ArrayList<>(declarations);
			sortedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
			for (ApexTypeDeclaration declaration : sortedDeclarations) {
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration,
						originalPosition);
				resultSet.addElement(lookupElement);
			}
			// Stopping here keeps the schema, resource, label and module helpers from adding
			// unrelated items after an Apex class path.
			resultSet.stopHere();
		} else if (prefix.matches("^@salesforce/apex/\\w+\\..*")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			// The class is the text between the folder and the last dot.
			// "@salesforce/apex/MyCtrl.getA" gives "MyCtrl".
			String apexClassName = StringUtil.substringBeforeLast(
					StringUtil.substringAfter(prefix, "@salesforce/apex/"), ".");
			if (StringUtil.isNotEmpty(apexClassName)) {
				ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(apexClassName,
						originalPosition);
				if (typeDeclaration != null) {
					// The member prefix is the part of the IDE's own prefix after "MyCtrl.", here
					// "getA". That part is then matched case-insensitively against member names.
					String memberNamePrefix = StringUtil
							.substringAfter(resultSet.getPrefixMatcher().getPrefix(), apexClassName + ".");
					resultSet = resultSet.withPrefixMatcher(new CamelHumpMatcher(memberNamePrefix, false));

					for (ApexDeclaration declaration : typeDeclaration.getBodyDeclarations()) {
						// Only body declarations carrying the Aura-enabled annotation are
						// importable from LWC, so all other members are skipped.
						if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
							LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration,
									originalPosition, false, false);
							resultSet.addElement(lookupElement);
						}
					}
				}
			}
			// The stop also applies when the class is not found, which leaves the member stage
			// empty rather than falling through to the other families.
			resultSet.stopHere();
		}
	}

	private void addSObjectsAndFields(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (prefix.matches("^[@\\w]*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/schema/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/\\w*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/schema/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.startsWith("@salesforce/schema/")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			Project project = originalPosition.getProject();
			GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(originalPosition);
			if (prefix.matches("^@salesforce/schema/\\w*")) {
				resultSet = resultSet
						.withPrefixMatcher(new CamelHumpMatcher(resultSet.getPrefixMatcher().getPrefix(), false));
				// Passing null asks the index for SObject types without filtering by name.
				// Filtering is left to the camel-hump matcher set just above.
				List<ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(null,
						project, scope);
				for (ApexClassDeclaration declaration : declarations) {
					LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration,
							originalPosition);
					resultSet.addElement(lookupElement);
				}
			} else if (prefix.matches("^@salesforce/schema/\\w+\\..*")) {
				// The type is the text before the first dot after the folder, unlike the Apex
				// branch, which uses the last dot. "@salesforce/schema/Account.Owner.Na" gives
				// "Account".
				String sobjectTypeName = StringUtil.substringBefore(
						StringUtil.substringAfter(prefix, "@salesforce/schema/"), ".");
				if (StringUtil.isNotEmpty(sobjectTypeName)) {
					ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(sobjectTypeName,
							originalPosition);
					// The field stage runs only when the name resolves to an SObject type, not an
					// ordinary Apex class.
					if (ApexLanguage.isSObjectType(typeDeclaration)) {
						String memberNamePrefix = StringUtil
								.substringAfter(resultSet.getPrefixMatcher().getPrefix(), sobjectTypeName + ".");
						resultSet = resultSet.withPrefixMatcher(new CamelHumpMatcher(memberNamePrefix, false));

						for (ApexDeclaration declaration : typeDeclaration
								.getAccessibleBodyDeclarations(originalPosition)) {
							// Only SObject fields visible from the caret are offered, and
							// class-level fields are excluded.
							if (ApexLanguage.isSObjectField(declaration) && !ApexLanguage.isClassField(declaration)) {
								LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration,
										originalPosition);
								resultSet.addElement(lookupElement);
							}
						}
					}
				}
			}
			resultSet.stopHere();
		}
	}

	private void addStaticResources(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (prefix.matches("^[@\\w]*")) {
			String schemaPath = "@salesforce/resourceUrl/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath)
					.withPresentableText(schemaPath).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			resultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/\\w*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/resourceUrl/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath)
					.withPresentableText(schemaPath).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/resourceUrl/\\w*")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			Project project = originalPosition.getProject();
			GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(originalPosition);
			resultSet = resultSet
					.withPrefixMatcher(new CamelHumpMatcher(resultSet.getPrefixMatcher().getPrefix(), false));
			// Every file ending in "resource-meta.xml" within the search scope is a candidate
			// resource.
			Collection<VirtualFile> metaFiles = FilenameIndex.getAllFilesByExt(project,
					"resource-meta.xml", scope);
			for (VirtualFile metaFile : metaFiles) {
				Icon icon = AllIcons.FileTypes.Unknown;
				// A metadata file with no companion resource file is skipped. When the companion
				// exists, its file type supplies the icon, with an unknown-type icon as the
				// fallback.
				VirtualFile file = MetaXmlFileType.getMetadataFile(metaFile);
				if (file != null) {
					FileType fileType = file.getFileType();
					if (fileType != null) {
						icon = fileType.getIcon();
					}

					// "logo.resource-meta.xml" becomes "logo.resource", then "logo", which is the
					// name used in the import path.
					String name = metaFile.getName().replace("-meta.xml", "").replace(".resource", "");
					LookupElement lookupElement = LookupElementBuilder.create(name)
							.withPresentableText(name)
							.withCaseSensitivity(true)
							.withIcon(icon);
					resultSet.addElement(lookupElement);
				}
			}
			resultSet.stopHere();
		}
	}

	private void addContentAssets(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (prefix.matches("^[@\\w]*")) {
			String schemaPath = "@salesforce/contentAssetUrl/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath)
					.withPresentableText(schemaPath).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			resultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/\\w*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/contentAssetUrl/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath)
					.withPresentableText(schemaPath).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/contentAssetUrl/\\w*")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			Project project = originalPosition.getProject();
			GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(originalPosition);
			resultSet = resultSet
					.withPrefixMatcher(new CamelHumpMatcher(resultSet.getPrefixMatcher().getPrefix(), false));
			Collection<VirtualFile> metaFiles = FilenameIndex.getAllFilesByExt(project,
					"asset-meta.xml", scope);
			for (VirtualFile metaFile : metaFiles) {
				Icon icon = AllIcons.FileTypes.Unknown;
				VirtualFile file = MetaXmlFileType.getMetadataFile(metaFile);
				if (file != null) {
					FileType fileType = file.getFileType();
					if (fileType != null) {
						icon = fileType.getIcon();
					}

					// "banner.asset-meta.xml" becomes "banner.asset", then "banner".
					String name = metaFile.getName().replace("-meta.xml", "").replace(".asset", "");
					LookupElement lookupElement = LookupElementBuilder.create(name)
							.withPresentableText(name)
							.withCaseSensitivity(true)
							.withIcon(icon);
					resultSet.addElement(lookupElement);
				}
			}
			resultSet.stopHere();
		}
	}

	private void addLabels(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (prefix.matches("^[@\\w]*")) {
			String schemaPath = "@salesforce/label/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			resultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/\\w*")) {
			CompletionResultSet updatedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));
			String schemaPath = "@salesforce/label/";
			LookupElementBuilder lookupElement = LookupElementBuilder.create(schemaPath).withPresentableText(schemaPath)
					.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Folder)
					.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
			updatedResultSet.addElement(lookupElement);
		} else if (prefix.matches("^@salesforce/label/\\w*")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			// The caret's namespace decides which labels count as local.
			String namespace = ApexLanguage.getNamespace(originalPosition);
			resultSet = resultSet
					.withPrefixMatcher(new CamelHumpMatcher(resultSet.getPrefixMatcher().getPrefix(), false));
			// The set collapses a label defined in several label files into one entry.
			Set<String> labels = new HashSet<>();
			MultiMap<String, XmlText> customLabels = MetadataCompletionUtil.getCustomLabels(originalPosition);
			for (Map.Entry<String, Collection<XmlText>> entry : customLabels.entrySet()) {
				String customLabelName = entry.getKey();
				Collection<XmlText> nodes = entry.getValue();
				for (XmlText node : nodes) {
					String nodeNamespace = ApexLanguage.getNamespace(node);
					// A label with no namespace, or with the caret's own namespace, gets the local
					// "c" namespace. So "Greeting" in the project becomes "c.Greeting", while one
					// from namespace "acme" becomes "acme.Greeting".
					if (StringUtil.isEmpty(nodeNamespace) || StringUtil.equalsIgnoreCase(namespace, nodeNamespace)) {
						nodeNamespace = "c";
					}
					String qualifiedCustomLabelName = nodeNamespace + "." + customLabelName;
					labels.add(qualifiedCustomLabelName);
				}
			}
			List<String> sortedLabels = new ArrayList<>(labels);
			// The labels are sorted by natural string order, so the list is alphabetical.
			sortedLabels.sort(null);
			for (String labelName : sortedLabels) {
				LookupElement lookupElement = LookupElementBuilder.create(labelName).withPresentableText(labelName)
						.withCaseSensitivity(true).withIcon(AllIcons.Nodes.Variable);
				resultSet.addElement(lookupElement);
			}
			resultSet.stopHere();
		}
	}

	/**
	 * Offers custom component namespaces for a bare word, then component names for
	 * "namespace/partial". The "@" prefixes never match here, because "@" is not a word character.
	 */
	private void addCustomComponents(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (StringUtil.isEmpty(prefix) || prefix.matches("\\w+(/\\w*)?")) {
			PsiElement originalPosition = parameters.getOriginalPosition();
			Project project = originalPosition.getProject();
			String namespace = ApexLanguage.getNamespace(originalPosition);
			// A linked set-based multimap keeps one entry per component name within each
			// namespace.
			MultiMap<String, String> map = new LinkedSetBasedMultiMap<>();
			Map<String, LightningWebComponent> components = LightningWebComponentsUtil
					.getCustomLightningWebComponents(project, originalPosition);
			for (LightningWebComponent component : components.values()) {
				String componentNamespace = component.namespace;
				// The same rule as for labels applies: components with no namespace, or in the
				// caret's namespace, are grouped under "c".
				if (StringUtil.isEmpty(componentNamespace)
						|| StringUtil.equalsIgnoreCase(namespace, componentNamespace)) {
					componentNamespace = "c";
				}
				map.putValue(componentNamespace, component.originalName);
			}

			// The namespace items insert "ns/" and re-open the popup, so choosing one moves
			// straight to the component stage.
			if (StringUtil.isEmpty(prefix) || prefix.matches("\\w+")) {
				Set<String> packageNames = map.keySet();
				List<String> sortedPackageNames = new ArrayList<>(packageNames);
				sortedPackageNames.sort(null);
				for (String packageName : sortedPackageNames) {
					LookupElement lookupElement = LookupElementBuilder.create(packageName + "/")
							.withPresentableText(packageName).withCaseSensitivity(true)
							.withIcon(RaldeVoIcons.PACKAGE_ICON)
							.withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE);
					resultSet.addElement(lookupElement);
				}
			} else if (prefix.matches("\\w+/\\w*")) {
				String packageName = StringUtil.substringBefore(prefix, "/");
				// The "lightning" namespace is left to the standard-module helper. Because no stop
				// happens for it, "lightning/" prefixes reach the bundled typings.
				if (StringUtil.isNotEmpty(packageName) && !StringUtil.equals("lightning", packageName)) {
					Collection<String> collection = map.get(packageName);
					List<String> names = new ArrayList<>(collection);
					names.sort(null);
					for (String name : names) {
						LookupElement lookupElement = LookupElementBuilder.create(name).withPresentableText(name)
								.withCaseSensitivity(true).withIcon(RaldeVoIcons.LIGHTNING_COMPONENT_ICON);
						resultSet.addElement(lookupElement);
					}
					// After a custom namespace is chosen, the standard modules are suppressed.
					resultSet.stopHere();
				}
			}
		}
	}

	/**
	 * Offers modules declared in the bundled LWC typings, such as names under "lightning/". It
	 * runs only when the prefix contains a slash and no earlier helper has stopped.
	 */
	private void addStandardModules(@NotNull CompletionParameters parameters,
			@NotNull CompletionResultSet resultSet) {
		String prefix = getPrefix(parameters);

		if (prefix.contains("/")) {
			// The whole typed path becomes the matcher prefix, so "lightning/nav" matches the full
			// module name instead of only the text after the slash.
			CompletionResultSet nestedResultSet = resultSet
					.withPrefixMatcher(resultSet.getPrefixMatcher().cloneWithPrefix(prefix));

			// The typings come from a resource folder inside the plugin. Nothing is offered if
			// that folder cannot be resolved to a directory.
			URL typingsFolderUrl = getClass().getResource("/lwc/typings/");
			String typingsFolderPath = typingsFolderUrl != null ? VfsUtil.convertFromUrl(typingsFolderUrl) : null;
			VirtualFile typingsFolder = typingsFolderPath != null
					? VirtualFileManager.getInstance().findFileByUrl(typingsFolderPath)
					: null;
			if (typingsFolder != null && typingsFolder.isDirectory()) {
				PsiElement originalPosition = parameters.getOriginalPosition();
				Project project = originalPosition.getProject();
				// Each child file is parsed as JavaScript or TypeScript PSI, and only its
				// top-level module declarations are read. Non-JS files give null and are skipped.
				for (VirtualFile child : typingsFolder.getChildren()) {
					PsiFile psiFile = PsiManager.getInstance(project).findFile(child);
					JSFile jsFile = psiFile instanceof JSFile ? (JSFile) psiFile : null;
					TypeScriptModule[] modules = jsFile != null
							? PsiTreeUtil.getChildrenOfType(jsFile, TypeScriptModule.class)
							: null;
					if (modules != null) {
						for (TypeScriptModule module : modules) {
							String name = module.getName();
							// Module names may carry a "module:" prefix and quotes. Both are
							// stripped so the names compare against the typed path.
							name = name.replaceFirst("^module:", "");
							String typedText = StringUtil.unquoteString(name);
							// This check is case-insensitive, so "Lightning/Nav" still matches
							// "lightning/navigation". The item gets the highest JavaScript lookup
							// priority.
							if (StringUtil.startsWithIgnoreCase(typedText, prefix)) {
								Object lookupElement = JSLookupUtilImpl.createPrioritizedLookupItem(module, typedText,
										JSLookupPriority.MAX_PRIORITY);
								nestedResultSet.addElement((LookupElement) lookupElement);
							}
						}
					}
				}
			}
		}
	}
}
