/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * AndroidX class, with its static methods, under the old name.
 */
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
