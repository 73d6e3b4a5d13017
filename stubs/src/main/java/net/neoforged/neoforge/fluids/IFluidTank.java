// Stand-in for NeoForge's IFluidTank: plain replacement, see README.
package net.neoforged.neoforge.fluids;

public interface IFluidTank {
    FluidStack getFluid();

    int getFluidAmount();

    int getCapacity();

    boolean isFluidValid(FluidStack stack);
}
