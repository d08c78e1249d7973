package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share platforms the app offers, registered by name at start.
 */
public class PlatformRegistry {

    private static final List<String> platforms = new ArrayList<>();

    public static void register(Context context, String[] names) {
        platforms.clear();
        platforms.addAll(Arrays.asList(names));
    }
}
