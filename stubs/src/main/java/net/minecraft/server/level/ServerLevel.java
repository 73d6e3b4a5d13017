// Stand-in for Minecraft's ServerLevel: plain replacement, see README.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A level run by the server. One tick advances the clock, runs the due block ticks, ticks every
 * entity (with NeoForge's entity tick events) and then the block entity tickers.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, Path dataFolder) {
        super(dimension, dimensionType, server.registryAccess(), false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        // Both clocks go up on every tick, while Minecraft moves the day time only when the
        // daylight-cycle game rule is on. Weather, raids and chunk ticking are not run here.
        gameTime++;
        dayTime++;
        runScheduledTicks();
        // Each entity that is not removed is ticked directly, with no check for ticking chunks or
        // vehicles. Minecraft skips entities outside ticking chunks and ticks passengers through
        // their vehicle.
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.tickCount++;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        purgeRemovedEntities();
        tickBlockEntities();
    }

    @Override
    protected void runBlockTick(BlockState state, BlockPos pos) {
        state.tick(this, pos, random);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> result = new ArrayList<>();
        for (var player : super.players()) {
            if (player instanceof ServerPlayer serverPlayer) result.add(serverPlayer);
        }
        return result;
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        removeEntity(player);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return super.addFreshEntity(entity);
    }

    /**
     * Particles are not sent anywhere in the stand-in; the count of players reached is 0.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double posX, double posY, double posZ, int particleCount,
                                                          double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }
}
