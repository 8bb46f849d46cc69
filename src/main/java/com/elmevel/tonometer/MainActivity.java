/*
 * Main screen that keeps five content fragments in containers of one layout and switches between
 * them by hiding all of them and showing one, from a left SlidingMenu. It also adds a BLE fragment
 * chosen by the supported SDK name, records the link in bleConnected, listens for two BLE SDK
 * actions, adapter state and headset plug through one receiver, and binds AudioRecorderService.
 * StateHolder.state, set before this activity starts, decides whether the sync entries show and
 * what the right title item does. onCreate must create the fragments and the content view before
 * any tab handler runs.
 */
package com.elmevel.tonometer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.elmevel.ble.sdk.BLEFragment;
import com.elmevel.ble.sdk.BeitManager;
import com.elmevel.tonometer.service.AudioRecorderService;
import com.elmevel.tonometer.calc.Utils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; onKeyDown checks it for null before use.
     */
    protected SlidingMenu slidingMenu;
    protected RelativeLayout recordTab;
    protected RelativeLayout syncTab;
    protected RelativeLayout showTab;
    protected RelativeLayout tipsTab;
    protected RelativeLayout expertTab;
    protected RelativeLayout moreTab;
    protected TextView badgeView;

    private FragmentManager fragmentManager;
    /**
     * Shared between hideAllFragments and its callers. hideAllFragments begins a transaction that
     * hides every content fragment, and the caller then adds show() and commit().
     */
    private FragmentTransaction fragmentTransaction;

    Fragment recordFragment;

    private Fragment showFragment;

    private Fragment tipsFragment;

    private Fragment expertFragment;

    private Fragment moreFragment;

    private ProgressDialog progressDialog;

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPress = 0;

    /**
     * Null until initBleFragment adds a fragment, and null again after removeBleFragment.
     */
    BLEFragment bleFragment;
    /**
     * onBluetoothTurnedOff sets this to false, and every BLE action here checks it first.
     */
    boolean bleConnected;
    /**
     * One receiver for all four broadcast actions. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver receiver = new BluetoothStateReceiver(this);

    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    AudioRecorderService recorderService;
    /**
     * Set to true when the right item is tapped in state 1, and to false in state 0.
     */
    protected boolean earphoneMode;
    private AudioManager audioManager;

    void setRightItem(Drawable drawable, String text) {
        // Sets only the right drawable and text; the left drawable and text are passed as null.
        setLeftRightItems(null, drawable, null, text);
    }

    /**
     * The adapter went off: the link is gone, so the BLE fragment is dropped (STATE_ON adds a new
     * one), the badge and any progress dialog go, and the Record tab offers to connect again.
     */
    static void onBluetoothTurnedOff(MainActivity activity) {
        activity.bleConnected = false;
        activity.removeBleFragment();
        activity.setBadgeCount(0);
        activity.dismissProgressDialog();
        // The connect label comes back only while Record is visible and the state is not 2. In
        // state 2 the right item never has text.
        if (!activity.recordFragment.isHidden() && StateHolder.state != 2) {
            activity.setLeftRightItems(null, activity.getResources().getDrawable(R.drawable.del), null,
                    activity.getString(R.string.connect_ble));
        }
    }

    /**
     * Checks that the last byte equals the byte sum of all preceding bytes.
     */
    static boolean validate(byte[] data) {
        // Addition wraps at byte size. For example, {0x80, 0x80, 0x00} sums to -256, which wraps
        // to 0 and passes. A one-byte array is compared with -1 and so always fails, and an empty
        // array also fails.
        int last = data.length - 1;
        byte sum = 0;
        for (int i = 0; i < last; i++) {
            sum += data[i];
        }
        String s = "validate -- sum=" + Utils.toHex(sum);
        return sum == (data.length > 1 ? data[data.length - 1] : (byte) -1);
    }

    void removeBleFragment() {
        // The isAdded check means only a fragment still in the manager is removed.
        // commitAllowingStateLoss lets this run even after state is saved, for example from a
        // broadcast.
        if (bleFragment != null && bleFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(bleFragment).commitAllowingStateLoss();
            bleFragment = null;
        }
    }

    private void hideAllFragments() {
        // Begins the transaction but does not commit it. Every caller chains show() and commit()
        // onto fragmentTransaction next.
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(recordFragment)
                .hide(showFragment)
                .hide(tipsFragment)
                .hide(expertFragment)
                .hide(moreFragment);
    }

    final void initBleFragment() {

        // Nothing is added when the device has no Bluetooth adapter or when the SDK name matches
        // none of the three strings. In those cases bleFragment keeps its old value.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            String sdk = BeitManager.getInstance(this).getSupportedSdkName();
            
            String s = "sdk=" + sdk;
            // A fragment that is already added is kept, so repeated calls, such as each adapter
            // STATE_ON, never add a second one.
            if (bleFragment!=null && bleFragment.isAdded()) {
                s = "mBLEFragment.isAdded()=" + bleFragment.isAdded();
            } else if ("google".equals(sdk)) {
            	bleFragment = new BLEGoogleFragment();
            	// All three variants go into the same container, fmGoogleFragment, which is
            	// declared in activity_main.
            	getSupportFragmentManager().beginTransaction().add(R.id.fmGoogleFragment, bleFragment).commitAllowingStateLoss();
            	
            } else if ("samsung100".equals(sdk)) {
                    bleFragment =new BLESamsung100Fragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fmGoogleFragment, bleFragment).commitAllowingStateLoss();
                    
                
            } else if ("samsung200".equals(sdk)) {
                    bleFragment =new BLESamsung200Fragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fmGoogleFragment, bleFragment).commitAllowingStateLoss();
                    
                
            }
            
        }

        
    }

    @Override
    public final void trackResume() {
        // Passes lifecycle events to the analytics library; BaseActivity calls these from onResume
        // and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public final void trackPause() {
        MobclickAgent.onPause(this);
    }

    public final void setBadgeCount(int badgeCount) {
        // Zero or a negative count hides the badge entirely instead of showing a number.
        if (badgeCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(badgeCount));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Show a cancelable ProgressDialog, or update its message if it is
     * already showing.
     * 
     * @param message
     *            - The message to display in the ProgressDialog.
     */
    public final void showProgressDialog(final String message) {

        // The first call creates the dialog once and reuses it afterwards. Tapping outside or
        // pressing back cancels it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        } else {
            // A dialog that is already showing only gets its text changed, so show() is never
            // called twice.
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                return;
            }
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public final void requestSync() {
        // Sync needs an added BLE fragment and a live link. The fragment's syncRecords method is
        // invoked by name through Utils.invokeMethod.
        if (bleFragment != null && bleFragment.isAdded() && bleConnected) {
            Utils.invokeMethod(bleFragment, "syncRecords");
        } else {
            showToast("未连接蓝牙");
        }
    }

    /**
     * Dismiss the progress dialog if it is showing.
     */
    public final void dismissProgressDialog() {
        // Safe to call when no dialog has been created yet, which is why onDestroy and
        // onBluetoothTurnedOff call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish, so it applies to this activity's closing
        // transition.
        overridePendingTransition(R.anim.pop_disappear, R.anim.pop_anshow);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.login_itemLeftTextView:
            slidingMenu.toggle();
            // Opening the menu also closes the keyboard so that it does not cover the menu.
            hideSoftInputFromWindow();
            break;
        case R.id.login_itemRightTextView:
        	// What the right item does depends on which fragment is visible. On Record, state 0
        	// runs "measurement" on the BLE fragment when linked, or calls connect when not. State
        	// 1 switches to earphone mode and shows a progress message chosen by isWiredHeadsetOn.
        	// State 2 does nothing.
        	if (!recordFragment.isHidden()) {	       
        	    if(bleConnected && StateHolder.state == 0){
        	        earphoneMode = false;
        	        if (bleFragment != null && !bleConnected)
        	            bleFragment.connect();
                    else if (bleFragment != null && bleConnected)
                        Utils.invokeMethod(bleFragment, "measurement");
                      }else if(StateHolder.state == 0){
                      		earphoneMode = false;
                      		if (bleFragment != null && !bleConnected)    							
                    			bleFragment.connect();  
                            else if (bleFragment != null && bleConnected)
                                Utils.invokeMethod(bleFragment, "measurement");
                      }else if(StateHolder.state == 1){
				earphoneMode = true;
				  if(audioManager.isWiredHeadsetOn())
					  showProgressDialog("检测到耳机已插入...");
				  else
					  showProgressDialog("请插入耳机口...");
            }
        		}
        		else if (!showFragment.isHidden()){
        			// On the Show screen the right item opens a list of six time ranges;
        			// DialogClickListener gets the chosen index.
        			final String[] opts = {"一个星期内的数据", "一个月的数据", "三个月的数据", "半年内数据", "一年内数据", "所有数据"};
                    new AlertDialog.Builder(activityContext)
                    .setItems(opts, new DialogClickListener(this)).show();
    			
    		}
            break;
        case R.id.btnMainRecord:
            setTitleRes(R.string.record);
            // In state 2 the Record screen has no right text. Otherwise the label offers
            // disconnect or connect according to bleConnected.
            if(StateHolder.state == 2){
			setLeftRightItems(null, getResources().getDrawable(R.drawable.del), null,
                    null); 
			}else{
			setLeftRightItems(null, getResources().getDrawable(R.drawable.del), null,
                    getString(bleConnected ? R.string.disconnect_ble : R.string.connect_ble));
			}
            slidingMenu.toggle();
            hideAllFragments();
            fragmentTransaction
                    .show(recordFragment)
                    .commit();
            break;
        
        case R.id.btnMainSync:
            // Sync is blocked without a link; in that case a toast appears and the screen does not
            // change.
            if (bleConnected) {
                setTitleRes(R.string.show);
                setLeftRightItems(null, getResources().getDrawable(R.drawable.del),
                        null, null);
                slidingMenu.toggle();
                // 数据同步
                hideAllFragments();
                // The field is typed as Fragment, so the instanceof check guards the cast before
                // sync mode is switched on.
                if (showFragment instanceof ShowFragment) {
                    ((ShowFragment) showFragment).setIsSyncMode(true);
                }
                fragmentTransaction
                        .show(showFragment)
                        .commit();
            } else {
                showToast("未连接蓝牙");
            }
            break;
            
        case R.id.btnMainShow:
            // Show, Tips, Expert and More all follow the same steps: set the title, clear the
            // right text, toggle the menu, hide all fragments, then show one and commit.
            setTitleRes(R.string.show);
            setLeftRightItems(null, getResources().getDrawable(R.drawable.del),
                    null, null);
            slidingMenu.toggle();
            // 数据显示
            hideAllFragments();
            fragmentTransaction
                    .show(showFragment)
                    .commit();
            break;
        case R.id.btnMainTips:
            setTitleRes(R.string.tips);
            setLeftRightItems(null, getResources().getDrawable(R.drawable.del),
                    null, null);
            slidingMenu.toggle();
            // 健康贴士
            hideAllFragments();
            fragmentTransaction
                    .show(tipsFragment)
                    .commit();
            break;
        case R.id.btnMainExpert:
            setTitleRes(R.string.expert);
            setLeftRightItems(null, getResources().getDrawable(R.drawable.del),
                    null, null);
            slidingMenu.toggle();
            // 预约专家
            hideAllFragments();
            fragmentTransaction
                    .show(expertFragment)
                    .commit();
            break;
        case R.id.btnMainMore:
            setTitleRes(R.string.more);
            setLeftRightItems(null, getResources().getDrawable(R.drawable.del),
                    null, null);
            slidingMenu.toggle();
            // 更多
            hideAllFragments();
            fragmentTransaction
                    .show(moreFragment)
                    .commit();
            break;
        }
    }

   

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.record);
        // bleConnected is still false here on a new instance, so outside state 2 the first label
        // is always connect_ble.
        if(StateHolder.state == 2){
		setLeftRightItems(null, getResources().getDrawable(R.drawable.del), null,
                null); 
	}else{
		setLeftRightItems(null, getResources().getDrawable(
            R.drawable.del), null, getString(bleConnected ? R.string.disconnect_ble
            : R.string.connect_ble));
	} 
        // The activity itself handles title-item clicks, which arrive in onClick as
        // login_itemLeftTextView and login_itemRightTextView.
        setItemClickListeners(this);

        setContentView(R.layout.activity_main);

        recordFragment = new RecordFragment();
        showFragment = new ShowFragment();
        tipsFragment = new TipsFragment();
        expertFragment = new ExpertFragment();
        moreFragment = new MoreFragment();

        fragmentManager = getSupportFragmentManager();
        // All five fragments are added to their own containers and hidden in one transaction.
        // Showing recordFragment before the commit makes Record the first screen.
        fragmentTransaction = fragmentManager.beginTransaction()
                .add(R.id.frameProviderRecord, recordFragment)
                .add(R.id.frameProviderShow, showFragment)
                .add(R.id.frameProviderTips, tipsFragment)
                .add(R.id.frameProviderExpert, expertFragment)
                .add(R.id.frameProviderMore, moreFragment)
                .hide(recordFragment)
                .hide(showFragment)
                .hide(tipsFragment)
                .hide(expertFragment)
                .hide(moreFragment);
        fragmentTransaction.show(recordFragment).commit();

        // configure the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // The menu leaves 60 dp of the content visible when it is open; Utils.dpToPx converts that
        // to pixels.
        slidingMenu.setBehindOffset(Utils.dpToPx(this, 60));
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.menu_frame);

        recordTab = (RelativeLayout) findViewById(R.id.btnMainRecord);
        syncTab = (RelativeLayout) findViewById(R.id.btnMainSync);
        showTab = (RelativeLayout) findViewById(R.id.btnMainShow);
        tipsTab = (RelativeLayout) findViewById(R.id.btnMainTips);
        expertTab = (RelativeLayout) findViewById(R.id.btnMainExpert);
        moreTab = (RelativeLayout) findViewById(R.id.btnMainMore);
        badgeView = (TextView) findViewById(R.id.tvMainSyncBadge);

        recordTab.setOnClickListener(this);
        syncTab.setOnClickListener(this);
        showTab.setOnClickListener(this);
        tipsTab.setOnClickListener(this);
        expertTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);

        // The sync tab and btnMainSyncLastRecord appear only in state 0.
        syncTab.setVisibility(StateHolder.state == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnMainSyncLastRecord).setVisibility(StateHolder.state != 0 ? View.GONE : View.VISIBLE);

        // Runs after setContentView because the BLE fragment's container, fmGoogleFragment, must
        // be in the layout.
        initBleFragment();

        // One filter for both BLE SDK actions, adapter on/off changes and headset plug events; the
        // receiver sorts them by action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
        filter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(receiver, filter);

        Intent serviceIntent = new Intent(this, AudioRecorderService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so the binding keeps it alive
        // while this activity exists.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver and bindService calls from onCreate, and closes any progress
        // dialog still showing.
        unregisterReceiver(receiver);
        unbindService(serviceConnection);
        dismissProgressDialog();
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // 如果有新添加的判读，添加到此if的else中
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open menu, and only then counts towards exiting.
            if (slidingMenu != null && slidingMenu.isMenuShowing()) {
                slidingMenu.showContent();
            } else {
                // A second back within 2000 ms exits. For example, a press at t = 0 shows the
                // toast and a press at 1500 ms finishes, while a press at 2500 ms would show the
                // toast again.
                if (System.currentTimeMillis() - lastBackPress > 2000) {
                    Toast.makeText(getApplicationContext(), R.string.exit_tip,
                            Toast.LENGTH_SHORT).show();
                    lastBackPress = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // Every back key-down is consumed here; other keys go to the superclass.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
