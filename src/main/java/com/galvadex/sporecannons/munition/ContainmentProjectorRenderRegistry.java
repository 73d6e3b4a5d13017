/*
 * Keeps a weakly keyed set of projector block entities, so an entry disappears once nothing else
 * holds the projector, and hands out copied snapshots for iteration.
 */
package com.galvadex.sporecannons.munition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class ContainmentProjectorRenderRegistry {
    private static final Set<CryogenicContainmentProjectorBlockEntity> TRACKED =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ContainmentProjectorRenderRegistry() {
    }

    public static void track(CryogenicContainmentProjectorBlockEntity projector) {
        TRACKED.add(projector);
    }

    public static List<CryogenicContainmentProjectorBlockEntity> snapshot() {
        // Iterating a synchronized set requires holding its lock, so the copy is made inside the
        // block and callers then iterate freely.
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }
}
