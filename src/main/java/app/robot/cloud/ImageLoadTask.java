/*
 * Runnable that loads an image URL synchronously at a square size of RobotCloudService.AVATAR_SIZE
 * and converts the bitmap to bytes. It posts the result on the default EventBus as an EventBean
 * with code 2016, carrying the tag under "intent_str" and the bytes under "smallBytes". Any
 * exception is only logged, so nothing is posted on failure.
 */
package app.robot.cloud;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.selrelor.redmond.model.EventBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import app.util.BitmapUtil;
import app.util.Logger;

import de.greenrobot.event.EventBus;

final class ImageLoadTask implements Runnable {
	final String imageUrl;
	final String intentTag;
	
	ImageLoadTask(String mURL, String str) {
		imageUrl = mURL;
		intentTag = str;
	}
	
	@Override
	public void run() {
		try {
			Bitmap loadImageSync = ImageLoader.getInstance().loadImageSync(imageUrl, new ImageSize(RobotCloudService.AVATAR_SIZE, RobotCloudService.AVATAR_SIZE), RobotCloudService.DISPLAY_OPTIONS);
			Bundle bundle = new Bundle();
			bundle.putString("intent_str", intentTag);
			bundle.putByteArray("smallBytes", BitmapUtil.toBytes(loadImageSync));
			EventBus.getDefault().post(new EventBean(2016, bundle));
		} catch (Exception e) {
			Logger.log((Object)("loadImage:error:" + e.getMessage()));
		}
	}
}
