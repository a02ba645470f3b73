/*
 * Shared constants for virtual walls: the command names for adding and deleting walls, the int
 * drawing modes, and the Line and Rect type labels, plus a listener interface for wall events.
 */
package com.selrelor.redmond.activity.simple.visual;

import java.util.ArrayList;

public class VirtualWall {

	/**
	 * onWallEvent is overloaded: one form takes only a mode, the other takes a type, the affected
	 * quad and a list of quads.
	 */
	public interface WallEventListener {

		void onWallEvent(int mode);
		void onWallAdded(int type, RotatedQuad quad, ArrayList<RotatedQuad> quads);
		void onWallEvent(int type, RotatedQuad quad, ArrayList<RotatedQuad> realReversChangeLocalValueNode);
	}

	public static final String CMD_ADD_WALL =  "add_virtual_wall";
	public static final String CMD_DEL_WALL =  "del_virtual_wall";

	public static final int MODE_NONE = 0;
	public static final int MODE_LINE = 1;
	public static final int MODE_RECT = 2;
	public static final int MODE_DELETE = 3;

	public static final String TYPE_LINE = "Line";
	public static final String TYPE_RECT = "Rect";

}
