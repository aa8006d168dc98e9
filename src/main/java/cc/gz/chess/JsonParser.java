/*
 * Lazily builds one shared Gson instance. Double-checked locking on a volatile field means threads
 * see a fully built object and only one is created.
 */
package cc.gz.chess;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonParser {
    private static volatile Gson sGson;

    private JsonParser() {
    }

    public static Gson gson() {
        if (sGson == null) {
            synchronized (JsonParser.class) {
                if (sGson == null) {
                    // Only fields marked @Expose are read or written; nulls are written out and
                    // the output is indented.
                    sGson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .setPrettyPrinting()
                            .serializeNulls()
                            .enableComplexMapKeySerialization()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();
                }
            }
        }
        return sGson;
    }
}
