/*
 * Lets the user pick one video, fetches an upload signature through the presenter, then makes a
 * cover thumbnail and hands source, output path and cover to UploadFacade. The picked path waits
 * in mPendingPath between the gallery result and the presenter's reply, which arrives in
 * getSignature or getDataFailed. Each upload gets a row in a ListView backed by mItems. Upload
 * callbacks may arrive on any thread, so every row change goes through runOnUiThread. onDestroy
 * asks UploadFacade to stop uploading.
 */
package com.zendanor.videocompressor;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltafen.mvplibrary.bean.ResponseData;
import com.meltafen.mvplibrary.mvp.MvpActivity;
import com.meltafen.mvplibrary.utils.XToastUtils;
import com.zendanor.mch.R;
import com.zendanor.mch.utils.VideoUtils;
import com.zendanor.videocompressor.contract.VideoContract;
import com.zendanor.videocompressor.entity.AppEntity;
import com.zendanor.videocompressor.upload.UploadCallback;
import com.zendanor.videocompressor.upload.UploadFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 选视频 → 取签名 → 压缩并上传，列表显示每个上传的进度和结果
 */
public class ListUploadActivity extends MvpActivity<VideoContract.VideoPresenter> implements VideoContract.IVideoView {
    /**
     * Request code shared by forResult in initData and the check in onActivityResult.
     */
    private static final int REQUEST_VIDEO = 189;

    private final List<UploadItem> mItems = new ArrayList<>();
    private ArrayAdapter<UploadItem> mAdapter;
    /** 等签名的视频路径 */
    private String mPendingPath;

    @Override
    protected VideoContract.VideoPresenter createPresent() {
        return new VideoContract.VideoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // ArrayAdapter renders each UploadItem through toString, so changing its status and
        // notifying redraws the row.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mItems);
        ((ListView) findViewById(R.id.lv_upload)).setAdapter(mAdapter);
        findViewById(R.id.btn_choose_video).setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .forResult(REQUEST_VIDEO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK) {
            return;
        }
        // Only the first selected item is used, matching maxSelectNum(1).
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        if (!media.isEmpty()) {
            mPendingPath = media.get(0).getRealPath();
            // The answer comes back later through getSignature on success or getDataFailed on
            // error.
            mPresent.getSignature();
        }
    }

    @Override
    public void getSignature(Response<ResponseData> response) {
        // A signature reply with no pending path is ignored, e.g. a second reply after the first
        // already started the upload.
        if (mPendingPath == null) {
            return;
        }
        String path = mPendingPath;
        // Cleared before starting so a later reply cannot start the same video twice.
        mPendingPath = null;
        // One base name N for both files gives N.jpg for the cover and N.mp4 for the compressed
        // video in the cache dir.
        String name = String.valueOf(System.currentTimeMillis());
        // Width and height 0 keep the frame's own size; cover is null when no frame could be read.
        String cover = VideoUtils.getVideoThumbnailPath(this, path, name, 0, 0, MediaStore.Images.Thumbnails.MINI_KIND);
        AppEntity entity = new AppEntity(path, new File(getCacheDir(), name + ".mp4").getPath(), cover);
        UploadItem item = new UploadItem(new File(path).getName());
        mItems.add(item);
        mAdapter.notifyDataSetChanged();
        // The signature is the data field of the response body, cast to String.
        UploadFacade.getFacade().startUpload(entity, (String) response.body().getData(), new UploadCallback() {
            @Override
            public void onFailure(Exception e) {
                update(item, "失败：" + e.getMessage());
                runOnUiThread(() -> XToastUtils.error(e.getMessage()));
            }

            @Override
            public void onSuccess(String videoUrl, String coverUrl) {
                update(item, "视频：" + videoUrl + "\n封面：" + coverUrl);
            }

            @Override
            public void onProgress(float progress, float total) {
                // The guard avoids dividing by zero; e.g. progress 25 of total 200 gives 12.5,
                // truncated to 12%.
                if (total > 0) {
                    update(item, "进度：" + (int) (progress * 100 / total) + "%");
                }
            }

            @Override
            public void onPause(float progress, float total) {
                update(item, "已暂停");
            }
        });
    }

    @Override
    public void getDataFailed(String errMessage) {
        mPendingPath = null;
        XToastUtils.error(errMessage);
    }

    /**
     * Mutates the item and notifies on the UI thread, since the adapter and its backing list must
     * only change there.
     */
    private void update(UploadItem item, String status) {
        runOnUiThread(() -> {
            item.status = status;
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onDestroy() {
        UploadFacade.getFacade().stopUpload();
        super.onDestroy();
    }

    /** 列表中的一项 */
    static class UploadItem {
        final String name;
        /**
         * Changed only inside update, which runs on the UI thread.
         */
        String status = "等待中";

        UploadItem(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + "\n" + status;
        }
    }
}
