// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime), which no registry serves: when evict is true, the provider's cached records are dropped before the call.
package io.rx_cache2;

public class EvictProvider {
    private final boolean evict;

    public EvictProvider(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
