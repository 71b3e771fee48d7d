/*
 * Shows the phone-case images with titles from the shoujike_titles string array and records the
 * one the user taps. When the "string" extra equals "MakePhoto_Activity", only the first 13 cases
 * are listed and the tapped position goes to makePhotoTemplateIndex; otherwise all cases are
 * listed and it goes to tuTemplateIndex. The activity then finishes, returning to the screen that
 * opened it.
 */
package com.ralrelia.boxscreenshots;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

/**
 * 选择手机壳：点击后记下选中的序号并返回
 */
public class Select_shoujike_Activity extends Activity {

    // 手机壳资源，顺序与 Tu_Activity 的 phoneResIds 相同
    private int[] phoneResIds = new int[]{R.drawable.iphone7p, R.drawable.iphone6, R.drawable.hongminote4x,
            R.drawable.xiaomi4, R.drawable.nexus,
            R.drawable.huaweip_10, R.drawable.huaweimate9, R.drawable.huaweihonor,
            R.drawable.oppor9, R.drawable.sanxinga7,
            R.drawable.vivox9, R.drawable.meizunote3, R.drawable.shouchishouji1,
            R.drawable.shouchishouji2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_shoujike_layout);

        // 来源界面
        final boolean fromMakePhoto = "MakePhoto_Activity".equals(getIntent().getStringExtra("string"));
        // 拍照界面只能使用 YuLan_Activity 中 deviceResIds 的前 13 个手机壳
        int count = fromMakePhoto ? 13 : phoneResIds.length;

        ListView shoujikeList = (ListView) findViewById(R.id.shoujikeList);
        shoujikeList.setAdapter(new PictureAdapter(getResources().getStringArray(R.array.shoujike_titles),
                Arrays.copyOf(phoneResIds, count), this));
        shoujikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fromMakePhoto) {
                    MyAppliction.makePhotoTemplateIndex = position;
                } else {
                    MyAppliction.tuTemplateIndex = position;
                }
                finish();
            }
        });
    }
}
