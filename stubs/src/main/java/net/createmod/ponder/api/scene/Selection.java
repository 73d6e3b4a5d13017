// Stand-in for Ponder's selection: a set of scene positions.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public final class Selection {
    private final Set<BlockPos> positions = new LinkedHashSet<>();

    Selection(BlockPos from, BlockPos to) {
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++)
                    positions.add(new BlockPos(x, y, z));
    }

    public Set<BlockPos> positions() {
        return positions;
    }
}
