/*
 * Standalone tool that downloads a JSON map of VS Code snippets, rewrites each snippet's
 * placeholders as live-template variables, and prints the matching template XML elements to
 * standard output. Each snippet's prefix becomes the template name.
 */
package com.raldevo.intellij.common.completion.liveTemplate.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VsCodeSnippetToLiveTemplateConverter {
    private static final String LWC_JS_SNIPPETS_URL = "https://raw.githubusercontent.com/forcedotcom/salesforcedx-vscode/develop/packages/salesforcedx-vscode-lwc/snippets/lwc-js.json";
    private static final String LWC_HTML_SNIPPETS_URL = "https://raw.githubusercontent.com/forcedotcom/salesforcedx-vscode/develop/packages/salesforcedx-vscode-lwc/snippets/lwc-html.json";

    public static void main(String[] args) throws IOException {
        URL url = new URL(LWC_JS_SNIPPETS_URL);
        byte[] bytes = FileUtil.loadBytes(url.openConnection().getInputStream());
        String snippetJson = new String(bytes);

        Gson gson = new Gson();
        // The TypeToken keeps the generic Map type that erasure would otherwise lose, so the
        // values parse as VsCodeSnippet.
        Type type = new TypeToken<Map<String, VsCodeSnippet>>(){}.getType();
        Map<String, VsCodeSnippet> pojo = gson.fromJson(snippetJson, type);
        List<String> liveTemplates = new ArrayList<>(pojo.size());

        for (Map.Entry<String, VsCodeSnippet> entry : pojo.entrySet()) {
            String title = entry.getKey();
            VsCodeSnippet snippet = entry.getValue();
            // Convert VS Code placeholders ($0, $1, ${1:default}) into live template variables
            String templateText = StringUtil.join(snippet.body, "\n");
            // This must run before the next rule, which would otherwise turn $0 into an ordinary
            // $0$ variable.
            templateText = templateText.replaceAll("\\$0", "\\$END\\$");
            // Bare tab stops such as $2 become $2$; the braced form is left alone here because {
            // is not a digit.
            templateText = templateText.replaceAll("\\$(\\d+)", "\\$$1\\$");
            // Braced placeholders lose their default text, e.g. ${1:name} becomes $1$; the lazy
            // match stops at the first closing brace.
            templateText = templateText.replaceAll("\\$\\{(\\d+).*?}", "\\$$1\\$");
            // Keeps insertion order and drops duplicates, so a tab stop used twice yields one
            // variable element, listed where it first appears.
            Set<String> variables = new LinkedHashSet<>();
            Pattern varPattern = Pattern.compile("\\$(\\d+)\\$");
            Matcher matcher = varPattern.matcher(templateText);

            while (matcher.find()) {
                variables.add(matcher.group(1));
            }

            String escapedText = StringUtil.escapeXmlEntities(templateText);
            // Newlines are written as character references so a multi-line body survives inside
            // the value attribute.
            escapedText = escapedText.replace("\n", "&#10;");
            liveTemplates.add("    <!-- " + title + " -->\n    <template name=\"" + snippet.prefix + "\" value=\"" + escapedText + "\" description=\"" + StringUtil.escapeXmlEntities(snippet.description) + "\" toReformat=\"true\" toShortenFQNames=\"true\">\n" + StringUtil.join(variables, name -> "        <variable name=\"" + name + "\" expression=\"\" defaultValue=\"\" alwaysStopAt=\"true\" />", "\n") + "\n        <context>\n            <option name=\"LWC_ES6_STATEMENT\" value=\"true\" />\n            <option name=\"JAVASCRIPTCE\" value=\"true\" />\n        </context>\n    </template>");
        }

        System.out.println(StringUtil.join(liveTemplates, "\n"));
    }

    /**
     * Gson fills these fields from the matching JSON keys of each snippet object.
     */
    public static class VsCodeSnippet {
        public String prefix;
        public String[] body;
        public String description;
    }
}
