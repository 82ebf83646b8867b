/*
 * Base for JavaScript module reference contributors in Lightning Web Component files; every
 * subclass result is gated by a license check. The IDE asks isApplicable first, which requires an
 * enabled product, an LWC bundle and a JavaScript file. getAllReferences repeats the license check
 * and only then delegates to the subclass's doGetAllReferences. Common JS module references are
 * never contributed.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.psi.resolve.JSModuleReferenceContributor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLightningWebComponentsReferenceContributor implements JSModuleReferenceContributor {

	/** The prefix for the <code>@salesforce</code> namespaced imports. */
	public static final String SALESFORCE_IMPORT_PREFIX = "@salesforce/";

	/** The highest weight for processing references. */
	protected static final int HIGHEST_WEIGHT = 100;
	/** A very high weight for processing references. */
	protected static final int VERY_HIGH_WEIGHT = 90;
	/** A high weight for processing references; the default. */
	protected static final int HIGH_WEIGHT = 80;

	/**
	 * Subclasses get HIGH_WEIGHT unless they override this; the two higher constants exist for
	 * subclasses to return instead.
	 */
	@Override
	public int getDefaultWeight() {
		return HIGH_WEIGHT;
	}

	@NotNull
	@Override
	public PsiReference[] getCommonJSModuleReferences(
			@NotNull String unquotedRefText,
			@NotNull PsiElement host,
			int offset,
			@Nullable PsiReferenceProvider provider
	) {
		// Always an empty array, so these contributors add references only through
		// getAllReferences.
		PsiReference[] references = PsiReference.EMPTY_ARRAY;
		return references;
	}

	@NotNull
	@Override
	public final PsiReference[] getAllReferences(
			@NotNull String unquotedRefText,
			@NotNull PsiElement host,
			int offset,
			@Nullable PsiReferenceProvider provider
	) {
		PsiReference[] references;
		// The method is final, so a subclass cannot skip this license check; it supplies its
		// lookup through doGetAllReferences.
		if (LicenseValidator.isProductDisabled()) {
			references = PsiReference.EMPTY_ARRAY;
		} else {
			references = doGetAllReferences(unquotedRefText, host, offset, provider);
		}
		return references;
	}

	@NotNull
	protected abstract PsiReference[] doGetAllReferences(
			@NotNull String unquotedRefText,
			@NotNull PsiElement host,
			int offset,
			@Nullable PsiReferenceProvider provider
	);

	@Override
	public boolean isApplicable(@NotNull PsiElement elt) {
		if (LicenseValidator.isProductDisabled()) {
			return false;
		}
		// The bundle type is resolved from the element's project and virtual file, and both the
		// LWC type and the JavaScript check must hold.
		VirtualFile virtualFile = IcPsiUtil.getVirtualFile(elt);
		return LightningBundleType.LWC == LightningBundleUtil.getLightningBundleType(elt.getProject(), virtualFile)
				&& IcJavaScriptUtil.isJavaScriptFile(virtualFile);
	}
}
