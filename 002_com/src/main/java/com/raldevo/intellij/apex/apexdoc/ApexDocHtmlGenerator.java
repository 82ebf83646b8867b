package com.raldevo.intellij.apex.apexdoc;

import com.raldevo.intellij.markdown.MarkdownToHtmlConverter;
import com.raldevo.intellij.util.IcHtmlUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds an HTML document (as a {@link String} value) summarizing an ApexDoc
 * comment.
 */
public class ApexDocHtmlGenerator {
	private static final String TABLE_START = "<table border=\"0\" cellspacing=\"0\">";
	private static final String TABLE_INDENT = "<td>" + IcHtmlUtil.NBSPx4 + "</td>";
	private static final String NDASH = "&ndash;";
	private static final String SPACE_NDASH_SPACE = " " + NDASH + " ";
	private final ParsedApexDoc parsedApexDoc;
	private final MarkdownToHtmlConverter markdownToHtmlConverter;
	/**
	 * Linked set: contexts keep the order they were first reported, and a repeated issue for the
	 * same context is stored once.
	 */
	private final MultiMap<String, String> issuesByContext = MultiMap.createLinkedSet();

	/**
	 * Uses no code block processor, so code blocks are left to the converter's own handling.
	 */
	public ApexDocHtmlGenerator (@NotNull final ParsedApexDoc parsedApexDoc) {
		this(parsedApexDoc, null);
	}

	/**
	 * Creates an instance of this class using the given {@link ParsedApexDoc} to be
	 * rendered as an HTML document (<i>without the "html" & "body" tags</i>).
	 *
	 * @param parsedApexDoc The {@link ParsedApexDoc} to be rendered as an HTML document.
	 */
	public ApexDocHtmlGenerator (@NotNull final ParsedApexDoc parsedApexDoc,
								 @Nullable final Function<Pair<String, String>, String> codeBlockProcessor) {
		this.parsedApexDoc = parsedApexDoc;
		// The link processor receives (display text, target)
		this.markdownToHtmlConverter = new MarkdownToHtmlConverter()
				.withLinkProcessor(match -> createHtmlLink(match.getSecond(), match.getFirst()))
				.withCodeBlockProcessor(codeBlockProcessor);
	}

	/**
	 * Builds an HTML document (<i>without the "html" & "body" tags</i>) summarizing an
	 * ApexDoc comment.
	 */
	@NotNull
	public String generate () {
		StringBuilder buf = new StringBuilder();
		// Reset on every call so issues from an earlier generate() don't carry over into this one.
		this.issuesByContext.clear();

		//region high-priority section   (make sure these all start with "<br/>" (if possible))
		final String description = this.parsedApexDoc.getDescription();
		if (StringUtil.isNotEmpty(description)) {
			final String descriptionHtml = expandMarkdownAndMacros(description,
					"description text");
			buf.append(descriptionHtml);
			// Add the appropriate amount of spacing based on how the generated HTML ends
			final String trimmedDescriptionHTML = descriptionHtml.trim();
			// Only append a line break when the description HTML doesn't already end with a block
			// tag or break; otherwise a blank gap would appear before the first section.
			if (StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "<p/>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "<p>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "</p>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "<br/>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "<br>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "</ul>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "</ol>") ||
					StringUtil.endsWithIgnoreCase(trimmedDescriptionHTML, "</table>")) {
				// Already ends with a block-level tag or line break, so don't add a line break
				buf.append("\n");
			} else {
				buf.append("<br/>\n");
			}
		}

		// One table row per parameter: the name in code style, then " – description" only when a
		// description exists.
		buf.append(section("Parameters", this.parsedApexDoc.getParams(), param -> {
			String sectionText = IcHtmlUtil.code(param.getName());
			if (StringUtil.isNotEmpty(param.getDescription())) {
				sectionText += SPACE_NDASH_SPACE +
						expandMarkdownAndMacros(param.getDescription(),
								ApexDocTag.PARAM.getTagForm() + " '" + param.getName() + "' description text");
			}
			return sectionText;
		}));

		buf.append(section("Returns", this.parsedApexDoc.getReturnDescription()));

		buf.append(section("Exceptions", this.parsedApexDoc.getExceptions(), exception -> {
			final String exceptionTypeName = StringUtil.isNotEmpty(exception.getTypeName()) ?
					IcHtmlUtil.link("psi_element://" + getDeclarationReferenceUrl(exception.getTypeName()),
							IcHtmlUtil.code(exception.getTypeName())) : "";

			return (StringUtil.isNotEmpty(exceptionTypeName) || StringUtil.isNotEmpty(description)) ?
					exceptionTypeName + SPACE_NDASH_SPACE + (StringUtil.isNotEmpty(exception.getDescription()) ?
							" " + expandMarkdownAndMacros(exception.getDescription(),
							exception.getDocTag().getTagForm() + " '" + exception.getTypeName() + "' description text") : "") :
					"";
		}));

		buf.append(section("See Also", this.parsedApexDoc.getSees(), see -> {
			String seeText = IcHtmlUtil.link("psi_element://" + getDeclarationReferenceUrl(see.getTypeOrMethod()),
					IcHtmlUtil.code(see.getTypeOrMethod()));
			if (StringUtil.isNotEmpty(see.getDescription())) {
				seeText += SPACE_NDASH_SPACE +
						expandMarkdownAndMacros(see.getDescription(),
								ApexDocTag.SEE.getTagForm() + " " + see.getDescription());
			}
			return seeText;
		}));
		//endregion

		//region medium-priority section   (make sure these start with "<br/>" (if possible))
		buf.append(section("Author", this.parsedApexDoc.getAuthor()));

		final String group = this.parsedApexDoc.getGroup();
		if (StringUtil.isNotEmpty(group)) {
			final VirtualFile groupFile = ApexDocUtil.findGroupContentFileByGroupName(group);
			if (groupFile != null) {
				// Link the group name to its content file when one is found; otherwise show the
				// name as plain text.
				buf.append(section("Group", IcHtmlUtil.link(groupFile.getUrl(), group)));
			} else {
				buf.append(section("Group", group));
			}
		}

		final String groupContent = this.parsedApexDoc.getGroupContent();
		if (StringUtil.isNotEmpty(groupContent)) {
			String contentSectionText = groupContent;
			final VirtualFile groupContentFile = ApexDocUtil.findGroupContentFile(groupContent);
			if (groupContentFile != null) {
				contentSectionText = IcHtmlUtil.link(groupContentFile.getUrl(), IcHtmlUtil.code(groupContent));
			}
			buf.append(section("Group content", contentSectionText));
		}

		buf.append(section("Date", this.parsedApexDoc.getDate()));

		buf.append(section("Since", this.parsedApexDoc.getSince()));
		//endregion

		//region low-priority section   (make sure these start with "<br/>" (if possible))
		final String example = this.parsedApexDoc.getExample();
		if (StringUtil.isNotEmpty(example)) {
			final String useExample;
			// Text that already has a fence is used as-is; bare text is wrapped as an Apex block,
			// e.g. "foo();" becomes "```apex\nfoo();\n```\n".
			if (example.contains("```")) {
				useExample = example;
			} else {
				useExample = "```apex\n" + example + "\n```\n";
			}
			// Not indented so wide code blocks use the full width; converted here directly, so
			// issues are gathered below under the example context.
			buf.append(section("Example", this.markdownToHtmlConverter.convert(useExample), false));

			// Read right after convert() so these issues belong to the example text only.
			final List<String> issues = this.markdownToHtmlConverter.getIssues();
			if (!ContainerUtil.isEmpty(issues)) {
				this.issuesByContext.put(ApexDocTag.EXAMPLE.getTagForm() + " text", issues);
			}
		}

		if (this.parsedApexDoc.isDeprecated()) {
			final String deprecatedDescription = this.parsedApexDoc.getDeprecatedDescription();
			if (StringUtil.isNotEmpty(deprecatedDescription)) {
				buf.append(section("Deprecated",
						expandMarkdownAndMacros(deprecatedDescription,
								ApexDocTag.DEPRECATED.getTagForm() + " description text")));

			} else {
				// A bare deprecated tag with no description still shows the heading.
				buf.append("<br/>\n")
						.append(IcHtmlUtil.bold("Deprecated"))
						.append("<br/>\n");
			}
		}
		//endregion

		buf.append("<br/>\n");

		return buf.toString();
	}

	@NotNull
	public MultiMap<String, String> getIssuesByContext () {
		return this.issuesByContext;
	}

	/**
	 * Converts a declaration reference from the format found in ApexDoc tags (i.e.
	 * which uses <code>"#"</code>) to the format used in <code>psi_element://</code>
	 * links (i.e. which uses <code>"."</code>).
	 *
	 * @param declarationReference The declaration reference to be converted.
	 * @return The converted declaration reference.
	 */
	@NotNull
	private static String getDeclarationReferenceUrl (@NotNull final String declarationReference) {
		final String url;

		if (declarationReference.startsWith("#")) {
			// A leading "#" means a member of the current type, e.g. "#doThing" becomes
			// "CURRENT_TYPE.doThing".
			url = declarationReference.replace("#", "CURRENT_TYPE.");

		} else {
			// e.g. "Account#getName" becomes "Account.getName".
			url = declarationReference.replace("#", ".");
		}

		return url;
	}

	@NotNull
	private String section (@NotNull final String sectionName, @Nullable final String valueText) {
		return section(sectionName, valueText, true);
	}

	@NotNull
	private String section (@NotNull final String sectionName, @Nullable final String valueText, final boolean indent) {
		// Null or empty value gives "", so an absent tag produces no heading; the value is run
		// through Markdown and macro expansion.
		return StringUtil.isNotEmpty(valueText) ?
				"<br/>\n" +
						IcHtmlUtil.bold(sectionName + ":") + "\n" +
						TABLE_START + "\n" +
						"<tr>" + (indent ? TABLE_INDENT : "") + "<td>" +
						expandMarkdownAndMacros(valueText, sectionName + " text") +
						"</td></tr>\n" +
						"</table>\n" :
				"";
	}

	@NotNull
	private static <T> String section (@NotNull final String sectionName, @Nullable final List<T> values,
									   @NotNull final Function<T, String> extractionFunction) {
		// Null or empty list gives "", so no heading or empty table is emitted.
		if (!ContainerUtil.isEmpty(values)) {
			StringBuilder buf = new StringBuilder();
			buf.append(IcHtmlUtil.bold(sectionName + ":")).append("\n");
			buf.append(TABLE_START).append("\n");

			for (T value : values) {
				buf.append("<tr>");
				buf.append(TABLE_INDENT);
				buf.append("<td>").append(extractionFunction.apply(value)).append("</td>");
				buf.append("</tr>").append("\n");
			}

			buf.append("</table>");

			// Each section starts with a line break, keeping the rule that all sections begin with
			// "<br/>".
			return "<br/>\n" + buf + "\n";

		} else {
			return "";
		}
	}

	/**
	 * Processes Markdown and APEX macros from the given text.
	 *
	 * @param text       The text to be processed.
	 * @param sourceText A short, plain-text description of the source of the text
	 *                   being processed (for example "<code>@return text</code>").
	 * @return The processed text.
	 * @see #expandMacros(String)
	 * @see MarkdownToHtmlConverter#convert(String)
	 */
	@NotNull
	private String expandMarkdownAndMacros (@NotNull final String text, @NotNull final String sourceText) {
		// First, expand Markdown
		final String markdownHtml = this.markdownToHtmlConverter.convert(text);

		// Next, store any generated issues
		final List<String> issues = this.markdownToHtmlConverter.getIssues();
		if (!ContainerUtil.isEmpty(issues)) {
			this.issuesByContext.put(sourceText, issues);
		}

		// And then expand any macros
		return expandMacros(markdownHtml);
	}

	/**
	 * Expands macros like <code>{@literal {@link}}</code> and <code>{@literal <<wiki links>>}</code>
	 * in the text.
	 *
	 * @param text The text containing one or more macros.
	 * @return The text with macros expanded.
	 * @see #expandMacros(String, String, Function)
	 */
	@NotNull
	private static String expandMacros (@NotNull final String text) {
		String out = text;

		// {@code} content is XML-escaped so markup inside it shows as literal text.
		out = expandMacros(out, ApexDocUtil.AT_LINK_CAPTURING_PATTERN, ApexDocHtmlGenerator::createHtmlLink); // {@link declReference description}
		out = expandMacros(out, ApexDocUtil.AT_CODE_CAPTURING_PATTERN, codeText -> IcHtmlUtil.explicitCode(StringUtil.escapeXmlEntities(codeText)));    // {@code codeText}
		// The reluctant ".*?" keeps two links on one line apart; "\s*" trims spaces inside the
		// brackets.
		out = expandMacros(out, "<<\\s*(.*?)\\s*>>", ApexDocHtmlGenerator::createHtmlLink);  // <<doc link>>

		return out;
	}

	/**
	 * Replaces every match of the given regular expression within the given text.
	 *
	 * @param text           The text to be expanded.
	 * @param patternText    The text-form of a {@link Pattern regular expression}.
	 * @param matchFormatter A {@link Function} which formats the "group 1" match of
	 *                       <code>patternText</code> into the replacement text.
	 * @return The processed text.
	 */
	@NotNull
	private static String expandMacros (@NotNull String text,
										@NotNull final String patternText,
										@NotNull final Function<String, String> matchFormatter) {
		final Pattern pattern = Pattern.compile(patternText);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			final int start = matcher.start();
			final int end = matcher.end();
			final String target = matcher.group(1);

			// The replacement can change the text length, so the old matcher's offsets are stale;
			// a fresh matcher scans from the start again.
			text = StringUtil.replaceSubstring(text, TextRange.create(start, end), matchFormatter.apply(target));

			// After each replacement, have to reset the Matcher via the Pattern again
			matcher = pattern.matcher(text);
		}

		return text;
	}

	@NotNull
	private static String createHtmlLink (@NotNull final String target) {
		return createHtmlLink(target, null);
	}

	@NotNull
	private static String createHtmlLink (@NotNull final String target, @Nullable final String text) {
		// Without explicit text, the display comes from the target: escaped, a leading "#"
		// dropped, then the first "#" made a dot, e.g. "Account#getName" shows as
		// "Account.getName" in code style.
		final String initialDisplayText = text != null ?
				text :
				StringUtil.escapeXmlEntities(target)
						.replaceFirst("^#", "")
						.replaceFirst("#", ".");
		final String displayText = (text != null) ? initialDisplayText : IcHtmlUtil.code(initialDisplayText);

		// Use the target directly if it's a valid URL, otherwise treat it as a declaration reference
		try {
			// Used only as a check: a target with no protocol, like "Account#getName", throws and
			// is treated as a declaration reference.
			new URL(target);

			return IcHtmlUtil.link(target, displayText);

		} catch (MalformedURLException e) {
			return IcHtmlUtil.link("psi_element://" + getDeclarationReferenceUrl(target), displayText);
		}
	}
}
