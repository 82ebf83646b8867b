/*
 * Completes the names that Lightning bundle JavaScript uses to reach its component. addCompletions
 * splits the text before the caret into a prefix and what precedes it. Right after an opening
 * quote, it offers c, v and every aura:id value from the bundle's markup. Right after c. or v., it
 * turns the markup's accessible identifiers into items through createLightningCompletion. That
 * method maps an Apex declaration, a JavaScript function or an XML attribute value to an
 * EmbeddedMarkupCompletion or null, and uses the two createLookupElement overloads for plain
 * items.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.MultiMap;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupJavaScriptCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * Priority for the c, v and aura:id items, and for attribute-value items built by the second
     * createLookupElement overload.
     */
    private static final int VARIABLE_PRIORITY = 80;

    /**
     * Single stateless instance; the private constructor makes getInstance the only way to reach
     * it.
     */
    private final static EmbeddedMarkupJavaScriptCompletionProvider INSTANCE =
            new EmbeddedMarkupJavaScriptCompletionProvider();

    public static EmbeddedMarkupJavaScriptCompletionProvider getInstance() {
        return INSTANCE;
    }

    private EmbeddedMarkupJavaScriptCompletionProvider() {}

    /**
     * Adds nothing unless the product is enabled and the original file, not the completion copy,
     * maps to a virtual file that is Lightning bundle content.
     */
    protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                  ProcessingContext processingContext,
                                  @NotNull CompletionResultSet completionResultSet) {
        if (LicenseValidator.isProductDisabled()) return;
        final PsiFile file = completionParameters.getOriginalFile();
        VirtualFile virtualFile = file != null ? ApexPsiUtil.getVirtualFile(file) : null;
        if (virtualFile != null && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
            // The bundle's markup file may be missing. The quote branch then still offers c and v,
            // while the c./v. branch adds nothing and leaves the position to other contributors.
            VirtualFile virtualMarkupFile =
                    LightningBundleUtil.getLightningBundleMarkupFile(virtualFile);
            PsiFile markupFile = virtualMarkupFile != null
                    ? PsiManager.getInstance(file.getProject()).findFile(virtualMarkupFile)
                    : null;
            final PsiElement position = completionParameters.getPosition();
            // beforePrefix is trimmed, so the endsWith tests below ignore spaces between the dot
            // and the prefix; see separatePrefix for worked values.
            final Pair<String, String> beforePrefixAndPrefix =
                    separatePrefix(position, completionParameters.getOffset());
            final String beforePrefix = beforePrefixAndPrefix.getFirst();
            final String prefix = beforePrefixAndPrefix.getSecond();
            
            // The recomputed prefix replaces the result set's matcher, so candidates are filtered
            // only by the identifier characters just before the caret.
            completionResultSet = completionResultSet.withPrefixMatcher(prefix);

            // A quote right before the prefix means a string is being typed, so the items offered
            // are the c and v roots and the aura:id names.
            if (beforePrefix.endsWith("'") || beforePrefix.endsWith("\"")) {
                // string was initiated, present object prefixes
                int priority = VARIABLE_PRIORITY;
                // c and v are fixed roots, matched case sensitively, so typing C does not match
                // them.
                LookupElementBuilder lookupElementBuilder =
                        LookupElementBuilder.create("c")
                                .withIcon(AllIcons.Nodes.Variable)
                                .withCaseSensitivity(true)
                                .withTypeText("Controller");
                LookupElement lookupElement =
                        PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
                completionResultSet.addElement(lookupElement);

                priority = VARIABLE_PRIORITY;
                lookupElementBuilder = LookupElementBuilder.create("v")
                        .withIcon(AllIcons.Nodes.Variable)
                        .withCaseSensitivity(true)
                        .withTypeText("View");
                lookupElement =
                        PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
                completionResultSet.addElement(lookupElement);

                if (markupFile != null) {
                    // we can also look for aura:ids here
                    XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(markupFile);
                    if (htmlFile != null) {
                        // Collects every attribute named aura:id, compared without case, anywhere
                        // in the markup's HTML view.
                        final List<PsiElement> auraIdAttributes =
                                ApexPsiUtil.collectElements(htmlFile, new PsiElementFilter() {
                                    public boolean isAccepted(PsiElement element) {
                                        if (element instanceof XmlAttribute) {
                                            XmlAttribute xmlAttribute = (XmlAttribute) element;
                                            return
                                                    StringUtil.equalsIgnoreCase("aura:id", xmlAttribute.getName());
                                        }
                                        return false;
                                    }
                                });
                        // The filter above accepts only XmlAttribute, so this cast cannot fail.
                        for (Object object : auraIdAttributes) {
                            XmlAttribute auraIdAttribute = (XmlAttribute) object;
                            final String auraIdAttributeValue = auraIdAttribute.getValue();
                            final XmlTag xmlTag =
                                    ApexPsiUtil.getParentOfType(auraIdAttribute, XmlTag.class);
                            // Example: <ui:button aura:id="save"> gives item save with type text
                            // ui:button; without an enclosing tag, the attribute name is shown
                            // instead.
                            final String typeText = xmlTag != null
                                    ? xmlTag.getName() : auraIdAttribute.getName();
                            priority = VARIABLE_PRIORITY;
                            // Built with the attribute as its object, so the item stays tied to
                            // the PSI element it came from.
                            lookupElementBuilder =
                                    LookupElementBuilder.create(auraIdAttribute,
                                            auraIdAttributeValue)
                                            .withIcon(AllIcons.Nodes.Variable)
                                            .withCaseSensitivity(true)
                                            .withTypeText(typeText);
                            lookupElement =
                                    PrioritizedLookupElement.withPriority(lookupElementBuilder,
                                            priority);
                            completionResultSet.addElement(lookupElement);
                        }
                    }
                }

                // Stops later contributors, so only these string items appear inside the quotes.
                completionResultSet.stopHere();
            }
            else {
                // string was not initiated - report any items within
                boolean controllerValue = beforePrefix.endsWith("c.");
                boolean attributeValue = beforePrefix.endsWith("v.");
                // Without markup there are no identifiers, and stopHere is not reached, so other
                // contributors may still add items.
                if ((controllerValue || attributeValue) && markupFile != null) {
                    MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers =
                            EmbeddedMarkupAccessibleIdentifierCollector
                                    .getAccessibleIdentifiers(markupFile);
                    // Every identifier in the map is tried whatever its key; null results from
                    // createLightningCompletion are skipped.
                    if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
                        for (EmbeddedMarkupAccessibleIdentifier identifier :
                                accessibleIdentifiers.values()) {
                            final String name = identifier.getName();
                            final Object target = identifier.getTarget();
                            final ApexExpressionType expressionType =
                                    identifier.getExpressionType();
                            // The markup file serves as the context element for the Apex lookup
                            // and its insert handler.
                            EmbeddedMarkupCompletion completion = createLightningCompletion(name, target,
                                    expressionType, markupFile, attributeValue, controllerValue);
                            if (completion != null)
                                completionResultSet.addElement(completion.getLookupElement());
                        }
                    }

                    // Reached even when no identifiers exist, so after c. or v. with markup
                    // present, other contributors never add items.
                    completionResultSet.stopHere();
                }
            }
        }
    }

    /**
     * Returns null for any combination not matched below. Apex declarations and JavaScript
     * functions are offered only after c. XML attribute values are offered after v. when declared
     * in aura:attribute, and otherwise when declared in aura:iteration. Example: a target inside
     * <aura:attribute name="x"> gives item x when attributeValue is true, and null after c.
     */
    @Nullable
    public static EmbeddedMarkupCompletion createLightningCompletion(String name,
                                                         Object target,
                                                         ApexExpressionType expressionType,
                                                         PsiElement currentElement,
                                                         boolean attributeValue,
                                                         boolean controllerValue) {
        EmbeddedMarkupCompletion completion = null;
        if (target instanceof ApexDeclaration && controllerValue) {
            final ApexDeclaration declaration = (ApexDeclaration) target;
            // A name equal to the declaration's own name takes this branch; a different name goes
            // to the else branch and is shown under the given name.
            if (StringUtil.equals(name, declaration.getName())) {

                // Methods get a plain item with no insert handler; other declarations reuse the
                // standard Apex lookup and add SmartDeclarationNameInsertHandler.
                if (declaration instanceof ApexMethodDeclaration) {
                    final LookupElement lookupElement = createLookupElement(declaration, name);
                    completion =
                            new EmbeddedMarkupCompletion(lookupElement,
                                    declaration.getUniqueFullName(),
                                    90, // TBD: Compute priority correctly
                                    declaration.getElementIcon(),
                                    null,
                                    null,
                                    declaration.getFullTypeName());
                }
                else {
                    final LookupElement lookupElement =
                            ApexDeclarationReference.createLookupElement(declaration, currentElement);
                    final SmartDeclarationNameInsertHandler insertHandler =
                            new SmartDeclarationNameInsertHandler(declaration, currentElement);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                            declaration.getUniqueFullName(),
                            90, // TBD: Compute priority correctly
                            declaration.getElementIcon(),
                            insertHandler,
                            null,
                            declaration.getFullTypeName());
                }
            }
            else {
                final LookupElement lookupElement = createLookupElement(declaration, name);
                completion = new EmbeddedMarkupCompletion(lookupElement,
                        declaration.getUniqueFullName(),
                        90, // TBD: Compute priority correctly
                        declaration.getElementIcon(),
                        null,
                        null,
                        declaration.getFullTypeName());
            }
        }
        else if (target instanceof SimpleJavaScriptIdentifier && controllerValue) {
            final SimpleJavaScriptIdentifier identifier = (SimpleJavaScriptIdentifier) target;
            if (StringUtil.equals(name, identifier.getName())) {
                if (identifier instanceof SimpleJavaScriptFunction) {
                    final SimpleJavaScriptFunction function = (SimpleJavaScriptFunction) identifier;
                    final String functionName = function.getName();
                    final String typeName = function.getTypeName();
                    // A function with a type name is drawn as a method and shows that type; one
                    // without a type name is drawn as a plain function.
                    final Icon icon = StringUtil.isNotEmpty(typeName)
                            ? AllIcons.Nodes.Method
                            : AllIcons.Nodes.Function;
                    LookupElementBuilder lookupElementBuilder =
                            LookupElementBuilder.create(function, functionName)
                                    .withIcon(icon)
                                    .withCaseSensitivity(true);
                    if (StringUtil.isNotEmpty(typeName)) {
                        lookupElementBuilder = lookupElementBuilder.withTypeText(typeName);
                    }
                    final LookupElement lookupElement =
                            PrioritizedLookupElement.withPriority(lookupElementBuilder, 90);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                            function.getName(),
                            90, // TBD: Compute priority correctly
                            icon,
                            null,
                            null,
                            typeName);
                }
            }
        }
        else if (target instanceof XmlAttributeValue) {
            final XmlAttributeValue value = (XmlAttributeValue) target;
            // The enclosing tag decides which prefix the value belongs to; a value with no
            // enclosing tag yields null.
            final XmlTag xmlTag = ApexPsiUtil.getParentOfType(value, XmlTag.class);
            if (xmlTag != null) {
                final String xmlTagName = xmlTag.getName();
                if ((attributeValue && StringUtil.equalsIgnoreCase("aura:attribute", xmlTagName))
                        || (!attributeValue && StringUtil.equalsIgnoreCase("aura:iteration", xmlTagName))) {
                    final LookupElement lookupElement = createLookupElement(expressionType, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                            name,
                            90, // TBD: Compute priority correctly
                            RaldeVoIcons.VARIABLE_ICON,
                            null,
                            null,
                            null);
                }
            }
        }
        return completion;
    }

    /**
     * The lookup string is the passed name, not the declaration's name, so a differing name is
     * what gets inserted. The type text comes from the declaration's expression type.
     */
    private static LookupElement createLookupElement(ApexDeclaration declaration,
                                                     String presentableText) {
        final ApexExpressionType returnExpressionType = declaration.getExpressionType();
        LookupElementBuilder lookupElementBuilder =
                LookupElementBuilder.create(presentableText)
                        .withPresentableText(presentableText)
                        .withCaseSensitivity(true)
                        .withIcon(declaration.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS))
                        .withTypeText(returnExpressionType.toString());

        // GIVE_CHANCE_TO_OVERWRITE keeps a lone matching item in the list instead of inserting it
        // at once.
        lookupElementBuilder =
                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        // Ranked by ApexCompletion's priority for this declaration rather than a fixed value.
        return PrioritizedLookupElement.withPriority(lookupElementBuilder,
                ApexCompletion.getPriority(declaration));
    }

    /**
     * Variant for markup attribute values: same settings, but with a generic variable icon, the
     * value's expression type as type text, and VARIABLE_PRIORITY.
     */
    private static LookupElement createLookupElement(ApexExpressionType expressionType,
                                                     String presentableText) {
        LookupElementBuilder lookupElementBuilder =
                LookupElementBuilder.create(presentableText)
                        .withPresentableText(presentableText)
                        .withCaseSensitivity(true)
                        .withIcon(RaldeVoIcons.VARIABLE_ICON)
                        .withTypeText(expressionType.toString());

        lookupElementBuilder =
                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        return PrioritizedLookupElement.withPriority(lookupElementBuilder, VARIABLE_PRIORITY);
    }

    @NotNull
    /**
     * Pull out the identifier prefix so that it is not seen as a "before prefix"
     */
    private static Pair<String, String> separatePrefix(PsiElement insertedElement, int offset) {
        final String text = insertedElement.getText();
        // end is the caret position within the element's text. Scanning back from it stops at the
        // first character that cannot start a Java identifier, so digits also end the scan: for
        // item2 the prefix is empty.
        int end = offset - insertedElement.getTextOffset();
        int start = end - 1;
        while (start >= 0 && Character.isJavaIdentifierStart(text.charAt(start))) start--;
        // Example: text c. fo with the caret after fo gives end 5. The scan stops at the space at
        // index 2, so beforePrefix is c. after trimming and prefix is fo. For 'ab the scan stops
        // at the quote, giving ' and ab; if the scan runs past index 0, beforePrefix is empty.
        final String beforePrefix = text.substring(0, start + 1).trim();
        final String prefix = text.substring(start + 1, end).trim();
        return Pair.create(beforePrefix, prefix);
    }

}
