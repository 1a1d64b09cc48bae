// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime), which no registry serves: splits one provider's cache into one record per key.
package io.rx_cache2;

public class DynamicKey {
    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
