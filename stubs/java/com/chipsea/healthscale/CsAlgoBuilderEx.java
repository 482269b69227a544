// Stand-in for the Chipsea body-composition SDK (com.chipsea.healthscale.CsAlgoBuilderEx), which is not public.
// Own plain formulas: lean mass from height²/impedance (bioimpedance regression), the rest derived from it.
package com.chipsea.healthscale;

public class CsAlgoBuilderEx {

    private float height, weight, resistance;
    private int age, mode;
    private boolean male;

    /** height cm, weight kg, sex 1 = male / 0 = female, age years, resistance ohm. */
    public void setUserInfo(float height, float weight, byte sex, int age, float resistance) {
        this.height = height;
        this.weight = weight;
        this.male = sex == 1;
        this.age = age;
        this.resistance = resistance;
    }

    /** 0 normal, 1 athlete. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private float bmi() {
        return height > 0 ? weight / (height * height / 10000f) : 0;
    }

    /** Fat-free mass, kg. Without an impedance it falls back on a BMI/age estimate. */
    private float ffm() {
        float ffm;
        if (resistance > 0 && height > 0) {
            float hr = height * height / resistance;
            ffm = male ? -10.68f + 0.65f * hr + 0.26f * weight + 0.02f * resistance
                    : -9.53f + 0.69f * hr + 0.17f * weight + 0.02f * resistance;
        } else {
            float fatPer = 1.2f * bmi() + 0.23f * age - (male ? 10.8f : 0) - 5.4f;
            ffm = weight * (1 - fatPer / 100f);
        }
        if (mode == 1) ffm *= 1.03f;
        return Math.max(0.5f * weight, Math.min(0.95f * weight, ffm));
    }

    private float fatPer() {
        return weight > 0 ? (weight - ffm()) / weight * 100f : 0;
    }

    private float idealFat() {
        return male ? 15f : 23f;
    }

    /** Body water, % of weight. */
    public float getTFR() {
        return weight > 0 ? 0.73f * ffm() / weight * 100f : 0;
    }

    /** Basal metabolic rate, kcal/day (Katch-McArdle). */
    public float getBMR() {
        return 370f + 21.6f * ffm();
    }

    /** Visceral fat rating 1-30. */
    public float getVFR() {
        float v = (bmi() - 13f) * 0.6f + age * 0.08f + (male ? 1f : -1f);
        return Math.max(1f, Math.min(30f, Math.round(v * 10) / 10f));
    }

    /** Bone mineral, kg. */
    public float getMSW() {
        return 0.055f * ffm();
    }

    /** Soft lean mass, kg. */
    public float getSLM() {
        return ffm() - getMSW();
    }

    /** Skeletal muscle, kg. */
    public float getSMM() {
        return 0.566f * ffm();
    }

    /** Protein, kg: lean mass less water and mineral. */
    public float getPM() {
        return ffm() * (1f - 0.73f) - getMSW();
    }

    /** Body age in years, moved by the distance from the ideal fat %. */
    public float getBodyAge() {
        return Math.max(18f, Math.min(80f, age + (fatPer() - idealFat()) * 0.5f));
    }

    /** Body score 50-100. */
    public float getScore() {
        float s = 100f - Math.abs(fatPer() - idealFat()) * 1.5f - Math.abs(bmi() - 22f) * 1.5f;
        return Math.max(50f, Math.min(100f, s));
    }
}
