/*
 * Completes the type attribute of lightning:messageChannel tags with the names of message channel
 * metadata files. Files with the module's message channel extension come from a per-project cache
 * keyed by extension and are filtered down to source files. Each file that resolves to a PSI file
 * becomes one lookup item. The channel name gets a "__c" suffix and a namespace prefix only when
 * the channel's namespace differs from the namespace at the caret, and a
 * SmartMetadataNameInsertHandler handles the insertion.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupXmlAttributeValueCompletionRule;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * Defines a code completion rule for the values of the lightning:messageChannel@type attribute.
 */
public class AuraLightningMessageChannelNameCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {
    /**
     * Named identifier for this XML element.
     */
    public static final String LIGHTNING_MESSAGE_CHANNEL_TAG_NAME = "lightning:messageChannel";

    /**
     * Name of the attribute which identifies the type of the Lightning message channel.
     */
    public static final String LIGHTNING_MESSAGE_CHANNEL_TYPE_ATTRIBUTE_NAME = "type";

    /**
     * {@inheritDoc}
     */
    public AuraLightningMessageChannelNameCompletionRule() {
        // The rule id, together with the tag and attribute names passed here, ties this rule to
        // the type attribute of the message channel tag.
        super("Aura.LightningMessageChannel",
                LIGHTNING_MESSAGE_CHANNEL_TAG_NAME, LIGHTNING_MESSAGE_CHANNEL_TYPE_ATTRIBUTE_NAME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
            final PsiElement element, final PsiElement contextElement, final List<PsiElement> parentElements,
            final List<PsiElement> siblingElements, final Set<IElementType> affixTokens) {
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();
        final Project project = contextElement.getProject();
        final Module module = IcPsiUtil.findModuleForPsiElement(contextElement);
        // The extension is looked up for the module that holds the caret, because it is resolved
        // per module.
        final String extension = LightningMessageChannelFileType.getDefaultExtension(module);
        final Collection<VirtualFile> messageChannelFiles = FilesByExtensionCache.getInstance(project)
                .getVirtualFilesByExtension(extension);

        if (!ContainerUtil.isEmpty(messageChannelFiles)) {
            for (final VirtualFile messageChannelFile : messageChannelFiles) {
                // Only files that the index helper accepts as source files are offered, with true
                // passed as its second argument.
                if (IcIndexUtil.getInstance().isSourceFile(messageChannelFile, true)) {
                    final PsiFile messageChannelPsiFile = PsiManager.getInstance(project).findFile(messageChannelFile);

                    // A file with no PSI view is skipped, and the other files still produce
                    // completions.
                    if (messageChannelPsiFile != null) {
                        final String contextNamespace = NamespaceUtil.getNamespace(contextElement);
                        final String namespace = NamespaceUtil.getNamespace(messageChannelPsiFile);
                        String localName = IcMetadataUtil.getMetadataNameLocalOnly(module, messageChannelFile);
                        // Example: a channel file whose local name is "OrderChannel" gives
                        // "OrderChannel__c".
                        localName += "__c";

                        String namespaceName = "";

                        // Example: channel namespace "acme" seen from context namespace "beta"
                        // gives "acme__OrderChannel__c". Seen from the context "ACME", or with an
                        // empty channel namespace, the name stays "OrderChannel__c".
                        if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(contextNamespace,
                                namespace)) {
                            namespaceName += namespace + "__";
                        }

                        final String messageChannelTypeName = namespaceName + localName;
                        final int priority = 90;
                        final SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(localName,
                                namespace, contextElement);
                        final Icon icon = messageChannelPsiFile.getFileType().getIcon();
                        // The lookup string is the local name alone, so matching against typed
                        // text ignores the namespace. The qualified name is passed only to the
                        // completion wrapper.
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(localName)
                                .withCaseSensitivity(true).withIcon(icon).withInsertHandler(insertHandler);

                        if (StringUtil.isNotEmpty(namespace)) {
                            lookupElementBuilder = lookupElementBuilder.withTailText(" (" + namespace + ")", true);
                        }

                        final LookupElementBuilder localLookupElementBuilder = lookupElementBuilder
                                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
                        final LookupElement lookupElement = PrioritizedLookupElement
                                .withPriority(localLookupElementBuilder, priority);
                        // Unlike the lookup element, the wrapper receives the qualified type name
                        // as its text, along with the same insert handler and priority.
                        final EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(lookupElement,
                                messageChannelTypeName, priority, icon, insertHandler, null, null);
                        completions.add(completion);
                    }
                }
            }
        }

        return completions;
    }
}
