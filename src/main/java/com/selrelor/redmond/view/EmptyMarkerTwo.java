/*
 * Declares a second empty package-private class with no fields or methods.
 */
package com.selrelor.redmond.view;

class EmptyMarkerTwo {}
