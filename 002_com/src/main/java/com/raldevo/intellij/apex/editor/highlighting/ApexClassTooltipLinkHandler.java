/*
 * Builds HTML tooltip anchors that point at Apex declarations and, when one is clicked, resolves
 * it back to the declaration and navigates there. createLink puts the declaration's URL-encoded
 * unique full name after a fixed prefix in the href. handleLink decodes the reference, cuts a
 * member signature down to its type name, and looks the type up from the caret's context or,
 * failing that, the whole project. It then opens either the type itself or the body declaration
 * whose unique full name equals the whole reference.
 */
package com.raldevo.intellij.apex.editor.highlighting;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.intellij.codeInsight.highlighting.TooltipLinkHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates tooltip links to Apex declarations and navigates to them when clicked.
 */
public class ApexClassTooltipLinkHandler extends TooltipLinkHandler {

    /**
     * Marks hrefs made by createLink; everything after it is the URL-encoded unique full name that
     * handleLink decodes and compares.
     */
    private static final String LINK_PREFIX = "#apexClass/";

    @NotNull
    public static String createLink(@NotNull ApexDeclaration linkTargetDeclaration,
                                    @NotNull ApexDeclaration linkTextDeclaration,
                                    @Nullable PsiElement elementForNameRelativization) {
        // The visible text comes from linkTextDeclaration, which may differ from the target, with
        // its name made relative to the given element when one is supplied.
        String declarationName = ApexNameUtil.getDeclarationName(linkTextDeclaration,
                elementForNameRelativization, elementForNameRelativization);
        // The target name is URL-encoded so parentheses, commas and dots in signatures survive
        // inside the href. The display name is XML-escaped so characters such as angle brackets
        // show as text rather than markup.
        return "<a href=\"" +
                LINK_PREFIX +
                URLEncoder.encode(linkTargetDeclaration.getUniqueFullName(), RaldeVoConstants.DEFAULT_ENCODING) +
                "\">" +
                "<code>" + StringUtil.escapeXmlEntities(declarationName) + "</code>" +
                "</a>";
    }

    @NotNull
    public static String createLink(@NotNull ApexDeclaration targetDeclaration, @Nullable PsiElement elementForNameRelativization) {
        // Convenience overload where the declaration both names the link and is its target.
        return createLink(targetDeclaration, targetDeclaration, elementForNameRelativization);
    }

    @Override
    public boolean handleLink(@NotNull String reference, @NotNull Editor editor) {
        // Returning false at any of these checks means the link is not handled, for example when
        // the editor has no project or shows a non-Apex file.
        Project project = editor.getProject();
        if (project == null) {
            return false;
        }
        Document document = editor.getDocument();
        if (document == null) {
            return false;
        }
        PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
        if (!(psiFile instanceof ApexSourceFile)) {
            return false;
        }

        // reference may contain a method signature, e.g. Foo.bar(String,String);
        // in that case the type name is everything before the last dot preceding the parenthesis:
        // Foo.bar(String,String) -> Foo
        String encodedReference = reference;

        // Reverses the URL encoding applied in createLink, using the same encoding constant.
        String decodedReference = URLDecoder.decode(encodedReference, RaldeVoConstants.DEFAULT_ENCODING);

        String typeName = decodedReference;
        int bracesIndex = typeName.indexOf("(");
        if (bracesIndex > -1) {
            // Searches backwards from the parenthesis, so dots inside parameter types are skipped:
            // for Foo.Inner.m(a.B) the parenthesis is at index 11, the dot found is at index 9,
            // and the type name is Foo.Inner.
            int lastDotIndexBeforeBraces = typeName.lastIndexOf(".", bracesIndex);

            if (lastDotIndexBeforeBraces > -1 && lastDotIndexBeforeBraces < bracesIndex) {
                typeName = decodedReference.substring(0, lastDotIndexBeforeBraces);
            }
        }

        // The element at the caret gives context for resolving a possibly relative type name;
        // without it the lookup falls back to a project-wide search.
        PsiElement elementForNameRelativization = psiFile.findElementAt(editor.getCaretModel().getOffset());
        ApexTypeDeclaration apexTypeDeclaration;
        if (elementForNameRelativization != null) {
            apexTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, elementForNameRelativization);
        } else {
            apexTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, project);
        }

        if (apexTypeDeclaration == null) {
            return false;
        }

        // An unchanged type name means the reference had no member part, so the type itself is the
        // target.
        if (decodedReference.equals(typeName)) {
            apexTypeDeclaration.navigate(true);
            return true;
        } else {
            // Only an exact match on the unique full name counts; a signature with no matching
            // body declaration leaves the link unhandled.
            for (ApexDeclaration declaration : apexTypeDeclaration.getAllBodyDeclarations()) {
                if (decodedReference.equals(declaration.getUniqueFullName())) {
                    declaration.navigate(true);
                    return true;
                }
            }
            return false;
        }
    }
}
