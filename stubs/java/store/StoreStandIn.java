// Stand-in for the app store's billing service, which is not rebuilt here. It owns nothing and
// answers every purchase unpaid; only a test's own call to setOwned or setPaid changes that.
package store;

import java.util.HashSet;
import java.util.Set;

public final class StoreStandIn {
    private static final Set<String> owned = new HashSet<String>();
    private static final Set<String> paid = new HashSet<String>();

    private StoreStandIn() {
    }

    public static synchronized boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /**
     * Buys the SKU. It is paid, and then owned, only when a test has marked it paid.
     */
    public static synchronized boolean purchase(String sku) {
        if (!paid.contains(sku)) {
            return false;
        }
        owned.add(sku);
        return true;
    }

    /** Test hook: the user already owns the SKU. */
    public static synchronized void setOwned(String sku) {
        owned.add(sku);
    }

    /** Test hook: a purchase of the SKU gets paid. */
    public static synchronized void setPaid(String sku) {
        paid.add(sku);
    }

    /** Test hook: back to owning nothing and answering unpaid. */
    public static synchronized void reset() {
        owned.clear();
        paid.clear();
    }
}
