/*
 * Screen for changing the user's height as a whole number typed into a text field. initData reads
 * the current height from an int extra, shows it, and enables the done view only while the field
 * is non-empty. done accepts values from 100 to 220. An unchanged value closes the screen. Any
 * other value is saved to the user's UsersData row, the HEIGHT preference and the in-memory
 * ScaleUser, and the screen stays open with originalHeight set to the new value.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.util.MyTextWatcher;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;

/**
 * Describe:修改身高
 */

public class ModifyHeightActivity extends BaseActivity {
    public static final int REQUESTCODE = 107;
    public static String ORIGINAL_HEIGHT = "ORIGINAL_HEIGHT";
    @BindView(R.id.modifyheight_back_bt)
    ImageView modifyheight_back_bt;
    @BindView(R.id.et_height_pager)
    EditText et_height_pager;
    @BindView(R.id.modifyheight_done_tv)
    TextView modifyheight_done_tv;

    int originalHeight;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_modifyheight;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // -1 marks a missing extra and leads to finish().
        originalHeight = getIntent().getIntExtra(ORIGINAL_HEIGHT, -1);
        if (originalHeight == -1) finish();
        et_height_pager.setText("" + originalHeight);
        // Watches edits so an empty field cannot be submitted. A field holding only spaces still
        // enables done, and done trims the text before parsing.
        et_height_pager.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String height = s.toString();
                if (TextUtils.isEmpty(height))
                    modifyheight_done_tv.setEnabled(false);
                else modifyheight_done_tv.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.modifyheight_back_bt, R.id.modifyheight_done_tv})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.modifyheight_back_bt:
                finish();
                break;
            case R.id.modifyheight_done_tv:
                done();
                break;
            default:
                break;
        }
    }

    private void done() {
        // 校验是否符合规则
        String height = et_height_pager.getText().toString().trim();
        int h = NumUtils.string2Int(height);
        // The range is inclusive: 100 and 220 pass, while 99 and 221 show the tip and keep the
        // screen open.
        if (h < 100 || h > 220) {
            ToastUtil.show(R.string.Please_enter_a_value_between_20_and_250_height);
            return;
        }
        // A value equal to the one on entry reports success and closes without writing anything.
        if (h == originalHeight) {
            ToastUtil.show(R.string.Modify_Success);
            finish();
            return;
        }

        //--------保存数据到数据库
        long userid = UserSpUtil.readLong("USER_ID");
        // The database row is written first, then the preference copy and the live ScaleUser, so
        // stored and in-memory values match.
        UsersData usersData = Daos.getInstance().getUsersDataFromUserId(userid);
        usersData.height = h;
        usersData.update();
        ToastUtil.show(R.string.Set_success);
        //---------修改内存中的User的身高------------
        UserSpUtil.writeInt("HEIGHT", h);
        ScaleUser.getUser().setHeight(h);
        // Updating originalHeight sends a repeated tap on done with the same value down the
        // unchanged path above.
        originalHeight = h;

    }
}
