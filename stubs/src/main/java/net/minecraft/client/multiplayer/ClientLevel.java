// Stand-in for Minecraft's ClientLevel: plain replacement, see README.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * The client's view of a server level in the same process: a client-side level (isClientSide)
 * whose blocks, block entities, entities and clock are read from the server level, as if every
 * update had just been synced.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), server.dimensionType(), server.registryAccess(), true);
        this.server = server;
    }

    @Override
    public long getGameTime() {
        return this.server.getGameTime();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.server.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return this.server.getFluidState(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return this.server.getHeight(type, x, z);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.server.getBlockEntity(pos);
    }

    /**
     * Gives the server's own entity, not a client copy as in Minecraft, so changes made through it
     * act on the server.
     */
    @Nullable
    @Override
    public Entity getEntity(UUID uuid) {
        return this.server.getEntity(uuid);
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        return this.server.getAllEntities();
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        return this.server.getEntities(except, area, predicate);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        return this.server.getEntitiesOfClass(type, area, predicate);
    }

    /**
     * Lists the server's players, so entries are ServerPlayer objects, where Minecraft's client
     * level holds client player objects.
     */
    @Override
    public List<? extends Player> players() {
        return this.server.players();
    }
}
