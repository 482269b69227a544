/*
 * Guest form made of a four-page ViewPager: height, sex, birthday and role. The pages are shown
 * through RegisterPagerAdapter, and curIndex follows the visible page through the page-change
 * listener. btClick moves one page forward or back and enforces the height range when leaving the
 * first page. Back from the first page, including the hardware back key, closes the form without a
 * result. The keyboard listener hides Next while the soft keyboard is open. done reads every page
 * by fixed index, builds a guest UserInfo and returns it to the caller.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import com.peldadex.bodyfatscale.model.UserInfo;
import com.peldadex.bodyfatscale.ui.pager.register.BasePager;
import com.peldadex.bodyfatscale.ui.pager.register.BirthdayPager;
import com.peldadex.bodyfatscale.ui.pager.register.HeightPager;
import com.peldadex.bodyfatscale.ui.pager.register.RolePager;
import com.peldadex.bodyfatscale.ui.pager.register.SexPager;
import com.peldadex.bodyfatscale.util.KeyBoardShowListener;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Twin of AddUserInfoActivity for a guest: the same four pages, but done() returns the guest as a
 * UserInfo (extra "1") instead of saving anything. Uid 0 and btId "0" mark it as not stored.
 */
public class GuestSelectWriteInfoActivity extends BaseActivity {
    private static final String TAG = "GuestSelectWriteInfoActivity";
    @BindView(R.id.iv_back_register)
    ImageView iv_back_register;
    @BindView(R.id.vp_register)
    ViewPager vpRegister;
    @BindView(R.id.btn_next_register)
    TextView btn_next_register;
    /**
     * Positions are fixed: 0 height, 1 sex, 2 birthday, 3 role. btClick and done cast by these
     * indexes, so reordering the list breaks those casts.
     */
    private List<BasePager> pagers;
    /**
     * Starts at 0 and is changed only by onPageSelected, never directly by btClick.
     */
    private int curIndex;
    KeyBoardShowListener keyBoardShowListener = new KeyBoardShowListener(this);

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_writeguestinfo;
    }

    @Override
    protected void initViews() {
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Next is shown again on close only when the page is not the last one, so the last
                // page never regains a Next button this way.
                if (isOpen) {
                    ViewUtils.hideView(btn_next_register);
                } else if (curIndex < pagers.size() - 1) {
                    ViewUtils.displayView(btn_next_register);
                }
            }
        }, this);
    }

    @Override
    protected void initData() {
        pagers = new ArrayList<>();
        // Starts the form at 176 for height and 0, male, for sex.
        pagers.add(new HeightPager(this, 176));
        pagers.add(new SexPager(this, 0));
        pagers.add(new BirthdayPager(this));
        pagers.add(new RolePager(this));
        vpRegister.setAdapter(new RegisterPagerAdapter(pagers));
        // A limit equal to the page count keeps all four pages attached, so their views and
        // entered values survive swiping back and forth.
        vpRegister.setOffscreenPageLimit(pagers.size());
        // Every page change, by the buttons or by a swipe, lands here, so next and back go on
        // from the page shown. The last page answers with its own two buttons.
        vpRegister.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curIndex = position;
                if (curIndex == pagers.size() - 1) {
                    ViewUtils.goneView(btn_next_register);
                } else {
                    ViewUtils.displayView(btn_next_register);
                }
            }
        });
    }

    @OnClick({R.id.btn_next_register, R.id.iv_back_register})
    public void btClick(View v) {
        int index = curIndex;
        if (v.getId() == R.id.btn_next_register) {
            int height = ((HeightPager) pagers.get(0)).getHeight();
            // Only leaving page 0 checks the range, and both ends are allowed: 95 shows a toast
            // and stays, 100 and 220 pass.
            if (curIndex == 0 && (height < 100 || height > 220)) {
                ToastUtil.showGravity(R.string.Please_enter_a_value_between_20_and_250_height, Gravity.CENTER);
                return;
            }
            // Clamped so Next can never go past the last page, which is index 3.
            index = Math.min(index + 1, pagers.size() - 1);
        } else if (--index < 0) {
            finish();
            return;
        }
        // setCurrentItem fires onPageSelected, which updates curIndex and the Next button.
        vpRegister.setCurrentItem(index);
    }

    /**
     * Changes only whether Next is enabled; whether it is visible stays with the listeners above.
     */
    public void setbtn_next_register(boolean isenable) {
        btn_next_register.setEnabled(isenable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through btClick, so it steps back a page. Only on page 0 does it close
        // the form, and then no result is set, so the caller sees RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btClick(iv_back_register);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void done(boolean isAthlete) {
        int height = ((HeightPager) pagers.get(0)).getHeight();
        // Checked again because a swipe can leave page 0 without the Next button's check.
        if (height < 100 || height > 220) {
            ToastUtil.show(R.string.Please_enter_a_value_between_20_and_250_height);
            return;
        }
        Birthday birthday = ((BirthdayPager) pagers.get(2)).getBirthday();
        UserInfo guest = new UserInfo();
        guest.setName(getString(R.string.acct_guest));
        guest.setUid(0);
        guest.setBtId("0");
        guest.setHeight(height);
        guest.setSex(((SexPager) pagers.get(1)).getSexValue());
        guest.setBirthday(birthday);
        // Counts calendar years only: a birthday late in the year already counts as reached from
        // January of that year.
        guest.setAge(Calendar.getInstance().get(Calendar.YEAR) - birthday.getYear());
        guest.setRole(isAthlete ? 1 : 0);
        ULog.i(TAG, "----guest = " + guest);
        // The caller reads the guest from this Serializable extra; GuestSelectActivity forwards it
        // unchanged.
        setResult(RESULT_OK, new Intent().putExtra("1", guest));
        finish();
    }
}
