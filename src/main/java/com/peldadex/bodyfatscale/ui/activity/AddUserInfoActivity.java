/*
 * Collects a user's height, sex, birthday and athlete status over four ViewPager pages, sends them
 * to the server and, on success, stores the returned values locally. The next and back buttons and
 * the back key move between pages, and the height is checked before leaving the first page.
 * onPageSelected keeps curIndex and the next button in step with the visible page. done reads the
 * pages by position, so its casts depend on the order set in initData. After a successful update
 * the returned values go to preferences and the user's database row is updated before the screen
 * closes.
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
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.moudules.https.response.OriginalParametersResponse;
import com.peldadex.bodyfatscale.ui.pager.register.BasePager;
import com.peldadex.bodyfatscale.ui.pager.register.BirthdayPager;
import com.peldadex.bodyfatscale.ui.pager.register.HeightPager;
import com.peldadex.bodyfatscale.ui.pager.register.RolePager;
import com.peldadex.bodyfatscale.ui.pager.register.SexPager;
import com.peldadex.bodyfatscale.util.KeyBoardShowListener;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.ULog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddUserInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "AddUserInfoActivity";
    @BindView(R.id.vp_register)
    ViewPager vpRegister;
    @BindView(R.id.btn_next_register)
    TextView btn_next_register;
    @BindView(R.id.iv_back_register)
    ImageView iv_back_register;
    private List<BasePager> pagers;
    /**
     * Initial values handed to the height and sex pages; done overwrites them with the user's
     * choices.
     */
    private int mHeight = 176;
    private int mSex = 0;
    private int roleFlag;
    private Birthday mBirthday;
    /**
     * Index of the page last reported by onPageSelected; btClick starts from it.
     */
    private int curIndex;
    public static final int REQUEST_CODE = 77;
    KeyBoardShowListener keyBoardShowListener = new KeyBoardShowListener(this);


    @Override
    protected int loadLayoutById() {
        return R.layout.activity_writeguestinfo;
    }

    @Override
    protected void initViews() {
        // The next button is hidden while the soft keyboard is open and shown again when the
        // keyboard closes.
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    ULog.e(TAG, "----------软键盘已弹出");
                    ViewUtils.hideView(btn_next_register);
                } else {
                    ULog.e(TAG, "----------软键盘未弹出");
                    ViewUtils.displayView(btn_next_register);
                }
            }
        }, this);
    }

    @Override
    protected void initData() {
        // Clearing the list when initData runs again stops pages from being added twice.
        if (pagers == null) {
            pagers = new ArrayList<>();
        } else {
            pagers.clear();
        }
        // This order fixes the positions that done reads: 0 height, 1 sex, 2 birthday, 3 role.
        pagers.add(new HeightPager(this, mHeight));
        pagers.add(new SexPager(this, mSex));
        pagers.add(new BirthdayPager(this));
        pagers.add(new RolePager(this));
        vpRegister.setAdapter(new RegisterPagerAdapter(pagers));
        // All pages stay alive, so values entered earlier survive swiping and are still there when
        // done reads them.
        vpRegister.setOffscreenPageLimit(pagers.size());
        vpRegister.addOnPageChangeListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ULog.i(TAG, "------点击了返回键-------");
    }

    @OnClick({R.id.btn_next_register, R.id.iv_back_register})
    public void btClick(View v) {
        int index = curIndex;
        switch (v.getId()) {
            case R.id.btn_next_register:
                // The height must be between 100 and 220 to leave the first page; 95 or 230 shows
                // a toast and stays on the page.
                if (curIndex == 0) {
                    HeightPager heightPager = (HeightPager) pagers.get(0);
                    int height = heightPager.getHeight();
                    if (height < 100 || height > 220) {
                        ToastUtil.showGravity(R.string.Please_enter_a_value_between_20_and_250_height, Gravity.CENTER);
                        return;
                    }
                }


                index += 1;
                // On the last page the index is clamped: with four pages, 3 becomes 4 and then
                // back to 3, so the pager stays put.
                if (index >= pagers.size()) {
                    index = pagers.size() - 1;
                }
                break;
            case R.id.iv_back_register:
                index -= 1;
                // Going back from the first page leaves the screen instead of selecting page -1.
                if (index < 0) {
                    finish();
                    return;
                }

                break;
        }
        // onPageSelected moves curIndex, the button text and the next button along.
        vpRegister.setCurrentItem(index);
    }

    private void setNextBtText(int curIndex) {
        // Indexes 0 to 2 show "next"; index 3 and above show "done".
        btn_next_register.setText(curIndex < 3 ? getString(R.string.next) : getString(R.string.done));
    }

    public void setbtn_next_register(boolean isenable) {
        btn_next_register.setEnabled(isenable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDispenstion;
        // The back key acts like the back arrow, stepping to the previous page or finishing on the
        // first. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDispenstion = true;
            btClick(iv_back_register);
        } else {
            isDispenstion = super.onKeyDown(keyCode, event);
        }
        return isDispenstion;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        curIndex = position;
        setNextBtText(curIndex);
        // The next button is removed on the last page, so the final step is not taken through
        // btClick.
        if (curIndex == pagers.size() - 1) {
            ViewUtils.goneView(btn_next_register);
        } else {
            ViewUtils.displayView(btn_next_register);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Gathers the page values, checks height and network again, and sends an update request;
     * isAthlete becomes profession 1 or 0. Nothing is saved locally unless the server answers with
     * resultCode 0.
     */
    public void done(boolean isAthlete) {
        ULog.i(TAG, "---done----");
        HeightPager heightPager = (HeightPager) pagers.get(0);
        mHeight = heightPager.getHeight();


        SexPager sexPager = (SexPager) pagers.get(1);
        mSex = sexPager.getSexValue();

        BirthdayPager birthdayPager = (BirthdayPager) pagers.get(2);
        mBirthday = birthdayPager.getBirthday();
        ULog.i(TAG, "----Height = " + mHeight + "-----Sex = " + sexPager.getSexValue() + "----mBirthday = " + mBirthday.getFatterDay() + "----isAthlete = " + isAthlete);


        // Checked again because the height can change after the user leaves the first page.
        if (!(mHeight >= 100 && mHeight <= 220)) {
            ToastUtil.show(R.string.Please_enter_a_value_between_20_and_250_height);
            return;
        }

        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }

        Map<String, Serializable> paramMap = new HashMap<>();
        // The request targets the id stored under USER_ID in preferences.
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        paramMap.put("height", mHeight);
        paramMap.put("sex", mSex);
        paramMap.put("birthday", mBirthday.getFatterDay());
        paramMap.put("profession", isAthlete ? 1 : 0);


        NetUtils.getInstance().updateInfo(this, paramMap, new HttpResponse<OriginalParametersResponse>() {
            @Override
            public void result(boolean isRequestSuccess, String requestDes, OriginalParametersResponse originalParametersResponse) {
                ULog.i(TAG, "当前线程：" + Thread.currentThread().getName());
                if (!isRequestSuccess) {
                    ToastUtil.show(R.string.Network_connection_error);
                    return;
                }

                // resultCode 0 means success; 112 and 110 have their own messages, and any other
                // code shows a generic failure.
                if (originalParametersResponse.resultCode == 0) {
                    ToastUtil.show(R.string.Modify_Success);
                    updateLocalData(originalParametersResponse.originalParameters);
                    // The next login reloads the profile from the database, so the row is updated too.
                    UsersData usersData = Daos.getInstance().getUsersDataFromUserId(UserSpUtil.readLong("USER_ID"));
                    // If no row exists for the id, only preferences hold the new values.
                    if (usersData != null) {
                        usersData.height = mHeight;
                        usersData.sex = mSex;
                        usersData.birthday = mBirthday.getFatterDay();
                        usersData.profession = isAthlete ? 1 : 0;
                        usersData.update();
                    }
                    printUerInfo();
                    // The screen closes only on success; on any failure the user stays and can
                    // retry.
                    AddUserInfoActivity.this.finish();
                } else if (originalParametersResponse.resultCode == 112) {
                    ToastUtil.show(R.string.nickname_have_been_registered);
                } else if (originalParametersResponse.resultCode == 110) {
                    ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                } else {
                    ToastUtil.show(R.string.Modify_Failed);
                }
            }
        });


    }


    /**
     * Logs what preferences hold after updateLocalData, to confirm what was written.
     */
    private void printUerInfo() {
        long userid = UserSpUtil.readLong("USER_ID");

        int height = UserSpUtil.readInt("HEIGHT");

        int sex = UserSpUtil.readInt("SEX");

        int pro = UserSpUtil.readInt("PROFESSION");

        String bir = UserSpUtil.readString("BIRTHDAY");

        int year = UserSpUtil.readInt("YEAR");

        int mon = UserSpUtil.readInt("MONTHS");

        int day = UserSpUtil.readInt("DAY");

        int age = UserSpUtil.readInt("AGE");

        ULog.i(TAG, "--userid=" + userid + "---height" + height + "---sex=" + sex + "--pro=" + pro + "---bir" + bir + "---year=" + year + "--mon=" + mon + "---day" + day + "---age=" + age);
    }

    /**
     * Writes each returned field to preferences by its key, skipping empty and unknown keys.
     * height, sex and profession must be Integer and birthday must be a String, or the cast
     * throws. A birthday also yields YEAR, MONTHS, DAY and AGE, and the age is also set on the
     * scale user.
     */
    private void updateLocalData(Map<String, Serializable> result) {
        if (result == null) {
            return;
        }

        Set<String> sets = result.keySet();
        Serializable serializable;

        Integer value;
        for (String k : sets) {
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            serializable = result.get(k);
            if (TextUtils.equals("height", k)) {
                value = (Integer) serializable;
                UserSpUtil.writeInt("HEIGHT", value);
                continue;
            }
            if (TextUtils.equals("sex", k)) {
                value = (Integer) serializable;
                UserSpUtil.writeInt("SEX", value);
                continue;
            }
            if (TextUtils.equals("birthday", k)) {
                String BirthdayvalueStr = (String) serializable;
                UserSpUtil.writeString("BIRTHDAY", BirthdayvalueStr);

                // Each part falls back to its own default (1990, 6, 1) when the string does not
                // split into exactly three dash-separated parts, or when that part is not a
                // number.
                int year = getBirthdayIntValue(BirthdayvalueStr, 0, 1990);
                UserSpUtil.writeInt("YEAR", year);
                int mon = getBirthdayIntValue(BirthdayvalueStr, 1, 6);
                UserSpUtil.writeInt("MONTHS", mon);

                int day = getBirthdayIntValue(BirthdayvalueStr, 2, 1);
                UserSpUtil.writeInt("DAY", day);

                UserSpUtil.writeInt("AGE", getAgeByBirthday(year));
                ScaleUser.getUser().setAge(getAgeByBirthday(year));
                continue;
            }

            if (TextUtils.equals("profession", k)) {
                value = (Integer) serializable;
                UserSpUtil.writeInt("PROFESSION", value);
            }
        }


    }

    /**
     * Returns the part at index of a string split on "-". An empty string, or any count other than
     * three parts, gives the default, so "2000-5" yields the default for every index.
     */
    private int getBirthdayIntValue(String birthday, int index, int failuerDefault) {
        if (TextUtils.isEmpty(birthday)) {
            return failuerDefault;
        }

        String[] split = birthday.split("-");
        if (split != null && split.length == 3) {
            return NumUtils.string2Int(split[index], failuerDefault);

        }
        return failuerDefault;
    }

    /**
     * Age is the current calendar year minus the birth year, ignoring month and day. A birth year
     * 30 before the current one gives 30 even if the birthday has not yet come this year.
     */
    private int getAgeByBirthday(int birthday) {
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        return yearNow - birthday;
    }


}
