/*
 * The grid's adapter serves drawable ids straight from the stickers array. Only the tapped entry
 * is decoded to a bitmap, and that bitmap travels back through a static field rather than through
 * the result intent.
 */
package com.welnodor.videojodnewalaapps.TextSticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import renroto.videojodne.R;

/**
 * A grid of stickers. A tap leaves the chosen bitmap in stickerbitmap for MainactActivity and
 * returns RESULT_OK.
 */
public class Stickermain_activity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and keeps the last choice until another tap replaces
     * it.
     */
    public static Bitmap stickerbitmap;
    private final int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2,
            R.drawable.sticker_3, R.drawable.sticker_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        GridView grid = (GridView) findViewById(R.id.gv_stickers);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                // The resource id doubles as the item id, and it is unique because each entry
                // names a different drawable.
                return stickers[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when the grid offers one, so scrolling does not
                // create a new view per cell.
                ImageView image = convertView instanceof ImageView
                        ? (ImageView) convertView : new ImageView(Stickermain_activity.this);
                image.setImageResource(stickers[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decoding here rather than in getView means the grid only draws resources, and
                // exactly one full bitmap is made per pick.
                stickerbitmap = BitmapFactory.decodeResource(getResources(), stickers[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
