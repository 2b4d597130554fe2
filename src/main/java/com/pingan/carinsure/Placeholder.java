/*
 * Declares an empty final class with no members.
 */
package com.pingan.carinsure;

public final class Placeholder {}
