/*
 * Adds navigation references from JavaScript text to the named identifiers it can see. Three
 * providers feed it: whole JavaScript files (only on the community edition), the first text child
 * of HTML script tags, and the values of event-handler attributes. Each provider passes a host
 * element and the text to scan to a cached lookup. That lookup finds every whole-word use of an
 * accessible identifier's name and makes one reference for each identifier whose source file
 * resolves. The references for one use are sorted by distance from it, and each cache depends on
 * the host plus every target file.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.psi.reference.SimpleJavaScriptCssReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptParameter;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.javascript.SimpleJavaScriptVariable;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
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
import com.intellij.psi.util.CachedValueProvider;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Registers its providers once through registerReferenceProviders and keeps no state of its own;
 * all results live in the PSI cached values.
 */
public class SimpleJavaScriptReferenceContributor extends PsiReferenceContributor {

    /**
     * The tag pattern below accepts only the all-lower or all-upper form of this name, while the
     * provider's own check compares it ignoring case.
     */
    private static final String HTML_SCRIPT_TAG_NAME = "script";

    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {

        // Matches files whose file type is an instance of the JavaScript file type's class, so the
        // file itself is the element handed to the provider.
        registrar.registerReferenceProvider(PlatformPatterns.psiFile()
                .withFileType(PlatformPatterns.instanceOf(SimpleJavaScriptUtil.getJavaScriptFileType().getClass())),
                new PsiReferenceProvider() {
                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                            @NotNull ProcessingContext context) {
                        List<PsiReference> references = new LinkedList<>();

                        // On other editions this provider always returns an empty array.
                        if (RaldeVoPlatformUtil.isCommunityEdition()) {

                            if (element instanceof PsiFile) {

                                PsiFile elementFile = (PsiFile) element;
                                if (SimpleJavaScriptUtil.isJavaScriptFile(elementFile)) {
                                    // The file is both the cache host and the text that is
                                    // scanned.
                                    ContainerUtil.addAllNotNull(references,
                                            getReferencesWithCaching(element, element));
                                }
                            }
                        }

                        return references.toArray(new PsiReference[references.size()]);
                    }
                });

        //for files that have the JavaScript mixed into html within script tags
        registrar.registerReferenceProvider(XmlPatterns.xmlTag()
                        .withName(PlatformPatterns.string().oneOf(HTML_SCRIPT_TAG_NAME.toLowerCase(),
                                HTML_SCRIPT_TAG_NAME.toUpperCase())),
                new PsiReferenceProvider() {
                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                            @NotNull ProcessingContext context) {
                        List<PsiReference> references = new LinkedList<>();

                        if (element instanceof HtmlTag) {

                            HtmlTag htmlTag = (HtmlTag) element;
                            // The pattern already filters on the tag name; this repeats the test
                            // ignoring case.
                            if (StringUtil.equalsIgnoreCase(HTML_SCRIPT_TAG_NAME, htmlTag.getName())) {

                                PsiElement[] children = htmlTag.getChildren();
                                if (children != null) {

                                    for (PsiElement child : children) {
                                        if (child instanceof XmlText) {
                                            XmlText scriptBodyTag = (XmlText) child;

                                            // The tag hosts the cache and the references, while
                                            // only its text child is scanned, so match ranges are
                                            // later shifted by the text's offset inside the tag.
                                            ContainerUtil.addAllNotNull(references,
                                                    getReferencesWithCaching(htmlTag, scriptBodyTag));

                                            //only the first XmlText child is used to avoid duplicate references
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        return references.toArray(new PsiReference[references.size()]);
                    }
                });

        //html event handlers
        registrar.registerReferenceProvider(XmlPatterns.xmlAttribute().with(
                //filter for only event handler attributes prior to building an PsiReferenceProvider for them
                new PatternCondition<XmlAttribute>("SimpleJavaScriptEventHandler") {
                    @Override
                    public boolean accepts(@NotNull XmlAttribute attribute, ProcessingContext context) {
                        // Only attributes whose name passes the event-handler filter reach the
                        // provider below.
                        return SimpleJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER.accept(attribute.getName());
                    }
                }), new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                    @NotNull ProcessingContext context) {
                List<PsiReference> references = new LinkedList<>();

                if (element instanceof XmlAttribute) {

                    XmlAttribute attrElement = (XmlAttribute) element;
                    //just in case
                    if (SimpleJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER.accept(attrElement.getName())) {

                        // The attribute hosts the references, and the text scanned is only its
                        // value element.
                        XmlAttributeValue attributeValue = attrElement.getValueElement();
                        ContainerUtil.addAllNotNull(references,
                                getReferencesWithCaching(attrElement, attributeValue));
                    }
                }

                return references.toArray(new PsiReference[references.size()]);
            }
        });
    }

    /**
     * Returns the references for the host element, computing them on first use and reusing them
     * until the host or any target file changes.
     */
    @NotNull
    private List<PsiReference> getReferencesWithCaching(@NotNull final PsiElement element,
            @NotNull final PsiElement scriptBodyElement) {

        List<PsiReference> cachedValue = CachedValuesManager
                .getCachedValue(element, () -> {
                    // The host is always a dependency, so any edit to it drops the cached list.
                    List<PsiElement> dependencies = new LinkedList<>();
                    dependencies.add(element);

                    List<PsiReference> references = getReferences(element, scriptBodyElement);

                    for (PsiReference reference : references) {
                        if (reference instanceof SimpleJavaScriptCssReference) {
                            SimpleJavaScriptCssReference javaScriptReference = (SimpleJavaScriptCssReference) reference;
                            // Adding each target file means that editing a referenced file also
                            // recomputes these references.
                            dependencies.add(javaScriptReference.getFile());
                        }
                    }

                    return CachedValueProvider.Result.create(references, dependencies);
                });

        return cachedValue;
    }

    /**
     * Scans the script text for whole-word uses of accessible identifier names and returns one
     * reference per resolvable identifier per use, with the ranges measured from the start of the
     * host element.
     */
    @NotNull
    private static List<PsiReference> getReferences(@NotNull PsiElement element,
            @NotNull PsiElement scriptBodyElement) {

        MultiMap<String, SimpleJavaScriptIdentifier> identifiersByName = getAccessibleIdentifiersByName(
                scriptBodyElement);

        // Without this check the pattern would be \b()\b, which matches empty text at every word
        // boundary.
        if (!identifiersByName.isEmpty()) {

            List<PsiReference> references = new LinkedList<>();

            // Offset of the scanned text inside the host, which turns match positions in the text
            // into ranges on the host.
            int scriptBodyOffset = ApexPsiUtil.getStartOffsetInAncestor(element, scriptBodyElement);

            //scan all identifier names and add to references
            Set<String> identifierNames = identifiersByName.keySet();

            //matches any of the identifier names as a whole word
            Pattern namePattern = Pattern.compile("\\b(" + StringUtil.join(identifierNames, Pattern::quote, "|") + ")\\b");
            // Each name is regex-quoted and the names are joined as alternatives between word
            // boundaries. In "var ab = a;" with the name "a", only the last "a" matches, because
            // there is no boundary inside "ab".
            Matcher nameMatcher = namePattern.matcher(scriptBodyElement.getText());

            while (nameMatcher.find()) {

                List<PsiReference> matchReferences = new LinkedList<>();

                String matchedName = nameMatcher.group();
                int matchStart = nameMatcher.start();
                int matchEnd = nameMatcher.end();
                // For example, if the text starts 8 characters into the tag and the match spans 3
                // to 4, the range is 11 to 12.
                TextRange matchedTextRange = new TextRange(scriptBodyOffset + matchStart,
                        scriptBodyOffset + matchEnd);

                // One name can map to several identifiers, such as a function and a parameter
                // sharing it, and each becomes its own reference at the same range.
                Collection<SimpleJavaScriptIdentifier> matchedIdentifiers = identifiersByName.get(matchedName);
                if (!ContainerUtil.isEmpty(matchedIdentifiers)) {

                    for (SimpleJavaScriptIdentifier matchedIdentifier : matchedIdentifiers) {
                        //look up the file dynamically from the identifier's URL, converting jar URLs to the jar:// form
                        String fileUrl = matchedIdentifier.getFileUrl();
                        String adjustedFileUrl = fileUrl.replace("jar:file:/", "jar://");
                        VirtualFile matchedVirtualFile = VirtualFileManager.getInstance().findFileByUrl(adjustedFileUrl);
                        // Identifiers whose file cannot be found, or has no PSI file, are skipped,
                        // so a match may add no references at all.
                        if (matchedVirtualFile != null) {
                            PsiFile matchedFile = PsiManager.getInstance(element.getProject()).findFile(matchedVirtualFile);

                            if (matchedFile != null) {
                                PsiReference reference = new SimpleJavaScriptCssReference(element, matchedTextRange,
                                        matchedIdentifier, matchedFile);

                                matchReferences.add(reference);
                            }
                        }
                    }
                }

                //order the references for this match by distance from the match offset
                PsiFile matchFile = ApexPsiUtil.getContainingFile(element);
                // Absolute position of the match in the containing file: the host's offset in the
                // file plus the body offset plus the match start. For example, 100 + 8 + 3 gives
                // 111.
                int matchOffset =
                        ApexPsiUtil.getStartOffsetInAncestor(matchFile, element) + scriptBodyOffset + matchStart;
                // Only the references for this one match are sorted; the overall list stays in
                // match order.
                matchReferences.sort(new SimpleJavaScriptCssReference.DistanceComparator(matchFile, matchOffset));

                ContainerUtil.addAllNotNull(references, matchReferences);
            }

            return references;
        }

        return Collections.emptyList();
    }

    /**
     * Builds a name-to-identifiers map from the identifiers visible to the given text, adding them
     * in this order: types, then each function followed by its parameters, then variables.
     */
    @NotNull
    private static MultiMap<String, SimpleJavaScriptIdentifier> getAccessibleIdentifiersByName(@NotNull PsiElement scriptBodyElement) {

        MultiMap<String, SimpleJavaScriptIdentifier> accessibleIdentifiersByName = new LinkedSetBasedMultiMap<>();

        SimpleJavaScriptUtil.AccessibleIdentifiers accessibleIdentifiers = SimpleJavaScriptUtil
                .getAccessibleIdentifiers(scriptBodyElement);

        for (SimpleJavaScriptIdentifier type : accessibleIdentifiers.getTypes()) {
            //only identifiers with a known source location are kept
            if (StringUtil.isNotEmpty(type.getFileUrl()) &&
                    type.getLineNumber() > -1) {
                accessibleIdentifiersByName.putValue(type.getName(), type);
            }
        }

        for (SimpleJavaScriptFunction function : accessibleIdentifiers.getFunctions()) {
            //only identifiers with a known source location are kept
            if (StringUtil.isNotEmpty(function.getFileUrl()) &&
                    function.getLineNumber() > -1) {
                accessibleIdentifiersByName.putValue(function.getName(), function);
            }

            // Parameters are checked on their own, so they are kept even when their function was
            // dropped for lacking a location.
            for (SimpleJavaScriptParameter parameter : function.getParameters()) {
                //only identifiers with a known source location are kept
                if (StringUtil.isNotEmpty(parameter.getFileUrl()) &&
                        parameter.getLineNumber() > -1) {
                    accessibleIdentifiersByName.putValue(parameter.getName(), parameter);
                }
            }
        }

        for (SimpleJavaScriptVariable variable : accessibleIdentifiers.getVariables()) {
            //only identifiers with a known source location are kept
            if (StringUtil.isNotEmpty(variable.getFileUrl()) &&
                    variable.getLineNumber() > -1) {
                // The entries are keyed by plain name, so any identifier sharing a name with an
                // earlier one is added under the same key.
                accessibleIdentifiersByName.putValue(variable.getName(), variable);
            }
        }

        return accessibleIdentifiersByName;
    }
}
