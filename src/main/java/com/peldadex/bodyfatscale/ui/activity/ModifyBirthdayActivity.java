/*
 * Screen for changing the user's birthday with a BirthdayView picker. initData takes the current
 * birthday from a serializable Intent extra and moves the picker to that date after layout. On
 * done, modifyBirthday compares the picked date string with the original and closes if they match.
 * Otherwise it updates the UsersData row and stores the date, its year, month and day, and the age
 * in preferences. Outside guest mode it also updates the in-memory ScaleUser's age.
 * originalBirthday is changed in place, so a second save compares against the new date.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.view.BirthdayView;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.ULog;

import java.util.Calendar;

public class ModifyBirthdayActivity extends BaseActivity {
    /**
     * Key of the Serializable Birthday extra read in initData.
     */
    public static String ORIGINAL_BIRTHDAY = "ORIGINAL_BIRTHDAY";
    public static final int REQUESTCODE = 333;
    private static final String TAG = "ModifyBirthdayActivity";
    @BindView(R.id.modifybirthday_back_bt)
    ImageView modifybirthday_back_bt;
    @BindView(R.id.bdv_birthday_pager)
    BirthdayView bdv_birthday_pager;
    @BindView(R.id.modifybirthday_done_tv)
    TextView modifybirthday_done_tv;

    Birthday originalBirthday;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_modifybirthday;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        originalBirthday = (Birthday) getIntent().getSerializableExtra(ORIGINAL_BIRTHDAY);
        if (originalBirthday == null) finish();
        // The date is applied on the first global layout pass, not at once, so setCurrentDate runs
        // after the picker has been measured and laid out.
        bdv_birthday_pager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so later layout passes do not reset
                        // the picker to the original date over the user's choice.
                        bdv_birthday_pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        bdv_birthday_pager.setCurrentDate(originalBirthday.getYear(), originalBirthday.getMonth(), originalBirthday.getDay());
                    }
                });
    }

    @OnClick({R.id.modifybirthday_back_bt, R.id.modifybirthday_done_tv})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.modifybirthday_back_bt:
                finish();
                break;
            case R.id.modifybirthday_done_tv:
                modifyBirthday();
                break;
            default:
                break;
        }
    }

    private void modifyBirthday() {
        String birthday = bdv_birthday_pager.getBirthday().getFatterDay();
        ULog.i(TAG, "---" + birthday);
        // An identical formatted string skips the database write but still reports success and
        // closes the screen.
        if (TextUtils.equals(birthday, originalBirthday.getFatterDay())) {
            ToastUtil.show(R.string.Modify_Success);
            finish();
            return;
        }
        //---------保存到数据库
        long userid = UserSpUtil.readLong("USER_ID");
        // The row is located through the USER_ID preference. The database write comes before the
        // preference updates below.
        UsersData usersData = Daos.getInstance().getUsersDataFromUserId(userid);
        usersData.birthday = birthday;
        usersData.update();
        ToastUtil.show(R.string.Modify_Success);
        //---------修改内存中的User的生日------------
        UserSpUtil.writeString("BIRTHDAY", birthday);
        // The parts are parsed back from the saved string, not read from the picker. Indexes 0, 1
        // and 2 of the dash-split string give year, month and day, with fallbacks 1990, 6 and 1.
        int year = getBirthdayIntValue(birthday, 0, 1990);
        UserSpUtil.writeInt("YEAR", year);
        originalBirthday.setYear(year);
        int mon = getBirthdayIntValue(birthday, 1, 6);
        UserSpUtil.writeInt("MONTHS", mon);
        originalBirthday.setMonth(mon);
        int day = getBirthdayIntValue(birthday, 2, 1);
        UserSpUtil.writeInt("DAY", day);
        originalBirthday.setDay(day);
        UserSpUtil.writeInt("AGE", getAgeByBirthday(year));
        // In guest mode only the stored values change; the ScaleUser is left as it was.
        if (!Constants.isGuestModel) ScaleUser.getUser().setAge(getAgeByBirthday(year));
    }

    /**
     * Returns part i of a dash-separated date string. It returns defaultValue when the string is
     * empty or does not split into exactly three parts; the part itself is parsed by
     * NumUtils.string2Int with the same default.
     */
    private int getBirthdayIntValue(String birthDay, int i, int defaultValue) {
        if (!TextUtils.isEmpty(birthDay)) {
            String[] args = birthDay.split("-");
            if (args.length == 3) {
                defaultValue = NumUtils.string2Int(args[i], defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Age is the difference of calendar years only; month and day are ignored. The result
     * therefore goes up when the calendar year changes, not on the birthday itself.
     */
    private int getAgeByBirthday(int year) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) - year;
    }
}
