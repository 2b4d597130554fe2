// Stand-in for afinal's FinalFragmentActivity (net.tsz.afinal), a library no registry serves:
// the app's activity base, a support-v4 FragmentActivity.
package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;

public class FinalFragmentActivity extends FragmentActivity {
}
