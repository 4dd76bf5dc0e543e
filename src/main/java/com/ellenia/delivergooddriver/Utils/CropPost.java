/*
 * Fragment that shows an image in an oval, fixed-aspect crop view and hands back a cropped,
 * downsampled copy as a file. The caller passes the image URI as a string under the argument key
 * imageis. The image loads asynchronously, and tapping the save button starts an asynchronous crop
 * whose result arrives in onGetCroppedImageComplete. That callback saves the crop, reloads it at
 * reduced size, saves the smaller copy, stores it in Globals.file_cropped and pops this fragment,
 * so the resumed screen reads the result from there.
 */
package com.ellenia.delivergooddriver.Utils;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellenia.delivergooddriver.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropPost extends Fragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnGetCroppedImageCompleteListener {


    private CropImageView mCropImageView;
    Bitmap bitmap1;
    Button save_gall;
    Bundle bundle;
    String image_path2,image_path;
    Bitmap croppedImage;
    ProgressBar pro_dia;

    public static CropPost newInstance() {
        CropPost fragment = new CropPost();
        return fragment;
    }


    public CropPost() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_crop, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the shared action bar title and back icon; the shared relLayout1 is then enabled
        // and wired to pop the back stack, acting as this screen's back button.
        CommonUtils.actionbarImplement(getActivity(), "CROP IMAGE", "", R.drawable.back_arrow, 0);
        CommonUtils.relLayout1.setEnabled(true);

        CommonUtils.relLayout1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        bundle = getArguments();
        pro_dia = view.findViewById(R.id.pro_dia);
        mCropImageView = view.findViewById(R.id.cropImageView);
        mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setAutoZoomEnabled(true);
        // The imageis argument is required here: a missing bundle or key leads to a
        // NullPointerException on this line.
        Uri uri=Uri.parse(bundle.getString("imageis"));
        save_gall=view.findViewById(R.id.save_gall);

        mCropImageView.setImageUriAsync(uri);

        save_gall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCropImageView.getCroppedImageAsync();
            }
        });

        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnGetCroppedImageCompleteListener(this);

    }


    public void onGetCroppedImageComplete(CropImageView mCropImageView, Bitmap bitmap, Exception error) {

        if (error == null){
            croppedImage = bitmap;
            image_path = CommonUtils.saveimagetosdcard(getActivity(), bitmap);

            Log.e("IMAGE pATH", ">  " + image_path);

            pro_dia.setVisibility(View.VISIBLE);

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            // Zero is the value kept for crops within 590 by 840; the decoder treats any value
            // below 1 as 1, so such crops are reloaded at full size.
            options1.inSampleSize = 0;

            // Downsample large crops when reloading the saved file
            if((croppedImage.getWidth() > 590) || (croppedImage.getHeight() > 840)) {

                // The height check below keeps the larger of the two factors. For example, 2100
                // wide by 900 high gets 5.
                if(croppedImage.getWidth() > 2000){
                    // Width bands use strict greater-than tests, so a crop exactly 2000 wide gets
                    // 4 and one 1201 wide gets 3.
                    options1.inSampleSize = 5;
                }else if(croppedImage.getWidth() > 1800){
                    options1.inSampleSize = 4;
                }else if(croppedImage.getWidth() > 1200){
                    options1.inSampleSize = 3;
                }else {
                    options1.inSampleSize = 2;
                }

                // A crop 600 wide by 700 high enters this block only through its width, gets 2
                // from width and keeps 2 here.
                if(croppedImage.getHeight() > 2000){
                    options1.inSampleSize = Math.max(options1.inSampleSize, 5);
                }else if(croppedImage.getHeight() > 1500){
                    options1.inSampleSize = Math.max(options1.inSampleSize, 4);
                }else if(croppedImage.getHeight() > 1000){
                    options1.inSampleSize = Math.max(options1.inSampleSize, 3);
                }else {
                    options1.inSampleSize = Math.max(options1.inSampleSize, 2);
                }
            }
            Log.e("bitmap1..... 11111 h w", croppedImage.getHeight()+"   "+croppedImage.getWidth());

            // Decoding the saved file rather than reusing croppedImage is what lets inSampleSize
            // shrink it; the decoder may also round the factor down to a power of two.
            bitmap1 = BitmapFactory.decodeFile(image_path, options1);
            Log.e("bitmap1..... 11111 h w", bitmap1.getHeight()+"   "+bitmap1.getWidth());
            Matrix matrix = new Matrix();
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
                    bitmap1.getHeight(), matrix, true);
            // This second file, not image_path, becomes the result, so the caller receives the
            // downsampled copy.
            image_path2 = CommonUtils.saveimagetosdcard(getActivity(), bitmap1);
            pro_dia.setVisibility(View.GONE);

            // The result travels through this static field rather than a return value, so the
            // previous screen must read it after the pop.
            Globals.file_cropped = new File(image_path2);
            getFragmentManager().popBackStack();

        } else {
            // On crop failure the fragment stays open, so the user can press save again.
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(getActivity(), "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    public void onSetImageUriComplete(CropImageView mCropImageView, Uri uri, Exception error) {

        // A failed load only logs and shows a message; the fragment stays open.
        if (error != null) {
            Log.e("AIC", "Failed to load image by URI", error);
            Toast.makeText(getActivity(), "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


}
