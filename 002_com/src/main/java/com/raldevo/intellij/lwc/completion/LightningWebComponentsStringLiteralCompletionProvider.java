/*
 * Completes "$propertyName" strings inside the second argument of a @wire decorator call in LWC
 * JavaScript files. The file checks are the same as in the ref provider: licensing, edition, LWC
 * bundle content and JavaScript file type. The caret must then be on a string literal token inside
 * a decorator named "wire" whose expression is a call with exactly two arguments. The candidates
 * are the enclosing class's fields plus its getter functions, sorted by name and offered with a
 * "$" prefix. Type text is shown where it is known.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsStringLiteralCompletionProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        if (IcPlatformUtil.isCommunityEdition()) {
            return;
        }

        PsiFile file = parameters.getOriginalFile();
        Project project = file.getProject();
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (!LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
            return;
        }
        if (LightningBundleUtil.getLightningBundleType(project, virtualFile) != LightningBundleType.LWC) {
            return;
        }
        if (!IcJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            return;
        }
        // The completion position should be a JavaScript string literal.
        PsiElement position = parameters.getPosition();
        // The position must be the string literal token itself, so completion inside identifiers
        // or numbers is ignored here.
        if (IcPsiUtil.getElementType(position) != JSTokenTypes.STRING_LITERAL) {
            return;
        }
        // Get the decorator for which the string is a part.
        ES6Decorator decorator = IcPsiUtil.getParentOfType(position, ES6Decorator.class);
        // If there is no enclosing decorator, or it is not named "wire", the method falls through
        // and adds nothing.
        if (decorator != null && "wire".equals(decorator.getDecoratorName())) {
            JSExpression expression = decorator.getExpression();
            if (!(expression instanceof JSCallExpression)) {
                // Wires without arguments should be ignored.
                return;
            }
            JSArgumentList argumentList = ((JSCallExpression) expression).getArgumentList();
            // A missing argument list is treated as empty, so it fails the two-argument check
            // below rather than causing a null dereference.
            JSExpression[] arguments = (argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY);
            // For @wire(getRecord, { recordId: '$recordId' }), arguments.length is 2 and the
            // string sits inside arguments[1], so completion proceeds. A string in the first
            // argument, or a call with one or three arguments, is rejected. Because isAncestor is
            // called with strict false, a string that is itself the second argument also
            // qualifies.
            if (arguments.length != 2 || !PsiTreeUtil.isAncestor(arguments[1], position, false)) {
                // The string we're looking at is not one of the arguments.
                return;
            }
            // Find "$fieldName" values defined in the containing class, and add them all.
            JSClass clazz = IcPsiUtil.getParentOfType(decorator, JSClass.class);
            if (clazz == null) {
                return;
            }
            List<JSQualifiedNamedElement> properties = new LinkedList<>();
            // Only non-null field entries are copied into the candidate list.
            ContainerUtil.addAllNotNull(properties, clazz.getFields());
            for (JSFunction function : clazz.getFunctions()) {
                // Getter functions count as properties, while setters and ordinary methods are
                // left out.
                if (function.isGetProperty()) {
                    properties.add(function);
                }
            }
            if (!ContainerUtil.isEmpty(properties)) {
                // Sort properties by name so they always show up in the same order in the menu.
                properties.sort(Comparator.comparing(PsiNamedElement::getName));
                for (JSQualifiedNamedElement property : properties) {
                    // A field named recordId yields the lookup string "$recordId", which matches
                    // the literal's reactive-parameter form.
                    String name = "$" + property.getName();
                    Icon icon;
                    // Fields get the field icon. Getters, which are the only other entries, get
                    // the property icon.
                    if (property instanceof JSField) {
                        icon = Nodes.Field;
                    } else {
                        icon = Nodes.Property;
                    }
                    LookupElementBuilder elementBuilder =
                            LookupElementBuilder.create(name)
                                    .withPresentableText(name)
                                    .withCaseSensitivity(true)
                                    .withIcon(icon);
                    // Type text is added only when the element carries a resolved JavaScript type.
                    // A null type leaves the entry without type text.
                    if (property instanceof JSTypeOwner) {
                        JSType type = ((JSTypeOwner) property).getJSType();
                        if (type != null) {
                            elementBuilder =
                                    elementBuilder.withTypeText(type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
                        }
                    }
                    result.addElement(elementBuilder);
                }
                // This runs only when some property was offered. It keeps other contributors from
                // adding unrelated suggestions inside the wire parameter string.
                result.stopHere();
            }
        }
    }
}
