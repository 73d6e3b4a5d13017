// Stand-in for Ponder's scene builder: runs a storyboard and records its instructions in order
// (texts with their lang keys, blocks set, block entities modified); nothing is drawn.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    /** One recorded instruction: its kind, the position it acts on (or null) and its value. */
    public record Instruction(String kind, BlockPos pos, Object value) {
    }

    /** The state a scene and every builder wrapping it share. */
    private static final class Scene {
        final String namespace;
        final List<Instruction> instructions = new ArrayList<>();
        final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<String, String> lang = new LinkedHashMap<>();
        String id;
        int texts;
        int ticks;
        boolean finished;

        Scene(String namespace) {
            this.namespace = namespace;
        }

        void record(String kind, BlockPos pos, Object value) {
            instructions.add(new Instruction(kind, pos, value));
        }
    }

    private final Scene scene;

    public SceneBuilder(String namespace) {
        this(new Scene(namespace));
    }

    protected SceneBuilder(SceneBuilder wrapped) {
        this(wrapped.scene);
    }

    private SceneBuilder(Scene scene) {
        this.scene = scene;
    }

    protected void record(String kind, BlockPos pos, Object value) {
        scene.record(kind, pos, value);
    }

    public List<Instruction> instructions() {
        return scene.instructions;
    }

    /** The lang entries this scene declares: its header and each text, keyed as Ponder keys them. */
    public Map<String, String> lang() {
        return scene.lang;
    }

    public boolean finished() {
        return scene.finished;
    }

    public int ticks() {
        return scene.ticks;
    }

    public void title(String sceneId, String title) {
        scene.id = sceneId;
        scene.lang.put(scene.namespace + ".ponder." + sceneId + ".header", title);
        scene.record("title", null, title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        scene.record("basePlate", new BlockPos(xOffset, 0, zOffset), basePlateSize);
    }

    public void showBasePlate() {
        scene.record("showBasePlate", null, null);
    }

    public void idle(int ticks) {
        scene.ticks += ticks;
        scene.record("idle", null, ticks);
    }

    public void markAsFinished() {
        scene.finished = true;
        scene.record("finished", null, null);
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public class WorldInstructions {
        /**
         * spawnParticles is ignored, so no particles are made, unlike Ponder.
         */
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.blocks.put(pos, state);
            scene.blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null) scene.blockEntities.put(pos, blockEntity);
            }
            scene.record("setBlock", pos, state);
        }

        public void destroyBlock(BlockPos pos) {
            scene.blocks.remove(pos);
            scene.blockEntities.remove(pos);
            scene.record("destroyBlock", pos, null);
        }

        /**
         * fadeInDirection is ignored: the positions are only recorded, where Ponder fades the
         * section into view.
         */
        public void showSection(Selection selection, Direction fadeInDirection) {
            scene.record("showSection", null, selection.positions());
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            BlockEntity blockEntity = scene.blockEntities.get(pos);
            if (type.isInstance(blockEntity)) modifier.accept(type.cast(blockEntity));
            scene.record("modifyBlockEntity", pos, type.isInstance(blockEntity) ? blockEntity : null);
        }

        /**
         * The modifier gets a new empty tag rather than the block entity's saved data, and the tag
         * is only recorded, never loaded back into the block entity; Ponder reads, modifies and
         * reloads that data.
         */
        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> modifier) {
            for (BlockPos pos : selection.positions()) {
                if (!type.isInstance(scene.blockEntities.get(pos))) continue;
                CompoundTag tag = new CompoundTag();
                modifier.accept(tag);
                scene.record("modifyBlockEntityNBT", pos, tag);
            }
        }
    }

    public class OverlayInstructions {
        /**
         * duration is ignored and no text is shown, unlike Ponder; only the returned builder's
         * text and attachKeyFrame record anything.
         */
        public TextBuilder showText(int duration) {
            return new TextBuilder(null);
        }

        public TextBuilder showOutlineWithText(Selection selection, int duration) {
            return new TextBuilder(selection);
        }

        public InputBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            InputBuilder input = new InputBuilder(direction);
            scene.record("showControls", BlockPos.containing(sceneSpace), input);
            return input;
        }

        /**
         * color, slot and duration are ignored; only the positions are recorded, where Ponder
         * draws the outline.
         */
        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
            scene.record("showOutline", null, selection.positions());
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
            scene.record("showLine", null, List.of(start, end));
        }

        public void showBigLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
            scene.record("showBigLine", null, List.of(start, end));
        }
    }

    public class EffectInstructions {
        /**
         * No effect appears, unlike Ponder; only the position is recorded.
         */
        public void indicateSuccess(BlockPos pos) {
            scene.record("indicateSuccess", pos, null);
        }
    }

    public class TextBuilder {
        private final Selection outline;

        TextBuilder(Selection outline) {
            this.outline = outline;
        }

        public TextBuilder text(String defaultText) {
            String key = scene.namespace + ".ponder." + scene.id + ".text_" + (++scene.texts);
            scene.lang.put(key, defaultText);
            scene.record("text", null, key);
            return this;
        }

        /**
         * Drops the colour, which Ponder applies to the text box; pointAt and placeNearTarget
         * likewise do nothing here.
         */
        public TextBuilder colored(PonderPalette color) {
            return this;
        }

        public TextBuilder pointAt(Vec3 vec) {
            return this;
        }

        public TextBuilder placeNearTarget() {
            return this;
        }

        public TextBuilder attachKeyFrame() {
            scene.record("keyFrame", null, outline == null ? null : outline.positions());
            return this;
        }
    }

    public class InputBuilder {
        public final Pointing direction;
        public ItemStack item = ItemStack.EMPTY;
        public boolean rightClick;
        public boolean leftClick;
        public boolean sneaking;

        InputBuilder(Pointing direction) {
            this.direction = direction;
        }

        public InputBuilder withItem(ItemStack stack) {
            item = stack;
            return this;
        }

        public InputBuilder rightClick() {
            rightClick = true;
            return this;
        }

        public InputBuilder leftClick() {
            leftClick = true;
            return this;
        }

        public InputBuilder whileSneaking() {
            sneaking = true;
            return this;
        }
    }
}
