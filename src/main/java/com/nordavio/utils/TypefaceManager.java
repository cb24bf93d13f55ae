/*
 * Declares TypefaceManager, a public class with no fields or methods.
 */
package com.nordavio.utils;

public class TypefaceManager {}
