/*
 * Hosts a JavaScript-enabled WebView for a URL taken from the launching Intent, exposes a ForJs
 * bridge as "myApp", and answers the page's file inputs with native pickers. The chrome client
 * stores the page's pending ValueCallback in one of two fields and launches a picker;
 * onActivityResult later delivers the picked Uris and clears that field. The same onActivityResult
 * also pushes location results (code 100) into the page through evaluateJavascript. It also sends
 * PictureSelector video results (code 188) through thumbnail generation and compression behind a
 * progress dialog.
 */
package com.zendanor.mch.base.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brimetec.chat.kit.third.location.data.LocationData;
import cn.brimetec.chat.kit.third.utils.ImageUtils;

import com.meltafen.mvplibrary.base.BaseActivity;
import com.meltafen.mvplibrary.utils.XToastUtils;
import com.google.gson.Gson;
import com.zendanor.mch.App;
import com.zendanor.mch.R;
import com.zendanor.mch.utils.ForJs;
import com.zendanor.mch.utils.VideoUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.zendanor.videocompressor.compressor.VideoCompress;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private final static int FILE_CHOOSER_RESULT_CODE = 9999;
    private final static int VIDEO_CHOOSER_RESULT_CODE = 8888;
    private WebView webView;
    /**
     * Pending callback from the single-Uri openFileChooser overloads; it is nulled once answered
     * so the next file input starts clean.
     */
    private ValueCallback<Uri> uploadFile;

    /**
     * Pending callback from onShowFileChooser; onActivityResult checks it first, so if both fields
     * are set this one receives the result.
     */
    private ValueCallback<Uri[]> uploadFileAboveL;
    private MaterialDialog materialDialog;
    private MaterialDialog compressDialog;
    /**
     * msg.what 0 sets the compression dialog's progress from arg1. msg.what 1 expects obj to be a
     * JSON string whose "nameValuePairs" object holds "videoPath" and "coverPath", then shows the
     * loading dialog. A parse failure closes the dialog with an error toast. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://进度改变
                    compressDialog.setProgress(msg.arg1);
                    break;
                case 1://压缩成功
                    compressDialog.dismiss();
                    System.out.println("压缩后大小==" + msg.obj);
                    JSONObject videoBean = null;
                    try {
                        videoBean = new JSONObject((String) msg.obj).getJSONObject("nameValuePairs");
                        String data=videoBean.getString("videoPath");
                        String coderData= videoBean.getString("coverPath");
                        System.out.println("压缩后大小=="+data);
                        showLoadingDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        compressDialog.dismiss();
                        XToastUtils.error("压缩失败");
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {

        webView = findViewById(R.id.webView);

        Intent intent = getIntent();
        //初始化组件
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        //启用支持javascript
        webSetting.setJavaScriptEnabled(true);

        // Every page loaded here, including file: pages reloaded by the client below, can call the
        // ForJs methods through the global name myApp.
        webView.addJavascriptInterface(new ForJs(this,this), "myApp");
        webView.setWebChromeClient(new WebChromeClient() {
            // These overloads carry no @Override; each stores the single-Uri callback and opens
            // the image picker whatever accept type is passed.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
                WebViewActivity.this.uploadFile = uploadFile;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                WebViewActivity.this.uploadFile = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                WebViewActivity.this.uploadFile = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (Arrays.asList(fileChooserParams.getAcceptTypes()).contains("video/*")){
                    openVideoChooserActivity();
                }else if (Arrays.asList(fileChooserParams.getAcceptTypes()).contains("image/*")){
                    openImageChooserActivity();
                }else{
                    filePathCallback.onReceiveValue(null);
                    return true;
                }
                // Storing after the launch is enough because the pick only comes back in a later
                // onActivityResult call.
                WebViewActivity.this.uploadFileAboveL = filePathCallback;
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL keeps the WebView from navigating on its own: file:
            // URLs are reloaded in place, and any other scheme, e.g. https, goes to whichever app
            // handles ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //站外链接交给浏览器，不带myApp接口
                if (url.startsWith("file:")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        //加载需要显示的网页
        webView.loadUrl(intent.getStringExtra(Utils.KEY_URL));
    }

    /**
     * Works only on API 23 and above. Without CAMERA it requests the permission under code 2, and
     * onRequestPermissionsResult calls back in here. With CAMERA it opens the ImagePicker, which
     * has a camera tile, under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        if (Build.VERSION.SDK_INT >=23){
            try {
                if (this.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);//自定义的code
                } else {
                    ImagePicker imagePicker = ImagePicker.picker();
                    imagePicker.showCamera(true);
                    imagePicker.pick(this, FILE_CHOOSER_RESULT_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openVideoChooserActivity(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i, "Video Chooser"), VIDEO_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageChooserActivity();
            } else {
                // A denial becomes a cancelled result: onActivityResult(9999, RESULT_CANCELED,
                // null) fails the image branch's OK check, falls through to the final else, and
                // the pending callback receives null.
                onActivityResult(FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null);
            }
        }
    }

    //Handling Data for File Chooser
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
            // An empty selection shows a toast and returns without answering either pending
            // callback.
            if (images == null || images.isEmpty()) {
                XToastUtils.error("选取文件失败");
                return;
            }

            // The single-Uri callback gets a thumbnail file of the first image only; the array
            // callback instead gets every image compressed, in onActivityResultAboveL.
            Uri result = Uri.fromFile(ImageUtils.genThumbImgFile(images.get(0).path));
            if (uploadFileAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, images);
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        } else if (requestCode == VIDEO_CHOOSER_RESULT_CODE) {

            if (uploadFile == null && uploadFileAboveL == null) return;
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (uploadFileAboveL != null) {
                onVideoActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        }else if(requestCode==100){
            //调用js的getLocation函数并传入选取的位置
            try {
                // A null intent or missing "location" extra throws here into the catch, so
                // getLocation is not called.
                LocationData locationData= (LocationData)intent.getSerializableExtra("location");
                // Builds e.g. getLocation(1.5,2.5,"A \"B\""): JSONObject.quote wraps and escapes
                // the POI text so it forms a valid JS string literal, while lng and lat go in as
                // bare numbers.
                webView.evaluateJavascript("javascript:getLocation("+locationData.getLng()+","+locationData.getLat()+","+JSONObject.quote(locationData.getPoi())+")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                        //此处是字符串
                        Log.d("WebViewActivity", value);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 188){
            // Only the first selected item is used; its thumbnail is named after the current
            // millisecond time before the video goes to compression.
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(intent);
            System.out.println("视频地址: "+ new Gson().toJson(localMedia));
            if (localMedia.size()>0){
                LocalMedia video = localMedia.get(0);
                String thumbnailPath = VideoUtils.getVideoThumbnailPath(App.getContext(), video.getRealPath(), "" + new Date().getTime(), video.getWidth(), video.getHeight(), 1);
                System.out.println("视频略缩图:"+thumbnailPath);
                uploadFile(video.getRealPath(), thumbnailPath);
            }
        } else {
            // Reached by unknown request codes and by non-OK image picks; whichever callback is
            // pending receives null, the array one through onActivityResultAboveL.
            if (uploadFileAboveL != null) {
                onActivityResultAboveL(requestCode,resultCode,null);
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, ArrayList<ImageItem> images) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadFileAboveL == null) {
            return;
        }

        try {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                results = new Uri[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    results[i] = Uri.fromFile(ImageUtils.compressImage(images.get(i).path));
                }
            }

            uploadFileAboveL.onReceiveValue(results);
            uploadFileAboveL = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ClipData from a multi-select fills the array first, but a non-null data string then replaces
     * it with one Uri. So a pick that sets both yields a single entry.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onVideoActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != VIDEO_CHOOSER_RESULT_CODE || uploadFileAboveL == null) {
            return;
        }

        try {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }

            uploadFileAboveL.onReceiveValue(results);
            uploadFileAboveL = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a determinate dialog ranging 0 to 100 before compressing; cancelling only dismisses
     * the dialog.
     */
    private void uploadFile(String path, String thumbPath) {
        compressDialog = new MaterialDialog.Builder(this).
                title("视频压缩").
                content("正在压缩中，请稍后...").
                contentGravity(GravityEnum.CENTER).
                progress(false, 100, true).
                cancelListener((di) -> {
                    di.dismiss();
                }).
                negativeText("取消").show();
        compressVideo(path, thumbPath);//调用视频压缩框架进行压缩操作
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Output is written to the external cache directory, named by the current millisecond time
     * plus the source extension. For example, /dir/clip.mp4 becomes <cache>/<millis>.mp4. A path
     * with no dot makes substring throw into the catch below.
     */
    private void compressVideo(String videoPath, String imagePath) {
        try {
            // 开始压缩，传入视频源地址、输出路径以及监听接口
            VideoCompress.compressVideoLow(videoPath, App.getContext().getExternalCacheDir() + "/" + new Date().getTime() + videoPath.substring(videoPath.lastIndexOf(".")), new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    System.out.println("开始压缩");
                }

                @Override
                public void onSuccess() {
                    System.out.println("压缩成功");
                    compressDialog.dismiss();
                }

                @Override
                public void onFail() {
                    System.out.println("压缩失败");
                    compressDialog.dismiss();
                    XToastUtils.error("压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    // The float percent is truncated to int to match the dialog's integer progress
                    // with max 100.
                    compressDialog.setProgress((int) percent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
