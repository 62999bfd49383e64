// Stand-in for the app store's billing service, which is not had here: no purchase goes through,
// so every product stays unpaid unless a test's own call sets it paid.
package billing;

import java.util.HashSet;
import java.util.Set;

public class BillingService {
    private static final Set<String> paidProducts = new HashSet<>();

    public static boolean purchase(String productId) {
        return paidProducts.contains(productId);
    }

    /** For tests only. */
    public static void setPaidForTest(String productId, boolean paid) {
        if (paid) {
            paidProducts.add(productId);
        } else {
            paidProducts.remove(productId);
        }
    }
}
