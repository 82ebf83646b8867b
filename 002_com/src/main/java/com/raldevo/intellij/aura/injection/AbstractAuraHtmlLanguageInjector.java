/*
 * Injects a language chosen by a subclass into the text inside aura:html tags, only within the
 * primary markup file of an Aura bundle. getLanguagesToInject runs a fixed chain of guards:
 * license state, host type, bundle directory, bundle type, primary-file match, enclosing tag name
 * and then the subclass predicate. Any failing guard returns without registering anything. When
 * every check passes, the host's whole text is registered as one injection place with no prefix or
 * suffix.
 */
package com.raldevo.intellij.aura.injection;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlText;

import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply only a tag predicate and a target language, and all bundle and tag checks are
 * shared here.
 */
abstract class AbstractAuraHtmlLanguageInjector implements LanguageInjector {


    /**
     * Tested against the enclosing aura:html tag after its name has already matched, so it can
     * only narrow the match further.
     */
    private final Predicate<HtmlTag> tagPredicate;
    private final Language language;


    protected AbstractAuraHtmlLanguageInjector(@NotNull Predicate<HtmlTag> tagPredicate, @NotNull Language language) {
        this.tagPredicate = tagPredicate;
        this.language = language;
    }


    /**
     * Registers at most one place per host; its return type is void, so skipping a host means
     * returning before addPlace.
     */
    @Override
    public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {

        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Hosts that are not XmlText are ignored, so only element text content can receive the
        // injection.
        if (!(host instanceof XmlText)) {
            return;
        }

        final XmlText xmlText = (XmlText) host;
        final Project project = xmlText.getProject();

        // Make sure we're inside an Aura bundle
        final VirtualFile hostVirtualFile = IcPsiUtil.getVirtualFile(xmlText);
        final VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, hostVirtualFile);
        if (lightningBundleDirectory == null) {
            return;
        }

        // The bundle type is looked up from the directory found above, so a bundle of any type
        // other than AURA stops here.
        final LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory);
        if (lightningBundleType != LightningBundleType.AURA) {
            return;
        }

        // Make sure we're in the Aura markup
        final VirtualFile lightningBundlePrimaryFile = LightningBundleUtil.getLightningBundlePrimaryFile(project, lightningBundleDirectory);
        // Text in the bundle's other files is skipped, and Objects.equals tolerates either lookup
        // having returned null.
        if (!Objects.equals(hostVirtualFile, lightningBundlePrimaryFile)) {
            return;
        }

        // Make sure we're inside an <aura:html> tag
        final HtmlTag htmlTag = IcPsiUtil.getParentOfType(xmlText, HtmlTag.class);
        if (htmlTag == null) {
            return;
        }

        // The comparison ignores case, so a tag written AURA:HTML also qualifies.
        if (!"aura:html".equalsIgnoreCase(htmlTag.getName())) {
            return;
        }

        if (!tagPredicate.test(htmlTag)) {
            return;
        }

        // The range is relative to the host and spans all of it; for example, text 12 characters
        // long gives 0..12, and the empty prefix and suffix add nothing around it.
        injectionPlacesRegistrar.addPlace(language, TextRange.create(0, xmlText.getTextLength()), "", "");

    }


}
