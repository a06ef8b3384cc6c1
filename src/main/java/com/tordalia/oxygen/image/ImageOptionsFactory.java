/*
 * Builds Universal Image Loader display options; an empty uri and a failed load show the same
 * failRes picture.
 */
package com.tordalia.oxygen.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsFactory {

	/** Options that show loadingRes while loading and failRes for a missing or broken picture, cached in memory and on disk. */
	public static DisplayImageOptions buildOptions(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(failRes).showImageOnFail(failRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
