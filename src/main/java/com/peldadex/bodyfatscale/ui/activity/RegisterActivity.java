/*
 * Drives a four-step sign-up wizard in a ViewPager: height, sex, birthday, then nickname and
 * password. Each page is a BasePager in a fixed-order list, and the back and next buttons both go
 * through btClick, which moves the pager and checks height on every forward step. Pressing next on
 * the last page reads every pager's value and validates the nickname and password. If all checks
 * pass, it saves a new UsersData row with the next free user ID and a hashed password, then opens
 * the login screen. The next button is hidden while the soft keyboard is up.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.RegisterPagerAdapter;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.model.RegisterInfo;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.pager.register.BasePager;
import com.peldadex.bodyfatscale.ui.pager.register.BirthdayPager;
import com.peldadex.bodyfatscale.ui.pager.register.HeightPager;
import com.peldadex.bodyfatscale.ui.pager.register.RegisterPager;
import com.peldadex.bodyfatscale.ui.pager.register.SexPager;
import com.peldadex.bodyfatscale.util.KeyBoardShowListener;
import com.peldadex.bodyfatscale.util.MD5Utils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "RegisterActivity";
    @BindView(R.id.iv_back_register)
    ImageView    iv_back_register;   //返回按钮
    @BindView(R.id.vp_register)
    ViewPager    vpRegister;         //中间的页面部分
    @BindView(R.id.btn_next_register)
    TextView     btn_next_register;  //下一步

    /**
     * Seeds the height page and is overwritten with the entered height when sign-up completes.
     */
    private int          mHeight = 176;                       //默认身高
    private int          mSex    = 0;                         //默认性别
    /**
     * Page the user is on, 0 to 3; set by btClick for button moves and by onPageSelected for
     * swipes.
     */
    private int          curIndex;
    /**
     * Order is fixed: btClick and doneBtClick fetch pages by position and cast them, so index 0
     * must be HeightPager and 3 must be RegisterPager.
     */
    private List<BasePager> pagers;          //中间区域viewpage 的team集合 (Height/Sex/Birthday/Register)
    private Birthday     mBirthday;
    private RegisterInfo mRegisterInfo;       //注册信息

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // Hides the next button while the keyboard is shown and restores it when the keyboard
        // closes.
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {//显示
                    ULog.e(TAG, "----------软键盘已弹出");
                    ViewUtils.hideView(btn_next_register);
                } else {//隐藏
                    ULog.e(TAG, "----------软键盘未弹出");
                    ViewUtils.displayView(btn_next_register);
                }
            }
        }, this);
    }

    @Override
    protected void initData() {
        // Reuses the list if initData runs again, so pages are not added twice.
        if (pagers == null) pagers = new ArrayList<>();
        else pagers.clear();
        pagers.add(new HeightPager(this, mHeight));
        pagers.add(new SexPager(this, mSex));
        pagers.add(new BirthdayPager(this));
        pagers.add(new RegisterPager(this));
        vpRegister.setAdapter(new RegisterPagerAdapter(pagers));
        // With a limit equal to the page count (4), every page stays alive, so values typed on
        // earlier pages are still there when doneBtClick reads them.
        vpRegister.setOffscreenPageLimit(pagers.size());
        vpRegister.addOnPageChangeListener(this);
    }

    //设置注册按钮文字
    private void setNextBtText(int pos) {
        // Positions 0 to 2 show "next"; position 3, or the 4 that btClick briefly sets, shows
        // "done".
        btn_next_register.setText(pos < 3 ? getString(R.string.next) : getString(R.string.done));
    }

    public void setbtn_next_register(boolean isEnable) {
        btn_next_register.setEnabled(isEnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key acts like the on-screen back arrow: it steps back one page and
            // only leaves the screen from the first page.
            case KeyEvent.KEYCODE_BACK:
                btClick(iv_back_register);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({ R.id.iv_back_register, R.id.btn_next_register })
    public void btClick(View view) {
        //-------先判断身高是否正常
        if (view.getId() == R.id.btn_next_register) {
            // Height is checked on every next press, whatever page is showing, so an out-of-range
            // value (below 100 or above 220) keeps the user on the current page.
            HeightPager mHeightPager = (HeightPager) pagers.get(0);
            int         value        = mHeightPager.getHeight();
            if (value < 100 || value > 220) {
                ToastUtil.showGravity(R.string.Please_enter_a_value_between_20_and_250_height, Gravity.CENTER);
                return;
            }
        }
        int index = curIndex;
        switch (view.getId()) {
            case R.id.iv_back_register:
                // Pre-decrement: from page 0 the index becomes -1, so the activity closes instead
                // of moving the pager.
                if (--index < 0) {
                    //此处为退出
                    finish();
                    return;
                }
                break;
            case R.id.btn_next_register:
                index++;
                // On the last page, next gives index 3 + 1 = 4, which equals pagers.size() and
                // stays 4; the pager stays on its last item, and the value 4 signals that the user
                // wants to finish.
                if (index > pagers.size()) {
                    index = pagers.size();
                }
                break;
        }
        // curIndex is assigned after setCurrentItem, so it ends up as the button's index even
        // though onPageSelected may also set it.
        vpRegister.setCurrentItem(index);
        curIndex = index;
        setNextBtText(curIndex);
        // Trace for next on the last page: curIndex is 4, so it is reset to 3 to match the visible
        // page, and then sign-up is attempted.
        if (curIndex >= 4 && view.getId() == R.id.btn_next_register) {
            curIndex = 3;
            doneBtClick();
        }
    }

    /**
     * Gathers the values from all four pages and checks them in order: height, nickname, then
     * password. The first failure shows a toast, shakes the offending field and returns. On
     * success it stores the user and hands over to login.
     */
    private void doneBtClick() {
        ULog.i(TAG, "-----------DoneBtClick-----");
        HeightPager mHeightPager = (HeightPager) pagers.get(0);
        mHeight = mHeightPager.getHeight();

        SexPager mSexPager = (SexPager) pagers.get(1);
        mSex = mSexPager.getSexValue();

        BirthdayPager mBirthdayPager = (BirthdayPager) pagers.get(2);
        mBirthday = mBirthdayPager.getBirthday();

        RegisterPager mRegisterPager = (RegisterPager) pagers.get(3);
        mRegisterInfo = mRegisterPager.getRegisterInfo();
        ULog.i(TAG, "----------height=" + mHeight + " sex=" + mSex + "----" + mBirthday + "  -----  " + mRegisterInfo);
        if (mHeight < 100 || mHeight > 220) {
            //非法身高
            ToastUtil.show(R.string.Please_enter_a_value_between_20_and_250_height);
            mHeightPager.shake_etHeight();
            return;
        }
        //检查注册信息
        if (TextUtils.isEmpty(mRegisterInfo.getName())) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
            mRegisterPager.shake_etName();
            return;
        }

        // Nicknames of 1 to 20 characters are accepted.
        if (mRegisterInfo.getName().length() > 20) {
            ToastUtil.show(R.string.nikename_over_tip);
            mRegisterPager.shake_etName();
            return;
        }

        if (TextUtils.isEmpty(mRegisterInfo.getPwd())) {
            ToastUtil.show(R.string.The_Password_cannot_be_empty);
            mRegisterPager.shake_etPwd();
            return;
        }

        // Together with the next check, passwords must be 6 to 20 characters long.
        if (mRegisterInfo.getPwd().length() < 6) { //密码小于六位
            ToastUtil.show(R.string.psw_less_tip);
            mRegisterPager.shake_etPwd();
            return;
        }
        if (mRegisterInfo.getPwd().length() > 20) { //密码超过20位
            ToastUtil.show(R.string.psw_over_tip);
            mRegisterPager.shake_etPwd();
            return;
        }
        // TextUtils.equals also treats two nulls as equal, so the repeated password must match
        // exactly.
        if (!TextUtils.equals(mRegisterInfo.getPwd(), mRegisterInfo.getRepwd())) {
            ToastUtil.show(R.string.The_password_is_inconsistency_twice);
            mRegisterPager.shake_etPwd();
            return;
        }

        //注册
        ULog.i(TAG, "注册的名字=" + mRegisterInfo.getName() + "----性别sex=" + mSex + "---运动员类型=" + mRegisterInfo.getRole());
        // Nicknames must be unique in the local database; this returns before any row is written.
        if (Daos.getInstance().isExistence(mRegisterInfo.getName())) {//如果名字存在
            ToastUtil.show(R.string.The_email_or_nickname_has_been_registered);
            return;
        }
        // New IDs follow the highest stored one, so a last ID of 7 gives the new user 8.
        long lastUserid = Daos.getInstance().getLastUserid();
        UsersData usersData = new UsersData();
        usersData.userID = lastUserid + 1;
        usersData.name = mRegisterInfo.getName();
        // Only the MD5 hash of the password is stored, never the typed text.
        usersData.psw = MD5Utils.getMd5(mRegisterInfo.getPwd());
        usersData.birthday = mBirthday.getFatterDay();
        usersData.height = mHeight;
        usersData.sex = mSex;
        usersData.profession = mRegisterInfo.getRole();
        usersData.save();
        ToastUtil.show(R.string.Registered_successfully);
        startActivity(LoginActivity.class);
        finish();
    }

    /**
     * Created when the activity object is built, so it already exists when initViews registers the
     * listener.
     */
    KeyBoardShowListener keyBoardShowListener = new KeyBoardShowListener(this);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ULog.i(TAG, "---onPageSelected position = " + position);
        // Keeps curIndex and the button label in step when the user swipes instead of tapping.
        curIndex = position;
        setNextBtText(curIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
