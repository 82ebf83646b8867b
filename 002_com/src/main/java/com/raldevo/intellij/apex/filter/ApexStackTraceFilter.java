/*
 * Turns console lines in four text formats into clickable links to files in the project.
 * applyFilter runs four parsers in a fixed order: stack-trace lines, path-with-position lines,
 * bullet lines and Info/Warning/Error lines. It keeps the first result that is not null. Each
 * parser resolves a name or path to a VirtualFile, either through Apex declaration lookups or
 * through findSourceFile. Every link is built by createHyperlinkInfo as a
 * MoreOpenFileHyperlinkInfo, which keeps its line and column so that
 * adjustResultForTransitiveFailure can rebuild the link against another file at the same position.
 * The project and search scope are fixed at construction and shared by all lookups.
 */
package com.raldevo.intellij.apex.filter;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.serviceContainer.NonInjectable;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackTraceFilter implements Filter {

    private static final Pattern STACK_TRACE_LINE_PATTERN = Pattern.compile("^\\s*(?:(?:Stacktrace:)?Class\\.|Trigger\\.)?((?:_|\\p{Alpha})\\w*(?:\\.(?:(?:_|\\p{Alpha})\\w*|<init>))*):\\s+line\\s+(-?\\d+),\\s+column\\s+(-?\\d+)");
    private static final Pattern FILE_PATH_LINE_PATTERN = Pattern.compile("(\\w(?:[\\w$\\s./%-]+)):\\s+(?:\\w+)\\s+at\\s+line\\s+(-?\\d+),\\s+column\\s+(-?\\d+)\\s+-\\s+.*");
    /**
     * Lazily captures the text after a leading "- " up to the first " - <word>" suffix, so "-
     * classes/Foo.cls - Updated" yields "classes/Foo.cls".
     */
    private static final Pattern BULLET_LIST_LINE_PATTERN1 = Pattern.compile("-\\s+(.*?)(?:\\s+-\\s+\\w+)");
    /**
     * Fallback for bullet lines without that suffix; it captures everything after "- ".
     */
    private static final Pattern BULLET_LIST_LINE_PATTERN2 = Pattern.compile("-\\s+(.*)");
    /**
     * Matches "Info:", "Warning:" or "Error:" in any case, followed by "path:line - message". The
     * lazy group 1 stops at the first colon followed by digits, so "Error: classes/Foo.cls:42 -
     * text" gives "classes/Foo.cls" and 42.
     */
    private static final Pattern ICAPEXDOC_PATTERN = Pattern.compile("(?i)\\s*(?:Info|Warning|Error):\\s+(.*?):(\\d+)\\s*-\\s*(.*)");

    /**
     * Lines longer than this are not parsed at all, so applyFilter returns null for them.
     */
    private static final int MAX_LINE_LENGTH = 1024;

    private final Project project;
    /**
     * Scope for the filename index and for the trigger short-name index. Class lookups through
     * ApexDeclarationSearch take only the name and project, so this scope does not apply to them.
     */
    private final GlobalSearchScope searchScope;

    /**
     * Marked so the service container does not pick this constructor for injection; callers that
     * want a scope other than the project call it directly.
     */
    @NonInjectable
    public ApexStackTraceFilter(@NotNull Project project, @NotNull GlobalSearchScope searchScope) {
        this.project = project;
        this.searchScope = searchScope;
    }

    /**
     * Defaults to the project scope, which leaves library files outside the reach of the index
     * lookups.
     */
    public ApexStackTraceFilter(@NotNull Project project) {
        this(project, GlobalSearchScope.projectScope(project));
    }

    @Override
    @Nullable
    public Result applyFilter(@NotNull String line, int entireLength) {
        Result result = null;
        if (LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(line) && (line.length() <= MAX_LINE_LENGTH)) {
            result = applyStackTraceLineFilter(line, entireLength);
            if (result == null) {
                result = applyFilePathLineFilter(line, entireLength);
                if (result == null) {
                    result = applyBulletListLineFilter(line, entireLength);
                    if (result == null) {
                        result = applyIcApexDocFilter(line, entireLength);
                    }
                }
            }
        }
        return adjustResultForTransitiveFailure(result, line);
    }

    @Nullable
    private Result applyStackTraceLineFilter(@NotNull String line, int entireLength) {
        Result result = null;
        Matcher matcher = STACK_TRACE_LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            // Collects the organization namespaces from every connection, upper-cased so the first
            // name segment can be tested without regard to case.
            Set<String> namespaces = new HashSet<>();
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    Map<String, String> officialToOrganizationNamespaceMap = connection.getOfficialToOrganizationNamespaceMap(project);
                    if (officialToOrganizationNamespaceMap != null && !officialToOrganizationNamespaceMap.isEmpty()) {
                        for (String namespace : officialToOrganizationNamespaceMap.values()) {
                            if (StringUtil.isNotEmpty(namespace)) {
                                namespaces.add(namespace.toUpperCase());
                            }
                        }
                    }
                }
            }

            // The prefix flags are read from the trimmed line. They exclude each other, and a line
            // with no prefix sets neither.
            boolean isClass = line.trim().startsWith("Class.") || line.trim().startsWith("Stacktrace:Class.");
            boolean isTrigger = line.trim().startsWith("Trigger.") || line.trim().startsWith("Stacktrace:Trigger.");
            String typeName = matcher.group(1);
            int lineNumber = Integer.parseInt(matcher.group(2));
            int columnNumber = Integer.parseInt(matcher.group(3));
            int zeroBasedLineNumber = lineNumber > 0 ? lineNumber - 1 : 0;
            int zeroBasedColumnNumber = columnNumber > 0 ? columnNumber - 1 : 0;

            // Split the qualified name into an optional org namespace prefix, the type name and a trailing member
            List<String> typeNameParts = StringUtil.split(typeName, ".");
            if (!ContainerUtil.isEmpty(typeNameParts)) {
                String namespace = null;
                String typeNameNoNamespace = null;
                String innerClassName = null;
                if (typeNameParts.size() == 1) {
                    typeNameNoNamespace = typeNameParts.get(0);
                } else if (typeNameParts.size() > 1) {
                    String possibleNamespace = typeNameParts.get(0);
                    // A first segment that is a known org namespace is dropped. On a class line
                    // with three or more segments the last segment is also split off, so
                    // "ns.Outer.run" gives namespace "ns" and type "Outer". On other lines every
                    // remaining segment forms the type name.
                    if (!namespaces.isEmpty() && namespaces.contains(possibleNamespace.toUpperCase())) {
                        namespace = typeNameParts.get(0);
                        if (isClass) {
                            if ((typeNameParts.size() == 2) || isTrigger) {
                                typeNameNoNamespace = typeNameParts.get(1);
                            } else {
                                typeNameNoNamespace = StringUtil.join(typeNameParts.subList(1, typeNameParts.size() - 1), ".");
                                innerClassName = typeNameParts.get(typeNameParts.size() - 1);
                            }
                        } else {
                            typeNameNoNamespace = StringUtil.join(typeNameParts.subList(1, typeNameParts.size()), ".");
                        }
                    } else {
                        // Without a namespace, class lines drop the last segment, so "MyClass.run"
                        // becomes "MyClass" and "Outer.Inner.run" becomes "Outer.Inner"; other
                        // lines keep the full dotted name.
                        if (isClass) {
                            typeNameNoNamespace = StringUtil.join(typeNameParts.subList(0, typeNameParts.size() - 1), ".");
                            innerClassName = typeNameParts.get(typeNameParts.size() - 1);
                        } else {
                            typeNameNoNamespace = StringUtil.join(typeNameParts.subList(0, typeNameParts.size()), ".");
                        }
                    }
                }

                // Reverse lookup: gathers every official namespace whose mapped org namespace
                // equals, ignoring case, the namespace taken from the line. The set drives the
                // retry and the tie-break below.
                Set<String> officialNamespaces = new HashSet<>();
                if (StringUtil.isNotEmpty(namespace)) {
                    for (RaldeVoConnection connection : connections) {
                        Map<String, String> officialToOrganizationNamespaceMap = connection.getOfficialToOrganizationNamespaceMap(project);
                        if (officialToOrganizationNamespaceMap != null && !officialToOrganizationNamespaceMap.isEmpty()) {
                            for (Map.Entry<String, String> entry : officialToOrganizationNamespaceMap.entrySet()) {
                                String officialNamespace = entry.getKey();
                                String orgNamespace = entry.getValue();
                                if (StringUtil.equalsIgnoreCase(namespace, orgNamespace)) {
                                    officialNamespaces.add(officialNamespace);
                                }
                            }
                        }
                    }
                }

                ApexDeclaration matchedDeclaration = null;
                if (StringUtil.isNotEmpty(typeNameNoNamespace)) {
                    List<ApexDeclaration> declarations = new LinkedList<>();
                    // Triggers are looked up by short name in the scoped index and may yield
                    // several declarations; classes use a single findTypeDeclaration call that
                    // yields at most one.
                    if (isTrigger) {
                        ContainerUtil.addAllNotNull(declarations, ApexDeclarationShortNameIndex.INSTANCE
                                .getDeclarations(typeNameNoNamespace, project, searchScope));
                    } else {
                        ContainerUtil.addIfNotNull(declarations, ApexDeclarationSearch.findTypeDeclaration(typeNameNoNamespace, project));
                    }
                    // When the bare name finds nothing, the lookup is retried with each official
                    // namespace as a prefix, for example "offns.MyClass", and every hit is
                    // collected.
                    if (ContainerUtil.isEmpty(declarations) && StringUtil.isNotEmpty(namespace)
                            && !ContainerUtil.isEmpty(officialNamespaces)) {
                        declarations = new LinkedList<>();
                        for (String officialNamespace : officialNamespaces) {
                            ContainerUtil.addIfNotNull(declarations, ApexDeclarationSearch.findTypeDeclaration(officialNamespace + "." + typeNameNoNamespace, project));
                        }
                    }
                    if (!ContainerUtil.isEmpty(declarations)) {
                        // The class-or-trigger test only matters when there are several
                        // candidates. A lone declaration that fails the test is still taken by the
                        // first-item fallback below.
                        if (declarations.size() == 1) {
                            ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                            if ((declaration instanceof ApexClassDeclaration) || (isTrigger && (declaration instanceof ApexTriggerDeclaration))) {
                                matchedDeclaration = declaration;
                            }
                        } else {
                            // Among several candidates, this prefers a class, or a trigger on a
                            // trigger line, whose full name equals an official namespace plus the
                            // type name. The break leaves only the inner loop, so a later
                            // qualifying declaration replaces an earlier one.
                            for (ApexDeclaration declaration : declarations) {
                                if ((declaration instanceof ApexClassDeclaration)
                                        || (isTrigger && (declaration instanceof ApexTriggerDeclaration))) {
                                    ApexDeclaration matchedDecl = declaration;
                                    if (!officialNamespaces.isEmpty()) {
                                        for (String officialNamespace : officialNamespaces) {
                                            if (StringUtil.equalsIgnoreCase(officialNamespace + "." + typeNameNoNamespace, matchedDecl.getFullName())) {
                                                matchedDeclaration = declaration;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With no qualified match, the first declaration in lookup order is used.
                        if (matchedDeclaration == null) {
                            matchedDeclaration = ContainerUtil.getFirstItem(declarations);
                        }
                    }
                }
                if (matchedDeclaration != null) {
                    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(matchedDeclaration);
                    if (virtualFile != null) {
                        // entireLength counts the console text up to the end of this line, so
                        // subtracting the line length gives the line's start offset. The highlight
                        // runs from the type name through the column number.
                        int offset = entireLength - line.length();
                        int highlightStartOffset = offset + matcher.start(1);
                        int highlightEndOffset = offset + matcher.end(3);
                        result = new Result(highlightStartOffset, highlightEndOffset,
                                createHyperlinkInfo(virtualFile, zeroBasedLineNumber, zeroBasedColumnNumber));
                    }
                }
            }
        }
        return result;
    }

    @Nullable
    private Result applyFilePathLineFilter(@NotNull String line, int entireLength) {
        Result result = null;
        Matcher matcher = FILE_PATH_LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            // If findSourceFile cannot resolve the path, no link is made and applyFilter moves on
            // to the bullet parser.
            VirtualFile virtualFile = findSourceFile(matcher.group(1));
            if (virtualFile != null) {
                int lineNumber = Integer.parseInt(matcher.group(2));
                int columnNumber = Integer.parseInt(matcher.group(3));
                int zeroBasedLineNumber = lineNumber > 0 ? lineNumber - 1 : 0;
                int zeroBasedColumnNumber = columnNumber > 0 ? columnNumber - 1 : 0;
                int offset = entireLength - line.length();
                int highlightStartOffset = offset + matcher.start(1);
                int highlightEndOffset = offset + matcher.end(3);
                result = new Result(highlightStartOffset, highlightEndOffset,
                        createHyperlinkInfo(virtualFile, zeroBasedLineNumber, zeroBasedColumnNumber));
            }
        }
        return result;
    }

    @Nullable
    private Result applyBulletListLineFilter(@NotNull String line, int entireLength) {
        Result result = null;
        Matcher matcher = BULLET_LIST_LINE_PATTERN1.matcher(line);
        // Pattern 2 is tried only when pattern 1 finds nothing. If pattern 1 matches but its text
        // resolves to no file, pattern 2 is not tried.
        if (!matcher.find()) {
            matcher = BULLET_LIST_LINE_PATTERN2.matcher(line);
        }
        if (matcher.find(0)) {
            VirtualFile virtualFile = findSourceFile(matcher.group(1));
            if (virtualFile != null) {
                int offset = entireLength - line.length();
                int highlightStartOffset = offset + matcher.start(1);
                int highlightEndOffset = offset + matcher.end(1);
                result = new Result(highlightStartOffset, highlightEndOffset, createHyperlinkInfo(virtualFile, 0, 0));
            }
        }
        return result;
    }

    @Nullable
    private Result applyIcApexDocFilter(@NotNull String line, int entireLength) {
        Result result = null;
        Matcher matcher = ICAPEXDOC_PATTERN.matcher(line);
        if (matcher.find()) {
            // Only a line number is available, so the link opens at column 0. The highlight spans
            // the path and the line number, for example "classes/Foo.cls:42", and 42 becomes 41.
            VirtualFile virtualFile = findSourceFile(matcher.group(1));
            if (virtualFile != null) {
                int lineNumber = Integer.parseInt(matcher.group(2));
                int zeroBasedLineNumber = lineNumber > 0 ? lineNumber - 1 : 0;
                int offset = entireLength - line.length();
                int highlightStartOffset = offset + matcher.start(1);
                int highlightEndOffset = offset + matcher.end(2);
                result = new Result(highlightStartOffset, highlightEndOffset, createHyperlinkInfo(virtualFile, zeroBasedLineNumber, 0));
            }
        }
        return result;
    }

    @Nullable
    private VirtualFile findSourceFile(@NotNull String filePath) {
        VirtualFile virtualFile = null;
        List<VirtualFile> validMatches = new LinkedList<>();
        // The path is trimmed and canonicalized to forward slashes, so it can be compared with
        // VirtualFile paths, which use "/".
        String searchPath = FileUtil.toCanonicalPath(StringUtil.trim(filePath));
        String searchName = PathUtil.getFileName(searchPath);
        // Index queries need read access, hence the read action. The candidates share the file
        // name but may sit anywhere in searchScope.
        Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication()
                .runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(searchName, searchScope));
        for (VirtualFile file : virtualFiles) {
            // A candidate counts only if its full path ends with the search path, ignoring case,
            // and it is not an offline-symbol-table file.
            if (StringUtil.endsWithIgnoreCase(file.getPath(), searchPath) && !OfflineSymbolTable.contains(file)) {
                validMatches.add(file);
            }
        }
        // Exactly one valid match wins. With no valid match, a single file of that name is
        // accepted even if its path differs. With two or more valid matches, nothing is chosen
        // here and the later fallbacks decide.
        if (validMatches.size() == 1) {
            virtualFile = ContainerUtil.getFirstItem(validMatches);
        } else if (validMatches.size() == 0) {
            if (virtualFiles.size() == 1) {
                virtualFile = ContainerUtil.getFirstItem(virtualFiles);
            }
        }
        // Static resources are resolved through their metadata file
        if ((virtualFile == null) && StringUtil.endsWithIgnoreCase(searchPath, ".resource")) {
            // The recursion stops after one step, because the "-meta.xml" path no longer ends with
            // ".resource".
            VirtualFile resourceFile = findSourceFile(searchPath + "-meta.xml");
            if (resourceFile != null) {
                virtualFile = MetaXmlFileType.getMetadataFile(resourceFile);
            }
        }
        // Fall back to comparing the last three path segments case-insensitively
        if (virtualFile == null) {
            // For "force-app/main/default/classes/Foo.cls" the compared segments are "default",
            // "classes" and "Foo.cls"; paths with fewer than three segments skip this step. The
            // first candidate in index order whose last three segments match is returned, and
            // offline-symbol-table files are not excluded here.
            List<String> searchPathParts = StringUtil.split(searchPath, "/");
            if (searchPathParts.size() >= 3) {
                List<String> searchPathCompareParts = searchPathParts.subList(searchPathParts.size() - 3, searchPathParts.size());
                for (VirtualFile file : virtualFiles) {
                    String possibleMatchPath = file.getPath();
                    List<String> possibleMatchPathParts = StringUtil.split(possibleMatchPath, "/");
                    if (possibleMatchPathParts.size() >= 3) {
                        List<String> possibleMatchCompareParts = possibleMatchPathParts.subList(possibleMatchPathParts.size() - 3, possibleMatchPathParts.size());
                        boolean allMatch = true;
                        for (int i = 0; i < 3; ++i) {
                            if (!StringUtil.equalsIgnoreCase(searchPathCompareParts.get(i), possibleMatchCompareParts.get(i))) {
                                allMatch = false;
                                break;
                            }
                        }
                        if (allMatch) {
                            virtualFile = file;
                            break;
                        }
                    }
                }
            }
        }
        return virtualFile;
    }

    // For transitive failures, retarget the link to the dependency type while keeping the same position
    @Nullable
    private Result adjustResultForTransitiveFailure(@Nullable Result result, @NotNull String line) {
        // Only a non-null result on a line that ForceComBuilderUtil reports as a transitive
        // failure is reworked. Any null along the chain below leaves the original result
        // unchanged.
        if ((result != null) && ForceComBuilderUtil.isTransitiveFailure(line)) {
            HyperlinkInfo firstHyperlinkInfo = result.getFirstHyperlinkInfo();
            // The file and position can be recovered only from a MoreOpenFileHyperlinkInfo, which
            // createHyperlinkInfo always produces.
            MoreOpenFileHyperlinkInfo moreOpenFileHyperlinkInfo = firstHyperlinkInfo instanceof MoreOpenFileHyperlinkInfo ?
                    (MoreOpenFileHyperlinkInfo) firstHyperlinkInfo : null;
            OpenFileDescriptor descriptor = moreOpenFileHyperlinkInfo != null ? moreOpenFileHyperlinkInfo.getDescriptor() : null;
            VirtualFile virtualFile = descriptor != null ? descriptor.getFile() : null;
            PsiFileSystemItem fileSystemItem = virtualFile != null ? IcFileUtil.findFileSystemItem(project, virtualFile) : null;
            ApexTypeDeclaration declaration = fileSystemItem != null ? ForceComBuilderUtil.getTransitiveDependencyTypeDeclaration(line, fileSystemItem) : null;
            virtualFile = declaration != null ? IcPsiUtil.getVirtualFile(declaration) : null;
            // Retargeting applies only when the result holds exactly one item. Its highlight range
            // is kept, and the stored line and column are reused in the dependency type's file.
            List<ResultItem> resultItems = virtualFile != null ? result.getResultItems() : Collections.emptyList();
            ResultItem resultItem = resultItems.size() == 1 ? ContainerUtil.getFirstItem(resultItems) : null;
            if (resultItem != null) {
                result = new Result(resultItem.getHighlightStartOffset(), resultItem.getHighlightEndOffset(),
                        createHyperlinkInfo(virtualFile, moreOpenFileHyperlinkInfo.getLineNumber(),
                                moreOpenFileHyperlinkInfo.getColumnNumber()));
            }
        }
        return result;
    }

    @NotNull
    private OpenFileHyperlinkInfo createHyperlinkInfo(@NotNull VirtualFile virtualFile, int lineNumber, int columnNumber) {
        // Always returns the subclass, so adjustResultForTransitiveFailure can read the position
        // back.
        return new MoreOpenFileHyperlinkInfo(project, virtualFile, lineNumber, columnNumber);
    }

    /**
     * An OpenFileHyperlinkInfo that also keeps the line and column it was built with. The
     * transitive-failure step needs them to build an equivalent link to another file.
     */
    static class MoreOpenFileHyperlinkInfo extends OpenFileHyperlinkInfo {

        private final int lineNumber;
        private final int columnNumber;

        MoreOpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file,
                                  int lineNumber, int columnNumber) {
            super(project, file, lineNumber, columnNumber);
            this.lineNumber = lineNumber;
            this.columnNumber = columnNumber;
        }

        final int getLineNumber() {
            return lineNumber;
        }

        final int getColumnNumber() {
            return columnNumber;
        }
    }
}
