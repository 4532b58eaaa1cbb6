// Stand-in for PictureSelector v2 (com.luck.picture.lib): the gallery screen, lists MediaStore images or videos; a tap selects.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";

    private final List<LocalMedia> mMedia = new ArrayList<>();
    private final ArrayList<LocalMedia> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        boolean video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> names = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor c = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                LocalMedia media = new LocalMedia();
                media.setPath(ContentUris.withAppendedId(uri, c.getLong(0)).toString());
                media.setRealPath(c.getString(1));
                media.setWidth(c.getInt(2));
                media.setHeight(c.getInt(3));
                mMedia.add(media);
                names.add(new File(String.valueOf(media.getRealPath())).getName());
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia media = mMedia.get(position);
            if (!mSelected.remove(media)) {
                mSelected.add(media);
            }
            // Reaching the limit returns the selection at once, unlike the library, which keeps
            // the screen open and refuses further picks with a notice.
            if (mSelected.size() >= max) {
                finishWithSelection();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishWithSelection());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWithSelection() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, mSelected));
        finish();
    }
}
