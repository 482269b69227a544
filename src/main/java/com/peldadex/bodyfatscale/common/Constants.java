package com.peldadex.bodyfatscale.common;

/**
 * 常量类
 */
public final class Constants {
    //其他用户数据
    public static boolean isGuestModel = false;

    //公斤单位
    public static boolean isKgUnit = false;

    //公斤单位
    public final static String KG = "kg";
    //磅单位
    public final static String LB = "lb";


    public interface IUser {

        String USER_ID = "USER_ID";//数据库的用户id

        String NICK_NAME = "NICK_NAME";//昵称
        String SEX = "SEX";//性别
        String PROFESSION = "PROFESSION";//职业
        String BT_ID = "BT_ID";//蓝牙id
        String EMAIL = "EMAIL";//邮箱
        String HEIGHT = "HEIGHT";//身高
        String IMPEDANCE = "IMPEDANCE";//电阻
        String TARGET_WEIGHT = "TARGET_WEIGHT";//目标体重

        String YEAR = "YEAR";//出生年
        String MONTHS = "MONTHS";//出生月
        String DAY = "DAY";//出生日
        String BIRTHDAY = "BIRTHDAY";//出生日期字符串
        String AGE = "AGE";//年龄
        String CREATEDATE = "CREATEDATE";//创建日期
        String UPDATEDATE = "UPDATEDATE";//更新日期
        String WEIGHT = "WEIGHT";//体重

        String OPEN_APP_TIME = "OPEN_APP_TIME";//打开app的次数


        String FIRST_INTO = "FIRST_INTO";//首次进入弹窗
        String CLEAR_ALLUSER_INFO_TIME = "CLEAR_ALLUSER_INFO_TIME";
        String CLEAR_ALLUSER_INFO_DIALOG_HASSHOW = "CLEAR_ALLUSER_INFO_DIALOG_HASSHOW";//清除所有用户信息的 提示对话框 是否出现过

        //是否为公斤单位模式
        String IS_KG_MODEL = "IS_KG_MODEL";


    }
}
