// Stand-in for Create Big Cannons' FuzedBlockEntity: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

/**
 * The fuze mounted on a shell block. Each tick the fuze's onBlockTick sees the mounted stack
 * itself, so what it writes there stays for the next tick. When it returns true on the server,
 * the block is removed and its projectile detonates at the block's centre, carrying the fuze.
 */
public class FuzedBlockEntity extends BlockEntity {
    private ItemStack fuze = ItemStack.EMPTY;

    public FuzedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze == null ? ItemStack.EMPTY : fuze;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public boolean hasFuze() {
        return !fuze.isEmpty();
    }

    public void tick() {
        if (level == null || !(fuze.getItem() instanceof FuzeItem fuzeItem)) {
            return;
        }
        boolean detonate = fuzeItem.onBlockTick(fuze, level, worldPosition, getBlockState());
        setChanged();
        if (detonate && !level.isClientSide && getBlockState().getBlock() instanceof ProjectileBlock block) {
            ItemStack mounted = fuze.copy();
            Vec3 center = Vec3.atCenterOf(worldPosition);
            Vec3 nose = Vec3.atLowerCornerOf(getBlockState().getValue(ProjectileBlock.FACING).getNormal());
            Entity entity = block.getAssociatedEntityType().create(level);
            level.removeBlock(worldPosition, false);
            if (entity instanceof FuzedBigCannonProjectile projectile) {
                projectile.setPos(center.x, center.y, center.z);
                projectile.setOrientation(nose);
                projectile.setFuze(mounted);
                projectile.detonate(center);
                projectile.discard();
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!fuze.isEmpty()) {
            tag.put("Fuze", fuze.save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fuze = ItemStack.parseOptional(registries, tag.getCompound("Fuze"));
    }
}
