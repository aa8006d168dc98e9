/*
 * Replays a file of bridge calls against the started app and prints what came back. Each line
 * names a class in one of two packages, a method and its arguments. The method is found by its
 * name and argument count, and each argument is converted to its parameter type. After each call
 * the threads are let settle, and only the scripts that are new since the last call are printed.
 */
package cc.gz.chess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlavio.sdk.CocosNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command (see the README): Robolectric stands in for Android and starts the launcher
 * activity, then this does the scripts' part. It reads the file of calls named by -Dcalls, one a
 * line, `Class.method|arg|arg...`, calls each as the scripts would, and prints each call's return
 * value and every script that reached evalString.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The packages are tried in order, so a simple name found in both resolves to the app's class.
     */
    private static final String[] PACKAGES = {"cc.gz.chess.", "com.torlavio.sdk."};

    @Test
    public void run() throws Exception {
        AppActivity activity = Scripts.start();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // The limit -1 keeps trailing empty fields. ChessEngine.think|FEN|3 gives the class
            // ChessEngine, the method think and two arguments, and a line ending in | passes an
            // empty string as its last argument.
            String[] parts = line.split("\\|", -1);
            int dot = parts[0].lastIndexOf('.');
            Method method = find(type(parts[0].substring(0, dot)), parts[0].substring(dot + 1), parts.length - 1);
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(method.getParameterTypes()[i], parts[i + 1]);
            }
            // Instance methods run on the bridge that CocosNative.getInstance gives; static
            // methods take no target.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : CocosNative.getInstance(activity);
            Object result = method.invoke(target, args);
            System.out.println("> " + line + (method.getReturnType() == void.class ? "" : " returned " + result));
            List<String> scripts = settle();
            // printed carries over from line to line, so each call shows only the scripts that
            // arrived after the previous call settled.
            for (; printed < scripts.size(); printed++) {
                System.out.println("  script: " + scripts.get(printed));
            }
        }
    }

    private static Class<?> type(String simpleName) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(simpleName);
    }

    private static Method find(Class<?> type, String name, int count) throws NoSuchMethodException {
        // getMethods lists only public methods, inherited ones included; the first one with the
        // right name and count is taken.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        // Any other parameter type, String among them, receives the text unchanged.
        return text;
    }

    /** Lets the engine, GL and main threads run until no new script has come for a moment. */
    private static List<String> settle() throws InterruptedException {
        List<String> scripts = Scripts.all();
        // The loop ends after 30 quiet rounds in a row, about 300 ms, or after 1000 rounds in all.
        // A new script resets quiet to 0, so a script that arrives in the 12th round keeps the
        // loop running through at least the 42nd.
        for (int quiet = 0, waited = 0; quiet < 30 && waited < 1000; waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            List<String> now = Scripts.all();
            quiet = now.size() == scripts.size() ? quiet + 1 : 0;
            scripts = now;
        }
        return scripts;
    }
}
