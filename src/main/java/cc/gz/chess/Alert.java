/*
 * Static helper that shows a short Toast; the class cannot be instantiated.
 */
package cc.gz.chess;

import android.content.Context;
import android.widget.Toast;

public final class Alert {
    private Alert() {
    }

    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
