/*
 * Holds what ApexDocUtil.parseApexDoc extracted from one ApexDoc comment. Its setters and add
 * methods are package-private, so only code in this package fills it. toHtml renders the filled
 * fields as sections in a fixed order, leaving out each section that is empty.
 */
package com.raldevo.intellij.apexdoc;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model object for representing a parsed ApexDoc comment block
 */
public class ParsedApexDoc {

	/**
	 * Ten non-breaking spaces indent each entry beneath its bold section heading.
	 */
	private static final String HTML_INDENT = StringUtil.repeat("&nbsp;", 10);

	private String description;
	private List<ApexDocParam> params = new LinkedList<>();
	private String returnDescription;

	private List<ApexDocSee> sees = new LinkedList<>();

	private String author;
	private String date;

	/**
	 * Package-private, so instances come from the parser in this package.
	 */
	ParsedApexDoc() {
	}

	@Nullable
	public String getDescription() {
		return this.description;
	}

	void setDescription(@NotNull String description) {
		this.description = description;
	}

	@NotNull
	public List<ApexDocParam> getParams() {
		// Returns the internal list itself, so changes a caller makes to it show up in later
		// toHtml output.
		return this.params;
	}

	void addParam(final String paramName, final String paramDescription) {
		this.params.add(new ApexDocParam(paramName, paramDescription));
	}

	@Nullable
	public String getReturnDescription() {
		return this.returnDescription;
	}

	void setReturnDescription(@NotNull String returnDescription) {
		this.returnDescription = returnDescription;
	}

	@NotNull
	public List<ApexDocSee> getSees() {
		return this.sees;
	}

	void addSee(final String seeName, final String seeDescription) {
		this.sees.add(new ApexDocSee(seeName, seeDescription));
	}

	@Nullable
	public String getAuthor() {
		return this.author;
	}

	void setAuthor(@NotNull String author) {
		this.author = author;
	}

	@Nullable
	public String getDate() {
		return this.date;
	}

	void setDate(@NotNull String date) {
		this.date = date;
	}

	@NotNull
	public String toHtml() {
		final StringBuilder apexDocBuilder = new StringBuilder();
		if (StringUtil.isNotEmpty(this.description)) {
			apexDocBuilder.append(this.description).append("<br/><br/>");
		}
		if (!ContainerUtil.isEmpty(this.params)) {
			apexDocBuilder.append("<b>Parameters:</b><br/>");
			for (ApexDocParam param : this.params) {
				apexDocBuilder.append(HTML_INDENT).append("<code>").append(param.name).append("</code>");
				if (StringUtil.isNotEmpty(param.description)) {
					apexDocBuilder.append(" - ").append(param.description);
				}
				apexDocBuilder.append("<br/>");
			}
			apexDocBuilder.append("<br/>");
		}
		if (StringUtil.isNotEmpty(this.returnDescription)) {
			apexDocBuilder.append("<b>Returns:</b><br/>");
			apexDocBuilder.append(HTML_INDENT).append(this.returnDescription).append("<br/><br/>");
		}
		if (!ContainerUtil.isEmpty(this.sees)) {
			apexDocBuilder.append("<b>See Also:</b><br/>");
			for (ApexDocSee see : this.sees) {
				apexDocBuilder.append(HTML_INDENT).append("<a href=\"").append("psi_element://").append(see.typeOrMethod).append("\"><code>").append(see.typeOrMethod).append("</code></a>");
				if (StringUtil.isNotEmpty(see.description)) {
					apexDocBuilder.append(" ").append(see.description);
				}
				apexDocBuilder.append("<br/>");
			}
			apexDocBuilder.append("<br/>");
		}
		if (StringUtil.isNotEmpty(this.author)) {
			apexDocBuilder.append("<b>Author:</b><br/>");
			apexDocBuilder.append(HTML_INDENT).append(this.author).append("<br/><br/>");
		}
		if (StringUtil.isNotEmpty(this.date)) {
			apexDocBuilder.append("<b>Date:</b><br/>");
			apexDocBuilder.append(HTML_INDENT).append(this.date).append("<br/><br/>");
		}
		return apexDocBuilder.toString();
	}

	public static class ApexDocParam {

		private final String name;
		private final String description;

		private ApexDocParam(@NotNull String name, @Nullable String description) {
			this.name = name;
			this.description = description;
		}

		@NotNull
		public String getName() {
			return this.name;
		}

		@Nullable
		public String getDescription() {
			return this.description;
		}

	}

	public static class ApexDocSee {

		private final String typeOrMethod;
		private final String description;

		private ApexDocSee(@NotNull String typeOrMethod, @Nullable String description) {
			this.typeOrMethod = typeOrMethod;
			this.description = description;
		}

		@NotNull
		public String getTypeOrMethod() {
			return this.typeOrMethod;
		}

		@Nullable
		public String getDescription() {
			return this.description;
		}

	}

}
