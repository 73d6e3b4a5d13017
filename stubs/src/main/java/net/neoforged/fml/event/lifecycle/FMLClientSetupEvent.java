// Stand-in for FML's FMLClientSetupEvent: plain replacement, see README.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

/** Posted on the mod bus once the client starts. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(ModContainer container) {
        super(container);
    }
}
