// Stand-in for PictureSelector 2.x: its picking screen, listing the pictures on the device (the
// public Pictures and DCIM folders); a tap returns that file as the chosen LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private final List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        boolean gif = getIntent().getBooleanExtra("gif", true);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), gif);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), gif);
        List<String> names = new ArrayList<>();
        for (File picture : pictures) {
            names.add(picture.getName());
        }
        // Shows only file names in a plain list, not PictureSelector's grid of thumbnails, and a
        // single tap returns that file at once.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> choose(pictures.get(position)));
        setContentView(list);
    }

    private void collect(File folder, boolean gif) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, gif);
            } else if (name.matches(".*\\.(jpg|jpeg|png|webp|bmp)") || (gif && name.endsWith(".gif"))) {
                pictures.add(file);
            }
        }
    }

    private void choose(File picture) {
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(picture.getAbsolutePath()));
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        finish();
    }
}
