/*
 * Defines the DataWeave (.dwl) file type, which provides syntax highlighting only, and helps Apex
 * code recognize DataWeave script names. Word lists for keywords, primitive types, predefined
 * variables, operators and functions feed createSyntaxTable. The private constructor passes that
 * table to the superclass when the single INSTANCE is built. The keyword and type lists also pair
 * each word with an insert handler. Static helpers test files and file types by extension or name,
 * and isCreateScriptInvocation checks whether an Apex string literal is the argument of a call
 * that resolves to DataWeave.Script.createScript.
 */
package com.raldevo.intellij.dataweave.fileType;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileType;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DataWeaveResource;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataWeaveScriptFileType extends AbstractRaldeVoFileType {

    /**
     * Each word is paired with the insert handler applied when it is chosen from a lookup:
     * AddSpaceInsertHandler appends a space, while "separator" carries null, so nothing is
     * appended after it. createSyntaxTable reads only the words.
     */
    public static final List<Pair<String, InsertHandler<LookupElement>>> DATA_WEAVE_KEYWORDS = Arrays.asList(
        Pair.create("%dw", AddSpaceInsertHandler.INSTANCE), Pair.create("annotation", AddSpaceInsertHandler.INSTANCE),
        Pair.create("as", AddSpaceInsertHandler.INSTANCE), Pair.create("async", AddSpaceInsertHandler.INSTANCE),
        Pair.create("at", AddSpaceInsertHandler.INSTANCE), Pair.create("case", AddSpaceInsertHandler.INSTANCE),
        Pair.create("data", AddSpaceInsertHandler.INSTANCE), Pair.create("default", AddSpaceInsertHandler.INSTANCE),
        Pair.create("do", AddSpaceInsertHandler.INSTANCE), Pair.create("enum", AddSpaceInsertHandler.INSTANCE),
        Pair.create("for", AddSpaceInsertHandler.INSTANCE), Pair.create("from", AddSpaceInsertHandler.INSTANCE),
        Pair.create("fun", AddSpaceInsertHandler.INSTANCE), Pair.create("import", AddSpaceInsertHandler.INSTANCE),
        Pair.create("input", AddSpaceInsertHandler.INSTANCE), Pair.create("is", AddSpaceInsertHandler.INSTANCE),
        Pair.create("ns", AddSpaceInsertHandler.INSTANCE), Pair.create("matches", AddSpaceInsertHandler.INSTANCE),
        Pair.create("match", AddSpaceInsertHandler.INSTANCE), Pair.create("output", AddSpaceInsertHandler.INSTANCE),
        Pair.create("private", AddSpaceInsertHandler.INSTANCE),
        Pair.create("throw", AddSpaceInsertHandler.INSTANCE), Pair.create("type", AddSpaceInsertHandler.INSTANCE),
        Pair.create("unless", AddSpaceInsertHandler.INSTANCE), Pair.create("using", AddSpaceInsertHandler.INSTANCE),
        Pair.create("var", AddSpaceInsertHandler.INSTANCE), Pair.create("yield", AddSpaceInsertHandler.INSTANCE),
        Pair.create("separator", null), Pair.create("true", AddSpaceInsertHandler.INSTANCE),
        Pair.create("false", AddSpaceInsertHandler.INSTANCE), Pair.create("null", AddSpaceInsertHandler.INSTANCE),
        Pair.create("not", AddSpaceInsertHandler.INSTANCE), Pair.create("and", AddSpaceInsertHandler.INSTANCE),
        Pair.create("or", AddSpaceInsertHandler.INSTANCE), Pair.create("do", AddSpaceInsertHandler.INSTANCE),
        Pair.create("using", AddSpaceInsertHandler.INSTANCE), Pair.create("if", AddSpaceInsertHandler.INSTANCE),
        Pair.create("else", AddSpaceInsertHandler.INSTANCE), Pair.create("update", AddSpaceInsertHandler.INSTANCE));

    /**
     * These type names go into the same highlight group as the keywords; matching is
     * case-sensitive, so "string" is not highlighted.
     */
    public static final List<Pair<String, InsertHandler<LookupElement>>> DATA_WEAVE_PRIMITIVE_TYPES = Arrays.asList(
        Pair.create("String", AddSpaceInsertHandler.INSTANCE), Pair.create("Boolean", AddSpaceInsertHandler.INSTANCE),
        Pair.create("Number", AddSpaceInsertHandler.INSTANCE), Pair.create("Date", AddSpaceInsertHandler.INSTANCE),
        Pair.create("Array", AddSpaceInsertHandler.INSTANCE), Pair.create("Object", AddSpaceInsertHandler.INSTANCE),
        Pair.create("Any", AddSpaceInsertHandler.INSTANCE));

    public static final List<String> DATA_WEAVE_FUNCTIONS = Arrays.asList("map", "reduce", "filter");

    /**
     * Highlighted as the second keyword group, together with the MIME type strings at the end of
     * the list.
     */
    public static final List<String> DATA_WEAVE_PREDEFINED_VARIABLES = Arrays.asList(
        "app", "encoding", "name", "standalone", "workDir", "registry", "attributes", "authentication", "principal", "credentials", "properties",
        "correlationId", "dataType", "error", "description", "detailedDescription", "failingComponent", "errorType", "cause", "errorMessage", "childErrors", "flow", "name", "message", "payload", "dataType", "attributes", "mule",
        "clusterId", "home", "nodeId", "version", "payload", "server", "env", "fileSeparator", "host", "ip", "locale", "javaVendor", "javaVersion", "osArch", "osName", "osVersion", "systemProperties", "timeZone", "tmpDir", "userDir", "userHome", "userName", "vars",
        "application/apex", "application/csv", "application/java", "application/json", "application/xlsx", "application/xml"
    );

    /**
     * Operator tokens for the third keyword group; only createSyntaxTable reads them.
     */
    private static final List<String> DATA_WEAVE_OPERATORS = Arrays.asList(
        "+", "-", "*", "/", "<", "<=", ">", ">=", "==", "!=", "~=", "!", "|", "^", "&",
        ">>", "<<", "@.", ".", "$", "---", "#", "_", "~", "=", "%", "@", "?", "->",
        "::", ":", ",", "{|", "{-|", "{-", "-}", "|-}", "|}"
    );


    private static final String FILE_TYPE_NAME = "DataWeave";
    public static final String DEFAULT_EXTENSION = "dwl";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String DW_DIRECTORY_NAME = "dw";

    /**
     * Describe entry for DataWeaveResource metadata, linking that type name to the dw directory
     * and the dwl extension.
     */
    public static final DescribeMetadataObject DATAWEAVE_METADATA_DESCRIBE =
        MetadataDescribeIndex.createMetadataDescribe(
            DataWeaveResource.class.getSimpleName(),
            DW_DIRECTORY_NAME,
            DEFAULT_EXTENSION,
            true,
            false);

    /**
     * Must stay below the word lists, because static fields initialize in textual order and the
     * constructor calls createSyntaxTable, which reads them. Declared earlier, it would see null
     * lists and fail during class initialization.
     */
    public static final DataWeaveScriptFileType INSTANCE = new DataWeaveScriptFileType();


    /**
     * Matches by file-name extension, ignoring case, so "Transform.DWL" counts; the file type
     * registered for the file is not consulted.
     */
    public static boolean isInstance(@Nullable PsiFile file) {
        return (file != null && DEFAULT_EXTENSION.equalsIgnoreCase(FileUtilRt.getExtension(file.getName())));
    }

    /**
     * Uses the same extension test as the PsiFile overload, applied to the virtual file's own
     * extension.
     */
    public static boolean isInstance(@Nullable VirtualFile file) {
        return (file != null && DEFAULT_EXTENSION.equalsIgnoreCase(file.getExtension()));
    }

    /**
     * Compares the type's name with "DataWeave" exactly and case-sensitively, so any FileType
     * reporting that name passes, not only INSTANCE.
     */
    public static boolean isDataWeaveScriptFileType(@Nullable FileType fileType) {
        return (fileType != null && FILE_TYPE_NAME.equals(fileType.getName()));
    }

    /**
     * Private, so INSTANCE is the only object; setIcon reads FILE_TYPE_ICON, which triggers the
     * icon interface's initialization.
     */
    private DataWeaveScriptFileType() {
        super(createSyntaxTable());
        setName(FILE_TYPE_NAME);
        setDescription("DataWeave script (syntax highlighting only)");
        setIcon(DataWeaveScriptFileTypeIcons.FILE_TYPE_ICON);
    }

    @NotNull
    private static SyntaxTable createSyntaxTable() {
        final SyntaxTable table = new SyntaxTable();
        // Words are highlighted only when written exactly as listed.
        table.setIgnoreCase(false);

        table.setLineComment("//");
        table.setStartComment("/*");
        table.setEndComment("*/");

        table.setHasBraces(true);
        table.setHasBrackets(true);
        table.setHasParens(true);

        // Backslash escapes inside strings are recognized, so an escaped quote does not end the
        // string.
        table.setHasStringEscapes(true);

        List<String> keywords = new ArrayList<>(DATA_WEAVE_KEYWORDS.size());
        for (Pair<String, InsertHandler<LookupElement>> keywordPair : DATA_WEAVE_KEYWORDS) {
            keywords.add(keywordPair.getFirst());
        }
        table.getKeywords1().addAll(keywords);

        List<String> primitiveTypes = new ArrayList<>(DATA_WEAVE_PRIMITIVE_TYPES.size());
        for (Pair<String, InsertHandler<LookupElement>> primitiveTypePair : DATA_WEAVE_PRIMITIVE_TYPES) {
            primitiveTypes.add(primitiveTypePair.getFirst());
        }
        // Keywords and primitive types share keywords1 and so receive the same highlight.
        table.getKeywords1().addAll(primitiveTypes);

        table.getKeywords2().addAll(DATA_WEAVE_PREDEFINED_VARIABLES);


        table.getKeywords3().addAll(DATA_WEAVE_OPERATORS);

        table.getKeywords4().addAll(DATA_WEAVE_FUNCTIONS);

        return table;
    }

    private static final String DATA_WEAVE_SCRIPT_TYPE_NAME = "DataWeave.Script";
    private static final String CREATE_SCRIPT_METHOD_NAME = "createScript";
    /**
     * Yields "DataWeave.Script.createScript", which is compared against a declaration's full name
     * while ignoring case.
     */
    private static final String DATA_WEAVE_SCRIPT_CREATE_SCRIPT_METHOD_NAME =
            DATA_WEAVE_SCRIPT_TYPE_NAME + '.' + CREATE_SCRIPT_METHOD_NAME;

    /**
     * Walks up from a string-literal token through its literal expression and argument to the
     * enclosing simple reference, for example the 'x' in DataWeave.Script.createScript('x'). If
     * any link is missing, refs stays empty and the result is false. The index lookup therefore
     * runs only for literals that are passed as arguments.
     */
    public static boolean isCreateScriptInvocation(@Nullable PsiElement element) {
        final PsiElement strLit = IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL ? element : null;
        final PsiElement expr = strLit != null && strLit.getParent() instanceof ApexLiteralExpression ? strLit.getParent() : null;
        final PsiElement arg = expr != null && expr.getParent() instanceof ApexArgument ? expr.getParent() : null;
        // The nearest enclosing simple reference is taken as the called name; its references are
        // tested below.
        final ApexSimpleRefExpression createScriptRef = IcPsiUtil.getParentOfType(arg, ApexSimpleRefExpression.class, true);
        final PsiReference[] refs = createScriptRef != null ? createScriptRef.getReferences() : PsiReference.EMPTY_ARRAY;
        if (!ArrayUtil.isEmpty(refs)) {
            final Project project = element.getProject();
            final GlobalSearchScope scope = element.getResolveScope();
            // Among the declarations named createScript in the element's resolve scope, the first
            // method whose full name matches, ignoring case, is used. If none is found, the result
            // is false.
            final ApexDeclaration dwScriptCreateScriptMethod = (ApexDeclaration) ContainerUtil.find(
                    ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(CREATE_SCRIPT_METHOD_NAME, project, scope),
                    (ApexDeclaration decl) -> decl instanceof ApexMethodDeclaration
                            && DATA_WEAVE_SCRIPT_CREATE_SCRIPT_METHOD_NAME.equalsIgnoreCase(decl.getFullName()));
            if (dwScriptCreateScriptMethod != null) {
                // One reference resolving to that method is enough. A reference to a user class's
                // own createScript fails isReferenceTo, so the loop ends and the method returns
                // false.
                for (PsiReference ref : refs) {
                    if (ref.isReferenceTo(dwScriptCreateScriptMethod)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
