/*
 * Holds one server reply carrying a page of stored body measurements: the inherited result code
 * and message, plus a ResultDataBean with an int count and a list of DataBean records. Each
 * DataBean is one measurement that pairs most of its measured values with an int level field and
 * keeps its date as unparsed text. Every type here is a plain mutable holder with getters and
 * setters and no checks. Apart from id, each DataBean field name is the same string as one of the
 * keys in HttpsParameters.
 */
package com.peldadex.bodyfatscale.moudules.https.response;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：测量历史列表数
 */
public class HostoryListData extends BaseResponse {

    /**
     * Null until setResultData is called; the getter returns this same object, so a caller that
     * changes it changes this response too.
     */
    private ResultDataBean resultData;

    @Override
    public String toString() {
        // Prints the inherited resultCode and resultMessage next to resultData, whose own toString
        // prints its list and so each DataBean in it; a missing resultData prints as null.
        return "HostoryListData{" +
                "resultData=" + resultData +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Unlike DataBean, this wrapper does not implement Serializable, so Java serialization works
     * for the individual records but fails with NotSerializableException for the wrapper.
     */
    public static class ResultDataBean {
        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "count=" + count +
                    ", data=" + data +
                    '}';
        }

        /**
         * Held apart from data and never compared with data.size() here; it stays 0 unless set.
         */
        private int count;
        /**
         * Null until set; nothing here creates an empty list, and the getter returns the stored
         * list itself.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Serializable with no serialVersionUID declared, so the JVM derives one from the class
         * shape; adding, removing or retyping a field changes it and makes older serialized
         * records unreadable.
         */
        public static class DataBean implements Serializable {

            /**
             * Text, unlike userId, which is a long; the two are separate values.
             */
            private String id;
            private long userId;
            private double moisture;
            private int waterLevel;
            private double boneMass;
            private int boneLevel;
            private double adiposeRate;
            private int fatLevel;
            /**
             * Stored as an int, unlike most measured values here, so it can hold no fraction.
             */
            private int bmr;
            private int bmrLevel;
            private double impedance;
            private double bmi;
            private int bmiLevel;
            private double muscleQuantity;
            private int muscleLevel;
            private double thermal;
            private double metabolism;
            private double visceralFat;
            private int visfatLevel;
            /**
             * The spelling bodySocre matches the BODY_SOCRE key in HttpsParameters; renaming only
             * one of them breaks that match.
             */
            private int bodySocre;
            private int physicalAge;
            private double weight;
            private int weightLevel;
            private double protein;
            private int proteinLevel;
            private double boneMineralContent;
            private int bmcLevel;
            /**
             * Kept as raw text; no parsing or format check happens anywhere in this class.
             */
            private String testDate;

            @Override
            public String toString() {
                // Wraps only id and testDate in single quotes; every number prints bare, so a null
                // id prints as 'null'.
                return "DataBean{" +
                        "id='" + id + '\'' +
                        ", userId=" + userId +
                        ", moisture=" + moisture +
                        ", waterLevel=" + waterLevel +
                        ", boneMass=" + boneMass +
                        ", boneLevel=" + boneLevel +
                        ", adiposeRate=" + adiposeRate +
                        ", fatLevel=" + fatLevel +
                        ", bmr=" + bmr +
                        ", bmrLevel=" + bmrLevel +
                        ", impedance=" + impedance +
                        ", bmi=" + bmi +
                        ", bmiLevel=" + bmiLevel +
                        ", muscleQuantity=" + muscleQuantity +
                        ", muscleLevel=" + muscleLevel +
                        ", thermal=" + thermal +
                        ", metabolism=" + metabolism +
                        ", visceralFat=" + visceralFat +
                        ", visfatLevel=" + visfatLevel +
                        ", bodySocre=" + bodySocre +
                        ", physicalAge=" + physicalAge +
                        ", weight=" + weight +
                        ", weightLevel=" + weightLevel +
                        ", protein=" + protein +
                        ", proteinLevel=" + proteinLevel +
                        ", boneMineralContent=" + boneMineralContent +
                        ", bmcLevel=" + bmcLevel +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public double getMoisture() {
                return moisture;
            }

            public void setMoisture(double moisture) {
                this.moisture = moisture;
            }

            public int getWaterLevel() {
                return waterLevel;
            }

            public void setWaterLevel(int waterLevel) {
                this.waterLevel = waterLevel;
            }

            public double getBoneMass() {
                return boneMass;
            }

            public void setBoneMass(double boneMass) {
                this.boneMass = boneMass;
            }

            /**
             * Declared as Object although the field is an int, so the value is autoboxed to an
             * Integer and callers need a cast to use it as a number. getFatLevel, getBmrLevel,
             * getBmiLevel, getMuscleLevel, getWeightLevel and getProteinLevel work the same way,
             * while getWaterLevel, getVisfatLevel and getBmcLevel return int.
             */
            public Object getBoneLevel() {
                return boneLevel;
            }

            public void setBoneLevel(int boneLevel) {
                this.boneLevel = boneLevel;
            }

            public double getAdiposeRate() {
                return adiposeRate;
            }

            public void setAdiposeRate(double adiposeRate) {
                this.adiposeRate = adiposeRate;
            }

            public Object getFatLevel() {
                return fatLevel;
            }

            public void setFatLevel(int fatLevel) {
                this.fatLevel = fatLevel;
            }

            public int getBmr() {
                return bmr;
            }

            public void setBmr(int bmr) {
                this.bmr = bmr;
            }

            public Object getBmrLevel() {
                return bmrLevel;
            }

            public void setBmrLevel(int bmrLevel) {
                this.bmrLevel = bmrLevel;
            }

            public double getImpedance() {
                return impedance;
            }

            public void setImpedance(double impedance) {
                this.impedance = impedance;
            }

            public double getBmi() {
                return bmi;
            }

            public void setBmi(double bmi) {
                this.bmi = bmi;
            }

            public Object getBmiLevel() {
                return bmiLevel;
            }

            public void setBmiLevel(int bmiLevel) {
                this.bmiLevel = bmiLevel;
            }

            public double getMuscleQuantity() {
                return muscleQuantity;
            }

            public void setMuscleQuantity(double muscleQuantity) {
                this.muscleQuantity = muscleQuantity;
            }

            public Object getMuscleLevel() {
                return muscleLevel;
            }

            public void setMuscleLevel(int muscleLevel) {
                this.muscleLevel = muscleLevel;
            }

            public double getThermal() {
                return thermal;
            }

            public void setThermal(double thermal) {
                this.thermal = thermal;
            }

            public double getMetabolism() {
                return metabolism;
            }

            public void setMetabolism(double metabolism) {
                this.metabolism = metabolism;
            }

            public double getVisceralFat() {
                return visceralFat;
            }

            public void setVisceralFat(double visceralFat) {
                this.visceralFat = visceralFat;
            }

            public int getVisfatLevel() {
                return visfatLevel;
            }

            public void setVisfatLevel(int visfatLevel) {
                this.visfatLevel = visfatLevel;
            }

            public int getBodySocre() {
                return bodySocre;
            }

            public void setBodySocre(int bodySocre) {
                this.bodySocre = bodySocre;
            }

            public int getPhysicalAge() {
                return physicalAge;
            }

            public void setPhysicalAge(int physicalAge) {
                this.physicalAge = physicalAge;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            /**
             * Also returns the boxed Integer through Object, as getBoneLevel does; the setter
             * still takes a plain int.
             */
            public Object getWeightLevel() {
                return weightLevel;
            }

            public void setWeightLevel(int weightLevel) {
                this.weightLevel = weightLevel;
            }

            public double getProtein() {
                return protein;
            }

            public void setProtein(double protein) {
                this.protein = protein;
            }

            public Object getProteinLevel() {
                return proteinLevel;
            }

            public void setProteinLevel(int proteinLevel) {
                this.proteinLevel = proteinLevel;
            }

            public double getBoneMineralContent() {
                return boneMineralContent;
            }

            public void setBoneMineralContent(double boneMineralContent) {
                this.boneMineralContent = boneMineralContent;
            }

            public int getBmcLevel() {
                return bmcLevel;
            }

            public void setBmcLevel(int bmcLevel) {
                this.bmcLevel = bmcLevel;
            }

            /**
             * Returns the text exactly as set, or null if setTestDate was never called.
             */
            public String getTestDate() {
                return testDate;
            }

            public void setTestDate(String testDate) {
                this.testDate = testDate;
            }
        }
    }
}
