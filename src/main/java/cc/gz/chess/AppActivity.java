/*
 * Starts the app: once the base activity has set up, this activity registers itself with AppHelper
 * and measures its safe-area insets.
 */
package cc.gz.chess;

import android.os.Bundle;

import com.torlavio.sdk.MARCocosActivity;

/**
 * The launcher activity: the engine and the SDK bridge start in MARCocosActivity.
 */
public class AppActivity extends MARCocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.referenceMainActivity(this);
        SafeAreaInsets.init(this);
    }
}
