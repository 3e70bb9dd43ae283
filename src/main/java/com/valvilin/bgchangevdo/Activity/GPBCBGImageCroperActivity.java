/*
 * Loads the picture at the source Uri into memory, turns it upright from its EXIF orientation and
 * shows it inside a crop frame view. A horizontal strip of ratios reshapes that frame through
 * onresolutionclick. On Done, the frame's rectangle, in picture pixels, is cut from the same
 * upright bitmap and written as a quality-100 JPEG to the result path, and that path is returned.
 * The view and the cut share one bitmap, so frame coordinates index straight into the pixels the
 * user saw.
 */
package com.valvilin.bgchangevdo.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvilin.bgchangevdo.Adapter.GPBCCropResolutionAdapter;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.View.GPBCCropFrameView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rectangular background cropper. Gets the picture as "sourcepath" (file Uri) and the file to
 * write as "resultpath", and returns that path as "output" after Done.
 */
public class GPBCBGImageCroperActivity extends AppCompatActivity implements GPBCCropResolutionAdapter.ResolutionListener {
    // w:h per position of the ratio strip: fit image, free, square, 3:4, 4:3, 9:16, 16:9, 7:5
    private static final int[][] RATIOS = {{0, 0}, {0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}, {7, 5}};
    /**
     * Holds the frame in picture pixels of sourcebitmap; Done reads it through getCropRect.
     */
    private GPBCCropFrameView cropframe;
    /**
     * The upright bitmap; the view is given this same object, so crop rectangles need no
     * conversion.
     */
    private Bitmap sourcebitmap;
    private String resultpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgimage_croper);
        Uri sourcepath = getIntent().getParcelableExtra("sourcepath");
        resultpath = getIntent().getStringExtra("resultpath");
        // Decoded whole here, because the result may overwrite the same file.
        sourcebitmap = BitmapFactory.decodeFile(sourcepath.getPath());
        // Degrees to turn the decoded pixels clockwise; stays 0 for a normal or unreadable
        // orientation and for any orientation other than the three plain rotations.
        int rotation = 0;
        try {
            int orientation = new ExifInterface(sourcepath.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // For 90 and 270 the copy swaps width and height, e.g. a 4000x3000 decode becomes
            // 3000x4000.
            sourcebitmap = Bitmap.createBitmap(sourcebitmap, 0, 0, sourcebitmap.getWidth(), sourcebitmap.getHeight(), matrix, true);
        }
        cropframe = findViewById(R.id.cropframe);
        // setImageBitmap resets the frame to the whole picture, so Done works even if no ratio was
        // picked.
        cropframe.setImageBitmap(sourcebitmap);

        RecyclerView resolutionrecyclerview = findViewById(R.id.resolutionrecyclerview);
        resolutionrecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GPBCCropResolutionAdapter resolutionAdapter = new GPBCCropResolutionAdapter(this);
        resolutionAdapter.onResolutionclicklistener(this);
        resolutionrecyclerview.setAdapter(resolutionAdapter);

        findViewById(R.id.cropback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.cropdone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect rect = cropframe.getCropRect();
                // The view keeps the frame inside the picture, e.g. a square on 3000x4000 is left
                // 0, top 500, right 3000, bottom 3500.
                Bitmap cropped = Bitmap.createBitmap(sourcebitmap, rect.left, rect.top, rect.width(), rect.height());
                try {
                    // false truncates the file, which may be the very file the picture was decoded
                    // from.
                    FileOutputStream outputStream = new FileOutputStream(resultpath, false);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                    // The result is set only after a successful write; on an IOException the
                    // activity still finishes, but no result is set.
                    setResult(RESULT_OK, new Intent().putExtra("output", resultpath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    public void onresolutionclick(int position) {
        // Only position 1 turns on free mode, where corner drags resize; positions 0 and 1 both
        // pass 0:0, which frames the whole picture.
        cropframe.setRatio(RATIOS[position][0], RATIOS[position][1], position == 1);
    }
}
