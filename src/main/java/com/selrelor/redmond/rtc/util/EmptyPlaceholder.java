/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.selrelor.redmond.rtc.util;

class EmptyPlaceholder {
}
