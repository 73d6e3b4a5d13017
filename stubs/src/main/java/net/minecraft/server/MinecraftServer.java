// Stand-in for Minecraft's MinecraftServer: plain replacement, see README.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.StandInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The server: the overworld, nether and end, the players, and the tick that runs them. Saved data
 * is written to the world folder by saveEverything.
 */
public class MinecraftServer {
    private final RegistryAccess.Frozen registries = StandInRegistries.access();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final Path worldDirectory;
    private int tickCount;

    /**
     * A fresh world in &lt;game dir&gt;/world: what an earlier run saved there is removed first.
     */
    public MinecraftServer() {
        this(clearWorld(FMLPaths.GAMEDIR.get().resolve("world")));
    }

    /**
     * A server over an existing world folder: saved data is read back from it on first use.
     */
    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
        this.reloadableRegistries = new ReloadableServerRegistries.Holder(registries);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD, worldDirectory.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER, worldDirectory.resolve("DIM-1").resolve("data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, DimensionType.END, worldDirectory.resolve("DIM1").resolve("data")));
        this.playerList = new PlayerList(this);
    }

    /**
     * Removes the saved data a previous run left, so every start is a new world.
     */
    private static Path clearWorld(Path directory) {
        if (!Files.isDirectory(directory)) return directory;
        try (Stream<Path> files = Files.walk(directory)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not clear the world in " + directory, e);
        }
        return directory;
    }

    public Path getWorldPath() {
        return worldDirectory;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registries;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer() {
        tickServer(() -> true);
    }

    /**
     * One server tick: every level, each between its LevelTickEvent.Pre and Post.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTimeLeft, level));
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /**
     * Writes every level's dirty saved data to the world folder.
     */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        return saveAllChunks(suppressLogs, flush, force);
    }

    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean force) {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
        return true;
    }
}
