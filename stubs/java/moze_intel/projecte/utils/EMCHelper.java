// Stand-in for ProjectE's EMCHelper: EMC written with digit grouping.
package moze_intel.projecte.utils;

import java.text.NumberFormat;
import java.util.Locale;

public final class EMCHelper {
    private EMCHelper() {
    }

    public static String formatEmc(Number emc) {
        return NumberFormat.getIntegerInstance(Locale.US).format(emc);
    }
}
