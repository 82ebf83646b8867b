/*
 * Turns console lines that point into Apex code into clickable links that open the source file at
 * the printed line and column. Each non-empty line of at most 1024 characters is first tried as an
 * Apex stack-trace line, whose dotted class or trigger name is resolved through the declaration
 * indexes and the namespace maps of the project's connections. If that yields no link, the line is
 * tried as a "path: kind at line N, column M - message" line, resolved by file name. Both forms
 * turn the 1-based line and column into 0-based values and highlight from the name or path through
 * the column number.
 */
package com.raldevo.intellij.filter;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.ContainerUtil;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;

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

  private static final Pattern
    STACK_TRACE_LINE_PATTERN =
    Pattern.compile(
      "^\\s*(?:Class\\.|Trigger\\.)?((?:_|\\p{Alpha})\\w*(?:\\.(?:(?:_|\\p{Alpha})\\w*|<init>))*):\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)");
  private static final Pattern
    FILE_PATH_LINE_PATTERN =
    Pattern.compile(
      "(\\w(?:[\\w$\\s./-]+)):\\s+(?:\\w+)\\s+at\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)\\s+-\\s+.*");

  /**
   * Longer lines are returned without a link and never reach either regex.
   */
  private static final int MAX_LINE_LENGTH = 1024;

  private final Project project;
  /**
   * This scope limits every index lookup made by both filters; the one-argument constructor uses
   * the project scope.
   */
  private final GlobalSearchScope searchScope;

  public RaldeVoStackTraceFilter(Project project, GlobalSearchScope searchScope) {
    this.project = project;
    this.searchScope = searchScope;
  }

  public RaldeVoStackTraceFilter(Project project) {
    this(project, GlobalSearchScope.projectScope(project));
  }

  /**
   * Returns null when neither form yields a link; the stack-trace form is always tried first.
   * entireLength is the length of the text up to the end of this line and is used to turn match
   * positions into absolute offsets.
   */
  @Nullable
  @Override
  public Result applyFilter(String line, int entireLength) {
    Result result = null;

    if (StringUtil.isNotEmpty(line) && line.length() <= MAX_LINE_LENGTH) {
      result = applyStackTraceLineFilter(line, entireLength);

      if (result == null) {
        result = applyFilePathLineFilter(line, entireLength);
      }
    }

    return result;
  }

  @Nullable
  private Result applyStackTraceLineFilter(@NotNull String line, int entireLength) {
    Result result = null;
    Matcher lineMatcher;

    // Namespaces are gathered only for matching lines; they are upper-cased so that the first name
    // segment can be compared without regard to case.
    if ((lineMatcher = STACK_TRACE_LINE_PATTERN.matcher(line)).find()) {
      // Iterate over all connections' namespace maps and store all organization namespaces
      Set<String> upperCaseNamespaces = new HashSet<>();
      List<RaldeVoConnection> connections;
      if (!ContainerUtil.isEmpty(connections = RaldeVoConnectionLocator.getConnections(project))) {
        Map<String, String> namespaceMap;
        for (RaldeVoConnection connection : connections) {
          if ((namespaceMap = connection.getOfficialToOrganizationNamespaceMap(project)) != null &&
            !namespaceMap.isEmpty()) {
            for (String orgNamespace : namespaceMap.values()) {
              if (StringUtil.isNotEmpty(orgNamespace)) {
                upperCaseNamespaces.add(orgNamespace.toUpperCase());
              }
            }
          }
        }
      }

      // The prefixes are checked on the trimmed line because the pattern allows leading whitespace
      // before "Class." or "Trigger.".
      boolean startsWithClassPrefix = line.trim().startsWith("Class.");
      boolean startsWithTriggerPrefix = line.trim().startsWith("Trigger.");
      // Extract the matched stack trace line class or trigger qualified name part
      String
        classOrTriggerQualifiedName =
        lineMatcher.group(1);
      // Extract the matched line number
      Integer lineNumber = Integer.valueOf(lineMatcher.group(2));
      // Extract the matched column number
      Integer colNumber = Integer.valueOf(lineMatcher.group(3));
      // Calculate line and column numbers (adjust for minimum of 0)
      Integer
        lineNumberNormalized =
        (lineNumber > 0 ? lineNumber - 1 : 0);
      Integer
        colNumberNormalized =
        (colNumber > 0 ? colNumber - 1 : 0);
      // Split qualified name into its parts
      List<String> qualifiedNameParts;
      // Working through the split: "Class.ns.Foo.bar" with "ns" known gives namespace "ns" and
      // type "Foo", dropping the trailing method. "ns.Foo.Inner" without a prefix keeps
      // "Foo.Inner". "Class.Foo.bar" with no known namespace gives "Foo", and "Trigger.MyTrigger"
      // gives "MyTrigger".
      if (!ContainerUtil.isEmpty(
        qualifiedNameParts = StringUtil.split(classOrTriggerQualifiedName, "."))) {
        String namespace = null;
        String typeName = null;
        if (qualifiedNameParts.size() == 1) {
          typeName = qualifiedNameParts.get(0);
        } else if (qualifiedNameParts.size() > 1) {
          String firstPart = qualifiedNameParts.get(0);
          if (!upperCaseNamespaces.isEmpty() &&
            upperCaseNamespaces.contains(firstPart.toUpperCase())) {
            namespace = qualifiedNameParts.get(0);
            if (startsWithClassPrefix) {
              if (qualifiedNameParts.size() == 2 || startsWithTriggerPrefix) {
                typeName = qualifiedNameParts.get(1);
              } else {
                typeName = StringUtil
                  .join(qualifiedNameParts.subList(1, qualifiedNameParts.size() - 1), ".");
                // we end at size - 1 because the last element is usually a method (which we
                // don't care about)
              }
            } else {
              typeName = StringUtil.join(qualifiedNameParts.subList(1, qualifiedNameParts.size()),
                ".");
            }
          } else {
            if (startsWithClassPrefix) {
              typeName = StringUtil
                .join(qualifiedNameParts.subList(0, qualifiedNameParts.size() - 1), ".");
            } else {
              typeName = StringUtil.join(qualifiedNameParts.subList(0, qualifiedNameParts.size()),
                ".");
            }
          }
        }

        // Maps official namespace keys back from the organization namespace found in the line,
        // ignoring case, so that a fallback lookup can use the official name.
        Set<String> matchingOfficialNamespaceValues = new HashSet<>();
        if (StringUtil.isNotEmpty(namespace)) {
          // Iterate over all connections' namespace maps and find any official namespace values
          // that match the given
          // organization namespace
          Map<String, String> namespaceMap;
          for (RaldeVoConnection connection : connections) {
            if ((namespaceMap = connection.getOfficialToOrganizationNamespaceMap(project)) !=
              null && !namespaceMap.isEmpty()) {
              for (Map.Entry<String, String> entry : namespaceMap.entrySet()) {
                String officialNamespace = entry.getKey();
                String orgNamespace = entry.getValue();
                if (StringUtil.equalsIgnoreCase(namespace, orgNamespace)) {
                  matchingOfficialNamespaceValues.add(officialNamespace);
                }
              }
            }
          }
        }

        // Trigger lines search all declarations by short name, while other lines search only type
        // declarations. If nothing is found and the namespace is known, each "official.typeName"
        // is looked up as a full name instead.
        ApexDeclaration declaration = null;
        if (StringUtil.isNotEmpty(typeName)) {
          List<ApexDeclaration> declarations;
          // Extract the class or trigger short name and find matching declarations
          if (ContainerUtil.isEmpty(
            declarations =
              (startsWithTriggerPrefix
                ? ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(typeName, project,
                searchScope)
                : ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeName, project,
                  searchScope)))) {
            if (StringUtil.isNotEmpty(namespace) &&
              !ContainerUtil.isEmpty(matchingOfficialNamespaceValues)) {
              declarations = new LinkedList<>();
              for (String officialNamespace : matchingOfficialNamespaceValues) {
                ContainerUtil
                  .addIfNotNull(declarations,
                    ApexDeclarationUtil.findTypeDeclaration(officialNamespace + "." + typeName,
                      project));
              }
            }
          }

          // A single candidate is taken only if it is a class, or a trigger when the line has the
          // trigger prefix. With several candidates, one whose full name equals
          // "official.typeName", ignoring case, is chosen; since the break leaves only the inner
          // loop, the last such candidate wins.
          if (!ContainerUtil.isEmpty(declarations)) {
            if (declarations.size() == 1) {
              ApexDeclaration item;
              if (((item = ContainerUtil.getFirstItem(declarations)) instanceof ApexClassDeclaration ||
                (startsWithTriggerPrefix && item instanceof ApexTriggerDeclaration))) {
                declaration = item;
              }
            } else {
              for (ApexDeclaration declarationItem : declarations) {
                if (declarationItem instanceof ApexClassDeclaration ||
                  (startsWithTriggerPrefix &&
                    declarationItem instanceof ApexTriggerDeclaration)) {
                  if (!matchingOfficialNamespaceValues.isEmpty()) {
                    for (String officialNamespace : matchingOfficialNamespaceValues) {
                      if (StringUtil.equalsIgnoreCase(officialNamespace + "." + typeName,
                        declarationItem.getFullName())) {
                        declaration = declarationItem;
                        break;
                      }
                    }
                  }
                }
              }
            }

            // If no candidate passed the checks, the first one found is used anyway.
            if (declaration == null) {
              declaration = ContainerUtil.getFirstItem(declarations);
            }
          }
        }

        VirtualFile virtualFile;
        if (declaration != null &&
          (virtualFile = ApexPsiUtil.getVirtualFile(declaration)) != null) {
          // For example, with entireLength 150 and a 40-character line, the line starts at offset
          // 110. If group 1 starts at 6, the highlight begins at 116 and runs to the end of the
          // column number.
          int lineStartOffset = entireLength - line.length();
          int highlightStartOffset = lineStartOffset + lineMatcher.start(1);
          int highlightEndOffset = lineStartOffset + lineMatcher.end(3);
          result =
            new Result(highlightStartOffset, highlightEndOffset,
              new OpenFileHyperlinkInfo(project, virtualFile, lineNumberNormalized,
                colNumberNormalized));
        }
      }
    }

    return result;
  }

  @Nullable
  private Result applyFilePathLineFilter(@NotNull String line, int entireLength) {
    Result result = null;
    Matcher lineMatcher;

    if ((lineMatcher = FILE_PATH_LINE_PATTERN.matcher(line)).find()) {
      // Extract the matched file path part
      String filePath = lineMatcher.group(1);
      // Extract the matched line number
      int lineNumber = Integer.parseInt(lineMatcher.group(2));
      // Extract the matched column number
      int colNumber = Integer.parseInt(lineMatcher.group(3));
      // Calculate line and column numbers (adjust for minimum of 0)
      int lineNumberNormalized = (lineNumber > 0 ? lineNumber - 1 : 0);
      int colNumberNormalized = (colNumber > 0 ? colNumber - 1 : 0);

      List<VirtualFile> suitableFiles = new LinkedList<>();
      // For "src/classes/Foo.cls", the index is queried by "Foo.cls"; files whose path ends with
      // the full printed path, ignoring case, are kept.
      String fileName = new File(filePath).getName();
      Collection<VirtualFile> virtualFiles = FilenameIndex.getVirtualFilesByName(project, fileName, searchScope);
      for (VirtualFile virtualFile : virtualFiles) {
        if (StringUtil.endsWithIgnoreCase(virtualFile.getPath(), filePath)) {
          suitableFiles.add(virtualFile);
        }
      }

      // A link is made only when exactly one file matches; with no match or several matches the
      // line is left plain.
      if (suitableFiles.size() == 1) {
        VirtualFile suitableFile = ContainerUtil.getFirstItem(suitableFiles);
        int lineStartOffset = entireLength - line.length();
        int highlightStartOffset = lineStartOffset + lineMatcher.start(1);
        int highlightEndOffset = lineStartOffset + lineMatcher.end(3);
        result = new Result(highlightStartOffset, highlightEndOffset,
          new OpenFileHyperlinkInfo(project, suitableFile, lineNumberNormalized,
            colNumberNormalized));
      }
    }

    return result;
  }
}
