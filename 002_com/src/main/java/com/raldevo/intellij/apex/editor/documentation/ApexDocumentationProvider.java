package com.raldevo.intellij.apex.editor.documentation;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.apexdoc.ApexDocHtmlGenerator;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc.ApexDocParam;
import com.raldevo.intellij.apex.apexdoc.editor.highlighting.ApexDocSyntaxAnnotator;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexDmlEvent;
import com.raldevo.intellij.apex.psi.ApexDmlEventOperation;
import com.raldevo.intellij.apex.psi.ApexDmlEventTiming;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.editor.documentation.AbstractDocumentationProvider;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.embeddedMarkup.editor.documentation.EmbeddedMarkupTagDocumentationProvider;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.markdown.MarkdownToHtmlConverter;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFile;
import com.intellij.codeEditor.printing.HTMLTextPainter;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.lang.ASTNode;
import com.intellij.lang.documentation.CodeDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocCommentBase;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.scope.processor.FilterElementProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.util.XmlUtil;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.apexdoc.ApexDocUtil.parseApexDoc;
import static com.raldevo.intellij.apex.lang.ApexDataType.DYNAMIC_COMPONENT;
import static com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference.findFirstReferencedDeclaration;
import static com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference.getReferencedDeclarations;
import static com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType;
import static com.raldevo.intellij.apex.util.ApexNameUtil.toSimpleName;
import static com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil.getEmbeddedMarkupFile;
import static com.raldevo.intellij.metadata.util.IcMetadataUtil.generateXmlDoc;
import static com.raldevo.intellij.metadata.util.NamespaceUtil.getNamespace;
import static com.raldevo.intellij.metadata.util.SObjectUtil.isCustomSObjectField;
import static com.raldevo.intellij.metadata.util.SObjectUtil.isCustomSObjectName;
import static com.raldevo.intellij.metadata.util.SObjectUtil.isSObjectType;
import static com.raldevo.intellij.util.IcPsiUtil.getContainingFile;
import static com.raldevo.intellij.util.IcPsiUtil.getElementType;
import static com.raldevo.intellij.util.IcPsiUtil.getParentOfType;
import static com.raldevo.intellij.util.IcPsiUtil.getSearchScope;
import static com.raldevo.intellij.util.IcPsiUtil.getVirtualFile;
import static com.intellij.openapi.application.ApplicationManager.getApplication;
import static com.intellij.openapi.util.text.StringUtil.countNewLines;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.openapi.util.text.StringUtil.split;
import static com.intellij.openapi.util.text.StringUtil.splitByLines;
import static com.intellij.openapi.util.text.StringUtil.substringAfter;
import static com.intellij.openapi.util.text.StringUtil.substringAfterLast;
import static com.intellij.openapi.util.text.StringUtil.substringBefore;
import static com.intellij.psi.SmartPointerManager.createPointer;
import static com.intellij.psi.util.PsiTreeUtil.collectElements;
import static com.intellij.util.containers.ContainerUtil.addAllNotNull;
import static com.intellij.util.containers.ContainerUtil.addIfNotNull;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static com.intellij.util.containers.ContainerUtil.isEmpty;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;

/**
 * Plugs Apex into the platform's documentation machinery. The AbstractDocumentationProvider base
 * supplies the default and offline-documentation behaviour that several methods here fall back to
 * or override, and CodeDocumentationProvider adds the doc-comment generation hooks.
 */
public class ApexDocumentationProvider extends AbstractDocumentationProvider
        implements CodeDocumentationProvider {

    /**
     * Links that start with CURRENT_TYPE_PREFIX are resolved by getDocumentationElementForLink
     * against the type that contains the link's context. For example, "CURRENT_TYPE.doWork(x)"
     * first loses its "(x)" suffix and then matches a body declaration named "doWork", ignoring
     * case.
     */
    public static final String CURRENT_TYPE = "CURRENT_TYPE";
    public static final String CURRENT_TYPE_PREFIX = CURRENT_TYPE + '.';

    /**
     * transformOfflineDocumentation uses these two names to pick out <div id="..."> sections of
     * fetched HTML whose id equals the documented element's text.
     */
    private static final String DIV_TAG_NAME = "div";
    private static final String ID_ATTRIBUTE_NAME = "id";

    /**
     * Maps the caret context to the element whose documentation should be shown, usually a name
     * identifier. It returns null when the product is disabled or when nothing Apex-specific
     * applies, so the platform's default choice is used.
     */
    @Nullable
    public PsiElement getCustomDocumentationElement(@NotNull final Editor editor, @NotNull final PsiFile file,
                                                    @Nullable PsiElement contextElement, final int targetOffset) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // On the combined System.runAs token, the caret's offset inside the token decides which
        // half to document. With the token at offset 100 and the caret at 103, the relative offset
        // is 3, which is below "System.".length() (7), so the first reference (System) is used.
        // With the caret at 109 the relative offset is 9, so the second reference (runAs) is used.
        if (getElementType(contextElement) == ApexLanguageElement.SYSTEM_DOT_RUNAS) {
            ApexSystemRunAsStatement runAsStatement = getParentOfType(contextElement, ApexSystemRunAsStatement.class);
            if (runAsStatement != null) {
                PsiReference[] references = runAsStatement.getReferences();
                // Only a statement exposing exactly two references is remapped. Otherwise the
                // context element stays the raw token and the later branches try their usual
                // parent lookups on it.
                if (references != null && references.length == 2) {
                    int caretOffset = targetOffset - contextElement.getTextRange().getStartOffset();
                    PsiElement referencedElement = (caretOffset < "System.".length()
                            ? references[0]
                            : references[1]
                    ).resolve();
                    // Only a resolved declaration replaces the context, and it does so with its
                    // name identifier, so the name-identifier branch below picks it up.
                    if (referencedElement instanceof ApexDeclaration) {
                        contextElement = ((ApexDeclaration) referencedElement).getNameIdentifier();
                    }
                }
            }
        }

        PsiElement targetElement = null;
        // Inside an ApexDoc comment, a reference at the caret (for example a linked type name)
        // wins, and the first referenced declaration is documented. With no reference there, the
        // popup documents the declaration that follows the comment as a sibling.
        if (ApexCommenter.isApexDocComment(contextElement)) {
            @SuppressWarnings("unchecked")
            Set<ApexDeclaration> referencedDeclarations = getReferencedDeclarations(
                    file.findReferenceAt(editor.getCaretModel().getOffset()));
            if (!isEmpty(referencedDeclarations)) {
                ApexDeclaration declaration = getFirstItem(referencedDeclarations);
                assert declaration != null;
                targetElement = declaration.getNameIdentifier();
            } else {
                // getNextSiblingOfType skips siblings of other kinds, so this finds the next
                // declaration even past intervening elements. The result is null when the comment
                // is last.
                ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(contextElement,
                        ApexDeclaration.class);
                targetElement = declaration != null ? declaration.getNameIdentifier() : null;
            }
        }
        else if ((targetElement = getParentOfType(contextElement, ApexNameIdentifier.class, false)) != null) {
            // do nothing
        }
        else if ((targetElement = getParentOfType(contextElement, ApexIdentifier.class, false)) != null) {
            if (getComponentFileAndAttributeName((ApexIdentifier) targetElement) != null) {
                // do nothing
            } else if (getComponentFile((ApexIdentifier) targetElement) != null) {
                // do nothing
            } else {
                targetElement = null;
            }
        }

        return targetElement;
    }

    /**
     * Completion items whose lookup object is an Apex declaration are documented through their
     * name identifier, which generateDoc maps back to the declaration. Any other object, or a
     * disabled product, gives null.
     */
    @Override
    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object,
                                                           final PsiElement element) {
        return LicenseValidator.isProductEnabled() && (object instanceof ApexDeclaration)
                ? ((ApexDeclaration) object).getNameIdentifier()
                : null;
    }

    /**
     * Quick navigation uses the same builders as full documentation but passes includeComment
     * false, so only the definition block appears.
     */
    @Nullable
    @Override
    public String getQuickNavigateInfo(final PsiElement element, final PsiElement originalElement) {
        return generateDoc(element, originalElement, false);
    }


    /**
     * Full documentation passes includeComment true, so the definition block is followed by the
     * rendered ApexDoc text.
     */
    @Override
    public String generateDoc(final PsiElement element, @Nullable final PsiElement originalElement) {
        return generateDoc(element, originalElement, true);
    }

    /**
     * Central dispatcher. XML text and Visualforce identifiers get their own generators and return
     * early, without the html/base wrapper. Declarations and name identifiers go to the matching
     * per-kind builder. Everything else, including empty builder output, falls back to the base
     * provider. The instanceof chain is ordered, so a declaration matching several kinds uses the
     * first branch that fits.
     */
    @Nullable
    private String generateDoc(@Nullable final PsiElement element, @Nullable final PsiElement originalElement,
                               final boolean includeComment) {
        String description;
        if (LicenseValidator.isProductDisabled()) {
            description = super.generateDoc(element, originalElement);
        } else {
            if (element instanceof XmlText) {
                description = generateXmlDoc((XmlText) element);
            } else {
                if (element instanceof ApexIdentifier) {
                    Pair<VisualforceComponentFile, String> componentFileAndAttributeName =
                            getComponentFileAndAttributeName((ApexIdentifier) element);
                    // A component attribute takes priority over the component file, matching the
                    // order used in getCustomDocumentationElement.
                    if (componentFileAndAttributeName != null) {
                        return EmbeddedMarkupTagDocumentationProvider.generateDoc(
                                componentFileAndAttributeName.getFirst(), componentFileAndAttributeName.getSecond());
                    }

                    VisualforceComponentFile componentFile = getComponentFile((ApexIdentifier) element);
                    if (componentFile != null) {
                        return EmbeddedMarkupTagDocumentationProvider.generateDoc(componentFile);
                    }
                }

                ApexDeclaration targetElement = null;
                if (element instanceof ApexDeclaration) {
                    targetElement = (ApexDeclaration) element;
                } else if (element instanceof ApexNameIdentifier) {
                    targetElement = ((ApexNameIdentifier) element).getDeclaration();
                }

                if (targetElement != null) {

                    // A class shows at most one extended type. An empty or null base class name
                    // yields an empty list, so no "extends" row is written.
                    if (targetElement instanceof ApexClassDeclaration) {
                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) targetElement;
                        String baseClassFullName = classDeclaration.getBaseClassFullName();
                        List<String> extendedTypeFullNames = isNotEmpty(baseClassFullName)
                                ? singletonList(baseClassFullName)
                                : emptyList();
                        description = generateDoc(classDeclaration, ApexLanguageElement.APEX_CLASS,
                                extendedTypeFullNames, classDeclaration.getImplementedInterfaceFullNames(),
                                includeComment);
                    } else if (targetElement instanceof ApexInterfaceDeclaration) {
                        // An interface's super-interfaces are printed on the "extends" row, and
                        // its "implements" row is always empty.
                        ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) targetElement;
                        description = generateDoc(interfaceDeclaration, ApexLanguageElement.INTERFACE,
                                interfaceDeclaration.getExtendedInterfaceFullNames(), emptyList(), includeComment);
                    } else if (targetElement instanceof ApexEnumDeclaration) {
                        description = generateDoc((ApexEnumDeclaration) targetElement, ApexLanguageElement.ENUM,
                                emptyList(), emptyList(), includeComment);
                    } else if (targetElement instanceof ApexTriggerDeclaration) {
                        description = generateDoc((ApexTriggerDeclaration) targetElement, includeComment);
                    } else if (targetElement instanceof ApexInvokableDeclaration) {
                        description = generateDoc((ApexInvokableDeclaration) targetElement, includeComment);
                    } else if (targetElement instanceof ApexPropertyDeclaration) {
                        description = generateDoc((ApexPropertyDeclaration) targetElement, includeComment);
                    } else if (targetElement instanceof ApexVariableDeclaration) {
                        description = generateDoc((ApexVariableDeclaration) targetElement, includeComment);
                    } else if (targetElement instanceof ApexFormalParameter) {
                        description = generateDoc((ApexFormalParameter) targetElement, includeComment);
                    } else if (targetElement instanceof ApexEnumConstant) {
                        description = generateDoc((ApexEnumConstant) targetElement, includeComment);
                    } else {
                        // Declaration kinds without a dedicated builder get a definition block
                        // only. This overload takes no includeComment flag, so no ApexDoc text is
                        // added even for full documentation.
                        description = generateDoc(targetElement);
                    }

                    // The builder output is a fragment, so it is wrapped in a full HTML page. The
                    // base href points at the declaring file's URL so relative links in the
                    // rendered comment resolve against that file. A file without a URL gets no
                    // base tag.
                    if (isNotEmpty(description)) {
                        VirtualFile file = getVirtualFile(targetElement);
                        @SuppressWarnings("deprecation")
                        URL url = file != null ? VfsUtilCore.convertToURL(file.getUrl()) : null;
                        String baseUrl = url != null ? url.toString() : null;

                        description = "<html><head>"
                                + (baseUrl != null ? "<base href=\"" + baseUrl + "\">" : "")
                                + "</head>"
                                + "<body>" +
                                description + "</body></html>";
                    } else {
                        // An empty description here means the builder produced nothing, so the
                        // base provider's documentation is used instead.
                        description = super.generateDoc(element, originalElement);
                    }
                } else {
                    description = super.generateDoc(element, originalElement);
                }
            }
        }
        return description;
    }

    /**
     * Returns the Visualforce component file that a type name refers to, or null. Only the last
     * identifier of a declared type qualifies, for example the final segment of a dotted type
     * name. When the declared type sits directly in a new expression, the references are taken
     * from that expression instead. The casts require both elements to be reference cache holders.
     * The first component file found among the targets of any PsiElementReference is returned, and
     * other reference types are skipped.
     */
    @Nullable
    private VisualforceComponentFile getComponentFile(@NotNull ApexIdentifier identifier) {
        ApexDeclaredType declaredType = getParentOfType(identifier, ApexDeclaredType.class, false);
        if (declaredType != null && identifier == getLastItem(declaredType.getIdentifierList())) {
            //noinspection unchecked
            PsiReferenceCacheHolder refHolder = (PsiReferenceCacheHolder) declaredType;
            PsiElement parent = refHolder.getParent();
            if (parent instanceof ApexNewExpression) {
                refHolder = (PsiReferenceCacheHolder) parent;
            }
            PsiReference[] references = refHolder.getReferences();
            for (PsiReference reference : references) {
                if (reference instanceof PsiElementReference) {
                    @SuppressWarnings("unchecked")
                    Set<PsiElement> targetElements = (Set<PsiElement>) ((PsiElementReference) reference)
                            .getTargetElements();
                    for (PsiElement targetElement : targetElements) {
                        if (targetElement instanceof VisualforceComponentFile) {
                            return (VisualforceComponentFile) targetElement;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the Visualforce component file plus attribute name when the identifier's reference
     * expression resolves to a stub field declaration whose navigation element is an XML attribute
     * value. The callback maps each candidate declaration either to that pair or to null when the
     * declaration does not qualify.
     */
    @Nullable
    private Pair<VisualforceComponentFile, String> getComponentFileAndAttributeName(@NotNull ApexIdentifier identifier) {
        ApexSimpleRefExpression simpleRefExpression = getParentOfType(identifier, ApexSimpleRefExpression.class,
                false);
        return findFirstReferencedDeclaration(simpleRefExpression, declaration -> {
            if (declaration instanceof StubApexFieldDeclaration) {
                PsiElement navigationElement = ((StubApexFieldDeclaration) declaration).getNavigationElement();
                if (navigationElement instanceof XmlAttributeValue) {
                    XmlAttributeValue attributeValue = (XmlAttributeValue) navigationElement;
                    // The attribute value is trimmed, so " value " yields the name "value".
                    String name = StringUtil.trim(attributeValue.getValue());

                    PsiFile file = getContainingFile(attributeValue);
                    // The attribute may sit directly in an embedded markup file or in a file that
                    // hosts one. Either way, the markup file must be a Visualforce component file
                    // for a pair to be produced.
                    EmbeddedMarkupFile embeddedMarkupFile = file instanceof EmbeddedMarkupFile
                            ? (EmbeddedMarkupFile) file
                            : getEmbeddedMarkupFile(file);
                    if (embeddedMarkupFile instanceof VisualforceComponentFile) {
                        return Pair.create((VisualforceComponentFile) embeddedMarkupFile, name);
                    }
                }
            }

            return null;
        });
    }

    /**
     * Renders each annotation on its own line, joined by "<br/>". An annotation's text is rebuilt
     * from its leaf tokens, concatenated without separators. A token that maps to an
     * ApexLanguageElement is replaced by that element's project-specific form, and any other token
     * keeps its source text. The result is the empty string when the declaration has no
     * annotations element or no annotation children.
     */
    @NotNull
    private static String getAnnotationsText(@NotNull final ApexDeclaration declaration) {
        final List<String> parts = new LinkedList<>();
        final PsiElement annotationsElement = declaration.getAnnotationsElement();
        if (annotationsElement != null) {
            final PsiElement[] annotationElements = annotationsElement.getChildren();

            if (!ArrayUtil.isEmpty(annotationElements)) {
                final Project project = declaration.getProject();

                for (PsiElement annotationsElement2 : annotationElements) {
                    final List<PsiElement> annotationElements2 = new LinkedList<>();
                    addAllNotNull(annotationElements2,
                            PsiTreeUtil.collectElements(annotationsElement2, child -> true));
                    // keep only the leaf elements
                    annotationElements2.removeIf(child -> {
                        ASTNode node = child.getNode();
                        return node != null && !ArrayUtil.isEmpty(node.getChildren(null));
                    });

                    if (!annotationElements2.isEmpty()) {
                        parts.add(join(annotationElements2, element -> {
                            IElementType elementType = getElementType(element);
                            ApexLanguageElement languageElement = elementType != null
                                    ? ApexLanguageElement.getInstance(elementType)
                                    : null;
                            return languageElement != null ? languageElement.getApexForm(project) : element.getText();
                        }, ""));
                    }
                }
            }
        }

        String result = join(parts, "<br/>");
        assert result != null;
        return result;
    }

    /**
     * Builds the modifier line by mapping each modifier element type to its project-specific Apex
     * form and joining the forms with single spaces. Types with no form are dropped by
     * addIfNotNull, and no modifiers gives an empty string.
     */
    @NotNull
    private static String getModifiersText(@NotNull final ApexDeclaration declaration) {
        final List<String> parts = new LinkedList<>();

        Project project = declaration.getProject();
        for (IElementType type : declaration.getModifierElementTypes()) {
            addIfNotNull(parts, ApexLanguageElement.getApexForm(project, type));
        }

        String result = join(parts, " ");
        assert result != null;
        return result;
    }

    /**
     * Wraps the declaration's own rendered ApexDoc in a "content" div, or returns an empty string
     * when there is no text. Passing true means a comment written on this declaration gets no
     * "Copied from" header.
     */
    @NotNull
    private String getCommentText(@NotNull final ApexDeclaration declaration) {
        String result = "";

        String docText = getDocumentationCommentText(declaration, true);
        if (isNotEmpty(docText)) {
            result += "<div class='content'>";
            result += docText;
            result += "</div>";
        }

        assert result != null;
        return result;
    }

    /**
     * Returns the ApexDoc comment that documents a declaration, or null. Variable declarations are
     * first redirected to their enclosing field or local variable declaration, because the comment
     * precedes the whole statement rather than one declarator. The comment must be the nearest
     * preceding non-whitespace element, and the document text between the comment's end and the
     * declaration's start must be blank after trimming.
     */
    @Nullable
    public static PsiElement getDocumentationCommentElement(
            @Nullable ApexDeclaration declaration) {

        if (declaration != null) {
            if (declaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
                if (variableDeclaration.isFieldDeclaration()) {
                    declaration = variableDeclaration.getFieldDeclaration();
                } else if (variableDeclaration.isLocalVariableDeclaration()) {
                    declaration = variableDeclaration.getLocalVariableDeclaration();
                }
            }

            Project project = declaration.getProject();
            PsiFile file = getContainingFile(declaration);
            Document document = PsiDocumentManager.getInstance(project).getDocument(file);
            // Without a Document for the file the gap text cannot be read, so no comment is
            // returned.
            if (document != null) {
                PsiElement firstComment = PsiTreeUtil.skipWhitespacesBackward(declaration);
                if (ApexCommenter.isApexDocComment(firstComment)) {
                    // can't have any intervening non-whitespace
                    TextRange betweenRange = TextRange.create(firstComment.getTextRange().getEndOffset(),
                            declaration.getTextRange().getStartOffset());
                    String betweenText = document.getText(betweenRange);
                    betweenText = betweenText.trim();
                    if (StringUtil.isEmpty(betweenText)) {
                        return firstComment;
                    }
                }
            }

        }

        return null;
    }

    /**
     * Returns the documentation text for a declaration. A formal parameter is looked up through
     * its enclosing invokable declaration. The method's own comment is tried first, then a fixed
     * set of fallbacks. When acceptFormalParameterComment is false, as on recursion into a base
     * declaration, the found text gets a "Copied from" header naming the type that holds the
     * comment. An empty string means nothing was found.
     */
    private String getDocumentationCommentText(ApexDeclaration declaration,
                                               boolean acceptFormalParameterComment) {
        final ApexDeclaration declaration1 = declaration instanceof ApexFormalParameter
                ? getParentOfType(declaration, ApexInvokableDeclaration.class)
                : declaration;
        PsiElement nextSibling = getDocumentationCommentElement(declaration1);
        if (nextSibling != null) {
            String text = nextSibling.getText();

            String docText = "";
            // For a parameter, the matching @param entry is chosen by case-insensitive name
            // comparison, and the loop stops at the first match. If no entry matches or its
            // description is empty, the whole method comment is rendered below instead.
            if (declaration instanceof ApexFormalParameter) {
                ParsedApexDoc parsedDoc = parseApexDoc(text);
                List<ApexDocParam> params = parsedDoc.getParams();
                for (ApexDocParam param : params) {
                    //noinspection ConstantConditions
                    if (StringUtil.equalsIgnoreCase(declaration.getName(), param.getName())) {
                        docText = param.getDescription();
                        if (isNotEmpty(docText)) {
                            // Only the first character changes, so "the record id" becomes "The
                            // record id".
                            docText = StringUtil.capitalize(docText);
                        }
                        break;
                    }
                }
            }

            if (isEmpty(docText)) {
                docText = getCommentText(text, nextSibling);
                assert docText != null;
            }

            // Here declaration1 is the declaration that owns the comment, so the header names that
            // declaration's containing type. For a parameter, it is the base method's type.
            if (!acceptFormalParameterComment) {
                docText = getCopiedDocumentationCommentText(declaration1, docText);
            }

            return docText;
        }

        // Standard, non-custom SObject types without a doc comment get no fallback text.
        if (declaration1 instanceof ApexTypeDeclaration &&
                isSObjectType((ApexTypeDeclaration) declaration1) &&
                !isCustomSObjectName(declaration1.getName())) {
            return "";
        }

        // When external documentation URLs exist for the declaration, the comment section is left
        // empty and base declarations are not searched.
        List<String> urls = getUrlFor(declaration1, declaration1);
        if (!isEmpty(urls)) {
            return "";
        }

        // Base declarations are scanned in order, and the scan ends at the first one that has a
        // doc comment. System-namespace bases without a comment are tried for external
        // documentation along the way, and any other base is skipped.
        List<? extends ApexDeclaration> declarations = declaration1.getBaseDeclarations();
        if (!isEmpty(declarations)) {
            for (ApexDeclaration declaration2 : declarations) {
                if (getDocumentationCommentElement(declaration2) != null) {
                    ApexDeclaration declaration3 = declaration2;
                    // A parameter is mapped to the base method's parameter at the same index, but
                    // only when the names also match, ignoring case. For example, an override's
                    // parameter 1 named "count" maps to the base method's parameter 1 only if that
                    // one is also "count". Otherwise declaration3 stays the base method, and its
                    // whole comment is used.
                    if (declaration instanceof ApexFormalParameter && declaration1 instanceof ApexInvokableDeclaration && declaration3 instanceof ApexInvokableDeclaration) {
                        ApexFormalParameter parameter1 = (ApexFormalParameter) declaration;
                        int index = ((ApexInvokableDeclaration) declaration1).getParameters().indexOf(parameter1);
                        if (index > -1) {
                            List<ApexFormalParameter> parameters = ((ApexInvokableDeclaration) declaration3).getParameters();
                            ApexFormalParameter parameter2 = parameters != null && parameters.size() > index ? parameters.get(index) : null;
                            if (parameter2 != null && StringUtil.equalsIgnoreCase(parameter1.getName(), parameter2.getName())) {
                                declaration3 = parameter2;
                            }
                        }
                    }

                    // The recursion passes false, so the text found on the base declaration is
                    // prefixed with the "Copied from" header.
                    return getDocumentationCommentText(declaration3, false);
                } else if (ApexSystemNamespace.isSystemNamespace(getNamespace(declaration2))) {
                    // fall back to the external documentation of system namespace declarations
                    DocumentationProvider documentationProvider = DocumentationManager.getProviderFromElement(
                            declaration1);
                    if (documentationProvider instanceof ExternalDocumentationHandler) {
                        ExternalDocumentationHandler externalDocumentationHandler = (ExternalDocumentationHandler)
                                documentationProvider;

                        List<String> urlList = documentationProvider.getUrlFor(declaration2, declaration2);
                        if (!isEmpty(urlList)) {
                            String antiquatedDocumentation = externalDocumentationHandler
                                    .fetchExternalDocumentation(getFirstItem(urlList), declaration2);
                            if (StringUtil.isNotEmpty(antiquatedDocumentation)) {
                                return getCopiedDocumentationCommentText(declaration2, antiquatedDocumentation);
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Prefixes documentation taken from another declaration with a "section" caption such as
     * "Copied from class", a link to the containing type's full name (namespace included, since
     * the link is built for a type declaration) and a line break. The caption lowercases the
     * type's preferred kind name. Without a containing type, the text is returned unchanged.
     */
    private static String getCopiedDocumentationCommentText(@NotNull final ApexDeclaration declaration,
                                                            @NotNull String docText) {
        ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration, false);
        if (typeDeclaration != null) {
            String caption = "Copied from " + typeDeclaration.getIdentifierType().getPreferredForm().toLowerCase();
            StringBuilder sb = new StringBuilder();
            sb.insert(0, "<span class='section'>" + caption + "</span> ");
            sb.append(createPsiLink(typeDeclaration, typeDeclaration.getFullName(), true));
            sb.append("<br/>");
            sb.append(docText);
            docText = sb.toString();
        }

        assert docText != null;
        return docText;
    }

    /**
     * Renders raw ApexDoc comment text to HTML with ApexDocHtmlGenerator. Fenced code blocks go
     * through the callback below, which returns highlighted HTML when a valid element is available
     * to supply a project, and otherwise falls back to the default Markdown code-block processor.
     * Null or empty input yields an empty string.
     */
    @NotNull
    private static String getCommentText(@Nullable String originalDocText,
                                         @Nullable final PsiElement element) {
        String renderedDoc = "";

        if (isNotEmpty(originalDocText)) {
            ParsedApexDoc parsedApexDoc = parseApexDoc(originalDocText);
            ApexDocHtmlGenerator htmlGenerator = new ApexDocHtmlGenerator(parsedApexDoc, pair -> {
                if (element == null || !element.isValid()) {
                    return MarkdownToHtmlConverter.DEFAULT_CODE_BLOCK_PROCESSOR.apply(pair);
                }

                // Only one trailing newline is removed, so "a\nb\n" becomes "a\nb". The first
                // element of the pair is the code, and the second is mapped to a file type for
                // highlighting, with plain text used when no file type matches.
                String codeText = pair.getFirst().replaceFirst("\n$", "");
                FileType fileType = ApexDocSyntaxAnnotator.getFileType(pair.getSecond());
                if (fileType == null) {
                    fileType = PlainTextFileType.INSTANCE;
                }
                Project project = element.getProject();

                // The temporary PSI file is named "example" plus the file type's default
                // extension, or just "example" when the extension is empty. It only serves as
                // input to the HTML painter.
                String fileName = "example" + (isNotEmpty(fileType.getDefaultExtension())
                        ? "." + fileType.getDefaultExtension()
                        : "");
                PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(fileName, fileType, codeText);
                String htmlText = HTMLTextPainter.convertCodeFragmentToHTMLFragmentWithInlineStyles(file, codeText);
                // The <pre> background is derived from the documentation colour of the global
                // scheme: brightened two steps on a dark scheme, darkened one step on a light one.
                // Only the first <pre> of the painted HTML gets the style.
                EditorColorsScheme editorColorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
                Color editorBackgroundColor = editorColorsScheme.getColor(EditorColors.DOCUMENTATION_COLOR);
                String replacement = "<pre style=\"background-color: #"
                        + ColorUtil.toHex(ColorUtil.isDark(editorBackgroundColor)
                        ? ColorUtil.brighter(editorBackgroundColor, 2)
                        : ColorUtil.darker(editorBackgroundColor, 1))
                        + ";\">";
                return htmlText.replaceFirst("<pre>", replacement);
            });
            renderedDoc = htmlGenerator.generate();
            // The case-insensitive pattern rewrites both opening and closing tags, so
            // "<del>x</DEL>" becomes "<strike>x</strike>".
            renderedDoc = renderedDoc.replaceAll("(?i)(</?)del(>)", "$1strike$2");
        }

        assert renderedDoc != null;
        return renderedDoc;
    }

    /**
     * Renders a type as HTML, turning each type name that ApexExpressionType.toString passes to
     * the callback into a psi_element link around a code element. getDocumentationElementForLink
     * later resolves the link target text. Void is returned as plain text with no link.
     */
    private static String createPsiLink(PsiElement psiElement, ApexExpressionType expressionType,
                                        final boolean isTypeDeclaration) {

        if (ApexDataType.VOID == expressionType.getDataType()) {
            return ApexDataType.VOID.getPreferredForm();
        }

        Project project = expressionType.getProject();
        return expressionType.toString(typeName -> {
            boolean includeNamespace;
            // Names of the documented type declaration itself always keep their namespace. Other
            // names keep it only when the type has a namespace and either it is a system namespace
            // that is not implicit, or it is neither the organization's namespace nor the
            // referencing element's namespace. For example, a reference from namespace ns1 to
            // ns2.Foo (ns2 being neither system nor org) prints "ns2.Foo", while ns1.Foo is
            // shortened by toSimpleName.
            if (isTypeDeclaration) {
                includeNamespace = true;
            } else {
                String refNamespace = NamespaceUtil.getNamespace(psiElement);
                String typeNamespace = NamespaceUtil.getNamespace(project, typeName);
                boolean hasTypeNamespace = isNotEmpty(typeNamespace);
                boolean isSystemNamespace = ApexSystemNamespace.isSystemNamespace(typeNamespace);
                boolean isImplicitNamespace = ApexSystemNamespace.isImplicitSystemNamespace(typeNamespace);
                boolean isOrgNamespace = ApexSystemNamespace.isOrganizationNamespace(typeNamespace, psiElement);
                boolean isSameNamespace = StringUtil.equalsIgnoreCase(refNamespace, typeNamespace);

                includeNamespace = hasTypeNamespace &&
                        ((isSystemNamespace && !isImplicitNamespace) || (!isOrgNamespace && !isSameNamespace));
            }

            typeName = includeNamespace ? typeName : toSimpleName(project, typeName);
            return "<a href=\"psi_element://" + typeName + "\">" + "<code>" + typeName + "</code>" + "</a>";
        }, true);
    }

    /**
     * Convenience overload that builds an ApexExpressionType for the type name in the context of
     * psiElement before rendering it as a link.
     */
    private static String createPsiLink(PsiElement psiElement, String typeName, final boolean isTypeDeclaration) {
        //noinspection ConstantConditions
        return createPsiLink(psiElement, new ApexExpressionType(psiElement, typeName), isTypeDeclaration);
    }

    /**
     * Writes the definition block for classes, interfaces and enums, one row per part. Rows:
     * namespace (if any), annotations (if any), modifiers, declaration keyword and bold name, then
     * the "extends" and "implements" rows when non-empty. The rendered comment is appended only
     * when includeComment is true. Links to extended and implemented types use the namespace rules
     * relative to this type.
     */
    private String generateDoc(@NotNull final ApexTypeDeclaration typeDeclaration,
                               @NotNull final IElementType declarationType,
                               @Nullable final List<String> extendedTypeFullNames,
                               @Nullable final List<String> implementedInterfaceFullNames,
                               final boolean includeComment) {
        Project project = typeDeclaration.getProject();

        String doc = "<div class='definition'><pre>";

        // Namespace
        String namespace = typeDeclaration.getNamespace();
        if (isNotEmpty(namespace)) {
            doc += "<code>" + namespace + "</code><br/>";
        }

        // Annotations
        String annotationsText = getAnnotationsText(typeDeclaration);
        if (isNotEmpty(annotationsText)) {
            doc += annotationsText + "<br/>";
        }

        // Modifiers and declaration type
        String modifiersText = getModifiersText(typeDeclaration);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }
        doc += ApexLanguageElement.getApexForm(project, declarationType) + " ";
        doc += "<b>" + typeDeclaration.getName() + "</b><br/>";

        // extended type names
        List<String> typeNames = new ArrayList<>(extendedTypeFullNames);
        typeNames.remove(ApexDataType.OBJECT.getPreferredForm());
        if (!isEmpty(typeNames)) {
            doc += ApexLanguageElement.getApexForm(project, ApexLanguageElement.EXTENDS) + " "
                    + join(typeNames, name -> createPsiLink(typeDeclaration, name, false), ", ")
                    + "<br/>";
        }

        if (!isEmpty(implementedInterfaceFullNames)) {
            doc += ApexLanguageElement.getApexForm(project, ApexLanguageElement.IMPLEMENTS) + " "
                    + join(implementedInterfaceFullNames, name -> createPsiLink(typeDeclaration, name, false), ", ")
                    + "<br/>";
        }

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(typeDeclaration);
        }

        return doc;
    }


    /**
     * Writes "trigger Name" and "on" followed by the object type: a link when the trigger's
     * declared type resolves to an SObject class, otherwise the type's source text, or "<unknown>"
     * with no type. Then comes the parenthesized list of DML events, and the rendered comment is
     * appended when includeComment is true.
     */
    private String generateDoc(@NotNull final ApexTriggerDeclaration triggerDeclaration, final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        Project project = triggerDeclaration.getProject();

        doc += ApexLanguageElement.getApexForm(project, ApexTypes.TRIGGER);
        doc += " ";
        doc += "<b>" + triggerDeclaration.getName() + "</b><br/>";
        ApexType type = triggerDeclaration.getType();
        ApexClassDeclaration objectTypeDeclaration = findFirstReferencedDeclaration(
                type != null ? type.getDeclaredType() : null,
                declaration -> {
                    if (declaration instanceof ApexClassDeclaration &&
                            SObjectUtil.isSObjectType((ApexClassDeclaration) declaration)) {
                        return (ApexClassDeclaration) declaration;
                    }
                    return null;
                });
        doc += ApexLanguageElement.getApexForm(project, ApexLanguageElement.ON);
        doc += " "
                + (objectTypeDeclaration != null
                ? createPsiLink(triggerDeclaration, objectTypeDeclaration.getFullName(), false)
                : type != null
                ? type.getText()
                : "<unknown>");

        ApexTriggerDmlEventList triggerDmlEventList = triggerDeclaration.getTriggerDmlEventList();
        List<? extends ApexDmlEvent> dmlEvents = triggerDmlEventList != null
                ? triggerDmlEventList.getDmlEventList()
                : Collections.emptyList();
        // Each event becomes "timing operation". The upper-cased source text is looked up as an
        // ApexLanguageElement and printed in its project form when found, otherwise as the source
        // text, or "<unknown>" when that part is missing. Events are joined with ", ", so two
        // events print like "(before insert, after update)".
        String dmlEventListText = join(dmlEvents, dmlEvent -> {
            StringBuilder sb = new StringBuilder();
            ApexDmlEventTiming dmlEventTiming = dmlEvent.getDmlEventTiming();
            ApexLanguageElement element = dmlEventTiming != null
                    ? ApexLanguageElement.getInstance(dmlEventTiming.getText().toUpperCase())
                    : null;
            sb.append(
                    element != null ? element.getApexForm(project) : dmlEventTiming != null
                            ? dmlEventTiming
                            .getText() : "<unknown>");
            sb.append(" ");
            ApexDmlEventOperation dmlEventOperation = dmlEvent.getDmlEventOperation();
            element = dmlEventOperation != null
                    ? ApexLanguageElement.getInstance(dmlEventOperation.getText().toUpperCase())
                    : null;
            sb.append(
                    element != null ? element.getApexForm(project) : dmlEventOperation != null
                            ? dmlEventOperation
                            .getText() : "<unknown>");
            return sb.toString();
        }, ", ");
        // An empty or missing event list still prints "()".
        dmlEventListText = "(" + dmlEventListText + ")";
        doc += " " + dmlEventListText;

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(triggerDeclaration);
        }

        return doc;
    }

    /**
     * Writes the definition block for methods and constructors. It starts with a line linking the
     * containing type by full name, then annotations, modifiers, the linked return type and the
     * bold name. Parameters follow, each as modifiers, linked type and name. The rendered comment
     * is appended when includeComment is true.
     */
    private String generateDoc(@NotNull final ApexInvokableDeclaration invokableDeclaration,
                               final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            doc += createPsiLink(invokableDeclaration, typeDeclaration.getFullName(), true) + "<br/>";
        }

        // Annotations
        String annotationsText = getAnnotationsText(invokableDeclaration);
        if (isNotEmpty(annotationsText)) {
            doc += annotationsText + "<br/>";
        }

        // Modifiers
        String modifiersText = getModifiersText(invokableDeclaration);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }

        // Type
        ApexExpressionType type = invokableDeclaration.getExpressionType();
        doc += createPsiLink(invokableDeclaration, type, false) + " ";

        // Method name
        doc += "<b>" + invokableDeclaration.getName() + "</b>";
        doc += "(";
        List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();
        if (!isEmpty(parameters)) {
            List<String> parameterStrings = new LinkedList<>();
            for (ApexFormalParameter parameter : parameters) {
                StringBuilder parameterString = new StringBuilder();
                String parameterModifierText = getModifiersText(parameter);
                if (isNotEmpty(parameterModifierText)) {
                    parameterString.append(parameterModifierText).append(" ");
                }
                assert parameter != null;
                ApexExpressionType parameterType = parameter.getExpressionType();
                parameterString.append(createPsiLink(invokableDeclaration, parameterType, false));
                parameterString.append(" ");
                parameterString.append(parameter.getName());
                parameterStrings.add(parameterString.toString());
            }
            // A single parameter stays inline, as in "(String a)". With two or more, each goes on
            // its own line indented by two non-breaking spaces and the closing parenthesis gets
            // its own line, for example "(<br/>&nbsp;&nbsp;String a<br/>&nbsp;&nbsp;Integer
            // b<br/>)".
            if (parameters.size() > 1) {
                doc += "<br/>&nbsp;&nbsp;";
                doc += join(parameterStrings, "<br/>&nbsp;&nbsp;") + "<br/>";
            } else {
                doc += join(parameterStrings, ", ");
            }
        }
        doc += ")";

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(invokableDeclaration);
        }

        return doc;
    }

    /**
     * Writes the definition block for properties: containing type link, annotations, modifiers,
     * linked type and bold name. An accessor summary follows, in which each present accessor
     * contributes its optional visibility and a "get;" or "set;" keyword, for example "{ private
     * get; set; }". A property without a body prints "{ }".
     */
    private String generateDoc(@NotNull final ApexPropertyDeclaration propertyDeclaration, final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        Project project = propertyDeclaration.getProject();
        ApexTypeDeclaration typeDeclaration = propertyDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            doc += createPsiLink(propertyDeclaration, typeDeclaration.getFullName(), true) + "<br/>";
        }

        // Annotations
        String annotationsText = getAnnotationsText(propertyDeclaration);
        if (isNotEmpty(annotationsText)) {
            doc += annotationsText + "<br/>";
        }

        // Modifiers
        String modifiersText = getModifiersText(propertyDeclaration);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }

        // Type
        ApexExpressionType type = propertyDeclaration.getExpressionType();
        doc += createPsiLink(propertyDeclaration, type, false) + " ";

        // Property name
        doc += "<b>" + propertyDeclaration.getName() + "</b> ";

        doc += "{ ";
        ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
        ApexPropertyReadAccessor readAccessor = propertyBody != null
                ? propertyBody.getPropertyReadAccessor() : null;
        if (readAccessor != null) {
            Visibility visibility = readAccessor.getVisibility();
            if (visibility != null) {
                doc += visibility.getApexForm(project) + " ";
            }
            doc += ApexLanguageElement.getApexForm(project, ApexTypes.GET) + "; ";
        }
        ApexPropertyWriteAccessor writeAccessor = propertyBody != null ? propertyBody.getPropertyWriteAccessor() : null;
        if (writeAccessor != null) {
            Visibility visibility = writeAccessor.getVisibility();
            if (visibility != null) {
                doc += visibility.getApexForm(project) + " ";
            }
            doc += ApexLanguageElement.getApexForm(project, ApexTypes.SET) + "; ";
        }
        doc += "}";

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(propertyDeclaration);
        }

        return doc;
    }

    /**
     * Writes the definition block for a variable: containing type link, annotations, modifiers,
     * linked type, bold name and an optional "= initializer". The initializer is the expression
     * text or else the array initializer text.
     */
    private String generateDoc(@NotNull final ApexVariableDeclaration variableDeclaration, final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        ApexTypeDeclaration typeDeclaration = variableDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            doc += createPsiLink(variableDeclaration, typeDeclaration.getFullName(), true) + "<br/>";
        }

        // Annotations
        String annotationsText = getAnnotationsText(variableDeclaration);
        if (isNotEmpty(annotationsText)) {
            doc += annotationsText + "<br/>";
        }

        // Modifiers
        String modifiersText = getModifiersText(variableDeclaration);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }

        // Type
        ApexExpressionType type = variableDeclaration.getExpressionType();
        doc += createPsiLink(variableDeclaration, type, false) + " ";

        // Variable name
        doc += "<b>" + variableDeclaration.getName() + "</b>";

        String initializer = "";
        ApexExpression expression = variableDeclaration.getExpression();
        if (expression != null) {
            initializer = expression.getText();
        } else {
            ApexArrayInitializer arrayInitializer = variableDeclaration.getArrayInitializer();
            if (arrayInitializer != null) {
                initializer = arrayInitializer.getText();
            }
        }
        if (isNotEmpty(initializer)) {
            // Only initializers with more than one newline are shortened, so a two-line
            // initializer is shown whole. With three lines such as "new List<X>{\n a,\n b}", only
            // "new List<X>{" plus "..." remains.
            if (countNewLines(initializer) > 1) {
                initializer = splitByLines(initializer)[0] + "...";
            }
            doc += " = " + initializer;
        }

        doc += "</pre></div>";

        if (includeComment) {
            // The comment belongs to the enclosing field or local variable declaration statement,
            // so only those two parent kinds yield comment text.
            ApexDeclaration declaration = getParentOfType(variableDeclaration, ApexDeclaration.class);
            if (declaration instanceof ApexFieldDeclaration ||
                    declaration instanceof ApexLocalVariableDeclaration) {
                doc += getCommentText(declaration);
            }
        }

        return doc;
    }

    private String generateDoc(@NotNull final ApexFormalParameter formalParameter, final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        // Modifiers
        String modifiersText = getModifiersText(formalParameter);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }

        // Type
        ApexExpressionType type = formalParameter.getExpressionType();
        doc += createPsiLink(formalParameter, type, false) + " ";

        // Variable name
        doc += "<b>" + formalParameter.getName() + "</b>";

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(formalParameter);
        }

        return doc;
    }

    /**
     * Writes an enum constant as a containing type link, its linked type and bold name, plus the
     * rendered comment when includeComment is true.
     */
    private String generateDoc(@NotNull final ApexEnumConstant enumConstant, final boolean includeComment) {
        String doc = "<div class='definition'><pre>";

        ApexTypeDeclaration typeDeclaration = enumConstant.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            doc += createPsiLink(enumConstant, typeDeclaration.getFullName(), true) + "<br/>";
        }

        // Type
        ApexExpressionType type = enumConstant.getExpressionType();
        doc += createPsiLink(enumConstant, type, false) + " ";

        // Enum constant name
        doc += "<b>" + enumConstant.getName() + "</b>";

        doc += "</pre></div>";

        if (includeComment) {
            doc += getCommentText(enumConstant);
        }

        return doc;
    }

    /**
     * Generic definition block for declaration kinds without a dedicated builder. The type link is
     * written only when the declaration reports an expression type, and no comment is ever added.
     */
    private String generateDoc(final ApexDeclaration declaration) {
        String doc = "<div class='definition'><pre>";

        ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            doc += createPsiLink(declaration, typeDeclaration.getFullName(), true) + "<br/>";
        }

        // Annotations
        String annotationsText = getAnnotationsText(declaration);
        if (isNotEmpty(annotationsText)) {
            doc += annotationsText + "<br/>";
        }

        // Modifiers
        String modifiersText = getModifiersText(declaration);
        if (isNotEmpty(modifiersText)) {
            doc += modifiersText + " ";
        }

        // Type
        ApexExpressionType type = declaration.getExpressionType();
        if (type != null) {
            doc += createPsiLink(declaration, type, false) + " ";
        }

        // Declaration name
        doc += "<b>" + declaration.getName() + "</b>";

        doc += "</pre></div>";

        return doc;
    }

    /**
     * External documentation URLs come from the base provider. Custom SObject fields are excluded
     * and get null, and a disabled product also gets null.
     */
    @Override
    @Nullable
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        ApexDeclaration declaration = getParentOfType(element, ApexDeclaration.class);
        boolean useExternalDoc = !isCustomSObjectField(declaration);

        return useExternalDoc ? super.getUrlFor(element, originalElement) : null;
    }

    /**
     * Resolves a psi_element link target, as produced by createPsiLink or written in ApexDoc, to a
     * declaration. A trailing argument list is dropped, so "Foo.bar(Integer)" is looked up as
     * "Foo.bar". CURRENT_TYPE links are tried against the context's containing type, then plain
     * and namespace-qualified type names, and finally a short-name index search. null means
     * nothing matched.
     */
    public PsiElement getDocumentationElementForLink(final PsiManager psiManager, String link,
                                                     final PsiElement context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Project project = psiManager.getProject();
        if (link.contains("(")) {
            link = substringBefore(link, "(");
        }
        if (link.startsWith(CURRENT_TYPE_PREFIX)) {
            String relativeName = substringAfter(link, CURRENT_TYPE_PREFIX);
            ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(context);
            if (typeDeclaration != null) {
                // The first body declaration with a matching name wins, so among overloads the
                // first one listed is returned. If nothing matches, the link falls through to the
                // general search below.
                for (ApexDeclaration declaration1 : typeDeclaration.getBodyDeclarations()) {
                    if (StringUtil.equalsIgnoreCase(relativeName, declaration1.getName())) {
                        return declaration1;
                    }
                }
            }
        }

        List<String> parts = split(link, ".");
        // A single segment such as "Foo", or two segments whose first is a known namespace such as
        // "ns.Foo", is treated as a type name first. Other shapes, or an unresolved type, go to
        // the index search.
        if (parts.size() == 1 || (parts.size() == 2 && NamespaceUtil.isNamespace(project, getFirstItem(parts)))) {
            ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(link, context);
            if (declaration != null) {
                return declaration;
            }
        }

        @SuppressWarnings("unchecked")
        List<ApexDeclaration> declarations = new LinkedList<>();

        // The index is queried by the last segment only, so "ns.Foo.bar" searches "bar", and each
        // candidate's full name is compared against the whole link afterwards.
        String findName = link.contains(".") ? substringAfterLast(link, ".") : link;

        PsiElement searchScopeElement = context;
        GlobalSearchScope searchScope = getSearchScope(searchScopeElement);
        Collection<ApexDeclaration> declarations1 = ApexDeclarationShortNameIndex.INSTANCE
                .getDeclarations(findName, project, searchScope);
        addAllNotNull(declarations, declarations1);

        for (ApexDeclaration declaration : declarations) {
            //noinspection ConstantConditions
            String fullName = declaration.getFullName();

            String namespace = NamespaceUtil.getNamespace(declaration);
            // For implicit namespaces the namespace prefix is stripped, whether it ends in "." or
            // "__", before comparing. This lets the shorter link "Foo.bar" match a candidate whose
            // full name is "N.Foo.bar" when N is implicit in this context. Comparison ignores
            // case.
            String name = ApexSystemNamespace.isImplicitNamespace(namespace, context) ? fullName.replaceFirst(
                    "(?i)^" + namespace + "(?:\\.|__)", "") : fullName;
            if (link.equalsIgnoreCase(fullName) ||
                    link.equalsIgnoreCase(name)) {
                return declaration;
            }
        }

        return null;
    }

    /**
     * Exact full-name lookup in the declaration stub index, limited to the search scope derived
     * from the context element.
     */
    private ApexDeclaration getDeclarationForFullName(PsiElement context, String fullName) {
        Project project = context.getProject();
        PsiElement searchScopeElement = context;
        GlobalSearchScope searchScope = getSearchScope(searchScopeElement);
        return ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fullName, searchScope);
    }

    /**
     * Narrows external documentation fetched for the element. For SObject types, a subset keyed by
     * the FIELD_DATA_TITLES headings is extracted. For dynamic Visualforce component types, the
     * "Attribute Name" subset is extracted. For all other elements, the HTML is parsed and only
     * the <div> sections whose id matches the element text are kept. When no section matches, the
     * transformed documentation is returned whole.
     */
    @Override
    protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement,
                                                   String documentation) {
        documentation = super.transformOfflineDocumentation(element, originalElement, documentation);

        ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(element);
        if (isSObjectType(typeDeclaration)) {
            documentation = extractSubset(element, originalElement, documentation, FIELD_DATA_TITLES, false);
        } else if (isDynamicVisualforceComponentType(typeDeclaration)) {
            documentation = extractSubset(element, originalElement, documentation,
                    Collections.singleton("Attribute Name"), true);
        } else {
            // The original element is preferred unless it is missing, whitespace or an opening
            // parenthesis. A declaration is reduced to its name identifier so its name text is
            // matched.
            PsiElement targetElement = originalElement != null && !(originalElement instanceof PsiWhiteSpace)
                    && getElementType(originalElement) != ApexLanguageElement.LPAREN ? originalElement : element;
            if (targetElement instanceof ApexDeclaration) {
                targetElement = ((ApexDeclaration) targetElement).getNameIdentifier();
            }
            String targetText = StringUtil.trim(targetElement.getText());
            // if the cursor is on the class name portion of the text
            final String elementText = "System.runAs".equalsIgnoreCase(targetText)
                    ? element instanceof ApexClassNameIdentifier ? "System" : "runAs"
                    : targetText;
            // The HTML is parsed into an in-memory XML/HTML file so its tags can be walked. The
            // file name is only the element text.
            XmlTag tag = ((XmlFile) PsiFileFactory.getInstance(targetElement.getProject())
                    .createFileFromText(elementText, HTMLLanguage.INSTANCE, documentation, true, true))
                    .getRootTag();
            // collect the div tags whose id matches the element text
            final FilterElementProcessor processor = new FilterElementProcessor(new ClassFilter(XmlTag.class) {
                @Override
                public boolean isAcceptable(final Object element, final PsiElement context) {
                    if (super.isAcceptable(element, context)) {
                        XmlTag xmlTag = (XmlTag) element;
                        String anchorId = xmlTag.getAttributeValue(ID_ATTRIBUTE_NAME);
                        return anchorId != null
                                && xmlTag.getName().equalsIgnoreCase(DIV_TAG_NAME)
                                && StringUtil.equalsIgnoreCase(elementText, anchorId);
                    }

                    return false;
                }
            });
            // Matching tags are collected across the whole tree. A section's full tag text is
            // kept, including the div itself.
            if (XmlUtil.processXmlElements(tag, (PsiElementProcessor) processor, true)) {
                //noinspection unchecked
                List<PsiElement> list = processor.getResults();
                if (!isEmpty(list)) {
                    StringBuilder sb = new StringBuilder();

                    // Sections are separated by a break/rule/break group placed only between
                    // items, so three sections get two separators.
                    int i = 0, size = list.size();
                    for (PsiElement element2 : list) {
                        sb.append(element2.getText());
                        if (++i < size) {
                            sb.append("<br/><hr/><br/>");
                        }
                    }

                    documentation = sb.toString();
                }
            }
        }

        return documentation;
    }

    /**
     * Supplies the name the base provider works with for an Apex element: the full name of the
     * enclosing type, or of the class file's type when there is no enclosing type. For dynamic
     * Visualforce component types, the name is rewritten to "component:attribute". For example, a
     * full name "<F>.Apex.OutputLabel" becomes "apex:outputLabel", where <F> is the
     * DYNAMIC_COMPONENT full form. Other elements give an empty string.
     */
    @Override
    protected String getFullName(final PsiElement element, final PsiElement originalElement) {
        String fullName = "";
        if (element instanceof ApexDeclaration || element instanceof ApexNameIdentifier) {
            ApexTypeDeclaration typeDeclaration = getParentOfType(element, ApexTypeDeclaration.class, false);
            if (typeDeclaration == null) {
                PsiFile file = getContainingFile(element);
                if (file instanceof ApexClassFile) {
                    typeDeclaration = ((ApexClassFile) file).getTypeDeclaration();
                }
            }
            if (typeDeclaration != null) {
                fullName = typeDeclaration.getFullName();

                if (isDynamicVisualforceComponentType(typeDeclaration)) {
                    String qualifiedComponentName = substringAfter(fullName, DYNAMIC_COMPONENT.getFullForm() + ".");
                    // Everything after the first dot of the remainder stays in the attribute part,
                    // and both parts only have their first letter lowercased.
                    String componentName = substringBefore(qualifiedComponentName, ".");
                    componentName = StringUtil.decapitalize(componentName);
                    String attributeName = substringAfter(qualifiedComponentName, ".");
                    attributeName = StringUtil.decapitalize(attributeName);
                    fullName = componentName + ":" + attributeName;
                }
            }
        }
        return fullName;
    }

    /**
     * Looks the full name up in the stub index and runs the public full-documentation path on the
     * declaration's name identifier, so the output includes the comment and the html wrapper,
     * followed by a break and a line separator. An unknown name yields an empty string.
     */
    @Override
    protected String getGeneratedDoc(final PsiElement element, final String fullName) {
        String doc = "";

        ApexDeclaration declaration = getDeclarationForFullName(element, fullName);
        if (declaration != null) {
            doc = generateDoc(declaration.getNameIdentifier(), declaration) + "<br/>"
                    + RaldeVoConstants.LINE_SEPARATOR;
        }
        return doc;
    }

    /**
     * A comment counts as an existing doc comment only when its element type is the Apex
     * DOC_COMMENT token, and it is then returned as is.
     */
    @Nullable
    public PsiComment findExistingDocComment(final PsiComment comment) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        IElementType contextElementType = getElementType(comment);
        return contextElementType == ApexTypes.DOC_COMMENT ? comment : null;
    }

    /**
     * Pairs the declaration enclosing the start point (the start point itself counts) with its
     * adjacent doc comment, using the same adjacency rule as getDocumentationCommentElement.
     * Either part missing yields null.
     */
    @Nullable
    public Pair<PsiElement, PsiComment> parseContext(@NotNull final PsiElement startPoint) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        ApexDeclaration declaration = getParentOfType(startPoint, ApexDeclaration.class, false);

        return declaration != null
                ? Optional.ofNullable(getDocumentationCommentElement(declaration))
                .filter(element -> element instanceof PsiComment)
                .map(element -> findExistingDocComment((PsiComment) element))
                .map(docComment -> Pair.<PsiElement, PsiComment>create(declaration, docComment))
                .orElse(null)
                : null;
    }

    /**
     * The content stub returned is always the empty string. Instead, when the code style setting
     * asks for generation on doc comment start, a reformat of the new comment and a caret move are
     * queued for later.
     */
    @Nullable
    public String generateDocumentationContentStub(final PsiComment docComment) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        if (ApexCommenter.isApexDocComment(docComment)) {
            ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(docComment.getProject());
            if ((codeStyleSettings != null) && codeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN) {
                formatApexDocComment(docComment);
                moveCaretToEndOfFirstLine(docComment);
            }
        }

        return "";
    }

    /**
     * Reformats the doc comment's range later, inside a command and a write action, which the code
     * style manager needs to change the document. A smart pointer is used because the PSI may
     * change before the queued task runs, and a comment that is gone or no longer ApexDoc is
     * skipped. When ApexDoc reformatting is off, the shared project setting is switched on for the
     * reformat and switched back off by a further queued task, so code reading the setting in
     * between sees it on.
     */
    private static void formatApexDocComment(@NotNull final PsiComment docComment) {
        PsiFile file = getContainingFile(docComment);
        if (file != null) {
            Project project = docComment.getProject();
            SmartPsiElementPointer<PsiComment> docCommentPointer = createPointer(docComment);
            getApplication().invokeLater(() -> {
                CommandProcessor.getInstance().executeCommand(project, () -> {
                    getApplication().runWriteAction(() -> {
                        PsiComment docComment2 = docCommentPointer.getElement();
                        if (ApexCommenter.isApexDocComment(docComment2) && docComment2.isValid()) {
                            ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(project);
                            boolean generatedUnformattedDocComment = codeStyleSettings != null
                                    && !codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC;
                            if (codeStyleSettings != null && generatedUnformattedDocComment) {
                                // temporarily enable ApexDoc reformatting
                                codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC = true;
                            }
                            try {
                                TextRange range = docComment2.getTextRange();
                                CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
                                codeStyleManager.reformatText(file, range.getStartOffset(), range.getEndOffset());
                            } finally {
                                if (codeStyleSettings != null && generatedUnformattedDocComment) {
                                    // restore the ApexDoc reformatting option
                                    getApplication().invokeLater(() -> codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC = false);
                                }
                            }
                        }
                    });
                }, null, null);
            });
        }
    }

    private static void moveCaretToEndOfFirstLine(@NotNull final PsiComment docComment) {
        PsiFile file = getContainingFile(docComment);
        if (file != null) {
            Project project = docComment.getProject();
            SmartPsiElementPointer<PsiComment> docCommentPointer = createPointer(docComment);
            getApplication().invokeLater(() -> {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null) {
                    PsiComment docComment2 = docCommentPointer.getElement();
                    if (ApexCommenter.isApexDocComment(docComment2) && docComment2.isValid()) {
                        int lineIndex = document.getLineNumber(docComment2.getTextRange().getStartOffset());
                        if (lineIndex < document.getLineCount()) {
                            int lineIndex2 = lineIndex + 1;
                            int offset = document.getLineEndOffset(lineIndex2);

                            // move the caret to the end of the first line
                            Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
                            CaretModel caretModel = editor != null ? editor.getCaretModel() : null;
                            if (caretModel != null) {
                                caretModel.moveToOffset(offset);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands every ApexDoc comment in the file that has a later sibling declaration to the sink,
     * wrapped with that declaration. Comments without one are skipped. Unlike
     * getDocumentationCommentElement, the declaration need not directly follow the comment.
     */
    public void collectDocComments(@NotNull final PsiFile file, @NotNull final Consumer<? super PsiDocCommentBase> sink) {
        PsiElement[] docComments = collectElements(file, ApexCommenter::isApexDocComment);
        for (int i = 0, size = docComments.length; i < size; ++i) {
            PsiComment docComment = (PsiComment) docComments[i];
            ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(docComment, ApexDeclaration.class);
            if (declaration != null) {
                sink.accept(new ApexDocCommentWrapper(docComment, declaration));
            }
        }
    }

    /**
     * Finds the comment at the range's start offset, counting the element itself or its nearest
     * comment ancestor. It must be ApexDoc and have a later sibling declaration, otherwise the
     * result is null.
     */
    @Nullable
    public PsiDocCommentBase findDocComment(@NotNull final PsiFile file, @NotNull final TextRange range) {
        PsiElement contextElement = file.findElementAt(range.getStartOffset());
        contextElement = PsiTreeUtil.getParentOfType(contextElement, PsiComment.class, false);
        if (ApexCommenter.isApexDocComment(contextElement)) {
            ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(contextElement, ApexDeclaration.class);
            if (declaration != null) {
                return new ApexDocCommentWrapper((PsiComment) contextElement, declaration);
            }
        }

        return null;
    }

    /**
     * Renders the comment's ApexDoc with code highlighting, since the comment is a PSI element
     * that supplies the project, and strips a trailing run of "<br/>" so "text<br/><br/>" becomes
     * "text".
     */
    @Nullable
    public String generateRenderedDoc(@NotNull final PsiDocCommentBase comment) {
        String doc = getCommentText(comment.getText(), comment).replaceFirst("(<br/>)+$", "");
        return doc;
    }

}
