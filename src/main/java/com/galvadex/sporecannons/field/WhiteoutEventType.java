/*
 * Event kinds for the whiteout log; network code sends ordinals, saves store names.
 */
package com.galvadex.sporecannons.field;

public enum WhiteoutEventType {
    SCAN_COMPLETE, WHITE_WATCH_TRIGGERED, CDU_ACTIVATION, CDU_STRIKE, CDU_CLEANUP,
    ZONE_COMPLETE, ZONE_DISPLACED, PROJECTOR_STATUS, PROJECTOR_COOLANT_LOW,
    DEEP_SCAN_COMPLETE
}
