// Stand-in for FML's FMLCommonSetupEvent: plain replacement, see README.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    /** Stand-in: the launcher posts one event to every mod bus, so it names no single mod. */
    public FMLCommonSetupEvent() {
        this(null);
    }

    public FMLCommonSetupEvent(ModContainer container) {
        super(container);
    }
}
