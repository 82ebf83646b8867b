/*
 * Offers code completion inside the JavaScript files of a Lightning bundle, using names taken from
 * that bundle's markup file. addCompletions uses separatePrefix to split the token text before the
 * caret into left text and an identifier prefix. After a quote it offers the c and v roots and
 * every aura:id value found in the markup. After "c." or "v." it turns the markup's accessible
 * identifiers into entries through createLightningCompletion. Whenever one of these branches
 * handles the context it calls stopHere, so later providers add nothing. The two
 * createLookupElement overloads build the case-sensitive, prioritized entries, and one shared
 * instance is handed out by getInstance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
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
     * Priority for the c, v, aura:id and markup-variable entries. Entries for controller methods
     * and functions use 90 instead, so they rank above these.
     */
    private static final int VARIABLE_PRIORITY = 80;

    private static final EmbeddedMarkupJavaScriptCompletionProvider INSTANCE = new EmbeddedMarkupJavaScriptCompletionProvider();

    /**
     * Returns the single shared instance. The constructor is private, so this is the only way to
     * obtain a provider.
     */
    public static EmbeddedMarkupJavaScriptCompletionProvider getInstance() {
        return (INSTANCE);
    }

    private EmbeddedMarkupJavaScriptCompletionProvider() {

    }

    @Override
    protected void addCompletions(@NotNull final CompletionParameters parameters,
                                  final ProcessingContext context,
                                  @NotNull final CompletionResultSet resultSet) {
        final PsiFile originalFile = parameters.getOriginalFile();
        // When there is no original file, file stays null and the method adds nothing.
        final VirtualFile file = originalFile != null ? ApexPsiUtil.getVirtualFile(originalFile) : null;

        // Only files that belong to a Lightning bundle get completions. The markup file comes from
        // the same bundle and may be missing. In that case a quote still yields c and v, but "c."
        // or "v." yields nothing and does not stop other providers.
        if (file != null && LightningBundleUtil.isLightningBundleContent(file)) {
            final VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(file);
            final PsiFile markupPsiFile = markupFile != null ? PsiManager.getInstance(originalFile.getProject()).findFile(markupFile) : null;
            final PsiElement position = parameters.getPosition();
            // Example: for position text 'myI with the caret at its end, the left text is ' and
            // the prefix is myI, so the quote branch below is taken.
            final Pair<String, String> pair = separatePrefix(position, parameters.getOffset());
            final String leftText = pair.getFirst();
            // Entries are matched against the identifier fragment alone, so the quote or the "c."
            // before it does not stop items from matching.
            final CompletionResultSet prefixResultSet = resultSet.withPrefixMatcher(pair.getSecond());

            // A quote just before the prefix means the caret is at the start of a string literal.
            // Here the roots and the aura:id names are the candidates.
            if (leftText.endsWith("'") || leftText.endsWith("\"")) {
                // Case-sensitive matching: typing C does not match c.
                final LookupElementBuilder cElementBuilder = LookupElementBuilder.create("c")
                                                                                 .withIcon(AllIcons.Nodes.Variable)
                                                                                 .withCaseSensitivity(true)
                                                                                 .withTypeText("Controller");
                prefixResultSet.addElement(PrioritizedLookupElement.withPriority(cElementBuilder, VARIABLE_PRIORITY));

                final LookupElementBuilder vElementBuilder = LookupElementBuilder.create("v")
                                                                                 .withIcon(AllIcons.Nodes.Variable)
                                                                                 .withCaseSensitivity(true)
                                                                                 .withTypeText("View");
                prefixResultSet.addElement(PrioritizedLookupElement.withPriority(vElementBuilder, VARIABLE_PRIORITY));

                // Collect aura:id elements
                if (markupPsiFile != null) {
                    final XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(markupPsiFile);

                    if (htmlFile != null) {
                        // Gathers every attribute whose name is aura:id, compared
                        // case-insensitively, anywhere in the HTML view of the markup.
                        final List<PsiElement> children = ApexPsiUtil.collectElements(htmlFile, new PsiElementFilter() {
                            @Override
                            public boolean isAccepted(PsiElement element) {
                                if (element instanceof XmlAttribute &&
                                    StringUtil.equalsIgnoreCase("aura:id", ((XmlAttribute)element).getName()))
                                    return (true);
                                return (false);
                            }
                        });

                        for (PsiElement child : children) {
                            final XmlAttribute attribute = (XmlAttribute)child;
                            final String id = attribute.getValue();
                            final XmlTag xmlTag = ApexPsiUtil.getParentOfType(attribute, XmlTag.class);
                            // The type text is the enclosing tag's name. For example, an attribute
                            // aura:id="save" on ui:button is shown as save with type ui:button. If
                            // there is no enclosing tag, the attribute name is shown.
                            final String typeName = xmlTag != null ? xmlTag.getName() : attribute.getName();
                            // The attribute itself is the lookup object, so the entry refers back
                            // to it, while the id value is the text that is inserted.
                            final LookupElementBuilder elementBuilder = LookupElementBuilder.create(attribute, id)
                                                                                            .withIcon(AllIcons.Nodes.Variable)
                                                                                            .withCaseSensitivity(true)
                                                                                            .withTypeText(typeName);
                            prefixResultSet.addElement(PrioritizedLookupElement.withPriority(elementBuilder, VARIABLE_PRIORITY));
                        }
                    }
                }

                // Ends completion for this invocation, so no other provider adds entries inside
                // the string.
                prefixResultSet.stopHere();
            } else {
                // Both checks run on the trimmed left text. For example, "component.get('c."
                // followed by a prefix counts as controller completion.
                final boolean isControllerCompletion = leftText.endsWith("c.");
                final boolean isViewCompletion = leftText.endsWith("v.");

                if ((isControllerCompletion || isViewCompletion) && markupPsiFile != null) {
                    // Identifiers are grouped by key, but only the values are walked, so every
                    // identifier under every key is considered.
                    final MultiMap<String, EmbeddedMarkupAccessibleIdentifier> variables =
                            EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(markupPsiFile);

                    if (variables != null && !variables.isEmpty()) {
                        for (EmbeddedMarkupAccessibleIdentifier identifier : variables.values()) {
                            // createLightningCompletion filters by target type and by which root
                            // was typed. A null result means the identifier does not belong under
                            // this root, and it is skipped.
                            final EmbeddedMarkupCompletion descriptor =
                                    createLightningCompletion(identifier.getName(),
                                                              identifier.getTarget(),
                                                              identifier.getExpressionType(),
                                                              markupPsiFile,
                                                              isViewCompletion,
                                                              isControllerCompletion);
                            if (descriptor != null)
                                prefixResultSet.addElement(descriptor.getLookupElement());
                        }
                    }

                    // Do not continue with other processing
                    prefixResultSet.stopHere();
                }
            }
        }
    }

    /**
     * Chooses an entry from the runtime type of target. Apex declarations and JavaScript functions
     * are used only when isController is set. A target that is an XML attribute value needs an
     * enclosing aura:attribute tag when isView is set, or an aura:iteration tag when isView is
     * clear. Any other combination returns null. The value 90 passed to each
     * EmbeddedMarkupCompletion matches the priority used for these entries.
     */
    @Nullable
    public static EmbeddedMarkupCompletion createLightningCompletion(final String name,
                                                                     final Object target,
                                                                     final ApexExpressionType expressionType,
                                                                     final PsiElement target2,
                                                                     final boolean isView,
                                                                     final boolean isController) {
        EmbeddedMarkupCompletion completion = null;

        if (target instanceof ApexDeclaration && isController) {
            final ApexDeclaration declaration = (ApexDeclaration)target;

            // When name is the declaration's own name, methods get a plain entry. Any other
            // declaration gets a reference entry from ApexDeclarationReference, with a
            // SmartDeclarationNameInsertHandler bound to the declaration and target2.
            if (StringUtil.equals(name, declaration.getName())) {
                // Create reference
                if (declaration instanceof ApexMethodDeclaration) {
                    final LookupElement lookupElement = createLookupElement(declaration, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                                                              declaration.getUniqueFullName(),
                                                              90,
                                                              declaration.getElementIcon(),
                                                              null,
                                                              null,
                                                              declaration.getFullTypeName());
                } else {
                    // Create a class name completion with an insert handler
                    final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, target2);
                    final SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, target2);
                    completion =
                            new EmbeddedMarkupCompletion(lookupElement,
                                                         declaration.getUniqueFullName(),
                                                         90,
                                                         declaration.getElementIcon(),
                                                         insertHandler,
                                                         null,
                                                         declaration.getFullTypeName());
                }
            } else {
                // When name differs from the declaration's name, the entry still carries the
                // declaration's icon, type and priority, but inserts name.
                final LookupElement lookupElement = createLookupElement(declaration, name);
                completion = new EmbeddedMarkupCompletion(lookupElement,
                                                          declaration.getUniqueFullName(),
                                                          90,
                                                          declaration.getElementIcon(),
                                                          null,
                                                          null,
                                                          declaration.getFullTypeName());
            }
        } else if (target instanceof SimpleJavaScriptIdentifier && isController) {
            final SimpleJavaScriptIdentifier jsIdentifier = (SimpleJavaScriptIdentifier)target;

            // A JavaScript identifier whose name differs from name, or one that is not a function,
            // produces no completion.
            if (StringUtil.equals(name, jsIdentifier.getName())) {
                if (jsIdentifier instanceof SimpleJavaScriptFunction) {
                    final SimpleJavaScriptFunction function = (SimpleJavaScriptFunction)jsIdentifier;
                    final String functionName = function.getName();
                    final String fullTypeName = function.getTypeName();
                    // With a type name, the function gets the method icon and that type text.
                    // Without one, it gets the plain function icon and no type text.
                    final Icon icon =
                            StringUtil.isNotEmpty(fullTypeName) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(function, functionName)
                                                                                    .withIcon(icon)
                                                                                    .withCaseSensitivity(true);
                    if (StringUtil.isNotEmpty(fullTypeName))
                        lookupElementBuilder = lookupElementBuilder.withTypeText(fullTypeName);
                    final LookupElement lookupElement =
                            PrioritizedLookupElement.withPriority(lookupElementBuilder,
                                                                  90.0);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                                                              function.getName(),
                                                              90,
                                                              icon,
                                                              null,
                                                              null,
                                                              fullTypeName);
                }
            }
        }
        // Check if this is a variable in the view
        else if (target instanceof XmlAttributeValue) {
            final XmlAttributeValue attributeValue = (XmlAttributeValue)target;
            // Without an enclosing tag, tagName stays null and the result is null.
            final XmlTag xmlTag = ApexPsiUtil.getParentOfType(attributeValue, XmlTag.class);
            final String tagName = xmlTag != null ? xmlTag.getName() : null;

            if (tagName != null) {
                if ((isView && StringUtil.equalsIgnoreCase("aura:attribute", tagName)) ||
                    (!isView && StringUtil.equalsIgnoreCase("aura:iteration", tagName))) {
                    // Uses the expressionType argument rather than anything read from the target.
                    // Its toString is called, so it must be non-null on this path.
                    final LookupElement lookupElement = createLookupElement(expressionType, name);
                    // Create a variable reference completion
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                                                              name,
                                                              90,
                                                              RaldeVoIcons.VARIABLE_ICON,
                                                              null,
                                                              null,
                                                              null);
                }
            }
        }

        return (completion);
    }


    /**
     * Inserts and shows the given name rather than the declaration's own name. The icon includes
     * the visibility and read-status flags, the type text comes from the declaration's expression
     * type, and the priority comes from ApexCompletion.getPriority.
     */
    private static LookupElement createLookupElement(final ApexDeclaration declaration,
                                                     final String name) {
        final ApexExpressionType expressionType = declaration.getExpressionType();
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(name)
                                                                        .withPresentableText(name)
                                                                        .withCaseSensitivity(true)
                                                                        .withIcon(declaration.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS))
                                                                        .withTypeText(expressionType.toString());

        LookupElement lookupElement = lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        final double priority = ApexCompletion.getPriority(declaration);
        return (PrioritizedLookupElement.withPriority(lookupElement, priority));
    }

    /**
     * Variant for markup variables. It uses the fixed variable icon and VARIABLE_PRIORITY in place
     * of a declaration-based icon and priority.
     */
    private static LookupElement createLookupElement(final ApexExpressionType expressionType,
                                                     final String name) {
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(name)
                                                                        .withPresentableText(name)
                                                                        .withCaseSensitivity(true)
                                                                        .withIcon(RaldeVoIcons.VARIABLE_ICON)
                                                                        .withTypeText(expressionType.toString());

        LookupElement lookupElement = lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        return PrioritizedLookupElement.withPriority(lookupElement, VARIABLE_PRIORITY);
    }

    @NotNull
    private static Pair<String, String> separatePrefix(final PsiElement position, final int offset) {
        final String s = position.getText();
        int end = offset - position.getTextOffset();
        int start = end - 1;

        // Find separation point
        while (start >= 0) {
            if (Character.isJavaIdentifierStart(s.charAt(start))) {
                start--;
            } else {
                break;
            }
        }

        // Both halves are trimmed, so whitespace between a quote or a dot and the prefix does not
        // hide the endsWith checks in addCompletions.
        final String left = s.substring(0, start + 1).trim();
        final String right = s.substring(start + 1, end).trim();
        final Pair<String, String> result = Pair.create(left, right);

        return (result);
    }
}
