/*
 * Injects JSON language support into the text of the schema element in a Lightning Web Component's
 * meta XML file. The host must be XML text in a supported meta XML file that is bundle content of
 * the LWC bundle type, and nothing is injected while the product is disabled. The ancestor tag
 * names of the text are then collected from its parent tag up to the root, reversed into
 * root-first order and compared with one exact path. On a match, the whole text is marked as JSON.
 */
package com.raldevo.intellij.lwc.injection;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.json.JsonLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.sforce.soap.metadata.LightningComponentBundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ConstantConditions")
public class LightningWebComponentTargetConfigEventSchemaLanguageInjector implements LanguageInjector {
	private static final String LIGHTNINGCOMPONENTBUNDLE_TAG_NAME = LightningComponentBundle.class.getSimpleName();

	private static final String TARGETCONFIGS_TAG_NAME = "targetConfigs";
	private static final String TARGETCONFIG_TAG_NAME = "targetConfig";
	private static final String EVENT_TAG_NAME = "event";
	private static final String SCHEMA_TAG_NAME = "schema";

	/**
	 * Order matters because this is compared by list equality with the root-first path, so an
	 * extra wrapping tag or a schema nested deeper fails the match.
	 */
	private static final List<String> TAG_NAMES = Arrays.asList(LIGHTNINGCOMPONENTBUNDLE_TAG_NAME, TARGETCONFIGS_TAG_NAME, TARGETCONFIG_TAG_NAME, EVENT_TAG_NAME, SCHEMA_TAG_NAME);

	@Override
	public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces places) {
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		// Only inject into XML text
		if (!(host instanceof XmlText)) {
			return;
		}

		XmlText xmlText = (XmlText) host;
		XmlTag xmlTag = xmlText.getParentTag();

		Project project = host.getProject();
		VirtualFile virtualFile = IcPsiUtil.getVirtualFile(host);

		// Files that are not supported meta XML get nothing injected, as there is no else branch.
		if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
			if (!LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
				return;
			}

			if (LightningBundleUtil.getLightningBundleType(project, virtualFile) != LightningBundleType.LWC) {
				return;
			}

			// Check the tag hierarchy is exactly LightningComponentBundle > targetConfigs > targetConfig > event > schema
			List<String> tagNames = new LinkedList<>();

			// The walk starts at the text's own parent tag, so text inside schema collects schema,
			// event, targetConfig, targetConfigs, LightningComponentBundle before the reversal.
			while (xmlTag != null) {
				tagNames.add(xmlTag.getName());

				xmlTag = xmlTag.getParentTag();
			}

			Collections.reverse(tagNames);

			if (!Objects.equals(TAG_NAMES, tagNames)) {
				return;
			}

			// The range runs from 0 to the text length, covering the whole text element relative
			// to the host, with no prefix or suffix added.
			places.addPlace(JsonLanguage.INSTANCE, TextRange.create(0, xmlText.getTextLength()), null, null);
		}
	}
}
