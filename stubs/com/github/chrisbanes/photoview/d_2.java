// Stand-in for the modified PhotoView library's double-tap listener (obfuscated there as
// com.github.chrisbanes.photoview.d), which no registry serves.
package com.github.chrisbanes.photoview;

/**
 * Told after a double tap has zoomed the view to its next scale level.
 */
public interface d_2 {

    void a();
}
