// Stand-in for store billing: unpaid, unless a test calls setBought.
package billing;

import java.util.*;

public final class BillingStore {
    private static final Set<String> bought = new HashSet<>();

    public static boolean isBought(String key) {
        return bought.contains(key);
    }

    public static void buy(String key, Runnable done) {
        done.run();
    }

    public static void setBought(String key, boolean value) {
        if (value) bought.add(key); else bought.remove(key);
    }
}
