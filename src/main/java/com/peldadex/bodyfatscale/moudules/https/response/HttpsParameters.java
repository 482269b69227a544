/*
 * Gathers the string keys for request and response fields in one place; as interface fields they
 * are implicitly public static final constants. Most keys repeat the field names of
 * HostoryListData.DataBean letter for letter, spellings such as bodySocre included, so changing a
 * string here or a field there breaks that match.
 */
package com.peldadex.bodyfatscale.moudules.https.response;

/**
 * 类描述：Https请求字段参数提取类
 */
public interface HttpsParameters {
    String USER_ID = "userId";
    String BIRTHDAY = "birthday";
    String NICK_NAME = "nickName";
    String PROFESSION = "profession";
    String SEX = "sex";
    String HEIGHT = "height";
    String WEIGHT = "weight";
    String TARGET_WEIGHT = "targetWeight";
    String PROTEIN = "protein";
    String BMI = "bmi";
    String MUSCLEQUANTITY = "muscleQuantity";
    String IMPEDANCE = "impedance";
    String WEIGHT_LEVEL = "weightLevel";
    String BONEMINERALCONTENT = "boneMineralContent";
    String BODY_SOCRE = "bodySocre";
    String VIS_FAT_LEVEL = "visfatLevel";
    String PHYSICA_AGE = "physicalAge";
    String METABOLISM = "metabolism";
    String BMCLEVEL = "bmcLevel";
    String ADIPOSERATE = "adiposeRate";
    String THERMAL = "thermal";
    String VISCERAL_FAT = "visceralFat";
    String BMI_LEVEL = "bmiLevel";
    String WATER_LEVEL = "waterLevel";
    String MUSCLELEVEL = "muscleLevel";
    String MOISTURE = "moisture";
    String PROTEINLEVEL = "proteinLevel";
    String TEST_DATE = "testDate";
    String BMR = "bmr";
    String BONE_LEVEL = "boneLevel";
    String BMR_LEVEL = "bmrLevel";
    String BONEMASS = "boneMass";
    String FAT_LEVEL = "fatLevel";

    /**
     * Paging keys; HostoryListData has no field with these names, and its total is held in a field
     * named count, not totalCount.
     */
    String PAGE_SIZE = "pageSize";
    String START_INDEX = "startIndex";
    String TOTAL_COUNT = "totalCount";

    /**
     * Snake-case, so it is a different key from ADIPOSERATE's adiposeRate and the two cannot stand
     * in for each other.
     */
    String ADIPOSE_RATE = "adipose_rate";

}
