package com.valsano.yny.download.version;

/**
 * Posted while the update package downloads: progress 0 to 100.
 */
public class VersionUpdateEvent {

    private final int progress;

    public VersionUpdateEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
