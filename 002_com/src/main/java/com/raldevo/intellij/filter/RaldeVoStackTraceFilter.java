/*
 * Turns Apex stack-trace lines and deployment error lines in console output into hyperlinks that
 * open the source file at the reported line and column. applyFilter first tries the stack-trace
 * form, resolving the dotted class or trigger name through the Apex declaration indexes and
 * mapping organization namespaces from every configured connection back to official namespaces.
 * Only when that yields no link does it try the file-path form, which is matched against the
 * filename index. Both forms run only while the product is licensed and the line is non-empty and
 * at most 1024 characters long.
 */
package com.raldevo.intellij.filter;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoStackTraceFilter implements Filter {
    // Class.Outer.Inner: line 1, column 1
    // Class.Outer.<init>: line 1, column 1
    // Trigger.Outer.Inner: line 1, column 1
    private static final Pattern STACK_TRACE_LINE_PATTERN = Pattern.compile(
            "^\\s*(?:Class\\.|Trigger\\.)?((?:_|\\p{Alpha})\\w*(?:\\.(?:(?:_|\\p{Alpha})\\w*|<init>))*):\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)");

    // src/classes/Outer.cls: class Outer at line 1, column 1 - Duplicate method: 'testClassTree'
    private static final Pattern FILE_PATH_LINE_PATTERN = Pattern.compile(
            "(\\w(?:[\\w$\\s./-]+)):\\s+(?:\\w+)\\s+at\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)\\s+-\\s+.*");

    // Longer lines are not matched
    private static final int MAX_LINE_LENGTH = 1024;

    private final Project project;
    /**
     * Bounds the short-name index and filename index lookups; the namespace-qualified fallback
     * lookup takes only the project.
     */
    private final GlobalSearchScope searchScope;

    public RaldeVoStackTraceFilter(Project project, GlobalSearchScope searchScope) {
        this.project = project;
        this.searchScope = searchScope;
    }

    /**
     * Limits lookups to the project's own content.
     */
    public RaldeVoStackTraceFilter(Project project) {
        this(project, GlobalSearchScope.projectScope(project));
    }

    @Override
    public @Nullable Result applyFilter(String line, int entireLength) {
        Result result = null;
        // A null or empty line returns null without running either pattern.
        if (LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(line) && line.length() <= MAX_LINE_LENGTH) {
            // Detect stack trace line
            result = applyStackTraceLineFilter(line, entireLength);
            // Also reached when the stack-trace pattern matched but no declaration or virtual file
            // was found for it.
            if (result == null) {
                // Detect file path on any line
                result = applyFilePathLineFilter(line, entireLength);
            }
        }

        return result;
    }

    private @Nullable Result applyStackTraceLineFilter(@NotNull String line, int entireLength) {
        Result result = null;

        // Parse whether line is a stack trace line
        Matcher matcher = STACK_TRACE_LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            // Collect the organization namespaces of all connections
            Set<String> organizationNamespaces = new HashSet<>(); // uppercase organization namespaces
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    Map<String, String> officialToOrganizationNamespaceMap = connection.getOfficialToOrganizationNamespaceMap(project);
                    if (officialToOrganizationNamespaceMap == null || officialToOrganizationNamespaceMap.isEmpty()) {
                        continue;
                    }

                    for (String organizationNamespace : officialToOrganizationNamespaceMap.values()) {
                        if (StringUtil.isNotEmpty(organizationNamespace)) {
                            organizationNamespaces.add(organizationNamespace.toUpperCase());
                        }
                    }
                }
            }

            boolean startsWithClass = line.trim().startsWith("Class.");
            boolean startsWithTrigger = line.trim().startsWith("Trigger.");

            String fullMethodName = matcher.group(1);
            Integer lineNumber = Integer.valueOf(matcher.group(2));
            Integer columnNumber = Integer.valueOf(matcher.group(3));

            // Convert from 1-based to 0-based
            lineNumber = lineNumber > 0 ? lineNumber - 1 : 0;
            columnNumber = columnNumber > 0 ? columnNumber - 1 : 0;

            // Splits the dotted name, for example "Outer.Inner" into [Outer, Inner].
            List<String> methodNameComponents = StringUtil.split(fullMethodName, ".");
            if (!ContainerUtil.isEmpty(methodNameComponents)) {
                String namespace = null;
                String classOrTriggerName = null;
                String methodName = null;
                // A single component is taken as the class or trigger name, with no method.
                if (methodNameComponents.size() == 1) {
                    classOrTriggerName = methodNameComponents.get(0);
                } else if (methodNameComponents.size() > 1) {
                    String namespaceCandidate = methodNameComponents.get(0);
                    // The first component counts as a namespace only when it equals, ignoring
                    // case, an organization namespace from some connection.
                    if (organizationNamespaces.isEmpty() ||
                            !organizationNamespaces.contains(namespaceCandidate.toUpperCase())) {
                        // Without a namespace, a Class frame treats the last component as the
                        // method, so "Class.Outer.Inner" gives class "Outer" and method "Inner";
                        // trigger and unprefixed frames keep every component, so
                        // "Trigger.Outer.Inner" gives "Outer.Inner".
                        if (startsWithClass) {
                            classOrTriggerName = StringUtil.join(methodNameComponents.subList(
                                    0, methodNameComponents.size() - 1), ".");
                            methodName = methodNameComponents.get(methodNameComponents.size() - 1);
                        } else {
                            classOrTriggerName = StringUtil.join(methodNameComponents.subList(
                                    0, methodNameComponents.size()), ".");
                        }
                    } else {
                        namespace = methodNameComponents.get(0);
                        // With a namespace, "Class.ns.Outer" gives class "Outer", while
                        // "Class.ns.Outer.m" gives class "Outer" and method "m"; other frames join
                        // everything after the namespace.
                        if (startsWithClass) {
                            if (methodNameComponents.size() == 2 || startsWithTrigger) {
                                classOrTriggerName = methodNameComponents.get(1);
                            } else {
                                classOrTriggerName = StringUtil.join(methodNameComponents.subList(1,
                                        methodNameComponents.size() - 1), ".");
                                methodName = methodNameComponents.get(methodNameComponents.size() - 1);
                            }
                        } else {
                            classOrTriggerName = StringUtil.join(methodNameComponents.subList(1,
                                    methodNameComponents.size()), ".");
                        }
                    }
                }

                // Convert the organization namespaces to official namespace candidates
                Set<String> officialNamespaceCandidates = new HashSet<>();
                // namespace is set only when organizationNamespaces is non-empty, which requires a
                // non-empty connections list, so this loop never iterates a null list. Each
                // connection whose organization namespace equals it, ignoring case, adds its
                // official namespace, so several candidates are possible.
                if (StringUtil.isNotEmpty(namespace)) {
                    for (RaldeVoConnection connection : connections) {
                        Map<String, String> officialToOrganizationNamespaceMap = connection.getOfficialToOrganizationNamespaceMap(project);
                        if (officialToOrganizationNamespaceMap == null || officialToOrganizationNamespaceMap.isEmpty()) {
                            continue;
                        }

                        for (Map.Entry<String, String> namespaceEntry : officialToOrganizationNamespaceMap.entrySet()) {
                            String officialNamespace = namespaceEntry.getKey();
                            String organizationNamespace = namespaceEntry.getValue();
                            if (StringUtil.equalsIgnoreCase(namespace, organizationNamespace)) {
                                officialNamespaceCandidates.add(officialNamespace);
                            }
                        }
                    }
                }

                // Identify the type or trigger declaration
                ApexDeclaration classOrTriggerDeclaration = null;
                if (StringUtil.isNotEmpty(classOrTriggerName)) {
                    List<? extends ApexDeclaration> declarations;
                    // Trigger frames search the general declaration index by short name, while all
                    // other frames search only the type-declaration index.
                    if (startsWithTrigger) {
                        declarations = ApexDeclarationShortNameIndex.INSTANCE
                                .getDeclarations(classOrTriggerName, project, searchScope);
                    } else {
                        declarations = ApexTypeDeclarationShortNameIndex.INSTANCE
                                .getTypeDeclarations(classOrTriggerName, project, searchScope);
                    }

                    if (ContainerUtil.isEmpty(declarations)) {
                        // When the class or trigger name has a corresponding namespace,
                        // and a official namespace transpose candidate was identified,
                        // use each candidate together with class or trigger name
                        // to search in the project index.
                        if (StringUtil.isNotEmpty(namespace) && !ContainerUtil.isEmpty(officialNamespaceCandidates)) {
                            declarations = new LinkedList<>();
                            for (String officialNamespaceCandidate : officialNamespaceCandidates) {
                                String qualifiedClassName = officialNamespaceCandidate + "." + classOrTriggerName;
                                ContainerUtil.addIfNotNull(declarations,
                                        ApexDeclarationUtil.findTypeDeclaration(qualifiedClassName, project));
                            }
                        }
                    }

                    if (!ContainerUtil.isEmpty(declarations)) {
                        // A single result is kept here only if it is a class, or a trigger on a
                        // trigger frame; otherwise the first-item default below still picks it.
                        if (declarations.size() == 1) {
                            ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                            if (declaration instanceof ApexClassDeclaration ||
                                    startsWithTrigger && declaration instanceof ApexTriggerDeclaration) {
                                classOrTriggerDeclaration = declaration;
                            }
                        } else {
                            // Several index results - lookup the simple class name against official namespace candidates
                            for (ApexDeclaration declaration : declarations) {
                                if (declaration instanceof ApexClassDeclaration ||
                                        startsWithTrigger && declaration instanceof ApexTriggerDeclaration) {
                                    ApexDeclaration declarationCandidate = declaration;
                                    if (!officialNamespaceCandidates.isEmpty()) {
                                        // If official namespace candidates were identified,
                                        // lookup to determine matches for class or trigger.
                                        for (String officialNamespaceCandidate : officialNamespaceCandidates) {
                                            String officialClassNameCandidate = officialNamespaceCandidate + "." + classOrTriggerName;
                                            if (StringUtil.equalsIgnoreCase(officialClassNameCandidate, declarationCandidate.getFullName())) {
                                                classOrTriggerDeclaration = declarationCandidate;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // When no candidate matched the namespace, or there were no candidates,
                        // the first index result is linked.
                        if (classOrTriggerDeclaration == null) {
                            classOrTriggerDeclaration = ContainerUtil.getFirstItem(declarations);
                        }
                    }
                }

                if (classOrTriggerDeclaration != null) {
                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(classOrTriggerDeclaration);
                    if (virtualFile != null) {
                        int textStartOffset = entireLength - line.length();
                        int highlightStartOffset = textStartOffset + matcher.start(1);
                        int highlightEndOffset = textStartOffset + matcher.end(3);

                        result = new Result(highlightStartOffset, highlightEndOffset,
                                new OpenFileHyperlinkInfo(project, virtualFile, lineNumber, columnNumber));
                    }
                }
            }
        }

        return result;
    }

    private @Nullable Result applyFilePathLineFilter(@NotNull String line, int entireLength) {
        Result result = null;

        // Parse whether line contains file path
        Matcher matcher = FILE_PATH_LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            String filePath = matcher.group(1);
            int lineNumber = Integer.parseInt(matcher.group(2));
            int columnNumber = Integer.parseInt(matcher.group(3));

            // Convert from 1-based to 0-based
            lineNumber = lineNumber > 0 ? lineNumber - 1 : 0;
            columnNumber = columnNumber > 0 ? columnNumber - 1 : 0;

            List<VirtualFile> sourceFiles = new LinkedList<>();

            // The last path segment, here "Outer.cls", drives the filename index lookup, and only
            // files whose full path ends with the whole reported path, ignoring case, are kept.
            File file = new File(filePath);
            String filename = file.getName();
            Collection<VirtualFile> virtualFiles = FilenameIndex.getVirtualFilesByName(project, filename, searchScope);
            for (VirtualFile virtualFile : virtualFiles) {
                if (StringUtil.endsWithIgnoreCase(virtualFile.getPath(), filePath)) {
                    sourceFiles.add(virtualFile);
                }
            }

            // Exactly one match is required; no match or several ambiguous matches produce no
            // link.
            if (sourceFiles.size() == 1) {
                VirtualFile sourceFile = ContainerUtil.getFirstItem(sourceFiles);
                // Uses the same offset arithmetic as the stack-trace form, so the link runs from
                // the start of the path to the end of the column number and leaves the message
                // after " - " unlinked.
                int textStartOffset = entireLength - line.length();
                int highlightStartOffset = textStartOffset + matcher.start(1);
                int highlightEndOffset = textStartOffset + matcher.end(3);

                result = new Result(highlightStartOffset, highlightEndOffset,
                        new OpenFileHyperlinkInfo(project, sourceFile, lineNumber, columnNumber));
            }
        }

        return result;
    }
}
