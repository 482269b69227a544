/*
 * Main screen of the body fat scale app: it hosts five pages in a ViewPager switched by a bottom
 * RadioGroup, loads the stored profile, and keeps a BLE link to the bound scale. initUserInfo
 * copies the profile into the shared ScaleUser, which is what gets sent to the scale, and into a
 * UserInfo, which feeds the pages. While the screen is in front, a heartbeat message runs every 3
 * seconds and reconnects when the link is down. onStop, or all screens going to the background,
 * schedules a delayed disconnect, which onResume cancels. Scale callbacks acknowledge live and
 * offline measurements, save or show them on the dashboard page, and re-sync user info, clock and
 * history.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.MainPagerAdapter;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.model.UserInfo;
import com.peldadex.bodyfatscale.model.UserInfoCheckUtil;
import com.peldadex.bodyfatscale.moudules.load.LoadData2Service;
import com.peldadex.bodyfatscale.moudules.update.Updater;
import com.peldadex.bodyfatscale.ui.pager.main.BasePagerMain;
import com.peldadex.bodyfatscale.ui.pager.main.DashboardPager;
import com.peldadex.bodyfatscale.ui.pager.main.GoalPager;
import com.peldadex.bodyfatscale.ui.pager.main.InfoPager;
import com.peldadex.bodyfatscale.ui.pager.main.SetPager;
import com.peldadex.bodyfatscale.ui.pager.main.TrendsPager;
import com.peldadex.bodyfatscale.ui.view.dialogs.OfflineTextTipDialog;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.SpecialText;
import com.peldadex.bodyfatscale.util.StatusBarUtil;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.btble.ble.BlueToothAgency;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.btble.impl.BtBleManager;
import com.peldadex.btlibrary.btble.impl.scale.ScaleBle;
import com.peldadex.btlibrary.btble.impl.scale.callback.IMeasureResultCallback;
import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.impl.scale.upgrade.FirmwareUpgradeCallback;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends MonitorBluetoothStatusBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "MainActivity";
    /**
     * Heartbeat message code. Each time it is handled it posts itself again 3 s later, so one
     * pending message keeps the loop going until it is removed.
     */
    private static final int WHAT_CHECK_HEART = 10;// 检测设备心跳
    /**
     * Delayed disconnect code, posted by onStop and isAllActivityNoResume. onResume removes it, so
     * coming back before the delay ends keeps the link.
     */
    private static final int WHAT_DISCONNECT_DEVICE = 11;
    private ViewPager vpMain;
    private RadioGroup rgMain;

    /**
     * The page order is fixed: 0 goal, 1 info, 2 dashboard, 3 trends, 4 set. The helpers below
     * reach pages by these indexes, and most of them check that the size is exactly 5 before
     * casting.
     */
    private List<BasePagerMain> pagers = new ArrayList<BasePagerMain>();
    private MainPagerAdapter mAdapter;

    /**
     * Created with the activity on the main thread. The connect callbacks post their UI work
     * through it.
     */
    private Handler mHandler = new Handler();
    private BtBleManager mBtBleManager;
    private ScaleBle mScaleBle;
    private LoadData2Service mLoadData2Service;
    private Updater mUpdater;
    private UserInfoCheckUtil mUserInfoCheckUtil;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstBackTime;
    private ScaleUser user;
    /**
     * Most recent live measurement, replaced on each onReceiveMeasureResult.
     */
    private ScaleMeasureResult curResult;
    /**
     * True between onResume and onPause. Connect and disconnect toasts appear only while it is
     * set.
     */
    private boolean isResume;
    /**
     * Prompt to complete the profile, shown only when a scale is bound and the profile check
     * fails.
     */
    @BindView(R.id.addinfo_root_ll)
    LinearLayout addinfo_root_ll;
    /**
     * Overlay shown while no scale is bound. It is also registered as a click target in btClick.
     */
    @BindView(R.id.nopairedtiply_root_ll)
    LinearLayout nopairedtiply_root_ll;
    @BindView(R.id.root_rl)
    RelativeLayout root_rl;
    /**
     * Profile copy used to initialise the pages. It is separate from the ScaleUser singleton,
     * which is what the scale receives.
     */
    private UserInfo curUser;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        vpMain = (ViewPager) findViewById(R.id.vp_main);
        rgMain = (RadioGroup) findViewById(R.id.rg_main);
    }

    /**
     * Order matters here. The profile is loaded before the pages are built so curUser exists for
     * initSetData, initGoalData and initDashData. mScaleBle must be assigned here because onStart,
     * onResume and onDestroy dereference it without a null check.
     */
    @Override
    protected void initData() {
        ULog.i(TAG, "---initData----");
        mLoadData2Service = new LoadData2Service();
        mUserInfoCheckUtil = new UserInfoCheckUtil();
        // Hidden at start. checkIsBoundDevice in onResume decides whether it appears.
        ViewUtils.goneView(addinfo_root_ll);
        mUpdater = new Updater();
        mUpdater.checkVersion(this, false, true);
        mBtBleManager = BtBleManager.getInstance(this);
        initUserInfo();
        rgMain.setOnCheckedChangeListener(this);
        vpMain.addOnPageChangeListener(this);
        // Clearing first keeps the list at exactly five pages if initData runs again, which the
        // size == 5 guards depend on.
        pagers.clear();
        pagers.add(new GoalPager(this));
        pagers.add(new InfoPager(this));
        pagers.add(new DashboardPager(this));
        pagers.add(new TrendsPager(this));
        pagers.add(new SetPager(this));
        // A limit of 5 with five pages keeps every page instantiated, so updates pushed from this
        // activity reach pages that are not on screen.
        vpMain.setOffscreenPageLimit(5);
        mAdapter = new MainPagerAdapter(pagers);
        vpMain.setAdapter(mAdapter);
        // The checked-change listener is already attached, so checking the third radio child fires
        // onCheckedChanged, which maps its id to a page and moves the pager.
        rgMain.check(rgMain.getChildAt(2).getId());
        // switch to the scale BLE implementation
        mScaleBle = (ScaleBle) mBtBleManager.switchBle(BleType.SCALE);
        initDashData();
        initGoalData();
        initSetData();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms ends the process. Example: a press at t shows the toast; a
        // press at t+1500 exits; a press at t+2500 shows the toast again and resets firstBackTime.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstBackTime > 2000) {
            ToastUtil.show(R.string.Touch_again_to_exit);
            firstBackTime = secondTime;
        } else
            System.exit(0);
    }

    /**
     * 断开设备
     */
    public void disConnectDevice() {
        // Null-safe, so it does nothing after onDestroy has cleared mScaleBle.
        if (mScaleBle != null) {
            mScaleBle.disConnectDevice();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        // Dispatches the two message codes. Heartbeats call checkConnect and delayed disconnects
        // call disConnectDevice.
        switch (msg.what) {
            case WHAT_CHECK_HEART:// 检测心跳
                checkConnect();
                break;
            case WHAT_DISCONNECT_DEVICE:// 断开设备
                disConnectDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Counts heartbeats. It is only used in the log line.
     */
    int counts = 0;// 检测控制计次器

    /**
     * 检测connect
     */
    private void checkConnect() {
        // Removing before reposting keeps at most one heartbeat pending. The next check is
        // scheduled 3000 ms out whatever this check finds.
        this.removeMessages(WHAT_CHECK_HEART);
        this.sendEmptyMessageDelayed(WHAT_CHECK_HEART, 3000);// 3秒检测一次

        counts++;
        // Three cases. With no BLE object, or no stored "device_mac", nothing is done beyond
        // logging. A bound but disconnected scale triggers a reconnect.
        if (mScaleBle == null)
            ULog.i(TAG, "----checkConnect()---mScaleBle为空");
        else if (SpUtil.readString("device_mac", null) != null)
        {
            if (mScaleBle.isConnected())
                ULog.i(TAG, "----checkConnect()---设备--" + "已经" + "连接");
            else {
                ULog.i(TAG, "----checkConnect()---设备--" + "没有" + "连接");
                startConnectDevice();
            }
        } else
            ULog.i(TAG, "----checkConnect()---检测到未绑定设备");
        // The count is logged both raw and through SpecialText.numberLocle.
        ULog.i(TAG, "--count=" + counts + "---" + SpecialText.numberLocle(getApplication(), counts));
    }

    /**
     * Reads each persisted profile field from UserSpUtil and writes it into both the ScaleUser
     * singleton and a fresh UserInfo. Runs from initData and again at the end of most activity
     * results, which overwrites any guest data in ScaleUser.
     */
    private void initUserInfo() {
        user = ScaleUser.getUser();
        curUser = new UserInfo();
        String nickName = UserSpUtil.readString("NICK_NAME");
        user.setNike(nickName);
        curUser.setName(nickName);
        curUser.seteMail(UserSpUtil.readString("EMAIL"));

        long usid = UserSpUtil.readLong("USER_ID");
        // The stored id is reduced by a fixed offset. If the result is in [0, Integer.MAX_VALUE)
        // it becomes the uid, otherwise the raw value is cast. Example: 10000000123 gives 123,
        // while 456 gives a negative usid2 and so uid 456. The int cast keeps only the low 32 bits
        // of usid.
        long usid2 = usid - 10000000000l;
        if (usid2 >= 0 && usid2 < Integer.MAX_VALUE) {// 减去偏移后的值作为用户ID
            user.setUid((int) usid2);
            curUser.setUid((int) usid2);
        } else {// 否则直接取之前的ID
            user.setUid((int) usid);
            curUser.setUid((int) usid);
        }
        ULog.i(TAG, "--A--usid = " + usid + "--usid2 = " + usid2 + "    intmax=" + Integer.MAX_VALUE);
        String btid = UserSpUtil.readString("BT_ID");
        user.setBtId(btid);
        curUser.setBtId(btid);

        String bt_id = UserSpUtil.readString("BT_ID");
        user.setBtId(bt_id);
        curUser.setBtId(bt_id);

        int age = UserSpUtil.readInt("AGE");
        user.setAge(age);
        curUser.setAge(age);

        int sex = UserSpUtil.readInt("SEX");
        user.setSex(sex);
        curUser.setSex(sex);

        // The birthday is read in two forms: ScaleUser gets the BIRTHDAY string, while UserInfo
        // gets a Birthday built from the separate YEAR, MONTHS and DAY keys.
        String birthday = UserSpUtil.readString("BIRTHDAY");
        user.setBirthday(birthday);
        Birthday birth = new Birthday();
        birth.setYear(UserSpUtil.readInt("YEAR"));
        birth.setMonth(UserSpUtil.readInt("MONTHS"));
        birth.setDay(UserSpUtil.readInt("DAY"));
        curUser.setBirthday(birth);

        int height = UserSpUtil.readInt("HEIGHT");
        user.setHeight(height);
        curUser.setHeight(height);

        float weight = UserSpUtil.readFloat("WEIGHT");
        user.setWeight(weight);
        curUser.setWeight(weight);

        float impedance = UserSpUtil.readFloat("IMPEDANCE");
        user.setImpedance(impedance);
        curUser.setImpedance(impedance);

        // The stored profession becomes the scale role type and the UserInfo role.
        int profession = UserSpUtil.readInt("PROFESSION");
        user.setRoleType(profession);
        curUser.setRole(profession);
        ULog.i(TAG, "--------initData-----initUserInfo--" + user);
        ULog.i(TAG, "--------initData-----initUserInfo--" + curUser);
    }

    @Override
    protected void onResume() {
        // Marks the screen as resumed and refreshes the overlay or profile prompt. It cancels any
        // disconnect scheduled by onStop or isAllActivityNoResume, then starts the heartbeat
        // immediately.
        super.onResume();
        this.isResume = true;
        ULog.i(TAG, "---onResume() ");
        checkIsBoundDevice();
        removeMessages(WHAT_DISCONNECT_DEVICE);
        startChecks();
    }


    /**
     * The prompt appears when the check reports missing fields. This is only called from the
     * bound-device branch of checkIsBoundDevice.
     */
    private void checkUserInfo() {
        if (mUserInfoCheckUtil != null) {
            boolean isAll = mUserInfoCheckUtil.startCheckUserInfo();
            if (isAll) {
                ViewUtils.goneView(addinfo_root_ll);
            } else {
                ViewUtils.displayView(addinfo_root_ll);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stopping the heartbeat prevents reconnect attempts while the screen is not in front. The
        // link stays up until a disconnect message runs.
        super.onPause();
        this.isResume = false;
        ULog.i(TAG, "---onPause() ");
        // 停止心跳
        removeMessages(WHAT_CHECK_HEART);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ULog.i(TAG, "---onStop() ");
        // The disconnect waits 2000 ms, so a quick return through onResume cancels it and keeps
        // the connection.
        this.sendEmptyMessageDelayed(WHAT_DISCONNECT_DEVICE, 2000);// 2秒后断开
    }

    @Override
    protected void bluetoothStationReceive(Intent intent, String action) {
        super.bluetoothStationReceive(intent, action);
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    ULog.i(TAG, "STATE_OFF 手机蓝牙关闭");
                    ToastUtil.show(R.string.open_blue_tip);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    ULog.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    ULog.i(TAG, "STATE_ON 手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    ULog.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
            }
        }
    }

    /**
     * 检测设备是否绑定
     */
    private void checkIsBoundDevice() {
        // Unbound: show the pairing overlay over a translucent black background with light status
        // icons. Bound: hide the overlay, use a white background and dark icons, then check
        // profile completeness.
        boolean isDeviceBind = mScaleBle.isDeviceBound();
        if (!isDeviceBind) {
            ULog.i(TAG, "------checkIsBoundDevice----device is not bound");
            ViewUtils.displayView(nopairedtiply_root_ll);
            root_rl.setBackgroundColor(Color.parseColor("#cc000000"));
            StatusBarUtil.setDarkStatusIcon(this, false);
        } else {

            ULog.i(TAG, "------checkIsBoundDevice----device is bound !");
            ViewUtils.hideView(nopairedtiply_root_ll);
            root_rl.setBackgroundColor(Color.parseColor("#ffffff"));
            StatusBarUtil.setDarkStatusIcon(this, true);
            checkUserInfo();
        }
    }

    /**
     * Passes sex, name, email, height and birthday from curUser to the set page. The size == 5
     * guard ties index 4 to the expected page order before the cast.
     */
    private void initSetData() {
        if (pagers != null && pagers.size() == 5) {
            SetPager setPager = (SetPager) pagers.get(4);
            if (setPager != null && curUser != null) {
                setPager.initBaseData(curUser.getSex(), curUser.getName(), curUser.geteMail(), curUser.getHeight(),
                        curUser.getBirthday());
            }
        }
    }


    /**
     * Only asks the dashboard page to refresh its nickname. curUser is checked but its values are
     * not passed.
     */
    private void initDashData() {
        if (pagers != null && pagers.size() == 5) {
            DashboardPager dashboardPager = (DashboardPager) pagers.get(2);
            if (dashboardPager != null && curUser != null) {
                dashboardPager.updateUserNick();
            }
        }
    }

    /*
     * 单位切换
     */
    private void switchUnit(int i) {
        if (pagers != null && pagers.size() == 5) {
            BasePagerMain basePagerMain = pagers.get(i);
            if (basePagerMain != null)
                basePagerMain.switchUnitUpdate();
        }
    }

    /**
     * Gives the goal page the profile height.
     */
    private void initGoalData() {
        if (pagers != null && pagers.size() == 5) {
            GoalPager goalPager = (GoalPager) pagers.get(0);
            if (goalPager != null && curUser != null) {
                goalPager.initBaseData(curUser.getHeight());
            }
        }
    }

    /**
     * 新增最新的体重设置
     */
    public void goalPagerUpdateCurrentWeight() {
        if (pagers != null && pagers.size() > 0) {
            BasePagerMain basePagerMain = pagers.get(0);
            if (basePagerMain instanceof GoalPager) {
                float weight = UserSpUtil.readFloat("WEIGHT");
                ((GoalPager) basePagerMain).setCurrentWeight(true, weight);
            }
        }
    }

    /**
     * Asks the trends page to draw its target weight line. It needs at least four pages.
     */
    public void trendPagerUpdateTargetWeight() {
        if (pagers != null && pagers.size() > 3) {
            BasePagerMain basePagerMain = pagers.get(3);
            if (basePagerMain instanceof TrendsPager) {
                ((TrendsPager) basePagerMain).displayTargetWeightLine();
            }
        }
    }

    /**
     * Asks the trends page to reload its displayed data.
     */
    public void trendPagerRequestAvgData() {
        if (pagers != null && pagers.size() > 3) {
            BasePagerMain basePagerMain = pagers.get(3);
            if (basePagerMain instanceof TrendsPager) {
                ((TrendsPager) basePagerMain).requestDisplayData(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ULog.i(TAG, "---onActivityResult-----A");
        if (requestCode == ModifyBirthdayActivity.REQUESTCODE) {
            sendUserInfo();
        }
        if (requestCode == ModifyHeightActivity.REQUESTCODE) {
            sendUserInfo();
        }
        if (requestCode == DeviceManagerActivity.REQUEST_CODE) {
            // Clearing the device unbinds it, drops the link and resets the dashboard to its
            // waiting state. Execution then falls through to the common refresh, where the bound
            // check shows the pairing overlay.
            if (resultCode == DeviceManagerActivity.RESULT_CLEAR_SUCCESS) {
                if (mScaleBle != null)
                    mScaleBle.unbindDevice();
                disConnectDevice(); // 直接断开连接.
                DashboardPager dashboardPager = getDashboardPager();
                if (dashboardPager != null) {
                    dashboardPager.onNoResult(); // 切换到待测量页面.
                }
                ULog.i(TAG, "---onActivityResult-----接收到解绑命令");
            }
        } else if (requestCode == GuestSelectActivity.REQUEST_CODE) {
            // Choosing no change returns before any refresh or sync.
            if (resultCode == GuestSelectActivity.SELECT_NOCHANGE) {
                ULog.i(TAG, "接收到故--resultCode" + "==GuestSelectActivity.SELECT_NOCHANGE");
                // 什么都不做;
                return;
            } else if (resultCode == GuestSelectActivity.SELECT_CURRENT_LOGIN_UER) {// 回到登录的用户身上
                ULog.i(TAG, "接收到故--resultCode" + "==GuestSelectActivity.SELECT_CURRENT_LOGIN_UER");
                // Leaving guest mode re-enables the tabs and drops the link. The common refresh
                // below then reloads the logged-in profile into ScaleUser and sends it.
                Constants.isGuestModel = false;
                ViewUtils.enableRadioGroup(rgMain);
                DashboardPager dashboardPager = getDashboardPager();
                if (dashboardPager != null) {
                    dashboardPager.onNoResult(); // 切换到待测量页面.
                }
                disConnectDevice();
            } else if (resultCode == GuestSelectActivity.SELECT_GUEST) {// 切换到其他的用户身上
                ULog.i(TAG, "接收到故--resultCode" + "==GuestSelectActivity.SELECT_GUEST");
                // Guest mode disables the tab buttons and loads the guest profile, taken from the
                // extra "1", into ScaleUser. data must be non-null on this path.
                Constants.isGuestModel = true;
                ViewUtils.disableRadioGroup(rgMain);
                UserInfo guestUserInfo = (UserInfo) data.getSerializableExtra("1");
                ULog.i(TAG, "guestUserInfo =  " + guestUserInfo);
                setUser(guestUserInfo);
                DashboardPager dashboardPager = getDashboardPager();
                if (dashboardPager != null) {
                    dashboardPager.onNoResult(); // 切换到待测量页面.
                }
                disConnectDevice();
                // Returning here is needed: the common tail calls initUserInfo, which would
                // overwrite the guest in ScaleUser with the stored profile.
                return;
            }
        }
        if (requestCode == AddUserInfoActivity.REQUEST_CODE) {
            ULog.i(TAG, "---onActivityResult-----requestCode" + "==AddUserInfoActivity.REQUEST_CODE--" + "添加用户信息界面返回");
            // An incomplete profile keeps the prompt visible and skips the refresh and sync. A
            // complete one hides it and continues.
            boolean isAll = mUserInfoCheckUtil.startCheckUserInfo();
            if (!isAll) {
                ViewUtils.displayView(addinfo_root_ll);
                return;
            } else
                ViewUtils.goneView(addinfo_root_ll);
        }
        ULog.i(TAG, "---onActivityResult-----B");
        // Common tail: re-check binding, reload the profile, send it and the clock to the scale,
        // and refresh the set, goal and dashboard pages.
        checkIsBoundDevice();
        initUserInfo();
        // 同步给设备信息
        sendUserInfo();
        syncSystemClock();
        initSetData();
        initGoalData();
        initDashData();

    }

    /**
     * Copies the guest into the ScaleUser singleton only. curUser keeps the logged-in profile, and
     * weight and impedance are not overwritten. A null guest changes nothing.
     */
    private void setUser(UserInfo guestUserInfo) {
        if (guestUserInfo == null)
            return;
        ScaleUser user = ScaleUser.getUser();
        user.setBtId(guestUserInfo.getBtId());
        user.setUid(guestUserInfo.getUid());
        user.setAge(guestUserInfo.getAge());
        user.setNike(guestUserInfo.getName());
        user.setBirthday(guestUserInfo.getBirthday().getFatterDay());
        user.setHeight(guestUserInfo.getHeight());
        user.setSex(guestUserInfo.getSex());
        user.setRoleType(guestUserInfo.getRole());
        initDashData();
        // 同步给设备信息
        sendUserInfo();
        syncSystemClock();
    }

    /**
     * 连接设备
     */
    private void startConnectDevice() {
        // Reads the bound address again. If it is empty, the unbound overlay is refreshed instead
        // of connecting.
        ULog.i(TAG, "------startConnectDevice()----");
        final String bondDeviceAddress = SpUtil.readString("device_mac", null);
        if (TextUtils.isEmpty(bondDeviceAddress)) {
            ULog.i(TAG, "------startConnectDevice----" + "device is not bound");
            checkIsBoundDevice();
        } else {
            ULog.i(TAG, "------startConnectDevice----" + bondDeviceAddress);
            if (mScaleBle != null)
                mScaleBle.startConnect(bondDeviceAddress);
        }
    }

    @Override
    protected void onStart() {
        // Callbacks are registered on every start, so the scale's connect, measure and firmware
        // events reach this screen.
        super.onStart();
        // 注册连接、测量和固件升级回调
        mScaleBle.registerConnectCallback(mConnectCallback);
        mScaleBle.registerMeasureResultCallback(measureResultCallback);
        mScaleBle.registerFirmwareUpgradeCallback(mFirmwareUpgradeCallback);
    }

    /**
     * Forwards the delete-all request to the scale. updateUserInfoSuccess reacts if a clear
     * happened within the last 2000 ms.
     */
    public void requestDelAllUser() {
        if (mScaleBle != null)
            mScaleBle.requestDelAllUser();
    }

    /**
     * Reports false when there is no BLE object.
     */
    public boolean scalebleIsConnect() {
        return mScaleBle != null ? mScaleBle.isConnected() : false;
    }

    /**
     * 连接回调接口
     */
    private ConnectCallback mConnectCallback = new ConnectCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ULog.i(TAG, "------onConnected------");
                    if (isResume)
                        ToastUtil.show(R.string.tzhchylj);
                    // Lets the dashboard show its connected state.
                    setDashboardPagerConnectImage(true);
                }
            });
        }

        @Override
        public void onScaleWake() {
            ULog.i(TAG, "------onScaleWake------");
            // Each time the scale wakes, its clock is synced.
            syncSystemClock();
        }

        @Override
        public void onScaleSleep() {
            ULog.i(TAG, "------onScaleSleep------");
            // When the scale goes to sleep, its stored offline records are requested.
            sendHistoryDataRequest();// 请求离线数据
        }

        @Override
        public void onDisConnected() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ULog.i(TAG, "------onDisConnected------");
                    if (isResume)
                        ToastUtil.show(R.string.tzhchdklj);
                    setDashboardPagerConnectImage(false);

                    // The heartbeat restarts only when the base class reports every screen
                    // resumed. Otherwise it stays stopped so no reconnects happen in the
                    // background.
                    if (MainActivity.this.checkAllActivitysResume() == true) // 所有的界面都在前台,那么我们重新启动心跳.
                    {
                        startChecks();
                    }
                }
            });
        }

    };

    /**
     * Handles measurement, history, error and user-sync events. Live and offline records are
     * acknowledged as soon as the callback arrives, before any UI work.
     */
    private IMeasureResultCallback measureResultCallback = new IMeasureResultCallback() {
        @Override
        public void onReceiveMeasureResult(final ScaleMeasureResult result) {
            ULog.i(TAG, "-----onReceiveMeasureResult------result = " + result);
            if (result != null) {
                if (mScaleBle != null) {
                    // Acknowledges first. Then the measured resistance and weight are stored in
                    // ScaleUser and the updated user is sent back to the scale.
                    mScaleBle.sendMesureACK();
                    ScaleUser.getUser().setImpedance(result.getResistance());
                    ScaleUser.getUser().setWeight(result.getWeight());
                    mScaleBle.setUserInfo(ScaleUser.getUser());
                }

                curResult = result;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rgMain == null)// 奇怪了,这里没有控件了!.
                        {

                        } else {
                            // With three or fewer tab buttons, the result is not shown.
                            if (rgMain.getChildCount() > 3)// 异常情况,这里就不要弹出界面,或者处理了.
                            {
                                // Follows the unit the scale reports. Example: the app is in kg
                                // and the result says "lb", so isKgUnit becomes false, IS_KG_MODEL
                                // is saved as false, and the goal, dashboard and trends pages
                                // redraw. Other unit strings leave the unit unchanged.
                                if ("kg".equals(result.getWeightUnit())) {
                                    ULog.i(TAG, "-----onReceiveMeasureResult------kg模式1");
                                    if (Constants.isKgUnit == false) {
                                        ULog.i(TAG, "-----onReceiveMeasureResult------kg模式2");
                                        Constants.isKgUnit = true;
                                        SpUtil.writeBoolean("IS_KG_MODEL", true);
                                        ceshiSwitchUnit();// 切换单位.
                                    }
                                } else if ("lb".equals(result.getWeightUnit())) {
                                    ULog.i(TAG, "-----onReceiveMeasureResult------lb模式1");
                                    if (Constants.isKgUnit == true) {
                                        ULog.i(TAG, "-----onReceiveMeasureResult------lb模式2");
                                        Constants.isKgUnit = false;
                                        SpUtil.writeBoolean("IS_KG_MODEL", false);
                                        ceshiSwitchUnit();// 切换单位.
                                    }
                                }


                                // Handed to the dashboard after any unit switch, so it is shown in
                                // the new unit.
                                BasePagerMain mDashboardPager = pagers.get(2);
                                mDashboardPager.initData(result);

                            }

                        }


                    }
                });
            }
        }

        @Override
        public void onWeightOverLoad() {
            ULog.i(TAG, "-----onWeightOverLoad------ ");
        }

        @Override
        public void onReceiveHistoryRecord(final OfflineMeasureResult result) {

            if (mScaleBle != null) {
                ULog.i(TAG, "-----onReceiveHistoryRecord------" + "接收到了离线数据" + "回应了一个" + "-----ACK");
                mScaleBle.sendGetHistoryACK();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (result == null)
                        return;
                    if (mLoadData2Service == null)
                        return;

                    // Records with a weight of zero or less are dropped without saving.
                    if (result.getWeight() <= 0)// 说明这条数据是故障的
                    {
                        return;
                    }

                    ULog.i(TAG, "-----onReceiveHistoryRecord------result = " + result.toString());

                    // Suspicious records are saved only if the user presses OK in the dialog;
                    // cancel discards them. Other records are saved and shown straight away.
                    if (result.isSuspectedData()) {// 如果是可疑数据
                        // 生成对话框,提示用户是否保存
                        OfflineTextTipDialog textTipDialog = new OfflineTextTipDialog(MainActivity.this, StringUtils.getResStr(R.string.Offline_measurements_awaiting_confirmation)); //可疑数据
                        textTipDialog.setListener(new OfflineTextTipDialog.ICancelOkBtListener() {
                            @Override
                            public void cancel(Dialog dialogView) {
                                dialogView.cancel();
                            }

                            @Override
                            public void ok(Dialog dialogView) {
                                dialogView.cancel();
                                if (mLoadData2Service != null) {
                                    mLoadData2Service.load(MainActivity.this, MainActivity.this, result, true);
                                    disPlayOffData(result);
                                }
                            }
                        });
                        String valueTip = StringUtils.getResStr(R.string.offline_data_value_tip);
                        // The weight is converted, rounded to one decimal and given unitKg in kg
                        // mode, or formatted through unitDisplay2 with unitLb in lb mode. valueTip
                        // takes the weight first, then the time.
                        String weight = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(result.getWeight()), 1) + "";
                        if (Constants.isKgUnit) {
                            weight += unitKg;
                        } else
                            weight = ScaleBaseUtils.unitDisplay2(weight, unitLb);

                        String time = ScaleBaseUtils.timeFatmat(result.getMeasureTime(), 3);

                        textTipDialog.show();
                        textTipDialog.setTip2Str(String.format(valueTip, weight, time));
                    } else {
                        mLoadData2Service.load(MainActivity.this, MainActivity.this, result, true);
                        disPlayOffData(result);
                    }
                }

                // Takes the offline record as a ScaleMeasureResult and passes it to the dashboard.
                // It only does this when the pager list has exactly five entries.
                public void disPlayOffData(ScaleMeasureResult offScaleMeasureResult) {

                    if (pagers == null || pagers.size() != 5)
                        return;
                    BasePagerMain basePagerMain = pagers.get(2);
                    if (basePagerMain != null && basePagerMain instanceof DashboardPager) {
                        DashboardPager dashboardPager = (DashboardPager) basePagerMain;
                        dashboardPager.disHistoryMesureData(offScaleMeasureResult);
                    }
                }
            });
        }

        @Override
        public void onFatMeasureError(int type) {
            ULog.i(TAG, "-----onFatMeasureError------type = " + type);
            // The error type is only logged. Users under 18 get the age tip; everyone else gets
            // the generic fat-measurement error.
            if (ScaleUser.getUser().getAge() < 18) {
                ToastUtil.show(R.string.select_age_tip);
            } else {
                ToastUtil.show(R.string.mesure_fat_error_tip);
            }
        }

        @Override
        public void onHistoryDownloadDone() {
            ULog.i(TAG, "-----onHistoryDownloadDone------");
        }

        @Override
        public void onReceiveTime(long time) {// 获得设备时间
            ULog.i(TAG, "-----onReceiveTime------" + time);
            sendUserInfo();// 发送用户信息
        }

        @Override
        public void updateUserInfoSuccess() {// 用户更新成功
            ULog.i(TAG, "设置用户信息成功");
            long CLEAR_ALLUSER_INFO_TIME = SpUtil.readLong("CLEAR_ALLUSER_INFO_TIME");
            boolean isShow = SpUtil.readBoolean("CLEAR_ALLUSER_INFO_DIALOG_HASSHOW");
            if ((System.currentTimeMillis() - CLEAR_ALLUSER_INFO_TIME) < 2000) {
                ULog.i(TAG, "---updateUserInfoSuccess--2秒之前有清空用户的操作");
                sendUserInfo();// 清除数据后，一定要向体脂秤发送指令
                if (isShow == false) {
                    SpUtil.writeBoolean("CLEAR_ALLUSER_INFO_DIALOG_HASSHOW", true);
                    ToastUtil.show(R.string.clearAllUserInfoSuccess);
                }
            }
            sendHistoryDataRequest();
        }

    };

    /**
     * 固件升级回调
     */
    private FirmwareUpgradeCallback mFirmwareUpgradeCallback = new FirmwareUpgradeCallback() {
        @Override
        public void onUpgradeResponse(int percent) {
            ULog.i(TAG, "-----onUpgradeResponse------percent = " + percent);
        }

        @Override
        public void onUpgradeResult(int result, int type) {
            ULog.i(TAG, "-----onUpgradeResult------result = " + result + ", type = " + type);
        }

        @Override
        public void onLowPower() {
            ULog.i(TAG, "-----onLowPower------");
        }
    };

    /**
     * Redraws the goal, dashboard and trends pages for the new unit. The info and set pages are
     * not touched.
     */
    private void ceshiSwitchUnit() {
        ULog.i(TAG, "当前单位模式------Constants.isKgUnit=" + Constants.isKgUnit);
        switchUnit(0);
        switchUnit(2);
        switchUnit(3);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = -1;
        switch (checkedId) {
            case R.id.rb_dashboard:
                index = 2;
                break;
            case R.id.rb_goal:
                index = 0;
                break;
            case R.id.rb_info:
                index = 1;
                break;
            case R.id.rb_set:
                index = 4;
                break;
            case R.id.rb_trends:
                index = 3;
                break;
        }
        if (index >= 0 && index < pagers.size()) {
            vpMain.setCurrentItem(index);
        }
    }

    /**
     * The page listener is empty, so swiping does not change the checked tab; the tabs drive the
     * pager in one direction only.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScaleBle.unregisterConnectCallback();
        // 释放蓝牙管理
        mBtBleManager.releaseOnActivityDestroy();
        mBtBleManager = null;
        mScaleBle = null;
    }

    /**
     * 发送用户信息
     */
    public void sendUserInfo() {
        if (mScaleBle != null) {
            mScaleBle.setUserInfo(ScaleUser.getUser());
            ULog.i(TAG, "--------下发了用户数据---" + ScaleUser.getUser());
        }
    }

    /**
     * 同步系统时间
     */
    private void syncSystemClock() {
        // Asks the scale to take the phone's current time.
        if (mScaleBle != null) {
            ULog.i(TAG, "--------同步时钟---");
            mScaleBle.syncSystemClock();
        }
    }

    /**
     * 向秤请求历史数据
     */
    private void sendHistoryDataRequest() {
        // Nothing is requested when the user's btId is empty or "0". Otherwise the scale is asked
        // for that btId's records.
        ScaleUser user = ScaleUser.getUser();
        if (TextUtils.isEmpty(user.getBtId()) || (TextUtils.equals("0", user.getBtId()))) {
            return;
        }
        if (mScaleBle != null)
            mScaleBle.requestHistoryRecords(user.getBtId());
        ULog.i(TAG, "--------尝试请求历史数据---" + "user.getBtId()=" + user.getBtId());
    }

    /**
     * 通知dashboard，是否已经连接蓝牙设备。
     */
    private void setDashboardPagerConnectImage(boolean connectedFlag) {
        // Does nothing while the pager list has no dashboard at index 2.
        DashboardPager dashboardPager = getDashboardPager();
        if (dashboardPager != null)
            dashboardPager.setDashboardPagerConnectImage(connectedFlag);
    }

    /**
     * 开始检测是否连接设备
     */
    private void startChecks() {
        // Clears any pending heartbeat and sends one at once, so the first check runs without the
        // 3 s delay.
        removeMessages(WHAT_CHECK_HEART);
        sendEmptyMessage(WHAT_CHECK_HEART); // 打开自检
    }

    /**
     * 简介:
     * 功能:开始绑定
     */
    @OnClick({R.id.addinfo_pair_now_tv, R.id.nopairedtiply_pair_now_tv, R.id.nopairedtiply_root_ll})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.addinfo_pair_now_tv: {
                ULog.i(TAG, "----------addinfo_pair_now_tv");
                Intent intent = new Intent(this, AddUserInfoActivity.class);
                startActivityForResult(intent, AddUserInfoActivity.REQUEST_CODE);
                break;
            }
            case R.id.nopairedtiply_pair_now_tv:
                ULog.i(TAG, "----------nopairedtiply_pair_now_tv");
                // 选择连接还是没有连接!
                if (BlueToothAgency.getInstance().isBluetoothOpen() == true) {
                    Intent mIntent = new Intent(this, BindDeviceActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(this, BindDeviceHintActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.nopairedtiply_root_ll:
                ULog.i(TAG, "----------nopairedtiply_root_ll");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the page at index 2 only when it really is a DashboardPager, otherwise null. Callers
     * skip their update on null.
     */
    private DashboardPager getDashboardPager() {
        if (pagers == null)
            return null;
        if (pagers.size() > 2) {
            BasePagerMain mDashboardPager = pagers.get(2);
            if (mDashboardPager instanceof DashboardPager) {
                return (DashboardPager) mDashboardPager;
            }
        }
        return null;
    }

    @Override
    protected void isAllActivityNoResume() { // 所有的界面都不在前台了
        ULog.i(TAG, "检测到所有的界面都在后台了");
        removeMessages(WHAT_CHECK_HEART);
        sendEmptyMessageDelayed(WHAT_DISCONNECT_DEVICE, 3000);
    }

}
