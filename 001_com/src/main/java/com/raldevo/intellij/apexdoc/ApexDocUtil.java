/*
 * Turns ApexDoc comment text into a ParsedApexDoc, and reports the positions of tags, HTML tags
 * and parameter or see names inside a PSI comment to a visitor. parseApexDoc strips the comment
 * delimiters, then slices the text into tag values, each running until the next recognised tag
 * found by DOC_TAG_SEARCH_PATTERN. It copies the description, param, return, see, author and date
 * values into the result. visitApexDocComment instead scans the raw comment text, so its offsets
 * are relative to the comment element, delimiters included. The methods share only the compiled
 * patterns and keep no mutable state.
 */
package com.raldevo.intellij.apexdoc;

import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Encapsulates frequently-used functionality at the Apex comment processing realm.
 */
public class ApexDocUtil {

    private static final Pattern DOC_TAG_SEARCH_PATTERN
            = Pattern.compile("(?i)" + ApexDocTag.TAG_PREFIX + '(' + StringUtil.join(ApexDocTag.values(), new Function<ApexDocTag, String>() {
        @Override
        public String fun(ApexDocTag tag) {
            return tag.getName();
        }
    }, "|") + ")\\b");

    /**
     * Matches "@" followed by word characters or hyphens, whether or not the tag is known, or an
     * angle-bracketed run such as "<b>" or "</p>".
     */
    private static final Pattern VISITOR_SEARCH_PATTERN = Pattern.compile("(" + ApexDocTag.TAG_PREFIX + "[\\w-]+\\b|<[^>]+>)");

    private ApexDocUtil() {
    }

    @NotNull
    public static ParsedApexDoc parseApexDoc(@NotNull String comment) {
        ParsedApexDoc result = new ParsedApexDoc();
        StringBuilder data = new StringBuilder();
        for (String line : StringUtil.splitByLines(comment)) {
            String trimmedLine = line.replaceAll("^(\\s*)(?:/\\*+)?(.*)$", "$1$2");
            trimmedLine = trimmedLine.replaceAll("^(.*?)(?:\\*+/)?(\\s*)$", "$1$2");
            trimmedLine = trimmedLine.replaceAll("^(\\s*)(?:\\*+)(?:\\s)?(.*)$", "$1$2");
            trimmedLine = trimmedLine.trim();

            // Blank lines are dropped, and every kept line ends with "\n", so the offsets below
            // index this joined text rather than the original comment.
            if (StringUtil.isNotEmpty(trimmedLine)) {
                data.append(trimmedLine).append("\n");
            }
        }

        String content = data.toString();

        // An empty or delimiter-only comment returns a result with nothing set.
        if (StringUtil.isNotEmpty(content.trim())) {
            Matcher tagMatcher = DOC_TAG_SEARCH_PATTERN.matcher(content);
            MultiMap<ApexDocTag, String> tagsWithData = new LinkedSetBasedMultiMap<>();
            for (ApexDocTag tag : ApexDocTag.values()) {
                String tagString = tag.getTagForm();
                int end = 0;
                // Each case-insensitive occurrence of this tag starts one value; the loop ends
                // when no further occurrence follows.
                int start = StringUtil.indexOfIgnoreCase(content, tagString, end);
                while (start >= 0) {
                    // Denotes start of the tag value
                    end = start + tagString.length();

                    // Denotes end of the tag value
                    start = content.length();
                    // find(end) resets the matcher and searches from end, so a value stops at the
                    // next recognised tag of any kind. For "Adds two.\n@param a first\n@return
                    // sum\n", "@param" is at 10, so end is 16, "@return" is found at 25, and the
                    // value is "a first".
                    if (tagMatcher.find(end)) {
                        start = tagMatcher.start();
                    }

                    String tagData = RaldeVoStringUtil.trim(content.substring(end, start));
                    if (StringUtil.isNotEmpty(tagData)) {
                        tagsWithData.putValue(tag, tagData);
                    }
                    // Searching again from the end of the previous tag name lets a repeated tag
                    // yield several values.
                    start = StringUtil.indexOfIgnoreCase(content, tagString, end);
                }
            }

            Collection<String> descriptions = tagsWithData.get(ApexDocTag.DESCRIPTION);
            // Only when there is no explicit @description value, the text before the first
            // recognised tag becomes the description, e.g. "Adds two." in the example above.
            if (ContainerUtil.isEmpty(descriptions)) {
                int start = 0;
                int end = content.length();
                if (tagMatcher.find(start)) {
                    end = tagMatcher.start();
                }
                String descriptionText = RaldeVoStringUtil.trim(content.substring(start, end));
                if (StringUtil.isNotEmpty(descriptionText)) {
                    tagsWithData.putValue(ApexDocTag.DESCRIPTION, descriptionText);
                }
            }
            descriptions = tagsWithData.get(ApexDocTag.DESCRIPTION);
            String desc = StringUtil.join(descriptions, "\n");
            if (StringUtil.isNotEmpty(desc.trim())) {
                result.setDescription(desc);
            }

            Collection<String> values = tagsWithData.get(ApexDocTag.PARAM);
            for (String s : values) {
                // A param value may span lines, so newlines are flattened first; "a first" splits
                // into name "a" and description "first".
                s = s.replaceAll("\n", " ");
                Pattern paramPattern = Pattern.compile("\\s*(\\w+)\\s*(.*)");
                Matcher paramMatcher = paramPattern.matcher(s);
                if (paramMatcher.matches()) {
                    String name = paramMatcher.group(1);
                    String description = paramMatcher.group(2);
                    if (StringUtil.isNotEmpty(name)) {
                        result.addParam(name, description);
                    }
                }
            }

            values = tagsWithData.get(ApexDocTag.RETURN);
            String returnDescription = StringUtil.join(values, "\n");
            if (StringUtil.isNotEmpty(returnDescription.trim())) {
                result.setReturnDescription(returnDescription);
            }

            values = tagsWithData.get(ApexDocTag.SEE);
            for (String s : values) {
                // Unlike a param name, a see identifier may contain dots, so "Foo.bar more" gives
                // "Foo.bar" and "more".
                Pattern seePattern = Pattern.compile("\\s*([\\w.]+)\\s*(.*)");
                Matcher seeMatcher = seePattern.matcher(s);
                if (seeMatcher.matches()) {
                    String identifier = seeMatcher.group(1);
                    String description = seeMatcher.group(2);
                    if (StringUtil.isNotEmpty(identifier)) {
                        result.addSee(identifier, description);
                    }
                }

            }

            values = tagsWithData.get(ApexDocTag.AUTHOR);
            // Several author or date tags are kept and joined one per line.
            String authors = StringUtil.join(values, "\n");
            if (StringUtil.isNotEmpty(authors.trim())) {
                result.setAuthor(authors);
            }

            values = tagsWithData.get(ApexDocTag.DATE);
            String dates = StringUtil.join(values, "\n");
            if (StringUtil.isNotEmpty(dates.trim())) {
                result.setDate(dates);
            }
        }

        return result;
    }

    public static void visitApexDocComment(@NotNull PsiComment comment, @NotNull ApexDocCommentVisitor visitor) {
        String commentText = comment.getText();
        Matcher matcher = VISITOR_SEARCH_PATTERN.matcher(commentText);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String tagName = commentText.substring(start, end);
            if (tagName.startsWith(ApexDocTag.TAG_PREFIX)) {
                visitor.visitDocTag(comment, start, end, tagName);
            } else {
                visitor.visitHtmlTag(comment, start, end, tagName);
            }
            // The comparison is exact apart from case, so "@params" gets only visitDocTag.
            if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), tagName)
                    || StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), tagName)) {
                // We just matched an @param or @see tag. We're looking for an identifier after that.
                int nameStart = end + 1;
                // Whitespace, including line breaks, is skipped to reach the first character of
                // the name.
                while (nameStart < commentText.length() && Character.isWhitespace(commentText.charAt(nameStart))) {
                    nameStart++;
                }
                // A tag with nothing after it yields no name callback.
                if (nameStart >= commentText.length() || Character.isWhitespace(commentText.charAt(nameStart))) {
                    continue;
                }

                int nameEnd = nameStart + 1;
                while (nameEnd < commentText.length() && !Character.isWhitespace(commentText.charAt(nameEnd))) {
                    nameEnd++;
                }

                // The name must be followed by whitespace; a name that runs to the end of the text
                // is ignored.
                if (nameEnd >= commentText.length() || !Character.isWhitespace(commentText.charAt(nameEnd))) {
                    continue;
                }

                String name = commentText.substring(nameStart, nameEnd);

                // Rejects a line's "*" prefix or a following tag taken as the name, as in
                // "@param\n * a", where the next token is "*".
                if (StringUtil.startsWith(name, "*") || StringUtil.startsWith(name, "@")) {
                    continue;
                }

                if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), tagName)) {
                    visitor.visitParamName(comment, nameStart, nameEnd, name);
                } else if (StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), tagName)) {
                    visitor.visitSeeIdentifierName(comment, nameStart, nameEnd, name);
                }
            }
        }
    }
}
