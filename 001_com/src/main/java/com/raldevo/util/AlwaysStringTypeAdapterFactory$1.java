/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.raldevo.util;

class AlwaysStringTypeAdapterFactory$1 {
}
