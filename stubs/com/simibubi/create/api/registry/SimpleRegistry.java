// Stands in for Create's SimpleRegistry.
package com.simibubi.create.api.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface SimpleRegistry<K, V> {
    class Multi<K, V> {
        private final Map<K, List<V>> entries = new ConcurrentHashMap<>();

        public void add(K key, V value) {
            entries.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        public List<V> get(K key) {
            return entries.getOrDefault(key, List.of());
        }
    }
}
