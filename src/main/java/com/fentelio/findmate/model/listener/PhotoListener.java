/*
 * Callback that receives the CacheEntry array PhotoLoader builds after loading picked or captured
 * photos.
 */
package com.fentelio.findmate.model.listener;

import com.fentelio.findmate.cache.model.CacheEntry;

/*
	拍摄照片并且生成selector时会返回此回调
*/
public interface PhotoListener {
	void onPhotosReady(CacheEntry... entries);
}
