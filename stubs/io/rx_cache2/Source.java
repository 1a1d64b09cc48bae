// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime), which no registry serves: where a Reply's data came from.
package io.rx_cache2;

public enum Source {
    MEMORY, PERSISTENCE, CLOUD
}
