/*
 * Extends MeasureResult with the body-composition values of one reading. They are protected
 * fields, so subclasses such as OfflineMeasureResult reach them directly.
 * ScaleBaseUtils.checkScaleMeasureResult18old sets ten of them to 0 for users under 18, leaving
 * weight, weightUnit, resistance and bmi unchanged.
 */
package com.peldadex.btlibrary.btble.impl.scale.model;

import com.peldadex.btlibrary.btble.ble.model.MeasureResult;

/**
 * One body-composition reading. Weight and masses in kg; fat, water and protein in percent.
 */
public class ScaleMeasureResult extends MeasureResult {

    protected float weight;
    /**
     * This is free text, not the WeightUnit enum, and no setter checks it against weight.
     */
    protected String weightUnit;
    /**
     * A float here, while FatResult carries resistance as an int.
     */
    protected float resistance;
    protected float fat;
    /**
     * Stored as given: nothing here derives bmi from weight and ScaleUser's height.
     */
    protected float bmi;
    protected float bmr;
    protected float visceralFat;
    protected float muscleVolume;
    protected float boneVolume;
    protected float protein;
    protected float waterRate;
    protected float skeletalMuscle;
    protected float bodyScore;
    protected float bodyAge;

    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public String getWeightUnit() { return weightUnit; }
    public void setWeightUnit(String weightUnit) { this.weightUnit = weightUnit; }
    public float getResistance() { return resistance; }
    public void setResistance(float resistance) { this.resistance = resistance; }
    public float getFat() { return fat; }
    public void setFat(float fat) { this.fat = fat; }
    public float getBmi() { return bmi; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    public float getBmr() { return bmr; }
    public void setBmr(float bmr) { this.bmr = bmr; }
    public float getVisceralFat() { return visceralFat; }
    public void setVisceralFat(float visceralFat) { this.visceralFat = visceralFat; }
    public float getMuscleVolume() { return muscleVolume; }
    public void setMuscleVolume(float muscleVolume) { this.muscleVolume = muscleVolume; }
    public float getBoneVolume() { return boneVolume; }
    public void setBoneVolume(float boneVolume) { this.boneVolume = boneVolume; }
    public float getProtein() { return protein; }
    public void setProtein(float protein) { this.protein = protein; }
    public float getWaterRate() { return waterRate; }
    public void setWaterRate(float waterRate) { this.waterRate = waterRate; }
    public float getSkeletalMuscle() { return skeletalMuscle; }
    public void setSkeletalMuscle(float skeletalMuscle) { this.skeletalMuscle = skeletalMuscle; }
    public float getBodyScore() { return bodyScore; }
    public void setBodyScore(float bodyScore) { this.bodyScore = bodyScore; }
    public float getBodyAge() { return bodyAge; }
    public void setBodyAge(float bodyAge) { this.bodyAge = bodyAge; }

    @Override
    public String toString() {
        // getClass().getSimpleName() prints the runtime class, so an OfflineMeasureResult logs
        // under its own name, with its flag added by its own toString; btId and measureTime come
        // from MeasureResult.
        return getClass().getSimpleName() + "{btId='" + btId + "', measureTime='" + measureTime + "', weight=" + weight
                + ", weightUnit='" + weightUnit + "', resistance=" + resistance + ", fat=" + fat + ", bmi=" + bmi
                + ", bmr=" + bmr + ", visceralFat=" + visceralFat + ", muscleVolume=" + muscleVolume
                + ", boneVolume=" + boneVolume + ", protein=" + protein + ", waterRate=" + waterRate
                + ", skeletalMuscle=" + skeletalMuscle + ", bodyScore=" + bodyScore + ", bodyAge=" + bodyAge + '}';
    }
}
