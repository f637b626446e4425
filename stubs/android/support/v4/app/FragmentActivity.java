/*
 * Stand-in for the support library's android.support.v4.app.FragmentActivity, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * AndroidX class under the old name.
 */
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
