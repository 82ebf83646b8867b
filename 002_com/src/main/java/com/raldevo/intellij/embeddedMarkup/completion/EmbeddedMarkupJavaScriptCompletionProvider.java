/*
 * Provides basic completion for JavaScript in Aura Lightning bundles. addCompletions splits the
 * text at the caret into a prefix and the fragment being typed. It then uses the bundle's markup
 * file to offer either c. and v. members or, inside a quoted string, the c and v roots plus every
 * aura:id value. Members come from EmbeddedMarkupAccessibleIdentifierCollector and are turned into
 * lookup items by createAuraCompletion, with help from the two createLookupElement overloads. A
 * single shared instance is reached through getInstance.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.completion.ApexCompletion;
import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupJavaScriptCompletionProvider extends CompletionProvider<CompletionParameters> {
    private static final int VARIABLE_PRIORITY = 80;
    private static final EmbeddedMarkupJavaScriptCompletionProvider INSTANCE = new EmbeddedMarkupJavaScriptCompletionProvider();

    public static EmbeddedMarkupJavaScriptCompletionProvider getInstance() {
        return INSTANCE;
    }

    private EmbeddedMarkupJavaScriptCompletionProvider() {
    }

    /**
     * Adds nothing unless the completion file is content of an Aura bundle; for other files and
     * bundle types, completion continues untouched.
     */
    protected void addCompletions(@NotNull CompletionParameters completionParameters, @NotNull ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        PsiFile psiFile = completionParameters.getOriginalFile();
        Project project = psiFile.getProject();
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);
        if (virtualFile != null && LightningBundleUtil.isLightningBundleContent(project, virtualFile) && LightningBundleUtil.getLightningBundleType(project, virtualFile) == LightningBundleType.AURA) {
            VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, virtualFile);
            // From here on, psiFile is the bundle's markup file rather than the JavaScript being
            // edited, because the identifiers and aura:id attributes are read from the markup; it
            // is null when the bundle has no markup file.
            psiFile = markupFile != null?PsiManager.getInstance(project).findFile(markupFile):null;
            Pair<String, String> p = separatePrefix(completionParameters.getPosition(), completionParameters.getOffset());
            String prefix = p.getFirst();
            String frag = p.getSecond();
            // Matching uses only the identifier fragment, so for c.doT items are matched against
            // doT rather than the whole text.
            completionResultSet = completionResultSet.withPrefixMatcher(frag);
            // Outside a quote, only a prefix qualified by c. or v. gets items; any other prefix
            // adds nothing and completion continues without stopHere.
            if (!prefix.endsWith("'") && !prefix.endsWith("\"")) {
                boolean controller = prefix.endsWith("c.");
                boolean view = prefix.endsWith("v.");
                if ((controller || view) && psiFile != null) {
                    // Every accessible identifier of the markup is passed to createAuraCompletion,
                    // which keeps only those that fit the c. or v. side and returns null for the
                    // rest.
                    MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(psiFile);
                    if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
                        for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiers.values()) {
                            EmbeddedMarkupCompletion completion = createAuraCompletion(accessibleIdentifier.getName(), accessibleIdentifier.getTarget(), accessibleIdentifier.getExpressionType(), psiFile, view, controller);
                            if (completion != null) {
                                completionResultSet.addElement(completion.getLookupElement());
                            }
                        }
                    }

                    // stopHere keeps other contributors from adding items at these qualified
                    // positions, even when the identifier map is empty or null.
                    completionResultSet.stopHere();
                }
            } else {
                // Inside quotes, the c and v roots are offered at priority 80, the same value as
                // VARIABLE_PRIORITY.
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create("c").withIcon(AllIcons.Nodes.Variable).withCaseSensitivity(true).withTypeText("Controller"), 80.0));
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create("v").withIcon(AllIcons.Nodes.Variable).withCaseSensitivity(true).withTypeText("View"), 80.0));
                if (psiFile != null) {
                    XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(psiFile);
                    if (htmlFile != null) {
                        // Collects every aura:id attribute in the markup, with the name compared
                        // ignoring case; each one becomes an item named by its value, with the
                        // enclosing tag's name as type text.
                        Collection<PsiElement> xmlAttributes = IcPsiUtil.collectElementsAsList(htmlFile, (e) -> {
                            if (e instanceof XmlAttribute && StringUtil.equalsIgnoreCase("aura:id", ((XmlAttribute)e).getName())) {
                                return true;
                            } else {
                                return false;
                            }
                        });

                        for (PsiElement element : xmlAttributes) {
                            XmlAttribute xmlAttribute = (XmlAttribute)element;
                            String attributeValue = xmlAttribute.getValue();
                            XmlTag xmlTag = IcPsiUtil.getParentOfType(xmlAttribute, XmlTag.class);
                            // Falls back to the attribute name when no enclosing tag is found.
                            String tagName = xmlTag != null?xmlTag.getName():xmlAttribute.getName();
                            completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(xmlAttribute, attributeValue).withIcon(AllIcons.Nodes.Variable).withCaseSensitivity(true).withTypeText(tagName), 80.0));
                        }
                    }
                }

                // The quoted case always stops here, even when psiFile or the HTML file is null
                // and only c and v were added.
                completionResultSet.stopHere();
            }
        }

    }

    /**
     * Maps one accessible identifier to a completion, or returns null. key is the name the
     * identifier is reached under and value is its target. view and controller say whether the
     * prefix was v. or c., and at most one of them is true because a single prefix cannot end with
     * both.
     */
    @Nullable
    public static EmbeddedMarkupCompletion createAuraCompletion(String key, Object value, ApexExpressionType type, PsiElement injectionPoint, boolean view, boolean controller) {
        EmbeddedMarkupCompletion embeddedMarkupCompletion = null;
        if (value instanceof ApexDeclaration && controller) {
            ApexDeclaration accessibleIdentifier = (ApexDeclaration)value;
            LookupElement lookupElement;
            SmartDeclarationNameInsertHandler insertHandler;
            // When key equals the declaration's own name the declaration is reached directly; a
            // differing key gets a plain lookup item under that key.
            if (StringUtil.equals(key, accessibleIdentifier.getName())) {
                // Methods get the plain lookup item with no insert handler, while other
                // declarations get the declaration-reference lookup plus a
                // SmartDeclarationNameInsertHandler.
                if (accessibleIdentifier instanceof ApexMethodDeclaration) {
                    lookupElement = createLookupElement(accessibleIdentifier, key);
                    embeddedMarkupCompletion = new EmbeddedMarkupCompletion(lookupElement, accessibleIdentifier.getUniqueFullName(), 90, accessibleIdentifier.getElementIcon(), null, null, accessibleIdentifier.getFullTypeName());
                } else {
                    lookupElement = ApexDeclarationReference.createLookupElement(accessibleIdentifier, injectionPoint);
                    insertHandler = new SmartDeclarationNameInsertHandler(accessibleIdentifier, injectionPoint);
                    embeddedMarkupCompletion = new EmbeddedMarkupCompletion(lookupElement, accessibleIdentifier.getUniqueFullName(), 90, accessibleIdentifier.getElementIcon(), insertHandler, null, accessibleIdentifier.getFullTypeName());
                }
            } else {
                lookupElement = createLookupElement(accessibleIdentifier, key);
                embeddedMarkupCompletion = new EmbeddedMarkupCompletion(lookupElement, accessibleIdentifier.getUniqueFullName(), 90, accessibleIdentifier.getElementIcon(), null, null, accessibleIdentifier.getFullTypeName());
            }
        } else if (value instanceof SimpleJavaScriptIdentifier && controller) {
            SimpleJavaScriptIdentifier accessibleIdentifier = (SimpleJavaScriptIdentifier)value;
            // Only functions whose name equals the key are offered; other JavaScript identifiers
            // and mismatched keys yield null.
            if (StringUtil.equals(key, accessibleIdentifier.getName()) && accessibleIdentifier instanceof SimpleJavaScriptFunction) {
                SimpleJavaScriptFunction function = (SimpleJavaScriptFunction)accessibleIdentifier;
                String name = function.getName();
                String typeName = function.getTypeName();
                // A non-empty type name picks the method icon and is also shown as type text;
                // otherwise the function icon is used and no type text is set.
                Icon icon = StringUtil.isNotEmpty(typeName) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
                LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(function, name).withIcon(icon).withCaseSensitivity(true);
                if (StringUtil.isNotEmpty(typeName)) {
                    lookupElementBuilder = lookupElementBuilder.withTypeText(typeName);
                }

                LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, 90.0);
                embeddedMarkupCompletion = new EmbeddedMarkupCompletion(lookupElement, function.getName(), 90, icon, null, null, typeName);
            }
        } else if (value instanceof XmlAttributeValue) {
            XmlTag xmlTag = IcPsiUtil.getParentOfType((XmlAttributeValue)value, XmlTag.class);
            if (xmlTag != null) {
                String xmlTagName = xmlTag.getName();
                // Attribute values are filtered by their tag: under v. only those inside
                // aura:attribute count, and otherwise (the c. case) only those inside
                // aura:iteration; both tag names match ignoring case.
                if (view && StringUtil.equalsIgnoreCase("aura:attribute", xmlTagName) || !view && StringUtil.equalsIgnoreCase("aura:iteration", xmlTagName)) {
                    LookupElement lookupElement = createLookupElement(type, key);
                    embeddedMarkupCompletion = new EmbeddedMarkupCompletion(lookupElement, key, 90, AllIcons.Nodes.Variable, null, null, null);
                }
            }
        }

        return embeddedMarkupCompletion;
    }

    private static LookupElement createLookupElement(ApexDeclaration apexDeclaration, String lookupString) {
        ApexExpressionType declarationType = apexDeclaration.getExpressionType();
        // Priority comes from ApexCompletion.getPriority, and GIVE_CHANCE_TO_OVERWRITE keeps a
        // lone match from being inserted automatically.
        return PrioritizedLookupElement.withPriority(LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true).withIcon(apexDeclaration.getIcon(3)).withTypeText(declarationType.toString()).withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), (double)ApexCompletion.getPriority(apexDeclaration));
    }

    private static LookupElement createLookupElement(ApexExpressionType apexExpressionType, String lookupString) {
        // Variables from markup attributes get the fixed priority 60, below the 80 given to the c
        // and v roots.
        return PrioritizedLookupElement.withPriority(LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true).withIcon(AllIcons.Nodes.Variable).withTypeText(apexExpressionType.toString()).withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 60.0);
    }

    /**
     * Splits the element text at the caret into the qualifier before the identifier being typed
     * and that identifier. Example: for the text c.doThing with the caret after c.doT,
     * varEndOffset is 5; scanning back from index 4 stops at the dot at index 1, so the pair is c.
     * and doT.
     */
    @NotNull
    private static Pair<String, String> separatePrefix(PsiElement position, int offset) {
        String path = position.getText();
        int varEndOffset = offset - position.getTextOffset();
        int varBeginOffset;
        // Scans left while each character may start a Java identifier; varBeginOffset ends at the
        // last non-matching index, or at -1 when the whole text up to the caret matches, which
        // gives an empty prefix.
        for(varBeginOffset = varEndOffset - 1; varBeginOffset >= 0 && Character.isJavaIdentifierStart(path.charAt(varBeginOffset)); --varBeginOffset) {
        }

        Pair<String, String> prefixAndFragment = Pair.create(path.substring(0, varBeginOffset + 1).trim(), path.substring(varBeginOffset + 1, varEndOffset).trim());
        return prefixAndFragment;
    }
}
