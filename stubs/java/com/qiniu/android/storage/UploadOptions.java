// 代替七牛 SDK 的 UploadOptions（云存储用不了）：调用方只传 null
package com.qiniu.android.storage;

/**
 * Empty, unlike Qiniu's UploadOptions, which carries progress and cancel handlers.
 */
public class UploadOptions {
}
