/*
 * Registers three reference providers that link identifier names in JavaScript code to their
 * declarations: whole JavaScript files (only on the community edition), the text body of HTML
 * script tags, and the values of event-handler attributes. Each provider passes a host element and
 * the element holding the code to getReferencesWithCaching. That method caches the list on the
 * host element, and the list is recomputed when the host or any referenced file changes.
 * getReferences gathers the accessible identifiers through getAccessibleIdentifiersByName and
 * builds one word-bounded regex from their names. It then scans the code text and makes a
 * reference to every declaration whose name matches, with candidates that share a name ordered by
 * SimpleIdentifierReference.DistanceComparator.
 */
package com.raldevo.intellij.javascript.simple.navigation;

import com.raldevo.intellij.common.simple.psi.reference.SimpleIdentifierReference;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptParameter;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptVariable;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptReferenceContributor extends PsiReferenceContributor {

    /**
     * Used both for the tag pattern, which accepts only the all-lower or all-upper form, and for a
     * case-insensitive check inside the provider, so a mixed-case tag such as Script never reaches
     * the provider.
     */
    private static final String HTML_SCRIPT_TAG_NAME = "script";

    /**
     * Each provider repeats its filter inside getReferencesByElement and returns an empty array
     * when the element fails it, so an element of an unexpected type yields no references rather
     * than a failed cast.
     */
    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {

        /*
         * javascript file provider
         */
        registrar.registerReferenceProvider(PlatformPatterns
                .psiFile()
                .withFileType(PlatformPatterns.instanceOf(IcJavaScriptUtil.getJavaScriptFileType()
                                                                          .getClass())),
                new PsiReferenceProvider() {

                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                                                                 @NotNull ProcessingContext context) {

                        List<PsiReference> references = new LinkedList<>();

                        // On other editions this provider always returns an empty array; here the
                        // file is both the host that owns the references and the element whose
                        // text is scanned.
                        if (IcPlatformUtil.isCommunityEdition() &&
                                element instanceof PsiFile &&
                                IcJavaScriptUtil.isJavaScriptFile((PsiFile) element)) {

                            ContainerUtil.addAllNotNull(references, getReferencesWithCaching(element, element));
                        }

                        return references.toArray(new PsiReference[0]);
                    }
                });

        /*
         * html script tag provider
         */
        registrar.registerReferenceProvider(XmlPatterns.xmlTag().withName(PlatformPatterns.string().oneOf(
                HTML_SCRIPT_TAG_NAME.toLowerCase(),
                HTML_SCRIPT_TAG_NAME.toUpperCase())),
                new PsiReferenceProvider() {

                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                                                                 @NotNull ProcessingContext context) {

                        List<PsiReference> references = new LinkedList<>();

                        if (element instanceof HtmlTag) {

                            HtmlTag scriptTag = (HtmlTag) element;

                            // Repeats the tag-name test case-insensitively, since
                            // getReferencesByElement may be called with any tag that reaches this
                            // provider.
                            if (StringUtil.equalsIgnoreCase(HTML_SCRIPT_TAG_NAME, scriptTag.getName())) {

                                PsiElement[] scriptBodyChildren = scriptTag.getChildren();
                                if (scriptBodyChildren != null) {

                                    // only the first text child holds the script body
                                    for (PsiElement scriptBodyChild : scriptBodyChildren) {

                                        // The loop stops at the first XmlText child, so any later
                                        // text children of the tag are never scanned; ranges are
                                        // computed relative to the tag, which owns the references.
                                        if (scriptBodyChild instanceof XmlText) {

                                            XmlText scriptBodyElement = (XmlText) scriptBodyChild;
                                            ContainerUtil.addAllNotNull(references,
                                                    getReferencesWithCaching(scriptTag, scriptBodyElement));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        return references.toArray(new PsiReference[0]);
                    }
                });

        /*
         * html event function handler provider
         */
        registrar.registerReferenceProvider(XmlPatterns.xmlAttribute()
                        .with(new PatternCondition<XmlAttribute>("SimpleJavaScriptEventHandler") {
                            @Override
                            public boolean accepts(@NotNull XmlAttribute xmlAttribute, ProcessingContext context) {
                                return IcJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER.accept(xmlAttribute.getName());
                            }
                        }),
                new PsiReferenceProvider() {

                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                                                                 @NotNull ProcessingContext context) {

                        List<PsiReference> references = new LinkedList<>();

                        if (element instanceof XmlAttribute) {

                            XmlAttribute xmlAttribute = (XmlAttribute) element;

                            // The attribute name is checked again with the same filter the pattern
                            // condition uses; the attribute owns the references and its value
                            // element supplies the code text.
                            if (IcJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER.accept(xmlAttribute.getName())) {

                                XmlAttributeValue xmlAttributeValue = xmlAttribute.getValueElement();

                                ContainerUtil.addAllNotNull(references, getReferencesWithCaching(xmlAttribute, xmlAttributeValue));
                            }
                        }

                        return references.toArray(new PsiReference[0]);
                    }
                });
    }

    /**
     * Gets all the references from the {@code scriptBodyElement} caching the results for future requests
     * @param element the element the references will be created for and the cache will be attached to
     * @param scriptBodyElement the element that contains the javascript code
     * @return a {@link List} of references retrieved from the javascript code.
     */
    @NotNull
    final List<PsiReference> getReferencesWithCaching(@NotNull PsiElement element,
                                                      @NotNull PsiElement scriptBodyElement) {

        // The cache is attached to the host element, so repeated calls for the same host reuse one
        // list until a dependency changes.
        return CachedValuesManager.getCachedValue(element,
                () -> {

                    List<PsiReference> references = getReferences(element, scriptBodyElement);
                    List<Object> referenceDependencies = new LinkedList<>();
                    referenceDependencies.add(element);

                    // Each referenced file is added as a dependency, so editing a file that
                    // declares a target makes the cached list stale even when the host itself is
                    // unchanged.
                    for (PsiReference reference : references) {

                        if (reference instanceof SimpleIdentifierReference) {

                            PsiFile referencedFile = ((SimpleIdentifierReference) reference).getFile();

                            referenceDependencies.add(referencedFile);
                        }
                    }

                    return Result.create(references, referenceDependencies);
                });
    }

    /**
     * Using a {@link Pattern} of the symbol names accessible from the {@code scriptBodyElement} find the occurrences
     * in its text and create {@link SimpleIdentifierReference} from the results
     *
     * @param element the element the references are created for
     * @param scriptBodyElement the element that contains the javascript code
     * @return a list of references
     */
    @NotNull
    private static List<PsiReference> getReferences(@NotNull PsiElement element,
                                                    @NotNull PsiElement scriptBodyElement) {

        MultiMap<String, SimpleJavaScriptIdentifier> identifiersByName = getAccessibleIdentifiersByName(scriptBodyElement);

        //only create the name pattern if there are identifier names
        if (!identifiersByName.isEmpty()) {

            List<PsiReference> references = new LinkedList<>();
            // PsiReference ranges must be relative to the owning element, so every match offset is
            // shifted by where the code element starts inside the host.
            int scriptBodyElementOffset = IcPsiUtil.getStartOffsetInAncestor(element, scriptBodyElement);

            // Names are joined unescaped into one alternation: names foo and bar give
            // \b(foo|bar)\b, so foobar is not matched, while foo.bar gives two matches.
            Pattern namePattern = Pattern.compile("\\b(" +
                    StringUtil.join(identifiersByName.keySet(), "|") +
                    ")\\b");
            Matcher nameMatcher = namePattern.matcher(scriptBodyElement.getText());

            while (nameMatcher.find()) {

                List<PsiReference> duplicateReferences = new LinkedList<>();

                String reference = nameMatcher.group();
                int referenceStart = nameMatcher.start();
                int referenceEnd = nameMatcher.end();
                // Example: if the code element starts 8 characters into the host and foo is found
                // at 4..7 in its text, the reference range is 12..15.
                TextRange referenceTextRange = new TextRange(scriptBodyElementOffset + referenceStart,
                        scriptBodyElementOffset + referenceEnd);
                // A name with several declarations yields one reference per resolvable
                // declaration, all over the same range.
                Collection<SimpleJavaScriptIdentifier> identifiers = identifiersByName.get(reference);

                if (!ContainerUtil.isEmpty(identifiers)) {

                    for (SimpleJavaScriptIdentifier identifier : identifiers) {

                        String fileUrl = identifier.getFileUrl().replace("jar:file:/", "jar://");
                        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(fileUrl);

                        if (file != null) {

                            PsiFile psiFile = PsiManager.getInstance(element.getProject())
                                    .findFile(file);

                            if (psiFile != null) {

                                duplicateReferences.add(new SimpleIdentifierReference(element, referenceTextRange,
                                        identifier, psiFile));
                            }
                        }
                    }
                }

                // The match offset is converted to an offset in the containing file (host offset
                // in file plus code offset in host plus match start), which the comparator
                // receives together with that file to order the candidates for this one match.
                PsiFile containing = IcPsiUtil.getContainingFile(element);
                int referenceStartInFile = IcPsiUtil.getStartOffsetInAncestor(containing, element) +
                        scriptBodyElementOffset + referenceStart;

                duplicateReferences.sort(new SimpleIdentifierReference.DistanceComparator(containing,
                        referenceStartInFile));

                // The sort happens within each match, so the overall list stays in text order and
                // only same-range candidates are reordered.
                ContainerUtil.addAllNotNull(references, duplicateReferences);
            }

            return references;
        }

        return Collections.emptyList();
    }

    @NotNull
    private static MultiMap<String, SimpleJavaScriptIdentifier> getAccessibleIdentifiersByName(@NotNull PsiElement scriptBodyElement) {

        // A linked-set multimap keeps insertion order (types, then functions and their parameters,
        // then variables) and drops an identifier already stored under the same name.
        MultiMap<String, SimpleJavaScriptIdentifier> nameToIdentifiersMultiMap = MultiMap.createLinkedSet();
        IcJavaScriptUtil.AccessibleIdentifiers accessibleIdentifiers = IcJavaScriptUtil
                .getAccessibleIdentifiers(scriptBodyElement);

        for (SimpleJavaScriptIdentifier type : accessibleIdentifiers.getTypes()) {
            // Identifiers with an empty file URL or a start line below zero are left out, so their
            // names never enter the regex and never produce a reference.
            if (StringUtil.isNotEmpty(type.getFileUrl()) &&
                    type.getStartLineNumber() > -1) {

                nameToIdentifiersMultiMap.putValue(type.getName(), type);
            }
        }

        for (SimpleJavaScriptFunction function : accessibleIdentifiers.getFunctions()) {
            if (StringUtil.isNotEmpty(function.getFileUrl()) &&
                    function.getStartLineNumber() > -1) {

                nameToIdentifiersMultiMap.putValue(function.getName(), function);
            }

            // Parameters are checked on their own, so a function's parameters are still added when
            // the function itself was left out.
            for (SimpleJavaScriptParameter parameter : function.getParameters()) {

                if (StringUtil.isNotEmpty(parameter.getFileUrl()) &&
                        parameter.getStartLineNumber() > -1) {

                    nameToIdentifiersMultiMap.putValue(parameter.getName(), parameter);
                }
            }
        }

        for (SimpleJavaScriptVariable variable : accessibleIdentifiers.getVariables()) {
            if (StringUtil.isNotEmpty(variable.getFileUrl()) &&
                    variable.getStartLineNumber() > -1) {

                nameToIdentifiersMultiMap.putValue(variable.getName(), variable);
            }
        }

        return nameToIdentifiersMultiMap;
    }
}
