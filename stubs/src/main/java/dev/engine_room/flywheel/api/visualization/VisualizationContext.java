// Stand-in for Flywheel's VisualizationContext: plain replacement, see README.
package dev.engine_room.flywheel.api.visualization;

/**
 * What a visual is created in; nothing is drawn in the stand-in.
 */
public interface VisualizationContext {
}
