// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime), which no registry serves: when evict is true, only the record of the call's dynamic key is dropped.
package io.rx_cache2;

public class EvictDynamicKey extends EvictProvider {
    public EvictDynamicKey(boolean evict) {
        super(evict);
    }
}
