/*
 * Turns Apex doc comments into structured values, scans their raw text for markup and tags, and
 * rewrites them to follow the code style settings. parseApexDoc strips the comment delimiters and
 * leading asterisks, splits the remaining text at each line that begins with a known doc tag, and
 * copies the collected values onto a ParsedApexDoc. visitApexDocComment walks the raw comment text
 * with one combined regular expression and reports each recognised construct to an
 * ApexDocCommentVisitor, with offsets into that text. formatApexDocComment runs the existing
 * comment text through parseApexDoc, rebuilds it section by section around the declaration that
 * follows it, and returns a comment element taken from a newly created Apex file. The two group
 * content lookups resolve a path or group name to a single file across the open projects, and the
 * only shared state is the set of precompiled static patterns.
 */
package com.raldevo.intellij.apex.apexdoc;

import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc.ApexDocException;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc.ApexDocParam;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc.ApexDocSee;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.markdown.MarkdownList;
import com.raldevo.intellij.markdown.MarkdownTable;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDocUtil {

  /**
   * Every debug message below is built only inside an isDebugEnabled check, so the string
   * concatenation and JSON serialisation are skipped when debug logging is off.
   */
  private static final Logger LOG = Logger.getInstance(ApexDocUtil.class);
  private static final Pattern DOC_TAG_SEARCH_PATTERN = Pattern
      .compile("(?ims)^[ \t]*@(" + StringUtil.join(ApexDocTag.values(), ApexDocTag::getName, "|") + ")\\b");

  /**
   * These marker prefixes are compared with startsWith in visitApexDocComment to tell which
   * alternative of the combined pattern produced a match. Because '**' also begins with '*' and
   * '```' begins with '`', the longer marker has to be tested first there.
   */
  private static final String MARKDOWN_BOLD_STAR_BEGIN_END = "**";
  private static final String MARKDOWN_BOLD_UNDERSCORE_BEGIN_END = "__";
  private static final String MARKDOWN_ITALIC_STAR_BEGIN_END = "*";
  private static final String MARKDOWN_ITALIC_UNDERSCORE_BEGIN_END = "_";
  private static final String MARKDOWN_STRIKETHROUGH_BEGIN_END = "~~";
  private static final String MARKDOWN_FENCED_CODE_BLOCK_START_END = "```";
  private static final String MARKDOWN_CODE_START_END = "`";
  private static final String MARKDOWN_HEADING_START = "#";
  private static final String MARKDOWN_BLOCKQUOTE_START = ">";
  private static final String MARKDOWN_HORIZONTAL_RULE_START = "---";
  private static final String MARKDOWN_HYPERLINK_START = "[";
  private static final String MARKDOWN_IMAGE_START = "!";
  public static final String AT_CODE_BEGIN = "{@code";
  public static final String AT_CODE_END = "}";
  public static final String AT_CODE_CAPTURING_PATTERN = Pattern.quote(AT_CODE_BEGIN) + "\\s+(.*?)\\s*" + AT_CODE_END;
  public static final String AT_LINK_BEGIN = "{@link";
  public static final String AT_LINK_END = "}";
  public static final String AT_LINK_CAPTURING_PATTERN = Pattern.quote(AT_LINK_BEGIN) + "\\s+(.*?)\\s*" + AT_LINK_END;
  public static final Pattern AT_LINK_PATTERN = Pattern.compile(AT_LINK_CAPTURING_PATTERN);
  public static final String TYPE_REFERENCE_BEGIN = "<<";
  public static final String TYPE_REFERENCE_END = ">>";
  /**
   * '<' and '>' have no special meaning in a regular expression, so the markers are used unquoted;
   * '<< Account >>' yields group 1 'Account'.
   */
  public static final String TYPE_REFERENCE_CAPTURING_PATTERN = TYPE_REFERENCE_BEGIN + "\\s*(.*?)\\s*" + TYPE_REFERENCE_END;
  public static final Pattern TYPE_REFERENCE_PATTERN = Pattern.compile(TYPE_REFERENCE_CAPTURING_PATTERN);

  /*
   * Used to search for Markdown fenced code blocks and inline code.
   */
  private static final String VISITOR_MARKDOWN_CODE_BLOCK_SEARCH_PATTERN_TEXT =
      "(?ms)(?:([ \t]*)(`{3,})(?:\\w+)?[ \t]*\n.*?\n\\s*\\*\\1\\2|(`+)(?:[^\\s`]+|[^\\s`]+ .*?[^\\s`])\\3|(`{2,}) .+? \\4)";

  /*
   * Used to search for Markdown bold text using star (*) markup.
   */
  private static final String VISITOR_MARKDOWN_BOLD_STAR_SEARCH_PATTERN_TEXT =
      "(?ms)\\*{2}(|\\w|(?:[\\w_~`<]|\\\\\\*)(?:\\\\\\*|[^*]|\\*[^*])*?(?:[\\w_~`>]|\\\\\\*|\\*[^*]|))\\*{2}";

  /*
   * Used to search for Markdown bold text using underscore (_) markup.
   */
  private static final String VISITOR_MARKDOWN_BOLD_UNDERSCORE_SEARCH_PATTERN_TEXT =
      "(?ms)\\b_{2}(\\w|(?:[\\w*_~`<]|\\\\_)(?:\\\\_|[^_]|_[^_])*?(?:[\\w*_~`>]|\\\\_|_[^_]))_{2}\\b";

  /*
   * Used to search for Markdown italic text using star (*) markup.
   */
  private static final String VISITOR_MARKDOWN_ITALIC_STAR_SEARCH_PATTERN_TEXT =
      "(?ms)\\*(\\w|(?:[\\w~`<]|\\\\\\*)(?:\\\\\\*|[^*])*?(?:[\\w~`>]|\\\\\\*))\\*";

  /*
   * Used to search for Markdown italic text using underscore (_) markup.
   */
  private static final String VISITOR_MARKDOWN_ITALIC_UNDERSCORE_SEARCH_PATTERN_TEXT =
      "(?ms)\\b_(\\w|(?:[\\w*~`<]|\\\\_)(?:\\\\_|[^_])*?(?:[\\w*~`>]|\\\\_))_\\b";

  /*
   * Used to search for Markdown strikethrough text.
   */
  private static final String VISITOR_MARKDOWN_STRIKETHROUGH_SEARCH_PATTERN_TEXT =
      "(?ms)~{2}(\\w|(?:[\\w*_`<]|\\\\~)(?:\\\\~|[^~]|~[^~])*?(?:[\\w*_`>]|\\\\~|~[^~]))~{2}";

  /*
   * Used to search for Markdown headings.
   */
  private static final String VISITOR_MARKDOWN_HEADING_SEARCH_PATTERN_TEXT =
      ("(?ms)(" + MARKDOWN_HEADING_START + "{1,6})[ \t]+(.*?)$");

  /*
   * Used to search for Markdown blockquotes.
   */
  private static final String VISITOR_MARKDOWN_BLOCKQUOTE_SEARCH_PATTERN_TEXT =
      ("(?ms)" + MARKDOWN_BLOCKQUOTE_START + "[ \t]+(.*?)$");

  /*
   * Used to search for Markdown horizontal rules.
   */
  private static final String VISITOR_MARKDOWN_HORIZONTAL_RULE_SEARCH_PATTERN_TEXT = "(?ms)^-{3,}$";

  /*
   * Used to search for Markdown hyperlinks and images.
   */
  private static final String VISITOR_MARKDOWN_HYPERLINK_IMAGE_SEARCH_PATTERN_TEXT =
      "(?ms)!?\\[[^\\]\\n]+?\\]\\([^\\)\\n]+?\\)";

  /*
   * Used to search for Markdown table rows.
   */
  private static final String VISITOR_MARKDOWN_TABLE_ROW_SEARCH_PATTERN_TEXT =
      ("(?ms)^[ \t]*\\*[ \t]+(\\|(?:[^|\n]+\\|)+)[ \t]*$");
  /**
   * Matches a whole comment line whose text after the leading asterisk is a row of cells, each
   * closed by '|', such as ' * | Name | Type |'; ' * Name | Type' does not match because the row
   * must begin with '|'. The compiled form classifies a combined-pattern match with matches(), so
   * the match must be exactly one such row.
   */
  private static final Pattern VISITOR_MARKDOWN_TABLE_ROW_SEARCH_PATTERN = Pattern.compile(VISITOR_MARKDOWN_TABLE_ROW_SEARCH_PATTERN_TEXT);

  /*
   * Used to search for Markdown list item markers.
   */
  private static final String VISITOR_MARKDOWN_LIST_ITEM_MARKER_SEARCH_PATTERN_TEXT =
      ("(?ms)^[ \t]*\\*[ \t]+(?:[*+-]|\\d+\\.)[ \t]");
  /**
   * Covers only the comment prefix, the marker and one blank after it, so for ' * - item' the
   * match is ' * - ' and scanning resumes at the item text. Markers are '*', '+', '-' or digits
   * followed by '.'.
   */
  private static final Pattern VISITOR_MARKDOWN_LIST_ITEM_MARKER_SEARCH_PATTERN = Pattern.compile(VISITOR_MARKDOWN_LIST_ITEM_MARKER_SEARCH_PATTERN_TEXT);

  /*
   * Used to search for {@code...}.
   */
  private static final String VISITOR_AT_CODE_SEARCH_PATTERN_TEXT = "\\{@code\\s+.*?}";
  /*
   * Used to search for {@link...}.
   */
  private static final String VISITOR_AT_LINK_SEARCH_PATTERN_TEXT = "\\{@link\\s+.*?}";
  /*
   * Used to search for doc comment tags.
   */
  private static final String VISITOR_DOC_TAG_SEARCH_PATTERN_TEXT =
      ("(?ims)^[ \t]*\\*[ \t]+(@(?:" + StringUtil.join(ApexDocTag.values(), ApexDocTag::getName, "|") + "))\\b");
  private static final Pattern VISITOR_DOC_TAG_SEARCH_PATTERN = Pattern.compile(VISITOR_DOC_TAG_SEARCH_PATTERN_TEXT);
  /*
   * Used to search for type references (<<...>>).
   */
  private static final String VISITOR_TYPE_REFERENCE_SEARCH_PATTERN_TEXT = TYPE_REFERENCE_BEGIN + ".*?" + TYPE_REFERENCE_END;
  /*
   * Used to search for HTML tags.
   */
  private static final String VISITOR_HTML_TAG_SEARCH_PATTERN_TEXT = "</?[a-zA-Z0-9]+/?>";

  /*
   * Combined search pattern used to visit doc comments.
   */
  private static final Pattern VISITOR_SEARCH_PATTERN = Pattern.compile("(?:" +
      VISITOR_MARKDOWN_CODE_BLOCK_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_BOLD_STAR_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_BOLD_UNDERSCORE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_ITALIC_STAR_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_ITALIC_UNDERSCORE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_STRIKETHROUGH_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_HEADING_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_BLOCKQUOTE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_HORIZONTAL_RULE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_HYPERLINK_IMAGE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_TABLE_ROW_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_MARKDOWN_LIST_ITEM_MARKER_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_AT_CODE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_AT_LINK_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_DOC_TAG_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_TYPE_REFERENCE_SEARCH_PATTERN_TEXT + "|" +
      VISITOR_HTML_TAG_SEARCH_PATTERN_TEXT + ")");
  private static final Pattern EMPTY_DOC_COMMENT_PATTERN = Pattern.compile("(?sm)^(\\s*/\\*\\*\\**)(\\s+)(\\**\\*/)$");
  /**
   * Group 1 is the first word and group 2 everything after it, line breaks included: 'count the
   * number of rows' gives 'count' and 'the number of rows'. A value that is empty or starts with a
   * non-word character, such as '<Integer> count', does not match.
   */
  private static final Pattern PARAM_VALUE_PATTERN = Pattern.compile("(?ms)\\s*(\\w+)\\s*(.*)");
  /**
   * Like the parameter pattern, but the leading name may contain dots: 'System.DmlException on
   * failure' gives 'System.DmlException' and 'on failure'.
   */
  private static final Pattern TYPE_NAME_AND_DESCRIPTION_VALUE_PATTERN = Pattern.compile("(?ms)\\s*([\\w.]+)\\s*(.*)");
  /**
   * Requires at least two dotted names separated by commas and, under matches(), nothing else:
   * 'Account, Contact.Name' matches while 'Account, Contact and more' does not.
   */
  private static final Pattern COMMA_DELIMITED_TYPE_NAMES_VALUE_PATTERN = Pattern.compile("(?ms)\\s*([\\w.]+)(\\s*,\\s*([\\w.]+))+");

  /**
   * All members are static; the private constructor prevents instances.
   */
  private ApexDocUtil() {
  }

  /**
   * Caches the parsed result on the comment element, so repeated calls for an unchanged comment
   * return the cached ParsedApexDoc; it is recomputed once the dependencies supplied by
   * IcCacheUtil change.
   */
  @NotNull
  public static ParsedApexDoc parseApexDoc(@NotNull PsiComment comment) {
    return CachedValuesManager.getCachedValue(comment, () ->
          CachedValueProvider.Result.create(parseApexDoc(comment.getText()), IcCacheUtil.getCacheDependencies(comment)));
  }

  /**
   * Works in three passes: normalise each line, split the text at every tag that starts a line,
   * then copy the collected values into a new ParsedApexDoc. Values of a repeated tag are joined
   * with newlines, and a field whose joined value is blank stays unset. Blank or delimiter-only
   * input gives a ParsedApexDoc with nothing set, never null.
   */
  @NotNull
  public static ParsedApexDoc parseApexDoc(@NotNull String text) {
    ParsedApexDoc apexDoc = new ParsedApexDoc();

    // Remove initial and trailing asterisks and delimiters as well as any
    // leading whitespace.
    StringBuilder textBuilder = new StringBuilder();

    // Line separators are kept so the parsed text keeps its line structure. A blank comment line
    // such as ' * \n' ends up as a bare '\n', which formatApexDocComment later relies on to find
    // paragraph breaks.
    for (String line : StringUtil.splitByLinesKeepSeparators(text)) {
      // Trailing blanks are removed even in front of the separator, because '$' also matches just
      // before a final line terminator.
      line = line.replaceAll("^[ \t]+", "").replaceAll("[ \t]+$", "");
      // The following may leave behind a leading "*" that will be removed
      // momentarily.
      line = line.replaceAll("^([ \t]*)(?:/\\*+)?(.*)$", "$1$2").replaceAll("^(.*?)(?:\\*+/)?([ \t]*)$", "$1$2");
      // Removes the leading run of asterisks and at most one blank after it, so ' *   if (x)'
      // becomes '  if (x)' and indentation inside code examples is kept beyond that first blank.
      line = line.replaceAll("^([ \t]*)(?:\\*+)(?:[ \t])?(.*)$", "$1$2");

      // Only a final line with no separator can be left completely empty; every other line keeps
      // at least its '\n'.
      if (StringUtil.isNotEmpty(line)) textBuilder.append(line);
    }

    text = textBuilder.toString().trim();

    if (StringUtil.isNotEmpty(text)) {
      Matcher matcher = DOC_TAG_SEARCH_PATTERN.matcher(text);
      // Values under each tag are a linked set: they keep their order, and an identical value
      // repeated under the same tag is stored once.
      MultiMap<ApexDocTag, String> valuesMap = MultiMap.createLinkedSet();

      // Each pass finds a tag, takes the text up to the next tag as its value and continues from
      // there. For 'Adds.\n@param a first\n@return sum', @param ends at 12, its value runs from 13
      // to the '\n' at 20 giving 'a first', and @return then gets 'sum'. Text before the first tag
      // is not collected here.
      for (int index = 0; index < text.length() && matcher.find(index); ) {
        String docTag = matcher.group(1);
        // Skips the single character after the tag, normally the blank or line break between the
        // tag and its value.
        int startIndex = matcher.end() + 1;
        int endIndex;

        // A following tag bounds the value one character before its start, dropping the line break
        // in front of it; with no further tag the value runs to the end. This find moves the
        // matcher, but the loop header's find(index) resets it anyway.
        if (startIndex < text.length() && matcher.find(startIndex))
          endIndex = matcher.start() - 1;
        else
          endIndex = text.length();

        String valueText;

        // The same branch covers a tag immediately followed by another on the next line: for
        // '@deprecated\n@param x', startIndex lands on '@param' and endIndex falls one before it.
        if (startIndex >= endIndex) {
          // The doc tag is the last line of the comment block without any
          // content (e.g. "@return").
          valueText = "";
        } else {
          valueText = StringUtil.trim(text.substring(startIndex, endIndex));
        }

        // A value is kept only when forName resolves the matched name to a tag.
        ApexDocTag apexDocTag = ApexDocTag.forName(docTag);

        if (apexDocTag != null)
          valuesMap.putValue(apexDocTag, valueText);

        // Resuming at endIndex, the line break before the next tag, lets the line-anchored pattern
        // match that tag at the following line start.
        index = endIndex;
      }

      // If the @description tag wasn't used, use the first text in the comment
      // block and all text up until the first doc tag (which might be none).
      if (ContainerUtil.isEmpty(valuesMap.get(ApexDocTag.DESCRIPTION))) {
        // find(0) restarts the search from the top, so the description is everything before the
        // first tag; when the text starts with a tag, endIndex is 0 and nothing is added. An
        // @description tag with an empty value still leaves a value in the map, so it also
        // prevents this fallback and the untagged leading text is not used.
        int startIndex = 0;
        int endIndex;

        if (matcher.find(startIndex)) {
          endIndex = matcher.start();
        } else {
          endIndex = text.length();
        }

        if (endIndex > startIndex) {
          String descriptionValue = StringUtil.trim(text.substring(startIndex, endIndex));
          valuesMap.putValue(ApexDocTag.DESCRIPTION, descriptionValue);
        }
      }

      // Several @description values are joined with newlines; a blank result leaves the
      // description unset.
      String description = StringUtil.join(valuesMap.get(ApexDocTag.DESCRIPTION), "\n");

      if (StringUtil.isNotEmpty(description.trim()))
        apexDoc.setDescription(description);

      // A value that does not fit PARAM_VALUE_PATTERN, such as an empty one or '<Integer> count',
      // still produces an addParam call with an empty name and description rather than being
      // skipped.
      for (String paramValue : valuesMap.get(ApexDocTag.PARAM)) {
        Matcher paramMatcher = PARAM_VALUE_PATTERN.matcher(paramValue);

        if (paramMatcher.matches()) {
          String name = paramMatcher.group(1);
          String desc = paramMatcher.group(2);

          if (StringUtil.isNotEmpty(name))
            apexDoc.addParam(name, desc);
        } else {
          // Keep @param tags with no stated value as empty entries.
          apexDoc.addParam("", "");
        }
      }

      // A linked set keeps @return values ahead of @returns values and drops text that appears
      // under both.
      Set<String> returnDescriptions = new LinkedHashSet<>();

      ContainerUtil.addAllNotNull(returnDescriptions, valuesMap.get(ApexDocTag.RETURN));

      // Also accept @returns in place of @return
      ContainerUtil.addAllNotNull(returnDescriptions, valuesMap.get(ApexDocTag.RETURNS));

      String returnDescription = StringUtil.join(returnDescriptions, "\n");

      if (StringUtil.isNotEmpty(returnDescription.trim()))
        apexDoc.setReturnDescription(returnDescription);

      // Each exception records which of the two tags it came from; formatApexDocComment later
      // writes all of them under the single tag chosen by the code style settings.
      for (String exceptionValue : valuesMap.get(ApexDocTag.EXCEPTION)) {
        Matcher exceptionMatcher = TYPE_NAME_AND_DESCRIPTION_VALUE_PATTERN.matcher(exceptionValue);

        if (exceptionMatcher.matches()) {
          String typeName = exceptionMatcher.group(1);
          String desc = exceptionMatcher.group(2);

          if (StringUtil.isNotEmpty(typeName))
            apexDoc.addException(ApexDocTag.EXCEPTION, typeName, desc);
        } else {
          // Keep @exception tags with no stated value as empty entries.
          apexDoc.addException(ApexDocTag.EXCEPTION, "", "");
        }
      }

      for (String throwsValue : valuesMap.get(ApexDocTag.THROWS)) {
        Matcher throwsMatcher = TYPE_NAME_AND_DESCRIPTION_VALUE_PATTERN.matcher(throwsValue);

        if (throwsMatcher.matches()) {
          String typeName = throwsMatcher.group(1);
          String desc = throwsMatcher.group(2);

          if (StringUtil.isNotEmpty(typeName))
            apexDoc.addException(ApexDocTag.THROWS, typeName, desc);
        } else {
          // Keep @throws tags with no stated value as empty entries.
          apexDoc.addException(ApexDocTag.THROWS, "", "");
        }
      }

      // A list such as 'Account, Contact' becomes two entries with empty descriptions. Anything
      // else is split into a first name and a description: 'Account, Contact and more' gives
      // 'Account' with ', Contact and more', and formatApexDocComment writes a description
      // starting with a comma without a blank before it, so the text comes back unchanged.
      for (String seeValue : valuesMap.get(ApexDocTag.SEE)) {
        // Support multiple comma-separated types without descriptions (e.g.
        // @see Exception, Exception2, Exception3)
        Matcher seeMatcher = COMMA_DELIMITED_TYPE_NAMES_VALUE_PATTERN.matcher(seeValue);

        if (seeMatcher.matches()) {
          for (String typeOrMethodName : StringUtil.split(seeValue, ",")) {
            apexDoc.addSee(typeOrMethodName.trim(), "");
          }
        } else if ((seeMatcher = TYPE_NAME_AND_DESCRIPTION_VALUE_PATTERN.matcher(seeValue)).matches()) {
          String typeOrMethod = seeMatcher.group(1);
          String desc = seeMatcher.group(2);

          if (StringUtil.isNotEmpty(typeOrMethod))
            apexDoc.addSee(typeOrMethod, desc);
        } else {
          // Keep @see tags with no stated value as empty entries.
          apexDoc.addSee("", "");
        }
      }

      // The remaining single-value tags follow one rule: repeated tags are joined with newlines
      // and a blank result leaves the field unset.
      String author = StringUtil.join(valuesMap.get(ApexDocTag.AUTHOR), "\n");

      if (StringUtil.isNotEmpty(author.trim()))
        apexDoc.setAuthor(author);

      String group = StringUtil.join(valuesMap.get(ApexDocTag.GROUP), "\n");

      if (StringUtil.isNotEmpty(group.trim()))
        apexDoc.setGroup(group);

      String groupContentPath = StringUtil.join(valuesMap.get(ApexDocTag.GROUP_CONTENT), "\n");

      if (StringUtil.isNotEmpty(groupContentPath.trim()))
        apexDoc.setGroupContent(groupContentPath);

      String date = StringUtil.join(valuesMap.get(ApexDocTag.DATE), "\n");

      if (StringUtil.isNotEmpty(date.trim()))
        apexDoc.setDate(date);

      String since = StringUtil.join(valuesMap.get(ApexDocTag.SINCE), "\n");

      if (StringUtil.isNotEmpty(since.trim()))
        apexDoc.setSince(since);

      String example = StringUtil.join(valuesMap.get(ApexDocTag.EXAMPLE), "\n");

      if (StringUtil.isNotEmpty(example.trim()))
        apexDoc.setExample(example);

      Collection<String> deprecatedValues = valuesMap.get(ApexDocTag.DEPRECATED);

      // Any @deprecated tag marks the result deprecated, even a bare one with no text; only
      // non-blank text becomes the deprecation description.
      if (!ContainerUtil.isEmpty(deprecatedValues)) {
        apexDoc.setDeprecated(true);

        String deprecatedDescription = StringUtil.join(deprecatedValues, "\n");

        if (StringUtil.isNotEmpty(deprecatedDescription.trim()))
          apexDoc.setDeprecatedDescription(deprecatedDescription);
      }
    }

    return apexDoc;
  }

  /**
   * Visits the text of the supplied Documentation Comment and calls the
   * appropriate {@link ApexDocCommentVisitor} for any symbols found while
   * scanning the text.
   *
   * @param docComment the documentation comment whose content to visit.
   * @param visitor    the callback for the visitor.
   */
  public static void visitApexDocComment(@NotNull final PsiComment docComment, @NotNull ApexDocCommentVisitor visitor) {
    // Offsets passed to the visitor are positions in the comment's own text, not in the file, and
    // each callback also gets the matched text. The scan is one left-to-right pass with occasional
    // steps back to rescan inside a match.
    String comment = docComment.getText();
    // The combined pattern tries its alternatives in order at each position, and the code block
    // alternative comes first, so a code span or fenced block is consumed whole; markup inside it
    // is not reported because the scan resumes at its end.
    Matcher matcher = VISITOR_SEARCH_PATTERN.matcher(comment);

    for (int index = 0; matcher.find(index); ) {
      int startIndex = matcher.start();
      int endIndex = matcher.end();
      String match = matcher.group();

      // Make sure the next match attempt is beyond the current match in order
      // to avoid infinite loops.
      if (endIndex > startIndex)
        index = endIndex;
      else
        index = endIndex + 1;

      // Emphasis forms rewind the scan to just after their opening marker so constructs nested
      // inside them are reported too: for '**see `x`**', bold is reported for 0 to 11 and the next
      // search, from 2, finds the code span.
      if (match.startsWith(MARKDOWN_BOLD_STAR_BEGIN_END)
          || match.startsWith(MARKDOWN_BOLD_UNDERSCORE_BEGIN_END)) {
        visitor.visitMarkdownBold(docComment, startIndex, endIndex, match);

        index = startIndex + (match.startsWith(MARKDOWN_BOLD_STAR_BEGIN_END)
                ? MARKDOWN_BOLD_STAR_BEGIN_END.length() :
                MARKDOWN_BOLD_UNDERSCORE_BEGIN_END.length());
      } else if (match.startsWith(MARKDOWN_ITALIC_STAR_BEGIN_END)
          || match.startsWith(MARKDOWN_ITALIC_UNDERSCORE_BEGIN_END)) {
        visitor.visitMarkdownItalic(docComment, startIndex, endIndex, match);

        index = startIndex + (match.startsWith(MARKDOWN_ITALIC_STAR_BEGIN_END)
                              ? MARKDOWN_ITALIC_STAR_BEGIN_END.length() :
                              MARKDOWN_ITALIC_UNDERSCORE_BEGIN_END.length());
      } else if (match.startsWith(MARKDOWN_STRIKETHROUGH_BEGIN_END)) {
        visitor.visitMarkdownStrikethrough(docComment, startIndex, endIndex, match);

        index = startIndex + MARKDOWN_STRIKETHROUGH_BEGIN_END.length();
      } else if (StringUtil.trimLeading(match).startsWith(MARKDOWN_FENCED_CODE_BLOCK_START_END)) {
        /*
         * The match for a fenced code block includes the leading spaces so we
         * need to adjust it.
         */
        while (Character.isWhitespace(comment.charAt(startIndex)) && startIndex < endIndex) startIndex++;

        // The fenced test trims leading blanks because that alternative captures the indentation
        // before the backticks, and it precedes the inline code test since '```' also starts with
        // '`'. The start offset moves to the first backtick, but the match text passed on still
        // includes the indentation.
        visitor.visitMarkdownFencedBlock(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(MARKDOWN_CODE_START_END)) {
        visitor.visitMarkdownCode(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(MARKDOWN_HEADING_START)) {
        // The heading alternative is not tied to a line start, so any run of one to six '#'
        // followed by a blank is reported, up to the end of that line.
        visitor.visitMarkdownHeading(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(MARKDOWN_BLOCKQUOTE_START)) {
        // Likewise any '>' followed by a blank is reported as a blockquote running to the end of
        // its line.
        visitor.visitMarkdownBlockquote(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(MARKDOWN_HORIZONTAL_RULE_START)) {
        // A horizontal rule has to be a line of dashes only, with no leading asterisk.
        visitor.visitMarkdownHorizontalRule(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(MARKDOWN_HYPERLINK_START) || match.startsWith(MARKDOWN_IMAGE_START + MARKDOWN_HYPERLINK_START)) {
        // Images share the hyperlink alternative and differ only by the leading '!'.
        visitor.visitMarkdownHyperlinkOrImage(docComment, startIndex, endIndex, match);
      } else if (VISITOR_MARKDOWN_TABLE_ROW_SEARCH_PATTERN.matcher(match).matches()) {
        // Restarting past the line start keeps the '^'-anchored row alternative from matching this
        // row again while its cells are rescanned.
        visitor.visitMarkdownTableRow(docComment, startIndex, endIndex, match);
        // Continue scanning within the table row itself.
        index = startIndex + 1;
        // Skip the leading whitespace of the row.
        while (Character.isWhitespace(comment.charAt(index)) && index < endIndex) index++;
      } else if (VISITOR_MARKDOWN_LIST_ITEM_MARKER_SEARCH_PATTERN.matcher(match).matches()) {
        visitor.visitMarkdownListItemMarker(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(AT_CODE_BEGIN)) {
        visitor.visitAtCode(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(AT_LINK_BEGIN)) {
        visitor.visitAtLink(docComment, startIndex, endIndex, match);
      } else if (match.startsWith(TYPE_REFERENCE_BEGIN)) {
        // Type references are tested after the '{@' forms; the final branch holds the two
        // alternatives without a fixed prefix, doc tags and HTML tags.
        visitor.visitTypeReference(docComment, startIndex, endIndex, match);
      } else {
        // A doc tag match starts at the line's leading blanks and asterisk; the reported start is
        // shifted by start(1) so the range covers only '@tag', and endIndex already ends at the
        // tag.
        Matcher docTagMatcher = VISITOR_DOC_TAG_SEARCH_PATTERN.matcher(match);

        if (docTagMatcher.matches()) {
          // From here on the match is just the doc tag itself.
          match = docTagMatcher.group(1);
          visitor.visitDocTag(docComment, startIndex + docTagMatcher.start(1), endIndex, match);
        } else if ((startIndex == 0 || comment.charAt(startIndex - 1) != '<')
            && (endIndex == comment.length() - 1 || comment.charAt(endIndex) != '>')) {
          /*
           * Don't report that we found an HTML tag if we have "<<" or ">>"
           * around it as those are used for type references.
           */
          visitor.visitHtmlTag(docComment, startIndex, endIndex, match);
        }
      }

      // Check for special doc tags with a value following them.
      if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), match)
          || StringUtil.equalsIgnoreCase(ApexDocTag.EXCEPTION.getTagForm(), match)
          || StringUtil.equalsIgnoreCase(ApexDocTag.THROWS.getTagForm(), match)
          || StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), match)
          || StringUtil.equalsIgnoreCase(ApexDocTag.GROUP.getTagForm(), match)
          || StringUtil.equalsIgnoreCase(ApexDocTag.GROUP_CONTENT.getTagForm(), match)) {
        // match holds the bare tag only after the doc tag branch above narrows it, so this check
        // fires for doc tags. The value is the first whitespace-delimited token after the tag: for
        // ' * @param count the total', 'count' is reported. startValueIndex starts one past the
        // tag and then skips any further whitespace, line breaks included.
        int startValueIndex = endIndex + 1;

        while (startValueIndex < comment.length() && Character.isWhitespace(comment.charAt(startValueIndex)))
          startValueIndex++;

        // Nothing is reported when only whitespace follows the tag up to the end of the comment.
        if (startValueIndex >= comment.length() || Character.isWhitespace(comment.charAt(startValueIndex)))
          continue;

        int endValueIndex = startValueIndex + 1;

        while (endValueIndex < comment.length() && !Character.isWhitespace(comment.charAt(endValueIndex)))
          endValueIndex++;

        // A token must be followed by whitespace to be reported; one running to the last character
        // of the comment is ignored.
        if (endValueIndex >= comment.length() || !Character.isWhitespace(comment.charAt(endValueIndex)))
          continue;

        String value = comment.substring(startValueIndex, endValueIndex);

        // Don't process bullet items or doc tags that immediately follow a doc tag.
        if (StringUtil.startsWith(value, "*") || StringUtil.startsWith(value, "@"))
          continue;

        if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), match)) {
          visitor.visitParamName(docComment, startValueIndex, endValueIndex, value);
        } else if (StringUtil.equalsIgnoreCase(ApexDocTag.EXCEPTION.getTagForm(), match)
            || StringUtil.equalsIgnoreCase(ApexDocTag.THROWS.getTagForm(), match)) {
          visitor.visitExceptionTypeName(docComment, startValueIndex, endValueIndex, value);
        } else if (StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), match)) {
          // A @see value may be a comma list longer than the first token. The list search only
          // counts when the list starts before the next doc tag; otherwise just the first token is
          // reported.
          int nextDocTagIndex = -1;
          Matcher docTagMatcher = VISITOR_DOC_TAG_SEARCH_PATTERN.matcher(comment);

          if (docTagMatcher.find(startValueIndex)) {
            nextDocTagIndex = docTagMatcher.start();
          }

          Matcher identifierNamesMatcher = COMMA_DELIMITED_TYPE_NAMES_VALUE_PATTERN.matcher(comment);

          if (identifierNamesMatcher.find(startValueIndex) && (nextDocTagIndex == -1 || identifierNamesMatcher.start() < nextDocTagIndex)) {
            int tokenSearchStartIndex = 0;
            String identifierNames = identifierNamesMatcher.group();

            // Each name's offset is its position within the matched list plus startValueIndex, and
            // tokenSearchStartIndex moves past each name so a repeated name is found at its later
            // occurrence. For '@see A, B', 'A' is reported at startValueIndex and 'B' three
            // characters later.
            for (String identifierName : StringUtil.split(identifierNames, ",")) {
              identifierName = identifierName.trim();
              int index2 = identifierNames.indexOf(identifierName, tokenSearchStartIndex);

              if (index2 > -1) {
                index2 = startValueIndex + index2;
                visitor.visitSeeIdentifierName(docComment, index2, index2 + identifierName.length(), identifierName);
                tokenSearchStartIndex = identifierNames.indexOf(identifierName, tokenSearchStartIndex)
                    + identifierName.length();
              } else {
                tokenSearchStartIndex = tokenSearchStartIndex + identifierName.length();
              }
            }
          } else {
            // Without a comma list the first token is reported as it stands, so '@see Account the
            // type' reports 'Account'.
            visitor.visitSeeIdentifierName(docComment, startValueIndex, endValueIndex, value);
          }
        } else if (StringUtil.equalsIgnoreCase(ApexDocTag.GROUP.getTagForm(), match)) {
          // The group name runs to the end of the line.
          int groupNameEndIndex = comment.indexOf("\n", endValueIndex);

          // The whole rest of the line is the group name, so 'Data Access' is reported as one
          // name, and raising index to its end stops the scan from reporting markup inside it.
          // Without a following line break nothing is reported.
          if (groupNameEndIndex > -1) {
            String groupName = comment.substring(startValueIndex, groupNameEndIndex).trim();
            index = Math.max(index, startValueIndex + groupName.length());
            visitor.visitGroupName(docComment, startValueIndex, index, groupName);
          }
        } else if (StringUtil.equalsIgnoreCase(ApexDocTag.GROUP_CONTENT.getTagForm(), match)) {
          // Only the first token is reported as the path, so a path containing blanks is cut at
          // its first blank.
          visitor.visitGroupContentPath(docComment, startValueIndex, endValueIndex, value);
        }
      }
    }
  }

  /**
   * Reformats the supplied doc comment if reformatting is enabled. Otherwise,
   * the doc comment is returned untouched.
   *
   * @param docComment the doc comment to reformat.
   *
   * @return the updated doc comment element or the supplied doc comment element
   * if no updates were made.
   */
  @NotNull
  public static PsiComment formatApexDocComment(@NotNull PsiComment docComment) {
    // Builds the new text in a fixed order, description, @param, @return, exceptions, @see,
    // @author, @group, @group-content, @date, @since, @example and @deprecated, whatever order the
    // original used. The original element is not modified; the result is a comment element from a
    // newly created file and this method does not insert it anywhere.
    String text = docComment.getText();
    PsiComment firstHeaderComment = null;

    if (LOG.isDebugEnabled()) {
      LOG.debug("Found a documentation comment:\n" + text);
    }

    /*
     * Locate the declaration after the documentation comment if there is one
     * and the code style settings are set to rewrite it.
     */
    ApexDeclaration apexDeclaration = PsiTreeUtil.getNextSiblingOfType(docComment, ApexDeclaration.class);

    if (apexDeclaration == null || apexDeclaration.isLocalDeclaration()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Failed to find the (non-local) declaration for the documentation comment.");
      }

      return docComment;
    } else {
      Project project = apexDeclaration.getProject();
      ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(project);

      // Missing settings or disabled reformatting also return the input element itself.
      if (codeStyleSettings == null || !codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC) {
        return docComment;
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("Computing a line indent for the updated documentation comment.");
      }

      // The indent stays empty when no document is available for the file.
      String indent = "";
      PsiFile file = IcPsiUtil.getContainingFile(apexDeclaration);
      Document document = file != null ? PsiDocumentManager.getInstance(project).getDocument(file) : null;

      /*
       * Compute the indent being used for the line on which the method, field,
       * or type declaration begins.
       */
      if (document != null) {
        int offset = apexDeclaration.getTextRange().getStartOffset();
        int line = document.getLineNumber(offset);
        int startOffset = document.getLineStartOffset(line);
        TextRange range = TextRange.create(startOffset, offset);
        // The prefix runs from the start of the declaration's line to the declaration. Removing
        // every whitespace-then-non-whitespace run keeps only the blanks after the last non-blank
        // text: '\t  ' stays as it is, while '  x = 1; ' becomes ' '.
        String prefix = document.getText(range);

        // Use only the trailing whitespace of the prefix.
        indent = prefix.replaceAll("\\s*\\S+", "");

        if (LOG.isDebugEnabled()) {
          LOG.debug("  Using line indent '" + indent + "'.");
        }
      }

      // Try to parse the existing comment for known values.
      ParsedApexDoc apexDoc = parseApexDoc(text);

      if (LOG.isDebugEnabled()) {
        LOG.debug("Parsed the documentation comment:\n" + IcDebugUtil.DEBUG_GSON.toJson(apexDoc));
      }

      String blockIndent = indent + (codeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS ? " " : "");
      // Records whether any body line has been written; each section adds its configured blank '
      // *' separator only when this is already true, so the body never starts with a blank line.
      boolean blockOutput = false;
      StringBuilder blockBuilder = new StringBuilder();

      // Write the description.
      String description = apexDoc.getDescription();

      // With APEX_DOC_REQUIRE_DESCRIPTION_TAG set, a description line is written even when there
      // is no description, giving a bare '@description ' line, and blockOutput stays false in that
      // case.
      if (codeStyleSettings.APEX_DOC_REQUIRE_DESCRIPTION_TAG || StringUtil.isNotEmpty(description)) {
        StringBuilder blockSectionBuilder = new StringBuilder();

        if (codeStyleSettings.APEX_DOC_REQUIRE_DESCRIPTION_TAG) {
          blockSectionBuilder.append(ApexDocTag.DESCRIPTION.getTagForm()).append(" ");
        }

        if (StringUtil.isNotEmpty(description)) {
          /*
           * Replace blank lines with <p/> tags according to the
           * APEX_DOC_P_TAG_ON_EMPTY_LINES setting while not doing so within any
           * <pre> area.
           */
          int unclosedPreTagCount = 0;

          for (String line : StringUtil.splitByLinesKeepSeparators(description)) {
            int startPreTagIndex = line.toUpperCase().indexOf("<PRE>");
            int endPreTagIndex = line.toUpperCase().lastIndexOf("</PRE>");

            if (unclosedPreTagCount == 0 && startPreTagIndex > endPreTagIndex) {
              unclosedPreTagCount = 1;
            } else if (unclosedPreTagCount != 0 && endPreTagIndex > startPreTagIndex) {
              unclosedPreTagCount = 0;
            }

            if (StringUtil.equals("\n", line) && codeStyleSettings.APEX_DOC_P_TAG_ON_EMPTY_LINES
                && unclosedPreTagCount == 0) {
              blockSectionBuilder.append("<p/>");
            }

            blockSectionBuilder.append(line);
          }

          blockOutput = true;
        }

        String blockSection = blockSectionBuilder.toString();

        if (codeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_TABLES) {
          // Each formatted table gains or loses one trailing '\n' so it ends the same way as the
          // original table text did. The final replace turns each '\|' into '\\|'.
          blockSection =
              MarkdownTable.processTables(blockSection, (tableMatch, table, tableText) -> {
                String formattedText = table.format(tableText, codeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_TABLES_SPACES_WITHIN_CELLS);
                boolean markdownOriginalEndsWithNewline = tableMatch.group().endsWith("\n");
                boolean markdownFormattedEndsWithNewline = formattedText.endsWith("\n");

                if (markdownOriginalEndsWithNewline && !markdownFormattedEndsWithNewline) {
                  formattedText = formattedText + "\n";
                } else if (!markdownOriginalEndsWithNewline && markdownFormattedEndsWithNewline) {
                  formattedText = formattedText.replaceFirst("\n$", "");
                }

                return formattedText
                    // Double the backslash of escaped pipes.
                    .replace("\\|", "\\\\|");
              });
        }

        // List formatting runs after table formatting on the same section text.
        if (codeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_LISTS) {
          blockSection = MarkdownList.processLists(blockSection,
              list -> list.format(codeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_LISTS_DISTINCT_ORDERED_LIST_ITEM_MARKERS));
        }

        // Every line break gets the block indent and '* ' so continuation lines carry the
        // asterisk: with blockIndent ' ', 'a\nb' is written as ' * a\n * b'.
        description = blockSection.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(description).append("\n");
      }

      // Parameter, return and exception sections are written only for invokable declarations, so
      // such tags in a comment on any other declaration are dropped.
      if (apexDeclaration instanceof ApexInvokableDeclaration invokableDeclaration) {
        List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();

        // Write any @param tags.
        if (!ContainerUtil.isEmpty(parameters)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("(Re-)Ordering @param tags.");
          }

          if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_PARAMS) {
            if (blockOutput) blockBuilder.append(blockIndent).append("*\n");
          }

          List<ApexDocParam> apexDocParams = apexDoc.getParams();
          // Build a map of values for case-insensitive lookups.
          Map<String, ApexDocParam> apexDocParamsMap = new HashMap<>();

          // Keys are upper-cased names; when two entries share a name the later one wins, and
          // entries parsed without a name share the empty key.
          for (ApexDocParam apexDocParam : apexDocParams) {
            String key = apexDocParam.getName().toUpperCase();
            apexDocParamsMap.put(key, apexDocParam);
          }

          Set<ApexDocParam> matchedParams = new HashSet<>();

          // Each parameter is matched by name ignoring case, then by the same position if that
          // entry is still unused, then, for the last parameter only, to the single documented
          // entry left over. With parameters (a, b, c) and documented names a, c2, b: a and b
          // match by name, c finds its positional entry b already used and takes the leftover c2.
          for (ApexFormalParameter parameter : parameters) {
            String name = parameter.getName();
            // The tag and name are written before the lookup, so an unmatched parameter still gets
            // '@param name ' with nothing after it.
            blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.PARAM.getTagForm()).append(" ").append(name).append(" ");

            ApexDocParam apexDocParam = apexDocParamsMap.get(name.toUpperCase());

            /*
             * If we couldn't find a comment for the parameter, see if we can
             * match them up by position in the list and the matched parameter
             * wasn't matched to another parameter already.
             */
            if (apexDocParam == null) {
              int index = parameters.indexOf(parameter);
              ApexDocParam paramMatchedByPosition = index > -1 && index < apexDocParams.size()
                  ? apexDocParams.get(index) : null;

              if (paramMatchedByPosition != null) {
                if (!matchedParams.contains(paramMatchedByPosition)) {
                  apexDocParam = paramMatchedByPosition;
                }
              }

              /*
               * If there's still no match and we're on the last parameter, then
               * match it to the only remaining documented parameter, if there
               * is exactly one left.
               */
              if (apexDocParam == null && index == parameters.size() - 1) {
                // The leftover rule applies only when every documented entry but one has already
                // been used.
                if (matchedParams.size() == apexDocParams.size() - 1) {
                  Set<ApexDocParam> unmatchedParams = new HashSet<>(apexDocParams);
                  unmatchedParams.removeAll(matchedParams);

                  if (unmatchedParams.size() == 1) {
                    apexDocParam = ContainerUtil.getFirstItem(unmatchedParams);
                  }
                }
              }
            }

            if (apexDocParam != null) {
              // Don't write the same parameter twice.
              matchedParams.add(apexDocParam);

              // Write the description of the parameter if there is one.
              String docParamDescription = apexDocParam.getDescription();

              // Descriptions written in other styles are cleaned up: '<Integer> the count' becomes
              // 'the count', and a leading dotted word such as '.x ' is removed.
              if (StringUtil.isNotEmpty(docParamDescription)) {
                // Remove a leading type tag (e.g. "<Integer>").
                String typeTagPattern = "(?ms)^<[\\w_,<> ]+>\\s+(.*)";

                if (docParamDescription.matches(typeTagPattern)) {
                  docParamDescription = docParamDescription.replaceFirst(typeTagPattern, "$1");
                }

                // Remove a leading dot-prefixed word.
                String dotTagPattern = "(?ms)^\\.\\w+\\s+(.*)";

                if (docParamDescription.matches(dotTagPattern)) {
                  docParamDescription = docParamDescription.replaceFirst(dotTagPattern, "$1");
                }

                String docParamName = apexDocParam.getName();

                // Repairs a misparsed name: for '@param the count value' on parameter count, the
                // parsed name is 'the' and the description 'count value'; the name prefix is
                // removed to give 'value', then the article is put back to give 'the value'.
                if (!name.equalsIgnoreCase(docParamName)) {
                  // If the documented name differs from the parameter name,
                  // remove a leading parameter name from the description.
                  String paramNamePrefix = name + " ";

                  if (docParamDescription.startsWith(paramNamePrefix)) {
                    docParamDescription = docParamDescription.substring(paramNamePrefix.length()).trim();
                  }
                }

                if (!name.equalsIgnoreCase(docParamName) && "a".equalsIgnoreCase(docParamName)
                    || "an".equalsIgnoreCase(docParamName) || "the".equalsIgnoreCase(docParamName)) {
                  // An article was parsed as the parameter name, so put it
                  // back at the start of the description.
                  String paramNamePrefix = docParamName + " ";

                  if (!StringUtil.startsWithIgnoreCase(docParamDescription, paramNamePrefix)) {
                    docParamDescription = paramNamePrefix + docParamDescription;
                  }
                }

                // Multi-line descriptions get the block prefix on each continuation line.
                docParamDescription = docParamDescription.replaceAll("\n", "\n" + blockIndent + "* ");
                blockBuilder.append(docParamDescription);
              }
            }

            blockBuilder.append("\n");
          }

          blockOutput = true;
        }

        // Constructors never get @return, and a void method loses any documented @return. Other
        // methods whose type name is not empty always get a @return line, left empty when nothing
        // was documented.
        if (!(invokableDeclaration instanceof ApexConstructorDeclaration)) {
          String returnTypeName = invokableDeclaration.getExpressionType().toTypeName(invokableDeclaration);

          // Omit a @return tag if it's void.
          if (StringUtil.equalsIgnoreCase(ApexDataType.VOID.getPreferredForm(), returnTypeName)) {
            returnTypeName = null;
          }

          if (StringUtil.isNotEmpty(returnTypeName)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding @return tag.");
            }

            if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_RETURN) {
              if (blockOutput) blockBuilder.append(blockIndent).append("*\n");
            }

            blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.RETURN.getTagForm()).append(" ");

            String returnDescription = apexDoc.getReturnDescription();

            if (StringUtil.isNotEmpty(returnDescription)) {
              // Allow for line breaks in the return value description.
              returnDescription = returnDescription.replaceAll("\n", "\n" + blockIndent + "* ");
              blockBuilder.append(returnDescription);
            }

            blockBuilder.append("\n");
            blockOutput = true;
          }
        }

        // Sorting a new list leaves the collection returned by getExceptions in its parsed order.
        // Entries from both @exception and @throws are written under one tag and ordered by type
        // name ignoring case, with bare tags that have an empty type name sorting first.
        List<ApexDocException> apexDocExceptions = new ArrayList<>(apexDoc.getExceptions());

        if (!ContainerUtil.isEmpty(apexDocExceptions)) {
          String sectionName;

          if (codeStyleSettings.APEX_DOC_USE_THROWS_RATHER_THAN_EXCEPTION) {
            sectionName = ApexDocTag.THROWS.getTagForm();
          } else {
            sectionName = ApexDocTag.EXCEPTION.getTagForm();
          }

          if (LOG.isDebugEnabled()) {
            LOG.debug("Adding " + sectionName + " tags.");
          }

          apexDocExceptions.sort((o1, o2) -> StringUtil.compare(o1.getTypeName(), o2.getTypeName(), true));

          if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_EXCEPTIONS) {
            if (blockOutput) blockBuilder.append(blockIndent).append("*\n");
          }

          for (ApexDocException apexDocException : apexDocExceptions) {
            String exceptionTypeName = apexDocException.getTypeName();

            // A description is separated from the type name by one blank only when there is a
            // description.
            String exceptionDescription =
                (StringUtil.isNotEmpty(apexDocException.getDescription()) ? " " + apexDocException.getDescription() : "");
            // Allow for line breaks in the exception description.
            exceptionDescription = exceptionDescription.replaceAll("\n", "\n" + blockIndent + "* ");
            blockBuilder.append(blockIndent).append("* ").append(sectionName).append(" ").append(exceptionTypeName).append(exceptionDescription).append("\n");
          }

          blockOutput = true;
        }
      }

      // Bare @see tags, parsed with empty names, are dropped here.
      List<ApexDocSee> sees = new ArrayList<>(apexDoc.getSees());
      sees.removeIf(tagSee -> StringUtil.isEmpty(tagSee.getTypeOrMethod()));

      if (!ContainerUtil.isEmpty(sees)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @see tags.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_SEES) {
          if (blockOutput) blockBuilder.append(blockIndent).append("*\n");
        }

        List<ApexDocSee> descriptionSees = new ArrayList<>(sees.size());
        List<ApexDocSee> noDescriptionSees = new ArrayList<>(sees.size());

        // With APEX_DOC_ONE_SEE_PER_LINE each reference gets its own line; otherwise described
        // references come first, one per line, followed by one line joining all undescribed ones.
        // Entries A, B 'the base' and C are written as '@see B the base' then '@see A, C'.
        for (ApexDocSee apexDocSee : sees) {
          if (codeStyleSettings.APEX_DOC_ONE_SEE_PER_LINE || StringUtil.isNotEmpty(apexDocSee.getDescription())) {
            descriptionSees.add(apexDocSee);
          } else {
            // Sees without a description will be combined onto the same
            // comment line.
            noDescriptionSees.add(apexDocSee);
          }
        }

        if (!descriptionSees.isEmpty()) {
          for (ApexDocSee apexDocSee : descriptionSees) {
            blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.SEE.getTagForm()).append(" ");

            String typeOrMethod = apexDocSee.getTypeOrMethod();

            if (StringUtil.isNotEmpty(typeOrMethod)) {
              blockBuilder.append(typeOrMethod);
              String seeDescription = apexDocSee.getDescription();

              if (StringUtil.isNotEmpty(seeDescription)) {
                // Allow for line breaks in the description.
                seeDescription = seeDescription.replaceAll("\n", "\n" + blockIndent + "* ");

                // Separate the description with a space unless it starts with
                // a comma.
                if (!seeDescription.startsWith(",")) {
                  blockBuilder.append(" ");
                }

                blockBuilder.append(seeDescription);
              }
            }

            blockBuilder.append("\n");
          }
        }

        if (!noDescriptionSees.isEmpty()) {
          blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.SEE.getTagForm()).append(" ");
          blockBuilder.append(StringUtil.join(noDescriptionSees, ApexDocSee::getTypeOrMethod, ", "));
          blockBuilder.append("\n");
        }

        blockOutput = true;
      }

      // @author, @group, @group-content, @date and @since all follow the same steps: an optional
      // blank separator, the tag, then the value with continuation lines prefixed.
      String author = apexDoc.getAuthor();

      if (StringUtil.isNotEmpty(author)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @author tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_AUTHOR) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        // Several @author tags were joined by newlines during parsing, so they come back as one
        // @author line followed by continuation lines rather than as separate tags; the same holds
        // for the tags below.
        author = author.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.AUTHOR.getTagForm()).append(" ").append(author).append("\n");
        blockOutput = true;
      }

      String group = apexDoc.getGroup();

      if (StringUtil.isNotEmpty(group)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @group tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_GROUP) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        group = group.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.GROUP.getTagForm()).append(" ").append(group).append("\n");
        blockOutput = true;
      }

      String groupContent = apexDoc.getGroupContent();

      if (StringUtil.isNotEmpty(groupContent)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @group-content tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_GROUP_CONTENT) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        groupContent = groupContent.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.GROUP_CONTENT.getTagForm()).append(" ").append(groupContent).append("\n");
        blockOutput = true;
      }

      String date = apexDoc.getDate();

      if (StringUtil.isNotEmpty(date)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @date tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_DATE) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        date = date.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.DATE.getTagForm()).append(" ").append(date).append("\n");
        blockOutput = true;
      }

      String since = apexDoc.getSince();

      if (StringUtil.isNotEmpty(since)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @since tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_SINCE) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        since = since.replaceAll("\n", "\n" + blockIndent + "* ");
        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.SINCE.getTagForm()).append(" ").append(since).append("\n");
        blockOutput = true;
      }

      String example = apexDoc.getExample();

      if (StringUtil.isNotEmpty(example)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @example tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_EXAMPLE) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        // An example of more than one line, or any example when
        // APEX_DOC_SINGLE_LINE_EXAMPLE_ON_SEPARATE_LINE is set, puts '@example' alone and the code
        // on following lines with its indentation kept: 'a\n  b' becomes '* @example', '* a' and
        // '*   b'.
        String[] exampleLines = StringUtil.splitByLinesDontTrim(example);

        if (exampleLines.length > 1 || codeStyleSettings.APEX_DOC_SINGLE_LINE_EXAMPLE_ON_SEPARATE_LINE) {
          blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.EXAMPLE.getTagForm()).append("\n");

          for (String exampleLine : exampleLines) {
            blockBuilder.append(blockIndent).append("* ").append(exampleLine).append("\n");
          }
        } else {
          blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.EXAMPLE.getTagForm()).append(" ").append(example).append("\n");
        }

        blockOutput = true;
      }

      // The tag is written even when it had no description text.
      if (apexDoc.isDeprecated()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding @deprecated tag.");
        }

        if (codeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_DEPRECATED) {
          if (blockOutput) {
            blockBuilder.append(blockIndent).append("*\n");
          }
        }

        blockBuilder.append(blockIndent).append("* ").append(ApexDocTag.DEPRECATED.getTagForm());
        String deprecatedDescription = apexDoc.getDeprecatedDescription();

        if (StringUtil.isNotEmpty(deprecatedDescription)) {
          // Allow for line breaks in the @deprecated description.
          deprecatedDescription = deprecatedDescription.replaceAll("\n", "\n" + blockIndent + "* ");
          blockBuilder.append(" ").append(deprecatedDescription);
        }

        blockBuilder.append("\n");
        blockOutput = true;
      }

      String blockText = blockBuilder.toString();
      String docCommentStartText = "/**";
      String docCommentEndText = ApexDocCommentEndStyle.getCommentEnd(project, docComment);

      /*
       * Per the code style settings, decide if we should maintain the same
       * configured doc comment start and end symbols.
       */
      if (codeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY != ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_CONVERT) {
        /*
         * Find the existing opening box comment symbols if they exist.
         */
        String currentDocCommentStartText = text.replaceFirst("(?ms)^(/\\*\\*\\**)[^*].*", "$1");

        if (currentDocCommentStartText.length() >= 5) {
          String currentDocCommentEndText = text.replaceFirst("(?ms).*?(\\**?\\*/)$", "$1");

          if (codeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_RETAIN) {
            docCommentStartText = currentDocCommentStartText;
            docCommentEndText = currentDocCommentEndText;
          } else if (codeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_BALANCE) {
            // Use the larger of the two lengths.
            int asteriskCount = Math.max(currentDocCommentStartText.length(), currentDocCommentEndText.length()) - 1;
            docCommentStartText = "/" + StringUtil.repeat("*", asteriskCount);
            docCommentEndText = StringUtil.repeat("*", asteriskCount) + "/";
          } else if (codeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY == ApexCodeStyleSettings.APEX_DOC_BOX_COMMENT_POLICY_OPTIMIZE) {
            // Scan all lines for the maximum visual width.
            int streakLength = 0;

            // Sizes both delimiters to the widest body line. Without aligned asterisks and with no
            // indent, a longest line '* Returns the sum.' of 18 characters gives 18 - 0 - 1 = 17
            // asterisks, so '/' plus 17 asterisks is exactly as wide as that line.
            for (String line : StringUtil.splitByLinesDontTrim(blockText)) {
              streakLength = Math.max(streakLength, StringUtil.trimTrailing(line).length());
            }

            // Ignore the block indent.
            streakLength = streakLength - blockIndent.length();

            if (!codeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS) {
              streakLength--;
            }

            docCommentStartText = "/" + StringUtil.repeat("*", streakLength);
            docCommentEndText = StringUtil.repeat("*", streakLength) + "/";
          }
        }
      }

      // The first line carries the declaration's indent and the last the block indent; the body
      // lines already end with '\n'.
      String newDocCommentText = indent + docCommentStartText + "\n" + blockText + blockIndent + docCommentEndText;
      Matcher matcher = EMPTY_DOC_COMMENT_PATTERN.matcher(newDocCommentText);

      // The empty-body case is checked first, so an empty comment is never collapsed to a single
      // line.
      if (matcher.matches()) {
        String indentText = matcher.group(1);
        String blockIndentText = matcher.group(2);
        newDocCommentText = indentText + blockIndentText + "* " + blockIndentText + matcher.group(3);
      } else if (codeStyleSettings.APEX_DOC_KEEP_SINGLE_LINE_DESCRIPTION_ONLY_COMMENTS && StringUtil.isNotEmpty(description)) {
        description = description.replaceFirst("^" + ApexDocTag.DESCRIPTION.getTagForm() + " +", "");
        description = Pattern.quote(description);
        // Check whether the description is the complete body of the comment,
        // and since it was originally only a single line description-only
        // comment, whether it should continue to be that way.
        if (text.matches(
            "/\\*\\* *(" + ApexDocTag.DESCRIPTION.getTagForm() + " +)?" + description + " *\\*?\\*/") && newDocCommentText.matches(
            "\\s*/\\*\\*\n *\\* (" + ApexDocTag.DESCRIPTION.getTagForm() + " +)?" + description + "\n *\\*?\\*/")) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Found a single line description-only comment and configured to keep such comments. Only adjusting for whether @description should be used.");
          }

          newDocCommentText = newDocCommentText.replaceFirst(
              "(\\s*/\\*\\*)\n *\\* ((?:" + ApexDocTag.DESCRIPTION.getTagForm() + " +)?" + description + ")\n *(\\*?\\*/)", "$1 $2 $3");
        }
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("The new documentation comment is:\n" + newDocCommentText);
      }

      // Create a new file with only the new documentation comment content, and
      // scan it for that doc comment.
      PsiFile newFile = ApexUtil.createApexFile(project, newDocCommentText);
      Collection<PsiComment> newPsiComments = PsiTreeUtil.collectElementsOfType(newFile, PsiComment.class);
      firstHeaderComment = ContainerUtil.getFirstItem(newPsiComments);

      if (firstHeaderComment != null) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Replacing the existing documentation comment with the new one.");
        }

        return firstHeaderComment;
      } else {
        LOG.warn("New documentation comment element not found.");

        return docComment;
      }
    }
  }

  /**
   * Searches the open projects for files with the file name of the supplied
   * group content path.
   *
   * @param groupContentPath the path of the group content file.
   * @return the group content file if exactly one was found, otherwise null.
   */
  @Nullable
  public static VirtualFile findGroupContentFile(@NotNull String groupContentPath) {
    // The index is queried by the last path segment only, so 'docs/guide.md' finds every
    // 'guide.md' in each open project's scope. Results from all projects are collected without
    // duplicates, and a file is returned only when exactly one is found; none or several give
    // null.
    String groupContentFileName = PathUtil.getFileName(groupContentPath);
    Set<VirtualFile> files = new LinkedHashSet<>();

    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      Collection<VirtualFile> virtualFiles =
          FilenameIndex.getVirtualFilesByName(groupContentFileName, GlobalSearchScope.projectScope(project));

      // Remove optional prefixes.
      if (groupContentFileName.startsWith("/")) {
        groupContentFileName = groupContentFileName.substring(1);
      } else if (groupContentFileName.startsWith("./")) {
        groupContentFileName = groupContentFileName.substring(2);
      }

      for (VirtualFile virtualFile : virtualFiles) {
        if (virtualFile.getPath().endsWith("/" + groupContentFileName)) {
          files.add(virtualFile);
        }
      }
    }

    return files.size() == 1 ? ContainerUtil.getFirstItem(files) : null;
  }

  @Nullable
  public static VirtualFile findGroupContentFileByGroupName(@NotNull String groupName) {
    // Characters other than letters, digits, '_' and '.' become '_' and runs of '_' collapse to
    // one, so 'Data Access - Core' becomes 'Data_Access_Core'. A Markdown file is looked up first,
    // then an HTML file.
    String groupFileName = groupName.trim().replaceAll("[^A-Za-z0-9_.]",
        "_").replaceAll("_{2,}",
        "_");
    // Check for Markdown references.
    VirtualFile groupContentFile = findGroupContentFile(groupFileName + ".md");

    if (groupContentFile == null) {
      // Check for HTML references.
      groupContentFile = findGroupContentFile(groupFileName + ".html");
    }

    return groupContentFile;
  }
}
