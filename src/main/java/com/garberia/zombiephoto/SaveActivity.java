package com.garberia.zombiephoto;

import android.os.Bundle;
import android.widget.ImageView;

import com.garberia.zombiephoto.bitmap.BitmapLoader;

/**
 * Shows the photo just saved; its path comes as the intent's data.
 */
public class SaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView ivsave = (ImageView) findViewById(R.id.ivsave);
        // The intent must carry data. The photo is decoded to fit within 1440 by 1440, and a file
        // that is no image gives a null bitmap.
        ivsave.setImageBitmap(BitmapLoader.load(this, new int[]{1440, 1440}, getIntent().getData().getPath()));
    }
}
