/*
 * Holds a name that embedded markup can refer to, together with its kind, an optional Apex
 * expression type and the object it stands for. The constructor used fixes the kind: Apex
 * declarations give APEX, an explicit name with type and PSI target gives MARKUP, and a simple
 * JavaScript function gives JAVASCRIPT with no expression type. All fields are final, so an
 * instance does not change after construction. getTargetElement turns the stored target into a
 * PsiElement for navigation, and locates SimpleJavaScriptIdentifier targets in their source file
 * by line range and name.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.reference.FakeNavigationTarget;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.textmate.psi.TextMateFile;

public class EmbeddedMarkupAccessibleIdentifier {
    private final EmbeddedMarkupAccessibleIdentifier.IdentifierType identifierType;
    private final String name;
    /**
     * Set to null by the JavaScript function constructor, so callers of getExpressionType must
     * handle null.
     */
    private final ApexExpressionType expressionType;
    /**
     * Typed as Object because it may hold an Apex declaration, any PSI element or a JavaScript
     * function, and only some of these are PsiElements.
     */
    private final Object target;

    /**
     * Name and expression type both come from the declaration itself.
     */
    public EmbeddedMarkupAccessibleIdentifier(@NotNull ApexDeclaration declaration) {
        if (declaration == null) {
            $$$reportNull$$$0(0);
        }

        this.identifierType = EmbeddedMarkupAccessibleIdentifier.IdentifierType.APEX;
        this.name = declaration.getName();
        this.expressionType = declaration.getExpressionType();
        this.target = declaration;
    }

    /**
     * Uses the given name instead of the declaration's own, while the target stays the
     * declaration.
     */
    public EmbeddedMarkupAccessibleIdentifier(@NotNull String name, @NotNull ApexDeclaration declaration) {
        if (name == null) {
            $$$reportNull$$$0(1);
        }

        if (declaration == null) {
            $$$reportNull$$$0(2);
        }

        this.identifierType = EmbeddedMarkupAccessibleIdentifier.IdentifierType.APEX;
        this.name = name;
        // A type declaration gets a new ApexExpressionType built from itself as the type. Any
        // other declaration keeps the expression type it reports.
        this.expressionType = declaration instanceof ApexTypeDeclaration ? new ApexExpressionType(declaration, (ApexTypeDeclaration)declaration) : declaration.getExpressionType();
        this.target = declaration;
    }

    /**
     * The only MARKUP constructor. All three values are supplied directly and none may be null.
     */
    public EmbeddedMarkupAccessibleIdentifier(@NotNull String name, @NotNull ApexExpressionType expressionType, @NotNull PsiElement target) {
        if (name == null) {
            $$$reportNull$$$0(3);
        }

        if (expressionType == null) {
            $$$reportNull$$$0(4);
        }

        if (target == null) {
            $$$reportNull$$$0(5);
        }

        this.identifierType = EmbeddedMarkupAccessibleIdentifier.IdentifierType.MARKUP;
        this.name = name;
        this.expressionType = expressionType;
        this.target = target;
    }

    /**
     * The function's name is copied at construction, and the function itself becomes the target.
     */
    public EmbeddedMarkupAccessibleIdentifier(@NotNull SimpleJavaScriptFunction function) {
        if (function == null) {
            $$$reportNull$$$0(6);
        }

        this.identifierType = EmbeddedMarkupAccessibleIdentifier.IdentifierType.JAVASCRIPT;
        this.name = function.getName();
        this.expressionType = null;
        this.target = function;
    }

    @NotNull
    public EmbeddedMarkupAccessibleIdentifier.IdentifierType getIdentifierType() {
        EmbeddedMarkupAccessibleIdentifier.IdentifierType identifierType = this.identifierType;
        if (identifierType == null) {
            $$$reportNull$$$0(7);
        }

        return identifierType;
    }

    /**
     * Throws IllegalStateException if the declaration or function supplied a null name when the
     * object was built.
     */
    @NotNull
    public String getName() {
        String name = this.name;
        if (name == null) {
            $$$reportNull$$$0(8);
        }

        return name;
    }

    @Nullable
    public ApexExpressionType getExpressionType() {
        return this.expressionType;
    }

    @NotNull
    public Object getTarget() {
        Object target = this.target;
        if (target == null) {
            $$$reportNull$$$0(9);
        }

        return target;
    }

    /**
     * PSI targets are returned as they are. SimpleJavaScriptIdentifier targets are resolved
     * through their file URL, and any other target, or a failed lookup, gives null.
     */
    @Nullable
    public PsiElement getTargetElement() {
        if (this.target instanceof PsiElement) {
            return (PsiElement)this.target;
        } else {
            if (this.target instanceof SimpleJavaScriptIdentifier) {
                SimpleJavaScriptIdentifier identifier = (SimpleJavaScriptIdentifier)this.target;
                String url = identifier.getFileUrl();
                // Each lookup in this chain yields null when the previous one failed, so an empty
                // URL, an unknown file, no project, no PSI file or no document all end in a null
                // document and a null result.
                VirtualFile file = StringUtil.isNotEmpty(url) ? VirtualFileManager.getInstance().findFileByUrl(url) : null;
                Project project = file != null ? IcFileUtil.findProjectForFile(file) : null;
                PsiFile psiFile = project != null ? PsiManager.getInstance(project).findFile(file) : null;
                Document document = psiFile != null ? PsiDocumentManager.getInstance(project).getDocument(psiFile) : null;
                if (document != null) {
                    // The identifier's line numbers are passed straight to the document, which
                    // counts lines from zero.
                    int lineNumber = identifier.getStartLineNumber();
                    int lineStart = document.getLineStartOffset(lineNumber);
                    int lineEnd = document.getLineEndOffset(identifier.getEndLineNumber());
                    // The text runs from the start of the identifier's first line to the end of
                    // its last line.
                    String lineSource = document.getText(TextRange.create(lineStart, lineEnd));
                    String name = identifier.getName();
                    // The pattern is a case-insensitive whole-word search for the name. For
                    // example, with name init and line "  function init() {" starting at offset
                    // 100, the match begins at index 11, so lineStart becomes 111.
                    Pattern pattern = Pattern.compile("(?i)\\b" + name + "\\b");
                    Matcher matcher = pattern.matcher(lineSource);
                    // Without a match the offset stays at the start of the first line.
                    if (matcher.find()) {
                        lineStart += matcher.start();
                    }

                    PsiElement element = psiFile.findElementAt(lineStart);
                    PsiNamedElement namedElement = IcPsiUtil.getParentOfType(element, PsiNamedElement.class, false);
                    // When the TextMate JavaScript bundle is enabled, a TextMateFile found as the
                    // enclosing named element is rejected, so navigation falls through to the
                    // exact offset instead.
                    if (namedElement != null && (!TextMateUtil.isTextMateJavaScriptBundleEnabled() || !(namedElement instanceof TextMateFile))) {
                        return namedElement;
                    }

                    // The fallback target points at the computed offset in the file and uses the
                    // identifier's name for both name arguments.
                    return new FakeNavigationTarget(project, file, lineStart, name, name);
                }
            }

            return null;
        }
    }

    /**
     * Indexes 7 to 9 come from the getters and produce an IllegalStateException naming the method.
     * Every other index is a constructor argument and produces an IllegalArgumentException naming
     * the parameter. Indexes 0 and 2 fall to "declaration".
     */
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch(index) {
            case 7:
            case 8:
            case 9:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        int argCount;
        switch(index) {
            case 7:
            case 8:
            case 9:
                argCount = 2;
                break;
            default:
                argCount = 3;
                break;
        }

        Object[] args = new Object[argCount];
        switch(index) {
            case 1:
            case 3:
                args[0] = "name";
                break;
            case 4:
                args[0] = "expressionType";
                break;
            case 5:
                args[0] = "target";
                break;
            case 6:
                args[0] = "function";
                break;
            case 7:
            case 8:
            case 9:
                args[0] = "com/raldevo/intellij/embeddedMarkup/completion/EmbeddedMarkupAccessibleIdentifier";
                break;
            default:
                args[0] = "declaration";
                break;
        }

        switch(index) {
            case 7:
                args[1] = "getIdentifierType";
                break;
            case 8:
                args[1] = "getName";
                break;
            case 9:
                args[1] = "getTarget";
                break;
            default:
                args[1] = "com/raldevo/intellij/embeddedMarkup/completion/EmbeddedMarkupAccessibleIdentifier";
                break;
        }

        switch(index) {
            case 7:
            case 8:
            case 9:
                break;
            default:
                args[2] = "<init>";
                break;
        }

        String message = String.format(format, args);
        RuntimeException exception;
        switch(index) {
            case 7:
            case 8:
            case 9:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * The kind of source an identifier came from, set once by whichever constructor built it.
     */
    public static enum IdentifierType {
        APEX,
        JAVASCRIPT,
        MARKUP
    }
}
