// Stand-in for PolyScope's ReferenceHandlingStrategyImpl: one reference per key, re-keyed when the entity's name changes.
package com.ur.reference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReferenceHandlingStrategyImpl<K, E, R extends NameReference<E>> {
    private final Map<K, R> references = new ConcurrentHashMap<>();

    protected abstract R createReference(K key);

    protected abstract K getKeyFor(E entity);

    public R getReferenceTo(E entity) {
        return references.computeIfAbsent(getKeyFor(entity), this::createReference);
    }

    protected void keyChange(K oldKey, K newKey) {
        R reference = references.remove(oldKey);
        if (reference != null) {
            reference.setKey(String.valueOf(newKey));
            references.put(newKey, reference);
        }
    }

    /** Hook for the holders of a reference whose entity changed; the references themselves stay as they are. */
    protected void referenceChange(R reference) {
    }
}
