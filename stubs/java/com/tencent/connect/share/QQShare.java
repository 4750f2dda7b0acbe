// Stand-in for the QQ SDK, written for this project: the keys and values of a share-to-QQ Bundle.
package com.tencent.connect.share;

public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "share_to_qq_key_type";
	public static final String SHARE_TO_QQ_TITLE = "share_to_qq_title";
	public static final String SHARE_TO_QQ_SUMMARY = "share_to_qq_summary";
	public static final String SHARE_TO_QQ_TARGET_URL = "share_to_qq_target_url";
	public static final String SHARE_TO_QQ_IMAGE_URL = "share_to_qq_image_url";
	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "share_to_qq_image_local_url";
	public static final String SHARE_TO_QQ_EXT_INT = "share_to_qq_ext_int";

	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;

	public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
}
