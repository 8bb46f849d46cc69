/*
 * Common base for the SDK's screens. It keeps a static list of live activities, builds a custom
 * action bar with a title and left and right text items, and styles the bar from LoginManager
 * settings. onCreate adds each activity to the list and onDestroy removes it, which
 * getCurrentActivity, isRunning and clearAllActivity rely on. onCreate also starts copying the
 * bundled city database when the local copy is missing or empty, and stores the Bluetooth adapter
 * address when no device id is saved. WeakAsyncTask starts network work only after a connectivity
 * check and skips its UI callbacks once its context is gone.
 */
package com.elmevel.login_sdk;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevel.login_sdk.dao.CityDao;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.NetUtil;
import com.elmevel.login_sdk.util.PromptManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements Constants
{
    /**
     * Holds strong references in creation order; entries are added in onCreate and removed in
     * onDestroy.
     */
    private static final ArrayList activities = new ArrayList<Activity>();

    public static void clearAllActivity()
    {
        // finish only schedules onDestroy, so the list does not change during this loop; clear()
        // then empties it right away.
        Iterator iterator = activities.iterator();

        while (iterator.hasNext())
        {
            Activity activity = (Activity)iterator.next();
            if (activity != null)
            {
                activity.finish();
            }
        }

        activities.clear();
    }

    public static Activity getCurrentActivity()
    {
        // The last entry is the most recently created activity not yet destroyed, which need not
        // be the one in front.
        if (activities.size() == 0)
        {
            return null;
        }
        else
        {
            return (Activity)activities.get(activities.size() - 1);
        }
    }

    public static boolean isRunning(String name)
    {
        boolean flag = false;

        for (Iterator iterator = activities.iterator(); iterator.hasNext();)
        {
            Activity activity = (Activity)iterator.next();

            // getLocalClassName gives the class name relative to the package, e.g.
            // "AccountActivity" here; a null name always yields false.
            if (name != null && name.equals(activity.getLocalClassName()))
            {
                flag = true;
                break;
            }
        }

        return flag;
    }

    protected ActionBar actionBar;

    protected Context context;

    protected SwipeBackLayout swipeBackLayout;

    protected TextView titleView;

    protected TextView leftItemView;

    protected TextView rightItemView;

    protected final void sendUpdatePedometerBroadcast()
    {
        Intent intent = new Intent();
        // Uses flag 2; LogoutTask sends the same action with flag 1 after a logout.
        String action = context.getPackageName() + ".updatePedometer";
        intent.putExtra("flag", 2);
        intent.setAction(action);
        sendOrderedBroadcast(intent, context.getPackageName() + ".RECV_LOGIN");
    }

    protected final void setBarBackground(int background)
    {
        if (actionBar != null)
        {
            // Relies on the custom view that onCreate sets right after getActionBar.
            actionBar.getCustomView().setBackgroundResource(background);
        }
    }

    protected final void setItemClickListeners(View.OnClickListener listener)
    {
        // Listeners are attached only when all three views exist; otherwise none is set.
        if (titleView != null && leftItemView != null && rightItemView != null)
        {
            titleView.setOnClickListener(listener);
            leftItemView.setOnClickListener(listener);
            rightItemView.setOnClickListener(listener);
        }
    }

    protected final void setTitle(String title)
    {
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    /**
     * The right item always loses its background and icon, and only the left item takes the given
     * ones; null arguments clear those attributes.
     */
    public final void setLeftRightItems(String leftText, Drawable leftBackground, Drawable leftDrawable, String rightText)
    {
        if (leftItemView != null && rightItemView != null)
        {
            leftItemView.setText(leftText);
            leftItemView.setBackgroundDrawable(leftBackground);
            leftItemView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            rightItemView.setText(rightText);
            rightItemView.setBackgroundDrawable(null);
            rightItemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    protected final void setTitleRes(int titleResId)
    {
        if (titleView != null)
        {
            titleView.setText(titleResId);
        }
    }

    protected final void showToast(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activities.add(this);
        // context is simply this activity; helper classes read it instead of taking a separate
        // Context.
        context = this;

        // 左滑返回布局
        swipeBackLayout = getSwipeBackLayout();

        // Action Bar
        actionBar = getActionBar();
        if (actionBar != null)
        {
            // The three views are looked up only after setCustomView and stay null when there is
            // no action bar, which every setter above checks.
            actionBar.setCustomView(R.layout.login_action_bar);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            titleView = (TextView)actionBar.getCustomView().findViewById(R.id.login_bar_titleTextView);
            leftItemView = (TextView)actionBar.getCustomView().findViewById(R.id.login_itemLeftTextView);
            rightItemView = (TextView)actionBar.getCustomView().findViewById(R.id.login_itemRightTextView);
        }

        // Any exception from LoginManager or a resource lookup is logged, and the remaining
        // styling steps are skipped.
        try
        {
            // Bar Background
            int background = LoginManager.getInstance().getBgColour();
            setBarBackground(background);

            // Bar Text Colour
            int textColour = LoginManager.getInstance().getTextColour();
            // 0 means no colour was configured; any other value is resolved as a colour resource
            // id.
            if (textColour != 0)
            {
                int textColor = getResources().getColor(LoginManager.getInstance().getTextColour());

                if (leftItemView != null && rightItemView != null && titleView != null)
                {
                    leftItemView.setTextColor(textColor);
                    rightItemView.setTextColor(textColor);
                    titleView.setTextColor(textColor);
                }
            }
            // Title  Text Size
            if (LoginManager.getInstance().getTitleTextSize() != 0)
            {
                float titleSize = getResources().getDimension(LoginManager.getInstance().getTitleTextSize());

                if (titleView != null)
                {
                    // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                    // being scaled a second time.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                }
            }

            // Left, Right TextSize
            if (LoginManager.getInstance().getButtonTextSize() != 0)
            {
                // getDimensionPixelSize rounds to whole pixels, unlike the title size above.
                int buttonSize = getResources().getDimensionPixelSize(
                        LoginManager.getInstance().getButtonTextSize());

                if (leftItemView != null && rightItemView != null)
                {
                    leftItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize);
                    rightItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize);
                }
            }
        }
        catch (Exception e)
        {
            Logger.i("BaseActivity", "传入非法颜色值");
        }

        // 数据库 判斷是否已經存在数据库 ,如果存在就不用拷贝 否則進行拷贝
        CityDao.getInstance(this);
        File file = new File(getFilesDir(), "city.db");
        // A zero-length file is treated as missing and copied again; the check runs on every
        // BaseActivity creation.
        if (file.exists() && file.length() > 0)
        {
            Logger.i("BaseActivity", "数据库已经存在 ,无需拷贝");
        }
        else
        {
            new CityDbCopyThread(this, "city.db").start();
        }

        // Without a Bluetooth adapter the id stays empty, and every later onCreate tries again.
        if (TextUtils.isEmpty(LoginPreferences.getInstance(context).getDeviceId()))
        {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null)
            {
                LoginPreferences.getInstance(context).setDeviceId(bluetoothAdapter.getAddress());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        activities.remove(this);
        // Closes any PromptManager progress dialog still open when an activity is destroyed.
        PromptManager.closeProgressDialog();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Keeps the activity strongly for executeProxy's network check and the context weakly. The
     * final AsyncTask hooks pass work to showProgress, runInBackground and handleResult only while
     * that context can still be reached.
     */
    public abstract static class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result>
    {

        protected WeakReference contextRef;

        final BaseActivity activity;

        public WeakAsyncTask(BaseActivity activity, Object context)
        {
            this.activity = activity;
            contextRef = new WeakReference(context);
        }

        /**
         * Subclasses override this form or the Context form below; this one hands the context on
         * to the Context form.
         */
        protected Result runInBackground(Object context)
        {
            return runInBackground((Context)context);
        }

        protected Result runInBackground(Context context)
        {
            return null;
        }

        protected void handleResult(Result result)
        {

        }

        @Override
        protected final Result doInBackground(Params... params)
        {
            // Read once, so the reference cannot be cleared between the null check and the call.
            Object context = contextRef.get();
            if (context != null)
                return runInBackground(context);
            else
                return null;
        }

        protected void showProgress(Object context)
        {
            showProgress((Context)context);
        }

        protected void showProgress(Context context)
        {

        }

        public final AsyncTask executeProxy(Params... params)
        {
            // With no network the task never starts and null is returned, so none of its callbacks
            // run.
            if (NetUtil.checkNetWork(activity))
            {
                return super.execute(params);
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Result result)
        {
            // The result is dropped when the context has already been collected.
            if (contextRef.get() != null)
                handleResult(result);
        }

        @Override
        protected final void onPreExecute()
        {
            Object context = contextRef.get();
            if (context != null)
                showProgress(context);
        }

    }

    public void hideSoftInputFromWindow()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
        {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
