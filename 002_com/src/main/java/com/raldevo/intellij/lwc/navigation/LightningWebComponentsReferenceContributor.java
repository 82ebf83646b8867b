/*
 * Registers one reference provider for XML attribute values and for text data tokens in Lightning
 * web component templates. For each braced expression in the element's text, the provider splits
 * out names and resolves the first to a loop variable declared on an enclosing tag or to a
 * property or method of the bundle's controller file. Each later name goes to a helper together
 * with the previous name's references. An expression's resolution stops at its first name that
 * adds no reference, and the references of all expressions are returned together. Nothing is
 * returned when the product is disabled or the file is not a Lightning web component.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponentDeclaration;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Links the names of braced expressions in Lightning web component templates, such as
 * "{contact.name}", to the controller's properties and methods, to the loop variables of the
 * enclosing tags, and then member by member to the fields of their types.
 */
public class LightningWebComponentsReferenceContributor extends PsiReferenceContributor {

    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // Both registrations share the one provider instance, so attribute values and text between
        // tags are scanned the same way.
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class), BracedExpressionReferenceProvider.INSTANCE);
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlTokenType.XML_DATA_CHARACTERS), BracedExpressionReferenceProvider.INSTANCE);
    }

    public static class BracedExpressionReferenceProvider extends PsiReferenceProvider {
        public static final BracedExpressionReferenceProvider INSTANCE = new BracedExpressionReferenceProvider();

        /**
         * "{contact.name}" gives the expression "contact.name"; each name in it is one reference.
         */
        private static final Pattern BRACED_EXPRESSION_PATTERN = Pattern.compile("\\{([^{}]+)}");
        /**
         * A name is a run of word characters or dollar signs, so "contact.name" yields "contact"
         * and "name", while dots, brackets and spaces only separate names.
         */
        private static final Pattern NAME_PATTERN = Pattern.compile("[\\w$]+");

        private BracedExpressionReferenceProvider() {
        }

        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            return getReferences(element);
        }

        /**
         * The references are in text order. A name that does not resolve ends its expression, so
         * the names after it get no references.
         */
        @NotNull
        public PsiReference[] getReferences(@NotNull PsiElement element) {
            final PsiFile file = IcPsiUtil.getContainingFile(element);
            // Both checks come before any scanning; either one returns the shared empty array.
            if (LicenseValidator.isProductDisabled() || !LightningWebComponentsUtil.isLightningWebComponent(file)) {
                return PsiReference.EMPTY_ARRAY;
            }

            final List<PsiReference> references = new ArrayList<>();
            // The expression group excludes braces, so "{a{b}}" matches only "{b}" and an empty
            // "{}" matches nothing.
            final Matcher expressionMatcher = BRACED_EXPRESSION_PATTERN.matcher(element.getText());
            while (expressionMatcher.find()) {
                final List<PsiReference> expressionReferences = new ArrayList<>();
                // Holds only the references made for the previous name; each expression starts
                // again from an empty list and an empty set.
                Set<PsiReference> previousReferences = Collections.emptySet();
                final Matcher nameMatcher = NAME_PATTERN.matcher(expressionMatcher.group(1));
                while (nameMatcher.find()) {
                    final String name = nameMatcher.group();
                    // Offsets are relative to the element's start: in the text "{a.b}", "b" starts
                    // at 1 + 2 = 3, giving the range 3 to 4.
                    final int start = expressionMatcher.start(1) + nameMatcher.start();
                    final TextRange range = TextRange.create(start, start + name.length());
                    final int count = expressionReferences.size();

                    // Only the first name is resolved from the template and controller; later
                    // names go through the helper.
                    if (count == 0) {
                        final PsiElement target = findRootTarget(element, file, name);
                        if (target != null) {
                            final PsiReference reference = new PsiElementReference<>(element, range, Collections.singleton(target));
                            expressionReferences.add(reference);
                            previousReferences = Collections.singleton(reference);
                        }
                    } else {
                        // The helper receives the list to add to, the previous name's references
                        // and a copy of the list as it stood before this name, and its result
                        // becomes the previous set for the next name.
                        previousReferences = LightningWebComponentsReferenceContributorHelper.getVariantReferences(element, name, range, expressionReferences, previousReferences, new ArrayList<>(expressionReferences));
                    }

                    // For "{a.b.c}" where "b" adds nothing, the loop stops, "c" is never looked
                    // up, and the reference for "a" is kept.
                    if (expressionReferences.size() == count) {
                        break;
                    }
                }
                references.addAll(expressionReferences);
            }

            return references.toArray(PsiReference.EMPTY_ARRAY);
        }

        /**
         * A loop variable of an enclosing tag wins over a controller member of the same name.
         */
        @Nullable
        private static PsiElement findRootTarget(@NotNull PsiElement element, @NotNull PsiFile file, @NotNull String name) {
            // An attribute value starts at its tag's parent: the loop attributes of its own tag
            // do not apply to it.
            XmlTag tag = IcPsiUtil.getParentOfType(element, XmlTag.class, true);
            if (element instanceof XmlAttributeValue) {
                tag = IcPsiUtil.getParentOfType(tag, XmlTag.class, true);
            }
            // Walks outward through each enclosing tag, so the nearest tag declaring the name
            // wins.
            for (; tag != null; tag = IcPsiUtil.getParentOfType(tag, XmlTag.class, true)) {
                for (XmlAttribute attribute : tag.getAttributes()) {
                    final String attributeName = attribute.getName();
                    // for:item and for:index declare the name in their value, as in
                    // for:item="contact", while iterator:it declares "it" in the attribute name
                    // itself; the attribute names match in any case, but the variable name must
                    // match exactly.
                    final boolean loopVariable = StringUtil.equalsIgnoreCase("for:item", attributeName) || StringUtil.equalsIgnoreCase("for:index", attributeName)
                            ? name.equals(attribute.getValue())
                            : StringUtil.startsWithIgnoreCase(attributeName, "iterator:") && name.equals(attributeName.substring("iterator:".length()));
                    // An attribute without a value element is passed over and the search goes on;
                    // for iterator the target is the value element, not the attribute name.
                    if (loopVariable && attribute.getValueElement() != null) {
                        return attribute.getValueElement();
                    }
                }
            }

            final Project project = file.getProject();
            // The controller is the bundle's controller content file; without one, only loop
            // variables can resolve.
            final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(file));
            final VirtualFile controllerVirtualFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);
            final PsiFile controllerFile = controllerVirtualFile != null ? PsiManager.getInstance(project).findFile(controllerVirtualFile) : null;
            if (controllerFile == null) {
                return null;
            }

            // Properties come before methods, and the first declaration with the exact name wins.
            final List<LightningWebComponentDeclaration> declarations = new ArrayList<>(LightningWebComponentsUtil.getCustomComponentProperties(controllerFile));
            declarations.addAll(LightningWebComponentsUtil.getCustomComponentMethods(controllerFile));
            for (LightningWebComponentDeclaration declaration : declarations) {
                if (name.equals(declaration.getName())) {
                    // A declaration without a URL, or whose URL finds no file, is looked up in the
                    // controller file instead.
                    final VirtualFile declarationVirtualFile = declaration.getFileUrl() != null ? VirtualFileManager.getInstance().findFileByUrl(declaration.getFileUrl()) : null;
                    final PsiFile declarationFile = declarationVirtualFile != null ? PsiManager.getInstance(project).findFile(declarationVirtualFile) : controllerFile;
                    final PsiElement nameElement = declarationFile != null ? declarationFile.findElementAt(declaration.getStart()) : null;
                    // With the JavaScript PSI the target is the declaring field or method,
                    // otherwise the name's own leaf.
                    final PsiElement namedElement = LightningWebComponentsReferenceContributorHelper.getNamedElement(nameElement);
                    // Both may be null, in which case the caller makes no reference for the name
                    // and its expression stops.
                    return namedElement != null ? namedElement : nameElement;
                }
            }

            return null;
        }
    }
}
