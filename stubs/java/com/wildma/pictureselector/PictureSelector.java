// 代替 com.wildma:PictureSelector（库拿不到）：打开 PictureSelectActivity 选图，路径在 image_Path 里回到调用者的 onActivityResult
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PictureSelector {
    public static final String PICTURE_PATH = "image_Path";

    private Activity activity;
    private Fragment fragment;
    private int requestCode;

    public static PictureSelector create(Activity activity, int requestCode) {
        PictureSelector selector = new PictureSelector();
        selector.activity = activity;
        selector.requestCode = requestCode;
        return selector;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        PictureSelector selector = create(fragment.getActivity(), requestCode);
        selector.fragment = fragment;
        return selector;
    }

    /** 裁剪不做，参数照收 */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
