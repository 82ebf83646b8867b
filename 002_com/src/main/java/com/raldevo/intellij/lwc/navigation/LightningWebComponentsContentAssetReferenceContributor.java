/*
 * Links the asset name in an '@salesforce/contentAssetUrl/' import to a project file of that name
 * with an '.asset' extension. isApplicable narrows the base checks to ES6 from-clauses with that
 * prefix; doGetAllReferences then looks the file up by name and adds at most one file reference,
 * spanning just the asset name.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.lwc.psi.reference.ES6FromClauseFileReference;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Module reference contributor that resolves Content Asset imports.
 * No support for any other <code>@salesforce</code> imports.
 */
public class LightningWebComponentsContentAssetReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {

	/** The prefix used for importing Content Asset urls. */
	public static final String SALESFORCE_CONTENT_ASSET_URL_PREFIX = SALESFORCE_IMPORT_PREFIX + "contentAssetUrl/";

	@NotNull
	@Override
	protected PsiReference[] doGetAllReferences(
			@NotNull String unquotedRefText,
			@NotNull PsiElement host,
			int offset,
			@Nullable PsiReferenceProvider provider
	) {
		List<PsiReference> references = new LinkedList<>();

		Project project = host.getProject();

		if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_CONTENT_ASSET_URL_PREFIX)) {
			String assetName = StringUtil.substringAfter(unquotedRefText, SALESFORCE_CONTENT_ASSET_URL_PREFIX);
			if (StringUtil.isNotEmpty(assetName)) {
				// File names are matched ignoring case and only in project scope; zero or several
				// matches leave assetFile null, so an ambiguous name is not resolved.
				Collection<VirtualFile> contentAssetFiles = FilenameIndex.getVirtualFilesByName(project, assetName + ".asset", false, GlobalSearchScope.projectScope(project));
				VirtualFile assetFile = contentAssetFiles.size() == 1 ? ContainerUtil.getFirstItem(contentAssetFiles) : null;

				PsiFileSystemItem fileSystemItem = IcFileUtil.findFileSystemItem(project, assetFile);
				if (fileSystemItem != null) {
					// The prefix is 28 characters, so with offset 1 and asset 'logo' the range
					// runs from 29 to 33, covering only the name.
					int assetNameIdx = offset + SALESFORCE_CONTENT_ASSET_URL_PREFIX.length();
					TextRange refRange = TextRange.create(assetNameIdx, assetNameIdx + assetName.length());
					references.add(new ES6FromClauseFileReference(host, refRange, Collections.singleton(fileSystemItem)));
				}
			}
		}


		return references.toArray(new PsiReference[0]);
	}

	@Override
	public boolean isApplicable(@NotNull PsiElement host) {
		boolean applicable = super.isApplicable(host);
		if (applicable) {
			if (host instanceof ES6FromClause) {
				// Only imports from @salesforce/contentAssetUrl are used
				String importFrom = StringUtil.unquoteString(((ES6FromClause) host).getReferenceText());
				// The regex match is case-sensitive and needs the prefix at the very start of the
				// unquoted import text.
				applicable = importFrom.matches("^" + SALESFORCE_CONTENT_ASSET_URL_PREFIX + ".*");
			} else {
				applicable = false;
			}
		}
		return applicable;
	}
}
