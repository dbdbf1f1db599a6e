/*
 * A second-level screen that shows one web page. It binds the layout's views into fields inherited
 * from BaseActivity and wires a refresh button and a close button. It then configures the web view
 * through setupWebView and loads the URL passed in the "url" extra. When the optional
 * "transmitDto" extra is present, initWebStyle receives it before the page loads.
 */
package com.example.jx_app.activity;

import android.os.Bundle;
import android.view.View;

import com.example.jx_app.R;
import com.example.jx_app.base.BaseActivity;
import com.example.jx_app.base.bean.TransmitDto;

/**
 * 二级 H5 页面，extras: "url" 及可选的 "transmitDto"
 */
public class NavActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        mwebView = findViewById(R.id.wv_main);
        btn_refresh = findViewById(R.id.btn_refresh);
        pb_Top = findViewById(R.id.pb_Top);
        toolbar = findViewById(R.id.toolbar);
        text_bar = findViewById(R.id.text_bar);
        close_bar = findViewById(R.id.close_bar);
        loading_img = findViewById(R.id.loading_img);
        bar_layout = findViewById(R.id.bar_layout);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading also swaps the refresh button back for the web view, so the page is
                // visible again while it reloads.
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }
        });
        close_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupWebView(mwebView);
        webUrl = getIntent().getStringExtra("url");
        transmitDto = (TransmitDto) getIntent().getSerializableExtra("transmitDto");
        // Without the DTO, initWebStyle is skipped and the URL loads unstyled.
        if (transmitDto != null) {
            initWebStyle(transmitDto);
        }
        mwebView.loadUrl(webUrl);
    }
}
