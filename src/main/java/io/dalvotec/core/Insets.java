/*
 * Holds the status bar height in pixels; ConfigurationHandler fills it, and it is 0 until then.
 */
package io.dalvotec.core;

public class Insets {
    public static int statusBarHeight;
}
