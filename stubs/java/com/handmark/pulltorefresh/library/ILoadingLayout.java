// Small stand-in for the pull-to-refresh library's loading-layout type, written for this project; the setters are those of a_2 in src/main/java.
package com.handmark.pulltorefresh.library;

/**
 * The name callers use for the loading-layout setters. a_2, the project's own file in this package,
 * declares them; this type only gives them the name the screens import.
 */
public interface ILoadingLayout extends a_2 {
}
