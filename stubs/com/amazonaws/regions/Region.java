/*
 * Stand-in for com.amazonaws.regions.Region of the AWS Android SDK; the in-process cloud
 * (com.amazonaws.standin.Cloud) serves every region the same way.
 */
package com.amazonaws.regions;

/**
 * One region, looked up by name.
 */
public final class Region {

    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    /**
     * The region of that name, or null for a name that is no region.
     */
    public static Region getRegion(String regionName) {
        for (Regions r : Regions.values()) {
            if (r.getName().equals(regionName)) {
                return new Region(r);
            }
        }
        return null;
    }

    public String getName() {
        return regions.getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
