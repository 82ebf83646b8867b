package com.raldevo.intellij.metadata.fileType;

import com.intellij.openapi.fileTypes.FileTypeManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertSame;

/** The Salesforce metadata file types that plugin.xml registers are detected by file name, a "-meta.xml" suffix winning over the extension. */
class SalesforceMetadataFileTypesTest {

    @Test
    void metadataFilesGetTheirFileTypes() {
        FileTypeManager types = FileTypeManager.getInstance();
        assertSame(MetaXmlFileType.INSTANCE, types.getFileTypeByFileName("AccountService.cls-meta.xml"));
        assertSame(MetaXmlFileType.INSTANCE, types.getFileTypeByFileName("Account.object-meta.xml"));
        assertSame(SobjectFileType.INSTANCE, types.getFileTypeByFileName("Account.object"));
        assertSame(ProfileFileType.INSTANCE, types.getFileTypeByFileName("Admin.profile"));
        assertSame(PermissionSetFileType.INSTANCE, types.getFileTypeByFileName("Sales.permissionset"));
    }
}
