/*
 * Declares a final class with no members.
 */
package com.zensator.standard.electra.utils;

public final class ImageLoaderUtils {
}
