/*
 * Declares an empty package-private class with no members.
 */
package com.raldevo.intellij.jsonSchema;

class SfdxJsonSchemaProviderFactory$1 {
}
