package com.zendanor.mch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zendanor.mch.R;
import com.zendanor.mch.utils.xui.Utils;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.view.ViewPagerFixed;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;
import com.xuexiang.xui.widget.imageview.preview.view.BezierBannerView;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    public static final String KEY_IMAGE_PATHS="com.xuexiang.xui.widget.preview.KEY_IMAGE_PATHS";
    public static final String KEY_TYPE ="com.xuexiang.xui.widget.preview.KEY_TYPE";

    public static final String KEY_POSITION="com.xuexiang.xui.widget.preview.KEY_POSITION";
    public static final String KEY_CLASSNAME="com.xuexiang.xui.widget.preview.KEY_CLASSNAME";
    public static final String KEY_IS_SHOW="com.xuexiang.xui.widget.preview.KEY_IS_SHOW";
    public static final String KEY_IS_FULLSCREEN="com.xuexiang.xui.widget.preview.KEY_IS_FULLSCREEN";
    public static final String KEY_DURATION="com.xuexiang.xui.widget.preview.KEY_DURATION";

    private BezierBannerView mBezierBannerView;
    private List<IPreviewInfo> mImgUrls;
    private PreviewBuilder.IndicatorType mType;
    private TextView mTvIndex;
    private int mCurrentIndex;
    private boolean mIsShow = true;
    protected ViewPagerFixed mViewPager;

    protected ImagePageAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setBarTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initView();

        initArgs();
    }
    private class PreviewLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);

        }
    }




    private void initView(){
    }

    private void initArgs(){
        mImgUrls=getIntent().getParcelableArrayListExtra(KEY_IMAGE_PATHS);
        mCurrentIndex=getIntent().getIntExtra(KEY_POSITION,-1);
        mType=(PreviewBuilder.IndicatorType) getIntent().getSerializableExtra(KEY_TYPE);
        mIsShow=getIntent().getBooleanExtra(KEY_IS_SHOW,true);
        getIntent().getIntExtra(KEY_DURATION,300);
        if (getIntent().getBooleanExtra(KEY_IS_FULLSCREEN,false)){
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        ArrayList<ImageItem> images=new ArrayList<>();
        for (int i = 0; i < mImgUrls.size(); i++) {
            ImageItem item=new ImageItem();
            item.path = mImgUrls.get(i).getUrl();
            images.add(item);
        }
        mViewPager=findViewById(R.id.myviewpager);
        mAdapter = new ImagePageAdapter(this, images);
        mAdapter.setPhotoViewClickListener(new com.lqr.imagepicker.adapter.ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                PreviewActivity.this.finish();
            }
        });
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(mCurrentIndex,false);
    }


    private static class ImagePageAdapter extends PagerAdapter {

        private ArrayList<ImageItem> images = new ArrayList<>();
        private Activity mActivity;
        private int screenWidth;
        private int screenHeight;
        private ImagePicker imagePicker;
        public com.lqr.imagepicker.adapter.ImagePageAdapter.PhotoViewClickListener listener;

        public interface PhotoViewClickListener {
            void  OnPhotoTapListener(View view, float x, float y);
        }
        public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
            this.mActivity = activity;
            this.images = images;
            DisplayMetrics dm = com.lqr.imagepicker.Utils.getScreenPix(activity);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        public void setData(ArrayList<ImageItem> images) {
            this.images = images;
        }

        public void setPhotoViewClickListener(com.lqr.imagepicker.adapter.ImagePageAdapter.PhotoViewClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(mActivity);
            ImageItem item = images.get(position);
            Glide.with(mActivity).load(item.path).into(photoView);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (listener != null) {
                        listener.OnPhotoTapListener(view, x, y);
                    }
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            //这是禁止使用缓存
            return POSITION_NONE;
        }
    }
}
