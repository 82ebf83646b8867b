/*
 * Provides quick documentation for function names and global variables in embedded-markup
 * expressions. A caret position or completion item is mapped to its EmbeddedMarkupFunctionName or
 * EmbeddedMarkupGlobalVariable element. getFullName builds the documentation key from a prefix
 * plus the name, and transformOfflineDocumentation trims the base class's offline text to the
 * function section. When a completion item's string differs from the element text, it is stored in
 * requestedName so the later steps document that name instead. Because this state lives on the
 * instance, the lookup-item call has to come before the other two, and only
 * transformOfflineDocumentation clears it.
 */
package com.raldevo.intellij.embeddedMarkup.editor.documentation;

import com.raldevo.intellij.common.editor.documentation.AbstractDocumentationProvider;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlText;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFunctionDocumentationProvider extends AbstractDocumentationProvider {

    /**
     * getFullName picks one function prefix and one global-variable prefix, depending on whether
     * the file is bundle content.
     */
    private static final String VISUALFORCE_FUNCTION_PREFIX = "Visualforce.Function.";
    private static final String AURA_FUNCTION_PREFIX = "Aura.Function.";
    private static final String VISUALFORCE_GLOBAL_VARIABLE_PREFIX = "Visualforce.GlobalVariable.";
    private static final String AURA_GLOBAL_VALUE_PROVIDER_PREFIX = "Aura.GlobalValueProvider.";

    private static final String FUNCTION_DATA_TITLE = "Function";

    // Lookup name differing from the element's text; used once when building the documentation
    private String requestedName = null;

    @Nullable
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int targetOffset) {
        PsiElement parent;
        // Only the direct parent of the context element is tested here, while the lookup-item path
        // walks every ancestor.
        if (!LicenseValidator.isProductDisabled() && contextElement != null && ((parent = contextElement.getParent()) instanceof EmbeddedMarkupFunctionName || parent instanceof EmbeddedMarkupGlobalVariable)) {
            return parent;
        }

        return null;
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object o, PsiElement psiElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else if (psiElement instanceof EmbeddedMarkupLabelName && o instanceof XmlText) {
            return null;
        } else {
            PsiElement parent = psiElement;

            // Climbs to the nearest function-name or global-variable ancestor; if none exists,
            // parent ends as null and that null is passed to the base class.
            while (parent != null && !(parent instanceof EmbeddedMarkupFunctionName) && !(parent instanceof EmbeddedMarkupGlobalVariable)) {
                parent = parent.getParent();
            }

            String name;
            if (parent instanceof EmbeddedMarkupFunctionName) {
                name = ((EmbeddedMarkupFunctionName)parent).getText();
                // The comparison ignores case. For example, element text "len" with item "LEN"
                // leaves requestedName untouched, while item "today" stores "today".
                if (o instanceof String && !StringUtil.equalsIgnoreCase(name, (String)o)) {
                    this.requestedName = (String)o;
                }

                return parent;
            } else if (parent instanceof EmbeddedMarkupGlobalVariable) {
                name = ((EmbeddedMarkupGlobalVariable)parent).getText();
                if (o instanceof String && !StringUtil.equalsIgnoreCase(name, (String)o)) {
                    this.requestedName = (String)o;
                }

                return parent;
            } else {
                return super.getDocumentationElementForLookupItem(psiManager, o, parent);
            }
        }
    }

    /**
     * Returns the prefix plus the name, for example the function prefix plus "len", or plus
     * "today" when requestedName holds "today". Any other element, including null, yields an empty
     * string. requestedName is read here but not cleared.
     */
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        String result = "";
        Project project = element != null ? element.getProject() : null;
        String identifier;
        String prefix;
        if (element instanceof EmbeddedMarkupFunctionName) {
            identifier = ((EmbeddedMarkupFunctionName)element).getName();
            // The bundle check runs against the element's virtual file and selects the first
            // prefix when it reports bundle content.
            prefix = LightningBundleUtil.isLightningBundleContent(project, IcPsiUtil.getVirtualFile(element)) ? AURA_FUNCTION_PREFIX : VISUALFORCE_FUNCTION_PREFIX;
            if (StringUtil.isNotEmpty(this.requestedName)) {
                identifier = this.requestedName;
            }

            return prefix + identifier;
        } else if (element instanceof EmbeddedMarkupGlobalVariable) {
            identifier = ((EmbeddedMarkupGlobalVariable)element).getName();
            prefix = LightningBundleUtil.isLightningBundleContent(project, IcPsiUtil.getVirtualFile(element)) ? AURA_GLOBAL_VALUE_PROVIDER_PREFIX : VISUALFORCE_GLOBAL_VARIABLE_PREFIX;
            if (StringUtil.isNotEmpty(this.requestedName)) {
                identifier = this.requestedName;
            }

            return prefix + identifier;
        } else {
            return result;
        }
    }

    /**
     * When requestedName is set and the original element has a token type, a stub leaf carrying
     * that name is built under the original element's parent and handed to the base class in its
     * place. requestedName is cleared only in that case, so a null token type leaves it set for
     * the next request.
     */
    protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement, @Nullable String docText) {
        PsiElement documentationElement = originalElement;
        IElementType tokenType;
        if (StringUtil.isNotEmpty(this.requestedName)) {
            tokenType = IcPsiUtil.getElementType(originalElement);
            if (tokenType != null) {
                documentationElement = StubLeafPsiElement.create(tokenType, this.requestedName, originalElement.getParent());
                this.requestedName = null;
            }
        }

        String coreDocText = super.transformOfflineDocumentation(element, documentationElement, docText);
        // The base-class text is cut down to the part titled by FUNCTION_DATA_TITLE, using the
        // stub element when one was built.
        return this.extractSubset(element, documentationElement, coreDocText, Collections.singleton(FUNCTION_DATA_TITLE), false);
    }
    /**
     * Both generation hooks return null, so no generated text comes from this provider.
     */
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
        return null;
    }

    protected String getGeneratedDoc(PsiElement element, String name) {
        return null;
    }
}
