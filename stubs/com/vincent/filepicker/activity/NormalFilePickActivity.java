// Stand-in for MultiType-FilePicker's NormalFilePickActivity (not served here): lists the files with
// the given suffixes on external storage and returns the picked ones.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Walks external storage itself instead of querying the media store as the library does, and with
 * no done button it returns the picks as soon as they reach MaxNumber (with 1, on the first tap),
 * or on back when any are picked.
 */
public class NormalFilePickActivity extends Activity {

    private static final String SUFFIX = "Suffix";
    private static final String MAX_NUMBER = "MaxNumber";
    private static final String RESULT_PICK_FILE = "ResultPickFILE";

    private final List<NormalFile> files = new ArrayList<>();
    private final ArrayList<NormalFile> picked = new ArrayList<>();
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra(MAX_NUMBER, 9);
        String[] suffixes = getIntent().getStringArrayExtra(SUFFIX);
        collect(Environment.getExternalStorageDirectory(), suffixes == null ? new String[0] : suffixes);

        List<String> names = new ArrayList<>();
        for (NormalFile file : files) {
            names.add(file.getName() + "\n" + file.getPath());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalFile file = files.get(position);
                if (!picked.remove(file)) {
                    picked.add(file);
                }
                if (picked.size() >= maxNumber) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PICK_FILE, picked));
                    finish();
                }
            }
        });
        setContentView(list);
    }

    private void collect(File dir, String[] suffixes) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, suffixes);
                continue;
            }
            String name = child.getName();
            for (String suffix : suffixes) {
                // The suffix may come with or without its dot.
                String ext = suffix.startsWith(".") ? suffix : "." + suffix;
                if (name.toLowerCase(Locale.ROOT).endsWith(ext.toLowerCase(Locale.ROOT))) {
                    files.add(new NormalFile(child.getAbsolutePath(), name.substring(0, name.length() - ext.length())));
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!picked.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PICK_FILE, picked));
        }
        super.onBackPressed();
    }
}
