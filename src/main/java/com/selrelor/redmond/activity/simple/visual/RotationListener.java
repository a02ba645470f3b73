/*
 * Callback for a rotation angle, which LaserMarkView passes on to Matrix.postRotate in degrees.
 */
package com.selrelor.redmond.activity.simple.visual;

public interface RotationListener {

	void onRotationChanged(float rotation);

}
