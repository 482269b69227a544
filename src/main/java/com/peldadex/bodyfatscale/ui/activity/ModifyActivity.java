/*
 * Screen for editing one text profile value, either the nickname or the email, chosen by an int
 * extra. initData reads the mode and the starting text from the Intent, sets the matching hint and
 * fills the input. btClick handles back and done. On done, an email goes only to the
 * shared-preference store; a nickname of at most 20 characters goes to the user's UsersData row
 * and to preferences. The screen stays open after a save, with displayValue set to the new text.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;

/**
 * Describe:修改页面，传过来的是昵称...也可以通过传递一个标志-->设置不同属性，目前仅考虑做昵称和email的编辑
 */

public class ModifyActivity extends BaseActivity {
    /**
     * Values of the MODIFY_STYLE extra. 0, the default when the extra is absent, matches neither
     * mode.
     */
    public static final int MODIFY_NAME = 1;
    public static final int MODIFY_EMAIL = 2;
    public static final String MODIFY_STYLE = "MODIFY_STYLE";
    public static final String DISPLAY_VALUE = "DISPLAY_VALUE";
    /**
     * Mode read in initData; btClick branches on it.
     */
    public int CURRENT_MODIFY_STYLE = 0;

    private String displayValue;

    @BindView(R.id.modify_ed)
    EditText modify_ed;

    private static final String TAG = "ModifyActivity";
    private NetUtils myNetUtils;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which leads to finish().
        CURRENT_MODIFY_STYLE = getIntent().getIntExtra(MODIFY_STYLE, 0);
        displayValue = getIntent().getStringExtra(DISPLAY_VALUE);
        if (CURRENT_MODIFY_STYLE == 0)
            finish();
        else {
            if (CURRENT_MODIFY_STYLE == MODIFY_NAME) {
                modify_ed.setHint(R.string.nike_name);
                // setMaxEms limits the field's width in ems, not its character count; the
                // 20-character limit is checked in btClick.
                modify_ed.setMaxEms(20);
            } else if (CURRENT_MODIFY_STYLE == MODIFY_EMAIL) {
                modify_ed.setHint(R.string.email);
            }
        }
        myNetUtils = NetUtils.getInstance();
        modify_ed.setText(displayValue);
    }

    @OnClick({R.id.modify_back_bt, R.id.modify_done_tv})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.modify_back_bt:
                finish();
                break;
            case R.id.modify_done_tv:
                final String modifyStr = modify_ed.getText().toString().trim();
                // The email has no column in UsersData; it is kept under "EMAIL", where the
                // find-password page reads it. The nickname is left as it is.
                if (CURRENT_MODIFY_STYLE == MODIFY_EMAIL) {
                    UserSpUtil.writeString("EMAIL", modifyStr);
                    ToastUtil.show(R.string.Modify_Success);
                    displayValue = modifyStr;
                    break;
                }
                // The length is counted after trim, so "  abc  " has length 3 and passes. 21
                // characters or more shows the tip and keeps the screen open without saving.
                if (modifyStr.length() > 20) {
                    ToastUtil.show(R.string.nikename_over_tip);
                    return;
                }
                //---------保存到数据库
                long userid = UserSpUtil.readLong("USER_ID");
                UsersData usersData = Daos.getInstance().getUsersDataFromUserId(userid);
                usersData.name = modifyStr;
                usersData.update();
                ToastUtil.show(R.string.Modify_Success);
                UserSpUtil.writeString("NICK_NAME", modifyStr);
                displayValue = modifyStr;
                break;
        }
    }

}
