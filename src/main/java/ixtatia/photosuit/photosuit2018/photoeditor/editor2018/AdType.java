package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

/**
 * Stands in for the ad network's event types; the ad network is not in this build.
 */
public enum AdType {
    ADS
}
