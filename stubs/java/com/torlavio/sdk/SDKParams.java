// Stand-in for the SDK's event extras, which can't be had here: a map of strings.
package com.torlavio.sdk;

import java.util.LinkedHashMap;

public class SDKParams extends LinkedHashMap<String, String> {
}
