/*
 * Offers SLDS icon names as completions for the icon-name attributes of lightning components in a
 * Lightning bundle's markup file. addCompletions narrows the position step by step: bundle
 * content, then the bundle's markup file, then an attribute value, then an attribute whose name
 * contains the icon-name spelling for the bundle type, then a tag with the matching lightning
 * prefix. Only when every check passes are the icon names added, and later providers are then
 * stopped.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.aura.fileType.AuraDesignFileType;
import com.raldevo.intellij.css.util.SldsIconUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.editorActions.XmlEditUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AuraAttributeValueCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * The class holds no fields, so one shared instance serves every registration.
     */
    private final static AuraAttributeValueCompletionProvider INSTANCE = new AuraAttributeValueCompletionProvider();

    public static AuraAttributeValueCompletionProvider getInstance() {
        return INSTANCE;
    }

    @Override
    protected void addCompletions(@NotNull final CompletionParameters parameters, @NotNull final ProcessingContext context,
        @NotNull final CompletionResultSet result) {
        final PsiElement position = parameters.getPosition();
        final Project project = position.getProject();
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(position);

        if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
            final VirtualFile lightningBundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, virtualFile);

            // Other files of the same bundle are skipped, so icon names are offered only in
            // markup.
            if (Objects.equals(virtualFile, lightningBundleMarkupFile)) {
                final XmlAttributeValue attributeValue = IcPsiUtil.getParentOfType(position, XmlAttributeValue.class, false);

                if (attributeValue != null) {
                    final LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
                    final XmlAttribute attribute = IcPsiUtil.getParentOfType(attributeValue, XmlAttribute.class);
                    // Aura bundles use the camel-case attribute and colon tag spellings and other
                    // bundle types the dashed forms; the case-insensitive substring test also
                    // accepts a name such as fallbackIconName.
                    final String iconNameAttributeName = bundleType == LightningBundleType.AURA ? "iconName" : "icon-name";

                    if (attribute != null && StringUtil.containsIgnoreCase(attribute.getName(), iconNameAttributeName)) {
                        final XmlTag attributeTag = attribute.getParent();
                        final String tagPrefix = bundleType == LightningBundleType.AURA ? "lightning:" : "lightning-";

                        // For example lightning:icon passes in an Aura bundle, while a
                        // lightning-icon tag in that bundle fails.
                        if (attributeTag != null && StringUtil.startsWithIgnoreCase(attributeTag.getName(), tagPrefix)) {
                            addSldsIconNameCompletions(attributeValue, result);

                            // stopHere keeps later completion contributors from adding their own
                            // entries for this attribute value.
                            result.stopHere();
                        }
                    }
                }
            }
        }
    }


    private static void addSldsIconNameCompletions(@NotNull final XmlAttributeValue iconNameAttribute, @NotNull final CompletionResultSet result) {
        // Each SLDS icon file becomes one entry at priority 100.
        for (final Pair<VirtualFile, Icon> sldsIconFile : SldsIconUtil.getSldsIconFiles()) {
            final VirtualFile iconFile = sldsIconFile.getFirst();
            final Icon unadjustedSldsIcon = sldsIconFile.getSecond();
            final Icon sldsIcon = SldsIconUtil.adjustForTheme(iconFile, unadjustedSldsIcon);
            // The name joins the icon file's parent directory and its base name, so
            // utility/add.svg becomes utility:add.
            final String iconName = iconFile.getParent().getName() + ":" + iconFile.getNameWithoutExtension();
            String suggestedName = iconName;
            // When the typed value is not yet quoted, the inserted text is wrapped in the file's
            // attribute quote, while the shown text stays unquoted.
            if (!StringUtil.isQuotedString(iconNameAttribute.getText())) {
                final String quote = XmlEditUtil.getAttributeQuote(IcPsiUtil.getContainingFile(iconNameAttribute));
                suggestedName = quote + suggestedName + quote;
            }
            // If the theme adjustment returns null, the Aura design file type's icon is used
            // instead.
            final LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                LookupElementBuilder.create(suggestedName).withPresentableText(iconName).withCaseSensitivity(true)
                    .withIcon(sldsIcon != null ? sldsIcon : AuraDesignFileType.INSTANCE.getIcon()), 100);
            result.addElement(lookupElement);
        }
    }
}
