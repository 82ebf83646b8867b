/*
 * Picks the JavaScript type evaluator for each evaluation context. When the product is enabled and
 * the context has a source element, the Lightning bundle type of that element's file selects an
 * Aura or LWC evaluator. Every other case falls back to the stock ES6 evaluator, so unlicensed or
 * non-bundle code is evaluated as plain ES6.
 */
package com.raldevo.intellij.lightning.javascript;

import com.raldevo.intellij.aura.javascript.AuraTypeEvaluator;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.javascript.LightningWebComponentTypeEvaluator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.ES6SpecificHandlersFactory;
import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class LightningSpecificHandlersFactory extends ES6SpecificHandlersFactory
{
	@NotNull
	@Override
	public JSTypeEvaluator newTypeEvaluator(@NotNull JSEvaluateContext context)
	{
		if (LicenseValidator.isProductEnabled())
		{
			PsiElement source = context.getSource();
			if (source != null)
			{
				// The bundle type is looked up from the source's virtual file, so the evaluator
				// can differ between files of the same project.
				LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(source.getProject(), IcPsiUtil.getVirtualFile(source));
				if (lightningBundleType == LightningBundleType.AURA)
				{
					return new AuraTypeEvaluator(context);
				}
				if (lightningBundleType == LightningBundleType.LWC)
				{
					return new LightningWebComponentTypeEvaluator(context);
				}
			}
		}
		// Reached when the product is disabled, the context has no source, or the bundle type is
		// anything other than AURA or LWC.
		return new ES6TypeEvaluator(context);
	}
}
