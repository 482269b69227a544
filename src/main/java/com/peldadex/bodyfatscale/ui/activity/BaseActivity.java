/*
 * Base class for the app's screens, fixing one start-up order in onCreate. It hides the title,
 * inflates the layout chosen by loadLayoutById, requests missing permissions, loads the shake
 * animation and styles the status bar. It then binds views with ButterKnife and only after that
 * calls initViews and initData, so those hooks can use the bound fields. It also offers a lazily
 * created loading dialog and logs each lifecycle step. It keeps a per-activity resumed flag that
 * onStop checks across all activities held by ActivityManagers. On destroy it cancels network
 * requests tagged with the activity.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.peldadex.bodyfatscale.ApplicationHelper;
import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.ui.view.dialogs.LoadingDialog;
import com.peldadex.bodyfatscale.util.ActivityManagers;
import com.peldadex.bodyfatscale.util.StatusBarUtil;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    private final static String TAG = "BaseActivity";
    /**
     * Both unit strings are read once, when the class is loaded, so they keep the language that
     * was active then unless they are reassigned.
     */
    public static String unitKg = StringUtils.getResStr(R.string.kg);
    public static String unitLb = StringUtils.getResStr(R.string.lb);
    private LoadingDialog loadingDialog;
    public Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        ULog.i(TAG, "-----onCreate----" + this.getLocalClassName() );
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window. FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //解决软键盘一直显示的问题
        // loadLayoutById must return a real layout id, because ButterKnife.bind below needs the
        // inflated views to exist.
        setContentView(loadLayoutById());
        checkPermissions();
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        StatusBarUtil.setTranslucent(this, 0);  //设置状态栏全透明
        StatusBarUtil.setDarkStatusIcon(this,true);
        ButterKnife.bind(this);
        initViews();
        initData();
    }



    /**
     * The dialog is created on first use and reused afterwards. A call while it is already showing
     * only replaces the tip text, because the tip is set after the show check.
     */
    public void showLoadingDialog(String tip)
    {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setTip(tip);
    }


    /**
     * Does nothing if the dialog was never created or is already hidden, so it is safe to call
     * after any outcome.
     */
    public void dissLoadingDialog()
    {
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.cancel();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see the newest intent, not
        // the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        ULog.i(TAG, "-----onStart----" + this.getLocalClassName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        ULog.i(TAG, "-----onResume----" + this.getLocalClassName());
        super.onResume();
        // The flag is set true here but cleared only in onStop, not in onPause, so a paused but
        // still visible activity still counts as resumed.
        isActivityResume = true;
    }



    /**
     * The missing permissions are requested together with request code 1, since only one request
     * can be pending at a time.
     */
    private static final String[] permissions = {Manifest.permission.BLUETOOTH,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN};

    /**
     * checkPermissions
     * 通过checkSelfPermission这种方式判断某权限是否被用户授权，如果返回结果是PackageManager#PERMISSION_GRANTED，则表明用户已授权。
     * 如果已授权，则不做任何操作。如果没有授权，应用需要调用 requestPermissions() 这个方法向用户申请授权，该方法的调用不会阻塞。
     * 当申请授权时为什么还要调用 shouldShowRequestPermissionRationale() 判断某权限是否已经被用户拒绝呢？
     * 如果用户不止一次地拒绝了该权限，shouldShowRequestPermissionRationale 会返回 true，
     * 当然在某些策略限制的情况下，shouldShowRequestPermissionRationale 也会返回true。需要注意的是
     * 如果用户点击了“拒绝并不再询问”按钮，shouldShowRequestPermissionRationale会返回false，
     * 表示授权申请闭关。checkSelfPermission方法目前还不是自动执行的，所以仍然需要调用这个方法来检查某权限事是否已获得授权。
     **/

    private void checkPermissions() {
        // Only permissions that are ungranted and have no rationale pending go into the request.
        // For example, say BLUETOOTH is granted, ACCESS_FINE_LOCATION was denied before so the
        // rationale check returns true, and WRITE_EXTERNAL_STORAGE was never asked. The batch then
        // holds only WRITE_EXTERNAL_STORAGE, and ACCESS_FINE_LOCATION is merely logged.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            //检查是否有相应的权限
            int selfPermission = ContextCompat.checkSelfPermission(this, p);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                ULog.i(TAG, "权限" + p + "没有授权成功1");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                    ULog.i(TAG, "权限" + p + "没有授权成功2--shouldShowRequestPermissionRationale");
                } else {
                    missing.add(p);
                    ULog.i(TAG, "权限" + p + "没有授权成功3--requestPermissions" + "--" + p);
                }
            } else {
                ULog.i(TAG, "权限" + p + "-----" + "授权成功");
            }
        }
        if (!missing.isEmpty()) {
            // requestPermissions does not block, so onCreate carries on to bind views while the
            // system prompt is pending.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }



   protected abstract void initViews();

   protected abstract void initData();

   protected abstract int loadLayoutById();

    @Override
    protected void onPause() {
        ULog.i(TAG, "-----onPause----" + this.getLocalClassName());
        super.onPause();
    }

    @Override
    protected void onStop() {
        ULog.i(TAG, "-----onStop----" + this.getLocalClassName());
        super.onStop();
        // The flag is cleared before the check so that this activity does not count itself as
        // still resumed.
        isActivityResume = false;
        boolean activitysResume = checkAllActivitysResume();
        if(!activitysResume){
            // When the activity list is null or empty, checkAllActivitysResume has already invoked
            // this hook itself, so in that case it runs twice.
            isAllActivityNoResume();
        }
    }


    /**
     * Maintained by onResume and onStop and read across instances by checkAllActivitysResume.
     */
    protected boolean isActivityResume;

    /**
     * Returns true if any open BaseActivity is currently resumed.
     */
    protected boolean checkAllActivitysResume() {
        // Only BaseActivity instances whose flag is set count as resumed; other Activity types in
        // the list are ignored. The check stops at the first match.
        List<Activity> caches = ActivityManagers.getInstance().getActList();
        if(null == caches || caches.size() ==0){
            isAllActivityNoResume();
            return false;
        }else{
            for(Activity act : caches){
                if(act instanceof  BaseActivity){
                    if(((BaseActivity) act).isActivityResume){
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Empty by default. It is called when no BaseActivity is resumed, for subclasses that need to
     * react to that.
     */
    protected void isAllActivityNoResume(){

    }

    @Override
    protected void onRestart() {
        ULog.i(TAG, "-----onRestart----" + this.getLocalClassName());
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        ULog.i(TAG, "-----onDestroy----" + this.getLocalClassName());
        super.onDestroy();
        // Cancels network requests that were registered with this activity as their tag.
        NetUtils.getInstance().cancelTag(this);
    }

    protected String getStr(int res) {
        // Resolves the string through the application context held by ApplicationHelper rather
        // than through this activity.
        return ApplicationHelper.mApplicationContecx.getResources().getString(res);
    }

    /**
     * Shorthand for starting another screen of this app with a plain explicit intent and no
     * extras.
     */
    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        this.startActivity(intent);
    }
}
