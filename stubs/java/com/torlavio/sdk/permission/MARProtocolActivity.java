// Stand-in for the SDK's privacy policy and user agreement screen, which can't be had here: a
// plain activity that shows the page path that it was given.
package com.torlavio.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MARProtocolActivity extends Activity {
    public static final String EXTRA_PATH = "path";

    public static void showProtocol(Context context, String path) {
        context.startActivity(new Intent(context, MARProtocolActivity.class).putExtra(EXTRA_PATH, path));
    }

    public static void showUserAgreement(Context context, String path) {
        showProtocol(context, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra(EXTRA_PATH));
        setContentView(page);
    }
}
