/*
 * Registers all four custom payloads on one versioned registrar. Three of them go from server to
 * client: the cold screen effect, the terminal snapshot and the unread alert. The scanner action
 * goes from client to server, and each registration pairs a type, a stream codec and a handler.
 */
package com.galvadex.sporecannons.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class SporeCannonsNetwork {
    private SporeCannonsNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar string is the channel version shared by these payloads, and both sides
        // compare it when they connect.
        event.registrar("4.4-dev.4")
                .playToClient(ColdScreenPayload.TYPE, ColdScreenPayload.STREAM_CODEC, ColdScreenPayload::handle)
                .playToClient(ScannerTerminalPayload.TYPE, ScannerTerminalPayload.STREAM_CODEC,
                        ScannerTerminalPayload::handle)
                .playToClient(ScannerAlertPayload.TYPE, ScannerAlertPayload.STREAM_CODEC,
                        ScannerAlertPayload::handle)
                .playToServer(ScannerActionPayload.TYPE, ScannerActionPayload.STREAM_CODEC,
                        ScannerActionPayload::handle);
    }
}
