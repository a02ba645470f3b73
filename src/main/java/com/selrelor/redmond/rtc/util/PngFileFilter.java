/*
 * File filter for VideoExporter that accepts regular files ending in upper-case .PNG; the match is
 * case-sensitive, so img_1.png is rejected.
 */
package com.selrelor.redmond.rtc.util;

import java.io.File;
import java.io.FileFilter;

class PngFileFilter implements FileFilter {

    final VideoExporter owner;

    PngFileFilter(VideoExporter owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile() && pathname.getName().endsWith(".PNG");
    }
}
