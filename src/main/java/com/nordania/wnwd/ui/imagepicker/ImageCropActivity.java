/*
 * Shows a crop screen for one picture path. onCreate passes the path from the launching intent to
 * an AvatarCropFragment placed in the container. The two buttons either finish without a result,
 * or take the cropped bitmap from that fragment and hand it to the ImagePicker singleton.
 */
package com.nordania.wnwd.ui.imagepicker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.picker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.ui.AvatarCropFragment;

public class ImageCropActivity extends FragmentActivity implements View.OnClickListener {
    AvatarCropFragment cropFragment;
    String picPath;

    private TextView btnOk;
    private TextView btnRechoose;
    private ImageView ivShow;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_pic_ok: {
                // Reads the crop while the fragment is still attached, before the activity starts
                // closing.
                Bitmap bit = cropFragment.getCropBitmap(120);
                // finish only schedules closing, so the notify call below still runs in this same
                // click.
                ImageCropActivity.this.finish();
                ImagePicker.getInstance().notifyImageCropComplete(bit,0);
                break;
            }
            case R.id.btn_pic_rechoose: {
                ImageCropActivity.this.finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        btnOk = findViewById(R.id.btn_pic_ok);
        btnRechoose = findViewById(R.id.btn_pic_rechoose);
        ivShow = findViewById(R.id.iv_show);
        btnOk.setOnClickListener(this);
        btnRechoose.setOnClickListener(this);
        // The same key name is used for the intent extra and the fragment argument, so a missing
        // extra gives a null path that is passed on unchanged.
        picPath = getIntent().getStringExtra("key_pic_path");
        cropFragment = new AvatarCropFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_pic_path", picPath);
        cropFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, cropFragment).commit();

    }
}
