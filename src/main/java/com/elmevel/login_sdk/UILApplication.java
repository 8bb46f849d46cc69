package com.elmevel.login_sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.a.a.a.a.b.c;
import com.a.a.b.a.j;
import com.a.a.b.f;
import com.a.a.b.g;
import com.a.a.b.h;

import java.io.File;
import java.io.IOException;

/**
 * Custom Application
 */

public class UILApplication extends Application implements Constants {

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        g config = new h(context)
                .a().b()
                .a(new c())
                .a(j.LIFO)// 后进先出
                .c().d();
        f.a().a(config);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader(getApplicationContext());


        // 暂存文件夹
        File nofile = new File(HOME_FOLDER);
        File nomedia = new File(HOME_FOLDER + File.separator
                + ".nomedia");
        if (!nofile.exists())
            nofile.mkdirs();
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent service = new Intent();
        service.setAction(getPackageName() + ".DataService");
        startService(service);

    }

}
