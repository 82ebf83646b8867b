/*
 * Turns the raw text of an ApexDoc comment into a ParsedApexDoc, and reports where tags appear in
 * a comment to a visitor. parseApexDoc strips the comment delimiters and leading asterisks. For
 * each ApexDocTag it then takes the text after every occurrence of that tag, up to the next known
 * tag, and groups these values by tag before filling the model. visitApexDocComment works on the
 * unstripped PSI text, so the offsets it reports are positions in comment.getText().
 */
package com.raldevo.intellij.apexdoc;

import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for interacting with ApexDoc comments within the IDE.
 */
public class ApexDocUtil {

	private static final Pattern DOC_TAG_SEARCH_PATTERN = Pattern.compile("(?i)@(" + StringUtil.join(ApexDocTag.values(), new Function<ApexDocTag, String>() {
		@Override
		public String fun(ApexDocTag docTag) {
			return docTag.getName();
		}
	}, "|") + ")\\b");

	private static final Pattern VISITOR_SEARCH_PATTERN = Pattern.compile("(@[\\w-]+\\b|<[^>]+>)");

	private ApexDocUtil() {
	}


	/**
	 * Returns an empty model when the comment holds no text beyond its delimiters.
	 */
	@NotNull
	public static ParsedApexDoc parseApexDoc(@NotNull String comment) {
		ParsedApexDoc parsedApexDoc = new ParsedApexDoc();

		StringBuilder commentTextBuilder = new StringBuilder();
		for (String commentLine : StringUtil.splitByLines(comment)) {
			// Strip leading comment start slash(es) and asterisk(s)
			commentLine = commentLine.replaceAll("^(\\s*)(?:/\\*+)?(.*)$", "$1$2");
			// Strip trailing  comment end asterisk(s) and slash
			commentLine = commentLine.replaceAll("^(.*?)(?:\\*+/)?(\\s*)$", "$1$2");
			// Strip leading asterisk(s)
			commentLine = commentLine.replaceAll("^(\\s*)(?:\\*+)(?:\\s)?(.*)$", "$1$2");

			// Blank lines are dropped, and each kept line ends in "\n", so paragraph breaks do not
			// survive.
			if (StringUtil.isNotEmpty(commentLine.trim())) {
				commentTextBuilder.append(commentLine).append("\n");
			}
		}
		final String commentText = commentTextBuilder.toString();
		if (StringUtil.isNotEmpty(commentText.trim())) {
			final Matcher docTagSearchMatcher = DOC_TAG_SEARCH_PATTERN.matcher(commentText);

			MultiMap<ApexDocTag, String> valuesByDocTag = new LinkedSetBasedMultiMap<>();
			for (ApexDocTag docTag : ApexDocTag.values()) {
				final String tagForm = docTag.getTagForm();

				// Trace of "Adds.\n@param a first\n@return sum\n": for @param the value runs from
				// just after "@param" up to "@return", and trimming gives "a first".
				for (int tagStartIndex = StringUtil.indexOfIgnoreCase(commentText, tagForm, 0); tagStartIndex > -1; tagStartIndex = StringUtil.indexOfIgnoreCase(commentText, tagForm, tagStartIndex + tagForm.length())) {
					int tagValueStartIndex = tagStartIndex + tagForm.length();
					int tagValueEndIndex = commentTextBuilder.length();
					// find(int) resets the shared matcher and searches from that index, so one
					// matcher serves every occurrence. Unknown tags do not end a value.
					if (docTagSearchMatcher.find(tagStartIndex + tagForm.length())) {
						int nextTagStartIndex = docTagSearchMatcher.start();
						tagValueEndIndex = nextTagStartIndex;
					}

					String tagValue = StringUtil.trim(commentTextBuilder.substring(tagValueStartIndex, tagValueEndIndex));
					if (StringUtil.isNotEmpty(tagValue)) {
						valuesByDocTag.putValue(docTag, tagValue);
					}
				}
			}

			Collection<String> descriptionValues = valuesByDocTag.get(ApexDocTag.DESCRIPTION);
			// Without any @description tag, the text before the first known tag becomes the
			// description. In the example above that is "Adds.".
			if (ContainerUtil.isEmpty(descriptionValues)) {
				int descriptionStartIndex = 0;
				int descriptionEndIndex = commentTextBuilder.length();
				if (docTagSearchMatcher.find(descriptionStartIndex)) {
					descriptionEndIndex = docTagSearchMatcher.start();
				}

				String description = StringUtil.trim(commentTextBuilder.substring(descriptionStartIndex, descriptionEndIndex));
				if (StringUtil.isNotEmpty(description)) {
					valuesByDocTag.putValue(ApexDocTag.DESCRIPTION, description);
				}
			}

			Collection<String> descriptions = valuesByDocTag.get(ApexDocTag.DESCRIPTION);
			// Several values for the same tag are joined with newlines.
			String description = StringUtil.join(descriptions, "\n");
			if (StringUtil.isNotEmpty(description.trim())) {
				parsedApexDoc.setDescription(description);
			}

			Collection<String> params = valuesByDocTag.get(ApexDocTag.PARAM);
			for (String param : params) {
				// Newlines become spaces here so that (.*) can capture a description spread over
				// several lines, because '.' does not match a newline.
				param = param.replaceAll("\n", " ");

				// The first run of word characters is the name and the rest is the description.
				// For example, "a first" gives name "a" and description "first". A value that
				// starts with another character fails matches() and is skipped.
				Pattern paramValuePattern = Pattern.compile("\\s*(\\w+)\\s*(.*)");
				Matcher paramValueMatcher = paramValuePattern.matcher(param);
				if (paramValueMatcher.matches()) {
					String paramName = paramValueMatcher.group(1);
					String paramDescription = paramValueMatcher.group(2);
					if (StringUtil.isNotEmpty(paramName)) {
						parsedApexDoc.addParam(paramName, paramDescription);
					}
				}
			}

			Collection<String> returnDescriptions = valuesByDocTag.get(ApexDocTag.RETURN);
			String returnDescription = StringUtil.join(returnDescriptions, "\n");
			if (StringUtil.isNotEmpty(returnDescription.trim())) {
				parsedApexDoc.setReturnDescription(returnDescription);
			}

			Collection<String> sees = valuesByDocTag.get(ApexDocTag.SEE);
			for (String see : sees) {
				// Unlike a parameter name, a see name may contain dots, as in "Account.save".
				Pattern seeValuePattern = Pattern.compile("\\s*([\\w.]+)\\s*(.*)");
				Matcher seeValueMatcher = seeValuePattern.matcher(see);
				if (seeValueMatcher.matches()) {
					String seeName = seeValueMatcher.group(1);
					String seeDescription = seeValueMatcher.group(2);
					if (StringUtil.isNotEmpty(seeName)) {
						parsedApexDoc.addSee(seeName, seeDescription);
					}
				}
			}

			Collection<String> authors = valuesByDocTag.get(ApexDocTag.AUTHOR);
			String author = StringUtil.join(authors, "\n");
			if (StringUtil.isNotEmpty(author.trim())) {
				parsedApexDoc.setAuthor(author);
			}

			Collection<String> dates = valuesByDocTag.get(ApexDocTag.DATE);
			String date = StringUtil.join(dates, "\n");
			if (StringUtil.isNotEmpty(date.trim())) {
				parsedApexDoc.setDate(date);
			}
		}

		return parsedApexDoc;
	}

	public static void visitApexDocComment(@NotNull final PsiComment comment, @NotNull final ApexDocCommentVisitor visitor) {
		final String docCommentText = comment.getText();

		final Matcher matcher = VISITOR_SEARCH_PATTERN.matcher(docCommentText);
		while (matcher.find()) {
			final int matchStart = matcher.start();
			final int matchEnd = matcher.end();

			final String matchedText = docCommentText.substring(matchStart, matchEnd);
			// Any '@' match counts as a doc tag, even one not in ApexDocTag.
			if (matchedText.startsWith(ApexDocTag.TAG_PREFIX)) {
				visitor.visitDocTag(comment, matchStart, matchEnd, matchedText);
			} else {
				visitor.visitHtmlTag(comment, matchStart, matchEnd, matchedText);
			}

			// Only an exact match of @param or @see, in any case, goes on to report the word that
			// follows.
			if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), matchedText) || StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), matchedText)) {
				// The character right after the tag is passed over as the separator, and any
				// further whitespace is then skipped.
				int nextWordStart = matchEnd + 1;
				while (nextWordStart < docCommentText.length() && Character.isWhitespace(docCommentText.charAt(nextWordStart))) {
					nextWordStart++;
				}

				if (nextWordStart < docCommentText.length() && !Character.isWhitespace(docCommentText.charAt(nextWordStart))) {
					int nextWordEnd = nextWordStart + 1;
					while (nextWordEnd < docCommentText.length() && !Character.isWhitespace(docCommentText.charAt(nextWordEnd))) {
						nextWordEnd++;
					}

					// The word is reported only when whitespace follows it, so a word that ends
					// right at the end of the text is not reported.
					if (nextWordEnd < docCommentText.length() && Character.isWhitespace(docCommentText.charAt(nextWordEnd))) {
						final String nextWord = docCommentText.substring(nextWordStart, nextWordEnd);
						// This skips the next line's leading '*' or a following tag when the tag
						// has no name. For example, in "@param\n * x" the next word is "*", which
						// is ignored.
						if (!StringUtil.startsWith(nextWord, "*") &&
						    !StringUtil.startsWith(nextWord, ApexDocTag.TAG_PREFIX)) {
							if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), matchedText)) {
								visitor.visitParamName(comment, nextWordStart, nextWordEnd, nextWord);
							} else if (StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), matchedText)) {
								visitor.visitSeeIdentifierName(comment, nextWordStart, nextWordEnd, nextWord);
							}
						}
					}
				}
			}
		}
	}

}
