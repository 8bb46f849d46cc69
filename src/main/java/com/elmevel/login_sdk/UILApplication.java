/*
 * Sets up the shared image loader, makes sure the local working folder and its .nomedia marker
 * exist, and then starts DataService, all once when the application process is created. The image
 * loader has to be initialised here before any screen calls ImageLoader.getInstance() to display
 * an image.
 */
package com.elmevel.login_sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elmevel.login_sdk.service.DataService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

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
        // Disc-cached files are named by MD5 hash, only one decoded size per image is held in
        // memory, and the most recently queued load runs first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 后进先出
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader(getApplicationContext());


        // 暂存文件夹
        File homeFolder = new File(HOME_FOLDER);
        File nomedia = new File(HOME_FOLDER + File.separator
                + ".nomedia");
        if (!homeFolder.exists())
            homeFolder.mkdirs();
        // The .nomedia file keeps Android's media scanner from indexing the pictures stored in
        // this folder, and it can only be created once the folder exists.
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The action is built from the host package name, so each app embedding this code
        // addresses its own DataService.
        Intent service = new Intent(this, DataService.class);
        service.setAction(getPackageName() + ".DataService");
        startService(service);

    }

}
