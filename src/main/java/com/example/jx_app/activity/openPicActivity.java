/*
 * Shows the picture at the "url" extra with Glide and closes the screen when the picture is
 * tapped.
 */
package com.example.jx_app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.jx_app.R;

/**
 * 图片预览，点击关闭
 */
public class openPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pic);
        ImageView iv_pic = findViewById(R.id.iv_pic);
        // Glide loads asynchronously and ties the request to this activity's lifecycle, so a load
        // still running when the screen finishes is dropped.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
