// Stand-in for the IntelliJ Platform: the HTML code style options.
package com.intellij.psi.formatter.xml;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class HtmlCodeStyleSettings extends CustomCodeStyleSettings {
    public CodeStyleSettings.QuoteStyle HTML_QUOTE_STYLE = CodeStyleSettings.QuoteStyle.Double;

    public HtmlCodeStyleSettings(CodeStyleSettings container) { super("HTMLCodeStyleSettings", container); }
}
