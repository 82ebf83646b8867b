/*
 * Offers completion inside the braced expressions of a Lightning web component template. After the
 * license and content-type checks, it finds the XML attribute value or token around the caret and
 * narrows the prefix matcher to the text after the last "{". It then adds property and method
 * names from the bundle's controller file, followed by loop variables declared on enclosing tags,
 * each ranked with its own priority. Other editions also get extra variants from a helper, and
 * stopHere ends the session for other contributors once this provider has run.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponentDeclaration;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsBracedExpressionCompletionProvider extends CompletionProvider<CompletionParameters> {
    public static final String LABEL_PREFIX = "label.";

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        if( LicenseValidator.isProductDisabled() ) return;

        final PsiFile psiFile = parameters.getOriginalFile();
        final Project project = psiFile.getProject();
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);
        // The registering pattern already checks this, but the provider repeats it so that only
        // component template files get suggestions.
        LightningWebComponentBundleContentType contentType = LightningWebComponentBundleContentType.forFile(project, virtualFile);

        if (contentType != LightningWebComponentBundleContentType.COMPONENT) {
            return;
        }

        PsiElement position = parameters.getPosition();
        // Non-strict, so the caret element itself counts if it is an attribute value or token;
        // positions inside neither get no suggestions.
        XmlElement xmlElement = (XmlElement)PsiTreeUtil.getNonStrictParentOfType(position, XmlAttributeValue.class, XmlToken.class);
        if (xmlElement != null) {
            String elementText = xmlElement.getText();

            // The last brace is used, so in text like "{a} {b" completion works on the second
            // expression only.
            int braceIndex = elementText.lastIndexOf("{");

            // With no brace the caret is not in a braced expression, so nothing is offered.
            if (braceIndex == -1) {
                return;
            } else if (braceIndex > 0 || StringUtil.startsWith(result.getPrefixMatcher().getPrefix(), "{")) {
                // Match only the text typed after the opening brace
                int from = braceIndex + 1;
                // The end is measured from the start of the caret element to the caret, which cuts
                // off any text after the caret. Example: token "{myV" with the caret at its end
                // gives from 1 and to 4, so the prefix is "myV". A caret right after the brace
                // gives to equal to from, so the prefix is empty.
                int to = parameters.getOffset() - position.getTextRange().getStartOffset();
                String bracedExpression = to > from ? elementText.substring(from, to) : "";
                result = result.withPrefixMatcher(bracedExpression);
            }

            // The controller is looked up in the same bundle directory as the template; the PSI
            // lookup runs only if that file exists.
            VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
            final VirtualFile controllerVirtualFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,LightningWebComponentBundleContentType.CONTROLLER);
            PsiFile controllerPsiFile = controllerVirtualFile != null ? PsiManager.getInstance(project).findFile(controllerVirtualFile) : null;

            // Without a controller PSI file nothing is added at all, not even loop variables.
            if (controllerPsiFile == null) {
                return;
            }

            addControllerProperties(controllerPsiFile, result);
            addControllerMethods(controllerPsiFile, result);
            addLoopVariables(xmlElement, result);

            if (!IcPlatformUtil.isCommunityEdition()) {
                LightningWebComponentsCompletionProviderHelper.addVariants(parameters, result);
            }

            // Reached only after a braced expression and a controller were both found; other
            // returns leave the result open.
            result.stopHere();
        }
    }

    /**
     * Copies the util's list so the filtering and sorting below do not change it, and drops global
     * declarations. The sort passes false as the ignore-case flag, so names are ordered
     * case-sensitively.
     */
    private void addControllerProperties(@NotNull PsiFile controllerPsiFile, @NotNull CompletionResultSet result) {
        List<LightningWebComponentDeclaration> customComponentProperties = new ArrayList<>(LightningWebComponentsUtil.getCustomComponentProperties(controllerPsiFile));
        customComponentProperties.removeIf(LightningWebComponentDeclaration::isGlobal);

        customComponentProperties.sort((d1, d2) -> StringUtil.compare(d1.getName(), d2.getName(),false));

        for (LightningWebComponentDeclaration declaration : customComponentProperties) {
            Icon icon1 = AllIcons.Nodes.Property;
            // Pairs the member-kind icon with a visibility icon, so public and private members
            // look different in the popup.
            Icon icon2 =  declaration.isPublic() ? PlatformIcons.PUBLIC_ICON : PlatformIcons.PRIVATE_ICON;
            RowIcon combinedIcon = new RowIcon(icon1, icon2);

            LookupElement lookupElement = LookupElementBuilder
                    .create(declaration.getName())
                    .withCaseSensitivity(true)
                    .withIcon(combinedIcon);

            // Priority 70 places properties after loop variables (80) and before methods (60).
            result.addElement(PrioritizedLookupElement.withPriority(lookupElement, LightningWebComponentsCompletionContributor.PROPERTY_PRIORITY));
        }
    }

    private void addControllerMethods(@NotNull PsiFile controllerPsiFile, @NotNull CompletionResultSet result) {
        // Sorted in place on the list the util returns; unlike properties, global declarations are
        // not filtered out here.
        List<LightningWebComponentDeclaration> customComponentMethods = LightningWebComponentsUtil.getCustomComponentMethods(controllerPsiFile);

        customComponentMethods.sort((d1, d2) -> StringUtil.compare(d1.getName(), d2.getName(),false));

        for (LightningWebComponentDeclaration declaration : customComponentMethods) {
            Icon icon1 = AllIcons.Nodes.Method;
            Icon icon2 =  declaration.isPublic() ? PlatformIcons.PUBLIC_ICON : PlatformIcons.PRIVATE_ICON;
            RowIcon combinedIcon = new RowIcon(icon1, icon2);

            LookupElement lookupElement = LookupElementBuilder
                    .create(declaration.getName())
                    .withCaseSensitivity(true)
                    .withIcon(combinedIcon);

            // Priority 60 ranks methods lowest of the three kinds.
            result.addElement(PrioritizedLookupElement.withPriority(lookupElement, LightningWebComponentsCompletionContributor.METHOD_PRIORITY));
        }
    }

    /**
     * Walks up the enclosing tags and collects names bound by for:item, for:index and iterator:
     * attributes.
     */
    private void addLoopVariables(@NotNull XmlElement bracedExpression, @NotNull CompletionResultSet result) {
        List<String> loopVariables = new LinkedList<>();

        XmlTag tag = IcPsiUtil.getParentOfType(bracedExpression, XmlTag.class, true);
        // True is passed only when the expression is an attribute value, so where the upward walk
        // begins depends on whether the expression sits in an attribute or in element text.
        tag = IcPsiUtil.getParentOfType(tag, XmlTag.class, bracedExpression instanceof XmlAttributeValue);

        while (tag != null) {
            XmlAttribute[] attributes = tag.getAttributes();

            for (XmlAttribute attribute : attributes) {
                String name = attribute.getName();

                if (StringUtil.equalsIgnoreCase("for:index", name) || StringUtil.equalsIgnoreCase("for:item", name)) {
                    // For for:item and for:index the attribute value is the bound name;
                    // addIfNotNull skips attributes written without a value.
                    ContainerUtil.addIfNotNull(loopVariables, attribute.getValue());
                } else if (StringUtil.startsWithIgnoreCase(name, "iterator:")) {
                    // For iterator: the name after the colon is the variable, e.g. "iterator:it"
                    // gives "it"; a bare "iterator:" leaves an empty name, which is skipped.
                    name = name.replaceFirst("iterator:","");
                    if (StringUtil.isNotEmpty(name)) {
                        loopVariables.add(name);
                    }
                }
            }

            // Continues to the next enclosing tag until no tag is left, so variables from every
            // outer loop are included.
            tag = IcPsiUtil.getParentOfType(tag, XmlTag.class, true);
        }

        // Natural string order; duplicate names from nested loops are not removed here.
        loopVariables.sort(null);

        for (String loopVariable : loopVariables) {
            Icon icon1 = AllIcons.Nodes.Variable;
            Icon icon2 =  PlatformIcons.PRIVATE_ICON;
            RowIcon combinedIcon = new RowIcon(icon1, icon2);

            LookupElement lookupElement = LookupElementBuilder
                    .create(loopVariable)
                    .withCaseSensitivity(true)
                    .withIcon(combinedIcon);

            // Priority 80 ranks loop variables above controller properties and methods.
            result.addElement(PrioritizedLookupElement.withPriority(lookupElement, LightningWebComponentsCompletionContributor.VARIABLE_PRIORITY));
        }
    }
}
