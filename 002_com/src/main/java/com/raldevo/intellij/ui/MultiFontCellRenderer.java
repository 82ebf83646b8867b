package com.raldevo.intellij.ui;

import com.intellij.openapi.editor.impl.ComplementaryFontsRegistry;
import com.intellij.openapi.editor.impl.FontInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Cell renderer for use in JTables that is able to render fonts with characters from different character sets
 */
public class MultiFontCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Base font for text it can display. The family, size and style are also passed to the
	 * fallback font lookup.
	 */
	private final Font defaultFont;

	public MultiFontCellRenderer(@NotNull final Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	protected void setValue(Object value) {

		String textValue;
		// A null value renders as an empty HTML label.
		if (value == null) {
			textValue = "";
		} else {
			textValue = value.toString();
		}

		// build a list of the substrings and font they would be best rendered with
		List<Pair<String, FontInfo>> substringFontInfos = new LinkedList<Pair<String, FontInfo>>();
		// Runs start in the default font. If the first character needs another font, an empty span
		// in the default font comes first.
		FontInfo currentFontInfo = new FontInfo(defaultFont.getFamily(), defaultFont.getSize(), defaultFont.getStyle());
		StringBuilder currentSubstring = new StringBuilder();
		int numChars = textValue.length();
		for (int i = 0; i < numChars; i++) {
			// Each UTF-16 unit is looked up on its own. At a high surrogate codePointAt returns
			// the whole code point, while the trailing low surrogate is looked up by itself.
			char currentChar = textValue.charAt(i);

			FontInfo usableFontInfo = getFontAbleToDisplay(textValue, i, defaultFont);
			if (!Comparing.equal(usableFontInfo, currentFontInfo)) {
				// change in font info, save off current string with the associated font
				substringFontInfos.add(Pair.create(currentSubstring.toString(), currentFontInfo));
				currentFontInfo = usableFontInfo;
				currentSubstring = new StringBuilder();
			}

			currentSubstring.append(currentChar);
		}
		// add final substring with its associated font
		substringFontInfos.add(Pair.create(currentSubstring.toString(), currentFontInfo));

		StringBuilder htmlTextValueBuilder = new StringBuilder("<html>");
		for (Pair<String, FontInfo> substringFontInfo : substringFontInfos) {
			String substring = substringFontInfo.getFirst();
			FontInfo fontInfo = substringFontInfo.getSecond();
			String fontFamily = fontInfo.getFont().getFamily();
			// the size in FontInfo is specified in points; convert it to pixels
			int ptFontSize = fontInfo.getSize();
			int pxFontSize = (int)Math.round(ptFontSize * 0.75);
			htmlTextValueBuilder.append("<span style=\"").append("font-family:").append(fontFamily).append(
					";").append("font-size:").
					append(pxFontSize).append("px;").append("\">").append(StringEscapeUtils.escapeHtml(substring)).
					append("</span>");
		}
		htmlTextValueBuilder.append("</html>");

		super.setValue(htmlTextValueBuilder.toString());
	}

	@NotNull
	private static FontInfo getFontAbleToDisplay(@NotNull String string, int index, @NotNull Font defaultFont) {

		FontInfo fontInfo;

		// attempt to use the code point signature
		try {
			// Looked up by reflection because the registry may offer a code point or a char
			// overload. The int form is tried first, then the char form, then the default font.
			Method codePointSignature = ComplementaryFontsRegistry.class.getDeclaredMethod("getFontAbleToDisplay",
																							int.class, int.class,
																							int.class, String.class);

			int codePoint = string.codePointAt(index);

			// A null receiver means a static method is called. Any InvocationTargetException from
			// this call also falls back to the char form.
			fontInfo = (FontInfo)codePointSignature.invoke(null, codePoint, defaultFont.getSize(),
														   defaultFont.getStyle(), defaultFont.getFamily());
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e1) {
			// fall back to the char signature
			FontInfo charFontInfo;
			try {
				Method codePointSignature = ComplementaryFontsRegistry.class.getDeclaredMethod("getFontAbleToDisplay",
																								char.class, int.class,
																								int.class, String.class);

				char character = string.charAt(index);

				charFontInfo = (FontInfo)codePointSignature.invoke(null, character, defaultFont.getSize(),
																   defaultFont.getStyle(), defaultFont.getFamily());
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e2) {
				// immediately return default
				return new FontInfo(defaultFont.getFamily(), defaultFont.getSize(), defaultFont.getStyle());
			}

			return charFontInfo;
		}

		return fontInfo;
	}

}
