// Stand-in for the quabevik aggregator's in-app browser (com.quabevik.main): only the target
// link that the committed OpenUrlClickListener opens outside.
package com.quabevik.main;

import android.app.Activity;

public class QuabevikBrowser extends Activity {
    String targetUrl;
}
