/*
 * Looks up the file type for the name .forceignore and checks its language. It then feeds
 * ForceIgnoreUtil.isIgnoredByEntry path and entry pairs covering a ** folder wildcard, a bare file
 * name, a ? wildcard and a negated entry.
 */
package com.raldevo.intellij.sfdx.forceignore;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.raldevo.intellij.sfdx.forceignore.fileType.ForceIgnoreFileType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A .forceignore file gets the ForceIgnore file type and language, and its entries match paths as the CLI reads them. */
class ForceIgnoreUtilTest {

    @Test
    void forceIgnoreFileIsRecognisedAndEntriesMatchPaths() {
        LanguageFileType type = (LanguageFileType) FileTypeManager.getInstance().getFileTypeByFileName(".forceignore");
        assertSame(ForceIgnoreFileType.INSTANCE, type);
        assertSame(ForceIgnoreLanguage.INSTANCE, type.getLanguage());

        assertTrue(ForceIgnoreUtil.isIgnoredByEntry("force-app/main/lwc/card/__tests__/card.test.js", "**/__tests__/**"));
        assertFalse(ForceIgnoreUtil.isIgnoredByEntry("force-app/main/lwc/card/card.js", "**/__tests__/**"));
        // A bare name matches in any folder, here under manifest.
        assertTrue(ForceIgnoreUtil.isIgnoredByEntry("manifest/package.xml", "package.xml"));
        assertTrue(ForceIgnoreUtil.isIgnoredByEntry("force-app/main/classes/Old1.cls", "force-app/main/classes/Old?.cls"));
        // '?' matches exactly one character, so the two letters 'er' in Older fail to match.
        assertFalse(ForceIgnoreUtil.isIgnoredByEntry("force-app/main/classes/Older.cls", "force-app/main/classes/Old?.cls"));
        // A '!' entry re-includes paths, so on its own it ignores nothing.
        assertFalse(ForceIgnoreUtil.isIgnoredByEntry("force-app/main/jsconfig.json", "!**/jsconfig.json"));
    }
}
