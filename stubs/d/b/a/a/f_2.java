// Stand-in for the Fabric crash host: keeps the kits, reports nothing.
package d.b.a.a;

import android.content.Context;

public class f_2 {
    private static Object[] kits;

    public static void a(Context context, Object... kits) {
        f_2.kits = kits;
    }
}
